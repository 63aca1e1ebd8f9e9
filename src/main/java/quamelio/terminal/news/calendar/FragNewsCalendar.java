/*
 * Shows the economic calendar as an expandable list of days, with three volatility check boxes
 * that filter which events appear, and refresh by swipe or menu. Each resume builds a runnable
 * that re-filters and redraws, passes it to a CalendarEvents request for getFData().days, and also
 * redraws at once from the data already held. Filter flags, the shown days and the set of
 * collapsed days live in the FDNewsCalendar data object, and the FBNewsCalendar binder turns that
 * state into widgets. Tapping an event opens its link outside the app, falling back to an in-app
 * web page.
 */
package quamelio.terminal.news.calendar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.webpage.FDWebPage;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.news.provider.CalendarEvents;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;

public class FragNewsCalendar extends TTFragment<FDNewsCalendar, FBNewsCalendar> implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public CheckBox volatility1;
    public CheckBox volatility2;
    public CheckBox volatility3;
    public ExpandableListView list;
    public TextView messageView;
    /**
     * Callback handed to every calendar request, so the list is re-filtered and redrawn when the
     * request runs it; a new one is built on each resume.
     */
    Runnable listUpdater;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_NEWS_CALENDAR;
    }

    @Override
    public FBNewsCalendar createBinder() {
        return new FBNewsCalendar(this);
    }

    @Override
    protected void initHolder(View view) {
        messageView  = (TextView)view.findViewById(R.id.no_data_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        volatility1  = (CheckBox)view.findViewById(R.id.volatility1);
        volatility2  = (CheckBox)view.findViewById(R.id.volatility2);
        volatility3  = (CheckBox)view.findViewById(R.id.volatility3);

        list = (ExpandableListView)view.findViewById(R.id.expandable_list);
     }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {return  inflater.inflate(R.layout.news_calendar, container, false);  }

    @Override
    public void onViewCreatedEx(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);

        // The index given to each listener is the slot of getFData().volatilityFilter that its box
        // drives, so box N toggles slot N.
        volatility1.setOnCheckedChangeListener(new VolatilityOnClickListener(1));
        volatility2.setOnCheckedChangeListener(new VolatilityOnClickListener(2));
        volatility3.setOnCheckedChangeListener(new VolatilityOnClickListener(3));

        // Expanding a group removes its day from getFData().expands and collapsing adds it back,
        // so the set holds the days last collapsed. The group position i indexes days2Show, so
        // days2Show must follow the list's group order.
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                getFData().expands.remove(getFData().days2Show.get(i).day);
            }
        });

        list.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                getFData().expands.add(getFData().days2Show.get(i).day);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built before requestNewsCalendar runs, so the request never gets a null callback, even
        // on the first resume.
        listUpdater = new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        };
        requestNewsCalendar();
        getFBinder().updateFiltersButtons();
        // Draws the current data straight away rather than waiting for the request to run
        // listUpdater.
        updateList();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.news_calendar, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean  onOptionsItemSelected(MenuItem item) {
        // The superclass result is returned unchanged, even when an item is handled below.
        boolean res = super.onOptionsItemSelected(item);
        // Both items do nothing, and log nothing, unless SafeClickListener reports the click as
        // safe.
        if(SafeClickListener.Companion.isSafeClick()) {
            switch (item.getItemId()) {
                case R.id.filter:
                    activateFragment(FragmentType.FRAG_NEWS_SETTINGS, FragmentType.FRAG_NEWS_CALENDAR, true);
                    AnalyticsKt.logAnalyticsSelect("news_economic_settings");
                    break;
                case R.id.refresh:
                    refresh();
                    AnalyticsKt.logAnalyticsSelect("news_economic_refresh");
                    break;
                default:
            }
        }
        return res;
    }

    /**
     * Shared by swipe-to-refresh and the refresh menu item. When every volatility category is off,
     * all are turned back on first, and the check boxes are synced to the data before the new
     * request goes out.
     */
    private void refresh() {
        if (getFData().isNoCategories()) getFData().showAllCategories();
        getFBinder().updateFiltersButtons();
        requestNewsCalendar();
    }

    private void requestNewsCalendar() {
        // A new CalendarEvents is made for each request and not kept; its result reaches the
        // screen only through listUpdater.
        CalendarEvents ncExecutor = new CalendarEvents(getConnection(), getFragMgr());
        ncExecutor.requestEvents(getFData().days, listUpdater);
    }

    private void updateList() {
        // Filters are re-applied to the data before the binder rebuilds the list from it.
        getFData().applyVolatilityFilters();
        getFBinder().updateList();
    }

    @Override
    public void onRefresh() { refresh(); }


    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * In-app fallback for event links: fills the shared FDWebPage data with the URL and a "more
     * details" title, and sets this calendar as the back target, all before the web page fragment
     * is activated.
     */
    protected void openWeb(String URL) {
        FDWebPage fData = (FDWebPage) getConnection().getData(FragmentType.FRAG_WEB_PAGE);
        fData.setValues(URL, true, CommonKt.theString(R.string.ui_more_details));
        fData.setOnBackFragment(FragmentType.FRAG_NEWS_CALENDAR);
        activateFragment(FragmentType.FRAG_WEB_PAGE, true);
    }

    private class VolatilityOnClickListener implements CompoundButton.OnCheckedChangeListener {
        int filterIndex;

        VolatilityOnClickListener(int volatilityIndex) {
            this.filterIndex = volatilityIndex;
        }

        private VolatilityOnClickListener() {
            this.filterIndex = 0;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Indices outside the filter array are ignored, so a listener never writes past its
            // end.
            if ((filterIndex >= 0) && (filterIndex < getFData().volatilityFilter.length)) {
                getFData().volatilityFilter[filterIndex] = isChecked;
                buttonView.setSelected(getFData().volatilityFilter[filterIndex]);
                updateList();
                // Sent only while the binder's isLogVolatility flag is set; clearing the second
                // box sends "news_economic_volatility_2" with "off".
                if (getFBinder().isLogVolatility) {
                    AnalyticsKt.logAnalyticsSelect("news_economic_volatility_" +  filterIndex,  isChecked ? "on" : "off");
                }
            }
        }
    }

    public static class CalendarEventOnClickListener implements View.OnClickListener {

        private final String url;
        private final ConnectionObject connection;
        private final FragNewsCalendar fragment;

        public CalendarEventOnClickListener(FragNewsCalendar fragment, String webURL, ConnectionObject connection) {
            url = webURL;
            this.connection = connection;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Tries the system's ACTION_VIEW handler first. Any exception from parsing or
            // launching sends the URL to the fragment's openWeb instead. The analytics call comes
            // after startActivity, so it is logged only when the launch did not throw.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                TTerminal.getInstance().startActivity(intent);
                AnalyticsKt.logAnalyticsSelect("news_economic_item", url);
            } catch (Exception e) {
                fragment.openWeb(url);
            }
        }
    }

    @Override
    public boolean hasOptionsMenuCompat() {return true;}
}
