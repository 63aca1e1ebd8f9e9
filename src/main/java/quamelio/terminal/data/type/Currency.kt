/*
 * Holds a currency's display settings: precision with a formatter built from it, sort order, asset
 * type and optional tax. init sets precision, formatter and sort order together and returns the
 * same object, so it can be chained after construction.
 */
package quamelio.terminal.data.type

import java.io.Serializable
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.ECurrencyType
import quamelio.terminal5.format.Formatters

class Currency(var name: String) : Serializable {

    @JvmField var description: String? = null
    @JvmField var typeID: String? = null
    @JvmField var type = ECurrencyType.ASSET_DEFAULT
    @JvmField var typeExt = CurrencyType(ECurrencyType.ASSET_DEFAULT.id, null)
    @JvmField var sortOrder: Int = 0
    var precision = 8
    @JvmField var formatter = Formatters.get(precision)
    @JvmField var tax: TTDecimal? = null

    fun init(currencyPrecision: Int, currencySortOrder: Int): Currency {
        precision = currencyPrecision
        // The formatter was built from the old precision, so it has to be rebuilt here to stay in
        // step.
        formatter = Formatters.get(precision)
        sortOrder = currencySortOrder
        return this
    }

    fun isStock(): Boolean {
        return type == ECurrencyType.ASSET_SHARE
    }

    fun isIndex(): Boolean {
        return type == ECurrencyType.ASSET_INDEX
    }

    companion object {
        private const val serialVersionUID = 1440689302346032157L
    }

    val uIStringPrecision: String
        get() {
            // Precision 3 gives "0.001" and precision 1 gives "0.1"; precision must be at least 1,
            // since repeat rejects a negative count.
            return "0." + "0".repeat(precision - 1) + "1"
        }
}
