/*
 * Describes one cabinet connection as an immutable record whose defaults form the NONE value.
 * Derived properties report whether it is empty and whether its eWallet id is a temporary, locally
 * generated one.
 */
package lv.dradanex.core.cabinet.models.connection

import java.util.UUID

data class CabinetConnection(
    val connectionId: Long = -1,
    val eWalletId: String = "",
    val webUrl: String = "",
    val apiUrl: String = "",
    val domainName: String? = null,
    val domainNameLogin: String? = null,
    val applicationName: String = "",
    val isLogInProcessCompleted: Boolean = false,
)
{
    /**
     * Counts as empty when the id is still the -1 default or apiUrl is blank, so a partly filled
     * connection also counts as empty.
     */
    val isEmpty: Boolean get() = connectionId == -1L || apiUrl.isEmpty()
    val isEWalletIdTemporal: Boolean get() = eWalletId.startsWith(TEMP_EWALLET_ID_PREFIX)
    /**
     * For "EWallet_abc" this gives "abc". An id without the prefix comes back unchanged.
     */
    val getTemporalEWalletIdUUID: String get() = eWalletId.removePrefix(TEMP_EWALLET_ID_PREFIX)

    companion object {
        // Marks an eWallet id generated locally until a real one is assigned
        private const val TEMP_EWALLET_ID_PREFIX = "EWallet_"

        val NONE = CabinetConnection()

        // Ids made here satisfy isEWalletIdTemporal, and getTemporalEWalletIdUUID gets their UUID
        // part back.
        fun generateRandomEWalletId(): String = "$TEMP_EWALLET_ID_PREFIX${UUID.randomUUID()}"
    }
}
