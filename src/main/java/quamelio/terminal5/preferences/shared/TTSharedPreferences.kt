package quamelio.terminal5.preferences.shared

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.BasePreference
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.helper.theAppContext

object TTSharedPreferences {

    val defaultSharedPrefs: SharedPreferences by lazy { theAppContext.getSharedPreferences("ttprefs.str", MODE_PRIVATE) }

    val encryptedSharedPreferences: SharedPreferences by lazy {
        // Keys use deterministic AES256_SIV so the same key name always finds the same stored
        // entry; values use AES256_GCM.
        EncryptedSharedPreferences.create(
            theAppContext,
            "app_data_binary",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private val masterKey: MasterKey by lazy {
        MasterKey.Builder(theAppContext, "_androidx_security_master_key_")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    }

    fun processObsoletePreferences() {
        migrateTo(DebugGlobalPreference.isSecurityProtectionDeprecated(), SecurityGlobalPreferenceManager.isSecurityProtection())

    }

    private fun <T> migrateTo(source: BasePreference<T>, dest: BasePreference<T>, force: Boolean = false): Boolean {
        // Copies when the source exists, or when forced and the destination is unset; clearing the
        // source afterwards makes later calls return false.
        if (source.exists() || (force && !dest.exists())) {
            dest.value = source.value
            source.clear()
            return true
        }
        return false
    }
}
