/*
 * Lists candidate target assets from a sorted map of asset id to estimated amount, showing each
 * row's logo, symbol, approximate amount and a selection marker. Row order and every position
 * lookup follow the TreeMap's ascending key order. Tapping a row notifies the listener, stores the
 * id as the selected target and redraws that row's marker. Binding needs the app connection;
 * without it a row is left unbound.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.TreeMap

import dradanex.quamelio.terminal.databinding.ISellAllAssetToBinding

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.setOnSafeClickListener

class AssetsToConvertAdapter(
    var listAssetsToConvert: TreeMap<String, TTDecimal>,
    var connection: ConnectionObject?
) : RecyclerView.Adapter<AssetsToConvertAdapter.AssetsToConvertHolder>() {

    var listener: AssetsToConvertClickListener? = null
    var selectedTargetAssetId: String? = null
    var formatter: NumericFormatter = Formatters.get(8)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetsToConvertHolder =
        AssetsToConvertHolder(
            ISellAllAssetToBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AssetsToConvertHolder, position: Int) {
        val co = MultiConnectionManager.getAppConnection() ?: return
        // The position is mapped to the key at that index in sorted order; an out-of-range
        // position falls back to an empty id with amount zero.
        val convertToAssetId = listAssetsToConvert.keys.elementAtOrNull(position) ?: ""
        val convertToAmount = listAssetsToConvert[convertToAssetId] ?: TTDecimal.ZERO

        // Large amounts use a fixed short format instead of the currency's own precision
        val formatter = if (convertToAmount > TTDecimal.valueOf(10000.0))
            Formatters.get(1)
        else
            co.cd.currencies[convertToAssetId].formatter

        holder.tvSumToConvert.text =
            "≈\u00A0" + formatter.formatMathHistory(convertToAmount)
        holder.tvSymbol.text = convertToAssetId

        // Runs on every bind so that a recycled holder never keeps a previous row's marker; for
        // the selected row it also rewrites the amount text.
        markSelectedItem(convertToAssetId, holder)

        // Only this holder is redrawn here; the row that was selected before changes only when it
        // is bound again.
        holder.clAssetsTo.setOnSafeClickListener {
            listener?.onAssetClick(convertToAssetId)
            selectedTargetAssetId = convertToAssetId
            markSelectedItem(convertToAssetId, holder)
        }
        co.cda.logoManager.setLogoBitmap(convertToAssetId, holder.ivSymbol)
    }


    private fun markSelectedItem(
        convertToAssetId: String,
        holder: AssetsToConvertHolder,
    ) {
        val co = MultiConnectionManager.getAppConnection() ?: return
        // A null selection marks no row, even though the empty fallback id could never equal it.
        if (selectedTargetAssetId != null && convertToAssetId == selectedTargetAssetId) {
            val convertToAmount = listAssetsToConvert[convertToAssetId] ?: TTDecimal.ZERO
            val formatter = if (convertToAmount > TTDecimal.valueOf(10000.0))
                Formatters.get(1)
            else
                co.cd.currencies[selectedTargetAssetId!!].formatter

            holder.tvSumToConvert.text =
                "≈" + formatter.formatMathHistory(convertToAmount)
            holder.lvSelection.visibility = View.VISIBLE
        } else {
            holder.lvSelection.visibility = View.GONE
        }
    }

    /**
     * Returns -1 when nothing is selected or the selected id is no longer a key.
     */
    fun getSelectedItemPosition(): Int = getItemPosition(selectedTargetAssetId)

    fun getItemPosition(assetId: String?): Int {
        if (assetId == null)
            return -1
        return listAssetsToConvert.keys.indexOf(assetId)
    }

    /**
     * False when nothing is selected or when the map has been replaced by one that lacks the
     * selected id.
     */
    fun isSelectedAssetContainsInList(): Boolean {
        val assetId = selectedTargetAssetId ?: return false
        return listAssetsToConvert.containsKey(assetId)
    }

    override fun getItemCount(): Int = listAssetsToConvert.size

    fun setAssetListener(assetClickListener: AssetsToConvertClickListener) {
        listener = assetClickListener
    }

    class AssetsToConvertHolder(vb: ISellAllAssetToBinding) : RecyclerView.ViewHolder(vb.root) {
        var ivSymbol: ImageView = vb.ivSymbol
        var tvSymbol: TextView = vb.tvSymbol
        var lvSelection: View = vb.viewSelectedItem
        var clAssetsTo: ConstraintLayout = vb.clAssetsTo
        var tvSumToConvert: TextView = vb.tvSumToConvert
    }
}
