/*
 * Shows the open orders for one symbol in the portfolio: live bid and ask, a scrollable table of
 * order rows, and buttons that act on the checked rows. Shared state such as the current symbol
 * and the new-fragment flags lives in an FDOrdersList taken from the connection, and table work is
 * handed to the FBOrdersList binder. Lifecycle order matters: onCreateEx picks the symbol,
 * initHolder binds views, onViewCreatedEx wires listeners and calls initBySymbol, onStart
 * registers trade-data handlers, onResume subscribes ticks and onPauseOk drops them. Each trading
 * action passes a session check, a trade-enabled check, a repeat-click guard and a confirm dialog
 * before the binder deletes or links orders.
 */
package quamelio.terminal.app.portfolio.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.UpdateSelectable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.order_link.FDOrderLink;
import quamelio.terminal.app.portfolio.ui.ListScrollView;
import quamelio.terminal.app.portfolio.ui.OrderListRow;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.handler.EventsHandlerManager;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;

/**
 * Fragment whose view fields are filled in initHolder and stay null before it; getFData and
 * getFBinder give the shared data and the binder that owns the row map.
 */
public class OrdersList extends TTFragment<FDOrdersList, FBOrdersList> implements UpdateSelectable {

    /**
     * Not part of this fragment's layout: it is one of the toolbar spinners owned by TTerminal,
     * chosen in initHolder.
     */
    AlertSpinner symbolSpinner;
    TextView mBid;
    TextView mOffer;
    TableLayout listTable;
    ListScrollView scroll = null;

    CheckBoxTriStates checkAll = null;
    Button actionsSelected = null;
    Button closeMany = null;

    View summaryRow;
    View progressBar;

    /**
     * Forwards ticks to the binder only when isCorrectData holds and the current symbol's id is in
     * symbolsIDs, so ticks for other symbols or before a symbol is set never reach the table.
     */
    UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(8, new UpdateByTicksRunnable() {
        @Override
        public void run() {
            if(isCorrectData() && getFData().currentSymbol != null) {
                if(symbolsIDs.contains(getFData().currentSymbol.id))
                    putTick(getFData().currentSymbol.lastTick);
            }
        }
    });

