/*
 * Keeps one shared, process-wide registry that maps each FragmentType to a Fragment instance and
 * builds instances on demand. getFragment returns the cached instance for a type or, when none is
 * stored, creates one in getNewFragment and caches it unless the type is on a no-cache list.
 * putFragment, removeFragment and clear edit the same map directly. Every access to the map locks
 * on the HOLDER class object, so all callers share one lock. fragmentBinderUpdate uses the
 * registry to tell a stored fragment's binder to refresh, by default only while that fragment is
 * attached.
 */
package quamelio.terminal.common.provider;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;

import quamelio.terminal.alerts.FragAlerts;
import quamelio.terminal.alerts.communications.FragCommunicationsAlertSetting;
import quamelio.terminal.alerts.communications.tabs.EmailFragment;
import quamelio.terminal.alerts.communications.tabs.TelegramFragment;
import quamelio.terminal.alerts.create_alert_frag.account_state.FragAccountState;
import quamelio.terminal.alerts.create_alert_frag.economic_calendar.FragEconomicCalendar;
import quamelio.terminal.alerts.create_alert_frag.order_status.FragOrderStatus;
import quamelio.terminal.alerts.create_alert_frag.price_change.FragPriceChange;
import quamelio.terminal.alerts.create_alert_frag.quotes.FragQuotes;
import quamelio.terminal.alerts.create_alert_frag.time_condition.FragTimeCondition;
import quamelio.terminal.alerts.notifications.FragNotifications;
import quamelio.terminal.app.about.FragAbout;
import quamelio.terminal.app.about.FragAboutSub;
import quamelio.terminal.app.about.FragAboutTablet;
import quamelio.terminal.app.about.appinfo.FragAboutAppInfo;
import quamelio.terminal.app.about.brokerinfo.FragAboutBrokerInfo;
import quamelio.terminal.app.about.releasenotes.appinfo.FragReleaseNotes;
import quamelio.terminal.app.about.right.FragAboutRight;
import quamelio.terminal.app.accounts.ewalletinfo.FragEWalletInfo;
import quamelio.terminal.app.accounts.frag.FragAccounts;
import quamelio.terminal.app.accounts.frag.FragAccountsTablet;
import quamelio.terminal.app.balance.FragBalanceContainer;
import quamelio.terminal.app.balance.info.FragBalance;
import quamelio.terminal.app.balance.pie.FragBalanceChart;
import quamelio.terminal.app.balance.pie.FragBalanceChartLine;
import quamelio.terminal.app.charts.FragMultiChart;
import quamelio.terminal.app.charts.FragMultiChartTablet;
import quamelio.terminal.app.charts.chart_list.FragChartsList;
import quamelio.terminal.app.charts.chart_list.FragChartsListTablet;
import quamelio.terminal.app.charts.manage_charts.FragManageChart;
import quamelio.terminal.app.charts.settings.color_scheme.FragChartColorsSettings;
import quamelio.terminal.app.charts.settings.color_scheme.FragChartColorsSettingsTablet;
import quamelio.terminal.app.charts.tick.FragTvChartItemMini;
import quamelio.terminal.app.charts.trading_view.FragTvChartItem;
import quamelio.terminal.app.history.FragTradeHistory;
import quamelio.terminal.app.history.FragTradeHistoryTable;
import quamelio.terminal.app.history.range.FragRangeSelection;
import quamelio.terminal.app.history.range.FragRangeSelectionTablet;
import quamelio.terminal.app.history.total.FragHistoryTotal;
import quamelio.terminal.app.history.total.FragHistoryTotalTablet;
import quamelio.terminal.app.history.transaction.FragTransactionDetails;
import quamelio.terminal.app.history.transaction.FragTransactionDetailsTablet;
import quamelio.terminal.app.mw.FragMarketWatch;
import quamelio.terminal.app.mw.FragMarketWatchTablet;
import quamelio.terminal.app.mw.conditions.FragTradeConditions;
import quamelio.terminal.app.mw.property.FragSymbolProperties;
import quamelio.terminal.app.mw.property.FragSymbolPropertiesTablet;
import quamelio.terminal.app.mw.reorder.FragReorderSymbols;
import quamelio.terminal.app.mw.reorder.FragReorderSymbolsTablet;
import quamelio.terminal.app.mw.security.FragSymbolsSecurity;
import quamelio.terminal.app.mw.security.FragSymbolsSecurityTablet;
import quamelio.terminal.app.portfolio.FragPortfolio;
import quamelio.terminal.app.portfolio.FragPortfolioTablet;
import quamelio.terminal.app.portfolio.exchange.all.FragSellAllAssets;
import quamelio.terminal.app.portfolio.exchange.all.confirmation.FragSellAllConfirm;
import quamelio.terminal.app.portfolio.exchange.quick.FragQuickExchange;
import quamelio.terminal.app.portfolio.exchange.quick.FragQuickExchangeTablet;
import quamelio.terminal.app.portfolio.order_edit.FragOrderEdit;
import quamelio.terminal.app.portfolio.order_edit.FragOrderEditTablet;
import quamelio.terminal.app.portfolio.order_link.FragOrderLink;
import quamelio.terminal.app.portfolio.order_link.FragOrderLinkDetails;
import quamelio.terminal.app.portfolio.order_link_edit.FragOrderLinkEdit;
import quamelio.terminal.app.portfolio.orders.AssetOrdersList;
import quamelio.terminal.app.portfolio.orders.OrdersBrief;
import quamelio.terminal.app.portfolio.orders.OrdersList;
import quamelio.terminal.app.portfolio.position_edit.FragPositionEdit;
import quamelio.terminal.app.portfolio.position_edit.FragPositionEditTablet;
import quamelio.terminal.app.portfolio.position_edit.FragPositionNetEdit;
import quamelio.terminal.app.portfolio.position_edit.FragPositionNetEditTablet;
import quamelio.terminal.app.portfolio.positions.PositionsBrief;
import quamelio.terminal.app.portfolio.positions.PositionsList;
import quamelio.terminal.app.portfolio.positions.PositionsListNet;
import quamelio.terminal.app.portfolio.strategies.brief.FragStrategyBrief;
import quamelio.terminal.app.portfolio.strategies.edit.FragStrategyOcoEdit;
import quamelio.terminal.app.portfolio.strategies.list.FragStrategyAssetList;
import quamelio.terminal.app.portfolio.strategies.list.FragStrategySymbolList;
import quamelio.terminal.app.settings.FragChartSettings;
import quamelio.terminal.app.settings.FragFinDataSettings;
import quamelio.terminal.app.settings.FragLevelTwoSettings;
import quamelio.terminal.app.settings.FragMiscSettings;
import quamelio.terminal.app.settings.FragNewsSettings;
import quamelio.terminal.app.settings.FragNewsSettingsTablet;
import quamelio.terminal.app.settings.FragPushSettings;
import quamelio.terminal.app.settings.FragSecuritySettings;
import quamelio.terminal.app.settings.FragSettingsGroups;
import quamelio.terminal.app.settings.FragTradeSettings;
import quamelio.terminal.app.settings.debug.FragDebugSettings;
import quamelio.terminal.app.trading.additional_zone.FragMyPortfolio;
import quamelio.terminal.app.trading.container.FragNewOrder;
import quamelio.terminal.app.trading.container.FragNewOrderTablet;
import quamelio.terminal.app.trading.market.FragNewOrderMarket;
import quamelio.terminal.app.trading.market.simple.FragNewOrderMarketSimple;
import quamelio.terminal.app.trading.settings.FragTimeAndSaleSettings;
import quamelio.terminal.app.trading.stop_limit.FragNewOrderLimit;
import quamelio.terminal.app.trading.stop_limit.FragNewOrderStop;
import quamelio.terminal.app.trading.stop_limit.FragNewOrderStopLimit;
import quamelio.terminal.app.trading.stop_limit.simple.FragNewOrderPendingSimple;
import quamelio.terminal.app.trading.strategy.FragNewStrategies;
import quamelio.terminal.app.trading.strategy.ladder.FragNewStrategyLadder;
import quamelio.terminal.app.trading.strategy.ladder.FragNewStrategyLadderDetail;
import quamelio.terminal.app.trading.strategy.obd.FragConfirmStrategyObd;
import quamelio.terminal.app.trading.strategy.obd.FragEditStrategyObd;
import quamelio.terminal.app.trading.strategy.obd.FragNewStrategyObd;
import quamelio.terminal.app.trading.strategy.oco.FragNewStrategyOCO;
import quamelio.terminal.app.trading.strategy.ota.FragConfirmStrategyOta;
import quamelio.terminal.app.trading.strategy.ota.FragEditStrategyOta;
import quamelio.terminal.app.trading.strategy.ota.FragNewStrategyOta;
import quamelio.terminal.app.trading.ts.FragLastTrades;
import quamelio.terminal.app.trading.ts.FragLastTradesTitle;
import quamelio.terminal.app.webpage.FragWebPage;
import quamelio.terminal.common.TTFragmentArchitect;
import quamelio.terminal.common.dialog.date.FragDateTime;
import quamelio.terminal.common.dialog.date.FragDateTimeTablet;
import quamelio.terminal.common.dialog.numeric.FragNumericInput;
import quamelio.terminal.common.dialog.numeric.FragNumericInputTablet;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.FragmentWithType;
import quamelio.terminal.journal.FragJournal;
import quamelio.terminal.journal.FragLogs;
import quamelio.terminal.news.article.FragNewsArticle;
import quamelio.terminal.news.article.FragNewsArticleTablet;
import quamelio.terminal.news.calendar.FragNewsCalendar;
import quamelio.terminal.news.calendar.events.FragCalendarEvents;
import quamelio.terminal.news.calendar.tablet.FragNewsCalendarTablet;
import quamelio.terminal.news.favorite.FragNewsFavorite;
import quamelio.terminal.news.favorite.FragNewsFavoriteTablet;
import quamelio.terminal.news.findata.FragFinancialData;
import quamelio.terminal.news.groups.FragNewsGroups;
import quamelio.terminal.news.list.FragNewsList;
import quamelio.terminal.news.list.FragNewsListTablet;

