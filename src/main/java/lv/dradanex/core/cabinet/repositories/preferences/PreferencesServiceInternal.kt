package lv.dradanex.core.cabinet.repositories.preferences

/**
 * Internal to this module, so dbPassphrase cannot be reached through PreferencesService from
 * outside it.
 */
internal interface PreferencesServiceInternal : PreferencesService {
    val dbPassphrase: ByteArray
}
