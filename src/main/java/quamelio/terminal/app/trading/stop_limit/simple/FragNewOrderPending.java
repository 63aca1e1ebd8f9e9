/*
 * Provides the simple screen for placing a pending limit or stop order: a volume line, an at-price
 * line, limit/stop radio buttons, buy and sell buttons and, on gross accounts, stop-loss and
 * take-profit lines inside a market depth header. A buy or sell tap runs OrderConfirm, which
 * validates SL/TP. It then either shows a ConfirmationDialog, filled by fillConfirmDlg and
 * answered by ConfirmProcessor, or goes straight to newOrderLimit or newOrderStop, which send the
 * request through the ConnectionObject and write a journal entry. Ticks arrive through a receiver
 * registered in onResume and removed in onPauseOk, while onStart registers event handlers that
 * refresh the depth view and controls. Entered values are saved per tag and symbol in
 * storeCellValues and restored through the binder on resume and on symbol change.
 */
package quamelio.terminal.app.trading.stop_limit.simple;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.Application;
import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.app.trading.additional_zone.TickL2Frag;
import quamelio.terminal.app.trading.additional_zone.TickL2FragSimple;
import quamelio.terminal.app.trading.container.FragNewOrder;
import quamelio.terminal.app.trading.container.FragNewOrderTablet;
import quamelio.terminal.app.trading.utils.MarketDepthRowView;
import quamelio.terminal.app.trading.utils.OnChangeSymbolListener;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.calc.SlTp;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.dialog.ConfirmationDialog;
import quamelio.terminal.common.handler.EventsHandlerManager;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.NumericLineView;
import quamelio.terminal.common.ui.OnDoubleClickTrading;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.EOrderType;
import quamelio.terminal.connection.enums.ETimeInForce;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.log.FxLog;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.MathTradingExtensionsKt;
import quamelio.terminal5.tts.data.history.TradeTReport;

/**
 * Acts as its own symbol-change listener, confirmation dialog filler and depth pager host. Screen
 * state lives in the FDNewOrderPending data object and view updates go through the
 * FBNewOrderPending binder.
 */
