/*
 * Loads cash-flow rows for a symbol into arrayListCashFlow with no date filter. A null body stores
 * an empty list. Any exception is only logged and keeps the previous value.
 */
package quamelio.terminal.app.mw.property

import java.io.IOException
import quamelio.terminal.retrofit.api.FinancialDataApi
import timber.log.Timber

internal suspend fun FBSymbolProperties.requestCashFlowCoroutine(symbolNew: String) {
    try {
        val functions = FinancialDataApi.methods()
        val response = functions.getCashFlowSymbol(symbolNew)
        val list = response.body() ?: ArrayList()
        arrayListCashFlow = list
    } catch (e: IOException) {
        Timber.e(e)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
