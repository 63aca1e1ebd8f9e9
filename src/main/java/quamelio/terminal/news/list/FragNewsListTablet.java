/*
 * Tablet news list that opens articles in the right-hand pane. When that pane already shows the
 * article fragment, item clicks and favorite updates go straight to it; otherwise the article data
 * is filled in and the article fragment is activated with false as the second argument. Back and
 * favorites close the right pane first, and endLoad opens index 0 once the list has rows.
 */
package quamelio.terminal.news.list;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.article.FragNewsArticle;
import quamelio.terminal.news.provider.News;

public class FragNewsListTablet extends FragNewsList{

    @Override
    protected void showArticle(int i){
        // When the article fragment is already showing, it is given the index directly, so
        // lastArticleIndex and mCurCheckPosition are not updated on this path.
        if (TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE)
            ((FragNewsArticle) FragmentProvider.getFragment(FragmentType.FRAG_NEWS_ARTICLE)).showArticle(i);
        else {
            News.lastArticleIndex.put(getFData().getNewsType(), i);
            getFData().mCurCheckPosition = i;
            FDNewsArticle mDate = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
            mDate.setOnBackFragment(FragmentType.FRAG_NEWS_LIST);
            mDate.put(i, getFData().getNewsType());
            activateFragment( FragmentType.FRAG_NEWS_ARTICLE, false );
        }
    }

    @Override
    public void updateFavorites() {
        // Refreshes the favorite state of the open article, and only when the right pane shows it.
        if (TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE)
            ((FragNewsArticle) FragmentProvider.getFragment(FragmentType.FRAG_NEWS_ARTICLE)).getFBinder().updateFav();
    }

    @Override
    public void openFavorite() {
        // The right pane is closed before switching to favorites.
        TTerminal.getInstance().closeRight();
        super.openFavorite();
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        TTerminal.getInstance().closeRight();
        return activateFragment(FragmentType.FRAG_NEWS_GROUPS, true);
    }

    @Override
    public void endLoad() {
        // updateList calls this each time the filtered list has rows, so each such rebuild opens
        // index 0.
        showArticle(0);
    }
}
