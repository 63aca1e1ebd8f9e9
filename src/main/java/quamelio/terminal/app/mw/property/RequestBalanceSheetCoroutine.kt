/*
 * Loads balance-sheet rows for a symbol and keeps only those dated at or after ninetyDaysAgo. A
 * null body gives an empty list. Any exception is logged and leaves arrayListBalance unchanged.
 */
package quamelio.terminal.app.mw.property

import java.io.IOException
import quamelio.terminal.retrofit.api.FinancialDataApi
import timber.log.Timber

internal suspend fun FBSymbolProperties.requestBalanceSheetCoroutine(symbolNew: String) {
    try {
        val functions = FinancialDataApi.methods()
        val response = functions.getBalanceSheetSymbol(symbolNew)
        val list = response.body() ?: ArrayList()
        arrayListBalance = ArrayList(
            list.filter { it.date.time >= ninetyDaysAgo }
        )
    } catch (e: IOException) {
        Timber.e(e)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
