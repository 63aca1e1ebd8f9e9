/*
 * News list whose navigation goes through the FragmentActivator given to setActivator. Each
 * transition builds a new NoAuth fragment and passes it this list's FDNews. Article data is a new
 * FDNewsArticle built with a null argument instead of being taken from a connection. On tablets
 * the activator's toolbar carries the menu: the fragment's own options menu is turned off and
 * toolbar clicks go to onOptionsItemSelected. Selection marking is disabled.
 */
package quamelio.terminal.news.list;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.article.FragNewsArticleNoAuth;
import quamelio.terminal.news.favorite.FragNewsFavoriteNoAuth;
import quamelio.terminal.news.groups.FragNewsGroupsNoAuth;
import quamelio.terminal.news.groups.FragmentActivator;
import quamelio.terminal.news.provider.News;
import quamelio.terminal5.helper.CommonKt;

public class FragNewsListNoAuth extends FragNewsList{

    /**
     * Must be set before back, item clicks, favorites or setTitle are used, because each of them
     * calls it directly.
     */
    FragmentActivator activator;

    public FragNewsListNoAuth setActivator(FragmentActivator activator)
    {
        this.activator = activator;
        // Returns this so it can be chained after the constructor.
        return this;
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        activator.activateFragment(new FragNewsGroupsNoAuth()
                .setActivator(activator)
                .setData(getFData()));
        return true;
    }

    @Override
    protected void showArticle(int i) {
        News.lastArticleIndex.put(getFData().getNewsType(), i);
        getFData().mCurCheckPosition = i;
        // The index and type are stored in a fresh article data object, and the new article
        // fragment also gets this list's FDNews through setDdate.
        FDNewsArticle mDate = new FDNewsArticle(null);
        mDate.setOnBackFragment(FragmentType.FRAG_NEWS_LIST);
        mDate.put(i, getFData().getNewsType());
        activator.activateFragment(new FragNewsArticleNoAuth()
                .setActivator(activator)
                .setDdate(getFData())
                .setData(mDate));
    }

    @Override
    public void openFavorite() {
        activator.activateFragment(new FragNewsFavoriteNoAuth()
                .setActivator(activator)
                .setData(getFData()));
    }

    @Override
    protected boolean isCorrectData()
    {
        // The data counts as valid whenever an FDNews has been set.
        return getFData()!=null;
    }

    @Override
    public void setTitle(String title) {
        activator.setTitle(title);
    }

    private void initMenu() {
        // The menu is cleared before inflating so repeated calls do not duplicate the items, and
        // each icon is then tinted with tt0.
        activator.getToolbar().getMenu().clear();
        activator.getToolbar().inflateMenu(R.menu.news_list);
        for (int i = 0; i < activator.getToolbar().getMenu().size(); i++) {
            MenuItem item = activator.getToolbar().getMenu().getItem(i);
            if (item != null && item.getIcon() != null) {
                item.setIcon(TTerminalTablet.setTint(item.getIcon(), CommonKt.theColor(R.color.tt0)));
            }
        }
        // onPrepareOptionsMenu is called directly so the filter item and its icon are also set up
        // for the toolbar menu.
        onPrepareOptionsMenu(activator.getToolbar().getMenu());
        activator.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return FragNewsListNoAuth.this.onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        // Tablets use the activator's toolbar, so the fragment's own menu is turned on only for
        // phones.
        return !FxAppHelper.isTablet();
    }

    @Override
    public void onViewCreatedEx(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // The toolbar menu is built only on tablets, and only when an activator is already set.
        if ( FxAppHelper.isTablet() && activator != null ) {
            initMenu();
        }
    }

    @Override
    public boolean needSelector() {
        return false;
    }
}