/**
 * Has only static entry points; the single instance is reached through the nested HOLDER class and
 * is never handed out for its map.
 */
public class FragmentProvider {

    /**
     * Holds at most one fragment per type. It is read and written only while holding the HOLDER
     * class lock, since HashMap itself gives no thread safety.
     */
    private final HashMap<FragmentType, Fragment> list = new HashMap<>();

    /**
     * Private so that HOLDER.INSTANCE is the only instance ever made.
     */
    private FragmentProvider() {
    }

    /**
     * Reading HOLDER.INSTANCE makes the JVM initialise HOLDER on first use, so the instance is
     * built lazily and exactly once under the class-initialisation rules.
     */
    private static FragmentProvider getInst() {
        return HOLDER.INSTANCE;
    }

    /**
     * Holder idiom: FragmentProvider is constructed when this nested class is first touched, not
     * when the outer class loads.
     */
    private static class HOLDER {
        static final FragmentProvider INSTANCE = new FragmentProvider();
    }

    /**
     * Takes the same HOLDER.class lock as the map operations and returns the one shared instance.
     */
    public static FragmentProvider getInstance() {
        synchronized (HOLDER.class) {
            return getInst();
        }
    }

    /**
     * Can build a fragment as a side effect: an unknown type is created and, unless it is on the
     * no-cache list, stored for later calls.
     */
    public static Fragment getFragment(FragmentType type) {
        return getInstance().getFrag(type);
    }

