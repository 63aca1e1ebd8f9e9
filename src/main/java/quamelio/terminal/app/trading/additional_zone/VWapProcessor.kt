package quamelio.terminal.app.trading.additional_zone

import java.math.RoundingMode

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.MarketValue
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.ParentConnectionO

class VWapProcessor(internal var symbol: Symbol?, co: ConnectionObject) : ParentConnectionO(co) {
    private var tick: Tick? = null
    var totalVolumeAsk: TTDecimal = TTDecimal.ZERO
    var totalVolumeBid: TTDecimal = TTDecimal.ZERO
    private var totalWeightAsk: TTDecimal = TTDecimal.ZERO
    private var totalWeightBid: TTDecimal = TTDecimal.ZERO

    init {
        putTick(symbol?.lastTick)
    }

    private val marketValuesAsk: ArrayList<MarketValue>
        get() {
            val marketValues = if (tick != null && symbol != null && connectionOData != null)
                synchronized(tick!!.marketMutex) {
                    connectionOData!!.tradeData.getListWithHidden(symbol!!, false, tick!!.marketAsk)
                }
            else ArrayList()
            return marketValues
        }

    private val marketValuesBid: ArrayList<MarketValue>
        get() {
            val marketValues = if (tick != null && symbol != null && connectionOData != null)
                synchronized(tick!!.marketMutex) {
                    connectionOData!!.tradeData.getListWithHidden(symbol!!, true, tick!!.marketBid)
                }
            else ArrayList()
            return marketValues
        }

    // Setting a tick recalculates the total volumes and weights of both book sides
    private var _tick: Tick?
        get() = this.tick
        set(value) {
            // The field must be set before summing, because the book getters read it rather than
            // the new value.
            tick = value
            totalVolumeAsk = TTDecimal.ZERO
            totalWeightAsk = TTDecimal.ZERO
            totalVolumeBid = TTDecimal.ZERO
            totalWeightBid = TTDecimal.ZERO
            if (value != null) {
                // One lock covers both sides so bid and ask totals come from the same book state;
                // the getters take the same monitor again, which JVM monitors allow.
                synchronized(value.marketMutex) {
                    for (mvValue in marketValuesBid) {
                        totalVolumeBid = totalVolumeBid.add(mvValue.volume)
                        totalWeightBid = totalWeightBid.add(mvValue.volume!!.multiply(mvValue.rate))
                    }

                    for (mvValue in marketValuesAsk) {
                        totalVolumeAsk = totalVolumeAsk.add(mvValue.volume)
                        totalWeightAsk = totalWeightAsk.add(mvValue.volume!!.multiply(mvValue.rate))
                    }
                    if (symbol != null) {
                        // Only the volume totals go through getQtyFullBigDecimal; the weight
                        // totals stay as summed.
                        totalVolumeBid = symbol!!.getQtyFullBigDecimal(totalVolumeBid)!!
                        totalVolumeAsk = symbol!!.getQtyFullBigDecimal(totalVolumeAsk)!!
                    }
                }
            }
        }

    fun putTick(theTick: Tick?) {
        _tick = theTick
    }

    fun hasTick(): Boolean {
        return tick != null
    }

    fun isHas(volume: TTDecimal, isAsk: Boolean): Boolean {
        return volume <= if (isAsk) totalVolumeAsk else totalVolumeBid
    }

    fun getVolumeWeight(volume: TTDecimal, isAsk: Boolean): TTDecimal {
        if (this.tick == null) return TTDecimal.ZERO
        if (symbol == null) return TTDecimal.ZERO
        if (connectionOData == null) return TTDecimal.ZERO

        return synchronized(tick!!.marketMutex) {
            val mvList: ArrayList<MarketValue> =
                if (isAsk) this.marketValuesAsk else this.marketValuesBid
            var weight: TTDecimal? = TTDecimal.ZERO
            var lastRate: TTDecimal? = TTDecimal.ZERO
            var val1 = TTDecimal(volume.value)
            for (mvValue in mvList) {
                lastRate = mvValue.rate
                // Levels are consumed in list order; the level that covers the rest is used only
                // in part. Example: levels 1@10 and 2@20 with volume 2 give 10 + 1*20 = 30.
                if (val1 > mvValue.volume) {
                    weight = weight!!.add(mvValue.volume!!.multiply(mvValue.rate))
                    val1 = val1.subtract(mvValue.volume)
                } else {
                    weight = weight!!.add(mvValue.rate!!.multiply(val1))
                    val1 = TTDecimal.ZERO
                    break
                }
            }

            if (val1 !== TTDecimal.ZERO) weight =
                weight!!.add(val1.multiply(lastRate)) //если volume больше чем объем заявок в стакане
            weight!!
        }
    } //getVolumeWeight()

