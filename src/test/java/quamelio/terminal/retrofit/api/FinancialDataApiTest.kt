package quamelio.terminal.retrofit.api

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.news.findata.data.RequestLoginLegalEntity
import quamelio.terminal5.app.HttpStandIns

/**
 * The app's financial-data client against the financial-data stand-in, at the address chosen in
 * the app's debug setting "Financial Data API address": earnings and IPOs from a time stamp, the
 * upcoming ones, and symbol information.
 */
@RunWith(RobolectricTestRunner::class)
class FinancialDataApiTest {
    @get:Rule val standIns = HttpStandIns()

    @Test fun earningsIposAndSymbolsAreFilteredByTheRequest() = runBlocking {
        GlobalPreferenceManager.debugFinDataApiUrl.value = standIns.stubs.https("/findata/")
        val api = FinancialDataApi.methods()
        val daysAgo = { days: Long -> (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)) / 1000 }

        assertEquals(listOf("SAP", "MSFT", "AAPL", "TM"), api.getRecentEarnings(dateFrom = daysAgo(30)).map { it.symbol })
        assertEquals(listOf("NVDA", "MSFT", "AAPL"), api.getUpcomingEarnings().map { it.symbol })
        assertEquals(listOf("EXLB", "EXMP", "EXCL"), api.getIPOs(dateFrom = daysAgo(20)).map { it.symbolId })
        assertEquals(listOf("EXMP", "EXCL"), api.getUpcomingIPOs().map { it.symbolId })
        assertEquals(listOf("SAP", "TM"), api.getSymbolInfo(RequestLoginLegalEntity(listOf("TM", "SAP"))).map { it.symbol })
    }
}
