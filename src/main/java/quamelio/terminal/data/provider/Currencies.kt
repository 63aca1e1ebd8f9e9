/*
 * Holds Currency objects keyed by name and creates each one on first lookup, so get and both add
 * overloads return an instance. generateSorted rebuilds sortedCurrencies as names ordered by
 * sortOrder; call it after additions so the list includes them. All access shares the currencyById
 * monitor.
 */
package quamelio.terminal.data.provider

import java.util.ArrayList
import java.util.HashMap

import quamelio.terminal.data.type.Currency

class Currencies {

    private val currencyById = HashMap<String, Currency>()

    val sortedCurrencies = ArrayList<String>()
        get() = synchronized(currencyById) { field }

    /**
     * sortedCurrencies keeps its contents until generateSorted runs again.
     */
    fun clear() {
        synchronized(currencyById) { currencyById.clear() }
    }

    fun add(currencyName: String): Currency {
        return get(currencyName)
    }

    /**
     * Applies precision and sort order to an existing Currency as well as to a new one.
     */
    fun add(currencyName: String, currencyPrecision: Int, currencySortOrder: Int): Currency {
        return get(currencyName).init(currencyPrecision, currencySortOrder)
    }

    operator fun get(currencyName: String): Currency {
        synchronized(currencyById) {
            return currencyById[currencyName] ?: Currency(currencyName).also { addNew(it) }
        }
    }

    private fun addNew(currency: Currency?) {
        if (currency != null) {
            synchronized(currencyById) {
                currencyById[currency.name] = currency
            }
        }
    }

    fun generateSorted() {
        synchronized(currencyById) {
            sortedCurrencies.clear()
            sortedCurrencies.addAll(currencyById.values.sortedBy { it.sortOrder }.map { it.name })
        }
    }

    /**
     * Returns a shallow copy, so callers can iterate without holding the lock; the Currency
     * objects are still shared.
     */
    @Suppress("UNCHECKED_CAST")
    val currencies: HashMap<String, Currency>
        get() {
            synchronized(currencyById) {
                return currencyById.clone() as HashMap<String, Currency>
            }
        }

    val currenciesNumber get() = synchronized(currencyById) { currencyById.size }

    // unknown currencies are treated as forex
    fun isForex(currencyId: String) = synchronized(currencyById) { currencyById[currencyId]?.let { CurrencyTypes.forexTypes.contains(it.typeID) } ?: true }
}
