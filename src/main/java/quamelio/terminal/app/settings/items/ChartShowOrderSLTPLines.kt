/*
 * Boolean entry for order SLTP lines, stored in isShowOrdersSLTP. Its enabled state is read live
 * from isShowOrders, with a null value taken as false, so the entry stays disabled until that
 * preference holds true. Disabling it does not change its own stored value.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowOrderSLTPLines(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_order_sl_tp_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowOrdersSLTP
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_order_sl_tp_def)!!

    // Only editable while orders are shown on the chart
    override val isEnabled: Boolean get() = mainChartsPreferenceManager.isShowOrders.value ?: false

}
