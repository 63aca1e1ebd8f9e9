/*
 * RecyclerView adapter that lists ColorItem rows built from a flat color array. It tracks one
 * highlighted row. Tapping a row's color line hands that row to the OpenDialogListener. getColors
 * writes each row's color back into the array.
 */
package quamelio.terminal.app.settings.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.settings.color_scheme.OpenDialogListener
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal5.helper.setOnSafeClickListener

class ColorsAdapter(private var colorBase: IntArray = IntArray(SchemeColorsUtils.COLORS_COUNT),
                    private val listener: OpenDialogListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var selectedItem: ColorItem? = null
    /**
     * Built once from the constructor array; updateListByBase replaces its contents in place.
     */
    internal val colors = SchemeColorsUtils.getColorItems(colorBase)
    private val show = hashSetOf<ColorItem.ChartTypeStyle>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val colorItem = inflater.inflate(R.layout.color_item, parent, false)
        return ItemHolder(colorItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).run {
            val item = getItem(position)

            // Row taps are set to do nothing, so only the color line reacts.
            itemView.setOnSafeClickListener {  }
            open.isVisible = false
            colorContainer.isVisible = true
            name.setText(item.textId)
            colorLine.setBackgroundResource(R.drawable.bg_selecteable)
            // ColorItem does not override equals, so the highlight follows object identity, not
            // matching values.
            itemView.isSelected = item == selectedItem
            colorRect.setBackgroundColor(item.color)

            colorLine.setOnSafeClickListener { listener.openColorDialog(item) }

        }
    }


    /**
     * Rebuilds the rows from SchemeColorsUtils.getBaseColors and swaps colorBase, so later
     * getColors calls write into the new array.
     */
    fun updateListByBase(index: Int) {
        colors.clear()
        colorBase = SchemeColorsUtils.getBaseColors()
        colors.addAll(SchemeColorsUtils.getColorItems(colorBase))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return colors.size

    }

    private fun getItem(position: Int): ColorItem {
        return colors[position]
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorContainer = itemView.findViewById<View>(R.id.color_container)
        var colorRect: LinearLayout = itemView.findViewById(R.id.color_rectangle)
        var name: TextView = itemView.findViewById(R.id.name)
        var colorLine: LinearLayout = itemView.findViewById(R.id.color_line)
        var open: ImageView = itemView.findViewById(R.id.open)
    }

    /**
     * Spreads each row's color over all of its indices and returns colorBase itself, not a copy.
     * For example, a row with ID [3, 7] and color C sets colorBase[3] and colorBase[7] to C. When
     * rows share an index, the later row in the list wins.
     */
    fun getColors(): IntArray {
        colors.forEach { item ->
            item.ID.forEach {
                colorBase[it] = item.color
            }
        }
        return colorBase
    }

    /**
     * Rebinds every row, so the old highlight clears and the new one shows.
     */
    fun setSelectedItem(selectedItem: ColorItem?) {
        this.selectedItem = selectedItem
        notifyDataSetChanged()
    }

    fun hasSelectedItem() = selectedItem != null
}
