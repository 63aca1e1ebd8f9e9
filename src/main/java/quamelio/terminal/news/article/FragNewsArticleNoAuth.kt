/*
 * Shows a news article for the no-auth flow, inflating its own layout and handling back navigation
 * through an injected FragmentActivator. The two chained setters must be called before back is
 * pressed, since onBackPressed uses activator with !! and hands ddate to the next fragment. Back
 * opens either the news list or the favorites list, depending on the onBackFragment stored in
 * fData. On tablets, when an activator is present, the article menu is built on the activator's
 * toolbar instead of the fragment's options menu.
 */
package quamelio.terminal.news.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.favorite.FragNewsFavoriteNoAuth
import quamelio.terminal.news.groups.FragmentActivator
import quamelio.terminal.news.list.FDNews
import quamelio.terminal.news.list.FragNewsListNoAuth
import quamelio.terminal5.helper.theColor

class FragNewsArticleNoAuth : FragNewsArticle() {
    private var activator: FragmentActivator? = null

    private var ddate: FDNews? = null

    /**
     * Returns this so that creation can chain setActivator and setDdate.
     */
    fun setActivator(activator: FragmentActivator?): FragNewsArticleNoAuth {
        this.activator = activator
        return this
    }

    /**
     * ddate is never read here; it is passed unchanged to whichever list fragment onBackPressed
     * opens.
     */
    fun setDdate(ddate: FDNews?): FragNewsArticleNoAuth {
        this.ddate = ddate
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.news_article_no_auth, container, false)
    }

    override fun isCorrectData(): Boolean {
        return fData != null
    }

    override fun onBackPressed(): Boolean {
        // fData is cast to FDNewsArticle: a value of FRAG_NEWS_LIST goes back to the list, and any
        // other value goes to favorites; true marks back as handled.
        if ((fData!! as FDNewsArticle).onBackFragment == FragmentType.FRAG_NEWS_LIST) {
            activator!!.activateFragment(FragNewsListNoAuth().setActivator(activator).setData(ddate))
        } else {
            activator!!.activateFragment(FragNewsFavoriteNoAuth().setActivator(activator).setData(ddate))
        }
        return true
    }

    private fun initMenu() {
        // The toolbar belongs to the activator, so clearing it first keeps other menus and
        // repeated calls from piling up items.
        activator!!.toolbar!!.menu.clear()
        activator!!.toolbar!!.inflateMenu(R.menu.news_article_frag)
        for (i in 0 until activator!!.toolbar!!.menu.size()) {
            val item: MenuItem? = activator!!.toolbar!!.menu.getItem(i)
            // Items with no icon are left untouched.
            if (item != null && item.icon != null) item.icon = TTerminalTablet.setTint(item.icon, theColor(R.color.tt0))
        }
        // Called by hand because this toolbar menu does not pass through the fragment's
        // options-menu callbacks.
        onPrepareOptionsMenu(activator!!.toolbar!!.menu)
        activator!!.toolbar!!.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
    }

    /**
     * On tablets the menu lives on the activator toolbar, so the options menu is only used on
     * other devices.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return !FxAppHelper.isTablet()
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        if (FxAppHelper.isTablet() && activator != null) {
            initMenu()
        }
    }

}
