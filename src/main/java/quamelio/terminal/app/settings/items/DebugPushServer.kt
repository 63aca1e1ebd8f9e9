/*
 * A debug-only boolean setting that picks the push server, showing PushMsgService.DEV_SERVER when
 * on and PushMsgService.SERVER when off. When tapped, call zeroes the token prolongation timestamp
 * on both paths. With an app connection, it clears all token subscriptions, then runs the base
 * handling, then asks PushMsgService to reconnect the receiver. Without a connection, only the
 * base handling runs.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.async.PushCleanAllTokenSubscriptions
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theString

class DebugPushServer : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean get() = GlobalPreferenceManager.isPushDebugDevelopServer
    override val preferenceTitle: String get() = theString(R.string.debug_pref_debug_push_notification_server)
    override val descriptionOn get() = PushMsgService.DEV_SERVER
    override val descriptionOff get() = PushMsgService.SERVER
    override val isDebug get() = true

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        GlobalPreferenceManager.pushTokenProlongationTimestamp.value = 0L
        val conn = MultiConnectionManager.getAppConnection()
        if (conn != null) {
            // This runs before super.call and the receiver request runs after it, so the reconnect
            // always follows the base class's handling of the change.
            PushCleanAllTokenSubscriptions(theContext).execute()
            super.call(fm, bindCallback)
            PushMsgService.requestConnectReceiver(conn, true)
        } else {
            // With no app connection there are no subscriptions to clear and nothing to reconnect
            // over.
            super.call(fm, bindCallback)
        }
    }
}
