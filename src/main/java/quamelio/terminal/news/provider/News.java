package quamelio.terminal.news.provider;

import android.os.Handler;
import android.os.Looper;

import fxopen.mobile.trader.R;

import java.util.HashMap;

import quamelio.terminal.common.alert.dialogs.sub.AlertManager;
import quamelio.terminal.news.list.FragNewsList;
import quamelio.terminal5.news.data.NewsV2;

/**
 * Loaded news by news type (1 live news, 2 analytics, 5 crypto news) and the one loader running
 * for the news list. Type 3 and other types have no feed here.
 */
public final class News {

    /**
     * Index of the article opened last, per news type.
     */
    public static final HashMap<Integer, Integer> lastArticleIndex = new HashMap<>();

    private static final HashMap<Integer, NewsArray> newsArrays = new HashMap<>();
    private static NewsLoader loader;

    private News() {
    }

    /**
     * The live list of a news type, created empty on first use. Loads replace its content, crypto
     * pages are appended to it.
     */
    public static synchronized NewsArray getNewsArray(int newsType) {
        NewsArray array = newsArrays.get(newsType);
        if (array == null) {
            array = new NewsArray();
            newsArrays.put(newsType, array);
        }
        return array;
    }

    /**
     * A copy of the list of a news type, which later loads leave unchanged.
     */
    public static synchronized NewsArray getNews(int newsType) {
        NewsArray copy = new NewsArray();
        copy.addAll(getNewsArray(newsType));
        return copy;
    }

    /**
     * Starts loading the news type the fragment shows, unless a load is still running. The loader
     * itself skips a request while its data is fresh.
     */
    public static synchronized void loadIfNeed(FragNewsList fragment) {
        if (loader != null && loader.isRunning()) return;
        int newsType = fragment.getFData().getNewsType();
        ListUpdater updater = new ListUpdater(fragment, newsType);
        switch (newsType) {
            case 1:
                loader = new NewsV2Loader(updater, NewsV2.INSTANCE.getLiveNews(), fragment.getConnection());
                break;
            case 2:
                loader = new NewsV2Loader(updater, NewsV2.INSTANCE.getAnalyticsNews(), fragment.getConnection());
                break;
            case 5:
                loader = new NewsJsonLoader(fragment.getConnection(), updater, "");
                break;
            default:
                loader = null;
                return;
        }
        loader.load();
    }

    public static synchronized void stopLoad() {
        if (loader != null) loader.stopLoader(true);
        loader = null;
    }

    /**
     * Puts loaded news into the list of its type and redraws the fragment's list, on the main
     * thread. The wait dialog is shown only while the list is still empty.
     */
    private static class ListUpdater implements NewsLoadUpdater {
        private final FragNewsList fragment;
        private final int newsType;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ListUpdater(FragNewsList fragment, int newsType) {
            this.fragment = fragment;
            this.newsType = newsType;
        }

        @Override
        public void showProgress() {
            if (!getNewsArray(newsType).isEmpty() || !fragment.isAdded()) return;
            AlertManager.closeAllWaitAlert();
            AlertManager.showWaitDialog(R.string.msg_loading, dialog -> stopLoad()).show(fragment.getFragMgr());
        }

        @Override
        public void hideProgress() {
            AlertManager.closeAllWaitAlert();
        }

        @Override
        public void loadNews(NewsArray news) {
            mainHandler.post(() -> {
                NewsArray array = getNewsArray(newsType);
                // crypto news come page by page; the first page follows a cleared list
                if (newsType != 5) array.clear();
                array.addAll(news);
                if (fragment.isAdded() && fragment.getView() != null) fragment.getFBinder().updateList();
                if (newsType == 5) NewsFabric.isInit = true;
            });
        }
    }
}