    /**
     * The fragment is cast to FragmentWithType, and its own reported type becomes the key. A
     * fragment that does not implement that interface throws ClassCastException. An existing entry
     * for the same type is replaced. Types on the no-cache list are still stored and returned by
     * later lookups.
     */
    public static void putFragment(Fragment fragment) {
        synchronized (HOLDER.class) {
            HOLDER.INSTANCE.list.put(((FragmentWithType) fragment).getFragmentType(), fragment);
        }
    }


    /**
     * After removal, the next getFragment for this type builds a fresh instance through
     * getNewFragment.
     */
    public static void removeFragment(FragmentType type) {
        synchronized (HOLDER.class) {
            HOLDER.INSTANCE.list.remove(type);
        }
    }

    /**
     * Empties every cached entry. Each later request rebuilds its fragment, and the new instances
     * may pick a different tablet or phone variant.
     */
    public static void clear() {
        synchronized (HOLDER.class) {
            getInstance().list.clear();
        }
    }

    /**
     * Short-circuits on hasFrag, so an absent type returns false without creating anything. When
     * the type is present, getFragment returns the stored instance. The exception is
     * FRAG_CHART_VIEW_ITEM_INNER: getFrag always builds a new one, and a new instance is not yet
     * added.
     */
    public static boolean isFragmentAdded(FragmentType fragType) {
        return getInstance().hasFrag(fragType) && getFragment(fragType).isAdded();
    }

