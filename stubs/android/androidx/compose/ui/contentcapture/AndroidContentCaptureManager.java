// Stand-in for Compose UI's content-capture manager, which the app only names; this host captures no content.
package androidx.compose.ui.contentcapture;

public class AndroidContentCaptureManager {
}
