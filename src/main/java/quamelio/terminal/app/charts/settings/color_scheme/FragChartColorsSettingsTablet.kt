/*
 * Tablet variant that shows the color picker inline in containerChartColor instead of as a dialog,
 * and picks base themes from the options menu. Opening a color makes it the adapter's selected
 * item, which hides save. Back, or the picker's close, first clears that selection and empties the
 * container; a back with nothing selected goes to fData.onBackFragment. The fragment registers
 * itself as fData.listener, so the parent's save and cancel call close, which runs onBackPressed.
 */
package quamelio.terminal.app.charts.settings.color_scheme

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.app.charts.colors.ColorPickerFragment
import quamelio.terminal.app.settings.theme.ColorItem
import quamelio.terminal.app.settings.theme.OnColorChangedListener

class FragChartColorsSettingsTablet : FragChartColorsSettings(), ColorPickerData.CloseListener
{
    // Set in initHolder and used with !!, so initHolder must run before any picker is opened or
    // closed.
    private var container: LinearLayout? = null

    override fun hasOptionsMenuCompat() = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.chart_cheme_colors, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        return when(item.itemId)
        {
            R.id.color_picker ->
            {
                chooseDefColor()
                true
            }
            else -> false
        }

    }

    override fun openColorDialog(item: ColorItem)
    {
        setSelectedItem(item)

        val fragment = ColorPickerFragment()

        val listener = object : OnColorChangedListener
        {
            override fun colorChanged(color: Int)
            {
                item.color = color
                fBinder.adapter.notifyDataSetChanged()
            }
        }
        // The close callback runs onBackPressed, which clears the selection and removes the
        // picker; the color is passed twice, each with full alpha forced.
        fragment.setData(ColorPickerData(listener, { onBackPressed() }, item.color or -0x1000000, item.color or -0x1000000))

        val transaction = childFragmentManager.beginTransaction()
        // replace keeps at most one picker fragment in the container.
        transaction.replace(R.id.containerChartColor,fragment)
        transaction.commit()
    }

    override fun initHolder(view: View)
    {
        super.initHolder(view)

        container = view.findViewById(R.id.containerChartColor)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreatedEx(view, savedInstanceState)

        // Replaces any listener stored earlier, so save and cancel from the parent end in close
        // below.
        fData.listener = this
    }


    override fun close()
    {
        onBackPressed()
    }

    override fun choosedDefColor(item: Any, position: Int)
    {
        // The selection and the inline picker are dropped before the list is reset to the chosen
        // base theme.
        fBinder.adapter.selectedItem = null
        container!!.removeAllViews()

        super.choosedDefColor(item, position)
    }

    fun setSelectedItem(selectedItem: ColorItem?)
    {
        fBinder.adapter.selectedItem = selectedItem
        // Refreshes save visibility, so save reappears once the selection is cleared.
        fBinder.updateButtons()
    }

    override fun onBackPressed(): Boolean
    {
        // Every path returns true, so with no selection and no back fragment a back press is
        // consumed and nothing happens.
        when
        {
            fBinder.adapter.hasSelectedItem() ->
            {
                setSelectedItem(null)
                container!!.removeAllViews()
            }
            fData.onBackFragment != null -> activateFragment(fData.onBackFragment!!, true)
        }

        return true
    }

}