    /**
     * Writes the symbol, isNewSymbol and spinner flag into the shared FDOrdersList before fetching
     * the fragment, so the fragment reads them when it builds its table; the symbol is created on
     * the connection if the id is unknown.
     */
    public static OrdersList getInstance(ConnectionObject connection, String symbolID, boolean symbolSpinnerEnabled) {
        FDOrdersList data = (FDOrdersList)connection.getData(FragmentType.FRAG_PORTFOLIO_ORDERS_LIST);
        data.currentSymbol = connection.cd.getSymbolByIdOrCreate(symbolID);
        data.isNewSymbol = true;
        data.spinnerEnabled = symbolSpinnerEnabled;
        return (OrdersList)FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_ORDERS_LIST);
    }

    protected void putTick(Tick theTick) {
        getFBinder().putTick(theTick);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_PORTFOLIO_ORDERS_LIST;
    }

    @Override
    public FBOrdersList createBinder() {
        return new FBOrdersList(this);
    }

    /**
     * Because isCorrectData needs a non-null currentSymbol, this only swaps an existing symbol for
     * the active one (or the last traded one when there is no active symbol); a null symbol stays
     * null.
     */
    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        if(isCorrectData()) {
            getFData().currentSymbol = getFData().getCommonData().getActiveSymbol();
            if(getFData().currentSymbol == null)
                getFData().currentSymbol = getConnection().getLastTradeSymbol();
        }
    }

    /**
     * Landscape phones take the portfolio toolbar spinner; tablets and portrait use the main
     * toolbar spinner.
     */
    @Override
    protected void initHolder(View root) {
        if(FxAppHelper.isLandscape() && !FxAppHelper.isTablet())
            symbolSpinner = TTerminal.getInstance().toolbarPortfolioSpinner;
        else
            symbolSpinner = TTerminal.getInstance().toolbarSpinner;
        summaryRow = root.findViewById(R.id.summary);
        mBid = root.findViewById(R.id.bid);
        mOffer = root.findViewById(R.id.ask);
        listTable = root.findViewById(R.id.list_table);
        scroll = root.findViewById(R.id.scroll_view);
        // Makes the table's scroll view visible each time the view is bound.
        scroll.setVisibility(View.VISIBLE);

        checkAll = root.findViewById(R.id.check_all);
        actionsSelected = root.findViewById(R.id.actions_for_selected);

        closeMany = root.findViewById(R.id.close_many_actions);

        symbolSpinner.setManager(getFragMgr());

        progressBar = root.findViewById(R.id.progressRefresh);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        symbolSpinner.setManager(getFragMgr());

        // Drops rows left from an earlier view so initBySymbol below starts from an empty table.
        if(listTable != null)
            listTable.removeAllViewsInLayout();

        getFData().isNewFrag = true;

        // Only vertical movement refreshes rows; a horizontal-only scroll leaves scrollY equal to
        // oldScrollY and does nothing.
        scroll.setOnScrollListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(scrollY != oldScrollY)
                getFBinder().refreshVisibleTable();
        });

        // Gross accounts go straight to the delete-selected confirm dialog; other accounts first
        // get a popup to choose an action type.
        actionsSelected.setOnClickListener(new View.OnClickListener() {
            private void click(ConnectionObject connection, View v) {
                if(connection.isTradeEnabled(getActivity())) {
                    if(connection.isGrossAccountType()) {
                        // Logged before the repeat-click guard, so rejected taps are still
                        // counted.
                        AnalyticsKt.logAnalyticsSelect("portfolio_delete_orders");

                        // Returns when isSafeClick(1000) reports false, so a burst of taps opens
                        // at most one dialog.
                        if (!SafeClickListener.Companion.isSafeClick(1000))
                            return;

                        openActionsSelectedConfirmDialog(CloseManyDialog.DELETE_SELECTED);
                    } else {
                        CloseManyDialog.openPopup(true, true, false, getActivity(), v, (type, title, msg) -> {
                            if (!SafeClickListener.Companion.isSafeClick(1000))
                                return;
                            
                            AnalyticsKt.logAnalyticsSelect("portfolio_positions_list_selected", CloseManyDialog.getTag(type));
                            // 18: link the selected orders
                            if (type == CloseManyDialog.PAIR) {
                                // Checked orders that qualify for the chosen type, set against all
                                // checked orders from getSelectedOrders(-1) on the next line.
                                ArrayList<ExecutionReport> pairs = getFBinder().getSelectedOrders(type);

                                // A count mismatch means some checked order does not qualify; for
                                // example 3 checked with 2 qualifying shows the toast and links
                                // nothing.
                                if (getFBinder().getSelectedOrders(-1).size() != pairs.size())
                                    CommonKt.showToast(R.string.ui_link_order_details, Toast.LENGTH_SHORT);
                                else {
                                    // One order opens the link screen for it, two become an OCO
                                    // pair only if isValidOcoPair accepts them, and any other
                                    // count shows the toast.
                                    if (pairs.size() == 1) {
                                        ((FDOrderLink)connection.getData(FragmentType.FRAG_LINK_ORDER)).setData(pairs.get(0), true, FragmentType.FRAG_PORTFOLIO);
                                        activateFragment(FragmentType.FRAG_LINK_ORDER, FragmentType.FRAG_PORTFOLIO, true);
                                    } else if (pairs.size() == 2) {
                                        if (pairs.get(0).isValidOcoPair(pairs.get(1)))
                                            pairs.get(0).pairToOcoWithConfirmation(pairs.get(1), getParentFragmentManager(), null);
                                        else
                                            CommonKt.showToast(R.string.ui_link_order_details, Toast.LENGTH_SHORT);
                                    } else
                                        CommonKt.showToast(R.string.ui_link_order_details, Toast.LENGTH_SHORT);
                                }
                            } else
                                openActionsSelectedConfirmDialog(type);
                        });
                    }
                }
            }

            @Override
            public void onClick(final View v) {
                final ConnectionObject connection = getConnection();
                if(connection == null)
                    return;

                // The click runs through AdditionalTradingSessionAlert first, so the action only
                // starts once that check lets it through.
                AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().currentSymbol, () -> click(connection, v), null, connection, getFragMgr(), isAdded());
            }
        });

        // Same guard chain as actionsSelected, but the popup flags differ and the chosen orders go
        // to openConfirmDialog.
        closeMany.setOnClickListener(new View.OnClickListener() {
            private void click(ConnectionObject connection, View v) {
                if(connection.isTradeEnabled(getActivity())) {
                    CloseManyDialog.openPopup(true, false, false, getActivity(), v, (type, title, msg) -> {

                        if(!SafeClickListener.Companion.isSafeClick(1000))
                            return;

                        AnalyticsKt.logAnalyticsSelect("portfolio_delete_many_orders_confirm", CloseManyDialog.getTag(type));

                        ArrayList<ExecutionReport> ordersQueue = getFBinder().getSelectedOrders(type);
                        // The popup's title is passed as the log argument, which later reaches
                        // deleteOrders.
                        openConfirmDialog(ordersQueue, title, msg);
                    });
                }
            }

            @Override
            public void onClick(final View v) {
                final ConnectionObject connection = getConnection();
                if(connection == null)
                    return;

                AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().currentSymbol, () -> click(connection, v), null, connection, getFragMgr(), isAdded());
            }
        });

        getFBinder().initBySymbol();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.portfolio_list,
                container, false);
    }

    /**
     * Builds the confirm text from the rows checked at the moment the dialog opens; the OK action
     * reads those rows again when it runs.
     */
    private void openActionsSelectedConfirmDialog(final int type) {
        StringBuilder msg = new StringBuilder();

        ExecutionReport report = null;
        // For PAIR only the first checked row in the map's iteration is kept; if none is checked
        // the report stays null.
        if(type == CloseManyDialog.PAIR) {
            msg.append(getString(R.string.ui_create_oco_pair));
            // Holds the map's monitor while iterating so writers that lock the same map cannot
            // change it mid-loop.
            synchronized (getFBinder().listRowByOrderId) {
                for (OrderListRow el : getFBinder().listRowByOrderId.values())
                    if (el.isChecked()) {
                        report = el.report;
                        break;
                    }
            }
        } else {
            msg.append(getString(R.string.ui_delete_selected_orders));
            synchronized (getFBinder().listRowByOrderId) {
                // Adds one summary per checked row after the header line.
                for (OrderListRow el : getFBinder().listRowByOrderId.values())
                    if (el.isChecked())
                        msg.append(el.report.getDialogSummary());
            }
        }
        // Effectively final copy so the anonymous listener can capture it.
        ExecutionReport finalReport = report;
        new Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn).setTitle(R.string.ui_orders).setMessage(msg.toString()).setOnAlertClickListener(new Alert.OnAlertClickListener() {
            @Override
            public void done() {
                AnalyticsKt.logAnalyticsSelect("portfolio_delete_orders_confirm");

                // Non-PAIR types delete through the binder; PAIR fills the link-order data with
                // the captured report and opens that screen with this list as its return target.
                if(type != CloseManyDialog.PAIR)
                    getFBinder().deleteSelectedOrders();
                else {
                    ((FDOrderLink)getConnection().getData(FragmentType.FRAG_LINK_ORDER)).setData(finalReport, true, FragmentType.FRAG_PORTFOLIO_ORDERS_LIST);
                    activateFragment(FragmentType.FRAG_LINK_ORDER, FragmentType.FRAG_PORTFOLIO_ORDERS_LIST, true);
                }
            }

            @Override
            public void cancel() { }
        }).show(getFragMgr());
    }

    /**
     * Confirm dialog for orders already picked by type; on OK the same list and the log text go to
     * deleteOrders, and cancel does nothing.
     */
    private void openConfirmDialog(final ArrayList<ExecutionReport> ordersQueue, final String log, final String message) {
        StringBuilder msg = new StringBuilder();
        msg.append(message);

        // Locks the row map although it iterates the given list, matching the lock used elsewhere
        // on that map.
        synchronized (getFBinder().listRowByOrderId) {
            for (ExecutionReport el : ordersQueue)
                msg.append(el.getDialogSummary());
        }

        new Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn).setTitle(R.string.app_orders).setMessage(msg.toString()).setOnAlertClickListener(new Alert.OnAlertClickListener() {
            @Override
            public void done() {
                getFBinder().deleteOrders(ordersQueue, log);
            }

            @Override
            public void cancel() {
            }
        }).show(getFragMgr());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set again here as well as in onViewCreatedEx, so a restart without a new view also
        // counts as a new fragment.
        getFData().isNewFrag = true;

        // Handlers are registered on each start through handlerMgr4Frag; each receives the event's
        // Bundle, which may be null.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().handleActionAddReport(data);
            }
        });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                // A missing Bundle or key gives a null name, which skips checkTable;
                // handleActionRemoveReport below runs in every case.
                String symbolName = data == null ? null : data.getString("quamelio.terminal.symbol_name");
                if(isCorrectData()) {
                    // checkTable runs only for removals on the displayed symbol.
                    if (symbolName != null && symbolName.equals(getFData().currentSymbol.id))
                        getFBinder().checkTable();
                }
                getFBinder().handleActionRemoveReport(data);
            }
        });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                String symbolName = data == null ? null : data.getString("quamelio.terminal.symbol_name");
                if(isCorrectData()) {
                    if (symbolName != null && symbolName.equals(getFData().currentSymbol.id))
                        getFBinder().checkTable();
                }
            }
        });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                String symbolName = data == null ? null : data.getString("quamelio.terminal.symbol_name");
                if(isCorrectData()) {
                    if (symbolName != null && symbolName.equals(getFData().currentSymbol.id))
                        getFBinder().checkTable();
                }
            }
        });


        // Account state changes only refresh the check-all box, not the rows.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().refreshCheckAllState();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes before subscribing, so the table is rebuilt first and later ticks update it.
        getFBinder().refresh();
        if(getFData().currentSymbol != null)
            getConnection().cd.getTickDispatch().subscribe(getFData().currentSymbol.id, 1);
        getConnection().registerTickReceiver(tickReceiver, true);
    }

    @Override
    public void onPauseOk() {
        // When the data is invalid, the tick receiver is still unregistered but the subscription
        // is kept.
        ConnectionObject connect = getConnection();
        // The tickReceiver field is set at construction and never reassigned in this class.
        if (tickReceiver != null)
            connect.registerTickReceiver(tickReceiver, false);
        if(isCorrectData()) {
            // isCorrectData guarantees currentSymbol is non-null before its id is read.
            connect.cd.getTickDispatch().unsubscribe(getFData().currentSymbol.id, 1);
        }
    }

    @Override
    public void onStop() {
        // Cancels the binder's pending tasks only when a binder exists.
        if(hasBinder())
            getFBinder().cancelTasks();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets the item first; sort items reach the binder only when the superclass
        // does not consume them.
        return super.onOptionsItemSelected(item) || getFBinder().onOptionsSortItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sort items are added by the binder before the superclass adds its own.
        getFBinder().onCreateSortOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void updateSelection() {
        getFBinder().updateSelection();
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        // Always returns true, so this fragment always reports an options menu.
        return true;
    }

    public void openChart() {
        // Opens the chart for the current symbol, with the portfolio as the return target.
        activateChartView(getFData().currentSymbol, FragmentType.FRAG_PORTFOLIO);
    }

    @Override
    protected boolean isCorrectData() {
        // Adds a non-null current symbol to the base check; many handlers here rely on this before
        // reading currentSymbol.id.
        return super.isCorrectData() && getFData().currentSymbol != null;
    }
}
