/*
 * Fragment that shows one news type as a searchable list. It inflates the layout, finds its views
 * in initHolder and leaves the display logic to FBNewsList. Typing stores the filter text,
 * refreshes the filter icon and rebuilds the list; scrolling, pausing, back and item clicks close
 * the keyboard. A Handler reschedules the clock update at each minute boundary from onResume until
 * onPause removes the pending message. A click records the position in News and in FDNewsArticle
 * before the article fragment is activated, and subclasses replace these navigation steps.
 */
package quamelio.terminal.news.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.mw.security.utils.MTextWatcher;
import quamelio.terminal.app.mw.security.utils.ShouldHideListener;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.provider.News;
import quamelio.terminal.news.provider.NewsFabric;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragNewsList extends TTFragment<FDNews, FBNewsList> implements ShouldHideListener, NewsAdapter.OnItemClickListener {

    /**
     * 60000 ms, the clock's rescheduling step.
     */
    private static final long MINUTE = 1000L * 60L;

    //region Null Components
    public View container;
    public EditText search;
    public View searchClear;
    public TextView currentDateView = null;
    public TextView currentTimeView = null;
    public RecyclerView list;
    /**
     * The views are bound in initHolder. filter is set only in onPrepareOptionsMenu and stays null
     * until the menu exists, which is why FBNewsList checks it.
     */
    public MenuItem filter;
    //endregion

    final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the clock timer id is handled; any other message returns false so the Handler
            // does not treat it as consumed.
            boolean result = false;
            if ( msg.what == AppMessages.MSG_TIMER_01.INSTANCE.getId() ) {
                // Each timer message runs updateTime again, which queues the next one, so the
                // clock keeps updating once a minute.
                updateTime( mHandler );
                result = true;
            }
            return result;
        }
    });

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_NEWS_LIST;
    }

    @Override
    public FBNewsList createBinder() {
        return new FBNewsList(this);
    }


    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // The creation time in milliseconds becomes the data's activity id.
        getFData().setActivityId(System.currentTimeMillis());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_list, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.news_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu( Menu menu ) {
        super.onPrepareOptionsMenu( menu );
        if ( menu != null ) {
            // The filter item exists only once the menu is built, so it is captured here and its
            // icon is refreshed at once to match the current filter text.
            filter = menu.findItem(R.id.filter);
            getFBinder().updateFilterIcon();
        }
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        return true;
    }

    @Override
    public void onViewCreatedEx(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        search.addTextChangedListener(new MTextWatcher() {
            @Override
            public void filter(String string) {
                // The text is stored first because updateFilterIcon and updateList both read it
                // from the data.
                getFData().setFilterText(string);
                getFBinder().updateFilterIcon();
                getFBinder().updateList();
                // Only non-empty searches are logged, under the type's log prefix followed by
                // "search".
                if ( !string.equals("") )
                    AnalyticsKt.logAnalyticsSelect(getFData().getLogType() + "search", string);
            }
        });
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {}

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                hideSoftInput();
            }
        });
        ExtensionsKt.setOnSafeClickListener(searchClear, it -> {
            // Only the search field's text is set here.
            getFBinder().updateSearchText("");
            return null;
        });
    }

    @Override
    protected void initHolder(View rootView) {
        container = rootView.findViewById(R.id.container);
        search = rootView.findViewById(R.id.search);
        searchClear = rootView.findViewById(R.id.search_clear_btn);
        currentDateView = rootView.findViewById(R.id.current_date);
        currentTimeView = rootView.findViewById(R.id.current_time);
        list = rootView.findViewById(R.id.list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading is started each time the fragment starts, and notifyAdapter marks the selected
        // article again where a selector is used.
        runRefreshTask();
        getFBinder().notifyAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the clock at once and queues the next minute tick.
        updateTime( mHandler );
    }

    @Override
    public void onPause() {
        // Loading is stopped and the pending clock message is removed, so nothing updates the
        // views of a paused fragment.
        News.stopLoad();
        mHandler.removeMessages( AppMessages.MSG_TIMER_01.INSTANCE.getId() );
        hideSoftInput();
        super.onPause();
    }

    // Updates the clock and schedules the next update at the start of the next minute
    protected void updateTime( Handler handler ) {
        // Skipped when the view is not bound, and in that case no next tick is queued.
        if ( currentTimeView!=null ) {
            getFBinder().updateTime();
            Message msg = new Message();
            msg.what = AppMessages.MSG_TIMER_01.INSTANCE.getId();
            long time = SystemClock.uptimeMillis();
            // Uptime is rounded down to its minute and then advanced one minute; for example,
            // 125000 ms becomes 120000 and then 180000, so the next tick comes 55 s later, on a
            // minute boundary of the uptime clock.
            time -= time % MINUTE;
            time += MINUTE;
            handler.sendMessageAtTime( msg, time );
        }
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        return activateFragment(FragmentType.FRAG_NEWS_GROUPS, true);
    }

    protected void showArticle( int i ) {
        // The index is remembered per news type in News and in this list's data, then given to the
        // shared article data with the type; back from the article returns to this list.
        News.lastArticleIndex.put(getFData().getNewsType(), i);
        getFData().mCurCheckPosition = i;
        FDNewsArticle mDate = (FDNewsArticle) getConnection().getData(FragmentType.FRAG_NEWS_ARTICLE);
        mDate.setOnBackFragment(FragmentType.FRAG_NEWS_LIST);
        mDate.put(i, getFData().getNewsType());
        activateFragment(FragmentType.FRAG_NEWS_ARTICLE, true);
    }

    public void openFavorite() {
        activateFragment(FragmentType.FRAG_NEWS_FAVORITE, true);
    }
    public void runRefreshTask() {
        News.loadIfNeed(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clicks rejected by isSafeClick skip these branches and go to super.
        if (SafeClickListener.Companion.isSafeClick()) {
            int id = item.getItemId();
            if ( id == R.id.favorite ) {
                AnalyticsKt.logAnalyticsSelect(getFData().getMenuLogType() + "favorite");
                openFavorite();
                return true;
            } else
            if ( id == R.id.filter ) {
                AnalyticsKt.logAnalyticsSelect(getFData().getMenuLogType() + "filter");
                changeFilter( !getFData().isShowFilter() );
                return true;
            } else
            if ( id == R.id.refresh ) {
                AnalyticsKt.logAnalyticsSelect(getFData().getMenuLogType() + "refresh");
                // Refresh for type 5 repeats the reset done in init, so paging restarts at page 1
                // with an empty array, and the adapter is notified before loading begins.
                if ( getFData().getNewsType() == 5 ) {
                    NewsFabric.page = 1;
                    NewsFabric.isMore = false;
                    News.getNewsArray(5).clear();
                    list.getAdapter().notifyDataSetChanged();
                }
                runRefreshTask();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void changeFilter( boolean isShow ) {
        // The flag is stored and persisted before the layout reads it, the keyboard is closed, and
        // then the list is rebuilt.
        getFData().setShowFilter(isShow);
        getFBinder().updateFilterLayout();
        hideSoftInput();
        getFBinder().updateList();
    }

    // ShouldHideListener
    @Override
    public void hideSoftInput() {
        FxAppHelper.closeSoftInputDialog(search);
    }

    @Override
    public void clickOnItem(int position) {
        hideSoftInput();
        showArticle(position);
    }

    public boolean needSelector()
    {
        return FxAppHelper.isTablet();
    }

    public void setTitle(String title)
    {
        getActivity().setTitle(title);
    }

    /**
     * Empty here; updateList calls it once the filtered list has rows, and the tablet subclass
     * overrides it.
     */
    public void endLoad()
    {
        //Works for the reload fragment with recycle view
    }

    @Override
    public void updateFavorites() {
    }

}
