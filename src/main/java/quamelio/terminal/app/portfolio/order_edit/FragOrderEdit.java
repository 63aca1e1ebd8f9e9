/*
 * Edits an existing pending order. The user can change its price, limit price, volume, stop loss,
 * take profit, iceberg visible volume, expiration, IoC flag, comment and slippage, and can also
 * delete the order. Most checks and UI refreshes are delegated to the FBOrderEdit binder; order
 * state is read from the FDOrderEdit data holder and its ExecutionReport. Lifecycle order matters:
 * onStart registers trade-data handlers, onResume subscribes to ticks and restores saved input
 * values, and onPauseOk undoes the subscription and saves the inputs again. Sending goes
 * OrderConfirm, then an optional confirmation dialog, then edit(), which calls replaceOrder and
 * writes a journal entry of the changed fields.
 */
package quamelio.terminal.app.portfolio.order_edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import fxopen.mobile.trader.R;

import java.math.RoundingMode;
import java.util.ArrayList;

import quamelio.terminal.Application;
import quamelio.terminal.app.mw.security.utils.MTextWatcher;
import quamelio.terminal.app.trading.stop_limit.FragNewOrderLSBase;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.calc.SlTp;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.dialog.ConfirmationDialog;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;
import quamelio.terminal.common.ui.OnDoubleClickTrading;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.ETimeInForce;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal.journal.TimeLogSubItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.log.FxLog;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;
import quamelio.terminal5.helper.MathStopLevels;
import quamelio.terminal5.helper.MathTradingExtensionsKt;

/**
 * Holds public view references that initHolder fills and the binder reads. The fragment is also
 * passed to ConfirmationDialog, which calls back into fillConfirmDlg to fill its summary view.
 */
public class FragOrderEdit extends TTFragment<FDOrderEdit, FBOrderEdit> implements ConfirmationDialog.IFConfirmDlgFiller {
    //views
    public TextView vOrderSide;
    public TextView vOrderType;
    public TextView vOrderVolume;
    public TextView vDistancePips;
    public TextView vCurrentPrice;
    public TextView vOrderPrice;
    public TextView vOrderPriceDetails;
    public TextView vOrderPriceDetailsLabel;
    public TextView vSlippage;
    public View vSlippageImport;
    public TextView vLimitPrice;
    public View vLimitPriceImport;
    public CheckBox checkIocLimit;
    public View vLimitExpireImport;
    public TextView vOrderId;
    public TextView vOrderCreated;
    public TextView vOrderMargin;
    public TextView vOrderModified;
    public TextView vOrderComment;
    public TextView vOrderCommission;
    public TextView vOrderLocked;

    public TextView vInitialVolume;
    public View vInitialVolumeLine;
    public View vOrderMarginLine;

    /**
     * Both buttons stay null until initHolder looks them up; their listeners are attached at the
     * end of onViewCreatedEx.
     */
    public Button btnSendOrder = null;
    public Button btnDeleteOrder = null;
    public EditText commentEdit;

    public DateTimeLineView lineExpiration;
    public TextView vTimeType;
    public TextView vExpireType;

    /**
     * The order's price input. Its value is the base for SL/TP math unless the limit-price line is
     * checked, as getBasePriceForSLTP shows.
     */
    public NumericLineView lineAtPrice;
    public NumericLineView lineVolume;

    public NumericLineView lineVisibleVol;
    public TextView vIceberg;

    public TextView vTakeProfit;
    public NumericLineView lineTPRate;
    public TextView vStopLoss;
    public NumericLineView lineSLRate;

    public NumericLineView lineSlippage;

    public TextView vDistance;

    /**
     * Root view passed to initHolder; every lookup except lineVolume goes through it.
     */
    public View fragmentView;

    /**
     * Only used as the SL/TP base when it is checked; storeCellValues saves its value whether or
     * not it is checked.
     */
    public NumericLineView lineLimitPrice;

    /**
     * The top_summary row; putTick colours its background by how close the price is to the SL or
     * TP.
     */
    View constraintRow = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay, and
     * its state comes from FDOrderEdit instead.
     */
    public FragOrderEdit () {

    }

    @Override
    public FragmentType getFragmentType() {
        // storeCellValues compares FragmentProvider.getFragment for this type with this instance
        // before saving values.
        return FragmentType.FRAG_EDIT_ORDER;
    }

    @Override
    public FBOrderEdit createBinder() {
        // The binder receives this fragment so it can reach the public view fields and getFData.
        return new FBOrderEdit(this);
    }

    /* ------------------------------------------------------------ */
    /*  HANDLING ACTIVITY'S LIFECYCLE                               */
    /* ------------------------------------------------------------ */

    @Override
    protected boolean isCorrectData() {
        // Without a symbol the fragment cannot format prices or match ticks; tickRunnable checks
        // this before touching getSymbol().id.
        return super.isCorrectData() && getFData().getSymbol() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Every id looked up in initHolder must exist in this layout.
        return inflater.inflate(R.layout.order_pending_edit, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // Navigates to the fragment recorded in the data holder; goBack ends here after tearing
        // down listeners and dialogs.
        return activateFragment(getFData().getOnBackFragment(), true);
    }

    /**
     * Created once at field initialisation and given this fragment, so OrderConfirm can pass it on
     * to makeConfirmationDialog.
     */
    View.OnClickListener orderConfirm = new OrderConfirm(this);

    @Override
    public void onViewCreatedEx(View vw, Bundle savedInstanceState) {
        // Wires each input line to the binder recalculations that must follow a change to it.
        super.onViewCreatedEx(vw, savedInstanceState);

        // Shared by the at-price and limit-price lines. The price is copied into the data holder
        // before the binder checks run, and refreshControlsAccess runs last so the button state
        // reflects every check made above it.
        Runnable updateAtPriceLimitPrice = () -> {
            // The refresh callback can fire after the fragment has lost its activity; the binder
            // calls are skipped then.
            if (getActivity() == null)
                return;

            getFData().setAtPriceRate(lineAtPrice.getValue());

            getFBinder().checkAtPriceValue();
            getFBinder().updateSlippage();

            getFBinder().checkLimitPriceValue();
            getFBinder().updateDistance();
            getFBinder().updateAllDialogs();

            getFBinder().checkSLTPValues();
            getFBinder().refreshControlsAccess();

        };
        // Used by the SL, TP and visible-volume lines. A change there does not move the order
        // price, so only the SL/TP check and the access refresh are repeated.
        Runnable updateSLTP = () -> {
            getFData().setAtPriceRate(lineAtPrice.getValue());
            getFBinder().checkSLTPValues();
            getFBinder().refreshControlsAccess();
        };

        // Both price lines share one runnable, because a change in either can move the distance,
        // the slippage and the SL/TP base.
        lineAtPrice.setOnRefreshListener(updateAtPriceLimitPrice);
        lineLimitPrice.setOnRefreshListener(updateAtPriceLimitPrice);
        lineSLRate.setOnRefreshListener(updateSLTP);
        lineTPRate.setOnRefreshListener(updateSLTP);
        lineVisibleVol.setOnRefreshListener(updateSLTP);

        // A volume change affects open dialogs and the iceberg check but not the price, so no
        // price checks run here.
        lineVolume.setOnRefreshListener(new Runnable() {
            @Override
            public void run() {
                getFBinder().updateAllDialogs();
                getFBinder().checkIceberg();
                getFBinder().refreshControlsAccess();
            }
        });
        // expireChecker re-validates the time and refreshes controls whenever the expiration line
        // changes.
        lineExpiration.setOnRefreshListener(expireChecker);

        // Runs when the SL checkbox is toggled. The value handed to setSLRate is the computed SL
        // price when it is non-zero, otherwise the report's stopLoss. If neither exists, the base
        // price is used with enable false. Example: the line yields 0 and the report holds 1.1000,
        // so 1.1000 is passed with enable true.
        lineSLRate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ExecutionReport er = getFData().getExecutionReport();
            boolean hasER = er != null;
            TTDecimal slRate = getSlPrice(er);

            // hasER short-circuits the expression, so er.stopLoss is never read from a null
            // report.
            boolean enableSL = hasER && (er.stopLoss != null || slRate.compareTo(TTDecimal.ZERO) != 0);

            getFBinder().setSLRate(enableSL ? (slRate.compareTo(TTDecimal.ZERO) == 0 ? er.stopLoss : slRate) : getBasePriceForSLTP(), enableSL);

            // When an existing SL is being switched off, the refresh clears the error border left
            // from the checked state.
            if (enableSL && !isChecked) {
                getFBinder().refreshControlsAccess(); // Clear red border error
            }
        });

