/*
 * Push settings screen. It stores ringtones picked in the system picker and warns when
 * notification permission is missing. onViewCreatedEx shows or hides the warning and makes it
 * clickable to request POST_NOTIFICATIONS. onActivityResult sends picker results for the two
 * request codes to setupNotificationRingtone. That method saves the picked URI into the matching
 * preference and refreshes the list through fBinder.
 */
package quamelio.terminal.app.settings

import android.Manifest
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.items.SoundNotification
import quamelio.terminal.app.settings.items.SoundPush
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.helper.setOnSafeClickListener

@Suppress("unused")
@Keep
class FragPushSettings : FragSettings() {
    override val fragmentType = FragmentType.FRAG_PUSH_SETTINGS

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results that carry data are handled here. Any other result, including a cancelled
        // pick with no intent, goes to the superclass.
        if (requestCode == SoundNotification.ALERT_RINGTONE_REQUEST_CODE && data != null) {
            setupNotificationRingtone(data, TradeGlobalPreferenceManager.soundNotification)
        } else if (requestCode == SoundPush.ALERT_RINGTONE_REQUEST_CODE && data != null) {
            setupNotificationRingtone(data, TradeGlobalPreferenceManager.soundPush)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showWarningIfNeed() {
        // POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU). On older versions, the
        // warning is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionProvider.checkPermission(
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            vb.warningLayout.visibility = View.VISIBLE
            vb.tvMessageWarning.setText(R.string.ui_warning_no_perm_push)
        } else {
            vb.warningLayout.visibility = View.GONE
        }
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        showWarningIfNeed()
        // The click does nothing below TIRAMISU, where the warning is never shown anyway.
        vb.warningLayout.setOnSafeClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                PermissionProvider.checkOrRequest(activity!!,
                    PermissionProvider.PermissionRequest(object :
                        PermissionProvider.CheckPermissionStateListener {
                        override fun gotPermissions() {
                            // A refusal leaves the warning visible.
                            vb.warningLayout.visibility = View.GONE
                        }
                        override fun notGotPermissions() {}
                    }, arrayOf(Manifest.permission.POST_NOTIFICATIONS)), false
                )
        }
    }

    private fun setupNotificationRingtone(data: Intent, soundPreference: PreferenceString) {
        val uri: Uri? = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        // A missing URI, which the picker returns when the user chooses silence, is saved as an
        // empty string rather than null.
        soundPreference.value = uri?.toString() ?: ""
        fBinder.update()
    }


}
