/*
 * Holds the trades of one date, newest first, with a running total of absolute volumes and a
 * cached largest volume, so headers and histograms need not rescan. Every method that touches the
 * list locks on it, and maxVolume is also guarded by maxVolumeMutex, so getMaxVolume(false) reads
 * it without taking the list lock. add and del keep the totals in step with the list. title turns
 * the contents into header text, with an extra settlement total on landscape phones.
 */
package quamelio.terminal.app.trading.ts.utils

import fxopen.mobile.trader.R

import java.math.BigDecimal
import java.util.Date
import java.util.Locale

import quamelio.terminal.Application
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toTTDecimal

/**
 * The id is the one TradesGroup's adapter keys expand state by; clear resets it to 0.
 */
class TradesGroup(private val symbol: Symbol, val date: Date, groupID: Long)  {
    var id: Long = groupID
        private set
    /**
     * Newest timestamp added so far; add compares each new trade against it.
     */
    private var lastTimestamp: Long = 0
    val list: ArrayList<Trade> = ArrayList()
    /**
     * Sum of absolute volumes, updated only by add, del and clear and never recomputed from the
     * list.
     */
    private var totalVolume: TTDecimal = TTDecimal.ZERO
    private var maxVolume: TTDecimal = TTDecimal.ZERO
    private val maxVolumeMutex = Any()

    fun clear() {
        synchronized(list) {
            list.clear()
            lastTimestamp = 0
            totalVolume = TTDecimal.ZERO
            maxVolume = TTDecimal.ZERO
            id = 0
        }
    }

    val title: String
        get() {
            synchronized(list) {
                // The total of volume times price appears only in the landscape phone format:
                // trades of 2 at 1.5 and 1 at 3 give 6.
                var amount = TTDecimal(BigDecimal.ZERO)

                for (item in list) {
                    amount = amount.add(item.volume.multiply(item.price))
                }

                if (FxAppHelper.isLandscape()&&!FxAppHelper.isTablet())
                    return String.format(
                        Locale.getDefault(),
                        "%1\$s  %2\$s: %3\$s  %4\$s:\u00A0%5\$s\u00A0%6\$s %7\$s\u00A0%8\$s",
                        DateTimeManager.makeDateString(date),
                        theString(R.string.ui_trades),
                        Formatters.get(0).formatValue(list.size.toTTDecimal()),
                        theString(R.string.ui_total),
                        if (Application.isSetShowVolumeInLots()) String.format(
                            "%s\u00A0%s", if (symbol.getVolumeByMode(totalVolume)!!.toDouble().isNaN()) "-"
                            else symbol.getVolumeByMode(totalVolume), theString(R.string.ui_lot)
                        ) else {
                            symbol.getVolumeByMode(totalVolume)
                        },
                        symbol.currencyId,
                        symbol.getQtyText(amount),
                        symbol.settlCurrencyId
                    )
                else
                    return String.format(
                        Locale.getDefault(), "%1\$s  %2\$s:\u00A0%3\$s  %4\$s:\u00A0%5\$s\u00A0%6\$s",
                        DateTimeManager.makeDateString(date),
                        theString(R.string.ui_trades),
                        Formatters.get(0).formatValue(list.size.toTTDecimal()),
                        theString(R.string.ui_total),
                        if (symbol.getVolumeByMode(totalVolume) == null) "-" else symbol.getVolumeText(totalVolume, Application.isSetShowVolumeInLots()),
                        symbol.currencyId
                    )
            }

        }

    /**
     * Keeps the list in descending timestamp order. With [30,20,10] and lastTimestamp 30, adding
     * 25 stops at 20 (index 1) and gives [30,25,20,10]. Adding 40, or a second 30, goes to the
     * front and sets lastTimestamp. After clear, lastTimestamp is 0, so the next trade goes to the
     * front.
     */
    fun add(simpleTick: Trade) {
        synchronized(list)
        {
            if (simpleTick.timestamp < lastTimestamp) {
                var index = 0

                for (i in list) {
                    if (i.timestamp < simpleTick.timestamp)
                        break

                    index++
                }
                list.add(index, simpleTick)
            } else {
                list.add(0, simpleTick)
                lastTimestamp = simpleTick.timestamp
            }

            // The total uses the absolute volume, while the maximum compares the signed volume.
            totalVolume = totalVolume.add(simpleTick.volume.abs())
            synchronized(maxVolumeMutex)
            {
                if (simpleTick.volume.compareTo(maxVolume) > 0)
                    maxVolume = simpleTick.volume
            }
        }
    }

    /**
     * Removal uses Trade.equals. Returns true only when a trade was removed whose volume equalled
     * the cached maximum, after rescanning for the new maximum.
     */
    fun del(simpleTick: Trade): Boolean {
        synchronized(list) {
            var isMaxWillChanged = false
            totalVolume = totalVolume.subtract(simpleTick.volume.abs())
            var result = list.remove(simpleTick)
            if (result && simpleTick.volume.compareTo(maxVolume) == 0) isMaxWillChanged = true
            if (isMaxWillChanged) refindMax()
            return isMaxWillChanged
        }
    }

    fun size(): Int {
        synchronized(list) {
            return list.size
        }
    }

    /**
     * Takes the list lock before the mutex, the same order add uses.
     */
    private fun refindMax(): TTDecimal {
        synchronized(list) {
            synchronized(maxVolumeMutex) {
                maxVolume = TTDecimal.ZERO
                for (trade in list)
                    if (trade.volume.compareTo(maxVolume) > 0) maxVolume = trade.volume
            }
        }
        return maxVolume
    }

    /**
     * With refind true the list is rescanned; otherwise the cached value is read under the mutex
     * only.
     */
    fun getMaxVolume(refind: Boolean): TTDecimal {
        var v: TTDecimal
        v = if (refind) refindMax() else synchronized(maxVolumeMutex) { maxVolume }
        return v
    }

}
