/*
 * Boolean entry for showing bid on charts, backed by isShowBid. Only descriptionOn is overridden,
 * so the off-state text is whatever AppPreferenceBoolean supplies.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowBid(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_bid_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowBid
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_bid_def)!!

}
