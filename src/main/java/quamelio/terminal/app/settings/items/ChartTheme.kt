/*
 * Opens the chart color editor rather than storing a simple value. call takes the
 * FDChartColorSettings object from co's data provider and fills it with the stored scheme colors
 * and this item. It then activates the color settings fragment on tablets or shows a
 * ColorsSelectDialog on phones. In both cases it then clears the FDMultiChart view. The preference
 * getter passes the scheme type through from MainChartsPreferenceManager.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.charts.settings.color_scheme.FDChartColorSettings
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.app.settings.theme.ColorsSelectDialog
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartTheme(val co : ConnectionObject, val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreference()  {

    val preference: PreferenceString?
        get() = mainChartsPreferenceManager.schemeType

    override val preferenceTitle: String
        get() = theString(R.string.pref_colors)

    override val preferenceDescription: String
        get() = theString(R.string.pref_chart_colors)

    override val preferenceLayoutType: AppPreference.LayoutType
        get() = AppPreference.LayoutType.LISTABLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // The as-cast throws at runtime if the provider returns null or any other type for this
        // key.
        val colorSettings = co.dataProvider.getData(FragmentType.FRAG_CHART_COLORS_SETTINGS) as FDChartColorSettings

        // Both fields are set before the editor is shown, so it opens with the saved colors and
        // can reach this item.
        colorSettings.colorsStored = mainChartsPreferenceManager.getSchemeColorsArray(false)
        colorSettings.prefColors = this

        if (FxAppHelper.isTablet()) {
            // Only the tablet path sets the back target, and the safe call skips activation if
            // TTerminal.instance is null.
            colorSettings.onBackFragment = FragmentType.FRAG_APP_SETTINGS
            TTerminal.instance?.activateFragment(FragmentType.FRAG_CHART_COLORS_SETTINGS, true)
        } else {
            val dialog = ColorsSelectDialog()
            dialog.show(fm, FDChartColorSettings.TAG)
        }

        (co.getData(FragmentType.FRAG_CHARTS) as FDMultiChart).clearView()
    }

}
