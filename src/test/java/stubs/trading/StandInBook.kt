package stubs.trading

/**
 * What the trading stand-in holds for an account (its own figures, read in its package), for the
 * job tests to compare with what the app shows.
 */
object StandInBook {
    class Position(val id: Long, val symbol: String, val buy: Boolean, val qty: Double, val price: Double,
                   val stopLoss: Double? = null, val takeProfit: Double? = null)
    class Pending(val id: Long, val symbol: String, val qty: Double, val price: Double?,
                  val type: String = "", val stopPrice: Double? = null, val triggeredBy: Long? = null,
                  val expires: java.util.Date? = null, val stopLoss: Double? = null, val takeProfit: Double? = null,
                  val related: Long? = null)

    private fun account(server: TradingServer, login: String): Account = server.account(login)!!

    fun positions(server: TradingServer, login: String): List<Position> = account(server, login).let { a ->
        synchronized(a) { a.positions.values.map { Position(it.id, it.symbol, it.buy(), it.qty, it.price!!, it.stopLoss, it.takeProfit) } }
    }

    /** A net account's one position per symbol: its side, volume and average price. */
    fun netPositions(server: TradingServer, login: String): List<Position> = account(server, login).let { a ->
        synchronized(a) { a.netPositions.values.map { Position(it.id, it.symbol, it.qty > 0, Math.abs(it.qty), it.price) } }
    }

    fun orders(server: TradingServer, login: String): List<Pending> = account(server, login).let { a ->
        synchronized(a) { a.orders.values.map { Pending(it.id, it.symbol, it.qty, it.price, it.type.name, it.stopPrice, it.triggeredBy, it.expireTime, it.stopLoss, it.takeProfit, it.related) } }
    }

    fun balance(server: TradingServer, login: String): Double = account(server, login).let { a -> synchronized(a) { a.balance } }

    /** A cash account's amounts of currencies. */
    fun assets(server: TradingServer, login: String): Map<String, Double> = account(server, login).let { a -> synchronized(a) { LinkedHashMap(a.assets) } }

    fun equity(server: TradingServer, login: String): Double = account(server, login).equity()

    /** The trade history's deals: type and symbol. */
    fun deals(server: TradingServer, login: String): List<Pair<String, String>> =
        account(server, login).deals().map { it.type.name to it.order.symbol }

    /** The prices the trade history's position closes closed at. */
    fun closePrices(server: TradingServer, login: String): List<Double> =
        account(server, login).deals().filter { it.type.name == "POSITION_CLOSED" }.map { it.posClosePrice }
}
