/*
 * An integer setting for how many level 2 last-trade events are kept, limited to 10 through 200
 * with a default of 100. After saving, done copies the stored value into
 * SymbolTicks.TICKS_STORAGE_SIZE. It then asks the app connection's new-order data, if present, to
 * redo its time-and-sales event setup.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.SymbolTicks
import quamelio.terminal5.helper.theString

class L2DepthEventNumberRequest : AppPreferenceIntegerInput() {

    override val preference: PreferenceInt get() = LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber
    override val preferenceTitle: String get() = theString(R.string.pref_last_trades_number)
    override val min: Int get() = 10
    override val max: Int get() = 200
    override val default: Int get() = 100

    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        // This reads the preference, not the value argument, so it matches the new choice only if
        // the base class saves before calling done.
        SymbolTicks.TICKS_STORAGE_SIZE = LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value

        (MultiConnectionManager.getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?)?.setupTnsEventState()
    }
}
