/*
 * Handles the push-subscription prompt. Confirming gets a trade account token and uses it to
 * switch push on, then shows a toast with the outcome. Cancelling turns the push setting off.
 */
package quamelio.terminal.app

import android.widget.Toast
import fxopen.mobile.trader.R
import kotlinx.coroutines.runBlocking
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.showToast
import timber.log.Timber

class ShowDialogNotificationSubscribeListener(
    private val connection: ConnectionObject,
    private val terminal: TTerminal
) : Alert.OnAlertClickListener {
    override fun done() {
        val operationTag = "pushSwitchApplyTo"
        connection.doOrDoWithTradeAccountToken(operationTag) { token, errorCode ->
            if (CoreCabinetConnectionHelper.handleCabinetError(errorCode, tag = "Push service: allow notifications")) return@doOrDoWithTradeAccountToken

            if (token != null) {
                // runBlocking blocks the callback's thread until pushSwitchApplyTo finishes.
                runBlocking {
                    Timber.i("$operationTag: invoke with token")
                    PushSwitcher.pushSwitchApplyTo(connection, terminal, true, false, null) {
                        // Success is judged by reading isPushEnable after the switch, not by a
                        // return value.
                        showToast(if (connection.connectionSettings.isPushEnable.value) R.string.pref_push_notification_is_on else R.string.push_notification_subscription_failure, Toast.LENGTH_SHORT)
                    }
                }
            } else {
                showToast(R.string.ui_error_unknown)
            }
        }
    }

    override fun cancel() {
        connection.connectionSettings.isPushEnable.value = false
    }
}
