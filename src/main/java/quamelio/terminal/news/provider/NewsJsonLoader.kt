/*
 * Loads one page of crypto news through an enqueued Retrofit call and turns each result into a map
 * of display strings for the updater. request() shows progress and skips the call when the
 * connection has no offline provider or reports offline. On success, onPostExecute builds the
 * cells and hands them over. Each outcome of the call ends in onCancelled, which hides progress
 * and clears the call field that isRunning reads. Paging state lives in NewsFabric: page is sent
 * with the request, and it is advanced and isMore updated only after a usable response.
 */
package quamelio.terminal.news.provider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.news.provider.json.ResponseCrypto
import quamelio.terminal.news.provider.json.ResultsItem
import quamelio.terminal.retrofit.api.CryptoAPI
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.theResources

class NewsJsonLoader(
        private val co         : ConnectionObject?,
        private val updater    : NewsLoadUpdater?,
        private val link: String
    ) : NewsLoader
{
        // Non-null only while a request is queued; isRunning and stopLoader depend on it.
        private var call: Call<ResponseCrypto?>? = null

        private fun onPreExecute() {
            updater?.showProgress()
        }

        private fun request() {
            onPreExecute()
            val ep = CryptoAPI.methods()
            // The current NewsFabric.page and the resolved locale are sent with the request.
            val myCall = ep.getCryptoFeed("YOUR_CRYPTO_API_KEY", NewsFabric.page, locale)
            // no request while the connection is offline or its state is unknown
            co?.let {
                // When co itself is null, this check is skipped and the request goes ahead.
                val offlineProvider = it.offlineProvider
                if (offlineProvider == null || offlineProvider.isOffline) {
                    onCancelled()
                    return
                }
            }
            val finalCall = myCall!!
            // The call is stored before enqueueing so that isRunning is true and stopLoader can
            // cancel it while it is in flight.
            call = finalCall
            finalCall.enqueue(object : Callback<ResponseCrypto?> {
                override fun onResponse(call: Call<ResponseCrypto?>, response: Response<ResponseCrypto?>) {
                    // A body without results is treated like a cancellation: progress is hidden
                    // and no news is delivered.
                    if (response.body() != null && response.body()!!.results != null) {
                        onPostExecute(response.body()!!.results)
                        // isMore is true while the response links a next page; a failed response
                        // leaves page unchanged, so the next load asks for the same page.
                        NewsFabric.isMore = response.body()!!.next != null
                        NewsFabric.page++
                    } else
                        onCancelled()
                }

                override fun onFailure(call: Call<ResponseCrypto?>, t: Throwable) {
                    debugInfo("ResponseCrypto. " + t.message)
                    FxLog.warning(
                        CLASS_NAME,
                        "UpdateNewsAsync. RSS News Response exception.",
                        AppComponent.FINANCIAL_DATA_SERVICE, false, null
                    )
                    AnalyticsTracker.logProcessedException(t, Application.getTracker())
                    onCancelled()
                }
            })
        }

        // Decodes &amp; first, then re-encodes every & unless dFilter is true; for example, "a
        // &amp; b & c" gives "a & b & c" with true and "a &amp; b &amp; c" with false. A null
        // input gives "", and control and space characters are trimmed from both ends.
        private fun filterContent(string: String?, dFilter: Boolean): String {
            var string = string
            string = string?.replace("&amp;", "&")
            if (!dFilter) {
                string = string?.replace("&", "&amp;")
            }
            return string?.trim { it <= ' ' } ?: ""
        }

        // Shared reset for every exit path, so isRunning turns false and the progress indicator
        // goes away.
        protected fun onCancelled() {
            updater?.hideProgress()
            call = null
        }

        // A null or empty list delivers nothing to the updater but still resets through
        // onCancelled.
        protected fun onPostExecute(result: List<ResultsItem?>?) {
            if (result != null && !result.isEmpty()) {
                val newsArray = NewsArray()
                    var cell: HashMap<String, String?>
                    for (rss: ResultsItem? in result) {
                    val dateCal = rss!!.publishedDate
                    cell = HashMap()
                    cell["T"] = filterContent(rss.title, true)
                    // The keys are T for title, D for date, M for time, L for link and E for body;
                    // D ends in ", " so the time can follow it.
                    cell["D"] = DateTimeManager.makeDateString(dateCal).toString() + ", "
                    cell["M"] = DateTimeManager.makeTimeString(dateCal, false)
                    cell["L"] = rss.url
                    val metaDescription = rss.metadata?.description ?: ""
                    // The image tag is added only when the metadata image is non-blank; otherwise
                    // that line of the body is empty.
                    val metaImage =
                        if (rss.metadata?.image?.isNotBlank() == true) "<img width=\"100%%\" height=\"auto\" object-fit=\"scale-down\" src=" + rss.metadata?.image + ">" else ""
                    // description, image and link, one per line
                    cell["E"] = filterContent(("\n\t" + metaDescription + "\n\t" + metaImage + "\n\t<a href=\"" + rss.url + "\">" + rss.url + "</a>\n\t").trimIndent(), false)
                    newsArray.add(cell as HashMap<String, String>)
                }
                updater!!.loadNews(newsArray)
            }
            // This runs after the news is delivered, so the loader reports not running once the
            // updater has the list.
            onCancelled()
        }

        companion object {
            const val CLASS_NAME = "CryptoNews"
        }

        // "default" means the device language; any code outside the seven listed ones falls back
        // to "en", so "ja" becomes "en".
        private val locale: String
            get() {
                var locale = GlobalPreferenceManager.langNews.value
                if (locale == "default") locale = theResources!!.configuration.locale.language
                if (!mutableListOf("en","de","es","fr","it","pt","ru").contains(locale)) locale = "en"
                return locale
            }

    override fun load(): NewsLoader {
        request()
        return this
    }

    override fun isRunning(): Boolean {
        return call != null
    }

    // mayInterruptIfRunning is not used. Cancelling an enqueued Retrofit call reports through
    // onFailure, so logging and onCancelled can run a second time.
    override fun stopLoader(mayInterruptIfRunning: Boolean) {
        if (call != null) call!!.cancel()
        onCancelled()
    }

}
