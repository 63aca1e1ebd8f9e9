/*
 * Shows a message alert saying the device became untrusted, switching to the main dispatcher
 * because the alert's fragment transaction must run there.
 */
package quamelio.terminal5.cabinet

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.sub.AlertManager

internal suspend fun showUntrustedDeviceAlert(fm: FragmentManager) {
    withContext(Dispatchers.Main) {
        AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
            .setMessage(R.string.msg_tpm_device_became_untrusted)
            .show(fm, "TAG_DLG_MFA_ALERT")
    }
}
