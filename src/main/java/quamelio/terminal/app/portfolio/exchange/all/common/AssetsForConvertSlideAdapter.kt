/*
 * Lists conversions into one target currency, with each total scaled by a partial percent.
 * updateData must run before any bind, because targetCurrency and targetFormatter are lateinit. It
 * resets the target, keeps only the conversions that are valid for the percent, and refreshes
 * every row. Rows follow the symbol key order of the TreeMap.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.TreeMap

import dradanex.quamelio.terminal.databinding.ISellAllSlideAssetBinding

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Currency
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.appendColored
import quamelio.terminal5.helper.theEmptyString

class AssetsForConvertSlideAdapter(
    var connection: ConnectionObject,
): RecyclerView.Adapter<AssetsForConvertSlideAdapter.AssetsForPartiallyConvertHolder>() {

    class AssetsForPartiallyConvertHolder(
        vb: ISellAllSlideAssetBinding
    ) : RecyclerView.ViewHolder(vb.root) {
        var assetsInfo: TextView = vb.tvAssetsInfo
        var tvSymbol: TextView = vb.tvSymbol
        var tvRate: TextView = vb.tvRate
        var tvTotal: TextView = vb.tvAvailableSum
        var ivSymbol: ImageView = vb.ivSymbol
    }


    /**
     * Holds conversions keyed by symbol. updateData clears it and refills it.
     */
    var list = TreeMap<String, Conversion>()

    /**
     * Until updateData sets it, totals are taken at the full hundred percent.
     */
    var partialPercent: TTDecimal = TTDecimal.HUNDRED
    var targetAssetId: String? = null
    lateinit var targetCurrency: Currency
    lateinit var targetFormatter: NumericFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetsForPartiallyConvertHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ISellAllSlideAssetBinding.inflate(inflater, parent, false)
        return AssetsForPartiallyConvertHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AssetsForPartiallyConvertHolder, position: Int) {
        val connectionObj = MultiConnectionManager.getAppConnection() ?: return
        // If the position has no key, the symbol falls back to "". When no conversion sits under
        // the key, the else branch blanks the row.
        val symbol = list.keys.elementAtOrNull(position) ?: ""
        val conversion = list[symbol]

        if (conversion != null) {
            val totalValue = conversion.getTotalByPartial(partialPercent)
            // Totals above 10000 use the precision-1 formatter instead of the target's precision.
            // For example, 12345.678 goes to Formatters.get(1), while 500 uses targetFormatter.
            val totalValueText = (if (totalValue > TTDecimal.valueOf(10000.0)) Formatters.get(1) else targetFormatter).formatMathHistory(totalValue)

            connectionObj.cda.logoManager.setLogoBitmap(symbol, holder.ivSymbol)

            holder.tvSymbol.text = symbol
            // A zero total shows nothing. Any other total gets the target asset id appended
            // through appendColored.
            holder.tvTotal.text = if (totalValue == TTDecimal.ZERO) theEmptyString else totalValueText.appendColored(targetAssetId)
            holder.assetsInfo.text = conversion.conversionDescription

            // Non-breaking spaces keep the rate text from wrapping
            val nonBreakingSpaceValue: String = conversion.getRateCalcText().toString().replace(" ", "\u00a0")

            holder.tvRate.text = nonBreakingSpaceValue

        } else {
            // This branch hides the icon and clears every text field.
            holder.ivSymbol.visibility = View.INVISIBLE
            holder.tvSymbol.text = symbol
            holder.tvTotal.text = theEmptyString
            holder.assetsInfo.text = theEmptyString
            holder.tvRate.text = theEmptyString
        }
    }

    fun updateData(source: TreeMap<String, Conversion>, partialPercent: TTDecimal, targetCurrencyId: String, co: ConnectionObject) {
        connection = co
        targetAssetId = targetCurrencyId
        targetCurrency = connection.cd.currencies[targetCurrencyId]
        targetFormatter = Formatters.get(targetCurrency.precision)

        // The field must be set before filtering, because the filter below reads
        // this.partialPercent rather than the parameter.
        this.partialPercent = partialPercent

        list.clear()
        // Drops conversions that are not valid at the chosen percent, so getItemCount counts only
        // the valid ones.
        list.putAll(source.filterValues { it.isValid(this.partialPercent) })
        // The whole list may change, so every row is refreshed.
        notifyDataSetChanged()
    }
}
