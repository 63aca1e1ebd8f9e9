/*
 * Binds the color scheme screen. init sets up the recycler view with a divider, a linear layout
 * and a ColorsAdapter over fData.colorsStored, and updateButtons shows or hides the save button
 * from the adapter's selection; update does nothing.
 */
package quamelio.terminal.app.charts.settings.color_scheme

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.theme.ColorsAdapter
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider
import quamelio.terminal.common.provider.type.WindowBinder

class FBChartColorsSettings(fragment: FragChartColorsSettings): WindowBinder<FragChartColorsSettings,FDChartColorSettings>(fragment)
{
    /**
     * The fragments read fBinder.adapter, so any access before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ColorsAdapter

    override fun update()
    {
    }

    override fun init(savedInstanceState: Bundle?)
    {
        fragment.vb.colorsRecyclerView.addItemDecoration(SimpleListDivider(activity, fragment.resources.getDimension(R.dimen.space_padding_top_less)))
        fragment.vb.colorsRecyclerView.layoutManager = LinearLayoutManager(activity)

        // colorsStored must be set before init, or the !! throws.
        adapter = ColorsAdapter(fData.colorsStored!!, fragment)
        fragment.vb.colorsRecyclerView.adapter = adapter
    }

    fun updateButtons()
    {
        // Save is hidden while an item is selected, for example while the tablet screen shows the
        // inline picker for it.
        fragment.vb.saveButton.visibility = if(adapter.hasSelectedItem()) View.GONE else View.VISIBLE
    }
}
