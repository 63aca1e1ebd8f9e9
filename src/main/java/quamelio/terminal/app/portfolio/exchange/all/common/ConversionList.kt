/*
 * Groups, for one source currency, a Conversion per target currency, keyed and sorted by target
 * id. fill walks the symbols listed for the source currency, skips those flagged isSalesSymbol and
 * stores a refreshed Conversion per counter currency. The valid-only map and its counts are
 * rebuilt from convertTo on every read.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import java.util.TreeMap
import quamelio.terminal.connection.ConnectionObject

data class ConversionList(
    val fromCurrencyId: String
) {
    val convertTo = TreeMap<String, Conversion>()

    val convertToValid: TreeMap<String, Conversion> get() {
        // Builds a new TreeMap on each access, so edits to the result leave convertTo unchanged.
        return convertTo.filter { it.value.isValid() }.toSortedMap().let { TreeMap<String, Conversion>(it) }
    }

    val size: Int get() {
        return convertTo.size
    }

    fun getSizeValid(): Int {
        return convertToValid.size
    }

    val hasValid: Boolean
        get() = getSizeValid() > 0

    fun refreshTotal(): ConversionList {
        convertTo.forEach { it.value.refreshTotal() }
        return this
    }

    fun fill(co: ConnectionObject): ConversionList {
        co.cd.symbolsProvider.symbolsByCurrencyGetList(fromCurrencyId)?.forEach { symbol ->
            if (!symbol.isSalesSymbol) {
                // The source may be either side of the symbol, and the other side becomes the key;
                // e.g. source USD on a symbol with currency USD and settlement EUR gives key EUR.
                val toCurrencyId = if (symbol.currencyId == fromCurrencyId) symbol.settlCurrencyId else symbol.currencyId
                // A later symbol with the same target id overwrites the earlier entry.
                convertTo[toCurrencyId] = Conversion(toCurrencyId, symbol, co).refreshTotal()
            }
        }
        return this
    }
}
