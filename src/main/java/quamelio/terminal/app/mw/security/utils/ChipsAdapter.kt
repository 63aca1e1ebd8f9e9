/*
 * RecyclerView adapter that shows a removable row of filter chips, backed by a mutable list it
 * shares with the caller and edits in place. Tapping a chip or its cross reports that chip to the
 * listener and then removes it through update without a reset. Called with the default reset,
 * update acts as a toggle: adding a chip replaces all others, and a list left empty falls back to
 * ALL. Every change redraws the whole list.
 */
package quamelio.terminal.app.mw.security.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.IChipBinding
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class ChipsAdapter(val list: ArrayList<Chip>, val listener: OnItemClickListener<Chip>) : RecyclerView.Adapter<ChipsAdapter.ChipHolder>() {

    enum class Chip(private val textRes: Int) {
        ALL(R.string.ui_all_symbols),
        SELECTED(R.string.ui_favorites_symbols),
        PORTFOLIO(R.string.app_portfolio_title);

        val text get() = theString(textRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(IChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {

        holder.text.text = list[position].text

        // Tapping anywhere on the row goes through the cross button, so both gestures run the same
        // report-then-remove path.
        holder.itemView.setOnSafeClickListener {
            holder.cross.callOnClick()
        }

        holder.cross.setOnSafeClickListener {
            // The listener is called first, so it sees the chip while the list still holds it.
            listener.onItemClick(list[position])
            update(list[position], false)
        }
    }

    /**
     * For example, with reset on and a list of [SELECTED], update(PORTFOLIO) finds nothing to
     * remove, clears the list and adds the chip, giving [PORTFOLIO]. Calling it again removes
     * PORTFOLIO, and the empty list becomes [ALL]. With reset off, removing the last chip leaves
     * the list empty.
     */
    fun update(chip: Chip, reset: Boolean = true) {

        if (!list.remove(chip)) {
            if (reset) list.clear()
            list.add(chip)
        }

        if (reset && list.isEmpty()) {
            list.add(Chip.ALL)
        }
        notifyDataSetChanged()
    }

    fun hasChip() = list.count() > 0

    class ChipHolder(vb: IChipBinding) : RecyclerView.ViewHolder(vb.root) {

        val cross = vb.cross
        val text = vb.text

    }
}
