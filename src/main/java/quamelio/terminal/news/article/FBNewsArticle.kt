/*
 * Fills the news article screen from the fragment's data: title, date and time text, an HTML
 * description shown in a WebView with injected CSS, the previous and next menu items, and the
 * favorite star. update() runs the four steps in order. Each step reads the current item through
 * fData.rssItems and fData.shownIndex, so FDNewsArticle must already hold a list and an index. The
 * views and menu items belong to FragNewsArticle. Menu items are reached with ?. and may still be
 * null, while updateRssItem uses !! and so needs the views bound by initHolder first.
 */
package quamelio.terminal.news.article

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.news.FavoriteNewsManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.oneDp
import quamelio.terminal5.helper.theColor

class FBNewsArticle(fragment: FragNewsArticle) : WindowBinder<FragNewsArticle, FDNewsArticle>(fragment) {

    /**
     * Horizontal body padding in pixels, used in the CSS header: 12 dp times oneDp, truncated
     * (oneDp 2.75 gives 33).
     */
    var bodyPadding = (12 * oneDp).toInt()

    override fun init(savedInstanceState: Bundle?) {
        // EMPTY
    }

    override fun update() {
        updateArticleLink()
        updateRssItem()
        updatePrevNext()
        updateFav()
    }

    fun updateArticleLink() {
        fragment.articleLink?.let { articleLink ->
            articleLink.visibility = if (TTPref.SHOW_NEWS_LINK) View.VISIBLE else View.GONE
            // Wrapping the resource text in <u> and passing it through Html.fromHtml makes it show
            // underlined.
            articleLink.text = Html.fromHtml("<u>${fragment.resources.getString(R.string.ui_more_details)}</u>")
        }
    }

    fun updateRssItem() {
        // Throws if the list is null or shownIndex is outside it; because shownIndex defaults to
        // 0, an empty list also throws here.
        val newsItem = fData.rssItems!![fData.shownIndex]

        // The text views take the item's values under "T", "D" and "M" as they stand.
        fragment.articleTitle!!.text = newsItem["T"]
        fragment.articleDate!!.text = newsItem["D"]
        fragment.articleTime!!.text = newsItem["M"]

        val descr = newsItem["E"]
        // The CSS scales images down to the view width, justifies paragraphs and applies
        // bodyPadding on the left and right of the body.
        val sHeader = "<style>img {display:inline; height:auto; max-width:100%;} p {text-align:justify;} body {width:100%; padding-left:${bodyPadding}px; padding-right:${bodyPadding}px;}</style>"
        val strDescription = sHeader + descr
        // strDescription is loaded only when the item has an "E" value; without one, the WebView
        // keeps whatever it showed before.
        descr?.let {
            fragment.articleDescription!!.let { wvDescr ->
                wvDescr.clearCache(true)
                // A new client is set on every call; it only logs load errors and otherwise keeps
                // the default handling from super.
                wvDescr.webViewClient = object : WebViewClient() {
                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        debugInfo("${request?.url ?: "request?.url is null"}")
                        debugErr("[${error?.errorCode ?: ""}]: ${error?.description}")
                    }
                }
                wvDescr.clearHistory()
                wvDescr.isClickable = false
                val webSettings = wvDescr.settings
                // Scripts and file access are turned off; wide viewport plus overview mode make
                // wide content fit the screen width, and zoom stays available.
                webSettings.javaScriptEnabled = false
                webSettings.domStorageEnabled = true
                webSettings.allowFileAccess = false
                webSettings.setDefaultFontSize((13 * oneDp).toInt())
                webSettings.loadWithOverviewMode = true
                webSettings.useWideViewPort = true
                webSettings.builtInZoomControls = true
                webSettings.setSupportZoom(true)
                // The HTML is passed as a string with an explicit UTF-8 charset, so non-ASCII text
                // decodes correctly.
                wvDescr.loadDataWithBaseURL(null, strDescription, "text/html; charset=UTF-8", "UTF-8", null)
            }
        }
        val link = newsItem["L"]
        fragment.articleLink!!.visibility = View.GONE
    }

    fun updatePrevNext() {
        val index = fData.shownIndex
        val size = fData.rssItems!!.size
        // Example: with 5 items and index 4, previous is shown and enabled, next is hidden, and
        // the space item is shown in its place.
        val isPrevPeriod = index > 0
        val isNextPeriod = index < size - 1
        fragment.itemPrev?.isVisible = isPrevPeriod
        fragment.itemPrev?.isEnabled = isPrevPeriod
        fragment.itemNext?.isVisible = isNextPeriod
        fragment.itemNext?.isEnabled = isNextPeriod
        fragment.itemSpace?.isVisible = !isNextPeriod
    }

    fun updateFav() {
        fragment.itemFav?.let { fav ->
            if (FavoriteNewsManager.isContainNews("${fData.newsType}", fData.rssItems!![fData.shownIndex]["L"]) == null) {
                fav.setIcon(R.drawable.ic_star_menu_white)
            } else {
                fav.setIcon(R.drawable.ic_star_menu_white_full)
            }
            // On tablets the chosen icon is then tinted with the tt0 color.
            if (FxAppHelper.isTablet()) {
                fav.setIcon(TTerminalTablet.setTint(fav.icon!!, theColor(R.color.tt0)))
            }
        }
    }

}
