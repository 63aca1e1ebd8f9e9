/*
 * Holds the state of the news-list screen: which news type is shown, the search text, whether the
 * filter panel is visible and the last opened position. The type decides the analytics prefix, the
 * title and which array from News getNewsArray returns. The filter-panel flag is read from a
 * global preference and written back to it, so each FDNews created later starts from the last
 * value set.
 */
package quamelio.terminal.news.list;

import android.content.Context;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashMap;

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.news.provider.News;

public class FDNews extends FragmentData {

    private static final long serialVersionUID = -2439892032328867840L;
    /**
     * Index of the last article opened from this list, set by the fragments' showArticle.
     */
    public int mCurCheckPosition=0;
    private int newsType = 1;

    /**
     * Stays -1 until the fragment stores its creation time in milliseconds.
     */
    private long activityId = -1L;

    /**
     * Starts empty, so isEmptyFilter is true and updateList keeps every entry.
     */
    private String filterText = "";

    private boolean showFilter = GlobalPreferenceManager.INSTANCE.isShowFilterNews().getValue();
    public FDNews(ConnectionObject connectionObject) {
        super(connectionObject);
    }

    public String getMenuLogType() {
        // For example, type 2 gives "news_forex_menu_".
        return getLogType() + "menu_";
    }

    public String getLogType() {
        // Type 4 and any value outside 1 to 5 give an empty prefix, so their analytics names begin
        // with the action itself, such as "search".
        switch (newsType) {
            case 1:
                return "news_live_";
            case 2:
                return "news_forex_";
            case 3:
                return "news_company_";
            case 4:
                return "";
            case 5:
                return "news_crypto_";
        }
        return "";
    }

    public int getNewsType() {
        return newsType;
    }

    public void setActivityId(long id) {
        activityId = id;
    }

    public void setNewsType( int type ){
        newsType = type;
        // The field is stored before setNewData from the base class runs.
        setNewData();
    }

    public long getActivityId() {
        return activityId;
    }

    public static String getTitle(Context context, int newsType) {
        // Any type outside 1 to 5 falls through to the ui_empty string.
        switch (newsType) {
            case 1:
                return context.getString(R.string.ui_live_news);
            case 3:
                return context.getString(R.string.ui_company_news);
            case 2:
                return context.getString(R.string.ui_analytics);
            case 4:
                return context.getString(R.string.app_economic_calendar);
            case 5:
                return context.getString(R.string.ui_live_crypto_news);
        }
        return context.getString(R.string.ui_empty);
    }

    public ArrayList<HashMap<String, String>> getNewsArray() {
        // The array is looked up on each call, so it follows the current newsType.
        return News.getNewsArray( getNewsType() );
    }

    public String getFilterText() {
        return filterText;
    }
    public void setFilterText(String text) {
        filterText = text;
    }

    public boolean isShowFilter() {
        return showFilter;
    }
    public void setShowFilter( boolean show ) {
        showFilter = show;
        // Written through to the global preference so that the next FDNews starts with this value.
        GlobalPreferenceManager.INSTANCE.isShowFilterNews().setValue(show);
    }

    public boolean isEmptyFilter() {
        return filterText.isEmpty();
    }
}