    fun getAvailableVolume(balance: TTDecimal, isAsk: Boolean): TTDecimal {
        if (this.tick == null) return TTDecimal.ZERO
        if (this.symbol == null) return TTDecimal.ZERO
        if (connectionOData == null) return TTDecimal.ZERO

        return synchronized(tick!!.marketMutex) {
            val mvList: ArrayList<MarketValue> =
                if (isAsk) this.marketValuesAsk else this.marketValuesBid
            var volume: TTDecimal? = TTDecimal.ZERO
            var lastRate: TTDecimal? = TTDecimal.ZERO
            var balanceVal = TTDecimal(balance.value)

            // Each level is bought whole while the balance covers volume times rate.
            for (mvValue in mvList) {
                val mbVal: TTDecimal = mvValue.volume!!.multiply(mvValue.rate)
                if (balanceVal < mbVal) {
                    lastRate = mvValue.rate
                    break
                } else {
                    volume = volume!!.add(mvValue.volume)
                    balanceVal = balanceVal.subtract(mbVal)
                }
            }

            // The remaining balance buys a fraction at the first level it could not fully pay for.
            // Example: levels 1@10 and 2@20 with balance 30 leave 20 after the first level, so the
            // result is 1 + 20/20 = 2.
            volume!!.add(balanceVal.divide(lastRate!!, (symbol!!.precisionLot + 2)))
        }
    }

    fun getTotalVolume(isAsk: Boolean): TTDecimal {
        return if (isAsk) totalVolumeAsk else totalVolumeBid
    }

    fun getWeightedPrice(isAsk: Boolean): TTDecimal {
        return if (isAsk) {
            // An empty side gives zero instead of dividing by zero.
            if (totalVolumeAsk.compareTo(TTDecimal.ZERO) == 0) return TTDecimal.ZERO
            var res: TTDecimal? =
                totalWeightAsk.divide(totalVolumeAsk, symbol!!.precision, RoundingMode.UP)
            if (res?.compareTo(TTDecimal.ZERO) == 0) {
                if (symbol!!.precisionLot + 2 < symbol!!.precision)
                    res = totalWeightAsk.divide(totalVolumeAsk, symbol!!.precision)
            }
            res!!
        } else {
            if (totalVolumeBid.compareTo(TTDecimal.ZERO) == 0) return TTDecimal.ZERO
            var res: TTDecimal? =
                totalWeightBid.divide(totalVolumeBid, symbol!!.precision, RoundingMode.DOWN)
            if (res?.compareTo(TTDecimal.ZERO) == 0) {
                if (symbol!!.precisionLot + 2 < symbol!!.precision)
                    res = totalWeightBid.divide(totalVolumeBid, symbol!!.precision)
            }
            res!!
        }
    }

    fun getWeightedPrice(
        orderVolume: TTDecimal?,
        isAsk: Boolean,
        cutVolume: Boolean
    ): TTDecimal {
        // A null or zero order volume gives zero, since the average would divide by it.
        return if (orderVolume == null || TTDecimal.ZERO.compareTo(orderVolume) == 0) {
            TTDecimal.ZERO
        } else {
            // With cutVolume, an order larger than the book is priced at the average of the whole
            // side.
            if (!isHas(orderVolume, isAsk) && cutVolume) {
                getWeightedPrice(isAsk)
            } else {
                val volWeight = getVolumeWeight(orderVolume, isAsk)
                volWeight.divide(
                    orderVolume,
                    symbol!!.precision,
                    if (isAsk) RoundingMode.UP else RoundingMode.DOWN
                )
            }
        }
    }


    fun setSymbol(newSymbol: Symbol) {
        this.symbol = newSymbol
        // Totals are rebuilt from the new symbol's last tick, so they never mix two symbols.
        putTick(newSymbol.lastTick)
    }
}
