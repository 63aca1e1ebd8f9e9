/*
 * Binds the news-list fragment's views to its FDNews data: it builds a filtered list of news
 * entries, picks and attaches the adapter, and refreshes the title, search field, filter icon,
 * filter panel and clock. init prepares the RecyclerView and resets paging state for type 5, and
 * update re-runs every refresh step from the current data. The filter text stored in the data
 * drives both the search field and which entries updateList keeps. The adapter field is shared by
 * updateList and notifyAdapter, and notifyAdapter does nothing until updateList has created one.
 */
package quamelio.terminal.news.list;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.TTerminalTablet;
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.news.FavoriteNewsManager;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.provider.News;
import quamelio.terminal.news.provider.NewsFabric;
import quamelio.terminal5.helper.CommonKt;

public class FBNewsList extends WindowBinder<FragNewsList, FDNews> {
    /**
     * Current adapter, replaced by updateList except while type 5 pages are still arriving, and
     * used by notifyAdapter to mark the selection.
     */
    private NewsAdapter adapter;

    public FBNewsList(FragNewsList view) {
        super(view);
    }

    @Override
    public void update() {
        // The stored filter text is pushed into the search field first, so the field matches the
        // list built in the next steps.
        updateSearchText( getFData().getFilterText() );
        updateTitle();
        updateList();
        updateFilterIcon();
        updateFilterLayout();
        updateTime();
    }

    private void updateTitle() {
        // The title is the app news label, then " -> ", then the per-type label from
        // FDNews.getTitle; for example, type 1 gives the news label followed by the live-news
        // label.
        getFragment().setTitle(getString( R.string.app_news ) + " -> " + FDNews.getTitle(getActivity(), getFData().getNewsType()));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        FavoriteNewsManager.reloadList();
        // Crypto news are paged, so start again from the first page
        if ( getFData().getNewsType() == 5 ) {
            // Resetting page to 1, clearing isMore and emptying the shared type 5 array makes the
            // next load start from the first page instead of appending to entries left from an
            // earlier visit.
            NewsFabric.page = 1;
            NewsFabric.isMore = false;
            News.getNewsArray(5).clear();
            // The adapter is notified only when one is attached, so an existing RecyclerView stops
            // showing rows from the array that was just cleared.
            if ( getFragment().list!=null && getFragment().list.getAdapter()!=null ) {
                getFragment().list.getAdapter().notifyDataSetChanged();
            }
        }
        // Each call adds another divider decoration, so this setup belongs in init and not in the
        // refresh path.
        getFragment().list.addItemDecoration( new SimpleListDivider(getActivity(), getFragment().getResources().getDimension(R.dimen.space_padding_top_less)));
        getFragment().list.setLayoutManager( new LinearLayoutManager(getActivity()) );
        // Dropping the old adapter makes updateList build and attach a fresh one for this view
        // instead of reusing the earlier one.
        adapter = null;
        updateList();
        updateSearchText( getFData().getFilterText() );

    }

    public void updateList() {
        // Each pair keeps the entry's index in the unfiltered array beside a shallow clone of its
        // map.
        ArrayList<Pair<Integer, HashMap<String, String>>> list = new ArrayList<>();
        for( int i=0; i< getFData().getNewsArray().size(); i++ ) {
            // The match is case-insensitive on the entry's "T" value, with the filter trimmed, and
            // an empty filter keeps every entry; for example, filter " EUR " keeps an entry whose
            // "T" is "EUR/USD rises".
            if (getFData().getNewsArray().get(i).get("T").toLowerCase().contains( getFData().getFilterText().toLowerCase().trim() )) {
                list.add( new Pair<>(i, (HashMap<String, String>) getFData().getNewsArray().get(i).clone()) );
            }
        }

        // Only type 5 keeps its vertical scrollbar.
        if ( getFData().getNewsType() != 5 ) {
            getFragment().list.setVerticalScrollBarEnabled( false );
        }


        // While crypto pages are loading the existing adapter only gets the new list
        if ( (getFData().getNewsType() == 5) && (NewsFabric.isMore || !NewsFabric.isInit) && (adapter != null) ) {
            ((NewsCryptoAdapter)adapter).isDownloading = false;
            // The RecyclerView keeps its adapter and only the list is swapped. The cast depends on
            // the adapter having been built as NewsCryptoAdapter in the branch below, and
            // isDownloading is cleared because the data has arrived.
            adapter.list = list;
            adapter.notifyDataSetChanged();
        } else {
            if ( getFData().getNewsType() == 5 ) {
                adapter = new NewsCryptoAdapter(getActivity(), list, getFData().getNewsType(), getFragment());
            } else {
                adapter = new NewsAdapter(getActivity(), list, getFData().getNewsType(), getFragment());
            }
            adapter.logString = getFData().getLogType();
            // setAdapter is posted to the list's queue, so the new adapter is attached after the
            // current work rather than at once; the null check skips a view that is not bound.
            if ( getFragment().list!=null ) getFragment().list.post (() -> getFragment().list.setAdapter(adapter));
        }

        // Works for the reload fragment with recycle view
        if ( adapter.list.size() > 0 ) {
            // endLoad runs only when the filtered list has rows. It is empty in the phone
            // fragment, and the tablet subclass opens an article from it.
            getFragment().endLoad();
        }
    }

    public void updateFilterIcon() {
        if ( getFragment().filter!=null ) {
            // On tablets the icon is tinted with tt0, and on phones the plain drawable is used; an
            // empty filter shows the empty icon, otherwise the filled one.
            if (FxAppHelper.isTablet())
                getFragment().filter.setIcon(TTerminalTablet.setTint(CommonKt.theDrawable( getFData().isEmptyFilter() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill), CommonKt.theColor(R.color.tt0)));
            else
                getFragment().filter.setIcon(getFData().isEmptyFilter() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill);
        }
        // The clear button is visible only while there is filter text.
        if ( getFragment().searchClear!=null )
          getFragment().searchClear.setVisibility( getFData().isEmptyFilter() ? View.GONE : View.VISIBLE );

    }
    public void updateFilterLayout() {
        getFragment().container.setVisibility( getFData().isShowFilter() ? View.VISIBLE : View.GONE );
    }
    public void updateTime() {
        Date currenttime = new Date();
        // Both views take the same Date, so the time and the date cannot straddle a minute or day
        // change.
        getFragment().currentTimeView.setText( DateTimeManager.INSTANCE.makeTimeString(currenttime, true));
        getFragment().currentDateView.setText( DateTimeManager.INSTANCE.makeDateString(currenttime));
    }

    public void updateSearchText(String text) {
        getFragment().search.setText(text);
    }

    public void notifyAdapter() {
        if ( adapter!=null ) {
            // Only layouts that need a selector mark a row. They get the open article's link when
            // the right pane shows the article fragment and its data exists, otherwise an empty
            // string.
            if (getFragment().needSelector()) {
                FDNewsArticle mData = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
                adapter.setSelected( TTerminal.Companion.getInstanceTablet()!=null && TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_ARTICLE && mData!=null ? mData.getLink() : "" );
            }
            adapter.notifyDataSetChanged();
        }
    }

}
