/*
 * Holds the histogram state for one market depth row, using index 0 for buy and 1 for sell, which
 * is the reverse of the row view's own arrays. bind pushes this state into a MarketDepthRowView
 * that may be reused for other rows.
 */
package quamelio.terminal.app.trading.utils

import java.io.Serializable

import quamelio.terminal.app.trading.additional_zone.InfoUpdater

class MarketDepthValue : Serializable {
    var maxVolume: DoubleArray
    var partVolume: DoubleArray
    var updaters: Array<InfoUpdater?>

    init {
        updaters = arrayOfNulls(2)
        maxVolume = DoubleArray(2)
        partVolume = DoubleArray(2)
    }

    fun setMax(max: Double, isBuy: Boolean) {
        maxVolume[getIndex(isBuy)] = max
    }

    fun setUpdater(updater: InfoUpdater?, isBuy: Boolean) {
        updaters[getIndex(isBuy)] = updater
    }

    /**
     * A side without an updater is left untouched. For each side that has one, the stored part is
     * restored without animation. The notifier then writes later parts back into partVolume, so
     * the next bind resumes from them. setMax runs after setInfo.
     */
    fun bind(view: MarketDepthRowView, isSellTrade: Boolean, isBuyTrade: Boolean) {
        if (updaters[0] != null) {
            view.buy?.setPartWithoutAnimation(partVolume[0])
            view.buy?.notifier = (object : HistogramFill.ValueNotifier {
                override fun notifyPart(value: Double) {
                    partVolume[0] = value
                }
            })
            updaters[0]?.setInfo(view)
            view.buy?.setMax(maxVolume[0], true)
        }

        if (updaters[1] != null) {
            view.sell?.setPartWithoutAnimation(partVolume[1])
            view.sell?.notifier = (object : HistogramFill.ValueNotifier {
                override fun notifyPart(value: Double) {
                    partVolume[1] = value
                }
            })
            updaters[1]?.setInfo(view)
            view.sell?.setMax(maxVolume[1], true)
        }
        view.setBuyTraded(isBuyTrade)
        view.setSellTraded(isSellTrade)
    }

    private fun getIndex(isBuy: Boolean): Int {
        return if (isBuy) {
            0
        } else {
            1
        }
    }
}
