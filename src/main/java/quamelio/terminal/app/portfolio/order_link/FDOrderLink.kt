/*
 * Holds the state behind the order-link screen: the execution report it starts from, an
 * exclusive-subscription flag, an at-price rate and the fragment to return to. setData is the
 * entry point, and assigning the report also caches its order id and side. The symbol and the
 * quote are read through the report on every access.
 */
package quamelio.terminal.app.portfolio.order_link

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol

class FDOrderLink: FragmentData {
    var executionReport: ExecutionReport? = null
                        set(value) {
                            field = value
                            orderId = value?.orderId
                            isBuyOrder = value?.isBuy == true
                        }
    val symbol: Symbol? get() = executionReport?.getSymbol()
    private var orderId: Long? = null
    private var isBuyOrder = true
    internal var currentPrice: TTDecimal? = null
    public fun setCurrentPrice(currentPrice: TTDecimal?) {
        this.currentPrice = currentPrice
    }
    /**
     * Reads the live quote: the ask for a buy report, the bid for a sell. It throws if no report
     * has been set.
     */
    fun getCurrentPrice(): TTDecimal? = if(executionReport!!.isBuy) symbol?.lastTick?.ask else symbol?.lastTick?.bid

    private var selectedOrdersIds: ArrayList<Long>? = null
    fun getSelectedOrdersIds() = selectedOrdersIds

    private var exclusiveSubscription = false
    public fun setExclusiveSubscription(bExclusiveSubscription: Boolean){
        exclusiveSubscription = bExclusiveSubscription
    }

    fun setData(execReport: ExecutionReport?, exclusiveSubscription: Boolean, onBack: FragmentType){
        executionReport = execReport
        setExclusiveSubscription(exclusiveSubscription)
        onBackFragment = onBack
    }

    private var atPriceRate: TTDecimal = TTDecimal.ZERO
    fun getAtPriceRate() = atPriceRate
    fun setAtPriceRate(dAtPriceRate: TTDecimal){
        atPriceRate = dAtPriceRate
    }


    constructor(connection: ConnectionObject) : super(connection) {

    }
}
