/*
 * Handles both answers to a dialog that asks the user to turn on push notifications. Declining
 * sets the connection's push flag to false. Accepting gets a trade account token, asks
 * PushSwitcher to apply push on, and shows a toast based on the resulting flag. Both paths then go
 * back and remove the notification settings fragment on the main thread.
 */
package quamelio.terminal.alerts.notifications

import android.widget.Toast
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.showToast
import timber.log.Timber

internal class AskToSubscribePushListener(private val notifications: FragNotifications) : Alert.OnAlertClickListener {
    override fun cancel() {
        // The connection is asserted non-null here, unlike in done, so cancel throws if the
        // fragment has no connection.
        notifications.connection!!.connectionSettings.isPushEnable.value = false

        GlobalScope.launch {
            // Back navigation and fragment removal touch the UI, so they run on Dispatchers.Main.
            withContext(Dispatchers.Main) {
                notifications.requireActivity().onBackPressed()
                FragmentProvider.removeFragment(FragmentType.FRAG_NOTIFICATIONS_SETTINGS)
            }
        }
    }

    override fun done() {
        val connection = notifications.connection
        connection?.doOrDoWithTradeAccountToken(TAG) { token: String?, status: Int? ->
            if (CoreCabinetConnectionHelper.handleCabinetError(status, tag = "Push service: allow notifications")) return@doOrDoWithTradeAccountToken
            token?.let {
                // runBlocking keeps the token callback's thread busy until pushSwitchApplyTo
                // returns and the launch below is posted.
                runBlocking {
                    Timber.i("$TAG: invoke with token")
                    PushSwitcher.pushSwitchApplyTo(
                        notifications.connection,
                        PermissionActivity.Companion.currentInstance,
                        true,
                        false,
                        null
                    ) {
                        // A missing connection or setting counts as off, which shows the failure
                        // toast.
                        val isPushEnable = notifications.connection?.connectionSettings?.isPushEnable?.value ?: false
                        showToast(if (isPushEnable) R.string.pref_push_notification_is_on else R.string.push_notification_subscription_failure, Toast.LENGTH_SHORT)
                    }

                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            notifications.requireActivity().onBackPressed()
                            FragmentProvider.removeFragment(FragmentType.FRAG_NOTIFICATIONS_SETTINGS)
                        }
                    }
                }
            } ?: showToast(R.string.ui_error_unknown)
        }
    }

    companion object {
        private const val TAG: String = "pushSwitchApplyTo"
    }
}
