/*
 * Pages news articles of one type in from a remote API and keeps them in a map keyed by article
 * id. requestUp reloads from page 1 and replaces the map, while requestDown merges the next page
 * into it. The network call runs on the IO dispatcher, and both the map writes and the
 * newest-first copy in sortedCollection hold collectionMutex.
 */
package quamelio.terminal5.news.data

import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import quamelio.terminal.news.provider.NewsLoadUpdater
import quamelio.terminal5.helper.completeUrl
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theString
import quamelio.terminal5.news.api.NewsV2Api

class NewsV2Collection(private val articleTypeName: String) {
    val baseAddress: String
        get() = theString(R.string.news_collection_base_address)
    val domainName: String
        get() = theString(R.string.news_collection_api_domain)
    val api: NewsV2Api
        get() = NewsV2Api(baseAddress.completeUrl(), addBasicAuth = true, log = false)

    val newsCollection = hashMapOf<String, NewsV2Article>()
    val collectionMutex = Any()
    val sortedCollection: List<NewsV2Article>
        get() {
            synchronized(collectionMutex) {
                return newsCollection.values.sortedByDescending { it.publicationDate }
            }
        }

    var availableCount = 0 // Количество всех доступных в текущей категории новостей
    var currentPage = 0

    var updater: NewsLoadUpdater? = null

    var job: Job? = null

    /**
     * Uses currentPage and pageSize as they stand at call time, and yields null when the call
     * throws or returns no body, so callers treat null as a failed load.
     */
    private suspend fun requestNewsIO(): NewsV2ArticlesCollection? {
        return withContext(Dispatchers.IO) {
            var result: NewsV2ArticlesCollection? = null
            try {
                result = api.methods().getArticleCollection(articleTypeName, domainName, pageSize, currentPage).body()
            }catch (e: Exception) {
                e.printStackTraceDebug()
            }
            return@withContext result
        }
    }

    var latestReceiveTime = 0L
    var pageSize = DEFAULT_PAGE_SIZE

    suspend fun requestUp() {
        currentPage = 1
        requestNewsIO()?.let { collection ->
            processArticles(collection, true)
        }
    }

    /**
     * On failure the page counter is rolled back, so the next call retries the same page; for
     * example, if page 3 fails, currentPage goes back to 2.
     */
    suspend fun requestDown() {
        currentPage++
        requestNewsIO()?.let { collection ->
            processArticles(collection, false)
        } ?: run { currentPage-- }
    }

    private fun processArticles(collection: NewsV2ArticlesCollection, isClean: Boolean) {
        availableCount = collection.totalCount
        synchronized(collectionMutex) {
            if (isClean) newsCollection.clear()
            for (article in collection.articles) {
                // Keying by articleId means an article returned on two pages is stored once, and
                // the later copy wins.
                newsCollection[article.articleId] = article
            }
        }
        latestReceiveTime = System.currentTimeMillis()
    }

    /**
     * True while the last successful load is under 180000 ms (three minutes) old; a fresh instance
     * starts at 0 and so is not actual.
     */
    fun isActual() = System.currentTimeMillis() - latestReceiveTime < 180000

    companion object {
        private const val DEFAULT_PAGE_SIZE = 256
    }
}
