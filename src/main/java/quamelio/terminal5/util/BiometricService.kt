/*
 * Asks `BiometricManager` whether strong or weak biometric authentication can be used, querying it
 * afresh on every call. Combining the two checks, `getSensorState` is true only for
 * `BIOMETRIC_SUCCESS`. Hardware support also accepts `NONE_ENROLLED`, and the availability check
 * rejects exactly that status.
 */
package quamelio.terminal5.util

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK

import timber.log.Timber

object BiometricService {

    fun getSensorState(context: Context): Boolean {
        return isHardwareSupported(context) && isFingerprintAvailable(context)
    }

    /**
     * Counts hardware as supported even when no biometrics are enrolled.
     */
    fun isHardwareSupported(context : Context) :Boolean {
        val biometricManager = BiometricManager.from(context)
        val biometricManagerCheck = biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK)
        Timber.e("biometricManager return status: $biometricManagerCheck")
        return biometricManagerCheck == BiometricManager.BIOMETRIC_SUCCESS
                || biometricManagerCheck == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    /**
     * True for every status except `NONE_ENROLLED`, including hardware errors, so on its own it
     * does not mean a usable sensor.
     */
    fun isFingerprintAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val biometricManagerCheck = biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK)
        Timber.e("biometricManager return status: $biometricManagerCheck")
        return biometricManagerCheck != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }
}
