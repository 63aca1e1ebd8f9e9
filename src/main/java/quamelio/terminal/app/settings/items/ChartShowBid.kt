package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

/**
 * Bid-line switch stored in isShowBid; only the "on" description is overridden, so the base class
 * decides the "off" text.
 */
class ChartShowBid(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override fun getPreferenceTitle(): String = theString(R.string.pref_chart_show_bid_title)!!
    override fun getPreference(): PreferenceBoolean = mainChartsPreferenceManager.isShowBid
    override fun getDescriptionOn(): String = theString(R.string.pref_chart_show_bid_def)!!

}