public class FragNewOrderPending
        extends TTFragment<FDNewOrderPending, FBNewOrderPending>
        implements OnChangeSymbolListener.IChangeSymbolListener,
        ConfirmationDialog.IFConfirmDlgFiller,
        TickL2Frag.TickL2PagerHost {
    /**
     * Index into TickL2FragSimple.TAGS, returned by getTypeID; every settings key this fragment
     * builds starts from the tag at this index.
     */
    public static final int TYPE_ID = 1;

    /**
     * The depth pager's pages are managed by this fragment's child manager, so they follow this
     * fragment's lifecycle.
     */
    @Override
    public FragmentManager getPagerFm() {
        return getChildFragmentManager();
    }

    /**
     * Plain array lookup, so a typeID outside TAGS throws ArrayIndexOutOfBoundsException; with
     * TYPE_ID of 1 it returns TAGS[1].
     */
    public static String getTagTLF(int typeID) {
        return TickL2FragSimple.TAGS[typeID];
    }


    public Group[] groups = new Group[3];
    /**
     * Filled in initHolder from lineLabel0..2 and lineValue0..2, so index i of labels pairs with
     * index i of values.
     */
    public TextView[] labels = new TextView[3];
    public TextView[] values = new TextView[3];

    public RadioButton mLimitRadio;
    public RadioButton mStopRadio;

    /**
     * Both SL/TP lines are found in the inflated depth header, not in the fragment layout, and are
     * hidden on non-gross accounts.
     */
    public NumericLineView lineSLRate;
    public NumericLineView lineTPRate;
    public RelativeLayout sellButton, buyButton;
    public NumericLineView lineVolume;
    public NumericLineView lineAtPrice;
    /**
     * On tablets pager, totalRow and mUpdatedLabel are borrowed from the FragNewOrderTablet
     * container; on phones they come from this fragment's own layout.
     */
    public ViewPager pager;
    public TabLayout tabsIndicator;

    public TextView spreadValue;
    private View main;

    public TextView mUpdatedLabel;

    /**
     * Built in onCreateEx around tickRunnable and registered with the connection only between
     * onResume and onPauseOk.
     */
    protected UpdateByTicksReceiver tickReceiver = null;

    /**
     * Always shows the dialog on the order's child fragment manager under the tag "confirm_dlg"
     * and returns true, whatever showMessageDialog is.
     */
    static boolean checkPendingOrder(final FragNewOrderPending order, ConfirmationDialog confirmDlg, boolean showMessageDialog) {
        confirmDlg.show(order.getChildFragmentManager(), "confirm_dlg");
        return true;
    }

    /**
     * Holds settingsMutex so both expire settings for the tag of typeID change together: the type
     * becomes GOOD_TILL_CANCEL and the expire time 0.
     */
    public static void resetExpireValue(ConnectionObject connection, int typeID) {
        synchronized (connection.settingsMutex) {
            connection.connectionSettings.getOrderExpireType(getTagTLF(typeID)).setValue(ETimeInForce.GOOD_TILL_CANCEL.toUInt());
            connection.connectionSettings.getOrderExpire(getTagTLF(typeID)).setValue(0L);
        }
    }

    private MarketDepthRowView totalRow;

    /**
     * With log set, fixed English text is returned for the journal; otherwise localized strings
     * are used. Only the limit variant gets the suffix from FxAppHelper.getIcebergSuffix appended,
     * in both modes.
     */
    protected @NonNull String getOrderType(boolean useFullNames, boolean log) {
        if (getFData().isLimitOrder) {
            return (log
                    ? useFullNames ? "Limit Order" : "LIMIT"
                    : getString(useFullNames ? R.string.ui_limit_order : R.string.ui_limit))
                    + FxAppHelper.getIcebergSuffix(true, false, null);
        } else {
            return log
                    ? useFullNames ? "Stop Order" : "STOP"
                    : getString(useFullNames ? R.string.ui_stop_order : R.string.ui_stop);
        }
    }

    /**
     * Numeric order type code placed first in the journal entry built by
     * logNewPendingOrderRequest: 81 when the data object marks a limit order, 83 otherwise.
     */
    protected int getOrderType() {
        if (getFData().isLimitOrder) {
            return 81;
        } else {
            return 83;
        }
    }

    @NonNull
    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_NEW_ORDER_PENDING_SIMPLE;
    }

    /**
     * Sends a stop order at the at-price. Close-only symbols return before the vibration, so such
     * a tap gives no feedback at all.
     */
    public void newOrderStop(boolean isBuy) {
        Symbol symbolToTrade = getFData().getCurrentSymbol();
        if (symbolToTrade.closeOnly) return;

        Vibrator.INSTANCE.vibrateButton();
        // Turns the lots shown in the volume line into the quantity that is sent; for example 0.5
        // lots with a divider of 100000 gives 50000.
        TTDecimal curVolume = lineVolume.getValue().multiply(symbolToTrade.getQty2LotDivider());
        TTDecimal dCurrentRate = lineAtPrice.getValue();

        // Default slippage in points is the default trade price step divided by the symbol
        // multiplier, kept to two more decimal places than the symbol precision.
        TTDecimal dSlippagePoints = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbolToTrade.multiplier, symbolToTrade.getPrecision() + 2);
        TTDecimal dSlippagePercent = null;
        boolean isSlippageInPips = GlobalPreferenceManager.INSTANCE.isSlippageInPips();
        // In pips mode the at-price plus (buy) or minus (sell) the max slippage delta replaces the
        // default points value when it is null or not below it. In percent mode the points value
        // is cleared and the default percent is divided by 100, e.g. 0.5 becomes 0.005.
        if (isSlippageInPips) {
            TTDecimal maxSlippageDelta = symbolToTrade.getMaxSlippageDelta();
            TTDecimal val = isBuy ? dCurrentRate.add(maxSlippageDelta) : dCurrentRate.subtract(maxSlippageDelta);
            if (val == null || val.compareTo(dSlippagePoints) >= 0) dSlippagePoints = val;
        } else {
            dSlippagePercent = symbolToTrade.getDefaultSlippagePercent().divide(TTDecimal.D100, symbolToTrade.getSlippagePrecisionToCalc());
            dSlippagePoints = null;
        }
        ConnectionObject connection = getConnection();
        // Stores the quantity as the symbol's volume in connection settings before the request
        // goes out.
        connection.connectionSettings.getSymbolVolume(symbolToTrade.id).setValue(curVolume.floatValue());
        // The result of newOrder is handed to the analytics tracker to time server execution. SL
        // and TP come from getSlPrice/getTpPrice and are null when not applicable, and the boolean
        // argument is true exactly when pips mode was used.
        AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(getClass().getSimpleName(), getActivity()),
                connection.newOrder(symbolToTrade.id,
                        isBuy ? EOperationSide.BUY : EOperationSide.SELL,
                        EOrderType.STOP,
                        dCurrentRate,
                        dSlippagePoints,
                        curVolume,
                        getSlPrice(isBuy),
                        getTpPrice(isBuy),
                        null,
                        null,
                        ETimeInForce.GOOD_TILL_CANCEL,
                        dSlippagePercent == null,
                        null,
                        null
                ));

        // The slippage points go into the journal's limit-price parameter; SL, TP and iceberg are
        // passed as null.
        logNewPendingOrderRequest(dCurrentRate, dSlippagePoints, curVolume, null, null, null, isBuy);
        AnalyticsTracker.endEventTimeFragment(getClass().getSimpleName(), isBuy ? "Buy" : "Sell", getActivity());

    }


    /**
     * Unlike newOrderStop this vibrates before the close-only check, so a blocked request still
     * gives haptic feedback.
     */
    public void newOrderLimit(boolean isBuy) {
        Vibrator.INSTANCE.vibrateButton();

        TTDecimal curVolume = lineVolume.getValue().multiply(getFData().getCurrentSymbol().getQty2LotDivider());
        TTDecimal dCurrentRate = lineAtPrice.getValue();
        ConnectionObject connection = getConnection();

        // Applies only to a close-only symbol that has a net position. It returns without sending
        // when isIoC is false, when buying against a positive net quantity, when selling against a
        // negative one, or when the absolute volume exceeds the net quantity. Because isIoC
        // returns false in this class, every such case stops here.
        if (getFData().getCurrentSymbol().closeOnly && connection.cd.getTradeData().getNetPositions().containsKey(getFData().getCurrentSymbol().id)) {
            EOperationSide orderSide = isBuy ? EOperationSide.BUY : EOperationSide.SELL;
            TTDecimal netPosQty = connection.cd.getTradeData().getNetPositionReport(getFData().getCurrentSymbol().id).getQty();
            //allow only a close operation
            if (!isIoC()
                    || (orderSide == EOperationSide.BUY && netPosQty.compareTo(TTDecimal.ZERO) == 1)
                    || (orderSide == EOperationSide.SELL && netPosQty.compareTo(TTDecimal.ZERO) == -1)
                    || (curVolume.abs().compareTo(netPosQty) == 1)) {
                return;
            }
        }
        // Saves the quantity as the symbol's volume before sending, as in the stop path.
        connection.connectionSettings.getSymbolVolume(getFData().getCurrentSymbol().id).setValue(curVolume.floatValue());
        // Limit orders carry no slippage points and pass null for the slippage-mode flag, unlike
        // the stop path.
        AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(getClass().getSimpleName(), getActivity()),
                connection.newOrder(getFData().getCurrentSymbol().id,
                        isBuy ? EOperationSide.BUY : EOperationSide.SELL,
                        EOrderType.LIMIT,
                        dCurrentRate,
                        null,
                        curVolume,
                        getSlPrice(isBuy),
                        getTpPrice(isBuy),
                        null,
                        null,
                        ETimeInForce.GOOD_TILL_CANCEL,
                        null,
                        null,
                        null
                ));
        logNewPendingOrderRequest(dCurrentRate, null, curVolume, null, null, null, isBuy);
        AnalyticsTracker.endEventTimeFragment(getClass().getSimpleName(), isBuy ? "Buy" : "Sell", getActivity());

    }


    @Override
    public String getTagTLF() {
        return getTagTLF(getTypeID());
    }

    @Override
    protected void initHolder(@NonNull View view) {

        // Inflated with no parent and handed to the connection's TickL2FragSimple as the depth
        // header; the SL/TP lines below are then looked up in this header, not in view.
        @SuppressLint("InflateParams")
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.new_order_market_header, null);
        getConnection().getTickL2FragSimple().setDepthHeader(header);

        lineSLRate = header.findViewById(R.id.line_stop_loss);
        lineTPRate = header.findViewById(R.id.line_take_profit);
        sellButton = view.findViewById(R.id.sell);
        buyButton = view.findViewById(R.id.buy);
        values[0] = view.findViewById(R.id.lineValue0);
        labels[0] = view.findViewById(R.id.lineLabel0);
        values[1] = view.findViewById(R.id.lineValue1);
        labels[1] = view.findViewById(R.id.lineLabel1);
        values[2] = view.findViewById(R.id.lineValue2);
        labels[2] = view.findViewById(R.id.lineLabel2);

        // Kept for startTickL2Frag, which passes it to preparePager.
        main = view;
        lineVolume = view.findViewById(R.id.line_amount);

        lineAtPrice = main.findViewById(R.id.line_at_price);
        mStopRadio = main.findViewById(R.id.button_stop);
        mLimitRadio = main.findViewById(R.id.button_limit);

        spreadValue = main.findViewById(R.id.spread_value);

        // On tablets the provider's FRAG_NEW_ORDER fragment is cast to FragNewOrderTablet, so any
        // other type there would throw ClassCastException.
        if (FxAppHelper.isTablet()) {
            FragNewOrderTablet fragment = (FragNewOrderTablet) FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER);
            pager = fragment.viewPager;
            totalRow = fragment.totalRow;
            mUpdatedLabel = fragment.updatedLabel;
        } else {
            pager = view.findViewById(R.id.viewpager);
            totalRow = view.findViewById(R.id.totalRow);
            mUpdatedLabel = view.findViewById(R.id.updated_label);
            // tabsIndicator is only looked up on phones and stays null on tablets, which is why
            // onViewCreatedEx checks it before use.
            tabsIndicator = view.findViewById(R.id.tabsIndicator);
        }
        ConnectionObject connection = getConnection();
        // Without a connection neither branch runs, so the SL/TP lines keep their layout
        // visibility and get no listeners.
        if (connection != null) {
            if (connection.isGrossAccountType()) {
                // On every switch change, checked or not, the binder gets a stop loss computed by
                // SlTp from the display mode, the depth fragment's trade bid and ask, and the
                // volume converted to quantity.
                lineSLRate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    ConnectionObject connection1 = getConnection();
                    if (connection1 == null) {
                        return;
                    }
                    getFBinder().setSLRate(SlTp.getStopLossByMode(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                            true,
                            connection1.getTickL2FragSimple().getTradePriceBid(),
                            connection1.getTickL2FragSimple().getTradePriceAsk(),
                            getFData().getCurrentSymbol().getVolumeQty(lineVolume.getValue()),
                            getFData().getCurrentSymbol()));
                });

                // Same as the SL listener, but the ask is passed before the bid.
                lineTPRate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    ConnectionObject connection1 = getConnection();
                    if (connection1 == null) {
                        return;
                    }
                    getFBinder().setTPRate(SlTp.getTakeProfitByMode(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                            true, connection1.getTickL2FragSimple().getTradePriceAsk(),
                            connection1.getTickL2FragSimple().getTradePriceBid(),
                            getFData().getCurrentSymbol().getVolumeQty(lineVolume.getValue()),
                            getFData().getCurrentSymbol()));
                });
            } else {
                // Accounts that are not gross hide both lines.
                lineSLRate.setVisibility(View.GONE);
                lineTPRate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_order_pending_simple, container, false);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        super.onCreateEx(savedInstanceState);

        // tickRunnable is a field initializer, so it already exists when onCreateEx runs and the
        // receiver wraps a non-null runnable.
        tickReceiver = new UpdateByTicksReceiver(24, tickRunnable);
    }

    @Override
    public FBNewOrderPending createBinder() {
        return new FBNewOrderPending(this);
    }

    @Override
    public void onViewCreatedEx(final View v, Bundle savedInstanceState) {
        super.onViewCreatedEx(v, savedInstanceState);

        // The getActivity check makes a refresh arriving after detach do nothing.
        lineVolume.setOnRefreshListener(() -> {
            if (getActivity() != null) {
                getFBinder().refreshControlsAccess();
                getFBinder().updateAtPriceDialog();
            }
        });

        // The new rate is copied into the data object before the binder refreshes, so
        // refreshControlsAccess and updateAtPriceDialog see it.
        lineAtPrice.setOnRefreshListener(() -> {
            if (getActivity() != null) {
                getFData().setAtPriceRate(lineAtPrice.getValue());
                getFBinder().refreshControlsAccess();
                getFBinder().updateAtPriceDialog();
            }
        });

        // Each button gets its own OrderConfirm bound to its side.
        sellButton.setOnClickListener(new OrderConfirm(this, false));
        buyButton.setOnClickListener(new OrderConfirm(this, true));

        // Buy is disabled for close-only symbols and sell for long-only ones; totalRow gets the
        // same rule at the end of this method.
        buyButton.setEnabled(!getFData().getCurrentSymbol().closeOnly);
        sellButton.setEnabled(!getFData().getCurrentSymbol().longOnly);

        // Only the button that becomes checked acts, so switching type triggers one update even
        // though both buttons report a change.
        mLimitRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsKt.logAnalyticsSelect("simple_new_order_pending_radio_stop_limit", "limit");
                    getFData().isLimitOrder = true;
                    getFBinder().updateRadioLimitStop();
                }
            }
        });
        mStopRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsKt.logAnalyticsSelect("simple_new_order_pending_radio_stop_limit", "stop");
                    getFData().isLimitOrder = false;
                    getFBinder().updateRadioLimitStop();
                }
            }
        });
        // Null on tablets, where no tab indicator is looked up.
        if (tabsIndicator != null) {
            tabsIndicator.setupWithViewPager(pager, true);
        }

        totalRow.setSellTraded(!getFData().getCurrentSymbol().longOnly);
        totalRow.setBuyTraded(!getFData().getCurrentSymbol().closeOnly);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Prepares the depth pager before handlers are registered.
        startTickL2Frag();

        // The connection is captured once here, so every handler below keeps using this instance.
        final ConnectionObject co = getConnection();
        EventsHandlerManager ehm = handlerMgr4Frag;

        // Handlers are registered on handlerMgr4Frag each time the fragment starts; this one only
        // re-evaluates which controls are enabled.
        ehm.registerEventHandler(12, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                getFBinder().refreshControlsAccess();
            }
        });

        // Refreshes depth and, on cash accounts, requests account info; it also adds the order
        // from the event's execution report to the pager when a report can be read from the data.
        ehm.registerEventHandler(4122, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                co.getTickL2FragSimple().refreshMarketDepth();
                if (co.isCashAccountType()) {
                    co.requestAccountInfo();
                }

                ExecutionReport report = getFData().getConnectionOData().getTradeData().getReportFrom(data);
                if (report != null) {
                    co.getActualTickL2Frag().addOrder(pager, report);
                }
            }
        });

        // Same refresh as above, without adding an order to the pager.
        ehm.registerEventHandler(4123, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                co.getTickL2FragSimple().refreshMarketDepth();
                if (co.isCashAccountType()) {
                    co.requestAccountInfo();
                }
            }
        });

        ehm.registerEventHandler(4125, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                co.getTickL2FragSimple().refreshMarketDepth();
            }
        });

        ehm.registerEventHandler(4126, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                co.getTickL2FragSimple().refreshMarketDepth();
            }
        });

        ehm.registerEventHandler(4124, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                co.getTickL2FragSimple().refreshMarketDepth();
            }
        });

        // Depth is refreshed for this event only on cash accounts.
        ehm.registerEventHandler(11, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                if (co.isCashAccountType()) {
                    co.getTickL2FragSimple().refreshMarketDepth();
                }
            }
        });

        // The volume dialog is refreshed only on cash accounts; FragNewOrderPending.this reaches
        // the fragment from inside the anonymous handler.
        ehm.registerEventHandler(10, new EventsHandlerManager.EventHandler() {
            @Override
            public void run(Bundle data) {
                if (co.isCashAccountType()) {
                    FragNewOrderPending.this.getFBinder().updateLineVolumeDialog();
                }
            }
        });

    }

    @Override
    public void onResume() {
        logi("onResume()");
        super.onResume();

        // reloadSymbol reruns onChangeSymbol for the current symbol, which already restores cell
        // values; the receiver is registered afterwards so ticks apply to the reloaded symbol.
        reloadSymbol();
        // init Tick Data
        getConnection().registerTickReceiver(tickReceiver, true);

        getFBinder().restoreCellValues();

        // init New Order by Trade Report
        initByReport();
        getFBinder().refreshControlsAccess();
    }

    /**
     * Reads the report id left in settings for re-initialization; an empty id means nothing to
     * apply. The id is cleared at the end in every case, so a report is applied at most once and
     * an unknown id is simply dropped.
     */
    private void initByReport() {
        String strReportId = getConnection().connectionSettings.getTradeReportReInit().getValue();
        if (!strReportId.isEmpty()) {
            TradeTReport order = getConnection().cd.getReportLoader().getReportById(strReportId);
            if (order != null) {
                lineVolume.setValue(order.orderQty);
                // Setting both radios fires their listeners, which update isLimitOrder and the
                // binder.
                mLimitRadio.setChecked(order.orderType == EOrderType.LIMIT);
                mStopRadio.setChecked(order.orderType == EOrderType.STOP);

                // Limit reports fill the at-price from price, stop and stop-limit reports from
                // stopPrice; other types leave the line unchanged.
                if (order.orderType == EOrderType.LIMIT) {
                    lineAtPrice.setValue(order.price);
                } else if (order.orderType == EOrderType.STOP || order.orderType == EOrderType.STOP_LIMIT) {
                    lineAtPrice.setValue(order.stopPrice);
                }
            }
        }
        getConnection().connectionSettings.getTradeReportReInit().setValue("");
    }

    private void reloadSymbol() {
        // Does nothing when no symbol is set yet.
        if (getFData().getCurrentSymbol() != null) {
            onChangeSymbol(getFData().getCurrentSymbol(), false);
        }
    }

    @Override
    public void onPauseOk() {
        // Values are saved before the receiver is removed, mirroring the order in onResume.
        storeCellValues();
        getConnection().registerTickReceiver(tickReceiver, false);
    }

    protected void setTitle(String symbolNameExt) {
        getActivity().setTitle(getString(R.string.app_order_new) + " " + symbolNameExt);
    }


    @Override
    public TextView getSpreadView() {
        return spreadValue;
    }

    @Override
    public ViewPager getPager() {
        return pager;
    }

    @Override
    public NumericLineView getCellVolume() {
        return lineVolume;
    }

    /**
     * Runs per tick update; it skips when data is not ready or symbolsIDs lacks the current
     * symbol. The at-price dialog is refreshed only on accounts that are not cash.
     */
    protected UpdateByTicksRunnable tickRunnable = new UpdateByTicksRunnable() {

        @Override
        public void run() {
            if (!isCorrectData() || !symbolsIDs.contains(getFData().getCurrentSymbol().id)) {
                return;
            }
            getFBinder().putTick(getFData().getCurrentSymbol().lastTick);
            if (!getConnection().isCashAccountType()) {
                getFBinder().updateAtPriceDialog();
            }
        }
    };

    protected boolean checkPendingOrder(ConfirmationDialog confirmDlg) {
        return checkPendingOrder(this, confirmDlg, true);
    }

    @Override
    public void clickOnPrice(TTDecimal value, boolean isBuy) {
        lineAtPrice.setValue(value);
    }


    @Override
    public void onChangeSymbol(Symbol symbol, boolean isSymbolSpinnerEvent) {
        logw("onChangeSymbol(): " + symbol);
        // change symbol also for the new order container fragment
        ((FragNewOrder) FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER)).onChangeSymbol(symbol, isSymbolSpinnerEvent);

        getFData().setCurrentSymbol(symbol);

        // Only a spinner selection resets expiry; a reload from onResume keeps the stored expiry.
        if (isSymbolSpinnerEvent) {
            resetExpireValue();
        }

        ConnectionObject connection = getConnection();
        connection.getTickL2FragSimple().updateSymbol(symbol, this, getTagTLF());

        // When either quote is missing, or both are zero, the at-price is set to zero in the data
        // and pushed to the view.
        if (connection.getTickL2FragSimple().getCurrentBid() == null || connection.getTickL2FragSimple().getCurrentAsk() == null
                || (connection.getTickL2FragSimple().getCurrentBid().doubleValue() == 0.0 && connection.getTickL2FragSimple().getCurrentAsk().doubleValue() == 0.0)) {
            getFData().setAtPriceRate(TTDecimal.ZERO);
            getFBinder().setAtPrice(getFData().getAtPriceRate());
        }
        // Clears lastUpdateSec for the new symbol before the binder initializes it.
        getFData().getFdno().lastUpdateSec = 0;

        getFBinder().initFragmentByNewSymbol();

        connection.resetStoredOrderParams();
        // The extra listener is notified only for spinner selections.
        if (isSymbolSpinnerEvent && getFData().getFdno().changeSymbolListener != null) {
            getFData().getFdno().changeSymbolListener.onChangeSymbol(symbol, isSymbolSpinnerEvent);
        }
        connection.storeLastTradeSymbolID(symbol.id);
        // Stored values are restored after initFragmentByNewSymbol, so they override the binder's
        // defaults for the new symbol.
        getFBinder().restoreCellValues();
        getFBinder().refreshVolume();
        getFBinder().updateSellBuyButtons();
    }

    public void resetExpireValue() {
        resetExpireValue(getConnection(), getTypeID());
    }

    /**
     * Runs under settingsMutex and writes nothing without a symbol. Volume and at-price are keyed
     * by tag plus symbol id and saved as floats, volume as quantity; e.g. 0.5 lots with divider
     * 100000 is stored as 50000.
     */
    void storeCellValues() {
        ConnectionObject connection = getConnection();
        synchronized (connection.settingsMutex) {
            String key;
            Symbol symbol = getFData().getCurrentSymbol();

            if (symbol != null) {
                key = getTagTLF() + symbol.id;

                TTDecimal cellVolumeValue = lineVolume != null ? lineVolume.getValue() : TTDecimal.ZERO;
                cellVolumeValue = cellVolumeValue.multiply(symbol.getQty2LotDivider());
                connection.connectionSettings.getOrderVolume(key).setValue(cellVolumeValue.floatValue());

                TTDecimal dAtPrice = lineAtPrice != null ? lineAtPrice.getValue() : TTDecimal.ZERO;
                connection.connectionSettings.getOrderAtPrice(key).setValue(dAtPrice.floatValue());

                // Order type is keyed by tag only, not per symbol: 1 for limit, 0 for stop.
                connection.connectionSettings.getOrderType(getTagTLF()).setValue(getFData().isLimitOrder ? 1 : 0);

                // SL/TP keys also carry the stop levels mode id; the buy-side price is stored, or
                // 0 when a line is unchecked or missing.
                if (connection.isGrossAccountType() || connection.isNetAccountType()) {
                    connection.connectionSettings.getOrderSL(key + Application.getStopLevelsModeId()).setValue((lineSLRate != null && lineSLRate.isChecked() ? getSlPrice(true) : TTDecimal.ZERO).floatValue());
                    connection.connectionSettings.getOrderTP(key + Application.getStopLevelsModeId()).setValue((lineTPRate != null && lineTPRate.isChecked() ? getTpPrice(true) : TTDecimal.ZERO).floatValue());
                }
            }
        }
    }


    @Override
    public void fillConfirmDlg(View v) {
        View volumeLay = v.findViewById(R.id.et_import);
        View timeTypeLay = v.findViewById(R.id.time_type_import);
        View slLay = v.findViewById(R.id.sl_import);
        View tpLay = v.findViewById(R.id.tp_import);
        View icebergLay = v.findViewById(R.id.iceberg_import);
        View messageContent = v.findViewById(R.id.message_content);
        TextView message = v.findViewById(R.id.message);
        StringBuilder messageText = new StringBuilder();

        volumeLay.setVisibility(View.GONE);
        icebergLay.setVisibility(View.GONE);

        // The IoC note is only added when isIoC is true.
        if (isIoC()) {
            if (messageText.length() > 0) messageText.append("\n\n");
            messageText.append(getString(R.string.msg_confirm_ioc));
        }

        timeTypeLay.setVisibility(View.VISIBLE);
        ((TextView) timeTypeLay.findViewById(R.id.time_type)).setText(ETimeInForce.GOOD_TILL_CANCEL.getHuman());
        v.findViewById(R.id.ioc_limit_import).setVisibility(View.GONE);

        ((TextView) v.findViewById(R.id.volume)).setText(Symbol.addSuffixToVolumeText(lineVolume.getText()));
        ((TextView) v.findViewById(R.id.open_price)).setText(lineAtPrice.getText());
        // SL/TP are checked against the at-price, using the side that OrderConfirm stored in the
        // data object before the dialog opened.
        if (getConnection().isGrossAccountType() || getConnection().isNetAccountType()) {
            boolean wrongStop = isWrongStopLoss(getFData().isBuy, getBasePriceForSLTP());
            boolean wrongTake = isWrongTakeProfit(getFData().isBuy, getBasePriceForSLTP());
            boolean wrongMinStop = wrongMinStopLoss(getBasePriceForSLTP(), getSlPrice(getFData().isBuy), lineSLRate);
            boolean wrongMinTake = wrongMinTakeProfit(getBasePriceForSLTP(), getTpPrice(getFData().isBuy), lineTPRate);
            if (wrongStop || wrongTake || wrongMinStop || wrongMinTake) {
                if (messageText.length() > 0) messageText.append("\n\n");
                messageText.append(getString(R.string.msg_error_wrong_sl_tp_values));
            }

            // A checked line is shown and turned red when either of its checks failed; an
            // unchecked one is hidden.
            if (lineSLRate.isChecked()) {
                slLay.setVisibility(View.VISIBLE);
                ((TextView) slLay.findViewById(R.id.stop_loss)).setText(lineSLRate.getText());
                if (wrongStop || wrongMinStop)
                    ((TextView) slLay.findViewById(R.id.stop_loss)).setTextColor(FxAppHelper.getColor(R.color.tt_red));
            } else {
                slLay.setVisibility(View.GONE);
            }
            if (lineTPRate.isChecked()) {
                tpLay.setVisibility(View.VISIBLE);
                ((TextView) tpLay.findViewById(R.id.take_profit)).setText(lineTPRate.getText());
                if (wrongTake || wrongMinTake)
                    ((TextView) tpLay.findViewById(R.id.take_profit)).setTextColor(FxAppHelper.getColor(R.color.tt_red));
            } else {
                tpLay.setVisibility(View.GONE);
            }
        }
        // Any collected message gets the SL/TP warning appended; with no message the area is
        // hidden.
        if (messageText.length() > 0) {
            messageContent.setVisibility(View.VISIBLE);
            messageText.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp));
            message.setText(messageText.toString());
        } else {
            messageContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void startTickL2Frag() {
        // Skipped when the view does not exist, since preparePager needs main.
        if (getView() == null) return;

        // The new-data flag is passed and then cleared, so it is acted on only once.
        getConnection().getTickL2FragSimple().preparePager(this, this.main, getFData().getFdno().hasNewData(), getFData().getCurrentSymbol(), getTagTLF());
        getFData().getFdno().resetNewData();
    }

    @Override
    public MarketDepthRowView getTotal() {
        return totalRow;
    }


    /**
     * True only when the SL line is checked, a connection exists, the minimum SL level is enabled
     * and the price deviation is below it; e.g. minimum 0.5 with deviation 0.3 gives true.
     */
    private boolean wrongMinStopLoss(TTDecimal basePrice, TTDecimal slPrice, NumericLineView valueSL) {
        if (valueSL.isChecked() && getConnection() != null) {
            if ((Boolean) getConnection().connectionSettings.isEnabledMinSLLevel().getValue()) {
                float minPrec = (Float) getConnection().connectionSettings.getValueMinSLLevel().getValue();
                double prec = MathTradingExtensionsKt.percentDeviationPrice(basePrice, slPrice);
                return prec < minPrec;
            }
        }
        return false;
    }

    /**
     * Same rule as wrongMinStopLoss, using the minimum TP level settings.
     */
    private boolean wrongMinTakeProfit(TTDecimal basePrice, TTDecimal tpPrice, NumericLineView valueTP) {
        if (valueTP.isChecked() && getConnection() != null) {
            if ((Boolean) getConnection().connectionSettings.isEnabledMinTPLevel().getValue()) {
                float minPrec = (Float) getConnection().connectionSettings.getValueMinTPLevel().getValue();
                double prec = MathTradingExtensionsKt.percentDeviationPrice(basePrice, tpPrice);
                return prec < minPrec;
            }
        }
        return false;
    }


    protected void logNewPendingOrderRequest(TTDecimal dPriceValue,
                                             TTDecimal dLimitPriceValue,
                                             TTDecimal dCurVolume,
                                             TTDecimal slRate,
                                             TTDecimal tpRate,
                                             TTDecimal icebergValue,
                                             boolean isBuy) {
        // No symbol means no journal entry.
        if (getFData().getCurrentSymbol() == null) return;

        NumericFormatter formatter = getFData().getCurrentSymbol().getFormatter();
        ArrayList<LogSubItem> additionalInfo = new ArrayList<>();
        // The slippage sub-item is added only when the binder reports slippage as enabled, and
        // uses the symbol's default slippage.
        if (getFBinder().isSlippageEnable()) {
            String slippage = NumericFormatter.formatIndicatorValue(getFData().getCurrentSymbol().getDefaultSlippage());
            additionalInfo.add(new LogSubItem(136,
                    new LogSubItem[]{new LogSubItem(137),
                            new LogSubItem(FxAppHelper.getSlippageUnitTypeJournal()),
                            new LogSubItem(slippage, slippage)}));
        }
        // Entry items in order: order type code, side code (127 buy, 126 sell), symbol, formatted
        // quantity, formatted price, then the extra info list.
        FxLog.INSTANCE.info(new LogSubItem(40,
                        new LogSubItem[]{new LogSubItem(getOrderType()),
                                new LogSubItem(isBuy ? 127 : 126),
                                new LogSubItem(getFData().getCurrentSymbol().getTitle(), getFData().getCurrentSymbol().id),
                                new LogSubItem(getFData().getCurrentSymbol().getTextQtyFullAsIs(dCurVolume), getFData().getCurrentSymbol().getTextQtyFullAsIs(dCurVolume)),
                                new LogSubItem(formatter.formatMath(dPriceValue), formatter.formatMath(dPriceValue)),
                                new LogSubItem(additionalInfo),
                        }),
                AppComponent.TRADE, true, getConnection());
    }

    /**
     * Wrong when points mode is on and the value is below the debug minimum distance, when not in
     * price mode and the value is 0, or in price mode when the SL is on the wrong side. Example:
     * buy, base 1.1000, SL 1.1050 gives compare of 1, so it is wrong.
     */
    private boolean isWrongStopLoss(boolean isBuy, TTDecimal basePrice) {
        if (lineSLRate.isChecked()) {
            double slValue = lineSLRate.getValue().doubleValue();
            boolean isStopLevelPoints = TradeGlobalPreferenceManager.INSTANCE.isStopLevelPoints();
            boolean isStopLevelPrice = TradeGlobalPreferenceManager.INSTANCE.isStopLevelPrice();
            double minStopLevelDistance = ((Integer) DebugGlobalPreference.INSTANCE.getMinStopLevelDistance().getValue()).doubleValue();
            int compare = lineSLRate.getValue().compareTo(basePrice);
            return ((isStopLevelPoints && slValue < minStopLevelDistance)
                    || (!isStopLevelPrice && (slValue == 0))
                    || (isStopLevelPrice && ((isBuy && compare >= 0) || (!isBuy && compare <= 0))));
        }
        return false;
    }

    /**
     * Mirror of the SL rule with the sides reversed: sell, base 1.1000, TP 1.1050 gives compare of
     * 1, so it is wrong.
     */
    private boolean isWrongTakeProfit(boolean isBuy, TTDecimal basePrice) {
        if (lineTPRate.isChecked()) {
            double tpValue = lineTPRate.getValue().doubleValue();
            boolean isStopLevelPoints = TradeGlobalPreferenceManager.INSTANCE.isStopLevelPoints();
            boolean isStopLevelPrice = TradeGlobalPreferenceManager.INSTANCE.isStopLevelPrice();
            double minStopLevelDistance = ((Integer) DebugGlobalPreference.INSTANCE.getMinStopLevelDistance().getValue()).doubleValue();
            int compare = lineTPRate.getValue().compareTo(basePrice);
            return ((isStopLevelPoints && tpValue < minStopLevelDistance)
                    || (!isStopLevelPrice && (tpValue == 0))
                    || (isStopLevelPrice && ((isBuy && compare <= 0) || (!isBuy && compare >= 0))));
        }
        return false;
    }

    /**
     * SL/TP are measured from the entered at-price, not from the market.
     */
    public TTDecimal getBasePriceForSLTP() {
        return lineAtPrice.getValue();
    }

    /**
     * Null for cash accounts or an unchecked line; otherwise SlTp converts the line value into a
     * price using the display mode, the at-price, the side and the volume as quantity.
     */
    public TTDecimal getSlPrice(boolean isBuy) {
        if ((getConnection().isGrossAccountType() || getConnection().isNetAccountType()) && lineSLRate.isChecked()) {
            return SlTp.getPriceStopLoss(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                    isBuy,
                    lineSLRate.getValue(),
                    getBasePriceForSLTP(),
                    getFData().getCurrentSymbol().getVolumeQty(lineVolume.getValue()),
                    getFData().getCurrentSymbol());
        } else {
            return null;
        }
    }

    /**
     * Same as getSlPrice, for the take-profit line.
     */
    public TTDecimal getTpPrice(boolean isBuy) {
        if ((getConnection().isGrossAccountType() || getConnection().isNetAccountType()) && lineTPRate.isChecked()) {
            return SlTp.getPriceTakeProfit(TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue(),
                    isBuy,
                    lineTPRate.getValue(),
                    getBasePriceForSLTP(),
                    getFData().getCurrentSymbol().getVolumeQty(lineVolume.getValue()),
                    getFData().getCurrentSymbol());
        } else {
            return null;
        }
    }

    public int getTypeID() {
        return TYPE_ID;
    }

    /**
     * Always false here; fillConfirmDlg and the close-only check in newOrderLimit depend on it.
     */
    public boolean isIoC() {
        return false;
    }

    /**
     * Shared click handler for buy and sell, built on OnDoubleClickTrading.
     */
    private class OrderConfirm extends OnDoubleClickTrading {
        private final FragNewOrderPending parent;
        private final boolean isBuy;

        OrderConfirm(FragNewOrderPending parent, boolean isBuy) {
            this.parent = parent;
            this.isBuy = isBuy;
        }

        @Override
        public void click(View v) {

            ConnectionObject connection = getConnection();
            AnalyticsKt.logAnalyticsSelect(isBuy ? "simple_new_order_pending_buy" : "simple_new_order_pending_sell");
            // The side is written to the data object before the connection check, so
            // fillConfirmDlg and the min-level checks use the side of the last tap.
            parent.getFData().isBuy = isBuy;

            if (connection == null) {
                return;
            }
            // Read-only accounts get a toast and send nothing.
            if (connection.isReadOnlyAcc()) {
                connection.showInvestorStateToast();
                return;
            }
            // The view is disabled while checkOrDo runs and re-enabled afterwards, even when
            // trading is not enabled.
            if (v != null)
                v.setEnabled(false);
            if (connection.isTradeEnabled(getActivity())) {
                // checkOrDo receives the no-argument click as the action to run.
                AdditionalTradingSessionAlert.Companion.checkOrDo(
                        getFData().getCurrentSymbol(),
                        this::click,
                        null,
                        connection,
                        getFragMgr(),
                        isAdded()
                );
            }
            if (v != null)
                v.setEnabled(true);

        }

        public void click() {

            // Any one of the four SL/TP checks failing shows a rejection toast and stops before
            // confirmation.
            if (isWrongTakeProfit(isBuy, getBasePriceForSLTP()) || isWrongStopLoss(isBuy, getBasePriceForSLTP()) || wrongMinStopLoss(getBasePriceForSLTP(), getSlPrice(getFData().isBuy), lineSLRate) || wrongMinTakeProfit(getBasePriceForSLTP(), getTpPrice(getFData().isBuy), lineTPRate)) {
                CommonKt.showToast(getString(R.string.msg_reject_request_canceled) + "\n" + getString(R.string.msg_wrong_sltp_warning), 1);
                return;
            }

            // Runs after the login confirmation step: with confirmations on, the dialog is shown
            // with a ConfirmProcessor; otherwise the order is sent at once. The callback returns
            // null to satisfy its return type.
            GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
                if (GlobalPreferenceManager.INSTANCE.isShouldConfirm()) {

                    checkPendingOrder(ConfirmationDialog.newInstance(
                            parent,
                            parent,
                            getFData().getCurrentSymbol().getTitle(),
                            getFData().isLimitOrder ? getString(R.string.ui_limit_order) : getString(R.string.ui_stop_order),
                            isBuy,
                            true,
                            new ConfirmProcessor(isBuy),
                            true)
                    );
                } else {
                    if (getFData().isLimitOrder) {
                        newOrderLimit(isBuy);
                    } else {
                        newOrderStop(isBuy);
                    }
                }
                return null;
            });
        }
    }

    /**
     * Answers the confirmation dialog for one side; the dialog dismisses after a click.
     */
    private class ConfirmProcessor implements ConfirmationDialog.IFConfirmProcessor {
        private final boolean isBuy;

        public ConfirmProcessor(boolean isBuy) {
            this.isBuy = isBuy;
        }

        @Override
        public boolean dismissAfterClick() {
            return true;
        }

        @Override
        public void onConfirm(View v) {
            // Only the price-based SL/TP checks are repeated here, not the minimum-level ones,
            // before sending.
            if (isWrongTakeProfit(isBuy, getBasePriceForSLTP()) || isWrongStopLoss(isBuy, getBasePriceForSLTP())) {
                CommonKt.showToast(getString(R.string.msg_reject_request_canceled) + "\n" + getString(R.string.msg_wrong_sltp_warning), 1);
                return;
            }
            if (getFData().isLimitOrder) {
                newOrderLimit(isBuy);
            } else {
                newOrderStop(isBuy);
            }
        }
    }
}
