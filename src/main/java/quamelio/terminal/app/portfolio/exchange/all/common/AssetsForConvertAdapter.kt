/*
 * Renders a checkable row for every asset in sourceAssets, in the map's key order, and ticks a row
 * when selectedAssetsConversions holds an entry under that asset's name. Checkbox changes go only
 * to the listener, and this class never writes to either map, so the owner must update
 * selectedAssetsConversions and rebind. Selected assets whose conversion is not valid get a yellow
 * tint.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.util.TreeMap

import dradanex.quamelio.terminal.databinding.ISellAllAssetForExchangeBinding

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

class AssetsForConvertAdapter(
    val sourceAssets: TreeMap<String, Asset> = TreeMap(),
    val selectedAssetsConversions: TreeMap<String, ConversionList> = TreeMap(),
    var listener: AssetsForConvertClickListener? = null,
) : RecyclerView.Adapter<AssetsForConvertAdapter.AssetsForConvertHolder>() {

    class AssetsForConvertHolder(vb: ISellAllAssetForExchangeBinding) : RecyclerView.ViewHolder(vb.root) {
        var assetAvailableSum: TextView = vb.tvAvailableSumm
        var assetLockedSum: TextView = vb.tvLockedSumm

        var tvSymbol: TextView = vb.tvSymbol
        var ivSymbol: ImageView = vb.ivSymbol

        var checkBox: CheckBox = vb.checkBox
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetsForConvertHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ISellAllAssetForExchangeBinding.inflate(inflater, parent, false)
        return AssetsForConvertHolder(binding)
    }

    override fun onBindViewHolder(holder: AssetsForConvertHolder, position: Int) {
        val connection = MultiConnectionManager.getAppConnection() ?: return
        // Positions index the TreeMap values in key order, and the values are copied into a list
        // on every bind. A position past the end leaves the row unbound.
        val asset = sourceAssets.values.toMutableList().getOrNull(position) ?: return

        // The locked line shows only when the locked amount is not zero.
        holder.assetLockedSum.visibility = if(asset.locked != TTDecimal.ZERO) View.VISIBLE else View.GONE
        holder.assetLockedSum.text = orEmpty(theString(R.string.ui_asset_locked_label) + " " + asset.formatter.nonformatValue(asset.locked, null))

        // Selected assets without a valid conversion are highlighted
        val tintColor = theColor(if(selectedAssetsConversions[asset.name]?.hasValid == false) R.color.tt_yellow else R.color.tt1)

        holder.assetAvailableSum.text = orEmpty(asset.formatter.nonformatValue(asset.available, null))
        holder.assetAvailableSum.setTextColor(tintColor)

        holder.tvSymbol.text = asset.name
        holder.tvSymbol.setTextColor(tintColor)

        connection.cda.logoManager.setLogoBitmap(asset.currency.name, holder.ivSymbol)

        // Detaching the old listener first keeps the programmatic isChecked change on a recycled
        // row from firing onAssetClick.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selectedAssetsConversions.containsKey(asset.name)
        // The lambda captures the asset bound at this position, so the callback reports the
        // current row's asset.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            listener?.onAssetClick(asset, isChecked)
        }
    }

    override fun getItemCount(): Int {
        return sourceAssets.values.size
    }

    /**
     * This counts the selection map's entries, so a selected name with no matching source asset
     * still counts.
     */
    val checkedCounter get() = selectedAssetsConversions.size

    fun hasChecked() = checkedCounter > 0

    /**
     * For example, 3 selections among 10 rows gives "3 / 10".
     */
    val checkedOfAllText: CharSequence get() = "$checkedCounter / ${itemCount}"

    fun setAssetListener(assetClickListener: AssetsForConvertClickListener){
        listener = assetClickListener
    }

    /**
     * Maps both null and empty to theEmptyString.
     */
    fun orEmpty(s: String?): String = if (s.isNullOrEmpty()) theEmptyString else s
}
