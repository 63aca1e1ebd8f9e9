/*
 * Converts a Split into a MiniSplit for display, looking up names and symbols through the
 * connection's currency table and symbols provider. Only the first entry of currenciesIDs is used,
 * so a Split with an empty set throws on first(). Each !! throws if a symbol ID is not found.
 */
@file:JvmName("SplitKt")

package quamelio.terminal.data.type

import quamelio.terminal.news.findata.data.CurrencyIconModel
import quamelio.terminal5.tts.ConnectionDataTts

fun Split.getCurrenciesSymbol(cd : ConnectionDataTts) : Symbol = cd.symbolsProvider.getSymbolByID(cd, this.currenciesIDs.first())!!

fun Split.mapToMiniSplit(cd: ConnectionDataTts): MiniSplit{
        val id = this.id
        val fromFactor = this.fromFactor
        val toFactor = this.toFactor
        val startTime = this.startTime
        val ratio = this.ratio
        val currency = this.currenciesIDs.first()
        val fullName = getFullNameByCurrency(cd , this.currenciesIDs.first())
        val currenciesSymbol = getCurrenciesSymbol(cd)
        // Each covered symbol becomes an icon model paired with the currency on the other side of
        // that symbol from the split's currency.
        val symbols = this.symbolsIDs.map { s -> CurrencyIconModel(s, getCurrencyPair(cd, s , this.currenciesIDs.first())) }
        return MiniSplit(id, fromFactor, toFactor, ratio, startTime, currency, fullName, symbols, currenciesSymbol)
}

fun getFullNameByCurrency(cd: ConnectionDataTts, currencyId: String): String = cd.currencies[currencyId].description ?: ""

fun getCurrencyPair(cd: ConnectionDataTts, symbolId: String, firstFromPair : String): String {
        return cd.symbolsProvider.getSymbolByID(cd, symbolId)!!.let {
                // Gives the other side of the pair. For example, a symbol with currencyId X and
                // settlCurrencyId Y yields Y when firstFromPair is X, and X otherwise.
                if (it.currencyId == firstFromPair) it.settlCurrencyId else it.currencyId
        }

}
