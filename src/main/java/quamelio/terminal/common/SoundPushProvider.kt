/*
 * Same flow as the notification-sound object but keyed on the soundPush preference: a non-blank
 * URI is parsed, turned into a Ringtone on STREAM_NOTIFICATION and played, and a blank one plays
 * nothing.
 */
package quamelio.terminal.common

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theApp

object SoundPushProvider{
    private var uriNotification: Uri? = null
    const val PREF_SOUND_PUSH = "appsettings_sound_push"
    private var ringtoneNotification: Ringtone? = null

    fun soundNotify() {
        if (isSoundNotificationEnabled())
            ringtoneNotification?.play()
    }

    private fun setNotificationSound(uriString: String) {
        uriNotification = Uri.parse(uriString)
        // The ringtone is resolved with the application context from theApp.
        ringtoneNotification = RingtoneManager.getRingtone(theApp, uriNotification)
        setNotificationType(AudioManager.STREAM_NOTIFICATION)
    }

    private fun setNotificationType(soundType: Int) {
        //5 STREAM_NOTIFICATION
        ringtoneNotification?.audioAttributes = AudioAttributes.Builder()
            .setLegacyStreamType(soundType)
            .build()
    }

    /**
     * Despite its name this replaces the cached ringtone each time it returns true, so a blank
     * preference never replays an earlier sound.
     */
    private fun isSoundNotificationEnabled(): Boolean {
        val uri = TradeGlobalPreferenceManager.soundPush.value
        if (uri.isNotBlank()) {
            setNotificationSound(uri)
            return true
        }
        return false
    }
}
