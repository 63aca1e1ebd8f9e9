package quamelio.terminal5.news.data

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.CryptoApiFunctions
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.LogonSteps
import stubs.http.HttpStubs

/**
 * The app's news clients against the news stand-in: the news collection at the address the app's
 * resources name (newest first, one language, an article by id), and the crypto feed by region.
 */
@RunWith(RobolectricTestRunner::class)
class NewsClientsTest {
    @get:Rule val standIns = HttpStandIns()
    @get:Rule val run = TemporaryFolder()

    @Test fun liveNewsCollectionAndCryptoFeedShowTheStandInsArticles() = runBlocking {
        val live = NewsV2.liveNews
        live.requestUp()
        val titles = live.sortedCollection.map { it.title }
        assertEquals(listOf("Euro firms ahead of the central bank meeting", "Gold slips as yields climb", "US index futures point to a flat open"), titles)
        val article = live.api.methods().getArticle("a-1002", live.domainName).body()!!
        assertEquals("Gold slips as yields climb", article.title)

        // CryptoAPI names the feed's outside address; the same functions at the stand-in's
        val crypto = object : BaseApi<CryptoApiFunctions>(standIns.stubs.http("/news/crypto/")) {
            override fun getFunctionClass() = CryptoApiFunctions::class.java
        }.methods()
        val german = crypto.getCryptoFeed(maxId = 1, regions = "de").execute().body()!!
        assertEquals(listOf("Bitcoin stabilisiert sich"), german.results!!.map { it!!.title })
        assertNull(german.next)
    }

    @Test fun nextPageAfterADroppedLoadIsTheOneThatFailed() = runBlocking {
        val live = NewsV2Collection("LiveNews").apply { pageSize = 1 }
        live.requestUp()
        standIns.stubs.close()
        live.requestDown() // the network is gone: page 2 fails
        standIns.stubs = LogonSteps.bound(600_000) {
            HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        }.also { it.trustThisJvm() }
        live.requestDown()
        assertEquals(listOf("Euro firms ahead of the central bank meeting", "Gold slips as yields climb"), live.sortedCollection.map { it.title })
    }
}
