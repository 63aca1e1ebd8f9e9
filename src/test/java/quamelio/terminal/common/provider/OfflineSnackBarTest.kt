/*
 * Starts the launcher, puts the shared offline provider into offline mode, and checks that trading
 * is refused. It then waits for the snack bar views and compares their texts with the app's
 * strings. The provider belongs to MultiConnectionManager, so @After puts it back online.
 */
package quamelio.terminal.common.provider

import android.widget.TextView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps

/**
 * A trade asked for while offline: the app refuses it and shows the reconnect snack bar (the
 * snackbar library's layout with its styles) over the activity.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineSnackBarTest {
    @get:Rule val standIns = HttpStandIns()
    private val offline = MultiConnectionManager.offlineProvider

    /**
     * Resets the shared provider, so later tests don't start offline.
     */
    @After fun online() { offline.setResultOffline(false) }

    @Test fun tradeWhileOfflineShowsTheReconnectSnackBar() {
        val activity = StartSteps.startLauncher().get()
        offline.goToOffline()
        assertFalse(offline.isTradingEnabled(activity))

        // Polls until the snack bar's message view exists in the activity.
        val message = waitFor("offline snack bar") { view<TextView>(activity, R.id.snackMessage) }
        assertEquals(activity.getString(R.string.msg_trade_in_offline), message.text.toString())
        val button = view<TextView>(activity, R.id.snackButton)!!
        // Both sides are uppercased, so the letter case of the button label doesn't affect the
        // result.
        assertEquals(activity.getString(R.string.ui_snackbar_reconnect).uppercase(), button.text.toString().uppercase())
    }
}
