/*
 * Draws each pie entry as a vertical bar of fixed height whose colored bottom block matches the
 * entry's share and whose top block fills the rest. The share is read from percents by entry
 * label. The caption, made of the label and the percent, goes above the bar or inside its filled
 * part. A tap passes the position to setSlice.
 */
package quamelio.terminal.app.balance.pie.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.data.PieEntry

import java.math.BigDecimal
import java.math.RoundingMode

import dradanex.quamelio.terminal.databinding.BalanceLineChartBarItemBinding

import quamelio.terminal.app.balance.pie.OnItemClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.setOnSafeClickListener

class AccountAssetsBarAdapter(
    val assetsList: ArrayList<PieEntry>,
    val colorList: ArrayList<Int>,
    val percents: HashMap<String, BigDecimal>,
    var width: Int,
    var height: Int,
    val listener: OnItemClickListener
) :
    RecyclerView.Adapter<AccountAssetsBarAdapter.ColorAssetHolder>() {
    class ColorAssetHolder(vb: BalanceLineChartBarItemBinding) : RecyclerView.ViewHolder(vb.root) {
        val textTop = vb.textTop
        val textBottom = vb.textBottom
        val blockTop = vb.blockTop
        val blockBottom = vb.blockBottom
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorAssetHolder {
        val vb = BalanceLineChartBarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorAssetHolder(vb)
    }

    override fun getItemCount(): Int {
        return assetsList.size
    }

    override fun onBindViewHolder(holder: ColorAssetHolder, position: Int) {
        // Entries without a label are skipped, and nothing in the row is rebound.
        val item = assetsList[position].label
        item?.apply {
            // Colors are indexed without wrapping, so colorList needs an entry for every position.
            holder.blockBottom.setBackgroundColor(colorList[position])
            val bd = percents.get<String, BigDecimal>(item)?.setScale(2, RoundingMode.HALF_UP)
            val percent = bd?.let { if (bd.compareTo(BigDecimal.ZERO) == 0) "<${FxAppHelper.NBSP}0.01" else bd.setScale(2, RoundingMode.HALF_UP).toPlainString() } ?: "0"
            // Large shares put the caption inside the filled bottom block
            if (bd?.compareTo(BigDecimal(50))?:0>0) {
                // Only shares over 50 reach this branch. Exactly 50 or a missing share keeps the
                // caption on top, because the null case compares as 0.
                holder.textTop.text = ""
                holder.textBottom.text = "${item} ${percent}%"
            } else {
                holder.textTop.text = "${item} ${percent}%"
                holder.textBottom.text = ""
            }
            val padding = 2.dp()
            // Both blocks split the height minus the padding. With a height of 102, padding of 2
            // and a 25% share, the top gets 100 × 75 / 100 = 75 and the bottom gets 25 + 2 = 27,
            // which fills 102.
            holder.blockTop.layoutParams.height = ((height-padding) * (100.0 - (bd?.toFloat() ?: .0f)) / 100.0f).toInt()
            // The padding is always added, so a zero or missing share still leaves a thin colored
            // block at the bottom.
            holder.blockBottom.layoutParams.height = ((height-padding) * (bd?.toFloat() ?: .0f) / 100.0).toInt()+padding
            holder.itemView.setOnSafeClickListener { listener.setSlice(position) }
            holder.itemView.layoutParams.width = width
        }
    }
}
