/*
 * Variant of the favorites screen for use without a session. Navigation goes through an injected
 * FragmentActivator, which receives new instances of the news list and article screens. On tablets
 * it puts its menu into the activator's toolbar with tinted icons and sends toolbar clicks to the
 * inherited menu handling. It never highlights an entry.
 */
package quamelio.terminal.news.favorite;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.article.FragNewsArticleNoAuth;
import quamelio.terminal.news.groups.FragmentActivator;
import quamelio.terminal.news.list.FragNewsListNoAuth;
import quamelio.terminal.news.provider.News;
import quamelio.terminal5.helper.CommonKt;

public class FragNewsFavoriteNoAuth extends FragNewsFavorite {

	/**
	 * Must be set through setActivator before back, article taps or title updates happen, since
	 * those use it directly.
	 */
	FragmentActivator activator;

	public FragNewsFavoriteNoAuth setActivator(FragmentActivator activator) {
		this.activator = activator;
		return this;
	}

	@Override
	public boolean onBackPressed() {
		activator.activateFragment(new FragNewsListNoAuth().setActivator(activator).setData(getFData()));
		return true;
	}

	@Override
	public void showArticle(int index) {
		News.lastArticleIndex.put(getFData().getNewsType(), index);
		getFData().mCurCheckPosition = index;
		// Builds a new article data object instead of taking one from the connection, and passes
		// no favorites list to it, unlike the parent's version.
		FDNewsArticle data = new FDNewsArticle(null);
		data.setOnBackFragment(FragmentType.FRAG_NEWS_FAVORITE);
		data.put(index, getFData().getNewsType());
		activator.activateFragment(new FragNewsArticleNoAuth().setActivator(activator).setDdate(getFData()).setData(data));
	}

	@Override
	protected boolean isCorrectData() {
		// Accepts the screen as soon as a data object is set.
		return getFData() != null;
	}

	@Override
	public void setTitle(String title) {
		activator.setTitle(title);
	}

	private void initMenu() {
		activator.getToolbar().getMenu().clear();
		activator.getToolbar().inflateMenu(R.menu.news_list_fav);

		for (int i = 0; i < activator.getToolbar().getMenu().size(); i++) {
			MenuItem item = activator.getToolbar().getMenu().getItem(i);
			if (item != null && item.getIcon() != null)
				item.setIcon( TTerminalTablet.setTint(item.getIcon(), CommonKt.theColor(R.color.tt0)) );
		}

		// Called once after inflating, so the parent stores the filter item and sets its icon on
		// the toolbar menu.
		onPrepareOptionsMenu(activator.getToolbar().getMenu());
		activator.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return onOptionsItemSelected(item);
			}
		});
	}

	@Override
	public boolean hasOptionsMenuCompat() {
		// On tablets the toolbar menu built by initMenu takes the place of the fragment's own
		// options menu.
		return !FxAppHelper.isTablet();
	}

	@Override
	public void onViewCreatedEx(View view, Bundle savedInstanceState) {
		super.onViewCreatedEx(view, savedInstanceState);
		if (FxAppHelper.isTablet() && activator != null) initMenu();
	}

	@Override
	public boolean needSelector() {
		return false;
	}

}
