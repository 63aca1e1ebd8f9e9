/*
 * Shows the open positions of one symbol as a table, with bid and ask labels, a summary row, a
 * check-all box and two bulk-action buttons. getInstance writes the symbol and flags into the
 * connection's shared FDPositionsList data and then fetches the fragment from FragmentProvider;
 * most list work is delegated to the FBPositionsList binder. Each bulk action passes the same
 * chain: button click, additional-trading-session check, trade-enabled check, a CloseManyDialog
 * popup, the binder's selection, a confirmation alert, then a binder call or the trailing stop
 * provider. onStart and onResume hook up app events, the tick subscription and tickReceiver;
 * onStop removes the tick subscription and the receiver.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import kotlin.Unit;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.UpdateSelectable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.ui.ListScrollView;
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
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;

public class PositionsList extends TTFragment<FDPositionsList, FBPositionsList> implements UpdateSelectable {
    AlertSpinner symbolSpinner;
    TextView mBid;
    TextView mOffer;
    View summaryRow;
    Button closeManyActions;
    public CheckBoxTriStates checkAll = null;
    TableLayout listTable;
    ListScrollView scroll = null;
    Button actionsSelected = null;

    /**
     * Mutates the data object held by the connection in place rather than passing arguments to the
     * fragment, so these values must be set before the fragment reads its data; isNewSymbol is
     * raised on every call, even for the same symbol.
     */
    public static PositionsList getInstance(ConnectionObject co, String symbolID, boolean spinnerEnabled) {
        FDPositionsList fData = (FDPositionsList) co.getData(FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST);
        fData.currentSymbol = co.cd.getSymbolByIdOrCreate(symbolID);
        fData.isNewSymbol = true;
        fData.spinnerEnabled = spinnerEnabled;
        return (PositionsList) FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST);
    }

    @Override
    public @NonNull
    FragmentType getFragmentType() {
        return FragmentType.FRAG_PORTFOLIO_POSITIONS_LIST;
    }

    @Override
    public FBPositionsList createBinder() {
        return new FBPositionsList(this);
    }

    @Override
    protected void initHolder(@NonNull View rootView) {
        summaryRow = rootView.findViewById(R.id.summary);
        // Landscape phones use the portfolio toolbar spinner; tablets and portrait phones use the
        // main toolbar spinner.
        if (FxAppHelper.isLandscape() && !FxAppHelper.isTablet()) {
            symbolSpinner = TTerminal.getInstance().toolbarPortfolioSpinner;
        } else {
            symbolSpinner = TTerminal.getInstance().toolbarSpinner;
        }
        listTable = rootView.findViewById(R.id.list_table);
        scroll = rootView.findViewById(R.id.scroll_view);
        scroll.setVisibility(View.VISIBLE);
        mBid = rootView.findViewById(R.id.bid);
        mOffer = rootView.findViewById(R.id.ask);

        checkAll = rootView.findViewById(R.id.check_all);
        actionsSelected = rootView.findViewById(R.id.actions_for_selected);
        closeManyActions = rootView.findViewById(R.id.close_many_actions);

        symbolSpinner.setManager(getFragMgr());
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.portfolio_list, container, false);
    }

    @Override
    public void onViewCreatedEx(View rootView, Bundle savedInstanceState) {
        super.onViewCreatedEx(rootView, savedInstanceState);
        // Raised on each new view so code reading the shared data can tell a freshly built view
        // from a reused one.
        getFData().isNewFrag = true;

        symbolSpinner.setManager(getFragMgr());
        actionsSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View triggeredView) {
                final ConnectionObject co = getConnection();
                // With no connection the click is ignored.
                if(co != null) {
                    // The action runs through checkOrDo for the current symbol, so the popup opens
                    // only after the additional trading session check lets it through.
                    AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().currentSymbol, () -> action(co, triggeredView), null, co, getFragMgr(), isAdded());
                }
            }

            private void action(ConnectionObject co, View triggeredView) {
                // When trading is not enabled for the activity, no popup is shown.
                if (co.isTradeEnabled(getActivity())) {
                    CloseManyDialog.openPositionPopup(false, false, getActivity(), triggeredView, (type, log, message) -> {
                        // Drops a choice that follows the previous one within the 1000 window, so
                        // a double tap cannot queue two bulk operations.
                        if (!SafeClickListener.Companion.isSafeClick(1000)) return;

                        AnalyticsKt.logAnalyticsSelect("portfolio_positions_list_selected", CloseManyDialog.getTag(type));
                        // The binder picks the checked positions that apply to the chosen action
                        // type; that list is both listed in the alert and acted on.
                        final ArrayList<ExecutionReport> posQueue = getFBinder().getSelectedPositionsClose(type);
                        openActionsSelectedConfirmDialog(posQueue, type, log, message);
                    });
                }
            }
        });

        closeManyActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View triggeredView) {
                final ConnectionObject co = getConnection();
                if(co != null) {
                    AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().currentSymbol, () -> action(co, triggeredView), null, co, getFragMgr(), isAdded());
                }
            }

            private void action(ConnectionObject co, View triggeredView) {
                if (co.isTradeEnabled(getActivity())) {
                    // Uses the general close popup rather than the position popup, and the
                    // binder's getSelectedPositions rather than getSelectedPositionsClose.
                    CloseManyDialog.openPopup(false, false, false, getActivity(), triggeredView, (type, log, message) -> {
                        if (!SafeClickListener.Companion.isSafeClick(1000)) return;

                        AnalyticsKt.logAnalyticsSelect("portfolio_positions_list_close", CloseManyDialog.getTag(type));
                        final ArrayList<ExecutionReport> posQueue = getFBinder().getSelectedPositions(type);
                        openCloseManyConfirmDialog(posQueue, log, message);
                    });
                }
            }
        });

        // Clears rows left from an earlier view; removeAllViewsInLayout removes them without
        // requesting a new layout pass.
        if (listTable != null) {
            listTable.removeAllViewsInLayout();
        }
    }

    /**
     * Builds the alert text as the popup's message followed by one summary per position; for
     * example, two selected positions give the header plus two summary strings.
     */
    private void openActionsSelectedConfirmDialog(final ArrayList<ExecutionReport> posQueue, final int type, final String log, final String message) {
        final StringBuilder message1 = new StringBuilder();
        message1.append(message);
        // Reports are read while holding the lock on the binder's listRowByOrderId, so this read
        // cannot interleave with any other code that locks the same map.
        synchronized (getFBinder().listRowByOrderId) {
            for (ExecutionReport report : posQueue) {
                message1.append(report.getPositionDialogSummary());
            }
        }
        // TRAILING skips the confirmation alert: the trailing stop provider asks for input itself,
        // and the binder's update runs from its callback.
        if (type == CloseManyDialog.TRAILING) {
            getConnection().cd.getTrailingStopProvider().showInput(posQueue, getFragMgr(), () -> {
                getFBinder().update();
                return Unit.INSTANCE;
            });
        } else {
            new Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn).setTitle(R.string.ui_positions).
                    setMessage(message1.toString()).
                    setOnAlertClickListener(new Alert.OnAlertClickListener() {
                        @Override
                        public void done() {
                            // TRAILING_OFF sets a zero trailing value on every queued position,
                            // CLOSE closes them with the close-selected text, REVERSE reverses
                            // them, and any other type does nothing on OK.
                            if (type == CloseManyDialog.TRAILING_OFF) {
                                getConnection().cd.getTrailingStopProvider().putPositions(posQueue, TTDecimal.ZERO);
                            } else {
                                if (type == CloseManyDialog.CLOSE) {
                                    getFBinder().closePositions(posQueue, CommonKt.theString(R.string.ui_close_selected));
                                } else if (type == CloseManyDialog.REVERSE) {
                                    getFBinder().reversePositions(posQueue);
                                }
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getFragMgr());
        }
    }


    /**
     * Confirms a bulk close; on OK the positions are closed with the log text that came from the
     * popup.
     */
    private void openCloseManyConfirmDialog(final ArrayList<ExecutionReport> posQueue, final String log, final String message) {
        final StringBuilder message1 = new StringBuilder();
        message1.append(message);
        synchronized (getFBinder().listRowByOrderId) {
            for (ExecutionReport report : posQueue) {
                message1.append(report.getPositionDialogSummary());
            }
        }
        new Alert().setButtons(R.string.ui_cancel, R.string.ui_ok_btn).setTitle(R.string.ui_positions).
                setMessage(message1.toString()).
                setOnAlertClickListener(new Alert.OnAlertClickListener() {
                    @Override
                    public void done() {
                        getFBinder().closePositions(posQueue, log);
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getFragMgr());
    }


    @Override
    public void onStart() {
        super.onStart();

        // The four handlers route trade-data and account events to the binder: an added report, a
        // removed report, removal of obsolete data (which re-checks the table) and an account
        // state change (which re-evaluates the check-all box).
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

        // The tick subscription is made only when a symbol is set; onStop unsubscribes with the
        // same id and count so the two calls stay paired.
        if (getFData().currentSymbol != null) {
            getConnection().cd.getTickDispatch().subscribe(getFData().currentSymbol.id, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table is refreshed before the tick receiver is attached, so incoming ticks act on
        // current rows.
        getFBinder().refresh();
        getConnection().registerTickReceiver(tickReceiver, true);
    }

    @Override
    public void onStop() {
        ConnectionObject co = getConnection();
        if (co != null) {
            // Mirrors onStart and onResume: the tick subscription and the tick receiver are both
            // released before the base class stops.
            if (getFData().currentSymbol != null) {
                co.cd.getTickDispatch().unsubscribe(getFData().currentSymbol.id, 1);
            }
            if (tickReceiver != null) {
                co.registerTickReceiver(tickReceiver, false);
            }
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first; the binder's sort handling runs only if the base
        // class did not consume it.
        return super.onOptionsItemSelected(item) || getFBinder().onOptionsSortItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Sort items are added by the binder before the base class adds its own items.
        getFBinder().onCreateSortOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Pushes the current symbol's last tick to the binder only when the data is valid, a symbol is
     * set and the symbol's id is among symbolsIDs; ticks for other symbols leave the table as it
     * is.
     */
    UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(9, new UpdateByTicksRunnable() {
        @Override
        public void run() {
            if (isCorrectData() && getFData().currentSymbol != null && symbolsIDs.contains(getFData().currentSymbol.id)) {
                getFBinder().putTick(getFData().currentSymbol.lastTick);
            }
        }
    });

    @Override
    public void updateSelection() {
        getFBinder().updateSelection();
    }

    public void openChart() {
        // Opens the chart for the symbol this list shows, passing the portfolio fragment type.
        activateChartView(getFData().currentSymbol, FragmentType.FRAG_PORTFOLIO);
    }
}
