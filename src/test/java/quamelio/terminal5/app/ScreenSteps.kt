package quamelio.terminal5.app

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Looper
import java.nio.file.Path
import java.time.Duration
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.http.HttpStubs

/**
 * Steps on the app's screens shared by the job tests: waiting while the main looper runs, the
 * dialog a person sees last (menus and alerts are dialogs), and clicking a row by its text.
 */
object ScreenSteps {
    /** Runs the main looper until the condition holds, or fails when the time is up (LogonSteps.waitFor). */
    fun <T : Any> waitFor(what: String, timeoutMs: Long = 20_000, value: () -> T?): T =
        LogonSteps.waitFor(null, timeoutMs, value) ?: throw AssertionError("not seen: $what")

    /** Runs the main looper for 50 ms of its clock. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The dialog shown last, while it is showing. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** A shown view with the id, in the activity or in the dialog shown last. */
    fun <V : View> view(activity: Activity, id: Int): V? =
        (dialog()?.findViewById<V>(id)?.takeIf { it.isShown } ?: activity.findViewById<V>(id)?.takeIf { it.isShown })

    /** The first shown text view under root whose text is text. */
    fun findText(root: View, text: CharSequence): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text.toString() -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the row of the dialog shown last that holds the text (a menu item, a list entry). */
    fun clickDialogText(text: CharSequence) {
        val row = try {
            waitFor("dialog row $text") { dialog()?.window?.decorView?.let { findText(it, text) } }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message} in ${ShadowDialog.getShownDialogs().map { d -> d.isShowing to d.window?.decorView?.let { texts(it) } }}")
        }
        var v: View? = row
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: row).performClick()
        idle()
    }
}

/**
 * The HTTP stand-ins (CDN and the other services) on the loopback ports the app's resources name,
 * for one test. Other test runs on the same machine may hold those ports for a while: the start
 * waits until they are free.
 */
class HttpStandIns : ExternalResource() {
    private val dir = TemporaryFolder()
    lateinit var stubs: HttpStubs

    override fun before() {
        AppTestEnvironment.retrofitAsOnADevice()
        dir.create()
        stubs = LogonSteps.bound(600_000) {
            HttpStubs.start(Path.of("stubs/data"), dir.root.toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        }
        stubs.trustThisJvm()
    }

    override fun after() {
        stubs.close()
        dir.delete()
    }
}
