/*
 * Dialog shell around the chart color settings fragment. The fragment comes from FragmentProvider
 * and is placed into containerChartColor as a child fragment. Its header picker button calls
 * chooseDefColor. The dialog closes either through the close cross or through the fragment's
 * ColorPickerData close callback. Analytics calls mark when the dialog is created and when it
 * resumes.
 */
package quamelio.terminal.app.settings.theme

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.app.charts.settings.color_scheme.FragChartColorsSettings
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.setOnSafeClickListener

class ColorsSelectDialog : RotatableDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        shouldRestore = false
        // activity!! throws if the fragment is not attached to an activity.
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.colors_select_dlg, container)

    override fun loadValues(savedInstanceState: Bundle?) {

    }

    override fun saveAllValues(autoSave: Bundle) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        load(savedInstanceState)

        val defColor = view.findViewById<View>(R.id.color_picker)
        // The cast throws ClassCastException if the provider returns any other fragment type.
        val fColorScheme =
            FragmentProvider.getFragment(FragmentType.FRAG_CHART_COLORS_SETTINGS) as FragChartColorsSettings
        defColor.setOnSafeClickListener {
            fColorScheme.chooseDefColor()
        }

        // fData may be null, in which case no close callback is attached and only the cross
        // dismisses the dialog.
        fColorScheme.fData?.listener = ColorPickerData.CloseListener { dismiss() }

        val cross = view.findViewById<View>(R.id.close_cross)
        cross.setOnSafeClickListener { dismiss() }

        // replace removes any fragment already in the container. commit runs the change
        // asynchronously, so the fragment is not attached when this method returns.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.containerChartColor, fColorScheme)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with endLoadDialog in onResume, using the same class name as the key.
        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }
}
