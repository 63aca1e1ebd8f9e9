/*
 * Boolean entry for OHLC display stored in isShowOHLC. Unlike the ask, bid, order and position
 * entries, it overrides both state descriptions, using the generic pref_on and pref_off strings.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowOHLC(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {
    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_ohlc)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowOHLC
    override val descriptionOn: String get() = theString(R.string.pref_on)!!
    override val descriptionOff: String get() = theString(R.string.pref_off)!!
}
