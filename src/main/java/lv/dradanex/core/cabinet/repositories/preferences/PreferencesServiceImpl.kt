/*
 * Stores device identifiers, a primary cabinet connection id and a database passphrase in
 * encrypted shared preferences. Each property goes through a preference delegate bound to encPref,
 * so encPref must be declared before the delegates, which are initialized in declaration order.
 * Blank constructor arguments and the passphrase get random defaults.
 */
package lv.dradanex.core.cabinet.repositories.preferences

import android.content.Context

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import java.util.UUID

import javax.crypto.KeyGenerator

import kotlin.text.Charsets

import lv.dradanex.core.common.utils.preferences.LongPrefDelegate
import lv.dradanex.core.common.utils.preferences.StringPrefDelegate

class PreferencesServiceImpl(
    context: Context,
    initDeviceId: String = "",
    initDeviceImei: String = "",
    initDeviceTPM: String = "",
) : PreferencesServiceInternal {
    companion object {
        private const val DB_PASSPHRASE = "database_passphrase"
        private const val DEVICE_ID = "device_id"
        private const val DEVICE_IMEI = "device_imei"
        private const val DEVICE_TMP = "device_tpm"
        private const val PRIMARY_CABINET_CONNECTION_ID = "primary_cabinet_connection_id"
        private const val KEY_SIZE = 256
        private const val ALGORITHM_AES = "AES"
        /**
         * ISO-8859-1 maps each byte 0–255 to one char and back, so the 32 key bytes survive the
         * String round trip in dbPassphrase.
         */
        private val dbPassphraseCharset = Charsets.ISO_8859_1
    }

    private val fileName = "${context.packageName}.cabinet.repositories"
    /**
     * Preference names use deterministic AES256-SIV so a given name always maps to the same stored
     * entry, while values use AES256-GCM.
     */
    private val encPref = EncryptedSharedPreferences.create(
        context,
        "enc.${fileName}",
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Delegate arguments are evaluated eagerly, so generatePassphrase() runs on every
     * construction, even when a passphrase is already stored.
     */
    private val _dbPassphrase: String by StringPrefDelegate(encPref, DB_PASSPHRASE, generatePassphrase(), true)

    /**
     * A blank or whitespace-only initDeviceId falls back to a random UUID, and deviceImei and
     * deviceTPM follow the same rule.
     */
    override val deviceId: String by StringPrefDelegate(
        encPref, DEVICE_ID, if (initDeviceId.isBlank()) generateUUID() else initDeviceId, true)
    override val deviceImei: String by StringPrefDelegate(
        encPref, DEVICE_IMEI, if (initDeviceImei.isBlank()) generateUUID() else initDeviceImei, true)
    override val deviceTPM: String by StringPrefDelegate(
        encPref, DEVICE_TMP, if (initDeviceTPM.isBlank()) generateUUID() else initDeviceTPM, true)
    override var primaryCabConnectionId: Long by LongPrefDelegate(encPref, PRIMARY_CABINET_CONNECTION_ID, -1)

    override val dbPassphrase: ByteArray
        get() = _dbPassphrase.toByteArray(charset = dbPassphraseCharset)

    private fun generateUUID(): String {
        return UUID.randomUUID().toString()
    }

    private fun generatePassphrase(): String {
        val keyGen = KeyGenerator.getInstance(ALGORITHM_AES)
        keyGen.init(KEY_SIZE)
        return String(keyGen.generateKey().encoded, dbPassphraseCharset)
    }
}
