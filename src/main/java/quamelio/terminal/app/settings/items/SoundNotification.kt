/*
 * Settings entry that picks the notification sound through the system ringtone picker and shows
 * the chosen sound's title as its description. The choice is kept as a URI string in
 * TradeGlobalPreferenceManager.soundNotification, where an empty string means no sound. call only
 * launches the picker, with request code 444. Nothing here reads the picker's result, which
 * startActivityForResult delivers to the launching fragment under that code.
 */
package quamelio.terminal.app.settings.items

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

class SoundNotification: AppPreference() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_item_notification_sound)

    override val preferenceDescription: String
        get() = prefNotifySoundSetFileText()

    override val preferenceLayoutType: LayoutType
        get() = LayoutType.SIMPLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)

        // Showing both the default and the silent rows lets the user go back to the system default
        // sound or to no sound.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, theString(R.string.pref_item_notification_sound))

        // An empty stored value passes a null existing URI, so the picker opens with nothing
        // preselected. Otherwise the stored string is parsed back into a Uri.
        if (TradeGlobalPreferenceManager.soundNotification.value.isEmpty()) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as Uri?)
        } else {

            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(TradeGlobalPreferenceManager.soundNotification.value))
        }

        // The picker is started from the added trade settings fragment so that the result arrives
        // there. If no such fragment is found, nothing is launched. isAdded is tested first, so
        // only added fragments reach the cast, and each of those must be a TTFragment.
        val item = fm.fragments.firstOrNull { it.isAdded && (it as TTFragment<*, *>).fragmentType == FragmentType.FRAG_TRADE_SETTINGS }
        item?.startActivityForResult(intent, ALERT_RINGTONE_REQUEST_CODE)
    }

    /**
     * A stored URI is resolved to the ringtone's display title. An empty value shows the soundless
     * label instead.
     */
    private fun prefNotifySoundSetFileText(): String {

        val uriNotifySound = TradeGlobalPreferenceManager.soundNotification.value

        return if (uriNotifySound != "") {
            RingtoneManager.getRingtone(theApp, Uri.parse(uriNotifySound)).getTitle(theApp)
        } else {
            theString(R.string.pref_item_soundless)
        }
    }

    companion object {
        /**
         * This differs from SoundPush's code of 555, which keeps the two pickers' results apart.
         */
        const val ALERT_RINGTONE_REQUEST_CODE = 444
    }
}
