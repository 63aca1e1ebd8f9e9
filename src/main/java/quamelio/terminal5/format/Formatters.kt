/*
 * Caches one NumericFormatter per precision and picks a precision from a currency or symbol.
 * Currencies default to precision 8 and symbols to 5, and all cache access holds the LIST lock.
 */
package quamelio.terminal5.format

import java.util.TreeMap
import kotlin.jvm.JvmStatic
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Currency
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.tts.ConnectionDataTts

object Formatters {
    private val LIST = TreeMap<Int, NumericFormatter>()

    @JvmStatic
    operator fun get(precision: Int): NumericFormatter {
        // getOrPut builds a formatter only on the first request for a precision, and the lock
        // stops concurrent callers from building two. Calls from the other synchronized methods
        // re-enter the same monitor, which the JVM allows.
        return synchronized(LIST) { LIST.getOrPut(precision) { NumericFormatter(precision) } }
    }

    @JvmStatic
    fun getByCurrency(cd: ConnectionDataTts?, currencyId: String?): NumericFormatter {
        if (currencyId == null) return get(8)

        // Fall back to the app connection when no connection data is given
        val connectionData = cd ?: MultiConnectionManager.getAppConnection()?.cd
        return getByCurrency(connectionData?.currencies?.get(currencyId)) ?: get(8)
    }

    @JvmStatic
    fun getByCurrency(currency: Currency?): NumericFormatter = synchronized(LIST) {
        currency?.formatter ?: get(8)
    }

    @JvmStatic
    fun getBySymbol(symbol: Symbol?): NumericFormatter = synchronized(LIST) {
        get(symbol?.precision ?: 5)
    }
}
