package quamelio.terminal5.app.screens

import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dradanex.quamelio.terminal.R
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.app.ScreenSteps

/**
 * Steps in the trading workspace for the news, alerts and push tests: picking an entry of the
 * slide menu, taps as a person makes them (the app drops taps closer than half a second apart),
 * and the fragment shown.
 */
object InfoSteps {
    /** Taps the slide-menu entry that leads to [type]. */
    fun openMenu(terminal: FragmentActivity, type: FragmentType) {
        val list = terminal.findViewById<ListView>(R.id.left_drawer)
        val position = SlideMenu.getMenuItemPosition(type)
        pause()
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        ScreenSteps.idle()
    }

    /** A person's tap: a pause since the last one, the click, then the looper runs. */
    fun tap(view: View) {
        pause()
        view.performClick()
        ScreenSteps.idle()
    }

    /** A person's pause between taps (the app ignores quicker ones). */
    fun pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    fun texts(root: View): List<String> = when (root) {
        is android.widget.TextView -> listOf(root.text.toString())
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The resumed fragment of class [T] among the activity's fragments and their children. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? = shown(activity.supportFragmentManager, T::class.java)

    fun <T : Fragment> shown(fm: FragmentManager, type: Class<T>): T? = fm.fragments.firstNotNullOfOrNull { f ->
        f.takeIf { type.isInstance(it) && it.isResumed && it.view != null }?.let(type::cast) ?: shown(f.childFragmentManager, type)
    }
}

/** Swipes [row] of [list] to the left as a finger does (down, moves past half the width, up). */
fun swipeLeft(list: androidx.recyclerview.widget.RecyclerView, row: View) {
    val y = row.top + row.height / 2f
    val start = list.width * 0.95f
    val down = android.os.SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) {
        val event = android.view.MotionEvent.obtain(down, at, action, x, y, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
    }
    send(android.view.MotionEvent.ACTION_DOWN, start, down)
    for (i in 1..10) send(android.view.MotionEvent.ACTION_MOVE, start - list.width * 0.09f * i, down + 10L * i)
    send(android.view.MotionEvent.ACTION_UP, start - list.width * 0.9f, down + 110)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** The texts of the shown views with [id] under [root], in layout order. */
fun shownTexts(root: View, id: Int): List<String> = when {
    !root.isShown -> emptyList()
    root.id == id && root is android.widget.TextView -> listOf(root.text.toString())
    root is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it), id) }
    else -> emptyList()
}

/**
 * Taps the toolbar item [menuId] until its menu dialog offers [row] (while the screen still loads,
 * the app answers with a toast, as a person then taps again), then picks the row.
 */
fun pickFromMenu(activity: FragmentActivity, menuId: Int, row: String) {
    ScreenSteps.waitFor("menu row $row", LogonStepsTimeout) {
        InfoSteps.pause()
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(menuId)
        ScreenSteps.idle()
        ScreenSteps.dialog()?.window?.decorView?.let { ScreenSteps.findText(it, row) }
    }
    ScreenSteps.clickDialogText(row)
}

private const val LogonStepsTimeout = quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
