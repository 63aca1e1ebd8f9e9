/*
 * Tablet variant of the article screen, which refreshes the news list and favorites panes shown
 * next to it. initHolder keeps the secondary toolbar, and initMenu fills it with the article menu
 * after the view is created. On resume, pause, detach, article change and favorite change,
 * updateLeft fetches the list and favorites fragments from FragmentProvider. It then calls
 * notifyAdapter on each of them that is currently added.
 */
package quamelio.terminal.news.article

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.favorite.FragNewsFavorite
import quamelio.terminal.news.list.FragNewsList
import quamelio.terminal5.helper.theColor

class FragNewsArticleTablet : FragNewsArticle() {

    // second service toolbar
    private var toolbarSecondary: Toolbar? = null

    override fun initHolder(view: View) {
        super.initHolder(view)

        // initMenu dereferences this with !!, so the layout must contain toolbarSecondary before
        // onViewCreatedEx runs.
        toolbarSecondary = view.findViewById(R.id.toolbarSecondary)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        initMenu()
    }

    override fun onResume() {
        super.onResume()
        updateLeft()
    }

    override fun onPause() {
        super.onPause()
        updateLeft()
    }

    override fun onDetach() {
        super.onDetach()
        updateLeft()
    }

    private fun updateLeft() {
        // Each result is cast to its concrete fragment type, and isAdded skips fragments that are
        // not attached, so only live adapters are refreshed.
        FragmentProvider.getFragment(FragmentType.FRAG_NEWS_LIST).apply {
            if ((this as FragNewsList).isAdded)
                this.fBinder.notifyAdapter()
        }
        FragmentProvider.getFragment(FragmentType.FRAG_NEWS_FAVORITE).apply {
            if ((this as FragNewsFavorite).isAdded)
                this.fBinder.notifyAdapter()
        }
    }

    /**
     * Returns false so the menu appears only on the secondary toolbar, never as the fragment's
     * options menu.
     */
    override fun hasOptionsMenuCompat(): Boolean {
        return false
    }

    // TOOLBAR
    private fun initMenu()  {
        toolbarSecondary!!.inflateMenu(R.menu.news_article_frag)
        for (i in 0 until toolbarSecondary!!.menu.size()) {
            val item: MenuItem? = toolbarSecondary!!.menu.getItem(i)
            if (item != null && item.icon != null) item.icon = TTerminalTablet.setTint(item.icon, theColor(R.color.tt0))
        }
        // Prepared directly because this toolbar's menu is not delivered through the options-menu
        // callbacks.
        super.onPrepareOptionsMenu(toolbarSecondary!!.menu)
        toolbarSecondary!!.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
    }

    // REALIZED
    override fun showArticle(index: Int) {
        super.showArticle(index)
        updateLeft()
    }

    /**
     * A favorite change only needs the side panes to redraw.
     */
    override fun updateFavorites() {
        updateLeft()
    }
}