    /**
     * Same as the two-argument form with onlyIfAdded set to true, so detached fragments are not
     * updated.
     */
    public static boolean fragmentBinderUpdate(FragmentType fragType) {
        return fragmentBinderUpdate(fragType, true);
    }

    /**
     * Returns true whenever the fragment is stored and, when required, attached, even if it is not
     * a TTFragmentArchitect and so nothing is updated. For example, a cached but detached
     * FRAG_ACCOUNTS gives false when onlyIfAdded is true. With false, the update runs and the
     * result is true. An uncached type gives false and is never created here.
     */
    public static boolean fragmentBinderUpdate(FragmentType fragType, boolean onlyIfAdded) {
        if (getInstance().hasFrag(fragType) && (!onlyIfAdded || isFragmentAdded(fragType))) {
            // Because hasFrag already found an entry, this lookup returns the stored instance
            // rather than creating one, apart from the chart-item type, which always yields a new
            // instance.
            Fragment fragment = getInstance().getFrag(fragType);
            // Only TTFragmentArchitect subclasses expose getFBinder; other fragment classes are
            // counted as handled without being touched.
            if (fragment instanceof TTFragmentArchitect)
                ((TTFragmentArchitect) fragment).getFBinder().update();
            return true;
        }
        return false;
    }

    /**
     * A key whose value is null counts as absent, so callers never get a null from a present
     * entry.
     */
    private boolean hasFrag(FragmentType fragmentType) {
        synchronized (HOLDER.class) {
            return list.containsKey(fragmentType) && list.get(fragmentType) != null;
        }
    }

