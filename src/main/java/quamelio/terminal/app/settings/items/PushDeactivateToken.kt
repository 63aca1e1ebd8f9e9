/*
 * Settings action row that asks the user to confirm and then runs PushCleanAllTokenSubscriptions
 * to remove the device's push token subscriptions. The row stores no value of its own; its
 * description is empty and it uses the simple layout.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.notifications.push.async.PushCleanAllTokenSubscriptions
import quamelio.terminal5.helper.theString

class PushDeactivateToken(val connection: ConnectionObject) : AppPreference() {
    override val preferenceTitle: String get() = theString(R.string.ui_unsubscribe_device_from_pushes)

    override val preferenceDescription: String get() = ""

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        Alert()
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setTitle(R.string.app_pref_push)
            .setMessage(R.string.pref_unsubscriber_device_from_push_notifications)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                // Runs only for the Yes button. The context comes from the first fragment in fm;
                // if fm has no fragment, or that fragment has no context, nothing is executed.
                override fun done() {
                    fm.fragments.firstOrNull()?.getContext()?.let {
                        PushCleanAllTokenSubscriptions(it).execute()
                    }
                }

                // Declining closes the dialog and does nothing else.
                override fun cancel() {}
            })
            .show(fm)
    }

    override val preferenceLayoutType: LayoutType get() = LayoutType.SIMPLE
}
