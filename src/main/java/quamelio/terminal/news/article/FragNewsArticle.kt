/*
 * Shows one news article and handles previous, next and favorite actions from the options menu.
 * initHolder binds the views, and onPrepareOptionsMenu captures the menu items and then asks
 * FBNewsArticle to refresh them. showArticle stores a new index in fData and redraws through the
 * binder. The favorite action toggles the current item in FavoriteNewsManager, keyed by the
 * newsType string and the item's "L" value. updateFavorites is an empty hook that subclasses can
 * override.
 */
package quamelio.terminal.news.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.FavoriteNewsManager

open class FragNewsArticle : TTFragment<FDNewsArticle, FBNewsArticle>() {

    var articleTitle: TextView? = null
    var articleLink: TextView? = null
    var articleDate: TextView? = null
    var articleTime: TextView? = null
    var articleDescription: WebView? = null

    var itemNext: MenuItem? = null
    var itemPrev: MenuItem? = null
    var itemFav: MenuItem? = null
    var itemSpace: MenuItem? = null

    override fun createBinder(): FBNewsArticle = FBNewsArticle(this)

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_NEWS_ARTICLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.news_article, container, false)
    }

    override fun initHolder(view: View) {
        // The nullable casts leave a field null when the layout has no view with that id.
        articleDate = view.findViewById<View>(R.id.date) as TextView?
        articleTime = view.findViewById<View>(R.id.time) as TextView?
        articleTitle = view.findViewById<View>(R.id.title) as TextView?
        articleDescription = view.findViewById<View>(R.id.description) as WebView?
        articleLink = view.findViewById<View>(R.id.link) as TextView?
    }

    /**
     * Ignores -1 and indexes past the end. The index is stored even when the views are not yet
     * bound, and the redraw is skipped until articleTitle exists. The lock is taken on the current
     * list object, so callers locking the same list run one at a time.
     */
    open fun showArticle(index: Int) {
        synchronized(fData.rssItems!!) {
            if (fData.rssItems != null && index != -1) {
                if (index <= fData.rssItems!!.size - 1) {
                    fData.setIndex(index)
                    if (articleTitle != null) {
                        fBinder.updateRssItem()
                        fBinder.updatePrevNext()
                        fBinder.updateFav()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_article_frag, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The items are looked up again on every prepare; until the menu is first prepared, the
        // binder's ?. calls find them null and do nothing.
        itemNext = menu.findItem(R.id.next)
        itemSpace = menu.findItem(R.id.space)
        itemPrev = menu.findItem(R.id.previous)
        itemFav = menu.findItem(R.id.favorite)

        fBinder.updatePrevNext()
        fBinder.updateFav()

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result from super is kept and returned unchanged for unhandled items or when
        // isSafeClick returns false.
        var result = super.onOptionsItemSelected(item)

        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.previous -> goPrevious()
                R.id.next -> goNext()
                R.id.favorite -> {
                    // A null result means the item is not a favorite yet, so the whole item map is
                    // added; otherwise the entry that was found is removed. The star and the hook
                    // are refreshed after either change.
                    val news = FavoriteNewsManager.isContainNews("${fData.newsType}", fData.rssItems!![fData.shownIndex]["L"])
                    if (news == null) {
                        FavoriteNewsManager.addNews("${fData.newsType}", fData.rssItems!![fData.shownIndex] as HashMap<String, String>?)
                    } else {
                        FavoriteNewsManager.removeNews("${fData.newsType}", news)
                    }
                    fBinder.updateFav()
                    updateFavorites()
                }
                else -> return result
            }
            result = true
        }
        return result
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        FxAppHelper.getApp().fixAndroidN()
        TTerminal.instance?.proofTheme()
    }

    override fun onResume() {
        super.onResume()
        FxAppHelper.getApp().fixAndroidN()
    }

    private fun goPrevious() {
        // Same bounds as in showArticle, so pressing previous at index 0 or next at the last item
        // does nothing.
        if (fData.shownIndex > 0) showArticle(fData.shownIndex - 1)
    }

    private fun goNext() {
        if (fData.shownIndex < fData.rssItems!!.size - 1) showArticle(fData.shownIndex + 1)
    }

    /**
     * Empty by default; called after each favorite toggle so subclasses can react.
     */
    open fun updateFavorites() {
    }
}
