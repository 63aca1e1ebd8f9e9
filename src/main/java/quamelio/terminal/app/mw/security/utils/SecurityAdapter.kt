/*
 * ArrayAdapter that lists symbol properties from a shared list, narrowed by the chip set given to
 * setVisibility. SELECTED keeps only visible items and PORTFOLIO keeps only marked-or-sale-marked
 * ones. getCount and getItem run the same filters, so positions index the filtered view and not
 * the backing list. Each row's toggle switches an item's visibility, fixes up display indices and
 * then asks the listener to refresh.
 */
package quamelio.terminal.app.mw.security.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.ToggleButton
import fxopen.mobile.trader.R
import quamelio.terminal.app.mw.security.utils.ChipsAdapter.Chip
import quamelio.terminal.common.ui.DisableConstraintLayout
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.tts.data.symbols.SymProp

class SecurityAdapter(
    context: Context,
    val symbolsProperties: ArrayList<SymProp>,
    private val listener: UpdateStates,
    private val co: ConnectionObject
) : ArrayAdapter<SymProp>(context, R.layout.symbols_security_item, symbolsProperties) {

    /**
     * With an empty list or ALL alone, no filter applies and every item is listed, because ALL is
     * never checked.
     */
    private var type = ArrayList<Chip>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled row is rebound in place, so every field below is set on each call and none is
        // left over from an earlier item.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.symbols_security_item, null)
        val item = getItem(position)

        if (item != null) {
            with(row) {

                findViewById<View>(R.id.mark)?.visibility =
                    when (item.isMarked(co)) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }

                findViewById<TextView>(R.id.name)?.text =
                    item.title


                findViewById<TextView>(R.id.description)?.text =
                    item.description

                setSymbolImages(
                    co, item.symbol,
                    findViewById(R.id.asset_image_first),
                    findViewById(R.id.asset_image_second)
                )

                findViewById<ToggleButton>(R.id.toggle).run {
                    isChecked = item.isVisible()
                    // The item is fetched again on click because the filter may have changed since
                    // the row was bound.
                    setOnSafeClickListener {
                        getItem(position)?.let {
                            if (it.isVisible()) {
                                it.visible = false
                                // Reindexing runs after visible is cleared, so the hidden item is
                                // left out and later visible items move down one. For example,
                                // visible indices 0, 1, 2 with index 1 hidden become 0, 1. Showing
                                // an item again does not touch its index.
                                reindexVisible(it.index)
                                it.index = Int.MAX_VALUE
                            } else {
                                it.visible = true
                            }
                            listener.updateData()
                        }
                    }
                }

                // The row is disabled when the symbol has trading turned off, or when the account
                // is gross or cash and the symbol is close-only.
                findViewById<DisableConstraintLayout>(R.id.row_item_body)?.disable = item.symbol.let {
                    !it.tradeEnabled || ((co.isGrossAccountType || co.isCashAccountType) && it.closeOnly)
                }

            }
        }

        return row
    }

    fun getVisibleCount() = symbolsProperties.filter { it.isVisible() }.size

    /**
     * Only visible items whose index is strictly greater than start are decremented, which closes
     * the gap left by the item at start.
     */
    fun reindexVisible(start: Int) {
        symbolsProperties.filter { it.isVisible() }.forEach {
            if (it.index > start) {
                it.index--
            }
        }
    }

    override fun getCount(): Int {
        var result = symbolsProperties.toList()
        if (type.contains(Chip.SELECTED)) result = result.filter { it.isVisible() }
        if (type.contains(Chip.PORTFOLIO)) result = result.filter { it.isMarkedOrSaleMarked(co) }
        return result.size
    }

    /**
     * Counts the visible items inside the current filter. When SELECTED is active, the last filter
     * changes nothing and the result equals getCount.
     */
    fun getCountVisible(): Int {
        var result = symbolsProperties.toList()
        if (type.contains(Chip.SELECTED)) result = result.filter { it.isVisible() }
        if (type.contains(Chip.PORTFOLIO)) result = result.filter { it.isMarkedOrSaleMarked(co) }
        result = result.filter { it.isVisible() }
        return result.size
    }

    /**
     * Returns true when the filtered list is empty, because all on an empty list is true.
     */
    fun isAllSelected(): Boolean {
        var result = symbolsProperties.toList()
        if (type.contains(Chip.SELECTED)) result = result.filter { it.isVisible() }
        if (type.contains(Chip.PORTFOLIO)) result = result.filter { it.isMarkedOrSaleMarked(co) }
        return result.all { it.isVisible() }
    }

    /**
     * Returns null only when the backing list is empty. Any position must be below getCount(), or
     * the filtered list lookup throws.
     */
    override fun getItem(position: Int): SymProp? {
        if (symbolsProperties.isEmpty()) return null
        var result = symbolsProperties.toList()
        if (type.contains(Chip.SELECTED)) result = result.filter { it.isVisible() }
        if (type.contains(Chip.PORTFOLIO)) result = result.filter { it.isMarkedOrSaleMarked(co) }
        return result[position]
    }

    /**
     * Keeps the caller's list object itself, so later edits to it change filtering. Nothing is
     * refreshed here.
     */
    fun setVisibility(chips: ArrayList<Chip>) {
        this.type = chips
    }

}
