/*
 * Boolean entry for histogram visibility, backed by isShowHistogram and using the generic on and
 * off strings. Its done override also reaches the live chart: it fetches the FDMultiChart
 * registered under FRAG_MULTI_CHART_VIEW in the connection's data provider and toggles the
 * histogram of the current chart item.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartHistogramShow(val co: ConnectionObject,val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    /**
     * This flips the current item's histogram rather than applying the stored value. A null
     * chartItemAtCurrent does nothing, but a missing or differently typed provider entry makes the
     * cast throw.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        (co.dataProvider.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartItemAtCurrent?.toggleHistogram()
    }

    override val preferenceTitle: String get() =
            theString(R.string.pref_chart_show_histogram_title)!!

    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowHistogram

    override val descriptionOn: String get() = theString(R.string.pref_on)!!
    override val descriptionOff: String get() = theString(R.string.pref_off)!!
}
