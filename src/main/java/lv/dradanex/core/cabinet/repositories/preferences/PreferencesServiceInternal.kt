/*
 * Adds the raw database passphrase bytes to the public preferences API.
 */
package lv.dradanex.core.cabinet.repositories.preferences

interface PreferencesServiceInternal : PreferencesService {
    val dbPassphrase: ByteArray
}
