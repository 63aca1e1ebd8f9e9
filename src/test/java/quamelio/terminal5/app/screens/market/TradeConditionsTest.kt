/*
 * One Robolectric test logs in as account 100001, picks the conditions menu item and waits for a
 * shown expandable list with at least one child. It checks that the first group's texts include a
 * description of a symbol in standIns.data. It then clicks group 0 and waits until that group is
 * expanded with lines.
 */
package quamelio.terminal5.app.screens.market

import android.widget.ExpandableListView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.waitFor
import quamelio.terminal5.app.screens.InfoSteps

/** Trading conditions from the market-watch menu: a group per stand-in symbol, opening onto its lines. */
@RunWith(RobolectricTestRunner::class)
class TradeConditionsTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun conditionsOfTheStandInsSymbols() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.pause()
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.conditions))
        val list = waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            // The list must be shown and hold a child before getChildAt(0) below can return a row.
            terminal.findViewById<ExpandableListView>(R.id.expandable_list)?.takeIf { it.isShown && it.childCount > 0 }
        }!!
        val descriptions = standIns.data.symbols.map { it.description }
        assertTrue(MarketSteps.texts(list).toString(), MarketSteps.texts(list.getChildAt(0)).any { it in descriptions })
        // With no group expanded, child 0 is group 0's header, so this click expands that group.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        assertNotNull("the group's lines", waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            // Both the expanded state and at least one child line are required.
            list.takeIf { it.isGroupExpanded(0) && it.expandableListAdapter.getChildrenCount(0) > 0 }
        })
    }
}
