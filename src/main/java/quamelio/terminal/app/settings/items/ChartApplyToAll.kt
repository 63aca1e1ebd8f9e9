/*
 * Settings entry that, once the user confirms a shared alert dialog, clears the stored
 * SymbolChartPreferences for one connection and clears the chart view. Tapping the entry runs
 * call, which attaches a click listener to the alert fetched by its id and shows it on the given
 * fragment manager. Only the done branch changes anything.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.settings.chart.SymbolChartPreferences
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

class ChartApplyToAll(val connection: ConnectionObject) : AppPreference() {

    override val preferenceTitle: String get() = theString(R.string.pref_apply_to_all)!!
    override val preferenceDescription: String get() = theString(R.string.pref_apply_to_all_summary)!!
    override val preferenceLayoutType: LayoutType get() = LayoutType.SIMPLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // The listener is attached to the alert returned for APPLY_TO_ALL_DIALOG_ID just before it
        // is shown, and bindCallback is never invoked here.
        AlertManager.getAlert(AlertManager.APPLY_TO_ALL_DIALOG_ID).setOnAlertClickListener(object : Alert.OnAlertClickListener{
            // Cancelling leaves stored settings and the charts untouched.
            override fun cancel() {
            }

            // Drops per-symbol chart settings and resets the open charts
            override fun done() {
                SymbolChartPreferences.clearAllSettings(connection)
                // Order matters: storage is cleared first, resources are reloaded only if
                // FxAppHelper reports the app exists, and then the FRAG_CHARTS data is cast with a
                // plain as, which throws if it is null or not an FDMultiChart.
                if (FxAppHelper.isAppExist()) {
                    FxAppHelper.initFromResources(theApp)
                }
                (connection.getData(FragmentType.FRAG_CHARTS) as FDMultiChart).clearView()
            }
        }).show(fm)
    }
}
