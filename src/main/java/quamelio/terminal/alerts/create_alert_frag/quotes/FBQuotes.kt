/*
 * Binds the quote-alert fragment's numeric price field to its FDQuotes data. init sets up the
 * field and its refresh check. putTick pushes live bid and ask prices into the field. update fits
 * the field's precision and limits to the selected symbol and refreshes the symbol logos. Bid and
 * ask share one field, so each write replaces the last shown value.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

import android.os.Bundle

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.setSymbolImages

class FBQuotes(fragment: FragQuotes) :
    WindowBinder<FragQuotes, FDQuotes>(fragment), NumericTextView.ButtonClickListener {
    var currentBid: TTDecimal = TTDecimal.ZERO!!;
    var currentAsk: TTDecimal = TTDecimal.ZERO!!;
    override fun init(savedInstanceState: Bundle?) {
        // Starts at 3 decimals with a floor of zero, no upper bound and 0.001 as the third limit.
        // On refresh, checkChangeData runs only when the stored value is neither empty nor the
        // dash placeholder and the alert is being modified.
        fragment.lineValue!!
            .setButtonClickListener(this).setPrecision(3).setMinMax(
                TTDecimal.ZERO,
                null,
                TTDecimal.valueOf(0.001)
            )
            .setValue(TTDecimal.ZERO).setActivity(activity)
            .setOnRefreshListener { if (fData.value!=""&&fData.value!="—") { if(fData.isModify){
                fragment.checkChangeData()
            } } }
    }

    fun putTick(theTick: Tick) {
        // The field is written only when the incoming price differs from the last one stored. If
        // bid and ask both changed in one tick, the ask, written second, is what stays visible.
        if (currentBid!=null&&currentBid.compareTo(theTick.bid) != 0) {
            if(theTick.bid!=null){
                currentBid =theTick.bid!!;
                fragment.lineValue!!.setValue(currentBid);
            }
        }
        if (currentAsk!=null&&currentAsk.compareTo(theTick.ask) != 0) {
            if(theTick.ask!=null){
                currentAsk =theTick.ask!!;
                fragment.lineValue!!.setValue(currentAsk);
            }
        }
    }

    override fun update() {
        updateLogo()
        if(fData.currentSymbol!=null){
            if(fData.typeSymbol.contains("Bid")){
               // The default trade price step is divided by the symbol multiplier at precision
               // plus 2 digits. For example, a 5-digit symbol divides to 7 digits.
               val maxValue: TTDecimal = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(
                    fData.currentSymbol!!.multiplier,fData.currentSymbol!!.precision+2
                )
                fragment.lineValue!!.setPrecision(fData.currentSymbol!!.precision).setMinMax(
               TTDecimal.ZERO,
               null,
               maxValue)
            }
            // A typeSymbol containing both "Bid" and "Ask" runs both branches, which apply the
            // same settings.
            if(fData.typeSymbol.contains("Ask")){
                val maxValue: TTDecimal = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(
                    fData.currentSymbol!!.multiplier,fData.currentSymbol!!.precision+2
                )
                fragment.lineValue!!.setPrecision(fData.currentSymbol!!.precision).setMinMax(
                    TTDecimal.ZERO,
                    null,
                    maxValue)
            }
        }

    }

    private fun updateLogo() {
        setSymbolImages(connection, fData.currentSymbol, fragment.logoFirst, fragment.logoSecond)
    }

    override fun dec() {
    }

    override fun inc() {
    }
}
