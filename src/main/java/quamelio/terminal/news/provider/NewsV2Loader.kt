package quamelio.terminal.news.provider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.theResources
import quamelio.terminal5.news.data.NewsV2Article
import quamelio.terminal5.news.data.NewsV2Collection

class NewsV2Loader(
    private val updater: NewsLoadUpdater?,
    val newsCollection: NewsV2Collection,
    private val co: ConnectionObject?
    ) : NewsLoader {

    var job : Job? = null

    init {
        newsCollection.updater = updater
    }

    companion object {
        const val CLASS_NAME = "Analytics&LiveNews"
    }

    private fun filterContent(string: String?, dFilter: Boolean): String {
        var string = string
        string = string?.replace("&amp;", "&")
        string = string?.replace("\\\"", "\"")
        if (!dFilter) string = string?.replace("&", "&amp;")
        return string?.trim { it <= ' ' }.orEmpty()
    }

    private fun parseReceivedNews(newsCollection : List<NewsV2Article>) : NewsArray {
        val newsArray = NewsArray()
        if (newsCollection.isNotEmpty()) {
            var cell: HashMap<String, String>
            for (rss in newsCollection) {
                val dateCal = rss.publicationDate
                cell = HashMap()
                cell["T"] = filterContent(rss.title, true)
                cell["D"] = DateTimeManager.makeDateString(dateCal).toString() + ", "
                cell["M"] = DateTimeManager.makeTimeString(dateCal, false)
                cell["L"] = rss.getFullLink()
                cell["E"] = filterContent(rss.description.trimIndent(), true)
                newsArray.add(cell)
            }
        }
        return newsArray
    }

    private val locale: String
        get() {
            var locale = GlobalPreferenceManager.getLangNews().value

            if (locale == "default") locale =
                theResources!!.configuration.locale.language

            if (!mutableListOf(
                    "en",
                    "de",
                    "es",
                    "fr",
                    "it",
                    "pt",
                    "ru"
                ).contains(locale)
            ) locale = "en"
            return locale
        }

    override fun load(): NewsLoader {
        if (newsCollection.isActual()) return this
        if (job != null && (job?.isActive == true))
            job?.cancel()

        job = GlobalScope.launch {
            startProgress()
            newsCollection.requestUp()
            updater?.loadNews(parseReceivedNews(newsCollection.getSortedCollection()))
            stopProgress()
        }
        return this
    }

    override fun isRunning(): Boolean {
        return if (job != null && job!!.isActive) true else false
    }

    override fun stopLoader(mayInterruptIfRunning: Boolean) {
        if (job != null && job!!.isActive) {
            job?.cancel("Custom: stopLoader")
        }
        GlobalScope.launch { stopProgress() }
    }

    private suspend fun startProgress(){
        withContext(Dispatchers.Main) {
            updater?.showProgress()
        }
    }

    private suspend fun stopProgress(){
        withContext(Dispatchers.Main) {
            updater?.hideProgress()
        }
    }
}
