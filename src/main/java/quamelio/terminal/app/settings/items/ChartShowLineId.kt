package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

/**
 * Line-label switch stored in isShowLineLabel; only the "on" description is overridden, so the
 * "off" text comes from the base class.
 */
class ChartShowLineId(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override fun getPreferenceTitle(): String = theString(R.string.pref_chart_show_lineid)!!
    override fun getPreference(): PreferenceBoolean = mainChartsPreferenceManager.isShowLineLabel
    override fun getDescriptionOn(): String = theString(R.string.pref_chart_show_lineid_def)!!

}
