/*
 * Lists each pie entry as a row with a color swatch, label, symbol image, amount with its currency
 * and percent share. Shares are read from percents by entry label. An error on the entry's
 * valueTTD replaces the share and turns the amount into an empty marker. The file also declares
 * valueTTD, which this adapter and AccountAssetsAdapter both read. It uses the entry's data when
 * that is a TTDecimal and otherwise converts the chart's float value.
 */
package quamelio.terminal.app.balance.pie.common

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.data.PieEntry

import fxopen.mobile.trader.R

import java.math.BigDecimal
import java.math.RoundingMode

import dradanex.quamelio.terminal.databinding.BalanceLineChartLineItemBinding

import quamelio.terminal.app.balance.pie.OnItemClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages

class AccountAssetsLineAdapter(
    val assetsList: ArrayList<PieEntry>,
    val colorList: ArrayList<Int>,
    val percents: HashMap<String, BigDecimal>,
    val listener: OnItemClickListener, var curr: String, var height: Int
) :
    RecyclerView.Adapter<AccountAssetsLineAdapter.ColorAssetHolder>() {
    class ColorAssetHolder(vb: BalanceLineChartLineItemBinding) : RecyclerView.ViewHolder(vb.root) {
        val color = vb.color
        val labelAsset = vb.labelAsset
        val labelAssetDescription = vb.labelAssetDescription
        val logoAsset = vb.logoAsset
        val percent = vb.percent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorAssetHolder {
        val vb = BalanceLineChartLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorAssetHolder(vb)
    }

    override fun getItemCount(): Int {
        return assetsList.size
    }

    override fun onBindViewHolder(holder: ColorAssetHolder, position: Int) {
        val item = assetsList[position]
        val con = MultiConnectionManager.appOrAnyConnection
        // No wrapping here, so colorList needs an entry for every position.
        holder.color.setBackgroundColor(colorList[position])
        holder.labelAsset.text = assetsList[position].label
        // On error the amount becomes the empty marker followed by curr. Otherwise curr is passed
        // as the suffix, while the pie list adapter passes an empty one.
        holder.labelAssetDescription.text = assetsList[position].valueTTD.error?.let { "${theString(R.string.ui_empty)} $curr" } ?: Formatters.getByCurrency(con?.cd, curr).formatValue(assetsList[position].valueTTD, curr)
        setSymbolImages(con, assetsList[position].label, holder.logoAsset)
        val bd = percents.get<String, BigDecimal>(assetsList[position].label)?.setScale(2, RoundingMode.HALF_UP)
        // The rounding matches the other adapters: a share rounding to 0.00 reads "< 0.01", a
        // missing share reads 0%, and an error text takes the place of either.
        val percent = assetsList[position].valueTTD.error ?: "${bd?.let { if (bd.compareTo(BigDecimal.ZERO) == 0) "<${FxAppHelper.NBSP}0.01" else bd.setScale(2, RoundingMode.HALF_UP).toPlainString() } ?: "0"}%"
        holder.percent.text = percent
        // The position is captured at bind time and given to setSlice when the row is tapped.
        holder.itemView.setOnSafeClickListener { listener.setSlice(position) }
    }
}

// The entry's TTDecimal stored in data, or its plain value otherwise
val PieEntry.valueTTD: TTDecimal
    get() = (data as? TTDecimal) ?: TTDecimal.valueOf(value)
