/*
 * Settings entry for the push notification sound. It opens the system ringtone picker for
 * notification sounds and describes itself by the chosen sound's title. The value lives in
 * TradeGlobalPreferenceManager.soundPush as a URI string, and an empty string stands for silence.
 * call only starts the picker with request code 555, and the result goes back to the push settings
 * fragment that launched it.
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

class SoundPush: AppPreference() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_item_push_sound)

    override val preferenceDescription: String
        get() = prefPushSoundSetFileText()

    override val preferenceLayoutType: LayoutType
        get() = LayoutType.SIMPLE


    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
        // Default and silent rows are both offered, so the user can return to the system
        // notification sound or choose none.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, theString(R.string.pref_item_push_sound))

        // With no stored sound, a null existing URI leaves the picker without a preselected row. A
        // stored value is parsed so the current sound appears checked.
        if (TradeGlobalPreferenceManager.soundPush.value.isEmpty()) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as Uri?)
        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(TradeGlobalPreferenceManager.soundPush.value))
        }

        // The fragment lookup requires an added push settings fragment. If none is found, item is
        // null and the picker is not shown. The isAdded test runs before the cast, so only added
        // fragments must be TTFragments.
        val item = fm.fragments.firstOrNull { it.isAdded && (it as TTFragment<*, *>).fragmentType == FragmentType.FRAG_PUSH_SETTINGS }
        item?.startActivityForResult(intent, ALERT_RINGTONE_REQUEST_CODE)
    }

    /**
     * An empty value gives the soundless label. Any other value is resolved through
     * RingtoneManager to the ringtone's title.
     */
    private fun prefPushSoundSetFileText(): String {

        val uriPushSound = TradeGlobalPreferenceManager.soundPush.value

        return if (uriPushSound != "") {
            RingtoneManager.getRingtone(theApp, Uri.parse(uriPushSound)).getTitle(theApp)
        } else {
            theString(R.string.pref_item_soundless)
        }
    }

    companion object {
        /**
         * This is kept distinct from SoundNotification's 444 so that each picker result can be
         * matched to its entry.
         */
        const val ALERT_RINGTONE_REQUEST_CODE = 555
    }
}
