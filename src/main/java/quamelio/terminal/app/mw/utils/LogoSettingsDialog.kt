/*
 * Edits three display preferences for the logo, the second stock logo and the extended name as
 * title, and writes them to GlobalPreferenceManager only when Save is pressed. The stored values
 * are copied twice when the instance is built: once as a fixed snapshot and once as working
 * copies. Each toggle changes a working copy through a setter, and the setter calls
 * updateVisibility to redraw the switch icons and decide whether Save is enabled. On Save, all
 * three working values are written, the listener given to setListener is told through saved(), and
 * the dialog closes.
 */
package quamelio.terminal.app.mw.utils

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.LogoSettingsDialogBinding

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener

class LogoSettingsDialog : RotatableDialogFragment() {

    lateinit var vb: LogoSettingsDialogBinding

    /**
     * Read once at construction and never changed, so Save is judged against the values the dialog
     * opened with.
     */
    private val prevShowLogo = GlobalPreferenceManager.isShowLogo.value
    private val prevShowSecondLogo = GlobalPreferenceManager.isShowSecondStockLogo.value
    private val prevShowFullName = GlobalPreferenceManager.showExtendedNameAsTitle.value
    /**
     * Working copies changed by the toggles; the preferences stay untouched until Save.
     */
    private var showLogo = GlobalPreferenceManager.isShowLogo.value
    private var showSecondLogo = GlobalPreferenceManager.isShowSecondStockLogo.value
    private var showFullName = GlobalPreferenceManager.showExtendedNameAsTitle.value

    /**
     * Each setter redraws right away so the icons and the Save button state match the new value;
     * the setters are only reached from click handlers set in onViewCreated, after vb exists.
     */
    private fun setShowLogo(value:Boolean){
        showLogo = value
        updateVisibility()
    }

    private fun setShowSecondLogo(value:Boolean){
        showSecondLogo = value
        updateVisibility()
    }

    private fun setShowFullName(value:Boolean){
        showFullName = value
        updateVisibility()
    }


    //#region Define
    interface SaveListener {
        fun saved()
    }
    //#endregion

    //#region Init
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        shouldRestore = false
        // Falls back to theContext when the fragment is not attached to an activity.
        return Dialog(activity ?: theContext, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = LogoSettingsDialogBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun loadValues(savedInstanceState: Bundle?) {

    }

    override fun saveAllValues(outState: Bundle) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)

        vb.titleContainer.title.text = theString(R.string.ui_logo_settings)
        vb.titleContainer.closeCross.setOnSafeClickListener { dismiss() }
        // The toggle icon and its label flip the same value, so either one is a tap target.
        vb.showToggle.setOnSafeClickListener {setShowLogo(!showLogo)}
        vb.showLabel.setOnSafeClickListener {setShowLogo(!showLogo)}
        vb.secondLogoToggle.setOnSafeClickListener {setShowSecondLogo(!showSecondLogo)}
        vb.secondLogoLabel.setOnSafeClickListener {setShowSecondLogo(!showSecondLogo)}
        vb.fullNameLabel.setOnSafeClickListener {setShowFullName(!showFullName)}
        vb.fullNameToggle.setOnSafeClickListener {setShowFullName(!showFullName)}
        updateVisibility()
        vb.cancel.setOnSafeClickListener { dismiss() }

        // All three values are written, even ones that did not change, before the listener is told
        // and the dialog closes.
        vb.save.setOnSafeClickListener {
            GlobalPreferenceManager.isShowLogo.value = showLogo
            GlobalPreferenceManager.isShowSecondStockLogo.value = showSecondLogo
            GlobalPreferenceManager.showExtendedNameAsTitle.value = showFullName
            listener?.saved()
            dismiss()
        }
    }

    private fun updateVisibility(){
        vb.showToggle.setImageResource(if (showLogo) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        vb.secondLogoToggle.setImageResource(if (showSecondLogo) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        vb.fullNameToggle.setImageResource(if (showFullName) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        vb.fullNameDescription.setText(if (showFullName) R.string.pref_extended_symbol_name else R.string.pref_symbol_id)
        vb.secondLogoGroup.visibility = if (showLogo) View.VISIBLE else View.GONE
        // A second-logo change counts only while showLogo is on, because its group is hidden
        // otherwise. Example: with all three starting false, turning the logo on, turning the
        // second logo on, then turning the logo off again gives showLogo equal to its old value
        // and the full-name check false, so Save is disabled.
        vb.save.isEnabled = (showLogo != prevShowLogo || (showLogo && prevShowSecondLogo != showSecondLogo) || showFullName != prevShowFullName)
    }
    //#endregion

    fun setListener(listener: SaveListener): LogoSettingsDialog {
        // Returns this so a caller can chain it before show.
        this.listener = listener
        return this
    }

    fun show(manager: FragmentManager?) {
        // A null manager is ignored and nothing is shown.
        if (manager != null) show(manager, "LogoSettingsDlg")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    //#region Members
    private var listener: SaveListener? = null
    //#endregion
}