    /**
     * Resolution order: the special chart-item type first, then the cache, then creation. The
     * whole lookup runs under the HOLDER lock, so two threads asking for the same cached type at
     * once cannot both create and store an instance.
     */
    private Fragment getFrag(FragmentType type) {
        synchronized (HOLDER.class) {
            // This type skips the cache entirely. Each call returns a brand-new chart item, and
            // any entry stored under this key is ignored.
            if(type == FragmentType.FRAG_CHART_VIEW_ITEM_INNER)
                return getChartFrag();

            // Equivalent to a plain get. A missing key and a key holding null both leave
            // resultFrag null.
            Fragment resultFrag = list.containsKey(type) ? list.get(type) : null;
            // newly created fragments of these types are not cached
            List<FragmentType> listFolowNoNeed = List.of(FragmentType.FRAG_SYMBOLS_LIST, FragmentType.FRAG_NEW_ORDER_MARKET, FragmentType.FRAG_NEW_ORDER_LIMIT, FragmentType.FRAG_NEW_ORDER_STOP, FragmentType.FRAG_NEW_ORDER_STOP_LIMIT, FragmentType.FRAG_NEW_ORDER_MARKET_SIMPLE, FragmentType.FRAG_NEW_ORDER_PENDING_SIMPLE, FragmentType.FRAG_MY_PORTFOLIO, FragmentType.FRAG_TIME_AND_SALES, FragmentType.FRAG_APP_SETTINGS, FragmentType.FRAG_MISC_SETTINGS, FragmentType.FRAG_BALANCE_CHART_LINE);

            // Builds a new fragment only on a cache miss. Types on the no-cache list above give a
            // distinct instance on every call, for example two calls for FRAG_SYMBOLS_LIST give
            // two different objects. Other types, such as FRAG_ACCOUNTS, give the same stored
            // instance every time.
            if (resultFrag == null) {
                resultFrag = getNewFragment(type);
                if (resultFrag != null && !listFolowNoNeed.contains(type)) {
                    list.put(type, resultFrag);
                }
            }

            if (resultFrag == null) {
                list.remove(type);
            }

            return resultFrag;
        }
    }

    /**
     * Kept apart from the cache path so that chart items are always created fresh.
     */
    private Fragment getChartFrag() {
        return getNewFragment(FragmentType.FRAG_CHART_VIEW_ITEM_INNER);
    }

