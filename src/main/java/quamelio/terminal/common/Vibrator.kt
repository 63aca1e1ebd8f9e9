/*
 * Wraps the system vibrator for popup, button and passcode feedback. getVibrator prefers
 * VibratorManager's default vibrator on Android 12 and later, else VIBRATOR_SERVICE, and each
 * vibrate call uses a one-shot VibrationEffect on Android 8 and later or the millisecond API below
 * that. vibratePopup and vibrateButton() require a vibrator and the matching preference, while
 * vibrateButton(time) skips the preference check.
 */
package quamelio.terminal.common

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.VibratorManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theApp

object Vibrator {
    /**
     * Durations in milliseconds.
     */
    const val VIBRO_TOAST_TIME = 200
    const val VIBRO_BUTTON_TIME = 100
    const val VIBRO_PASSCODE_TIME = 500
 
    const val PREF_VIBRATOR_POPUP = "appsettings_vibrate_on_popup"
    const val PREF_VIBRATOR_BUTTON = "appsettings_vibrate_on_button"

    private fun getVibrator(): android.os.Vibrator? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (theApp.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
                ?: theApp.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator?
        } else {
            theApp.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator?
        }
    }

    /**
     * The default duration is VIBRO_TOAST_TIME, 200 ms.
     */
    fun vibratePopup(time : Int = VIBRO_TOAST_TIME) {
        if (isVibroPopupEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // createOneShot takes an amplitude from 1 to 255 or DEFAULT_AMPLITUDE; every popup
                // uses a fixed 222.
                getVibrator()?.vibrate(
                    VibrationEffect.createOneShot(
                        time.toLong(),
                        222
                    )
                )
            else {
                getVibrator()?.vibrate(time.toLong())
            }
        }
    }

    fun vibrateButton() {
        if (isVibroButtonEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getVibrator()?.vibrate(
                    VibrationEffect.createOneShot(
                        VIBRO_BUTTON_TIME.toLong(),
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            else {
                getVibrator()?.vibrate(VIBRO_BUTTON_TIME.toLong())
            }
        }
    }



    /**
     * Vibrates for time milliseconds at amplitude 100 whenever a vibrator is returned, regardless
     * of settings.
     */
    fun vibrateButton(time: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getVibrator()?.vibrate(
                VibrationEffect.createOneShot(
                    time.toLong(),
                    100
                )
            )
        else {
            getVibrator()?.vibrate(time.toLong())
        }
    }

    private fun isVibroButtonEnabled(): Boolean = isVibratorEnabled() && TradeGlobalPreferenceManager.isVibrateButton.value

    private fun isVibroPopupEnabled(): Boolean = isVibratorEnabled() && TradeGlobalPreferenceManager.isVibratePopup.value

    /**
     * No vibrator is cached, so each check queries the system service again.
     */
    private fun isVibratorEnabled() = getVibrator() != null
}
