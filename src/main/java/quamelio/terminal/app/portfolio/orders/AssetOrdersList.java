/*
 * Shows the pending orders for one asset in a table, with a check-all box, a delete-selected
 * action and a close-many action that picks orders by close type. Row data and table work live in
 * the FBAssetOrdersList binder, and state lives in the FDAssetOrdersList obtained from the
 * connection, which getInstance fills before the fragment is shown. onStart registers trade-data
 * event handlers. onResume refreshes the table, registers a tick receiver and subscribes ticks for
 * every symbol of the asset, and onPauseOk undoes the last two. The binder's listRowByOrderId map
 * is read only while synchronized on the map itself.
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

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashSet;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.UpdateSelectable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.ui.ListScrollView;
import quamelio.terminal.app.portfolio.ui.OrderListRowCash;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.handler.EventsHandlerManager;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.data.type.Asset;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class AssetOrdersList extends TTFragment<FDAssetOrdersList, FBAssetOrdersList> implements  UpdateSelectable{

    /**
     * Writes the asset, new-asset flag and spinner flag into the connection's shared fragment
     * data, then returns the fragment from FragmentProvider, which reads that same data. An
     * unknown assetName leaves currentAsset null, and subscribeAsset then does nothing.
     */
    public static AssetOrdersList getInstance(ConnectionObject conn, String assetName, boolean isSpinnerEnabled){
        FDAssetOrdersList fdata = (FDAssetOrdersList) conn.getData(FragmentType.FRAG_PORTFOLIO_ASSET_ORDERS);
        fdata.currentAsset = conn.cd.getTtAssets().get(assetName);
        fdata.isNewAsset = true;
        fdata.spinnerEnabled = isSpinnerEnabled;
        return (AssetOrdersList) FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_ASSET_ORDERS);
    }

    @Override
    public FragmentType getFragmentType(){return FragmentType.FRAG_PORTFOLIO_ASSET_ORDERS;}

    @Override
    public FBAssetOrdersList createBinder() {
        return new FBAssetOrdersList(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.portfolio_asset_orders, container, false);
    }

    TableLayout listTable;
    AlertSpinner symbolSpinner;
    View progressBar;

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {}

    @Override
    protected void initHolder(View root) {
        listTable = root.findViewById(R.id.list_table);
        // Landscape phones use the portfolio toolbar spinner; tablets and portrait use the main
        // toolbar spinner.
        if(FxAppHelper.isLandscape() && !FxAppHelper.isTablet())
            symbolSpinner = TTerminal.getInstance().toolbarPortfolioSpinner;
        else
            symbolSpinner = TTerminal.getInstance().toolbarSpinner;

        summaryRow = root.findViewById(R.id.summary);
        checkAll = root.findViewById(R.id.check_all);
        actionsSelected = root.findViewById(R.id.actions_for_selected);
        deleteManyActions = root.findViewById(R.id.close_many_actions);
        scroll = root.findViewById(R.id.scroll_view);

        symbolSpinner.setManager(getFragMgr());
        progressBar = root.findViewById(R.id.progressRefresh);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // The spinner is given the fragment manager again here as well as in initHolder.
        symbolSpinner.setManager(getFragMgr());
        // Removes rows left from an earlier view before the binder rebuilds the table in
        // initByAsset.
        listTable.removeAllViewsInLayout();

        getFData().isNewFrag = true;

        scroll.setOnScrollListener(OSCListener);
        scroll.setOnSizeChangeListener(OSCListenerOSC);

        final ConnectionObject co = getConnection();
        ExtensionsKt.setOnSafeClickListener(actionsSelected, v -> {
            // Nothing happens unless trading is enabled; the confirmation text lists a summary of
            // each checked row.
            if (co.isTradeEnabled(getActivity())) {
                final StringBuilder log = new StringBuilder();
                log.append(getString(R.string.ui_delete_selected_orders));
                synchronized (getFBinder().listRowByOrderId) {
                    for (final OrderListRowCash grid : getFBinder().listRowByOrderId.values()) {
                        if (grid.isChecked()) {
                            log.append(grid.report.getDialogSummary());
                        }
                    }
                }
                new Alert ()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTitle(R.string.ui_orders)
                        .setMessage(log.toString())
                        .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                            @Override
                            public void done() {
                                // Checked rows are collected again at confirm time in
                                // deleteSelectedOrders, not taken from the list shown in the
                                // dialog.
                                deleteSelectedOrders();
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .show(getFragMgr());
            }
            return null;
        });

        ExtensionsKt.setOnSafeClickListener(deleteManyActions, view1 -> {
            if (co.isTradeEnabled(getActivity())) {
                // The dialog reports a close type, and the binder turns it into the matching list
                // of orders, which then needs a second confirmation.
                CloseManyDialog.openPopup(true, false, false, getActivity(), view1, new CloseManyDialog.CloseManySetListener() {
                    @Override
                    public void closeThat(final int typeClose, final String logCat, final String message) {
                        final ArrayList<ExecutionReport> ordersQueue = getFBinder().getSelectedOrders(typeClose);
                        openConfirmDialog(ordersQueue, logCat, message);
                    }
                });
            }
            return null;
        });

        // Runs after the click listeners are set, so the table is built with its actions in place.
        getFBinder().initByAsset();
    }
    /**
     * The alert message is the caller's message followed by one summary per queued order. OK
     * passes the same list and log tag to the binder's deleteOrders; Cancel does nothing.
     */
    private void openConfirmDialog(final ArrayList<ExecutionReport> ordersQueue, final String logCat, final String message) {
        final StringBuilder log = new StringBuilder();
        log.append(message);
        synchronized (getFBinder().listRowByOrderId) {
            for (final ExecutionReport report : ordersQueue) {
                log.append(report.getDialogSummary());
            }
        }

        new Alert()
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTitle(R.string.app_orders)
                .setMessage(log.toString())
                .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                    @Override
                    public void done() {
                        getFBinder().deleteOrders(ordersQueue, logCat);
                    }

                    @Override
                    public void cancel() {}
                })
                .show(getFragMgr());
    }

    ListScrollView scroll = null;

    /**
     * Size changes are only logged with the new width.
     */
    ListScrollView.OnSizeChangeListener OSCListenerOSC = new ListScrollView.OnSizeChangeListener() {
        @Override
        public void onSizeChanged(ListScrollView v, int w, int h, int oldw, int oldh) {
            log("OSCListener: " + w);
        }
    };
    ListScrollView.OnScrollListener OSCListener = new ListScrollView.OnScrollListener() {
        @Override
        public void onScrollChanged(ListScrollView v, int l, int t, int oldl, int oldt) {
            // Only a vertical change (t differs from oldt) refreshes the visible rows; purely
            // horizontal scrolling is ignored.
            if (t != oldt)
                getFBinder().refreshVisibleTable();
        }
    };

    View summaryRow = null;
    CheckBoxTriStates checkAll = null;
    Button actionsSelected = null;
    Button deleteManyActions = null;
    @Override
    public void onStart() {
        super.onStart();
        // Added and removed reports update single rows through the binder, removal of obsolete
        // data rechecks the whole table, and an account state change recomputes the check-all box.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().handleActionAddReport(data);
            }
        });
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().handleActionRemoveReport(data);
            }
        });
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().checkTable();
            }
        });
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED.INSTANCE, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().refreshCheckAllState();
            }
        });
    }

    UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(8, new UpdateByTicksRunnable() {
        @Override
        public void run() {
            // Ticks refresh the visible rows only while the fragment data is valid.
            if (isCorrectData()) {
                getFBinder().refreshVisibleTable();
            }
        }
    });
    @Override
    public void onResume() {
        super.onResume();
        // The table is refreshed before ticks start arriving, so tick refreshes work on current
        // rows.
        getFBinder().refresh();
        getConnection().registerTickReceiver(tickReceiver, true);
        subscribeAsset(getFData().currentAsset);
    }
    @Override
    public void onPauseOk() {
        if (tickReceiver != null)
            getConnection().registerTickReceiver(tickReceiver, false);

        // Unsubscribes the same asset that onResume subscribed, as read from the fragment data.
        unsubscribeAsset(getFData().currentAsset);
    }

    @Override
    public void onStop() {

        super.onStop();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets the item first; anything it does not handle is treated as a sort
        // choice by the binder.
        return super.onOptionsItemSelected(item) || getFBinder().onOptionsSortItemSelected(item);
    }

    @Override
    public boolean hasOptionsMenuCompat(){ return true; }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sort items are added before the superclass adds its own menu items.
        getFBinder().onCreateSortOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Logs and vibrates, copies the checked reports while holding the map lock, then sends one
     * deleteOrder per report after the lock is released.
     */
    private void deleteSelectedOrders() {
        ConnectionObject co = getConnection();
        co.logDeleteOrders(CommonKt.theString(R.string.ui_delete_selected));
        Vibrator.INSTANCE.vibrateButton();
        final ArrayList<ExecutionReport> ordersQueue = new ArrayList<>();
        synchronized (getFBinder().listRowByOrderId) {
            for (final OrderListRowCash grid : getFBinder().listRowByOrderId.values()) {
                if (grid.isChecked()) {
                    ordersQueue.add(grid.report);
                }
            }
        }
        for (ExecutionReport order : ordersQueue) {
            co.deleteOrder(order);
        }

    }

    void unsubscribeAsset(Asset asset){
        // A null asset is skipped.
        if (Asset.class.isInstance(asset) && asset != null) {
            ConnectionObject conn =  getConnection();
            // Does nothing when there is no connection or symbols provider.
            if(conn != null && conn.cd.getSymbolsProvider()!= null) {
                // Collects the ids of all symbols the provider lists for the asset's name and
                // unsubscribes them in one call.
                HashSet<Symbol> smflist = conn.cd.getSymbolsProvider().symbolsByCurrencyGetList(asset.name);

                ArrayList<String> smbsToUnssubscribe = new ArrayList<>(smflist.size());
                for (Symbol symbol : smflist)
                    smbsToUnssubscribe.add(symbol.id);
                conn.cd.getTickDispatch().unsubscribe(smbsToUnssubscribe,1);
            }
        }
    }
    void subscribeAsset(Asset asset){
        // Mirrors unsubscribeAsset: every symbol the provider lists for the asset name is
        // subscribed in one call.
        if (Asset.class.isInstance(asset) && asset != null) {
            ConnectionObject conn = getConnection();
            HashSet<Symbol> smflist = conn.cd.getSymbolsProvider().symbolsByCurrencyGetList(asset.name);

            ArrayList<String> smbsToSubscribe = new ArrayList<>(smflist.size());
            for (Symbol symbol : smflist){
                smbsToSubscribe.add(symbol.id);
            }
            conn.cd.getTickDispatch().subscribe(smbsToSubscribe,1);
        }
    }

    @Override
    public void updateSelection() {
        // Delegates to the binder; FragOrderEditTablet calls this so the highlighted row follows
        // the open editor.
        getFBinder().updateSelection();
    }
}
