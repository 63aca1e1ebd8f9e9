package quamelio.terminal.common.kotlin.secure_preference_managers

import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal5.preferences.shared.TTSharedPreferences

/**
 * The cabinet credentials of a login by credentials, kept in the encrypted preferences from the
 * moment the login starts until it ends, so the logon screen can resume it (for example after
 * the passcode screen) and the login form can refill itself.
 */
object SecureGlobalPreferenceManager {

    val loginToCabinetByCredsInProgress = PreferenceBoolean("login_by_creds_in_progress", false, store = TTSharedPreferences.encryptedSharedPreferences)
    val loginByCredsBrokerId = PreferenceString("login_by_creds_broker_id", "", store = TTSharedPreferences.encryptedSharedPreferences)
    val loginByCredsLogin = PreferenceString("login_by_creds_login", "", store = TTSharedPreferences.encryptedSharedPreferences)
    val loginByCredsPass = PreferenceString("login_by_creds_pass", "", store = TTSharedPreferences.encryptedSharedPreferences)

    /**
     * Stores the three values and marks the login as in progress.
     */
    fun setLoginCreds(brokerId: String, login: String, pass: String) {
        loginByCredsBrokerId.value = brokerId
        loginByCredsLogin.value = login
        loginByCredsPass.value = pass
        loginToCabinetByCredsInProgress.value = true
    }

    fun clearLoginCreds() {
        loginByCredsBrokerId.clear()
        loginByCredsLogin.clear()
        loginByCredsPass.clear()
        loginToCabinetByCredsInProgress.value = false
    }
}
