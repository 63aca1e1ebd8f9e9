package quamelio.terminal5.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager

/**
 * Vibration for the screens that get their services from Koin, following the "vibrate on button"
 * setting.
 */
class VibrationService(
    private val context: Context,
    private val prefTradeManager: TradeGlobalPreferenceManager
) {

    private val vibrator: Vibrator?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
        else
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    /**
     * Vibrates for time milliseconds, unless button vibration is turned off in the settings.
     */
    fun vibrateButton(time: Int) {
        if (!prefTradeManager.isVibrateButton.value) return
        vibrator?.vibrate(VibrationEffect.createOneShot(time.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
