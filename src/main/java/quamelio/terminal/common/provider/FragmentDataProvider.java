/*
 * Lazily creates, caches and hands out one FragmentData object per FragmentType, each built with
 * the provider's connection. getData returns the cached object for a type or builds one through
 * getNewFragmentData and stores it with setData. Several types alias another type by calling
 * getData for it, so a group of screens shares one object that ends up cached under every one of
 * those types. Chart inner items are handled apart: each request builds a fresh FDTvChartItem
 * bound to the multi-chart's selected index and stores it in one of four slot types. clear()
 * clears every cached object and empties the cache, so later requests build new ones.
 */
package quamelio.terminal.common.provider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import quamelio.terminal.alerts.FDAlerts;
import quamelio.terminal.alerts.create_alert_frag.account_state.FDAccountState;
import quamelio.terminal.alerts.create_alert_frag.economic_calendar.FDEconomicCalendar;
import quamelio.terminal.alerts.create_alert_frag.order_status.FDOrderStatus;
import quamelio.terminal.alerts.create_alert_frag.price_change.FDPriceChange;
import quamelio.terminal.alerts.create_alert_frag.quotes.FDQuotes;
import quamelio.terminal.alerts.create_alert_frag.time_condition.FDAlertTimeCondition;
import quamelio.terminal.alerts.notifications.FDNotifications;
import quamelio.terminal.app.about.FDAbout;
import quamelio.terminal.app.about.appinfo.FDAppInfo;
import quamelio.terminal.app.about.brokerinfo.FDBrokerInfo;
import quamelio.terminal.app.about.releasenotes.appinfo.FDReleaseNotes;
import quamelio.terminal.app.about.right.FDAboutRight;
import quamelio.terminal.app.accounts.ewalletinfo.FDeWalletInfo;
import quamelio.terminal.app.accounts.frag.FDAccounts;
import quamelio.terminal.app.balance.info.FDBalance;
import quamelio.terminal.app.charts.FDMultiChart;
import quamelio.terminal.app.charts.chart_list.FDChartsList;
import quamelio.terminal.app.charts.manage_charts.FDManageChart;
import quamelio.terminal.app.charts.settings.color_scheme.FDChartColorSettings;
import quamelio.terminal.app.charts.trading_view.FDTvChartItem;
import quamelio.terminal.app.history.FDTradeHistory;
import quamelio.terminal.app.history.range.FDRangeSelect;
import quamelio.terminal.app.history.total.FDHistoryTotal;
import quamelio.terminal.app.history.transaction.FDTransactionDetails;
import quamelio.terminal.app.mw.FDMarketWatch;
import quamelio.terminal.app.mw.conditions.FDTradeConditions;
import quamelio.terminal.app.mw.property.FDSymbolProperties;
import quamelio.terminal.app.mw.reorder.FDReorderSymbols;
import quamelio.terminal.app.mw.security.FDSymbolsSecurity;
import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.assets.FDAssets;
import quamelio.terminal.app.portfolio.exchange.all.FDSellAllAssets;
import quamelio.terminal.app.portfolio.exchange.all.confirmation.FDSellAllConfirm;
import quamelio.terminal.app.portfolio.exchange.quick.FDQuickExchange;
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit;
import quamelio.terminal.app.portfolio.order_link.FDOrderLink;
import quamelio.terminal.app.portfolio.order_link.FDOrderLinkDetails;
import quamelio.terminal.app.portfolio.order_link_edit.FDOrderLinkEdit;
import quamelio.terminal.app.portfolio.orders.FDAssetOrdersList;
import quamelio.terminal.app.portfolio.orders.FDOrdersBrief;
import quamelio.terminal.app.portfolio.orders.FDOrdersList;
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit;
import quamelio.terminal.app.portfolio.position_edit.FDPositionNetEdit;
import quamelio.terminal.app.portfolio.positions.FDPositionsBrief;
import quamelio.terminal.app.portfolio.positions.FDPositionsList;
import quamelio.terminal.app.portfolio.positions.FDPositionsListNet;
import quamelio.terminal.app.portfolio.strategies.brief.FDStrategiesBriefN;
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit;
import quamelio.terminal.app.portfolio.strategies.list.FDStrategiesAssetList;
import quamelio.terminal.app.portfolio.strategies.list.FDStrategiesSymbolList;
import quamelio.terminal.app.settings.FDSettings;
import quamelio.terminal.app.trading.additional_zone.FDMyPortfolio;
import quamelio.terminal.app.trading.container.FDNewOrder;
import quamelio.terminal.app.trading.market.FDNewOrderMarket;
import quamelio.terminal.app.trading.market.simple.FDNewOrderMarketSimple;
import quamelio.terminal.app.trading.stop_limit.FDNewOrderPending;
import quamelio.terminal.app.trading.stop_limit.simple.FDNewOrderPendingSimple;
import quamelio.terminal.app.trading.strategy.FDNewStrategies;
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadder;
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail;
import quamelio.terminal.app.trading.strategy.obd.FDConfirmStrategyObd;
import quamelio.terminal.app.trading.strategy.obd.FDEditStrategyObd;
import quamelio.terminal.app.trading.strategy.obd.FDNewStrategyObd;
import quamelio.terminal.app.trading.strategy.oco.FDNewStrategyOCO;
import quamelio.terminal.app.trading.strategy.ota.FDConfirmStrategyOta;
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta;
import quamelio.terminal.app.trading.strategy.ota.FDNewStrategyOta;
import quamelio.terminal.app.trading.ts.FDLastTrades;
import quamelio.terminal.app.webpage.FDWebPage;
import quamelio.terminal.common.dialog.date.FDDateTime;
import quamelio.terminal.common.dialog.numeric.FDNumericInput;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.journal.FDJournal;
import quamelio.terminal.journal.FDLogs;
import quamelio.terminal.news.article.FDNewsArticle;
import quamelio.terminal.news.calendar.FDNewsCalendar;
import quamelio.terminal.news.calendar.events.FDCalendarEvents;
import quamelio.terminal.news.findata.FDFinancialData;
import quamelio.terminal.news.list.FDNews;

