/*
 * Shows the brief portfolio positions table and lets the user check rows and run close or trailing
 * actions on them through popups and confirmation alerts, with the work itself handed to the
 * FBPositionsBrief binder. A tick receiver is registered with the connection between onStart and
 * onStop. Tick subscriptions for every row's symbol, or for its cross rate's symbols, are held
 * between onResume and onPauseOk. Incoming ticks run TTUpdateByTicksRunnable, which recomputes P/L
 * for the affected rows and moves them back into sorted position. The binder's rowBySymbolID map
 * is shared by the tick runnable and the subscribe and unsubscribe loops, and the runnable locks
 * it while it works.
 */
package quamelio.terminal.app.portfolio.positions;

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

import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.ui.PositionRow;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.handler.EventsHandlerManager;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.data.type.CrossRate;
import quamelio.terminal5.helper.AnalyticsKt;

/**
 * Fragment whose table rows and selection state live in the binder and its data object, reached
 * through getFBinder() and getFData(); this class only wires views, dialogs, events and tick
 * updates to them.
 */
public class PositionsBrief extends TTFragment<FDPositionsBrief, FBPositionsBrief> {

    public static PositionsBrief getInstance() {
        return new PositionsBrief();
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_PORTFOLIO_POSITIONS_BRIEF;
    }

    /**
     * Table that holds the PositionRow views; the tick runnable removes and re-inserts rows in it.
     */
    TableLayout briefTable;

    /**
     * Header checkbox and the two action buttons, looked up in initHolder and given listeners in
     * onViewCreatedEx.
     */
    CheckBoxTriStates checkAll= null;
    Button actionsSelected = null;
    Button closeManyActions = null;

    @Override
    public FBPositionsBrief createBinder() {
        return new FBPositionsBrief(this);
    }

    @Override
    protected void initHolder(View root) {
        briefTable = (TableLayout)root.findViewById(R.id.brief_table);

        checkAll = (CheckBoxTriStates)root.findViewById(R.id.check_all);
        actionsSelected = (Button)root.findViewById(R.id.actions_for_selected);
        closeManyActions = (Button)root.findViewById(R.id.close_many_actions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.portfolio_brief_table, container, false);

        return view;
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // Toggling the header checkbox changes every row's check only while
        // getFData().checkAllActive is set, but the analytics event is logged either way.
        checkAll.setListener(new CheckBoxTriStates.ChangeStateListener() {
            @Override
            public void updateState(boolean isChecked) {
                if(getFData().checkAllActive)
                    getFBinder().checkAllRows(isChecked);

                AnalyticsKt.logAnalyticsSelect("portfolio_checkbox_all_brief_position", checkAll.isChecked() ? "on" : "off");
            }
        });

        actionsSelected.setOnClickListener(new View.OnClickListener() {
            // Trade permission is checked before the popup opens and again when an item is picked,
            // because it may change while the popup is shown.
            private void action(final ConnectionObject connection, View view) {
                if(!connection.isTradeEnabled(getActivity()))
                    return;

                CloseManyDialog.openPositionPopup(false, false, getActivity(), view, (int type, String log, String message) -> {
                    // Repeated picks arriving within the 1000 guard interval of isSafeClick are
                    // dropped, so one tap cannot start the same action twice.
                    if (!SafeClickListener.Companion.isSafeClick(1000)) return;

                    AnalyticsKt.logAnalyticsSelect("portfolio_brief_positions_brief_selected", CloseManyDialog.getTag(type));
                    if(connection.isTradeEnabled(getActivity())) {
                        // A trailing choice goes straight to the binder; every other type first
                        // needs the user to confirm in an alert showing the popup's message.
                        if(type == CloseManyDialog.TRAILING) {
                            getFBinder().closeSelectedPositions(type);
                        } else {
                            openSelectedActionsConfirmDialog(type, log, message);
                        }
                    }
                });
            }

            @Override
            public void onClick(final View v) {
                ConnectionObject connection = getConnection();
                if (connection != null) {
                    // The popup only opens from the callback passed to checkOrDo, together with
                    // the selected symbol IDs; with no connection a click does nothing.
                    AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().selectedSymbolIds,
                            () -> action(connection, v), null, connection, getFragMgr(), isAdded(), false);
                }
            }
        });

