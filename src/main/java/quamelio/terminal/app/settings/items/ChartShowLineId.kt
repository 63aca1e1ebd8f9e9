/*
 * Boolean entry titled by pref_chart_show_lineid and stored in the manager's isShowLineLabel
 * preference. Only descriptionOn is overridden, so the off-state text comes from
 * AppPreferenceBoolean.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowLineId(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_lineid)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowLineLabel
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_lineid_def)!!

}
