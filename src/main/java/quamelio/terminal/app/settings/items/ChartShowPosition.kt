/*
 * Boolean entry for showing positions on the chart, stored in isShowPositions.
 * ChartShowPositionSLTPLines reads this same preference for its enabled state, so switching it off
 * disables that entry.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowPosition(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_positions_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowPositions
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_positions_def)!!

}
