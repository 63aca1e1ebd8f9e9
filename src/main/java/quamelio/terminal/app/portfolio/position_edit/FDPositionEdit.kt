/*
 * Holds the state for editing one position described by an execution report: its id, side, symbol
 * formatter, a cross rate and an input price. setData stores the report, the subscription flag and
 * the back fragment. The TP and SL prices are derived from price by the SlTp helpers.
 * executionReport is looked up again by reportId on every read, so setExecutionReport must run
 * first for any lookup to have an id.
 */
package quamelio.terminal.app.portfolio.position_edit

import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.format.NumericFormatter

class FDPositionEdit(connection: ConnectionObject) : FragmentData(connection) {
    var prevTick: Tick? = null
    var price: TTDecimal? = TTDecimal.ZERO
    var reportId: Long? = null
    var symbolFormatter: NumericFormatter? = null
    private var cr: CrossRate? = null

    // Re-read from the current trade data on every access
    var executionReport: ExecutionReport? = null
        get() {
            // Whatever the lookup returns for reportId, null included, replaces the stored value,
            // so a value written earlier is never returned directly.
            field = connectionOData?.tradeData?.getExecutionReportPosition(reportId)
            return field
        }
        internal set

    var exclusiveSubscription = false

    fun setData(execReport: ExecutionReport, exclusiveSubscription: Boolean
                , onBack: FragmentType) {
        setExecutionReport(execReport)
        this.exclusiveSubscription = exclusiveSubscription
        onBackFragment = onBack
    }

    fun setExecutionReport(executionReport: ExecutionReport) {
        this.executionReport = executionReport
        // The id is taken from orderId, and later reads of executionReport depend on it.
        reportId = executionReport.orderId
        isSideBuy = executionReport.isBuy
        symbolFormatter = executionReport.getSymbol().formatter
        cr = connectionOData?.crossRates?.getCrossRateBySymbolID(executionReport.symbolId)
    }

    var isSideBuy = false
        private set

    val symbol: Symbol?
        get() = executionReport?.getSymbol()

    fun getTPNewPrice(): TTDecimal? {
        // price starts at ZERO until the window sets it, and both results follow whatever
        // executionReport returns at call time.
        return SlTp.getTakeProfitByMode(price, executionReport, null)
    }

    fun getSLNewPrice(): TTDecimal? {
        return SlTp.getStopLossByMode(price, executionReport, null)
    }
}
