// Stand-in for androidx.compose.ui's Alignment: named positions, kept for the layout nodes that take them.
package androidx.compose.ui;

/**
 * These types have no align method here, unlike Compose's, so no offset is ever computed and each
 * constant only carries its name.
 */
public interface Alignment {
    interface Horizontal {
    }

    interface Vertical {
    }

    Alignment TopStart = new AlignmentValue("TopStart");
    Alignment TopCenter = new AlignmentValue("TopCenter");
    Alignment TopEnd = new AlignmentValue("TopEnd");
    Alignment CenterStart = new AlignmentValue("CenterStart");
    Alignment Center = new AlignmentValue("Center");
    Alignment CenterEnd = new AlignmentValue("CenterEnd");
    Alignment BottomStart = new AlignmentValue("BottomStart");
    Alignment BottomCenter = new AlignmentValue("BottomCenter");
    Alignment BottomEnd = new AlignmentValue("BottomEnd");
    Vertical Top = new AlignmentValue("Top");
    Vertical CenterVertically = new AlignmentValue("CenterVertically");
    Vertical Bottom = new AlignmentValue("Bottom");
    Horizontal Start = new AlignmentValue("Start");
    Horizontal CenterHorizontally = new AlignmentValue("CenterHorizontally");
    Horizontal End = new AlignmentValue("End");
}

final class AlignmentValue implements Alignment, Alignment.Horizontal, Alignment.Vertical {
    private final String name;

    AlignmentValue(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
