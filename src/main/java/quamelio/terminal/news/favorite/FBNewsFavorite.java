/*
 * Shows the favorite news entries of one news type, filtered by search text. init loads the
 * favorites into a private list once. Each updateList builds a new NewsAdapter over copies of the
 * entries whose "T" value contains the filter text, ignoring case, each paired with its index in
 * the unfiltered list. The other methods keep the search field, filter icon, clear button, filter
 * panel and title in step with the data object, and notifyAdapter moves the tablet highlight.
 */
package quamelio.terminal.news.favorite;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashMap;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.news.FavoriteNewsManager;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.list.FDNews;
import quamelio.terminal.news.list.NewsAdapter;
import quamelio.terminal.news.provider.NewsArray;
import quamelio.terminal5.helper.CommonKt;

public class FBNewsFavorite extends WindowBinder<FragNewsFavorite, FDNews> {

	/**
	 * Unfiltered favorites in load order. The indices paired in updateList are positions here, and
	 * getList exposes the same order.
	 */
	private final ArrayList<HashMap<String, String>> list = new ArrayList<>();
	private NewsAdapter adapter;

	public FBNewsFavorite(FragNewsFavorite fragment) {
		super(fragment);
	}

	@Override
	public void update() {
		updateSearchText(getFData().getFilterText());
		updateTitle();
		updateList();
		updateFilterLayout();
		updateFilterIcon();
	}

	public void updateList() {
		ArrayList<Pair<Integer, HashMap<String, String>>> filtered = new ArrayList<>();
		for (int  i = 0; i < list.size(); i++) {
			// Case-insensitive substring test: the filter "eur" keeps an entry whose "T" is "EUR
			// rises" and drops one whose "T" is "USD falls". An empty filter keeps every entry.
			// Every entry must carry a "T" key.
			if (list.get(i).get("T").toLowerCase().contains(getFData().getFilterText().toLowerCase())) {
				// Each kept entry is cloned, so the adapter gets its own map while the original
				// index i is kept alongside it.
				filtered.add(new Pair<Integer, HashMap<String, String>>(i, (HashMap<String, String>) list.get(i).clone()));
			}
		}
		// A new adapter replaces the old one instead of being notified, so a selection set on the
		// previous adapter by notifyAdapter is not carried over.
		adapter = new NewsAdapter(getActivity(), filtered, getFData().getNewsType(), getFragment());
		getFragment().list.setAdapter(adapter);
		if (list.size() != 0) {
			getFragment().endLoad();
		}
	}

	public void updateFilterIcon() {
		if (getFragment().filter != null) {
			// On tablets the drawable is tinted with the tt0 color, while phones use the plain
			// resource. The empty or filled icon follows whether the filter is empty.
			if (FxAppHelper.isTablet()) getFragment().filter
					.setIcon(TTerminalTablet.setTint(CommonKt.theDrawable(getFData().isEmptyFilter() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill), CommonKt.theColor(R.color.tt0)));
			else getFragment().filter.setIcon(getFData().isEmptyFilter() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill);
		}
		// The clear button is visible only while a filter is set.
		if (getFragment().searchClear != null)
			getFragment().searchClear.setVisibility(getFData().isEmptyFilter() ? View.GONE : View.VISIBLE);
	}

	public void updateFilterLayout() {
		getFragment().container.setVisibility(getFData().isShowFilter() ? View.VISIBLE : View.GONE);
	}

	public void updateTitle() {
		FragNewsFavorite frg = getFragment();
		frg.setTitle(getString(R.string.ui_favorites)+" -> "+FDNews.getTitle(getActivity(), getFData().getNewsType()));
	}

	public void updateSearchText(String filterText) {
		getFragment().search.setText(filterText);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		list.clear();
		// The news type number is turned into a string key for the favorites store.
		list.addAll(FavoriteNewsManager.getMap(getFData().getNewsType() + ""));
		getFragment().list.setLayoutManager(new LinearLayoutManager(getActivity()));
		getFragment().list.addItemDecoration(new SimpleListDivider(getActivity(), getFragment().getResources().getDimension(R.dimen.space_padding_top_less)));
		if (list.size() != 0) {
			getFragment().endLoad();
		}

		// Restores the saved filter text into the search field.
		updateSearchText(getFData().getFilterText());
	}

	public void notifyAdapter() {
		if (adapter != null) {
			if (getFragment().needSelector()) {
				FDNewsArticle data = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
				// Selects the row by article link, using an empty string when no article screen is
				// active on the right.
				adapter.setSelected(TTerminal.Companion.getInstanceTablet() != null
						&& TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE
						&& data != null ? data.getLink() : "");
			}
			adapter.notifyDataSetChanged();
		}
	}

	public NewsArray getList() {
		// Returns a new NewsArray with the unfiltered entries, so an index into the unfiltered
		// list picks the same entry here.
		NewsArray res = new NewsArray();
		res.addAll(list);
		return res;
	}
}
