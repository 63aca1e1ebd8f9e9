/*
 * Keeps a table with one summary row for each symbol that has open positions, matches it to trade
 * data, and runs bulk actions on those positions. update rebuilds the whole table. The add and
 * remove report handlers and checkTable change single rows. Every row goes in through
 * insertRowSort, which places it with getCompare under the sort held in FDPositionsBrief.
 * rowBySymbolID and listDataMutex are shared by these paths, and each shown row holds a tick
 * subscription taken in createRow and dropped in removeRow. The checked symbols in
 * selectedSymbolIds drive the check-all state and the close, reverse and trailing-stop actions.
 */
package quamelio.terminal.app.portfolio.positions;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FUPortfolio;
import quamelio.terminal.app.portfolio.Sortable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.ui.PositionRow;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.portfolio.ExecutionReportGroupSymbol;
import quamelio.terminal.data.type.CrossRate;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FBPositionsBrief extends WindowBinder<PositionsBrief, FDPositionsBrief> implements Sortable<TableLayout, PositionRow, PositionRow> {
    /**
     * Format template for one coloured span: %d takes an int colour and %s the label. getSideText
     * uses it twice.
     */
    private final static String COLOR_FONT_TEMPLATE = "<font color=\"%d\">%s</font>";
    private final static String BR_TAG = "<br>";

    /**
     * Guards reads and changes of rowBySymbolID and the table rows across the update, report,
     * check and check-all paths.
     */
    private final Object listDataMutex = new Object();

    private Menu menu;
    /**
     * Rows keyed by symbol ID. removeRow, checkAllRows, refreshCheckAllState and closePositions
     * walk this map rather than the table's children.
     */
    public final ConcurrentHashMap<String, PositionRow> rowBySymbolID = new ConcurrentHashMap<>();
    public RowClickListener rowClickListener = new RowClickListener();

    /**
     * Click handler shared by rows. It logs the selection event, then passes the clicked view to
     * onRowClick, which reads the symbol ID from the view's tag.
     */
    public class RowClickListener implements View.OnClickListener {
        private RowClickListener() {}

        @Override
        public void onClick(View v) {
            AnalyticsKt.logAnalyticsSelect("portfolio_brief_positions_brief");
            onRowClick(v);
        }
    }

    /**
     * Builds the side label from up to three parts. A red upper-case sell word appears when short_
     * is true, a line break only when short_ is true, and a green upper-case buy word when long_
     * is true. A group with both sides reads sell above buy, and one with neither side is empty.
     * getCompare sorts by the plain text of this label, so side order follows the localized words.
     */
    public static Spanned getSideText(boolean short_, boolean long_) {
        Locale locale = Locale.getDefault();
        return Html.fromHtml(String.format("%s%s%s",
                short_ ? String.format(locale, COLOR_FONT_TEMPLATE,
                        TTPref.COLOR_RED,
                        CommonKt.theString(R.string.ui_sell).toUpperCase(locale)) : "",
                short_ ? BR_TAG : "",
                long_ ? String.format(locale, COLOR_FONT_TEMPLATE,
                        TTPref.COLOR_GREEN,
                        CommonKt.theString(R.string.ui_buy).toUpperCase(locale)) : ""));
    }

    public FBPositionsBrief(PositionsBrief fragment) {
        super(fragment);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Totals are formatted in the account currency taken from the connection's cross rates.
        getFData().totalsFormatter = Formatters.getByCurrency(getConnection().cd, getConnection().cd.getCrossRates().getAccountCurrency());
        getFragment().briefTable.removeAllViewsInLayout();
    }

    @Override
    public void update() {
        createTable();
        refreshCheckAllState();
    }

    public void refresh() {
        getFragment().actionsSelected.setText(R.string.ui_close_selected);
        getFragment().actionsSelected.setEnabled(false);
    }

    private void createTable() {
        // Rebuilds from scratch: every row view is dropped, and each symbol with at least one open
        // position is inserted again in sort order.
        getFragment().briefTable.removeAllViews();
        ArrayList<String> symbolList = getConnection().cd.getTradeData().getPositionsSymbolIDs();
        if (symbolList != null && symbolList.size() > 0) {
            for (String symbolId : symbolList) {
                // The lock is taken for each symbol in turn, so other locked paths can run between
                // rows while the table is being rebuilt.
                synchronized (listDataMutex) {
                    if (getConnection().cd.getTradeData().getPositionsNumber(symbolId) > 0) {
                        createRow(symbolId);
                    }
                }
            }
        }
    }

    /**
     * Matches rows to trade data. A row whose symbol has no positions left is removed, and every
     * other row's checkbox is set from selectedSymbolIds.
     */
    public void checkTable() {
        synchronized (listDataMutex) {
            ArrayList<String> deleteRowSymbols = new ArrayList<>();
            for (PositionRow row : rowBySymbolID.values()) {
                if (getConnection().cd.getTradeData().getPositionsNumber(row.symbolID) <= 0)
                    deleteRowSymbols.add(row.symbolID);
                else
                    row.mCheckBox.setChecked(getFData().selectedSymbolIds.contains(row.symbolID));
            }
            // Removal runs in a second pass, after the scan over rowBySymbolID has finished.
            for (String symbolId : deleteRowSymbols) {
                removeRow(symbolId);
            }

            refreshCheckAllState();
        }
    }

    /**
     * Handles a report for the one symbol named in the bundle. A new symbol with positions gets a
     * row. An existing row has its summary refreshed and is taken out and inserted again, because
     * its new totals can change its place in the sort.
     */
    void handleActionAddReport(Bundle bundle) {
        if (bundle != null && bundle.containsKey("quamelio.terminal.symbol_name")) {
            ConnectionObject connection = getConnection();
            String symbolId = bundle.getString("quamelio.terminal.symbol_name");
            if (connection != null && symbolId != null) {
                synchronized (listDataMutex) {
                    if (!rowBySymbolID.containsKey(symbolId)) {
                        if (connection.cd.getTradeData().getPositionsNumber(symbolId) > 0)
                            createRow(symbolId);
                    } else {
                        PositionRow row = rowBySymbolID.get(symbolId);
                        row.updatePositionRowSummary(connection);
                        getFragment().briefTable.removeView(row);
                        insertRowSort(getFragment().briefTable, row, row);
                    }
                }
            }
            // Runs whenever the key is present, even when the connection or symbol ID turned out
            // null.
            refreshCheckAllState();
        }
    }

    /**
     * Same flow as the add handler, except that an existing row is re-sorted only while its symbol
     * still has positions. When none remain, the row is left where it is here.
     */
    void handleActionRemoveReport(Bundle bundle) {
        if (bundle != null && bundle.containsKey("quamelio.terminal.symbol_name")) {
            ConnectionObject connection = getConnection();
            String symbolId = bundle.getString("quamelio.terminal.symbol_name");
            if (connection != null && symbolId != null) {
                synchronized (listDataMutex) {
                    if (!rowBySymbolID.containsKey(symbolId)) {
                        if (connection.cd.getTradeData().getPositionsNumber(symbolId) > 0)
                            createRow(symbolId);
                    } else {
                        PositionRow row = rowBySymbolID.get(symbolId);
                        row.updatePositionRowSummary(connection);
                        if (connection.cd.getTradeData().getPositionsNumber(symbolId) > 0) {
                            getFragment().briefTable.removeView(row);
                            insertRowSort(getFragment().briefTable, row, row);
                        }
                    }
                }
            }
            refreshCheckAllState();
        }
    }

    /**
     * Inflates and wires one row, inserts it in sort order, then subscribes to ticks. With a cross
     * rate, the subscription covers all of the rate's symbol IDs; without one, it covers the
     * symbol itself. removeRow unsubscribes the same set with the same count, so the two must stay
     * paired.
     */
    private void createRow(final String symbolId) {
        final PositionsBrief fragment = getFragment();
        PositionRow row = (PositionRow) View.inflate(fragment.getContext(), R.layout.positions_brief_table_item, null);
        row.init(getConnection(), symbolId, this);

        ExtensionsKt.setOnSafeClickListener(row.mCheckBox, view -> {
            AnalyticsKt.logAnalyticsSelect("portfolio_checkbox_brief_position", row.mCheckBox.isChecked() ? "on" : "off");
            return null;
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ConnectionObject connection = fragment.getConnection();
                // The symbol is null when the ID, the connection or the symbols provider is
                // missing. The long click then returns false and is not consumed.
                Symbol symbol = (symbolId == null || connection == null || connection.cd.getSymbolsProvider() == null) ? null : connection.cd.getSymbolByIdOrCreate(symbolId);
                if (symbol == null )
                    return false;

                AnalyticsKt.logAnalyticsSelect("portfolio_long_brief_position");
                new AlertSymbolStuff().setSymbol(symbol).setFragmentType(FragmentType.FRAG_PORTFOLIO).setFragment(fragment).show(TTerminal.getTtFragmentManager());
                // The long click is consumed, so no click follows.
                return true;
            }
        });

        insertRowSort(fragment.briefTable, row, row);
        ConnectionObject connection = getConnection();
        if (connection != null) {
            CrossRate cross = connection.cd.getSymbolByIdOrCreate(symbolId).getCrossRate(connection.cd);
            if (cross != null) {
                HashSet<String> subscribeSymbolIDs = cross.getSymbolsIDs();
                connection.cd.getTickDispatch().subscribe(subscribeSymbolIDs, 1);
            } else {
                connection.cd.getTickDispatch().subscribe(symbolId, 1);
            }
        }
    }

    /**
     * Does nothing for an unknown symbol. The cross rate is looked up again to find the IDs that
     * createRow subscribed, and the view leaves the table before the map entry is dropped.
     */
    public void removeRow(String symbolId) {
        if (rowBySymbolID.containsKey(symbolId)) {
            ConnectionObject connection = getConnection();
            CrossRate cross = connection.cd.getSymbolByIdOrCreate(symbolId).getCrossRate(connection.cd);
            if (cross != null) {
                connection.cd.getTickDispatch().unsubscribe(cross.getSymbolsIDs(), 1);
            } else {
                connection.cd.getTickDispatch().unsubscribe(symbolId, 1);
            }

            getFragment().briefTable.removeView(rowBySymbolID.get(symbolId));
            rowBySymbolID.remove(symbolId);
        }
    }


    void onRowClick(View v) {
        FUPortfolio.handleActionSymbolClick(1, (String) v.getTag());
    }

    /**
     * At most one row ends up selected: the one whose ID equals symbolId, and only when state is
     * true. Passing false clears every row.
     */
    public void selectRow(String symbolId, boolean state) {
        for (PositionRow row : rowBySymbolID.values())
            row.setSelected(state && row.symbolID.equals(symbolId));
    }

    void checkAllRows(boolean value) {
        synchronized (listDataMutex) {
            for (PositionRow row : rowBySymbolID.values())
                row.mCheckBox.setChecked(value);
        }
    }

    /**
     * Derives the three-state check-all value. on is true only when there is at least one row and
     * every checkbox is checked; off is true when any checkbox is checked. Example: row A checked
     * and row B unchecked give on false and off true, so state -1. All rows checked give 1, and no
     * rows checked or no rows at all give 0.
     */
    public void refreshCheckAllState() {
        synchronized (listDataMutex) {
            if (getFragment().checkAll != null) {
                boolean on = rowBySymbolID.size() > 0;
                boolean off = false;
                for (PositionRow row : rowBySymbolID.values()) {
                    if (!row.mCheckBox.isChecked()) {
                        on = false;
                    } else
                        off = true;
                }
                // checkAllActive is false only while setState runs and is set back to true right
                // after.
                getFData().checkAllActive = false;
                getFragment().checkAll.setState(on ? 1 : off ? -1 : 0);
                getFData().checkAllActive = true;

                // Bulk actions are enabled only when at least one row is checked and the account
                // is not read-only.
                boolean enableItems = !getConnection().isReadOnlyAcc() && off;
                if (getFragment().actionsSelected != null)
                    getFragment().actionsSelected.setEnabled(enableItems);
                if (getFragment().closeManyActions != null)
                    getFragment().closeManyActions.setEnabled(enableItems);

                // Stays enabled while rows exist, or while it is still checked even though no rows
                // remain.
                getFragment().checkAll.setEnabled(rowBySymbolID.size() > 0 || getFragment().checkAll.isChecked());
            }
        }
    }

    /**
     * Runs one bulk action over every position of each selected symbol that has positions. Action
     * 15 puts each position into the trailing stop provider with a zero value, and 14 collects
     * them and opens the trailing stop input. Action 12 logs, vibrates and closes them one by one.
     * Any other value logs, vibrates and reverses each position whose symbol is not close-only.
     */
    void closeSelectedPositions(int action) {
        ConnectionObject connection;
        if (action == 15) {
            for (String symbolId : getFData().selectedSymbolIds) {
                if (getConnection().cd.getTradeData().getPositionsNumber(symbolId) > 0)
                    for (ExecutionReport pos : getConnection().cd.getTradeData().getPositions(symbolId).values())
                        getConnection().cd.getTrailingStopProvider().putPosition(pos, TTDecimal.ZERO, true);
            }
            return;
        } else if (action == 14) {
            ArrayList<ExecutionReport> delQueue = new ArrayList<>();
            for (String symbolId : getFData().selectedSymbolIds) {
                if (getConnection().cd.getTradeData().getPositionsNumber(symbolId) > 0)
                    delQueue.addAll(getConnection().cd.getTradeData().getPositions(symbolId).values());
            }
            getConnection().cd.getTrailingStopProvider().showInput(delQueue, getFragment().getFragMgr(), () -> Unit.INSTANCE);
            return;
        } else if (action == 12) {
            connection = getConnection();
            connection.logClosePositions(getString(R.string.ui_close_selected));
            Vibrator.INSTANCE.vibrateButton();
            // Positions are gathered into a queue first, and closing starts only after the scan of
            // trade data has finished.
            ArrayList<ExecutionReport> delQueue = new ArrayList<>();
            for (String symbolId : getFData().selectedSymbolIds) {
                if (connection.cd.getTradeData().getPositionsNumber(symbolId) > 0)
                    delQueue.addAll(connection.cd.getTradeData().getPositions(symbolId).values());
            }

            for (ExecutionReport er : delQueue)
                connection.closePosition(er, null);
        } else {
            connection = getConnection();
            connection.logReversePosition(getString(R.string.ui_reverse_selected));
            Vibrator.INSTANCE.vibrateButton();

            ArrayList<ExecutionReport> delQueue = new ArrayList<>();
            for (String symbolId : getFData().selectedSymbolIds) {
                if (connection.cd.getTradeData().getPositionsNumber(symbolId) > 0) {
                    for (ExecutionReport er : connection.cd.getTradeData().getPositions(symbolId).values()) {
                        // Close-only symbols are skipped, so their positions are never reversed.
                        if (!er.getSymbol().closeOnly)
                            delQueue.add(er);
                    }
                }
            }
            for (ExecutionReport er : delQueue) {
                connection.reversePosition(er);
            }
        }
    }

    /**
     * Closes positions either across all rows or across the selected symbols, filtered by action
     * through addPositionsToDelQueue. The queue is built in full before any close request is sent.
     */
    void closePositions(boolean closeAll, int action, String actionText) {
        ConnectionObject connection = getConnection();
        connection.logClosePositions(actionText);
        Vibrator.INSTANCE.vibrateButton();

        ArrayList<ExecutionReport> delQueue = new ArrayList<>();
        if (closeAll) {
            for (PositionRow row : rowBySymbolID.values()) {
                addPositionsToDelQueue(connection.cd.getTradeData().getPositions(row.symbolID), action, delQueue);
            }
        } else {
            for (String symbolId : getFData().selectedSymbolIds) {
                addPositionsToDelQueue(connection.cd.getTradeData().getPositions(symbolId), action, delQueue);
            }
        }

        for (ExecutionReport er : delQueue)
            connection.closePosition(er, null);
    }

    /**
     * Adds to delQueue the positions that match action: buy side, sell side, net profit above
     * zero, or net profit below zero. A position with zero net profit matches neither PROFIT nor
     * LOSING, and any other action adds nothing. A null or empty map is skipped.
     */
    private void addPositionsToDelQueue(TreeMap<Long, ExecutionReport> positions, int action, ArrayList<ExecutionReport> delQueue) {
        if (positions != null && positions.size() > 0) {
            for (ExecutionReport pos : positions.values()) {
                switch (action) {
                    case CloseManyDialog.BUY: // buy positions
                        if (pos.isBuy)
                            delQueue.add(pos);
                        break;
                    case CloseManyDialog.SELL: // sell positions
                        if (!pos.isBuy)
                            delQueue.add(pos);
                        break;
                    case CloseManyDialog.PROFIT: // profitable positions
                        if (pos.plNet.doubleValue() > 0)
                            delQueue.add(pos);
                        break;
                    case CloseManyDialog.LOSING: // losing positions
                        if (pos.plNet.doubleValue() < 0)
                            delQueue.add(pos);
                        break;
                }
            }
        }
    }

    /**
     * Stores the new sort, updates the menu items, rebuilds the table so every row is re-ordered,
     * then logs the chosen sort.
     */
    @Override
    public boolean changeSort(int sort) {
        getFData().changeSort(sort);
        updateBySort(true);
        AnalyticsKt.logAnalyticsCustom("PortfolioPositionsBriefSort", "value", FDPortfolio.getSortTypeLogString(sort));
        return true;
    }

    /**
     * Updates the five sort menu items from the current sort, using the menu saved by
     * onCreateSortOptionsMenu. The table is rebuilt only when recreate is true.
     */
    @Override
    public void updateBySort(boolean recreate) {
        getFData().updateItem(menu, FDPortfolio.BY_SIDE, R.id.sort_by_side);
        getFData().updateItem(menu, FDPortfolio.BY_NAME, R.id.sort_by_name);
        getFData().updateItem(menu, FDPortfolio.BY_VOLUME, R.id.sort_by_volume);
        getFData().updateItem(menu, FDPortfolio.BY_PROFIT, R.id.sort_by_profit);
        getFData().updateItem(menu, FDPortfolio.BY_POSITIONS, R.id.sort_by_positions);

        if (recreate) {
            createTable();
        }
    }

    @Override
    public void onCreateSortOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.portfolio_positions_brief, menu);
        this.menu = menu;
        // Only the menu items are updated here; the table is not rebuilt.
        updateBySort(false);
    }

    @Override
    public boolean onOptionsSortItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Consumed without changing the sort.
            case R.id.show_sorts:
                return true;
            case R.id.sort_by_side:
                return changeSort(FDPortfolio.BY_SIDE);
            case R.id.sort_by_name:
                return changeSort(FDPortfolio.BY_NAME);
            case R.id.sort_by_volume:
                return changeSort(FDPortfolio.BY_VOLUME);
            case R.id.sort_by_profit:
                return changeSort(FDPortfolio.BY_PROFIT);
            case R.id.sort_by_positions:
                return changeSort(FDPortfolio.BY_POSITIONS);
            default:
                return false;
        }
    }

    @Override
    public int getCompare(PositionRow t1, PositionRow t2) {
        int result = 0;
        ConnectionObject connection = getConnection();
        ExecutionReportGroupSymbol gr1 = connection.cd.getTradeData().getPositionsGroup(t1.symbolID);
        ExecutionReportGroupSymbol gr2 = connection.cd.getTradeData().getPositionsGroup(t2.symbolID);
        if (gr1 != null && gr2 != null) {
            switch (Math.abs(getFData().getSort())) {
                case FDPortfolio.BY_POSITIONS: // by positions count
                    result = Integer.compare(gr1.reports.size(), gr2.reports.size());
                    break;
                case FDPortfolio.BY_PROFIT: // by profit
                    gr1 = connection.cd.getTradeData().getPositionsGroup(t1.symbolID);
                    gr2 = connection.cd.getTradeData().getPositionsGroup(t2.symbolID);
                    result = gr1.sumPLnet.compareTo(gr2.sumPLnet);
                    break;
                case FDPortfolio.BY_SIDE: // by side
                    boolean isLong1 = gr1.totalLong > 0;
                    boolean isShort1 = gr1.totalShort > 0;
                    boolean isLong2 = gr2.totalLong > 0;
                    boolean isShort2 = gr2.totalShort > 0;
                    CharSequence si1 = getSideText(isShort1, isLong1).toString();
                    CharSequence si2 = getSideText(isShort2, isLong2).toString();
                    result = si1.toString().compareTo(si2.toString());
                    break;
                case FDPortfolio.BY_VOLUME: // by volume
                    // Net volume is long leaves quantity minus short leaves quantity, so a net
                    // short group sorts below any net long one.
                    TTDecimal volume1 = gr1.leavesQtyLong.subtract(gr1.leavesQtyShort);
                    TTDecimal volume2 = gr2.leavesQtyLong.subtract(gr2.leavesQtyShort);
                    // When volumes are shown in lots, each volume is converted by its own symbol's
                    // volume mode before comparing.
                    if(TradeGlobalPreferenceManager.INSTANCE.isShowVolumesInLots().getValue()) {
                        volume1 = gr1.symbol.getVolumeByMode(volume1);
                        volume2 = gr2.symbol.getVolumeByMode(volume2);
                    }
                    result = volume1.compareTo(volume2);
                    break;
                default:
                    result = t1.getSymbolTitle().compareToIgnoreCase(t2.getSymbolTitle());
            }
        }

        if (result == 0)
            result = t1.getSymbolTitle().compareToIgnoreCase(t2.getSymbolTitle());

        // When the sort is negative, the title tie-break is reversed as well.
        return getFData().getSort() < 0 ? result * -1 : result;
    }

    /**
     * Sums unrealized profit over the row's positions. Without a priced tick, every position adds
     * zero. A buy earns (bid - price) * leavesQty and a sell earns (price - ask) * leavesQty.
     * Example: a buy of 1000 at 1.1000 with bid 1.1020 gives 2.0. With a positive cross rate, that
     * amount is converted at the rate chosen by whether it is negative, and swap and commission
     * are added. Without one, the raw amount is added with no swap or commission.
     */
    private TTDecimal getProfit(PositionRow row) {
        TTDecimal profit = TTDecimal.ZERO;
        TTDecimal bid = TTDecimal.ZERO;
        TTDecimal ask = TTDecimal.ZERO;
        if(row.symbol == null)
            return TTDecimal.ZERO;

        Tick tick = row.symbol.lastTick;
        ConnectionObject connection = getConnection();
        CrossRate cross = connection.cd.getCrossRates().getCrossRateBySymbolID(row.symbolID);
        boolean calculate = tick != null && !tick.isEmptyPrice(),
                hasCross = false;

        if (calculate) {
            bid = tick.bid;
            ask = tick.ask;

            if (cross == null)
                cross = connection.cd.getCrossRates().getCrossRateBySymbolID(row.symbolID);

            if (cross != null && cross.getRate(true).doubleValue() > 0)
                hasCross = true;
        }

        for (ExecutionReport pos : connection.cd.getTradeData().getPositions(row.symbolID).values()) {
            TTDecimal plPos = TTDecimal.ZERO;
            final TTDecimal qt = pos.leavesQty;
            if (pos.isBuy) {
                if (calculate) {
                    plPos = bid.multiply(qt).subtract(pos.price.multiply(qt));
                }
            } else {
                if (calculate) {
                    plPos = pos.price.multiply(qt).subtract(ask.multiply(qt));
                }
            }

            if (calculate && hasCross) {
                plPos = plPos.multiply(cross.getRate(plPos.doubleValue() < 0)).add(pos.swap != null ? pos.swap : TTDecimal.ZERO).add(pos.commission != null ? pos.commission : TTDecimal.ZERO);
                profit = profit.add(plPos);
            }else
                profit = profit.add(plPos);
        }

        return profit;
    }

    @Override
    public void insertRowSort(TableLayout listTable, PositionRow positionRow, PositionRow row) {
        int item = listTable.getChildCount();
        for (int i = 0, len = listTable.getChildCount(); i < len; i++) {
            if (getCompare(positionRow, (PositionRow) listTable.getChildAt(i)) < 0) {
                item = i;
                break;
            }
        }
        listTable.addView(row, item);
    }
}
