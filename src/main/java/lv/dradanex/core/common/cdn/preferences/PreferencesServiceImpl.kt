/*
 * Stores the brand servers configuration as a JSON string in encrypted shared preferences and
 * converts it with Gson on every get and set, so no parsed copy is cached.
 */
package lv.dradanex.core.common.cdn.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody
import lv.dradanex.core.common.utils.preferences.StringPrefDelegate

/**
 * Implementation of [PreferencesService]
 */
internal class PreferencesServiceImpl(
    context: Context,
) : PreferencesService {

    companion object {
        /// shared preferences: keys

        private const val BRAND_SERVERS_CONFIGURATION = "brandServersConfiguration"
    }

    private val fileName = context.packageName + ".cdn.preferences"
    /**
     * The file is opened in the constructor with a master key using AES256_GCM; entry names use
     * the deterministic AES256_SIV so a given key always finds the same entry, and values use
     * AES256_GCM.
     */
    private val encPref: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "enc.${fileName}",
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
    private var _brandServersConfiguration by StringPrefDelegate(encPref, BRAND_SERVERS_CONFIGURATION, "")

    override var brandServersConfiguration: BrandServersConfigurationBody?
        get() {
            // Each read parses again and returns a new object, so changes to it persist only if it
            // is assigned back, and unparsable text gives null instead of an exception.
            return runCatching { Gson().fromJson(_brandServersConfiguration, BrandServersConfigurationBody::class.java) }.getOrNull()
        }
        set(value) {
            // Gson writes a null value as the text "null", which reads back as null, and a
            // serialisation failure stores an empty string instead.
            _brandServersConfiguration = runCatching {
                Gson().toJson(value, BrandServersConfigurationBody::class.java)
            }.getOrElse { "" }
        }
}
