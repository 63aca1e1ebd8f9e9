/*
 * Keeps chart preferences for one symbol in their own SharedPreferences file, named from the
 * manager's key prefix, the symbol id and the manager's version. The period and ask fields are
 * bound to that file and also receive the manager's matching settings. clearSettings empties the
 * file and then removes the symbol from the app connection's chart graph.
 */
package quamelio.terminal.connection.settings.chart

import android.content.Context
import android.content.SharedPreferences
import quamelio.terminal.common.kotlin.PreferenceComplexStrBoolean
import quamelio.terminal.common.kotlin.PreferenceComplexString
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Symbol

class SymbolChartListPreferences(
    val symbol: Symbol?,
    private val mainChartsPreferenceManager: MainChartsPreferenceManager,
) {
    companion object {
        //create instance of SharedPreferences for symbol
        fun getStylePreference(prefix: String, symbolID: String?, version: Int): SharedPreferences {
            // For example, prefix "main", id "EUR/USD" and version 2 give
            // "main&&ChartListEUR_USD_2". A version of 0 or less adds no suffix, and a null id is
            // concatenated as "null".
            return FxAppHelper.getContext().getSharedPreferences(
                prefix + "&&ChartList" + symbolID?.replace("/","_") +
                if (version > 0) "_$version" else "",
                Context.MODE_PRIVATE
            )
        }
    }

    /**
     * The !! on version throws during construction if the manager's version has no value yet.
     */
    private var preferences: SharedPreferences = getStylePreference(
        mainChartsPreferenceManager.preferencesKey,
        symbol?.id,
        mainChartsPreferenceManager.version.value!!
    )

    val period = PreferenceComplexString(
        "current_chart_periodicity", mainChartsPreferenceManager.period,
        preferences, null, false, true
    )

    internal val isAsk = PreferenceComplexStrBoolean(
        "current_chart_is_ask__", mainChartsPreferenceManager.chartValuesType,
        DefaultSubValues.ASK, preferences
    )

    fun isAsk(): PreferenceComplexStrBoolean {
        return isAsk
    }

    fun clearGraph() {
        val app = MultiConnectionManager.getAppConnection()
        app?.cd?.chartsGraph?.clearSymbol(symbol)
    }

    fun clearSettings() {
        preferences.edit().clear().apply()
        clearGraph()
    }
}
