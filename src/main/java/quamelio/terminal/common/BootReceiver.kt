/*
 * Receiver whose condition matches boot, quick-boot, locked-boot, shutdown and reboot actions but
 * whose branch is empty; its companion keeps passcode state helpers, where goodEnteredPin resets
 * the wrong-attempt counter and sets the boot flag, and canShowFinger requires both that flag and
 * an enabled passcode.
 */
package quamelio.terminal.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
            intent.action == "android.intent.action.QUICKBOOT_POWERON" ||
            intent.action == "com.htc.intent.action.QUICKBOOT_POWERON" ||
            intent.action == Intent.ACTION_LOCKED_BOOT_COMPLETED ||
            intent.action == Intent.ACTION_SHUTDOWN ||
            intent.action == Intent.ACTION_REBOOT
        ) {
            // boot and shutdown broadcasts need no handling here
        }
    }

    companion object {
        const val PREF_BOOT = "pref_boot"

        /**
         * Call after a correct PIN; until isBoot is true, canShowFinger returns false.
         */
        fun goodEnteredPin() {
            GlobalPreferenceManager. passCodeWrongAttempts.value = 0
            GlobalPreferenceManager.isBoot.value = true
        }

        fun canShowFinger(): Boolean = GlobalPreferenceManager.isBoot.value && SecurityGlobalPreferenceManager.passcodeIsEnabled.value
    }
}