    /**
     * Maps each type to a concrete fragment class and builds it with its no-argument constructor.
     * The tablet-or-phone choice is made by FxAppHelper.isTablet() at the moment of creation, so a
     * cached instance keeps the variant chosen when it was first built. A null type makes the enum
     * switch throw NullPointerException.
     */
    private Fragment getNewFragment(FragmentType type) {
        Fragment fragment;
        switch (type) {
            case FRAG_BALANCE_CHART -> {
                fragment = new FragBalanceChart();
            }
            // FRAG_BALANCE_CHART_LINE is on the no-cache list, so every request builds a new
            // FragBalanceChartLine.
            case FRAG_BALANCE_CHART_LINE -> {
                fragment = new FragBalanceChartLine();
            }
            case FRAG_BALANCE_CONTAINER -> {
                fragment = new FragBalanceContainer();
            }
            case FRAG_ACCOUNTS -> {
                // This and the other ternaries below return a tablet-specific subclass on tablets
                // and the phone class otherwise.
                fragment = FxAppHelper.isTablet() ? new FragAccountsTablet() : new FragAccounts();
            }
            case FRAG_CABINET_INFO -> {
                fragment = new FragEWalletInfo();
            }
            case FRAG_CHARTS_LIST -> {
                fragment = FxAppHelper.isTablet() ? new FragChartsListTablet() : new FragChartsList();
            }
            case FRAG_MANAGE_CHART_VIEW -> {
                fragment = new FragManageChart();
            }
            // FRAG_SYMBOLS_LIST is not cached, so each request gives a new symbols-security
            // fragment of the current device variant.
            case FRAG_SYMBOLS_LIST -> {
                fragment = FxAppHelper.isTablet() ? new FragSymbolsSecurityTablet() : new FragSymbolsSecurity();
            }
            // The title fragment is cached, while FRAG_TIME_AND_SALES below is on the no-cache
            // list and is rebuilt on each request.
            case FRAG_TIME_AND_SALES_TITLE -> {
                fragment = new FragLastTradesTitle();
            }
            case FRAG_TIME_AND_SALES -> {
                fragment = new FragLastTrades();
            }
            case FRAG_SYMBOLS_REORDER -> {
                fragment = FxAppHelper.isTablet() ? new FragReorderSymbolsTablet() : new FragReorderSymbols();
            }
            // Recurses to build a charts-list fragment. getFrag then caches it under FRAG_CHARTS,
            // so it is a separate instance from the one stored under FRAG_CHARTS_LIST.
            case FRAG_CHARTS -> fragment = getNewFragment(FragmentType.FRAG_CHARTS_LIST);
            case FRAG_MINI_CHART_VIEW_ITEM -> fragment = new FragTvChartItemMini();
            // getChartFrag reaches this branch directly, and getFrag routes this type there before
            // the cache is consulted.
            case FRAG_CHART_VIEW_ITEM_INNER -> fragment = new FragTvChartItem();
            case FRAG_MULTI_CHART_VIEW -> {
                fragment = FxAppHelper.isTablet() ? new FragMultiChartTablet() : new FragMultiChart();
            }
            case FRAG_NUMERIC_INPUT -> {
                fragment = FxAppHelper.isTablet() ? new FragNumericInputTablet() : new FragNumericInput();
            }
            case FRAG_DATE_TIME_INPUT -> {
                fragment = FxAppHelper.isTablet() ? new FragDateTimeTablet() : new FragDateTime();
            }
            case FRAG_CHART_COLORS_SETTINGS -> {
                fragment = FxAppHelper.isTablet() ? new FragChartColorsSettingsTablet() : new FragChartColorsSettings();
            }
            case FRAG_SYMBOL_PROPERTY -> {
                fragment = FxAppHelper.isTablet() ? new FragSymbolPropertiesTablet() : new FragSymbolProperties();
            }
            case FRAG_ABOUT_APP -> fragment = new FragAboutAppInfo();
            case FRAG_ABOUT_BROKER -> fragment = new FragAboutBrokerInfo();
            case FRAG_RELEASE_NOTES -> fragment = new FragReleaseNotes();
            case FRAG_SELL_ALL_ASSETS -> fragment = new FragSellAllAssets();
            case FRAG_SELL_ASSETS_CONFIRM -> fragment = new FragSellAllConfirm();
            case FRAG_MARKET_WATCH -> {
                fragment = FxAppHelper.isTablet() ? new FragMarketWatchTablet() : new FragMarketWatch();
            }
            case FRAG_NEW_ORDER -> {
                fragment = FxAppHelper.isTablet() ? new FragNewOrderTablet() : new FragNewOrder();
            }
            // The market, limit, stop, stop-limit and simple order-entry types are all on the
            // no-cache list, so each request gets a fresh instance.
            case FRAG_NEW_ORDER_MARKET -> {
                fragment = new FragNewOrderMarket();
            }
            case FRAG_NEW_ORDER_MARKET_SIMPLE -> {
                fragment = new FragNewOrderMarketSimple();
            }
            case FRAG_NEW_ORDER_LIMIT -> {
                fragment = new FragNewOrderLimit();
            }
            case FRAG_NEW_ORDER_STOP_LIMIT -> {
                fragment = new FragNewOrderStopLimit();
            }
            case FRAG_NEW_ORDER_STOP -> {
                fragment = new FragNewOrderStop();
            }
            case FRAG_NEW_ORDER_PENDING_SIMPLE -> {
                fragment = new FragNewOrderPendingSimple();
            }
            case FRAG_PORTFOLIO -> {
                fragment = FxAppHelper.isTablet() ? new FragPortfolioTablet() : new FragPortfolio();
            }
            case FRAG_PORTFOLIO_QUICK_EXCHANGE -> {
                fragment = FxAppHelper.isTablet() ? new FragQuickExchangeTablet() : new FragQuickExchange();
            }
            case FRAG_TRADE_HISTORY -> {
                fragment = FxAppHelper.isTablet() ? new FragTradeHistoryTable() : new FragTradeHistory();
            }
            // FRAG_APP_SETTINGS and FRAG_MISC_SETTINGS are not cached, unlike the other settings
            // screens in this switch.
            case FRAG_APP_SETTINGS -> {
                fragment = new FragSettingsGroups();
            }
            case FRAG_EDIT_ORDER -> {
                fragment = FxAppHelper.isTablet() ? new FragOrderEditTablet() : new FragOrderEdit();
            }
            case FRAG_EDIT_POSITION -> {
                fragment = FxAppHelper.isTablet() ? new FragPositionEditTablet() : new FragPositionEdit();
            }
            case FRAG_EDIT_POSITION_NET -> {
                fragment = FxAppHelper.isTablet() ? new FragPositionNetEditTablet() : new FragPositionNetEdit();
            }
            case FRAG_MISC_SETTINGS -> {
                fragment = new FragMiscSettings();
            }
            case FRAG_DEBUG_SETTINGS -> {
                fragment = new FragDebugSettings();
            }
            case FRAG_TRADE_SETTINGS -> {
                fragment = new FragTradeSettings();
            }
            case FRAG_TIME_AND_SALES_SETTINGS -> {
                fragment = new FragTimeAndSaleSettings();
            }
            case FRAG_CHART_SETTINGS -> {
                fragment = new FragChartSettings();
            }
            case FRAG_LOGS -> {
                fragment = new FragLogs();
            }
            case FRAG_JOURNAL -> {
                fragment = new FragJournal();
            }
            case FRAG_NEWS_GROUPS -> fragment = new FragNewsGroups();

            case FRAG_NEWS_LIST -> {
                fragment = FxAppHelper.isTablet() ? new FragNewsListTablet() : new FragNewsList();
            }
            case FRAG_NEWS_CALENDAR -> {
                fragment = FxAppHelper.isTablet() ? new FragNewsCalendarTablet() : new FragNewsCalendar();
            }
            case FRAG_ABOUT -> {
                fragment = FxAppHelper.isTablet() ? new FragAboutTablet() : new FragAbout();
            }
            case FRAG_NEWS_ARTICLE -> {
                fragment = FxAppHelper.isTablet() ? new FragNewsArticleTablet() : new FragNewsArticle();
            }
            case FRAG_NEWS_FAVORITE -> {
                fragment = FxAppHelper.isTablet() ? new FragNewsFavoriteTablet() :new FragNewsFavorite();
            }
            case FRAG_NEWS_FINANCIAL_DATA -> fragment = new FragFinancialData();
            case FRAG_WEB_PAGE -> fragment = new FragWebPage();
            case FRAG_SUB_ABOUT -> fragment = new FragAboutSub();
            case FRAG_ABOUT_RIGHT -> fragment = new FragAboutRight();
            case FRAG_NEWS_SETTINGS -> {
                fragment = FxAppHelper.isTablet() ? new FragNewsSettingsTablet() : new FragNewsSettings();
            }
            case FRAG_NEWS_CALENDAR_EVENTS -> fragment = new FragCalendarEvents();
            // The portfolio order, position and strategy list fragments below all take the cached
            // path in getFrag.
            case FRAG_PORTFOLIO_ASSET_ORDERS -> {
                fragment = new AssetOrdersList();
            }
            case FRAG_PORTFOLIO_ORDERS_BRIEF -> {
                fragment = new OrdersBrief();
            }
            case FRAG_PORTFOLIO_ORDERS_LIST -> {
                fragment = new OrdersList();
            }
            case FRAG_PORTFOLIO_POSITIONS_BRIEF -> {
                fragment = new PositionsBrief();
            }
            case FRAG_PORTFOLIO_POSITIONS_LIST -> {
                fragment = new PositionsList();
            }
            case FRAG_PORTFOLIO_POSITIONS_LIST_NET -> {
               fragment = new PositionsListNet();
            }
            case FRAG_PORTFOLIO_STRATEGIES_BRIEF_N -> {
                fragment = new FragStrategyBrief();
            }
            case FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST -> {
                fragment = new FragStrategyAssetList();
            }
            case FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST -> {
                fragment = new FragStrategySymbolList();
            }
            // The history total, period and details screens each pick a tablet or phone class,
            // like the earlier ternaries.
            case FRAG_HISTORY_TOTAL -> {
                fragment = FxAppHelper.isTablet() ? new FragHistoryTotalTablet() : new FragHistoryTotal();
            }
            case FRAG_HISTORY_PERIOD -> {
                fragment = FxAppHelper.isTablet() ? new FragRangeSelectionTablet() : new FragRangeSelection();
            }
            case FRAG_HISTORY_DETAILS -> {
                fragment = FxAppHelper.isTablet() ? new FragTransactionDetailsTablet() : new FragTransactionDetails();
            }
            case FRAG_SECURITY_SETTINGS -> {
                fragment = new FragSecuritySettings();
            }
            case FRAG_PUSH_SETTINGS -> {
                fragment = new FragPushSettings();
            }
            case FRAG_FIN_DATA_SETTINGS -> {
                fragment = new FragFinDataSettings();
            }
            case FRAG_LEVEL_TWO_SETTINGS -> {
                fragment = new FragLevelTwoSettings();
            }
            case FRAG_TRADE_CONDITIONS_AND_FEES -> fragment = new FragTradeConditions();

            // The alert condition and communication tab fragments all have single-constructor
            // branches and are cached after first creation.
            case FRAG_ALERTS -> fragment = new FragAlerts();
            case FRAG_ORDER_STATUS -> fragment = new FragOrderStatus();
            case FRAG_ALERT_TIME_CONDITION -> fragment = new FragTimeCondition();
            case FRAG_QUOTES -> fragment = new FragQuotes();
            case FRAG_ACCOUNT_STATE -> fragment = new FragAccountState();
            case FRAG_PRICE_CHANGE -> fragment = new FragPriceChange();
            case FRAG_ECONOMIC_CALENDAR_CONDITION -> fragment = new FragEconomicCalendar();
            case FRAG_COMMUNICATION_SETTINGS -> fragment = new FragCommunicationsAlertSetting();
            case FRAG_TELEGRAM_TAB -> fragment = new TelegramFragment();
            case FRAG_EMAIL_TAG -> fragment = new EmailFragment();
            case FRAG_NOTIFICATIONS_SETTINGS -> fragment = new FragNotifications();
            case FRAG_NEW_STRATEGIES -> fragment = new FragNewStrategies();
            case FRAG_NEW_STRATEGY_OCO -> fragment = new FragNewStrategyOCO();
            case FRAG_NEW_STRATEGY_OTA -> fragment = new FragNewStrategyOta();
            case FRAG_CONFIRMATION_STRATEGY_OTA -> fragment = new FragConfirmStrategyOta();
            case FRAG_EDIT_STRATEGY_OTA -> fragment = new FragEditStrategyOta();
            case FRAG_EDIT_STRATEGY -> fragment = new FragStrategyOcoEdit();
            case FRAG_NEW_STRATEGY_LADDER -> fragment = new FragNewStrategyLadder();
            case FRAG_NEW_STRATEGY_LADDER_DETAIL -> fragment = new FragNewStrategyLadderDetail();
            case FRAG_NEW_STRATEGY_OBD -> fragment = new FragNewStrategyObd();
            case FRAG_CONFIRMATION_STRATEGY_OBD -> fragment = new FragConfirmStrategyObd();
            case FRAG_EDIT_STRATEGY_OBD -> fragment = new FragEditStrategyObd();
            case FRAG_LINK_ORDER -> fragment = new FragOrderLink();
            case FRAG_LINK_ORDER_DETAILS -> fragment = new FragOrderLinkDetails();
            case FRAG_EDIT_LINKED_ORDER -> fragment = new FragOrderLinkEdit();
            // FRAG_MY_PORTFOLIO is on the no-cache list, so this branch runs on every request for
            // it.
            case FRAG_MY_PORTFOLIO -> fragment = new FragMyPortfolio();
            // Any type not named above, including ones added to FragmentType later, falls back to
            // FragBalance instead of failing, so getNewFragment never returns null.
            default -> {
                fragment = new FragBalance();
            }
        }

        // Always non-null, because every branch, including the default, assigns a new instance.
        return fragment;
    }
}
