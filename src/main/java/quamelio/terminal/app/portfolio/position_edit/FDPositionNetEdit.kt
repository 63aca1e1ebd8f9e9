/*
 * Holds the state for the net-position edit window: the position report, its side, symbol
 * formatter, cross rate, input price, P/L values and a subscription flag. position is the stored
 * report, which is set by setData, by setPositionReport or directly from outside. positionReport
 * is looked up live from trade data by the stored position's symbol id. renewPositionReport copies
 * that live report into position and refreshes the derived side, formatter and cross rate.
 */
package quamelio.terminal.app.portfolio.position_edit

import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.format.NumericFormatter

class FDPositionNetEdit(connection: ConnectionObject): FragmentData(connection) {
    var position: PositionReport? = null
    var prevTick: Tick? = null
    var symbolFormatter: NumericFormatter? = null
    var cr: CrossRate? = null
    private var dPrice: TTDecimal = TTDecimal.ZERO
    var grossPL = TTDecimal.ZERO
    var netPL = TTDecimal.ZERO
    var netPlPercent = TTDecimal.ZERO

    private var exclusiveSubscription = false

    fun setData(positionReport: PositionReport, exclusiveSubscription: Boolean
                , onBack: FragmentType) {
        setPositionReport(positionReport)
        this.exclusiveSubscription = exclusiveSubscription
        onBackFragment = onBack
    }

    fun setPositionReport(execReport: PositionReport) {
        position = execReport
        // The side comes from isLong and can only be changed through this method.
        isSideBuy = execReport.isLong
        symbolFormatter = execReport.symbol?.formatter
        cr = connectionOData?.crossRates?.getCrossRateBySymbolID(execReport.symbolID)
    }

    var isSideBuy = false
        private set

    /**
     * A public view of dPrice, which both TP/SL getters read.
     */
    var price: TTDecimal
        get() = dPrice
        set(value) { dPrice = value }

    /**
     * Returns null when there is no position. Otherwise the take profit is computed from dPrice,
     * which is ZERO until set.
     */
    fun getTpByMode(): TTDecimal? { return SlTp.getTakeProfitByMode(dPrice, position ?: return null) }

    fun getSlByMode(): TTDecimal? { return SlTp.getStopLossByMode(dPrice, position ?: return null) }

    fun isExclusiveSubscription(): Boolean = exclusiveSubscription

    val symbol: Symbol?
        get() = position?.symbol

    /**
     * The lookup uses the stored position's symbol id, so with no position the id passed is null.
     * The stored values are left alone when nothing is returned.
     */
    fun renewPositionReport() {
        connectionOData?.tradeData?.getNetPositionReport(symbol?.id)?.let {
            setPositionReport(it)
        }
    }

    /**
     * Queried again on every read, so two reads can return different reports. This value is not
     * cached anywhere.
     */
    val positionReport: PositionReport?
        get() = connectionOData?.tradeData?.getNetPositionReport(symbol?.id)

}
