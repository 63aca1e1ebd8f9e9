/*
 * Wraps Android checks for fingerprint authentication: the OS level, whether the hardware is
 * present, whether fingerprints are enrolled, and whether the USE_FINGERPRINT permission is
 * granted.
 */
package quamelio.terminal.passcode.biometric

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

object BiometricUtils
{
    // API 28 (Android 9) is the level that added BiometricPrompt.
    fun isBiometricPromptEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    //TODO confirm that method returns false on common devices without scanner
    fun isHardwareSupported(context: Context): Boolean = FingerprintManagerCompat.from(context).isHardwareDetected

    // This can be false on hardware that is present, if the user has enrolled no fingerprints.
    fun isFingerprintAvailable(context: Context): Boolean =
            FingerprintManagerCompat.from(context).hasEnrolledFingerprints()

    fun isPermissionGranted(context: Context): Boolean =
            ActivityCompat.checkSelfPermission(
                    context,
                    permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED

    fun isSdkVersionSupported(): Boolean = true
}
