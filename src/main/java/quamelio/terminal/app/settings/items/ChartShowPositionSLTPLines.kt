/*
 * Boolean entry for position SLTP lines, stored in isShowPositionsSLTP. Its enabled state is read
 * live from isShowPositions, with a null value taken as false, so it stays disabled until that
 * preference is true. Its own stored value is not touched when disabled.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowPositionSLTPLines(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_sl_tp_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowPositionsSLTP
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_sl_tp_def)!!

    // Only editable while positions are shown on the chart
    override val isEnabled: Boolean get() = mainChartsPreferenceManager.isShowPositions.value ?: false

}
