/*
 * Checks that the intro menu lists its chat item only when ZohoSalesIQ reports the service as
 * available, and that choosing the item opens the chat over the launching activity. openIntroMenu
 * sets both static fields before the launch, then waits until the menu dialog has been drawn.
 */
package quamelio.terminal5.app.screens.intro.chat

import android.app.Activity
import android.view.View
import com.zoho.salesiqembed.ZohoSalesIQ
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.dialog
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.dialogs.bottom_menu.loadMenu

/** The first screen's menu offers the support chat only when the chat service answers its init. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {
    @get:Rule val standIns = HttpStandIns()

    /** Opens the intro's menu; returns the activity and the chat item's title. */
    private fun openIntroMenu(chatAvailable: Boolean): Pair<Activity, CharSequence> {
        // Both fields are static and outlive a single test, so each run sets availability and
        // clears the last opened activity before starting the app.
        ZohoSalesIQ.serviceAvailable = chatAvailable
        ZohoSalesIQ.Chat.openedOver = null
        val activity = StartSteps.startLauncher().get()
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.ivMenu).performClick()
        val menu = loadMenu(activity, R.menu.intro_menu)
        // The About item is always in this menu, so finding it proves the dialog is drawn; waiting
        // on the chat item instead would time out in the case where it is meant to be hidden.
        waitFor("menu") { dialog()?.window?.decorView?.let { findText(it, menu.findItem(R.id.about).title!!) } }
        return activity to menu.findItem(R.id.chat).title!!
    }

    @Test fun chatItemOpensTheChatWhenTheServiceIsAvailable() {
        val (activity, chat) = openIntroMenu(chatAvailable = true)
        clickDialogText(chat)
        assertSame(activity, ZohoSalesIQ.Chat.openedOver)
    }

    @Test fun chatItemIsHiddenWhenTheServiceIsNotAvailable() {
        val (_, chat) = openIntroMenu(chatAvailable = false)
        assertNull(findText(dialog()!!.window!!.decorView, chat))
    }
}
