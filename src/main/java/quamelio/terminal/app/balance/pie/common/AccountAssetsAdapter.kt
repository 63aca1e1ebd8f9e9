/*
 * Shows each pie entry as a list row with its label, symbol image, percent share and formatted
 * amount, tinted with a chart color. Shares are read from the percents map by entry label and
 * amounts from valueTTD. An error on that value replaces both the share and the amount. Tapping a
 * row passes its position to the listener's setSlice.
 */
package quamelio.terminal.app.balance.pie.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.data.PieEntry

import fxopen.mobile.trader.R

import java.math.BigDecimal
import java.math.RoundingMode

import dradanex.quamelio.terminal.databinding.BalancePieChartItemBinding

import quamelio.terminal.app.balance.pie.OnItemClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages

class AccountAssetsAdapter(
    val assetsList: ArrayList<PieEntry>,
    val colorList: ArrayList<Int>,
    val percents: HashMap<String, TTDecimal>, var currency: String,
    val listener: OnItemClickListener
) :
    RecyclerView.Adapter<AccountAssetsAdapter.ColorAssetHolder>() {
    class ColorAssetHolder(vb: BalancePieChartItemBinding) : RecyclerView.ViewHolder(vb.root) {
        val container = vb.container
        val labelAsset = vb.labelAsset
        val logoAsset = vb.logoAsset
        val percent = vb.percent
        val value = vb.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorAssetHolder {
        val vb = BalancePieChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorAssetHolder(vb)
    }

    override fun getItemCount(): Int {
        return assetsList.size
    }

    override fun onBindViewHolder(holder: ColorAssetHolder, position: Int) {
        val item = assetsList[position]
        holder.labelAsset.text = item.label
        val con = MultiConnectionManager.appOrAnyConnection
        setSymbolImages(con, item.label, holder.logoAsset)
        // The share for this label is rounded to two places, half up; a label missing from
        // percents leaves it null, and the row then shows 0%.
        val bd = percents.get<String, TTDecimal>(item.label)?.value?.setScale(2, RoundingMode.HALF_UP)
        // A share that rounds to zero, such as 0.004, reads "< 0.01" with a non-breaking space
        // instead of 0.00.
        val percent = item.valueTTD.error ?: "${bd?.let { if (bd.compareTo(BigDecimal.ZERO) == 0) "<${FxAppHelper.NBSP}0.01" else it.toPlainString() } ?: "0"}%"
        holder.percent.text = percent
        holder.itemView.setOnSafeClickListener { listener.setSlice(position) }
        // Colors repeat when there are more entries than colors, so position 5 with 4 colors takes
        // color 1; colorList must not be empty.
        holder.container.color = colorList[position % colorList.size]
        holder.value?.run {
            // The formatter is picked from the current connection's cd and this adapter's
            // currency, and the empty suffix keeps the currency code out of the text.
            text = if (item.valueTTD.error != null) theString(R.string.ui_empty) else Formatters.getByCurrency(con?.cd, currency).formatValue(item.valueTTD, "")
            minTextSize = 8f
        }
    }
}
