/*
 * Boolean entry for showing ask on charts, backed by isShowAsk. Only descriptionOn is overridden,
 * so the off-state text is whatever AppPreferenceBoolean supplies.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowAsk(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_ask_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowAsk
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_ask_def)!!

}
