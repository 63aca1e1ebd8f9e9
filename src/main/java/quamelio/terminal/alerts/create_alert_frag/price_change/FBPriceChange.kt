/*
 * Binds the price-change alert screen's minimum price, maximum price and deviation-percent inputs
 * to the shared FDPriceChange state, and keeps the current-price view showing the selected
 * symbol's quote. The listeners set up in init work as a pair. Editing the deviation derives min
 * and max prices around currentPriceOfSelectedSymbol. Hand-editing min or max so it no longer
 * matches those derived prices resets the deviation to zero. update and putTick write the bid or
 * ask into lineCurrentPrice, as typeSymbol picks.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.setSymbolImages

class FBPriceChange(fragment: FragPriceChange): WindowBinder<FragPriceChange, FDPriceChange>(fragment),NumericTextView.ButtonClickListener{
    var currentBid: TTDecimal = TTDecimal.ZERO
    var currentAsk: TTDecimal = TTDecimal.ZERO
    override fun inc() {
    }

    override fun dec() {
    }

    override fun init(savedInstanceState: Bundle?) {
        with(fragment.lineMinPrice!!) {
            setButtonClickListener(this@FBPriceChange).setPrecision(3)
                .setMinMax(TTDecimal.ZERO, null, TTDecimal.valueOf(0.001f)).setValue(TTDecimal.ZERO)
                .setActivity(activity)
                .setOnRefreshListener {
                    // Both sides are rounded to the symbol's precision, so the value the deviation
                    // listener just wrote still matches and keeps the deviation; only a real edit
                    // of the min field clears it.
                    if (fData.deviationMinPrice.round(fData.precisionOfSymbol) != fragment.lineMinPrice!!.getValue().round(fData.precisionOfSymbol))
                        fragment.lineDeviation!!.setValue(TTDecimal.ZERO)

                    // checkChangeData runs only while modifying an alert whose min and max strings
                    // are both non-empty.
                    if (fData.maxPrice != "" && fData.minPrice != "" && fData.isModify)
                        fragment.checkChangeData()
                }
        }

        with(fragment.lineMaxPrice!!) {
            setButtonClickListener(this@FBPriceChange).setPrecision(3)
                .setMinMax(TTDecimal.ZERO, null, TTDecimal.valueOf(0.001f)).setValue(TTDecimal.ZERO)
                .setActivity(activity)
                .setOnRefreshListener {
                    val min = fData.currentPriceOfSelectedSymbol
                    if (!fData.isDeviationHide) {
                        // A max that differs from the derived one clears the deviation and caps
                        // min at one symbol step below the current price.
                        if (fData.deviationMaxPrice.round(fData.precisionOfSymbol) != fragment.lineMaxPrice!!.getValue().round(fData.precisionOfSymbol)) {
                            fragment.lineDeviation!!.setValue(TTDecimal.ZERO)
                            fragment.lineMinPrice!!.setMinMax(
                                TTDecimal.ZERO,
                                min.subtract(fData.stepSymbol),
                                fData.stepSymbol
                            )
                        }
                    }
                    if (fData.maxPrice != "" && fData.minPrice != "" && fData.isModify)
                        fragment.checkChangeData()
                }
        }

        with(fragment.lineDeviation!!) {
            setButtonClickListener(this@FBPriceChange).setAdditionalChar("%").setPrecision(2)
                .setMinMax(
                    TTDecimal.ZERO,
                    TTDecimal.D999_99,
                    TTDecimal.valueOf(0.01)
                ).setValue(TTDecimal.ZERO)
                .setActivity(activity).setChecked(false)
                .setOnRefreshListener {
                    if (!fData.isDeviationHide) {
                        val deviation = fragment.lineDeviation!!.getValue()
                        // A zero deviation leaves the min and max fields as they are.
                        if (deviation != TTDecimal.ZERO) {
                            val currentPrice = fData.currentPriceOfSelectedSymbol
                            // Example: current price 100, deviation 2, precision 2 gives 100*2/100
                            // = 2, so min becomes 98.00 and max 102.00.
                            fData.deviationMinPrice =
                                currentPrice.subtract(currentPrice.multiply(deviation)
                                    .divide(TTDecimal.D100, fData.precisionOfSymbol)).round(fData.precisionOfSymbol)

                            fData.deviationMaxPrice =
                                currentPrice.add(currentPrice.multiply(deviation)
                                    .divide(TTDecimal.D100, fData.precisionOfSymbol)).round(fData.precisionOfSymbol)
                            // Min may go no higher than one step below the current price, and max
                            // no lower than the current price.
                            fragment.lineMinPrice!!.setMinMax(TTDecimal.ZERO, currentPrice.subtract(fData.stepSymbol))
                            fragment.lineMinPrice!!.setValue(fData.deviationMinPrice)

                            fragment.lineMaxPrice!!.setMinMax(currentPrice, null)
                            fragment.lineMaxPrice!!.setValue(fData.deviationMaxPrice)
                        }
                    }
                }
        }
    }

    override fun update() {
        updateLogo()
        // The view stays as it is while no symbol is selected, or when typeSymbol is neither "Bid"
        // nor "Ask".
        if (fData.currentSymbol != null) {
            when (fData.typeSymbol) {
                "Bid" ->{
                    fData.currentSymbol!!.setBidValueView(fragment.lineCurrentPrice)
                }
                "Ask" ->{
                    fData.currentSymbol!!.setAskValueView(fragment.lineCurrentPrice)
                }
            }
        }
    }

    /**
     * A side is redrawn only when the tick brings a non-null price that differs from the cached
     * one, and only the side matching typeSymbol touches the view. Both caches start at zero, so
     * the first non-zero tick always counts as a change.
     */
    fun putTick(theTick: Tick) {
        if (currentBid != null && currentBid.compareTo(theTick.bid)!= 0 && theTick.bid != null) {
            currentBid = theTick.bid!!
            if (fData.typeSymbol == "Bid") fData.currentSymbol!!.setBidValueView(fragment.lineCurrentPrice)
        }
        if (currentAsk != null && currentAsk.compareTo(theTick.ask) != 0 && theTick.ask != null) {
            currentAsk = theTick.ask!!
            if (fData.typeSymbol == "Ask") fData.currentSymbol!!.setAskValueView(fragment.lineCurrentPrice)
        }
    }

    private fun updateLogo() {
        // Shows the two logo images for the current symbol.
        setSymbolImages(connection, fData.currentSymbol,fragment.logoFirst, fragment.logoSecond)
    }
}
