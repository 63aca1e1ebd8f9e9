/*
 * Screen listing the favorite news of one type. It has a search field that filters by title text,
 * a filter panel that can be shown or hidden, and a clear button. It owns the views its binder
 * fills, and it forwards search edits, clear taps and menu toggles to the binder. It hides the
 * keyboard on scroll and before opening an article. Tapping an entry records it as the last
 * article of this news type, hands the full favorites list to the article data object and
 * activates the article screen. Back returns to the news list.
 */
package quamelio.terminal.news.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.mw.security.utils.MTextWatcher;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal.news.list.NewsAdapter;
import quamelio.terminal.news.provider.News;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragNewsFavorite extends TTFragment<FDNews, FBNewsFavorite> implements NewsAdapter.OnItemClickListener {

	/**
	 * Assigned from the menu in onPrepareOptionsMenu and null until then, which is why the binder
	 * checks it before use.
	 */
	public MenuItem filter;
	public EditText search;
	public View container;
	public View searchClear;
	public RecyclerView list;


	@Override
	public FragmentType getFragmentType() {
		return FragmentType.FRAG_NEWS_FAVORITE;
	}

	@Override
	public FBNewsFavorite createBinder() {
		return new FBNewsFavorite(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_favorite, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.news_list_fav, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (menu != null) {
			// Looked up each time the menu is prepared, so the binder always updates the item of
			// the current menu.
			filter = menu.findItem(R.id.filter);
			getFBinder().updateFilterIcon();
		}
	}

	@Override
	public void onViewCreatedEx(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreatedEx(view, savedInstanceState);
		search.addTextChangedListener(new MTextWatcher()
		{
			@Override
	        public void filter(String string)
            {
    			// Each text change stores the filter, refreshes the icon and clear button, and
    			// rebuilds the list, so typing "ab" rebuilds it twice.
    			getFData().setFilterText(string);
                getFBinder().updateFilterIcon();
                getFBinder().updateList();
            }
        });
		ExtensionsKt.setOnSafeClickListener(searchClear, v -> {
			// Clears only the search field text. Storing the filter is left to the text watcher
			// above.
			getFBinder().updateSearchText("");
			return null;
		});
		list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {}
			// Any scroll state change, including the start of a drag, closes the keyboard.
			@Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {hideSoftInput();}
		});

	}

	@Override
	protected void initHolder(View layout) {
		container = layout.findViewById(R.id.container);
		list = layout.findViewById(R.id.list);
		search = (EditText) layout.findViewById(R.id.search);
		searchClear = layout.findViewById(R.id.search_clear_btn);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The filter item is handled here only for a click that passes the debounce check. Every
		// other case, including a rejected filter tap, goes to super, and its result is returned.
		boolean s = SafeClickListener.Companion.isSafeClick();
		if (s && (item.getItemId() == R.id.filter)) {
			changeFilter(!getFData().isShowFilter());
		} else {
			s = super.onOptionsItemSelected(item);
		}
		return s;

	}

	private void changeFilter(boolean show) {
		getFData().setShowFilter(show);
		// Shows or hides the panel first, then closes the keyboard, then rebuilds the list with
		// the current filter text.
		getFBinder().updateFilterLayout();	
        hideSoftInput();
		getFBinder().updateList();
	}

	@Override
	public void onResume() {
		super.onResume();
		getFBinder().notifyAdapter(); // делаем выделение итема в списке если в правой части открыта статья данной группы
	}

	@Override
	public boolean onBackPressed() {
		return activateFragment(FragmentType.FRAG_NEWS_LIST, true);
	}

	public void showArticle(int index) {
	    // The index is recorded per news type and as the current check position before the article
	    // data is filled.
	    News.lastArticleIndex.put(getFData().getNewsType(), index);
	    getFData().mCurCheckPosition = index;
	    FDNewsArticle data = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
	    data.setOnBackFragment(FragmentType.FRAG_NEWS_FAVORITE);
		// The article screen receives the unfiltered favorites, so the index must be a position in
		// that list, not in the filtered rows.
		data.put(index, getFData().getNewsType(), getFBinder().getList());
	    activateFragment(FragmentType.FRAG_NEWS_ARTICLE, true);
	}

	@Override
	public void clickOnItem(int index) {
		hideSoftInput();
		showArticle(index);
	}

	public void hideSoftInput() {
		FxAppHelper.closeSoftInputDialog(search);
	}

	public boolean needSelector() { // means it can have selected news
		// notifyAdapter sets a selection only when this is true, so phones never highlight an
		// entry.
		return FxAppHelper.isTablet();
	}

	@Override
	public boolean hasOptionsMenuCompat() {
		return true;
	}

	public void setTitle(String title) {
		getActivity().setTitle(title);
	}

	/**
	 * Empty here. The binder calls it once favorites exist.
	 */
	public void endLoad() {}

	@Override
	public void updateFavorites() {
	}
}