public class FragmentDataProvider implements Serializable {

    /**
     * Shared provider with no connection, so every FragmentData it creates receives null as its
     * connection.
     */
    public static FragmentDataProvider noAuthInstance = new FragmentDataProvider(null);

    /**
     * Cache keyed by type; an aliased type and its target hold the same object under both keys.
     */
    private final HashMap<FragmentType, FragmentData> fdList = new HashMap<>();
    /**
     * Passed unchanged to the constructor of every FragmentData this provider creates.
     */
    private final ConnectionObject connection;

    public FragmentDataProvider(ConnectionObject connection) {
        this.connection = connection;
    }

    /**
     * Returns the cached object for the type, creating and caching it on first request; for
     * FRAG_CHART_VIEW_ITEM_INNER it builds a new chart item on every call instead.
     */
    public FragmentData getData(FragmentType type) {
        // This type is never cached under its own key. Example: with the multi-chart's selected id
        // 2, a new FDTvChartItem gets index 2, is stored under FRAG_CHART_VIEW_ITEM_INNER_3
        // replacing any earlier item there, and that same object is returned.
        if (type == FragmentType.FRAG_CHART_VIEW_ITEM_INNER) {
            // FRAG_MULTI_CHART_VIEW aliases FRAG_CHARTS in getNewFragmentData, so this yields the
            // FDMultiChart created for FRAG_CHARTS; the cast relies on nothing else having been
            // stored under that key with setData.
            FDMultiChart chartsList = (FDMultiChart)getData(FragmentType.FRAG_MULTI_CHART_VIEW);
            FDTvChartItem frag = (FDTvChartItem) getNewFragmentData(type);
            frag.setIndex(chartsList.getSelectedId());
            fdList.put(getChartType(chartsList.getSelectedId()), frag);
            // Reads back the object just stored, so the caller receives the freshly built item.
            return fdList.get(getChartType(chartsList.getSelectedId()));
        } else {
            FragmentData result = fdList.get(type);
            // getNewFragmentData always produces an object, so on a miss the put through setData
            // always succeeds and the next call hits the cache.
            if (result == null) {
                result = getNewFragmentData(type);
                setData(type, result);
            }
            return result;
        }
    }

    /**
     * Maps a selected chart index to its storage slot: 0 to 3 give slots 1 to 4, and any other
     * value, such as 5 or -1, falls back to slot 1, sharing it with index 0.
     */
    private FragmentType getChartType(int i) {
        switch (i) {
            case 0:
                return FragmentType.FRAG_CHART_VIEW_ITEM_INNER_1;
            case 1:
                return FragmentType.FRAG_CHART_VIEW_ITEM_INNER_2;
            case 2:
                return FragmentType.FRAG_CHART_VIEW_ITEM_INNER_3;
            case 3:
                return FragmentType.FRAG_CHART_VIEW_ITEM_INNER_4;
            default:
                return FragmentType.FRAG_CHART_VIEW_ITEM_INNER_1;
        }
    }

