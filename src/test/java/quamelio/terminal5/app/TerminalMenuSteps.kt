package quamelio.terminal5.app

import android.view.View
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor

/** Steps in the trading workspace: its slide menu and the rows of its settings and other lists. */
object TerminalMenuSteps {
    /** Opens the slide menu from the toolbar and taps the entry with the title. */
    fun openFromMenu(terminal: TTerminal, title: Int) {
        terminal.openMenu()
        // Test host: Robolectric draws no frames, so the drawer's slide animations never end; it
        // is opened and closed at once instead.
        val drawer = terminal.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        val menu = waitFor("slide menu") { view<ListView>(terminal, R.id.left_drawer)?.takeIf { it.childCount > 0 } }
        val text = terminal.getString(title)
        val position = (0 until menu.adapter.count).first { terminal.getString((menu.adapter.getItem(it) as quamelio.terminal.common.provider.SlideMenu.SlideMenuItem).titleId) == text }
        val row = menu.getChildAt(position - menu.firstVisiblePosition)
        menu.performItemClick(row, position, menu.adapter.getItemId(position))
        drawer.closeDrawer(GravityCompat.START, false)
        ScreenSteps.idle()
    }

    /** The system's Back, as the activity receives it. */
    @Suppress("DEPRECATION")
    fun back(terminal: TTerminal) {
        terminal.onBackPressed()
        ScreenSteps.idle()
    }

    /** Taps the row of the shown list (id) that holds the text, as a person does. */
    fun clickRow(terminal: TTerminal, list: Int, text: CharSequence): View {
        var row: View? = waitFor("row $text") { view<RecyclerView>(terminal, list)?.let { findText(it, text) } }
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        ScreenSteps.idle()
        return row
    }
}
