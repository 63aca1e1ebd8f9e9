/*
 * On tablets, opens a favorite news article: if the article fragment is already in the right pane
 * it is reused, otherwise the article data is filled and that fragment is activated. Favorite
 * marks are refreshed only in that pane.
 */
package quamelio.terminal.news.favorite;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.article.FragNewsArticle;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal.news.provider.News;

public class FragNewsFavoriteTablet extends FragNewsFavorite {


    @Override
    public void showArticle(int pos) {
        // If the article fragment is already showing in the right pane, it switches to the
        // position instead of being activated again.
        if (TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE ) {
            FragNewsArticle fn = (FragNewsArticle) FragmentProvider.getFragment(FragmentType.FRAG_NEWS_ARTICLE);
            fn.showArticle(pos);

        } else {
            News.lastArticleIndex.put(getFData().getNewsType(), pos);

            ((FDNews)getFData()).mCurCheckPosition = pos;

            // The data must be filled before activation: back returns to favorites, and the
            // article gets the position, the news type and the binder's current list.
            FDNewsArticle data = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
            data.setOnBackFragment(FragmentType.FRAG_NEWS_FAVORITE);
            data.put(pos, getFData().getNewsType(), getFBinder().getList());

            activateFragment(FragmentType.FRAG_NEWS_ARTICLE, false);
        }
    }

    @Override
    public void updateFavorites() {
        if (TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE ) {
            FragNewsArticle fn = (FragNewsArticle) FragmentProvider.getFragment(FragmentType.FRAG_NEWS_ARTICLE);
            fn.getFBinder().updateFav();
        }
    }


    @Override
    public boolean onBackPressed() {
        // Closes the right pane, then returns whether the news list could be activated.
        TTerminalTablet.getInstance().closeRight();
        return activateFragment(FragmentType.FRAG_NEWS_LIST, true);
    }

    @Override
    public void endLoad() {
        // When loading ends, the first favorite (position 0) is shown without a tap.
        showArticle(0);
    }

}