    /**
     * Builds the object for a type without consulting the cache, except for aliased types, which
     * go through getData. Example: the first request for FRAG_NEWS_LIST misses the cache, arrives
     * here, calls getData(FRAG_NEWS_GROUPS), which creates an FDNews and caches it under
     * FRAG_NEWS_GROUPS; the caller then also caches it under FRAG_NEWS_LIST.
     */
    private FragmentData getNewFragmentData(FragmentType type) {
        FragmentData result;
        switch (type) {
            // CHARTS
            case FRAG_CHARTS:
                result = new FDMultiChart(connection);
                break;
            case FRAG_CHARTS_LIST:
                result = new FDChartsList(connection);
                break;
            // A mini chart item is cached under its own type like any other, so there is one per
            // provider; the inner type reaches this case only from the special branch in getData.
            case FRAG_MINI_CHART_VIEW_ITEM:
            case FRAG_CHART_VIEW_ITEM_INNER:
                result = new FDTvChartItem(connection);
                break;
            case FRAG_MULTI_CHART_VIEW:
                // Multi-chart view and charts share one FDMultiChart, which is the object getData
                // casts when resolving chart items.
                result = getData(FragmentType.FRAG_CHARTS);
                break;
            case FRAG_MANAGE_CHART_VIEW:
                result = new FDManageChart(connection);
                break;
            // BALANCE
            case FRAG_BALANCE:
                result = new FDBalance(connection);
                break;
            case FRAG_BALANCE_CHART:
            case FRAG_BALANCE_CHART_LINE:
            case FRAG_BALANCE_CONTAINER:
                // The three balance views all receive the single FDBalance cached under
                // FRAG_BALANCE.
                result = getData(FragmentType.FRAG_BALANCE);
                break;
            // ABOUT
            case FRAG_ABOUT_BROKER:
                result = new FDBrokerInfo(connection);
                break;
            case FRAG_ABOUT_APP:
                result = new FDAppInfo(connection);
                break;
            case FRAG_RELEASE_NOTES:
                result = new FDReleaseNotes(connection);
                break;
            case FRAG_ABOUT_RIGHT:
                result = new FDAboutRight(connection);
                break;
            // NEW ORDER
            case FRAG_NEW_ORDER:
                result = new FDNewOrder(connection);
                break;
            // NEW STRATEGY
            case FRAG_NEW_STRATEGIES:
                result = new FDNewStrategies(connection);
                break;
            case FRAG_NEW_STRATEGY_OCO:
                result = new FDNewStrategyOCO(connection);
                break;
            case FRAG_NEW_STRATEGY_OTA:
                result = new FDNewStrategyOta(connection);
                break;
            case FRAG_CONFIRMATION_STRATEGY_OTA:
                result = new FDConfirmStrategyOta(connection);
                break;
            case FRAG_EDIT_STRATEGY_OTA:
                result = new FDEditStrategyOta(connection);
                break;
            case FRAG_NEW_STRATEGY_OBD:
                result = new FDNewStrategyObd(connection);
                break;
            case FRAG_CONFIRMATION_STRATEGY_OBD:
                result = new FDConfirmStrategyObd(connection);
                break;
            case FRAG_EDIT_STRATEGY_OBD:
                result = new FDEditStrategyObd(connection);
                break;
            case FRAG_NEW_STRATEGY_LADDER:
                result = new FDNewStrategyLadder(connection);
                break;
            case FRAG_NEW_STRATEGY_LADDER_DETAIL:
                result = new FDNewStrategyLadderDetail(connection);
                break;
            case FRAG_NEW_ORDER_MARKET:
                result = new FDNewOrderMarket(connection);
                break;
            case FRAG_NEW_ORDER_MARKET_SIMPLE:
                result = new FDNewOrderMarketSimple(connection);
                break;
            case FRAG_NEW_ORDER_LIMIT:
            case FRAG_NEW_ORDER_STOP_LIMIT:
            case FRAG_NEW_ORDER_STOP:
                // The three pending order types use the same class but are not aliased, so each
                // type gets and caches its own FDNewOrderPending instance.
                result = new FDNewOrderPending(connection);
                break;
            case FRAG_NEW_ORDER_PENDING_SIMPLE:
                result = new FDNewOrderPendingSimple(connection);
                break;
            // MISK
            case FRAG_NOTIFICATIONS_SETTINGS:
                result = new FDNotifications(connection);
                break;
            case FRAG_NUMERIC_INPUT:
                // Created with null as the second constructor argument; the date-time case below
                // does the same.
                result = new FDNumericInput(connection, null);
                break;
            case FRAG_DATE_TIME_INPUT:
                result = new FDDateTime(connection, null);
                break;
            case FRAG_MARKET_WATCH:
                result = new FDMarketWatch(connection);
                break;
            case FRAG_CHART_COLORS_SETTINGS:
                result = new FDChartColorSettings(connection);
                break;
            case FRAG_SYMBOL_PROPERTY:
                result = new FDSymbolProperties(connection);
                break;
            case FRAG_PORTFOLIO:
                result = new FDPortfolio(connection);
                break;
            case FRAG_PORTFOLIO_ASSETS:
                result = new FDAssets(connection);
                break;
            // PORTFOLIO
            case FRAG_PORTFOLIO_ASSET_ORDERS:
                result = new FDAssetOrdersList(connection);
                break;
            case FRAG_SELL_ALL_ASSETS:
                result = new FDSellAllAssets(connection);
                break;
            case FRAG_SELL_ASSETS_CONFIRM:
                result = new FDSellAllConfirm(connection);
                break;
            case FRAG_ABOUT:
            case FRAG_SUB_ABOUT:
                // FRAG_ABOUT and FRAG_SUB_ABOUT are not aliased, so each gets its own FDAbout
                // instance.
                result = new FDAbout(connection);
                break;
            case FRAG_PORTFOLIO_ORDERS_BRIEF:
                result = new FDOrdersBrief(connection);
                break;
            case FRAG_PORTFOLIO_ORDERS_LIST:
                result = new FDOrdersList(connection);
                break;
            case FRAG_PORTFOLIO_POSITIONS_BRIEF:
                result = new FDPositionsBrief(connection);
                break;
            case FRAG_PORTFOLIO_POSITIONS_LIST:
                result = new FDPositionsList(connection);
                break;
            case FRAG_PORTFOLIO_POSITIONS_LIST_NET:
                result = new FDPositionsListNet(connection);
                break;
            case FRAG_PORTFOLIO_STRATEGIES_BRIEF_N:
                result = new FDStrategiesBriefN(connection);
                break;
            case FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST:
                result = new FDStrategiesAssetList(connection);
                break;
            case FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST:
                result = new FDStrategiesSymbolList(connection);
                break;
            case FRAG_PORTFOLIO_QUICK_EXCHANGE:
                result = new FDQuickExchange(connection);
                break;
            // NEWS
            case FRAG_NEWS_GROUPS:
                result = new FDNews(connection);
                break;
            case FRAG_NEWS_LIST:
                // List and favorites share the FDNews object cached under FRAG_NEWS_GROUPS,
                // creating it if needed.
                result = getData(FragmentType.FRAG_NEWS_GROUPS);
                break;
            case FRAG_NEWS_FAVORITE:
                result = getData(FragmentType.FRAG_NEWS_GROUPS);
                break;
            case FRAG_NEWS_CALENDAR:
                result = new FDNewsCalendar(connection);
                break;
            case FRAG_NEWS_FINANCIAL_DATA:
                result = new FDFinancialData(connection);
                break;
            // SETTINGS
            case FRAG_APP_SETTINGS:
            case FRAG_PUSH_SETTINGS:
                // App and push settings each get their own FDSettings instance.
                result = new FDSettings(connection);
                break;
            case FRAG_FIN_DATA_SETTINGS:
            case FRAG_NEWS_SETTINGS:
            case FRAG_CHART_SETTINGS:
            case FRAG_MISC_SETTINGS:
            case FRAG_DEBUG_SETTINGS:
            case FRAG_SECURITY_SETTINGS:
            case FRAG_LEVEL_TWO_SETTINGS:
            case FRAG_TRADE_SETTINGS:
            case FRAG_TIME_AND_SALES_SETTINGS:
            case FRAG_CHART_HISTOGRAM_SETTINGS:
                // The ten settings sub-screens above all share the object cached under
                // FRAG_APP_SETTINGS, not the push settings one.
                result = getData(FragmentType.FRAG_APP_SETTINGS);
                break;
            // HISTORY
            case FRAG_TRADE_HISTORY:
                result = new FDTradeHistory(connection);
                break;
            case FRAG_ACCOUNTS:
                result = new FDAccounts(connection);
                break;
            case FRAG_LOGS:
               result = new FDLogs(connection);
               break;
            case FRAG_JOURNAL:
               result = new FDJournal(connection);
               break;
            case FRAG_NEWS_ARTICLE:
                result = new FDNewsArticle(connection);
                break;
            case FRAG_NEWS_CALENDAR_EVENTS:
                result = new FDCalendarEvents(connection);
                break;
            case FRAG_SYMBOLS_LIST:
                result = new FDSymbolsSecurity(connection);
                break;
            case FRAG_TIME_AND_SALES_TITLE:
                result = new FDLastTrades(connection);
                break;
            case FRAG_TIME_AND_SALES:
                // The time-and-sales view shares the FDLastTrades object cached under its title
                // type.
                result = getData(FragmentType.FRAG_TIME_AND_SALES_TITLE);
                break;
            case FRAG_SYMBOLS_REORDER:
                result = new FDReorderSymbols(connection);
                break;
            case FRAG_WEB_PAGE:
                result = new FDWebPage(connection);
                break;
            case FRAG_CABINET_INFO:
                result = new FDeWalletInfo(connection);
                break;
            case FRAG_EDIT_ORDER:
                result = new FDOrderEdit(connection);
                break;
            case FRAG_EDIT_POSITION:
                result = new FDPositionEdit(connection);
                break;
            case FRAG_EDIT_POSITION_NET:
                result = new FDPositionNetEdit(connection);
                break;
            case FRAG_HISTORY_TOTAL:
                result = new FDHistoryTotal(connection);
                break;
            case FRAG_HISTORY_PERIOD:
                result = new FDRangeSelect(connection);
                break;
            case FRAG_HISTORY_DETAILS:
                result = new FDTransactionDetails(connection);
                break;
            case FRAG_TRADE_CONDITIONS_AND_FEES:
                result = new FDTradeConditions(connection);
                break;
            case FRAG_ALERTS:
                result = new FDAlerts(connection);
                break;
            case FRAG_ACCOUNT_STATE:
                result = new FDAccountState(connection);
                break;
            case FRAG_ECONOMIC_CALENDAR_CONDITION:
                result = new FDEconomicCalendar(connection);
                break;
            case FRAG_ORDER_STATUS:
                result = new FDOrderStatus(connection);
                break;
            case FRAG_PRICE_CHANGE:
                result = new FDPriceChange(connection);
                break;
            case FRAG_QUOTES:
                result = new FDQuotes(connection);
                break;
            case FRAG_ALERT_TIME_CONDITION:
                result = new FDAlertTimeCondition(connection);
                break;
            case FRAG_EDIT_STRATEGY:
                result = new FDStrategyOcoEdit(connection);
                break;
            case FRAG_LINK_ORDER:
                result = new FDOrderLink(connection);
                break;
            case FRAG_LINK_ORDER_DETAILS:
                result = new FDOrderLinkDetails(connection);
                break;
            case FRAG_EDIT_LINKED_ORDER:
                result = new FDOrderLinkEdit(connection);
                break;
            case FRAG_MY_PORTFOLIO:
                result = new FDMyPortfolio(connection);
                break;
            default:
                // Any type not handled above gets a plain FragmentData rather than failing.
                result = new FragmentData(connection);
        }
        return result;
    }

    /**
     * Rejects a null type or null data and returns false; otherwise replaces any cached entry, so
     * a caller can install its own object before getData would build one.
     */
    public boolean setData(FragmentType type, FragmentData data) {
        if (type != null && data != null) {
            fdList.put(type, data);
            return true;
        }
        return false;
    }

    /**
     * Calls clear() on every cached value. An aliased object is cached under several keys and is
     * cleared once per key: after FRAG_NEWS_GROUPS, FRAG_NEWS_LIST and FRAG_NEWS_FAVORITE have
     * been requested, the one FDNews is cleared three times.
     */
    public void clear() {
        for (Iterator<Map.Entry<FragmentType, FragmentData>> it = fdList.entrySet().iterator(); it.hasNext(); ) {
            FragmentData data = it.next().getValue();
            data.clear();
        }
        // With the map empty, the next getData for any type builds and caches a new object,
        // including new aliased objects and chart slot items.
        fdList.clear();
    }
}
