/*
 * Switch row for push notifications of one connection, backed by that connection's isPushEnable
 * setting. call asks PushSwitcher to apply the opposite of the current value. Once PushSwitcher
 * calls back, the row is rebound and a toast shows the resulting state on the main thread. While
 * PushAPI has a pending request, inProgress reports true.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.notifications.push.async.PushAPI
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class PushOnOff(val connection: ConnectionObject, val activity: AppCompatActivity?) : AppPreferenceBoolean() {
    override val preferenceTitle: String get() = theString(R.string.pref_item_notification_push)
    override val preference: PreferenceBoolean get() = connection.connectionSettings.isPushEnable

    override val descriptionOn: String get() = theString(R.string.pref_push_notification_is_on)
    override val descriptionOff: String get() = theString(R.string.pref_push_notification_is_off)

    override fun call(fragManager: FragmentManager, bindCallback: () -> Unit) {
        // The target value is the negation of the current one; the trailing lambda runs after
        // PushSwitcher finishes.
        PushSwitcher.pushSwitchApplyTo(connection, activity, !connection.connectionSettings.isPushEnable.value) {
            GlobalScope.launch {
                // Switches to the main dispatcher because rebinding and showing a toast touch the
                // UI, and the callback may arrive on another thread.
                withContext(Dispatchers.Main) {
                    bindCallback()
                    showChangeToast(this@PushOnOff)
                }
            }
        }

    }

    override fun inProgress(): Boolean = PushAPI.hasRequest()

    private fun showChangeToast(off: PushOnOff) {
        // Reads the setting after the switch, so the toast names the state actually in effect:
        // "on" if isPushEnable is now true, "off" otherwise, even if the requested change did not
        // take place.
        val id = if (off.connection.connectionSettings.isPushEnable.value)
            R.string.pref_push_notification_is_on
        else
            R.string.pref_push_notification_is_off

        showToast(FxAppHelper.getContext().getString(id), Toast.LENGTH_SHORT)
    }
}
