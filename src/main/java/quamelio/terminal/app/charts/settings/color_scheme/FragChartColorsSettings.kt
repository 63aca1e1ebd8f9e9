/*
 * Fragment where the user edits a list of chart scheme colors and saves them. onClick handles the
 * save, cancel and theme-picker ids. Save writes the adapter's colors as a string, either into the
 * bridge's style and then notifies it, or, with no bridge, into the main chart scheme preference
 * while setting the theme preference to "custom"; it then closes through fData.listener.
 * chooseDefColor offers three base themes and resets the list by the chosen position, and
 * openColorDialog shows a picker whose changes are written straight into the item. The tablet
 * subclass overrides these steps to show the picker inline.
 */
package quamelio.terminal.app.charts.settings.color_scheme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.ColorsSelectFragBinding
import quamelio.terminal.app.charts.colors.ColorPickerDialog
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.app.settings.theme.ColorItem
import quamelio.terminal.app.settings.theme.OnColorChangedListener
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.common.listable.IListable

open class FragChartColorsSettings():
    TTFragment<FDChartColorSettings,FBChartColorsSettings>(),
    View.OnClickListener,
    OpenDialogListener
{
    // The cast works only after onCreateView has assigned _vb with this binding type.
    val vb: ColorsSelectFragBinding get() = _vb as ColorsSelectFragBinding
    override val fragmentType = FragmentType.FRAG_CHART_COLORS_SETTINGS

    override fun createBinder() = FBChartColorsSettings(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _vb = ColorsSelectFragBinding.inflate(inflater, container, false)

        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreatedEx(view, savedInstanceState)

        // Only the save button is wired here; its clicks reach onClick through this fragment.
        vb.saveButton.setOnClickListener(this)
    }


    override fun onClick(v: View)
    {
        when(v.id)
        {
            R.id.color_picker -> chooseDefColor()
            R.id.saveButton -> {
                // A bridge takes priority over prefColors, and when both are null, nothing is
                // saved but the listener still closes the screen.
                val bridge = fData.bridge
                if(bridge != null)
                {
                    bridge.style.schemeColors.value = SchemeColorsUtils.getStringFromColors(fBinder.adapter.getColors())
                    bridge.notifyColorsChanged()
                }
                else
                {
                    val prefColors = fData.prefColors
                    if(prefColors != null)
                    {
                        // connection and its cda must be non-null here, or the !! throws.
                        connection!!.cda!!.mainChartsPreferenceManager.schemeColors.value = SchemeColorsUtils.getStringFromColors(fBinder.adapter.getColors())
                        prefColors.preference?.value = "custom"
                    }
                }

                // Closing runs even when nothing was saved, and a null listener makes save a no-op
                // after writing.
                fData.listener?.close()
            }
            R.id.cancelButton -> fData.listener?.close()
        }
    }

    fun chooseDefColor()
    {
        // The order matters, because the list position is passed on to updateListByBase: 0 is
        // green and red, 1 is black on white, and 2 is green on black.
        val themeList = arrayOf(getString(R.string.ui_green_and_red_theme), getString(R.string.ui_black_on_white_theme), getString(R.string.ui_green_on_black_theme))

        // When the fragment is not added, no dialog is shown and nothing changes.
        if(isAdded)
        {
            AlertManager.getAlertListDlg(themeList, -1).setTitle(R.string.pref_chart_theme_title).setListener(object : AlertList.OnListItemClickListener<IListable>
            {
                override fun cancel()
                {
                }

                override fun done(item: IListable, position: Int)
                {
                    choosedDefColor(item, position)
                }
            }).show(fragMgr)
        }
    }

    // This method is open so that the tablet variant can clear its selection and picker before the
    // list is reset.
    open fun choosedDefColor(item: Any, position: Int)
    {
        fBinder.adapter.updateListByBase(position)
    }

    override fun openColorDialog(item: ColorItem)
    {
        if(isAdded)
        {
            val changedListener = object : OnColorChangedListener
            {
                override fun colorChanged(color: Int)
                {
                    item.color = color
                    // The whole list is redrawn, because only the item object was changed, not its
                    // position.
                    fBinder.adapter.notifyDataSetChanged()
                }
            }

            // OR with -0x1000000 (0xFF000000) forces full alpha, e.g. 0x00336699 opens as
            // 0xFF336699.
            val dialog = ColorPickerDialog.newInstance(changedListener, item.color or -0x1000000)
            dialog.show(fragMgr!!, "ColorPickerFragment")
        }
    }

    // Left empty; the tablet variant calls super and then finds its picker container.
    override fun initHolder(view: View)
    {

    }
}
