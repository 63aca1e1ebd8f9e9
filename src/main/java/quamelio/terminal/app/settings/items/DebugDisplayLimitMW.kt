/*
 * Debug integer input for the symbol limit in DebugGlobalPreference.symbolMWLimit, from 1 to 1000
 * with a default of 200. On confirm it can rebuild the app connection's symbol properties.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theString

class DebugDisplayLimitMW : AppPreferenceIntegerInput() {

    override val default: Int
        get() = 200

    override val max: Int
        get() = 1000

    override val min: Int
        get() = 1

    override val preference: PreferenceInt
        get() = DebugGlobalPreference.symbolMWLimit

    override val preferenceTitle: String
        get() = theString(R.string.debug_pref_symbol_mw_limit)

    /**
     * Nothing happens if there is no app connection, cd or symbolsProvider.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {

        MultiConnectionManager.getAppConnection()?.cd?.symbolsProvider?.let {
            // Example: with 250 symbols visible and a new value of 200, the properties are removed
            // and defaults are recreated. Raising the value to 300 leaves them unchanged. With 200
            // visible and a value of 200, the strict > test also skips the rebuild.
            if (it.countVisible > value) {        //приміняємо тільки для зменшення.
                it.removeProperties()
                it.createDefaultSymbolsProperties()
            }
        }
    }

    override val isDebug: Boolean
        get() = true
}
