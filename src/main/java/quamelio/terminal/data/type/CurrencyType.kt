/*
 * Wraps a currency type id with a description and the matching enum value. A null or blank id is
 * rejected, and a blank description falls back to the id. Equality ignores the id's case, while
 * compareTo orders by id and then by description, both case-sensitive.
 */
package quamelio.terminal.data.type

import java.io.Serializable
import java.util.Locale
import quamelio.terminal.connection.enums.ECurrencyType

class CurrencyType(typeId: String?, description: String?) : Comparable<CurrencyType>, Serializable {
    val id: String
    val description: String
    val eType: ECurrencyType

    init {
        if (typeId.isNullOrBlank())
            throw Exception("Currency Type ID is null or blank")
        id = typeId
        this.description = if (description.isNullOrBlank()) typeId else description

        eType = ECurrencyType.fromString(typeId)
    }

    fun getHuman(toUpperCase: Boolean): String { return if (toUpperCase) id.uppercase(Locale.US) else id }

    override fun equals(other: Any?) : Boolean {
        return when (other) {
            is CurrencyType -> {
                id.equals(other.id, true)
            }
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Lowercasing gives "Share" and "SHARE" one hash, matching the case-insensitive equals.
        return id.lowercase(Locale.US).hashCode()
    }

    override fun compareTo(other: CurrencyType): Int {
        val byId = id.compareTo(other.id)
        return if (byId != 0) byId else description.compareTo(other.description)
    }
}