        // Same rule as the SL listener above, applied to the take-profit line and er.takeProfit.
        lineTPRate.setOnCheckedChangeListener((buttonView, isChecked) -> {

            ExecutionReport er = getFData().getExecutionReport();
            boolean hasER = er != null;
            TTDecimal tpRate = getTpPrice(er);

            boolean enableTP = hasER && (er.takeProfit != null || tpRate.compareTo(TTDecimal.ZERO)!=0);

            getFBinder().setTPRate(enableTP ? (tpRate.compareTo(TTDecimal.ZERO) == 0  ? er.takeProfit : tpRate) : getBasePriceForSLTP(), enableTP);

            if (enableTP && !isChecked) {
                getFBinder().refreshControlsAccess(); // Clear red border error
            }
        });

        // An iceberg order gets its stored maxVisibleQty back. Any other order gets -1, the same
        // no-visible-volume marker that edit and storeCellValues use.
        lineVisibleVol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ExecutionReport er = getFData().getExecutionReport();
            boolean enableIceberg = er != null && er.isIcebergType();
            getFBinder().setIceberg(enableIceberg ? er.maxVisibleQty : TTDecimal.valueOf(-1));

            if (enableIceberg && !isChecked) {
                getFBinder().refreshControlsAccess(); // Clear red border error
            }
        });

        // For apply background and enable button without touch of field
        checkIocLimit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getFBinder().refreshControlsAccess();
        });

        // The safe-click listener only logs analytics; the checked-state listener above drives the
        // UI.
        ExtensionsKt.setOnSafeClickListener(checkIocLimit, v -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_checkbox_ioc");
            return null;
        });

        // Editing the comment can enable the send button, because edit sends the text only when
        // the binder reports the comment as changed.
        commentEdit.addTextChangedListener(new MTextWatcher() {
            @Override
            public void filter(String text) {
                getFBinder().refreshControlsAccess();
            }
        });
        ExtensionsKt.setOnSafeClickListener(commentEdit, v -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_comment");
            return null;
        });

        // Slippage listeners are attached only when the binder enables slippage; otherwise the
        // line is hidden and never updates.
        if (getFBinder().isSlippageEnable()) {
            lineSlippage.setVisibility(View.VISIBLE);
            lineSlippage.setOnRefreshListener(()->{
                getFBinder().refreshControlsAccess(); // Clear red border error
            });
            lineSlippage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                getFBinder().updateSlippage();
            });
        } else
            lineSlippage.setVisibility(View.GONE);

        // Logs the newly selected expiration type in short form before refreshing access.
        lineExpiration.setUpdateListener(()->{
            AnalyticsKt.logAnalyticsSelect("order_edit_expiration", lineExpiration.getStringTypeShort());
            getFBinder().refreshControlsAccess();
        });

        // Both listeners extend OnDoubleClickTrading and run their work in click().
        btnDeleteOrder.setOnClickListener(new DeleteConfirm());
        btnSendOrder.setOnClickListener(orderConfirm);
    }

    /**
     * Runs when tickReceiver fires; symbolsIDs lists the symbols that were updated. isCorrectData
     * is checked first so getSymbol() is not null when its id is read.
     */
    UpdateByTicksRunnable tickRunnable = new UpdateByTicksRunnable() {
        @Override
        public void run() {
            if (isCorrectData() && symbolsIDs.contains(getFData().getSymbol().id))
                putTick(getFData().getSymbol().lastTick);
        }
    };

    /**
     * Registered in onResume and unregistered in onPauseOk; ticks reach putTick only while it is
     * registered.
     */
    UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(24, tickRunnable);

    /**
     * Used both as the expiration refresh listener and at the start of checkPendingOrder, so the
     * badness check below sees a freshly checked time.
     */
    Runnable expireChecker = new Runnable() {
        @Override
        public void run() {
            FragOrderEdit.this.lineExpiration.checkTime();
            getFBinder().refreshControlsAccess();
        }
    };

    /**
     * Instance shortcut that always shows the expiration alert when one applies.
     */
    boolean checkPendingOrder(ConfirmationDialog confirmDlg) {
        return checkPendingOrder(this, confirmDlg, true);
    }

    /**
     * Decides between the expiration alert and the confirmation dialog and returns false when the
     * expiration is bad. With showMsgDlg false the confirmation dialog is shown even then, and
     * only the return value reports the problem.
     */
    static boolean checkPendingOrder(FragOrderEdit order, ConfirmationDialog confirmDlg, boolean showMsgDlg) {
        // Re-checks the time first, so an expiry that passed while the screen was open is caught.
        order.expireChecker.run();

        boolean result = true;
        String alertMessage = null;

        // Only the expiration is validated here; an empty message keeps the confirmation path.
        if (order.lineExpiration.isBadValue(false)) {
            result = false;
            alertMessage = order.getString(R.string.msg_alert_expire);
        }

        // The alert replaces the confirmation dialog, so the order is not sent until the user
        // fixes the expiration and taps send again.
        if (showMsgDlg && alertMessage != null) {
            Alert a = new Alert();
            a.setButtons(R.string.ui_cancel, R.string.ui_close_btn);
            a.setTitle(R.string.ui_order);
            a.setMessage(alertMessage);

            // After setButtons, setOneButton leaves a single dismiss button, and both callbacks do
            // nothing, so the alert only informs.
            a.setOneButton();
            a.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                @Override
                public void done() {
                }

                @Override
                public void cancel() {
                }
            });
            a.show(order.getChildFragmentManager());
        }
        else {
            // goBack looks for this "confirm_dlg" tag to dismiss the dialog when the order
            // disappears.
            confirmDlg.show(order.getChildFragmentManager(), "confirm_dlg");
        }

        // Only makeConfirmationDialog calls this, through the instance overload, and ignores the
        // result.
        return result;
    }
    
    @Override
    protected void initHolder(View vw) {
        // Must run before onViewCreatedEx attaches listeners, because every field used there is
        // assigned here.
        fragmentView = vw;

        // vw and fragmentView are the same object, so this lookup matches the others.
        lineVolume = vw.findViewById(R.id.line_volume);
        lineAtPrice = fragmentView.findViewById(R.id.line_at_price);
        lineLimitPrice = fragmentView.findViewById(R.id.limit_price);
        lineSlippage = fragmentView.findViewById(R.id.line_slippage);
        lineSLRate = fragmentView.findViewById(R.id.line_stop_loss);
        lineTPRate = fragmentView.findViewById(R.id.line_take_profit);
        lineVisibleVol = fragmentView.findViewById(R.id.line_visible_vol);
        lineExpiration = fragmentView.findViewById(R.id.line_time);

        vOrderSide = fragmentView.findViewById(R.id.side);
        vOrderType = fragmentView.findViewById(R.id.type);

        vOrderVolume = fragmentView.findViewById(R.id.volume);
        vDistancePips = fragmentView.findViewById(R.id.distance_pips);
        vCurrentPrice = fragmentView.findViewById(R.id.current_price);
        vOrderPrice = fragmentView.findViewById(R.id.order_price);
        vOrderPriceDetails = fragmentView.findViewById(R.id.order_price_details);
        vOrderPriceDetailsLabel = fragmentView.findViewById(R.id.order_price_label);

        vSlippage = fragmentView.findViewById(R.id.order_slippage);
        vSlippageImport = fragmentView.findViewById(R.id.order_slippage_import);
        vLimitPrice = fragmentView.findViewById(R.id.limit_price_details);
        vLimitPriceImport = fragmentView.findViewById(R.id.limit_price_import);

        vLimitExpireImport = fragmentView.findViewById(R.id.ioc_limit_import);
        checkIocLimit = fragmentView.findViewById(R.id.ioc_limit);

        vOrderId = fragmentView.findViewById(R.id.order_id);
        vOrderCreated = fragmentView.findViewById(R.id.order_created);
        vOrderMarginLine = fragmentView.findViewById(R.id.order_margin_line);
        vOrderMargin = fragmentView.findViewById(R.id.order_margin_volume);
        vOrderModified = fragmentView.findViewById(R.id.order_modified);
        vOrderComment = fragmentView.findViewById(R.id.comment);
        vOrderCommission = fragmentView.findViewById(R.id.commission);
        vOrderLocked = fragmentView.findViewById(R.id.locked);

        vInitialVolume = fragmentView.findViewById(R.id.initial_volume);
        vInitialVolumeLine = fragmentView.findViewById(R.id.initial_volume_line);
        btnSendOrder = fragmentView.findViewById(R.id.btn_modify);
        btnDeleteOrder = fragmentView.findViewById(R.id.btn_delete);

        vTimeType = fragmentView.findViewById(R.id.time_type);
        vExpireType = fragmentView.findViewById(R.id.expire_time);
        vIceberg = fragmentView.findViewById(R.id.iceberg);
        vTakeProfit = fragmentView.findViewById(R.id.take_profit);
        vStopLoss = fragmentView.findViewById(R.id.stop_loss);

        // Kept package-private; only putTick colours it.
        constraintRow = fragmentView.findViewById(R.id.top_summary);

        commentEdit = fragmentView.findViewById(R.id.commentEdit);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A report update for this order re-inits the screen from the report. storeCellValues then
        // saves the refreshed inputs, so a later onResume restore does not bring back stale
        // values.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED.INSTANCE, inData -> {
            if (!getFData().isCorrectData()) {
                goBack();
                return;
            }
            // A default of 0 stands for a missing id, and the branch below skips it.
            Long execRepID = inData.getLong("quamelio.terminal.execution_report_id_long", 0);
            // Only bundles that carry the position flag key are handled; other report updates are
            // ignored here.
            if (execRepID != 0 && inData.containsKey("quamelio.terminal.execution_report_is_position")) {
                // hasChanges stops a re-init, which would overwrite the user's unsent edits, when
                // the report did not change.
                if (getFData().orderId.equals(execRepID) &&
                        getFData().getExecutionReport().hasChanges) {
                    getFBinder().initFragmentByReport();
                    storeCellValues();
                }
            }
        });

        // Leaves the screen if this order was removed, or if the data holder no longer has a
        // report.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED.INSTANCE, inData -> {
            // Bundles without a report id cannot be matched to this order and are ignored.
            if (inData == null || !inData.containsKey("quamelio.terminal.execution_report_id_long")) return;
            Long inCurrExecRep = inData.getLong("quamelio.terminal.execution_report_id_long");
            ExecutionReport currER = getFData().getExecutionReport();

            if (currER == null || currER.orderId == inCurrExecRep)
                goBack();
        });

        // Any incoming execution report triggers a check that the edited order still exists and is
        // not flagged removed.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED.INSTANCE, inData -> {
            if (inData == null || !inData.containsKey("quamelio.terminal.execution_report_id_long")) return;
            ExecutionReport er = getFData().getExecutionReport();
            if (er == null || er.isRemoved()) {
                goBack();
            }
        });

        // Account state can switch trading on or off, which changes which controls are enabled;
        // new account info only refreshes open dialogs.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED.INSTANCE, inData -> getFBinder().refreshControlsAccess());
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED.INSTANCE, inData -> getFBinder().updateAllDialogs());
    }

    @Override
    public void onResume() {
        super.onResume();

        // All work needs a connection; without one the screen keeps its last state.
        if (getConnection() != null) {
            // Leaves when the order is gone from trade data, for example if it filled or was
            // cancelled while the fragment was paused.
            if (getFData().getExecutionReport() == null || getConnection().cd.getTradeData() == null
                    || !getConnection().cd.getTradeData().hasOrder(getFData().getExecutionReport().orderId))
                goBack();

            // The count of 1 matches the unsubscribe in onPauseOk, so the pair stays balanced.
            if (getFData().isExclusiveSubscription() && getFData().getSymbol() != null)
                getConnection().cd.getTickDispatch().subscribe(getFData().getSymbol().id, 1);

            // The true argument registers; onPauseOk passes false to unregister the same receiver.
            if (tickReceiver != null)
                getConnection().registerTickReceiver(tickReceiver, true);

            // Restores the saved inputs, then the title, then a full update of the screen.
            getFBinder().restoreCellValues();
            getFBinder().updateTitle();
            getFBinder().update();
        }
    }

    @Override
    public void onPauseOk() {
        // Mirrors onResume step by step, so every subscription made there is released here.
        if (getFData().isExclusiveSubscription() && getFData().getSymbol() != null)
            getConnection().cd.getTickDispatch().unsubscribe(getFData().getSymbol().id, 1);

        if (tickReceiver != null)
            getConnection().registerTickReceiver(tickReceiver, false);

        // Saves the inputs so onResume's restoreCellValues brings them back.
        storeCellValues();
    }

    /* ------------------------------------------------ */

    private void goBack() {
        // Each line's refresh listener is removed and its dialog closed, so no binder callback
        // runs on a screen that is closing; the null checks cover a call before initHolder.
        if (lineAtPrice != null) {
            lineAtPrice.setOnRefreshListener(null);
            lineAtPrice.closeDialog();
        }

        if (lineLimitPrice != null) {
            lineLimitPrice.setOnRefreshListener(null);
            lineLimitPrice.closeDialog();
        }

        if (lineTPRate != null) {
            lineTPRate.setOnRefreshListener(null);
            lineTPRate.closeDialog();
        }

        if (lineSLRate != null) {
            lineSLRate.setOnRefreshListener(null);
            lineSLRate.closeDialog();
        }

        if (lineVisibleVol != null) {
            lineVisibleVol.setOnRefreshListener(null);
            lineVisibleVol.closeDialog();
        }

        // The expiration line opens no dialog here, so only its listener is removed.
        if (lineExpiration != null)
            lineExpiration.setOnRefreshListener(null);

        // Dismisses the send confirmation and this order's delete alert by tag, so neither can act
        // on an order that no longer exists.
        FragmentManager fm = getFragMgr();
        if (fm != null) {
            if (fm.findFragmentByTag("confirm_dlg") != null)
                ((ConfirmationDialog) fm.findFragmentByTag("confirm_dlg")).dismiss();
            if (fm.findFragmentByTag(getAlertTag()) != null)
                ((Alert) fm.findFragmentByTag(getAlertTag())).dismiss();
        }

        // Ends with the same navigation as the back button.
        onBackPressed();
    }

    /* ------------------------------------------------------------ */
    /*  BUTTIN HANDLING                                             */
    /* ------------------------------------------------------------ */

    private class DeleteConfirm extends OnDoubleClickTrading {

        /**
         * Runs only when the connection reports trading as enabled. confirmOperationAfterLogin
         * then runs the block, which shows an OK/Cancel alert when the confirm setting is on, or
         * deletes at once when it is off. The block returns null because the Kotlin callback
         * returns Unit.
         */
        @Override
        public void click(View v) {
            AnalyticsKt.logAnalyticsSelect("order_edit_delete_order");
            ConnectionObject co = getConnection();
            if (co.isTradeEnabled(getActivity())) {
                GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
                    if (GlobalPreferenceManager.INSTANCE.isShouldConfirm()) {
                        Alert a = new Alert();
                        a.setButtons(R.string.ui_cancel, R.string.ui_ok_btn);
                        a.setTitle(R.string.ui_order);
                        a.setMessage(R.string.ui_delete_order_confirmation);

                        a.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                            @Override
                            public void done() {
                                action(co);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        // The tag includes the order id, so goBack can find and dismiss this
                        // alert.
                        a.show(getFragMgr(), getAlertTag());
                    } else {
                        action(co);
                    }
                    return null;
                });
            }
        }

        /**
         * Sends the delete for the current report, then gives haptic feedback and writes the
         * journal entry.
         */
        private void action(ConnectionObject co) {
            co.deleteOrder(getFData().getExecutionReport());
            Vibrator.INSTANCE.vibrateButton();
            co.logDeleteOneOrder();
        }

    }

    /**
     * Handles the modify button by sending the form through the login and trading-session checks
     * before action() picks the confirmation path.
     */
    private class OrderConfirm extends OnDoubleClickTrading {

        /**
         * Kept so action() can pass the fragment to makeConfirmationDialog from inside the inner
         * class.
         */
        private final FragOrderEdit parent;

        OrderConfirm(FragOrderEdit parent) {
            this.parent = parent;
        }

        /**
         * In simple trade mode, SL/TP warnings block the send with a toast and no dialog.
         * Otherwise the button is disabled before the checks and re-enabled at the end of the
         * method; the checks pass action to AdditionalTradingSessionAlert.checkOrDo.
         */
        @Override
        public void click(View v) {
            // This check runs before any connection or report null check, and hasWarn* reads the
            // report directly.
            if (GlobalPreferenceManager.INSTANCE.isSimpleTradeMode() && (hasWarnTakeProfit() || hasWarnStopLoss())) {
                CommonKt.showToast(getString(R.string.msg_reject_request_canceled) + "\n" + getString(R.string.msg_wrong_sltp_warning), Toast.LENGTH_LONG);
                return;
            }
            ConnectionObject connection = getConnection();
            // Returns before the button is disabled, so a missing connection or report leaves the
            // button untouched.
            if (connection == null || getFData().getExecutionReport() == null) return;

            AnalyticsKt.logAnalyticsSelect("order_edit_send_order");
            if (v != null)
                v.setEnabled(false);

            if (connection.isTradeEnabled(getActivity())) {
                ConnectionObject co = getConnection();
                if (co == null || getFData().getExecutionReport() == null) {
                    return;
                }
                GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
                    // Hands over the symbol, the connection and isAdded(), with this::action as
                    // the operation to run.
                    AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().getSymbol(),
                            this::action,
                            null,
                            co,
                            getFragMgr(),
                            isAdded());
                    return null;
                });
            }

            if (v != null)
                v.setEnabled(true);
        }

        /**
         * Shows the confirmation dialog when the user setting asks for it, or when SL/TP warnings
         * exist even with confirmations off. Otherwise it edits at once, writing the journal entry
         * only while the fragment is not detached.
         */
        private void action() {
            if (GlobalPreferenceManager.INSTANCE.isShouldConfirm())
                makeConfirmationDialog(parent);
            else {
                if (hasWarnTakeProfit() || hasWarnStopLoss()) {
                    makeConfirmationDialog(parent);
                } else {
                    edit(!isDetached());
                }
            }
        }
    }

    //-------------------------------------------------------------------------

    public TTDecimal getLeavesQty() {
        // Uses leavesQty when ExecutionReport.isValidDecimal accepts it, otherwise orderQty. The
        // report must be non-null.
        ExecutionReport er = getFData().getExecutionReport();
        return ExecutionReport.isValidDecimal(er.leavesQty) ? er.leavesQty : er.orderQty;
    }

    /**
     * The title is set only while attached; a detached fragment has no activity.
     */
    public void setTitle(String title) {
        if (getActivity() != null)
            getActivity().setTitle(title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.order_position_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isSafeClick is checked first, so a too-quick show_chart tap falls through to super
        // instead of opening the chart. The method returns false only when super does not handle
        // the item.
        if (SafeClickListener.Companion.isSafeClick() && item.getItemId() == R.id.show_chart) {
            AnalyticsKt.logAnalyticsSelect("order_edit_show_chart");
            activateChartView(getFData().getSymbol(), FragmentType.FRAG_EDIT_ORDER);
        } else if (!super.onOptionsItemSelected(item))
            return false;
        return true;
    }

    //------------------------------------------------------------------------------------------

    public String getTagTLF() {
        // The tag comes from FragNewOrderLSBase with argument 2.
        return FragNewOrderLSBase.getTagTLF(2);
    }

    //------------------------------------------------------------------------------------------
    public void putTick(Tick t) {
        // Buy orders follow the ask and sell orders the bid; a tick missing that side is ignored.
        if (t == null) return;

        TTDecimal dValue = (getFData().isBuyOrder()) ? t.ask : t.bid;
        if (dValue == null) return;

        // The colour compares the new price with the previous one. Only a strict rise counts as
        // raise, so an equal price gets the falling colour, and the first tick, with no previous
        // price, gets the neutral colour.
        if (getFData().getCurrentPrice() != null && getFData().getCurrentPrice().doubleValue() != 0)
            vCurrentPrice.setTextColor(FxAppHelper.getRaiseColor(dValue.compareTo(getFData().getCurrentPrice())>0));
        else vCurrentPrice.setTextColor(CommonKt.theColor(R.color.tt3));

        // Stored before formatting so the text shows the new price; later comparisons use it as
        // the previous price.
        getFData().setCurrentPrice(dValue);

        if (getFData().symbolFormatter != null)
            vCurrentPrice.setText(getFData().symbolFormatter.formatMath(getFData().getCurrentPrice()));

        // The price label is updated even when the report is missing; PL, distance, margin and
        // SL/TP checks need a report.
        ExecutionReport er = getFData().getExecutionReport();
        if (er == null) return;
        er.calcPL();

        //если не задана цена открытия позиции - берем сразу из тика.
        if (getFData().getAtPriceRate().doubleValue() == 0) {
            // updatePrice runs right after seeding so the price line shows the tick price.
            getFData().setAtPriceRate(dValue);
            getFBinder().updatePrice();

            if (er == null) {
                getFBinder().setSLRate(getFData().getAtPriceRate(), false);
                getFBinder().setTPRate(getFData().getAtPriceRate(), false);
            }
        }

        // Distance, price check, margin and SL/TP checks are repeated on every tick, since each
        // depends on the current price.
        getFBinder().updateDistance();
        getFBinder().checkAtPriceValue();
        getFBinder().updateOrderMargin();
        getFBinder().checkSLTPValues();

        // Highlights the summary row when the price nears a level. TP distance is pips(TP − price)
        // and SL distance is pips(price − SL) for a buy, the other way round for a sell, each
        // checked against the configured warning threshold. With threshold 10, a 4-pip TP distance turns the row green and a 3-pip SL
        // distance turns it red. When both are close, a tie goes to red.
        if (er.stopLoss != null || er.takeProfit != null) {
            // The threshold is compared with whole pips below.
            int dblPoints2Warning = TradeGlobalPreferenceManager.INSTANCE.getPointsNumberToDisplayWarning().getValue();

            // Reset on every tick so a highlight disappears once the price moves away from both
            // levels.
            constraintRow.setBackgroundColor(0);

            boolean checkTP = false;
            boolean checkSL = false;

            // Start at 1 so an absent level can never trigger the yellow check at the end.
            int pipsTP = 1;
            int pipsSL = 1;

            if (er.takeProfit != null) {
                // intValue truncates the pip count; for example, 10.7 pips becomes 10.
                pipsTP = er.getSymbol().getPips(er.isBuy ? er.takeProfit.subtract(dValue) : dValue.subtract(er.takeProfit)).intValue();
                checkTP = pipsTP <= dblPoints2Warning;
                if (checkTP)
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_green_transparent));
            }

            if (er.stopLoss != null) {
                // Runs after the TP check, so when both levels are close, red first replaces green
                // and the rule below then picks one.
                pipsSL = er.getSymbol().getPips(er.isBuy ? dValue.subtract(er.stopLoss) : er.stopLoss.subtract(dValue)).intValue();
                checkSL = pipsSL <= dblPoints2Warning;
                if (checkSL)
                    constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_red_transparent));
            }

            // both levels are close: the nearer one decides the colour
            if (checkTP && checkSL)
                constraintRow.setBackgroundColor(CommonKt.theColor(pipsTP >= pipsSL ? R.color.tt_red_transparent : R.color.tt_green_transparent));

            // Zero or negative pips mean the price has reached or passed a level; yellow then
            // overrides every other colour.
            if (pipsTP <= 0 || pipsSL <= 0)
                constraintRow.setBackgroundColor(CommonKt.theColor(R.color.tt_yellow_transparent));
        }
    }

    /**
     * Fills the confirmation view from the current input lines, not from the report, so it shows
     * exactly what edit will send. Each optional section is shown only when its line is active,
     * and warnings are gathered into one message block.
     */
    @Override
    public void fillConfirmDlg(View vw) {
        View import_et = vw.findViewById(R.id.et_import);
        View import_contract = vw.findViewById(R.id.time_type_import);
        View slImport = vw.findViewById(R.id.sl_import);
        View tpImport = vw.findViewById(R.id.tp_import);

        View limitPriceImport = vw.findViewById(R.id.limit_price_import);
        TextView limitPrice = vw.findViewById(R.id.limit_price);

        View icebergImport = vw.findViewById(R.id.iceberg_import);

        // Collects warning texts, joined by addWarningMessages, and shown at the end only if any
        // exist.
        StringBuilder messages = new StringBuilder();

        TextView slText = slImport.findViewById(R.id.stop_loss);
        TextView tpText = tpImport.findViewById(R.id.take_profit);

        // The limit-price section's visibility is set only when the limit price is enabled;
        // otherwise it keeps the layout's value.
        if (getFData().isLimitPriceEnable()) {
            limitPriceImport.setVisibility(View.VISIBLE);
            limitPrice.setText(lineLimitPrice.getText());
        }

        if (lineTPRate.isChecked()) {
            tpImport.setVisibility(View.VISIBLE);
            tpText.setText(lineTPRate.getText());
        } else
            tpImport.setVisibility(View.GONE);

        if (lineSLRate.isChecked()) {
            slImport.setVisibility(View.VISIBLE);
            slText.setText(lineSLRate.getText());

        } else
            slImport.setVisibility(View.GONE);

        // The iceberg row shows the visible volume with its suffix and adds a warning built from
        // the same value.
        if (lineVisibleVol.isChecked()) {
            icebergImport.setVisibility(View.VISIBLE);
            ((TextView) icebergImport.findViewById(R.id.iceberg)).setText(Symbol.addSuffixToVolumeText(lineVisibleVol.getText()));
            addWarningMessages(messages, getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVol.getValue())));
        } else
            icebergImport.setVisibility(View.GONE);

        // An IoC limit order gets an explanatory warning.
        if (getFBinder().isIoC())
            addWarningMessages(messages, getString(R.string.msg_confirm_ioc));

        // One shared message covers both SL and TP problems; the red text below marks which one is
        // affected.
        if (hasWarnTakeProfit() || hasWarnStopLoss())
            addWarningMessages(messages, getString(R.string.msg_error_wrong_sl_tp_values));

        if (hasWarnStopLoss())
            slText.setTextColor(CommonKt.theColor(R.color.tt_red));

        if (hasWarnTakeProfit())
            tpText.setTextColor(CommonKt.theColor(R.color.tt_red));

        // The time-in-force type is shown for every order, but the expiry time only when the type
        // has one.
        import_contract.setVisibility(View.VISIBLE);
        TextView tvContract = import_contract.findViewById(R.id.time_type);
        tvContract.setText(lineExpiration.getStringType());

        if (lineExpiration.isHasTime()) {
            import_et.setVisibility(View.VISIBLE);
            TextView et = import_et.findViewById(R.id.expire);
            et.setText(lineExpiration.getText());
        } else
            import_et.setVisibility(View.GONE);

        ((TextView) vw.findViewById(R.id.volume)).setText(Symbol.addSuffixToVolumeText(lineVolume.getStringValue()));
        ((TextView) vw.findViewById(R.id.open_price)).setText(lineAtPrice.getText());

        // Slippage appears only when it is enabled and differs from the default.
        if (getFBinder().isSlippageEnable() && !getFBinder().isDefaultSlippage()) {
            vw.findViewById(R.id.slippage_import).setVisibility(View.VISIBLE);
            ((TextView) vw.findViewById(R.id.slippage_label)).setText(FxAppHelper.getSlippageLabelPercent(true, true, true));
            ((TextView) vw.findViewById(R.id.slippage)).setText(NumericFormatter.formatIndicatorValue(lineSlippage.getValue()));
        }

        ((TextView) vw.findViewById(R.id.order_side)).setText(getFData().isBuyOrder() ?
                R.string.ui_buy : R.string.ui_sell);
        ((TextView) vw.findViewById(R.id.order_side)).setTextColor(CommonKt.theColor(getFData().isBuyOrder() ?
                R.color.bid : R.color.ask));

        // The message area collapses when no warning was added.
        if (messages.length() > 0) {
            vw.findViewById(R.id.message_content).setVisibility(View.VISIBLE);
            ((TextView) vw.findViewById(R.id.message)).setText(messages.toString());
        } else
            vw.findViewById(R.id.message_content).setVisibility(View.GONE);
    }

    /**
     * Adds a newline only between entries: adding "A" and then "B" gives "A\nB" with no trailing
     * newline.
     */
    private void addWarningMessages(StringBuilder messages, String text) {
        if (messages.length() > 0)
            messages.append("\n");

        messages.append(text);
    }

    /**
     * Builds the dialog title from the symbol and the text from the order type plus an iceberg
     * suffix, then checkPendingOrder shows it or the expiration alert instead.
     */
    private void makeConfirmationDialog(FragOrderEdit parent) {

        // The report must be non-null here, since getHumanType is called on it.
        ExecutionReport er = getFData().getExecutionReport();

        checkPendingOrder(ConfirmationDialog.Companion.newInstance(
                parent,
                parent,
                getFData().getSymbol().getTitle(),
                er.getHumanType(true, false)
                        + FxAppHelper.getIcebergSuffix(true, lineVisibleVol.isChecked(), lineVisibleVol.getValue()),
                false, new ConfirmProcessor()));
    }

    /**
     * Handles the user's OK in the confirmation dialog.
     */
    private class ConfirmProcessor implements ConfirmationDialog.IFConfirmProcessor {

        /**
         * Confirmation always writes a journal entry, unlike the direct path in action().
         */
        public void onConfirm(View confirmationView) {

            edit(true);
        }

        @Override
        public boolean dismissAfterClick() {
            // The dialog closes after the click.
            return true;
        }
    }

    /**
     * Passes the SL line, the symbol, the side, the volume and the current SL/TP base price to
     * MathStopLevels; the report must be non-null.
     */
    boolean hasWarnStopLoss() {
        ExecutionReport er = getFData().getExecutionReport();
        return MathStopLevels.INSTANCE.hasWarningStopLoss(lineSLRate, er.getSymbol(), er.isBuy, lineVolume.getValue(), getBasePriceForSLTP(), getConnection());
    }

    /**
     * Same inputs as hasWarnStopLoss, checked against the take-profit line.
     */
    boolean hasWarnTakeProfit() {
        ExecutionReport er = getFData().getExecutionReport();
        return MathStopLevels.INSTANCE.hasWarningTakeProfit(lineTPRate, er.getSymbol(), er.isBuy, lineVolume.getValue(), getBasePriceForSLTP(), getConnection());
    }

    /**
     * Collects the inputs and sends one replaceOrder request. Slippage, limit price, visible
     * quantity and relative slippage are computed only in advanced trade mode and are otherwise
     * sent as null.
     */
    public void edit(boolean needJournalLog) {
        Vibrator.INSTANCE.vibrateButton();

        FDOrderEdit fData = getFData();

        Symbol s = fData.getSymbol();
        ConnectionObject conn = getConnection();
        ExecutionReport er = fData.getExecutionReport();

        // The volume line's original value is turned into a quantity in the symbol's units.
        TTDecimal dVolume = s.getVolumeQty(lineVolume.getValueOrigin());
        TTDecimal atPrice = lineAtPrice.getValue();
        // These four stay null unless the advanced-mode branch sets them.
        TTDecimal slippagePrice = null;
        TTDecimal limitPrice = null;
        TTDecimal maxVisibleQty = null;
        TTDecimal relativeSlippage = null;

        ExecutionReport report = getFData().getExecutionReport();

        // In simple mode the request carries only price, volume, SL/TP, expiration, IoC and
        // comment.
        if (GlobalPreferenceManager.INSTANCE.isAdvancedTradeMode().getValue()) {
            // Check if we can calculate price for slippage parameter
            if (er.hasSlippage() && getFBinder().isSlippageEnable()) {

                final TTDecimal slippageAmount;

                // Pips mode divides by the symbol multiplier: 20 with a multiplier of 100000 gives
                // 0.0002. Percent mode uses price × value / 100, rounded up at the slippage
                // precision: 1.2000 × 0.5 / 100 = 0.006.
                if (GlobalPreferenceManager.INSTANCE.isSlippageInPips() && !report.isStop())
                    slippageAmount = lineSlippage.getValue().divide(s.multiplier);
                else
                    slippageAmount = atPrice.multiply(lineSlippage.getValue()).divide(TTDecimal.D100, getFData().getSymbol().getSlippagePrecisionToCalc(), RoundingMode.UP);

                // Sells shift the price down and buys up: a sell at 1.2000 with 0.006 gives
                // 1.1940.
                if (report.side == EOperationSide.SELL)
                    slippagePrice = atPrice.subtract(slippageAmount);
                else
                    slippagePrice = atPrice.add(slippageAmount);
            }

            // stop orders send no price; otherwise an enabled limit price takes the place of the slippage price
            if (!report.isStop())
                limitPrice = fData.isLimitPriceEnable() ? lineLimitPrice.getValue() : slippagePrice;

            // The visible volume is multiplied by getQty2LotDivider to get the quantity sent. When
            // the line is off but the iceberg setting changed, -1 is sent.
            if (lineVisibleVol.isChecked())
                maxVisibleQty = lineVisibleVol.getValue().multiply(s.getQty2LotDivider());
            else if (getFBinder().isIcebergChanged())
                maxVisibleQty = TTDecimal.valueOf(-1.0);

            // Stop orders send slippage as a fraction: 0.5 percent becomes 0.005.
            if (report.isStop())
                relativeSlippage = lineSlippage.getValue().divide(TTDecimal.D100, s.getSlippagePrecisionToCalc(), RoundingMode.UP);
        }

        // Stays null when the limit price is disabled, and logReplaceOrderRequest then skips the
        // IoC entry.
        Boolean iocFlag = null;
        if (fData.isLimitPriceEnable())
            iocFlag = checkIocLimit.isChecked();

        // An unchecked SL or TP is sent as zero.
        TTDecimal newSLRate = lineSLRate.isChecked() ? getSlPrice(report) : TTDecimal.ZERO;
        TTDecimal newTPRate = lineTPRate.isChecked() ? getTpPrice(report) : TTDecimal.ZERO;

        // volume step is only checked, the volumes are sent unrounded
        if (s.tradeVolStepQty.compareTo(dVolume)<=0)
            dVolume.compareTo(dVolume.divideDown(s.tradeVolStepQty,0).multiply(s.tradeVolStepQty));

        // dNewVolume is the difference from the leaves quantity: leaves 10000 and a requested
        // 15000 give 5000, and an unchanged volume gives 0.
        TTDecimal dLeaves = getLeavesQty();
        TTDecimal dNewVolume = dVolume.subtract(dLeaves);

        dNewVolume.compareTo(dNewVolume.divideDown(s.tradeVolStepQty,0).multiply(s.tradeVolStepQty));


        // The comment is sent only when the binder reports it as changed, and null otherwise.
        conn.replaceOrder(
                er.orderId,
                s.id,
                er.side,
                er.ordType,
                atPrice,
                limitPrice,
                relativeSlippage,
                getLeavesQty(),             //former leaves
                getLeavesQty(),             //current leaves
                dNewVolume,                 //forced volume
                maxVisibleQty,
                newSLRate,
                newTPRate,
                lineExpiration.getValue(),
                lineExpiration.getType(),
                iocFlag,
                getFBinder().isCommentChanged() ? commentEdit.getText().toString() : null,
                null
        );

        // Logs the same values that were just sent to replaceOrder.
        if (needJournalLog) {
            logReplaceOrderRequest(dVolume, atPrice, limitPrice, newSLRate, newTPRate, maxVisibleQty, iocFlag);
        }
    }

    //------------------------------------------------------------------------------------------

    private boolean isValueChange() {
        // Compares the requested quantity with leaves, falling back to the order quantity.
        ExecutionReport er = getFData().getExecutionReport();

        TTDecimal dVolume = getFData().getSymbol().getVolumeQty(lineVolume.getValueOrigin());
        TTDecimal dLeaves = TTDecimal.getOr(er.leavesQty, er.orderQty);

        // For example, leaves 10000 and a requested 10000 give false, so no volume entry is
        // logged.
        return dVolume.compareTo(dLeaves) != 0;
    }

    /**
     * Builds one journal entry listing only the fields that differ from the report. A removed SL,
     * TP or visible volume is logged with an empty text. If nothing differs, a placeholder is
     * logged, wrapped with the report's info under the TRADE component.
     */
    void logReplaceOrderRequest(TTDecimal dCurVolume, TTDecimal dPriceValue, TTDecimal dLimitValue, TTDecimal newSLRate, TTDecimal newTPRate, TTDecimal maxVisibleQty, Boolean oldIoC) {
        ExecutionReport er = getFData().getExecutionReport();
        NumericFormatter formatter = er.getSymbol().getFormatter();
        ArrayList<LogSubItem> list = new ArrayList<>();

        // The price is logged only when both the old and new prices are valid and differ; the
        // label depends on whether the limit price is on.
        if (ExecutionReport.isValidDecimal(er.orderPrice) && ExecutionReport.isValidDecimal(dPriceValue) && dPriceValue.compareTo(er.orderPrice) != 0) {
            String atPriceString = formatter.formatMath(dPriceValue);
            if (getFData().isLimitPriceEnable())
                list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(54), new LogSubItem(atPriceString, atPriceString)}));
            else
                list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(55), new LogSubItem(atPriceString, atPriceString)}));
        }

        // The limit price is compared with er.price and logged only when the limit price is
        // enabled.
        if (getFData().isLimitPriceEnable()) {
            if (ExecutionReport.isValidDecimal(er.price) && ExecutionReport.isValidDecimal(dLimitValue) && dLimitValue.compareTo(er.price) != 0) {
                String limitPriceString = formatter.formatMath(dLimitValue);
                list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(56), new LogSubItem(limitPriceString, limitPriceString)}));
            }
        }

        String slText = null;
        // Three cases: an SL added where none existed, an existing SL switched off (empty text),
        // or an existing SL whose value changed.
        if (er.stopLoss == null) {
            if (lineSLRate.isChecked())
                slText = formatter.formatMath(newSLRate);
        }
        else {
            if (!lineSLRate.isChecked())
                slText = CommonKt.getTheEmptyString();
            else if (newSLRate.compareTo(er.stopLoss) != 0)
                slText = formatter.formatMath(newSLRate);
        }
        if (slText != null) {
            list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(155), new LogSubItem(slText, slText)}));
        }

        // In lots mode the entry uses a different item with a trailing suffix item; otherwise it
        // has the same two-part shape as the others.
        if (dCurVolume != null && isValueChange()) {
            Symbol s = getFData().getSymbol();
            if (Application.isSetShowVolumeInLots())
                list.add(new LogSubItem(70, new LogSubItem[]{new LogSubItem(57), new LogSubItem(s.getVolumeText(dCurVolume, false), s.getVolumeText(dCurVolume, false)), new LogSubItem(58)}));
            else
                list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(57), new LogSubItem(s.getVolumeText(dCurVolume, false), s.getVolumeText(dCurVolume, false))}));
        }

        String newTPText = null;
        if (er.takeProfit == null) {
            if (lineTPRate.isChecked())
                newTPText = formatter.formatMath(newTPRate);
        }
        else {
            if (!lineTPRate.isChecked())
                newTPText = CommonKt.getTheEmptyString();
            else if (newTPRate.compareTo(er.takeProfit) != 0)
                newTPText = formatter.formatMath(newTPRate);
        }
        if (newTPText != null) {
            list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(59), new LogSubItem(newTPText, newTPText)}));
        }

        // Same three-case pattern as SL/TP, keyed on whether the report is already an iceberg
        // order.
        String visibleQtyText = null;
        if (!er.isIcebergType()) {
            if (lineVisibleVol.isChecked())
                visibleQtyText = formatter.formatMath(maxVisibleQty);
        }
        else {
            if (!lineVisibleVol.isChecked())
                visibleQtyText = CommonKt.getTheEmptyString();
            else if (maxVisibleQty != null && maxVisibleQty.compareTo(er.maxVisibleQty) != 0)
                visibleQtyText = formatter.formatMath(maxVisibleQty);
        }
        if (visibleQtyText != null) {
            list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(60), new LogSubItem(visibleQtyText, visibleQtyText)}));
        }

        // Logged when the time-in-force type changed, or when a timed type's expiry moved; a timed
        // entry also carries the time.
        if (er.timeInForce != lineExpiration.getType() || (lineExpiration.isHasTime() && er.expireTime.compareTo(lineExpiration.getValue()) != 0)) {
            if (lineExpiration.isHasTime()) {
                list.add(new LogSubItem(71, new LogSubItem[]{new LogSubItem(61), new LogSubItem(lineExpiration.getJournalLogTypeShort()), new TimeLogSubItem(lineExpiration.getValue().getTime())}));
            }
            else
                list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(61), new LogSubItem(lineExpiration.getJournalLogTypeShort())}));
        }

        // oldIoC is null when no IoC flag was sent, so nothing is logged then.
        if (oldIoC != null && oldIoC != er.iocFlag) {
            list.add(new LogSubItem(68, new LogSubItem[]{new LogSubItem(65)}));
        }

        if (getFBinder().isCommentChanged()) {
            String newComment = commentEdit.getText().toString();
            list.add(new LogSubItem(69, new LogSubItem[]{new LogSubItem(66), new LogSubItem(newComment, newComment)}));
        }

        // A request with no detected change still gets a journal line, carrying the localized
        // empty text.
        if (list.isEmpty()) {
            String stringEmpty = CommonKt.theString(R.string.ui_empty);
            list.add(new LogSubItem(stringEmpty, stringEmpty));
        }

        FxLog.INSTANCE.info(
                new LogSubItem(32, new LogSubItem[]{
                        er.getReportInfo(getConnection()),
                        new LogSubItem(list)
                }),
                AppComponent.TRADE,
                true,
                getConnection()
        );
    }

    /**
     * Saves the current inputs into connection settings under settingsMutex. It saves only while a
     * report exists and this instance is the registered edit fragment, so another instance cannot
     * overwrite the saved values.
     */
    void storeCellValues() {
        synchronized (getConnection().settingsMutex) {
            ExecutionReport er = getFData().getExecutionReport();
            if (er == null || FragmentProvider.getFragment(FragmentType.FRAG_EDIT_ORDER) != this) return;

            getConnection().connectionSettings.getOrderParams().setValue(1);
            getConnection().connectionSettings.getOrderId().setValue(er.orderId);

            // Each value falls back to a default when its view is missing, and is stored as float.
            getConnection().connectionSettings.getOrderAtPrice().setValue((lineAtPrice != null ? lineAtPrice.getValue() : TTDecimal.ZERO).floatValue());
            getConnection().connectionSettings.getOrderSL().setValue((lineSLRate != null && lineSLRate.isChecked() ? getSlPrice(er) : TTDecimal.ZERO).floatValue());
            getConnection().connectionSettings.getOrderTP().setValue((lineTPRate != null && lineTPRate.isChecked() ? getTpPrice(er) : TTDecimal.ZERO).floatValue());

            // No expiration is stored as 0 milliseconds, and a missing line is stored as
            // GOOD_TILL_CANCEL.
            getConnection().connectionSettings.getOrderExpire().setValue((lineExpiration != null && lineExpiration.getValue() != null) ? lineExpiration.getValue().getTime() : 0L);
            getConnection().connectionSettings.getOrderExpireType().setValue((lineExpiration != null ? lineExpiration.getType() : ETimeInForce.GOOD_TILL_CANCEL).toUInt());
            getConnection().connectionSettings.getOrderLimitPrice().setValue((lineLimitPrice != null ? lineLimitPrice.getValue() : TTDecimal.ZERO).floatValue());
            // The visible volume is multiplied by getLot2QtyMult before storing; -1 marks no
            // iceberg, as in edit.
            getConnection().connectionSettings.getOrderIceberg().setValue((lineVisibleVol != null && lineVisibleVol.isChecked() ? lineVisibleVol.getValue().multiply(getFData().getSymbol().getLot2QtyMult()) : TTDecimal.valueOf(-1)).floatValue());
        }
    }


    /**
     * return TP price
     */
    public TTDecimal getTpPrice(ExecutionReport er) {
        // The result depends on getBasePriceForSLTP, so it changes when the limit-price line is
        // toggled.
        return SlTp.getPriceTakeProfit(lineTPRate.getValue(), er, getBasePriceForSLTP());
    }

    /**
     * return SL price
     */
    public TTDecimal getSlPrice(ExecutionReport er) {
        // Uses the same base price as getTpPrice, so SL and TP are measured from the same point.
        return SlTp.getPriceStopLoss(lineSLRate.getValue(), er, getBasePriceForSLTP());
    }

    /**
     * @return return SL/TP in needed units by setting
     */
    public TTDecimal getTpByMode() {
        // Reads the value from the report, not from the input line.
        return SlTp.getTakeProfitByMode(getFData().getExecutionReport());
    }

    /**
     * @return return SL/TP in needed units by setting
     */
    public TTDecimal getTpByMode(TTDecimal slInPrice) {
        // Only gross accounts with TP checked get a converted value; otherwise null is returned,
        // and 0 when the report is missing.
        if (getConnection().isGrossAccountType() && lineTPRate.isChecked()) {
            ExecutionReport er = getFData().getExecutionReport();

            if (er == null) return TTDecimal.ZERO;

            return SlTp.getTakeProfitByMode(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                    er.isBuy,
                    slInPrice,
                    getBasePriceForSLTP(),
                    getFData().getExecutionReport().getSymbol().getVolumeQty(lineVolume.getValue()),
                    er.getSymbol());
        }
        return null;
    }

    /**
     * @return return SL/TP in needed units by setting
     */
    public TTDecimal getSlByMode() {
        return SlTp.getStopLossByMode(getFData().getExecutionReport());
    }

    /**
     * @return return SL/TP in needed units by setting
     */
    public TTDecimal getSlByMode(TTDecimal slInPrice) {
        // Same rule as the TP overload: gross account and SL checked, otherwise null, and 0
        // without a report.
        if (getConnection().isGrossAccountType() && lineSLRate.isChecked()) {
            ExecutionReport er = getFData().getExecutionReport();

            if (er == null) return TTDecimal.ZERO;

            return SlTp.getStopLossByMode(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                    er.isBuy,
                    slInPrice,
                    getBasePriceForSLTP(),
                    getFData().getExecutionReport().getSymbol().getVolumeQty(lineVolume.getValue()),
                    er.getSymbol());
        }
        return null;
    }

    public TTDecimal getBasePriceForSLTP() {
        // Example: with the limit line checked at 1.1050 and the price at 1.1000, SL/TP are
        // computed from 1.1050.
        return (lineLimitPrice != null && lineLimitPrice.isChecked() ? lineLimitPrice : lineAtPrice).getValue();
    }

    private String getAlertTag() {
        // Without a report the tag is just "AlertDlg", so goBack's lookup still uses the same
        // rule.
        return "AlertDlg" + (getFData().getExecutionReport() == null ? "" : getFData().getExecutionReport().orderId);
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        // Makes the chart menu item appear.
        return true;
    }



    private boolean wrongMinStopLoss(TTDecimal at_price, TTDecimal sl_price, NumericLineView sl_new) {
        if (!sl_new.isChecked() || getConnection() == null)
            return false;

        if (!getConnection().connectionSettings.isEnabledMinSLLevel().getValue())
            return false;

        float value = (float) getConnection().connectionSettings.getValueMinSLLevel().getValue();

        return MathTradingExtensionsKt.percentDeviationPrice(at_price, sl_price) < value;
    }

    private boolean wrongMinTakeProfit(TTDecimal at_price, TTDecimal tp_price, NumericLineView tp_new) {
        if (!tp_new.isChecked() || getConnection() == null)
            return false;

        if (!getConnection().connectionSettings.isEnabledMinTPLevel().getValue())
            return false;

        float value = (float) getConnection().connectionSettings.getValueMinTPLevel().getValue();

        return MathTradingExtensionsKt.percentDeviationPrice(at_price, tp_price) < value;
    }

}