        closeManyActions.setOnClickListener(new View.OnClickListener() {
            private void action(final ConnectionObject connection, View view) {
                if(!connection.isTradeEnabled(getActivity()))
                    return;

                // Same flow as the selected-actions button, but every choice, trailing included,
                // goes through the confirmation alert and then to closePositions with applyToAll
                // set to false.
                CloseManyDialog.openPopup(false, false, false, getActivity(), view, (int type, String log, String message) -> {
                    if (!SafeClickListener.Companion.isSafeClick(1000))
                        return;

                    AnalyticsKt.logAnalyticsSelect("portfolio_brief_positions_brief_close", CloseManyDialog.getTag(type));
                    if(connection.isTradeEnabled(getActivity()))
                        openCloseManyConfirmDialog(false, type, log, message);
                });
            }

            @Override
            public void onClick(final View v) {
                ConnectionObject connection = getConnection();
                if (connection != null) {
                    AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().selectedSymbolIds,
                            () -> action(connection, v), null, connection, getFragMgr(), isAdded(), false);
                }
            }
        });
    }

    /**
     * Confirmation for actions on the checked rows: OK calls closeSelectedPositions with the
     * chosen type, and Cancel does nothing.
     */
    private void openSelectedActionsConfirmDialog(final int type, final String log, final String message) {
        new Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTitle(R.string.ui_positions)
            .setMessage(message)
            .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                @Override
                public void done() {
                    getFBinder().closeSelectedPositions(type);
                }

                @Override
                public void cancel() {
                }
            })
            .show(getFragMgr());
    }

    /**
     * Confirmation for the close-many popup: OK passes applyToAll, the type and the popup's log
     * text to the binder's closePositions.
     */
    private void openCloseManyConfirmDialog(boolean applyToAll, int type, String log, String message) {

        new Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTitle(R.string.ui_positions)
            .setMessage(message)
            .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                @Override
                public void done() {
                    getFBinder().closePositions(applyToAll, type, log);
                }

                @Override
                public void cancel() {
                }
            })
            .show(getFragMgr());
    }

    @Override
    public void onStart() {
        super.onStart();

        ConnectionObject connection = getConnection();
        if (connection != null) {
            // Registering with true here is paired with registering with false in onStop, so ticks
            // reach the runnable only while the fragment is started.
            connection.registerTickReceiver(tickReceiver, true);
        }

        // Trade report added and removed events are handed to the binder with their Bundle. An
        // obsolete-data removal rechecks the table, and an account state change refreshes the
        // header checkbox.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED.INSTANCE,
                new EventsHandlerManager.EventHandler() {
                    @Override
                    public void run(Bundle b) {
                        getFBinder().handleActionAddReport(b);
                    }
                });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED.INSTANCE,
                new EventsHandlerManager.EventHandler() {
                    @Override
                    public void run(Bundle b) {
                        getFBinder().handleActionRemoveReport(b);
                    }
        });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE.INSTANCE,
                new EventsHandlerManager.EventHandler() {
                    @Override
                    public void run(Bundle b) {
                        getFBinder().checkTable();
                    }
        });

        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED.INSTANCE,
                new EventsHandlerManager.EventHandler() {
                    @Override
                    public void run(Bundle b) {
                        getFBinder().refreshCheckAllState();
                    }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table is checked first, then ticks are subscribed for the symbols currently in
        // rowBySymbolID.
        getFBinder().checkTable();
        subscribeTicks();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        log("onHiddenChanged: " + isHidden);
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void onPauseOk() {
        // Undoes the subscriptions made in onResume by walking the same row map with the same
        // count of 1.
        unSubscribeTicks();
        super.onPauseOk();
    }

    @Override
    public void onStop() {
        ConnectionObject connection = getConnection();
        if (connection != null) {
            connection.registerTickReceiver(tickReceiver, false);
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on tick batches delivered by tickReceiver; symbolsIDs holds the symbols that ticked.
     */
    class TTUpdateByTicksRunnable extends UpdateByTicksRunnable {
        TTUpdateByTicksRunnable() {}

        @Override
        public void run() {
            // Nothing is updated unless isCorrectData passes.
            if (isCorrectData()) {
                // Locks the row map so rows are not added or removed while it is walked and rows
                // are repositioned.
                synchronized (getFBinder().rowBySymbolID ) {
                    ConnectionObject connection = getConnection();
                    if (connection != null) {
                        for (String symbolID: getFBinder().rowBySymbolID.keySet()) {

                            // A row priced through a cross rate is refreshed when any of the
                            // cross's symbols is in symbolsIDs, not only its own symbol. Rows
                            // without a cross rate are refreshed when their own symbol is in symbolsIDs.
                            CrossRate cross = connection.cd.getSymbolByIdOrCreate(symbolID).getCrossRate(connection.cd);
                            if (cross != null) {
                                // A row priced through a cross rate is updated at most once per
                                // batch: the loop breaks on the first of its symbols that ticked.
                                // For example, if both symbols of a cross ticked, the row is still
                                // updated only once.
                                for (String symID : cross.getSymbolsIDs())
                                    if (symbolsIDs.contains(symID)) {
                                        PositionRow prow = getFBinder().rowBySymbolID.get(symbolID);
                                        // A focused row is left unchanged and keeps its place; the
                                        // break also stops checking the cross's other symbols.
                                        if(prow.isFocus)
                                            break;

                                        // re-insert the row so the table stays sorted after the P/L update
                                        prow.updatePositionRowPL(connection);
                                        briefTable.removeView(prow);
                                        getFBinder().insertRowSort(briefTable, prow, prow);

                                        break;
                                    }
                            } else if (symbolsIDs.contains(symbolID)) {
                                PositionRow prow = getFBinder().rowBySymbolID.get(symbolID);
                                if(!prow.isFocus) {
                                    prow.updatePositionRowPL(connection);
                                    briefTable.removeView(prow);
                                    getFBinder().insertRowSort(briefTable, prow, prow);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Receiver that runs the tick runnable for this fragment; 22 is passed to
     * UpdateByTicksReceiver as given.
     */
    private final UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(22, new TTUpdateByTicksRunnable());

    /**
     * Subscribes each row's tick sources with a count of 1: all symbols of its cross rate when it
     * has one, otherwise its own symbol ID.
     */
    private synchronized void subscribeTicks() {
        ConnectionObject connection = getConnection();
        if (connection != null) {

            for (String symbolID: getFBinder().rowBySymbolID.keySet()) {
                CrossRate cross = connection.cd.getSymbolByIdOrCreate(symbolID).getCrossRate(connection.cd);
                if(cross != null)
                    connection.cd.getTickDispatch().subscribe(cross.getSymbolsIDs(), 1);
                else{
                    connection.cd.getTickDispatch().subscribe(symbolID, 1);
                }
            }
        }
    }

    /**
     * Mirror of subscribeTicks: the same cross-rate or own-symbol choice is made for each row, and
     * the same count is removed.
     */
    private synchronized void unSubscribeTicks() {
        ConnectionObject connection = getConnection();
        if (connection != null) {
            connection.cd.getTradeData();

            for (String symbolID: getFBinder().rowBySymbolID.keySet()) {
                CrossRate cross = connection.cd.getSymbolByIdOrCreate(symbolID).getCrossRate(connection.cd);
                if(cross != null)
                    connection.cd.getTickDispatch().unsubscribe(cross.getSymbolsIDs(), 1);
                else
                    connection.cd.getTickDispatch().unsubscribe(symbolID, 1);
            }

        }
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first; the binder's sort handler is tried only when the
        // base class does not handle it.
        return super.onOptionsItemSelected(item) || getFBinder().onOptionsSortItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The binder adds its sort items to the menu before the base class builds the rest of it.
        getFBinder().onCreateSortOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
