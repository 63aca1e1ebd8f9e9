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

    override fun getPreference(): PreferenceInt = LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber
    override fun getPreferenceTitle(): String = theString(R.string.pref_last_trades_number)
    /**
     * Number of last trades kept, from 10 to 200, default 100.
     */
    override fun getMin(): Int = 10
    override fun getMax(): Int = 200
    override fun getDefault(): Int = 100

    /**
     * Reads the saved preference rather than value and copies it into the static
     * TICKS_STORAGE_SIZE. If a connection has new-order data, setupTnsEventState re-runs so the
     * size applies at once.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        SymbolTicks.TICKS_STORAGE_SIZE = LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value

        (MultiConnectionManager.getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?)?.setupTnsEventState()
    }
}
