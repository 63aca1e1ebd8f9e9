/*
 * Trade settings screen that stores a sound chosen in the system ringtone picker into the matching
 * trade preference, either the notification sound or the push sound. Every other activity result
 * is passed to FragSettings.
 */
package quamelio.terminal.app.settings

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import quamelio.terminal.app.settings.items.SoundNotification
import quamelio.terminal.app.settings.items.SoundPush
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType

class FragTradeSettings : FragSettings() {

    override val fragmentType get() = FragmentType.FRAG_TRADE_SETTINGS

    /**
     * A result that arrives without an Intent goes to super even when its request code matches one
     * of the pickers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // 444: notification sound picker result
            SoundNotification.ALERT_RINGTONE_REQUEST_CODE == requestCode && data != null ->{
                setupNotificationRingtone(data, TradeGlobalPreferenceManager.soundNotification)
            }
            // 555: push sound picker result
            SoundPush.ALERT_RINGTONE_REQUEST_CODE == requestCode && data != null ->{
                setupNotificationRingtone(data, TradeGlobalPreferenceManager.soundPush)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Saves the picked ringtone Uri as a string, or an empty string when the extra is absent, then
     * refreshes the bound views through fBinder.update().
     */
    private fun setupNotificationRingtone(data: Intent, soundPreference: PreferenceString) {
        soundPreference.value = data.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.toString() ?: ""
        fBinder.update()
    }

}
