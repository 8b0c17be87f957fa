// Device stand-in: runs the app's activity under Robolectric as a tablet that is tapped, typed on and read as a screen tree.
package stubs.tablet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.DescribedElement
import androidx.compose.ui.elements
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.LocalFocusManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.decodeCertificatePem

/**
 * One tablet: [start] launches the activity (MainActivity unless told otherwise), then [tap], [type], [back], [waitMs],
 * [restart] act on it and [screen] prints what it shows. Every action lets the app settle first (main looper idle,
 * real time for network threads). Must run on Robolectric's main thread (inside a Robolectric test).
 */
class Tablet @JvmOverloads constructor(
    private val activityClass: Class<out Activity> = defaultActivity(),
    /** When set, the app's stored baseUrl/wsUrl point at the POS stand-in on 127.0.0.1 at this port before the first start. */
    private val posPort: Int? = System.getProperty("pos.port")?.toIntOrNull(),
) {
    private var controller: ActivityController<out Activity>? = null
    private var pointed = false

    /** Quiet time (ms) that counts as settled, and the most real time one settle may take. */
    var quietMs = 300L
    var settleCapMs = 15_000L

    /** Activities the app started (installer, settings...), oldest first, since the last [takeStarted]. */
    val started = ArrayList<Intent>()

    val activity: Activity? get() = controller?.get()?.takeUnless { it.isDestroyed }

    /** The root of the shown tree, or null when no activity shows content. */
    val root: LayoutNode? get() = (activity as? ComponentActivity)?.composition?.root

    fun start(): Tablet {
        if (!pointed && posPort != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("tableorder", 0).edit()
                .putString("baseUrl", "http://127.0.0.1:$posPort").putString("wsUrl", "ws://127.0.0.1:$posPort/ws").commit()
            // The update site's self-signed certificate (written by the POS stand-in's --cert-out) is trusted.
            System.getProperty("pos.cert")?.let { pem ->
                HttpsURLConnection.setDefaultSSLSocketFactory(HandshakeCertificates.Builder()
                    .addTrustedCertificate(File(pem).readText().decodeCertificatePem()).build().sslSocketFactory())
            }
        }
        pointed = true
        Recomposer.disposeAll()
        controller = Robolectric.buildActivity(activityClass).setup()
        settle()
        return this
    }

    /** Closes the activity and starts it again; preferences and files stay, as on a tablet. */
    fun restart(): Tablet {
        close()
        return start()
    }

    fun close() {
        val c = controller ?: return
        controller = null
        if (!c.get().isDestroyed) c.pause().stop().destroy()
        settle()
    }

    /** Lets the app settle: runs the main looper until nothing new arrived for [quietMs] of real time. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val begin = System.currentTimeMillis()
        var quietSince = begin
        while (true) {
            val now = System.currentTimeMillis()
            if (!looper.isIdle) {
                looper.idle()
                quietSince = now
            }
            if (now - quietSince >= quietMs || now - begin >= settleCapMs) break
            Thread.sleep(10)
        }
        collectStarted()
        val a = controller?.get()
        if (a != null && a.isFinishing && !a.isDestroyed) close()
    }

    /** Lets [ms] milliseconds pass on the main looper's clock, in steps, with real time for network threads between. */
    fun waitMs(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100L)
            looper.idleFor(Duration.ofMillis(step))
            left -= step
            Thread.sleep(3)
        }
        settle()
    }

    private fun collectStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) started.add(app.nextStartedActivity ?: break)
    }

    /** Returns and forgets the activities started so far. */
    fun takeStarted(): List<Intent> = started.toList().also { started.clear() }

    /** All nodes of the shown tree, top to bottom. */
    fun nodes(): List<LayoutNode> = root?.walk()?.toList() ?: emptyList()

    /** The texts on screen, top to bottom. */
    fun texts(): List<String> = nodes().filter { it.kind == "text" }.mapNotNull { it.text }

    /** The dialog or open menu on top, else the root: taps and typing reach only this part. */
    fun layer(): LayoutNode? {
        val r = root ?: return null
        return r.walk().lastOrNull { it.kind == "dialog" || it.kind == "menu" } ?: r
    }

    /** The element `tap TEXT #N` acts on: the [nth] match from the top (the first by default), within the top layer. */
    fun find(text: String, nth: Int = 1): LayoutNode? {
        val layer = layer() ?: return null
        return layer.walk().mapNotNull { n ->
            if ((n.click != null || n.kind == "field") && label(n) == text) return@mapNotNull n
            if ((n.kind == "text" || n.kind == "icon") && n.text == text) {
                val owner = generateSequence(n) { it.parent.takeIf { p -> p !== layer.parent } }
                    .firstOrNull { it.click != null || it.kind == "field" }
                owner ?: n.parent?.walk()?.firstOrNull { it.kind == "toggle" && it.click != null }
            } else null
        }.distinct().elementAtOrNull(nth - 1)
    }

    /** Clicks the element showing [text] (a field gets the focus; a row's label toggles its switch). Returns "" or why not. */
    fun tap(text: String, nth: Int = 1): String {
        settle()
        val node = find(text, nth) ?: return "not found: $text" + (if (nth > 1) " #$nth" else "")
        if (node.kind != "field" && node.click?.enabled == false) return "disabled: $text"
        if (node.kind == "field") focus()?.focused = node else node.click!!.onClick()
        settle()
        return ""
    }

    /** Sets the focused text field (else the first one shown) to [text] through its onValueChange. */
    fun type(text: String): String {
        settle()
        val field = field() ?: return "not found: text field"
        val change = field.onValueChange ?: return "disabled: ${label(field)}"
        focus()?.focused = field
        change(text)
        settle()
        return ""
    }

    /** Runs the keyboard action (Done, Go...) of the focused or first text field. */
    fun done(): String {
        settle()
        val field = field() ?: return "not found: text field"
        @Suppress("UNCHECKED_CAST")
        (field.extra as? () -> Unit)?.invoke()
        settle()
        return ""
    }

    private fun field(): LayoutNode? {
        val layer = layer() ?: return null
        val fields = layer.walk().filter { it.kind == "field" }.toList()
        return focus()?.focused?.takeIf { it in fields } ?: fields.firstOrNull()
    }

    private fun focus(): FocusOwnerImpl? =
        (activity as? ComponentActivity)?.composition?.rootLocals?.get(LocalFocusManager) as? FocusOwnerImpl

    /** Presses back: the top dialog or menu is dismissed, else the activity handles it. */
    @Suppress("DEPRECATION")
    fun back(): String {
        settle()
        val layer = layer()
        val dismiss = layer?.onDismissRequest
        when {
            dismiss != null && layer.dismissOnBackPress -> dismiss()
            dismiss != null -> {}
            else -> activity?.onBackPressed()
        }
        settle()
        return ""
    }

    /** The shown tree as text (see [render]). */
    fun screen(): String = if (activity == null) "closed\n" else root?.let { render(it) } ?: "(no content)\n"

    /** Runs one console command and returns its reply (messages, started activities, then the screen). */
    fun command(line: String): String {
        val name = line.trim().substringBefore(' ')
        val arg = line.trimStart().substringAfter(' ', "")
        val message = when (name) {
            "screen", "" -> settle().let { "" }
            "wait" -> waitMs(arg.trim().toLongOrNull() ?: return "usage: wait MS\n").let { "" }
            "tap" -> Regex("(.*) #(\\d+)").matchEntire(arg)?.let { tap(it.groupValues[1], it.groupValues[2].toInt()) } ?: tap(arg)
            "type" -> type(arg)
            "done" -> done()
            "back" -> back()
            "restart" -> restart().let { "" }
            else -> return "unknown command: $name\n"
        }
        val out = StringBuilder()
        if (message.isNotEmpty()) out.append(message).append('\n')
        for (i in takeStarted()) out.append("started: ${i.action ?: "-"} ${i.data ?: "-"} ${i.type ?: "-"}\n")
        return out.append(screen()).toString()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun defaultActivity(): Class<out Activity> =
            Class.forName("com.bellaria.ocpos.tableorder.MainActivity") as Class<out Activity>

        /** What a clickable, field or icon is called: its own text, else its texts below (not those of nested clickables). */
        @JvmStatic
        fun label(node: LayoutNode): String {
            if (node.kind == "text") return node.text.orEmpty()
            val parts = ArrayList<String>()
            fun collect(n: LayoutNode) {
                for (c in n.children) {
                    when {
                        c.kind == "text" -> parts.add(c.text.orEmpty())
                        c.click != null || c.kind == "field" || c.kind == "dialog" || c.kind == "menu" -> {}
                        else -> collect(c)
                    }
                }
            }
            if (node.kind != "field") collect(node)
            else (node.children.filter { it.kind == "label" }.ifEmpty { node.children.filter { it.kind == "placeholder" } }).forEach(::collect)
            // Nor the icons of nested clickables: a sheet that only absorbs taps is not called by its first button's icon.
            if (parts.isEmpty()) node.walk().firstOrNull {
                it.kind == "icon" && it.text != null && (node.click == null || generateSequence(it.parent) { p -> p.parent }.first { p -> p.click != null } === node)
            }?.let { parts.add(it.text!!) }
            return parts.joinToString(" ")
        }

        /**
         * One line per meaningful node, indented two spaces a level: "TEXT" for a text, [TEXT] for a clickable
         * (with " (disabled)"), <LABEL: VALUE> for a text field, {on}/{off} for a switch, (NAME) for an icon, image
         * or progress bar, and "dialog"/"menu" above what a dialog or open menu holds. Layouts get no line; a first line
         * gives the backdrop colour.
         */
        @JvmStatic
        fun render(root: LayoutNode): String {
            val sb = StringBuilder()
            fun line(depth: Int, s: String) = sb.append("  ".repeat(depth)).append(s).append('\n')
            fun visit(n: LayoutNode, depth: Int, inLabelled: Boolean) {
                val off = if (n.enabled) "" else " (disabled)"
                when {
                    n.kind == "dialog" || n.kind == "menu" -> {
                        line(depth, n.kind)
                        n.children.forEach { visit(it, depth + 1, false) }
                    }
                    n.kind == "field" -> {
                        line(depth, "<${label(n)}: ${n.text.orEmpty()}>$off")
                        n.children.filter { it.kind != "label" && it.kind != "placeholder" }.forEach { visit(it, depth + 1, false) }
                    }
                    n.kind == "toggle" -> line(depth, (if (n.checked) "{on}" else "{off}") + off)
                    n.click != null -> {
                        line(depth, "[${label(n)}]" + (if (n.click!!.enabled) "" else " (disabled)"))
                        n.children.forEach { visit(it, depth + 1, true) }
                    }
                    n.kind == "text" -> if (!inLabelled) line(depth, "\"${n.text}\"")
                    n.kind == "icon" || n.kind == "image" -> line(depth, "(${n.name})")
                    n.kind == "progress" -> line(depth, "(progress${n.value?.let { " $it" } ?: ""})")
                    else -> n.children.forEach { visit(it, depth, inLabelled) }
                }
            }
            // The screen's backdrop colour comes first, so a theme change shows.
            root.walk().flatMap { it.modifier.elements.asSequence() }.firstOrNull { it is DescribedElement && it.name == "background" }
                ?.let { line(0, "background ${Color.toString_impl((it as DescribedElement).value as Long)}") }
            visit(root, 0, false)
            return sb.toString()
        }
    }
}
