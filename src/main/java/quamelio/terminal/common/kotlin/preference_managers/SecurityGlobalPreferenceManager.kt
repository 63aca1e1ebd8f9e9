/*
 * Holds the global security preferences and derives the passcode and screen-protection state from
 * them. Several defaults are computed when the object is initialized, using other preferences.
 * That makes declaration order matter: prevPinEnabled and both passcode strings must exist before
 * passcodeIsEnabled and passcodeLocksScreen read them. isSecurityProtection feeds a StateFlow
 * through its modify listener, so observers can react to changes without polling.
 */
package quamelio.terminal.common.kotlin.preference_managers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import dradanex.quamelio.terminal.BuildConfig

import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.ModifyListener
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal5.preferences.shared.TTSharedPreferences

object SecurityGlobalPreferenceManager {

    private val prevPinEnabled           = PreferenceBoolean("appsettings_pin", true, isGlobal = true)
    val  passCodeDeprecated      = PreferenceString("appsettings_pin_code", isPrivate = true, isGlobal = true)
    val  passCode3               = PreferenceString("appsettings_passcode_crypt", store = TTSharedPreferences.encryptedSharedPreferences, isPrivate = true, isGlobal = true)
    /**
     * Default is true only when a passcode is stored under either key and either the debug flag or
     * prevPinEnabled is set; e.g. a stored passCode3 with both flags false gives false.
     */
    val  passcodeIsEnabled       = PreferenceBoolean("appsettings_passcode", (passCode3.existsAndIsNotBlank() || passCodeDeprecated.existsAndIsNotBlank()) && (DebugGlobalPreference.passCodeLocksStoredPasswords.value || prevPinEnabled.value), isGlobal = true)
    /**
     * Has no fixed default of its own; it takes prevPinEnabled's value at initialization.
     */
    val  passcodeLocksScreen     = PreferenceBoolean("appsettings_passcode_locks_screen", prevPinEnabled.value, isGlobal = true)

    val  alertToken              = PreferenceString("pref_alert_token", "", isPrivate = true)
    val  alertTokenExpire        = PreferenceString("pref_alert_token_expire", "", isPrivate = true)
    val  isAllowedTpmFactor      = PreferenceBoolean("cabinet_mfa_tpm_factor_allowed", true, isPrivate = true, isGlobal = true)

    val  isSecurityProtection: PreferenceBoolean = run {
        val modifyListener = object : ModifyListener<Boolean>() {
            override fun customSet(value: Boolean) {
                // Mirrors each set value into the flow exposed as isScreenProtectedState.
                _isScreenProtectedState.value = value
            }
        }
        /**
         * Static variable enables or disables screenshots protection.
         * Available in the BuildConfig variable.
         */
        PreferenceBoolean(key   = "appsettings_security_protection",
                          default = !BuildConfig.disableScreenshotProtection,
                          store = TTSharedPreferences.encryptedSharedPreferences,
                          listener = modifyListener,
                          isGlobal = true)
    }

    /**
     * Seeded from the preference at initialization, so it must be declared after
     * isSecurityProtection; later changes arrive only through the listener's customSet.
     */
    private val _isScreenProtectedState = MutableStateFlow(isSecurityProtection.value)
    val isScreenProtectedState = _isScreenProtectedState.asStateFlow()

    /**
     * Same check as the passcodeIsEnabled default: non-blank text under either key is enough.
     */
    fun isPasscodeExist(): Boolean {
        return passCode3.existsAndIsNotBlank() || passCodeDeprecated.existsAndIsNotBlank()
    }

    /**
     * While a passcode locks the stored passwords, credentials may be stored only with an enabled
     * passcode.
     */
    val userMayUseStoredCredentials: Boolean
        get() = !DebugGlobalPreference.passCodeLocksStoredPasswords.value || (passcodeIsEnabled.value && isPasscodeExist())

}
