/*
 * Plays the user-chosen notification sound: soundNotify reads the URI from the soundNotification
 * preference and, when it is not blank, builds a Ringtone on the notification stream and plays it.
 * The Uri and Ringtone fields are rebuilt on every call, so a changed preference applies to the
 * next sound.
 */
package quamelio.terminal.common

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theApp

object SoundNotificationProvider {
    private var uriNotification: Uri? = null
    private var ringtoneNotification: Ringtone? = null

    fun soundNotify() {
        if (isSoundNotificationEnabled())
            // getRingtone can return null for a URI it cannot resolve; then nothing plays.
            ringtoneNotification?.play()
    }

    private fun setNotificationSound(uriString: String) {
        uriNotification = Uri.parse(uriString)
        ringtoneNotification = RingtoneManager.getRingtone(theApp, uriNotification)
        setNotificationType(AudioManager.STREAM_NOTIFICATION)
    }

    private fun setNotificationType(soundType: Int) {
        //5 STREAM_NOTIFICATION
        ringtoneNotification?.audioAttributes = AudioAttributes.Builder()
            .setLegacyStreamType(soundType)
            .build()
    }

    private fun isSoundNotificationEnabled(): Boolean {
        val uri = TradeGlobalPreferenceManager.soundNotification.value
        if (uri.isNotBlank()) {
            setNotificationSound(uri)
            return true
        }
        return false
    }
}
