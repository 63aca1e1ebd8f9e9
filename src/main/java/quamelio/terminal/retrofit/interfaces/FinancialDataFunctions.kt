/*
 * Wraps the financial data API with suspend calls for symbol search, balance sheets, cash flows,
 * earnings and IPOs. Calls that return a Response let the caller check the status and a possibly
 * null body. Calls that return the list directly throw an HttpException on a non-2xx reply
 * instead.
 */
package quamelio.terminal.retrofit.interfaces

import java.util.ArrayList

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import quamelio.terminal.news.findata.data.BalanceSheet
import quamelio.terminal.news.findata.data.CashFlow
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.news.findata.data.RequestLoginLegalEntity
import quamelio.terminal.news.findata.data.SymbolInfo
import quamelio.terminal.news.findata.data.UpcomingEarning

interface FinancialDataFunctions {

    /**
     * Posts the RequestLoginLegalEntity as the search body and returns the matches as a list.
     */
    @POST("symbols/search")
    suspend fun getSymbolInfo(@Body symbolsList: RequestLoginLegalEntity): ArrayList<SymbolInfo>


    @GET("balance-sheet/{symbol}")
    suspend fun getBalanceSheetSymbol(@Path(value = "symbol") symbol: String): Response<ArrayList<BalanceSheet>?>

    @GET("cash-flow/{symbol}")
    suspend fun getCashFlowSymbol(@Path(value = "symbol") symbol: String): Response<ArrayList<CashFlow>?>

    /**
     * Page defaults to 0 and PerPage to 500. dateFrom has no default and comes last, so a caller
     * keeping the defaults must pass it by name, as in getRecentEarnings(dateFrom = t).
     */
    @GET("earnings")
    suspend fun getRecentEarnings(
        @Query(value = "Page") page: Int = 0,
        @Query(value = "PerPage") perPage: Int = 500,
        @Query(value = "TimestampFrom") dateFrom: Long
    ): ArrayList<RecentEarnings>

    @GET("upcoming-earnings")
    suspend fun getUpcomingEarnings(): ArrayList<UpcomingEarning>

    /**
     * Uses the same paging defaults as getRecentEarnings, and dateFrom must likewise be passed by
     * name.
     */
    @GET("ipos")
    suspend fun getIPOs(
        @Query(value = "Page") page: Int = 0,
        @Query(value = "PerPage") perPage: Int = 500,
        @Query(value = "TimestampFrom") dateFrom: Long
    ): ArrayList<Ipo>

    @GET("v2/upcoming-ipos")
    suspend fun getUpcomingIPOs(): ArrayList<Ipo>

}
