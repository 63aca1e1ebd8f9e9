/*
 * Shows a confirmation list of asset conversions. Each row holds the source volume scaled by
 * partialPercent, an arrow, the resulting total in the target currency, and the conversion's rate
 * description. The constructor and updateData both take the target currency and its number
 * formatter from the connection's currency table. updateData refills the same map in place,
 * keeping only conversions that are valid for the new percent, then redraws every row.
 * onBindViewHolder turns a row position into a key by its index in the TreeMap's ascending key
 * order.
 */
package quamelio.terminal.app.portfolio.exchange.all.confirmation.common

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.util.TreeMap

import dradanex.quamelio.terminal.databinding.ISellAllConfirmBinding

import quamelio.terminal.app.portfolio.exchange.all.common.Conversion
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Currency
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.appendColored
import quamelio.terminal5.helper.isLocaleRTL
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

/**
 * The list map is kept by reference, and updateData clears and refills this same object, so any
 * other holder of the map sees the filtered rows.
 */
class ConfirmSellAssetsAdapter(var list: TreeMap<String, Conversion>,
                                var partialPercent: TTDecimal,
                                var targetCurrencyId: String,
                                var connection: ConnectionObject)
                                : RecyclerView.Adapter<ConfirmSellAssetsAdapter.ConfirmSellAssetsHolder>()                                                                    {

    /**
     * Derived from targetCurrencyId; updateData recomputes both fields whenever the target id
     * changes.
     */
    var targetCurrency: Currency
    var targetFormatter: NumericFormatter

    init {
        targetCurrency = connection.cd.currencies[targetCurrencyId]
        targetFormatter = Formatters.get(targetCurrency.precision)
    }

    class ConfirmSellAssetsHolder(vb: ISellAllConfirmBinding) : RecyclerView.ViewHolder(vb.root) {
        var ivSymbol: ImageView = vb.ivSymbol
        var tvAsset: TextView = vb.tvAsset
        var tvRate: TextView = vb.tvRate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmSellAssetsHolder {
        val binding = ISellAllConfirmBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConfirmSellAssetsHolder(binding)
    }

    /**
     * Uses the app connection from MultiConnectionManager for logos and source precision, not the
     * connection field, and leaves the row untouched when there is none.
     */
    override fun onBindViewHolder(holder: ConfirmSellAssetsHolder, position: Int) {
        val connection = MultiConnectionManager.getAppConnection()
        if (null == connection) return
        // A position past the last key yields "", so the lookup misses and the else branch blanks
        // the row.
        val symbol = list.keys.elementAtOrNull(position) ?: ""
        val conversion = list[symbol]
        if (null != conversion) {
            connection.cda.logoManager.setLogoBitmap(symbol, holder.ivSymbol)
            //fromText
            val fromFormatter = Formatters.get(connection.cd.currencies[conversion.fromCurrencyId].precision)
            // The source volume uses its own currency's precision, while the total below uses the
            // cached target formatter.
            val fromText = fromFormatter.formatMathHistory(conversion.getSourceAssetVolume(partialPercent))
                .appendColored(conversion.fromCurrencyId)
            //toText
            val toText = targetFormatter.formatMathHistory(conversion.getTotalByPartial(partialPercent))
                .appendColored(targetCurrencyId)
            //assetText
            val assetText = combineWithOrientation(fromText, toText)
            holder.tvAsset.text = assetText
            //Rate
            holder.tvRate.text = conversion.getRateDescription()
        } else {
            // Blanks the logo and both texts so a recycled holder does not keep the content of an
            // earlier row.
            connection.cda.logoManager.setLogoBitmap("", holder.ivSymbol)
            holder.tvAsset.text = theEmptyString
            holder.tvRate.text = "${theString(R.string.ui_rate_label)} $theEmptyString"
        }
    }

    // Joins both values with an arrow, putting the target first in right-to-left locales
    fun combineWithOrientation(fromValue: SpannableStringBuilder, toValue: SpannableStringBuilder): SpannableStringBuilder =
        if (isLocaleRTL()) toValue.append("\u00a0${FxAppHelper.getArrow()}\u00a0")
            .append(fromValue) else fromValue.append("\u00a0${FxAppHelper.getArrow()}\u00a0").append(toValue)

    /**
     * Equals the map size, which matches the position-to-key lookup in onBindViewHolder.
     */
    override fun getItemCount() = list.size

    fun updateData(source: TreeMap<String, Conversion>, partialPercent: TTDecimal, targetCurrencyId: String, co: ConnectionObject) {
        connection = co
        this.targetCurrencyId = targetCurrencyId
        targetCurrency = co.cd.currencies[targetCurrencyId]
        targetFormatter = Formatters.get(targetCurrency.precision)
        // Must be set before the filter below, because the filter reads this.partialPercent.
        this.partialPercent = partialPercent
        list.clear()
        // Conversions whose isValid is false for the new percent are dropped, so getItemCount
        // shrinks with them.
        this.list.putAll(source.filter {(_, conversion) -> conversion.isValid(this.partialPercent) })
        // A full refresh is used because both the rows and the target formatting may have changed.
        notifyDataSetChanged()
    }
}
