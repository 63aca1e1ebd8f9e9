/*
 * Shows and edits a linked pair of pending orders on one symbol, then sends both as a new OCO
 * pair. The data holder (getFData) carries the two execution reports, the symbol, the current
 * prices and two reusable TradeOrderRequest objects. The binder (getFBinder) recomputes derived
 * text, distances and control access whenever an input line reports a change. Views are bound in
 * initHolder and wired in onViewCreatedEx. Trade-data events are registered in onStart, and ticks
 * are received between onResume and onPauseOk. Submitting runs OrderConfirm, then the
 * trading-session check, an optional ConfirmationDialog filled by fillConfirmDlg, and finally
 * edit, which fills both requests and calls newOcoOrders.
 */
package quamelio.terminal.app.portfolio.order_link_edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.math.RoundingMode;

import quamelio.terminal.Application;
import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.mw.security.utils.MTextWatcher;
import quamelio.terminal.app.trading.stop_limit.FragNewOrderLSBase;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.dialog.ConfirmationDialog;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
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
import quamelio.terminal.connection.classes.TradeOrderRequest;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.ETimeInForce;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

/**
 * Every input and info view exists twice, with the suffix One for the first order and Two for the
 * second. Each pair is wired the same way, so a change to one side usually has to be mirrored on
 * the other. Implementing IFConfirmDlgFiller lets the ConfirmationDialog built in OrderConfirm
 * call back into fillConfirmDlg to populate its layout.
 */
public class FragOrderLinkEdit extends TTFragment<FDOrderLinkEdit, FBOrderLinkEdit> implements ConfirmationDialog.IFConfirmDlgFiller {
    /**
     * Bound in initHolder. No other method in this class reads or writes these two views.
     */
    public TextView sell_price;
    public TextView buy_price;
    public Button buttonSubmit;
    public TextView addLineSymbol;
    public ViewPager pager;
    public TextView tvIdOfOrderOne;
    /**
     * cvFirst is the first order's card. rlFirstOrder is its details panel, which the tap handler
     * on llFirstOrderInfo shows or hides together with rlSecondOrder.
     */
    public RelativeLayout cvFirst;
    public RelativeLayout rlFirstOrder;
    public LinearLayout llFirstOrderInfo;
    /**
     * These editable lines get their refresh and checked-change listeners in onViewCreatedEx.
     * Their values are read in edit, storeCellValues and fillConfirmDlg.
     */
    public NumericLineView lineVolumeOne;
    public NumericLineView lineOpenPriceOne;
    public NumericLineView lineSlippageOne;
    public NumericLineView lineVisibleVolumeOne;
    public View rlSlippageOne, rlVisibleVolumeOne;
    public TextView tvSlippageOne, tvVisibleVolumeOne;
    public DateTimeLineView lineExpirationOne;
    public EditText etCommentOne;
    public TextView tvOrderCreatedTimeOne;
    public TextView tvOrderModifyTimeOne;
    public TextView tvOrderPriceOne;
    public View tvOrderMarginOneLine;
    public TextView tvOrderMarginOne;
    public TextView tvCommissionOne;
    public TextView tvLockedOne;

    /**
     * Read-only summary row for the first order. This class only sets the lot label visibility and
     * the current-price text and color; the other fields are for the binder.
     */
    public TextView infoSymbolOne;
    public TextView infoOrderSideOne;
    public TextView infoOrderTypeOne;
    public TextView infoOrderVolumeOne;
    public TextView infoOrderDistanceOne;
    public TextView infoLabelLotOne;
    public TextView infoLabelPtsOne;
    public TextView infoOrdersPriceOne;
    public TextView infoOrdersCurrentPriceOne;

    /**
     * Mirror of the first order's views for the second order, bound from the *_second_* and *_two
     * layout ids.
     */
    public TextView tvIdOfOrderTwo;
    public RelativeLayout cvSecond;
    public RelativeLayout rlSecondOrder;
    public LinearLayout llSecondOrderInfo;
    public NumericLineView lineVolumeTwo;
    public NumericLineView lineOpenPriceTwo;
    public NumericLineView lineSlippageTwo;
    public NumericLineView lineVisibleVolumeTwo;
    public View rlSlippageTwo, rlVisibleVolumeTwo;
    public TextView tvSlippageTwo, tvVisibleVolumeTwo;
    public DateTimeLineView lineExpirationTwo;
    public EditText etCommentTwo;
    public TextView tvOrderCreatedTimeTwo;
    public TextView tvOrderModifyTimeTwo;
    public TextView tvOrderPriceTwo;
    public View tvOrderMarginTwoLine;
    public TextView tvOrderMarginTwo;
    public TextView tvCommissionTwo;
    public TextView tvLockedTwo;

    /**
     * Summary row for the second order. putTick sets infoOrdersCurrentPriceTwo on each tick, as it
     * does for the first order.
     */
    public TextView infoSymbolTwo;
    public TextView infoOrderSideTwo;
    public TextView infoOrderTypeTwo;
    public TextView infoOrderVolumeTwo;
    public TextView infoOrderDistanceTwo;
    public TextView infoLabelLotTwo;
    public TextView infoLabelPtsTwo;
    public TextView infoOrdersPriceTwo;
    public TextView infoOrdersCurrentPriceTwo;


    public Group[] groups = new Group[3];
    /**
     * Both arrays hold three slots, filled in initHolder from lineLabel0..2 and lineValue0..2, so
     * index i pairs a label with its value.
     */
    public TextView[] labels = new TextView[3];
    public TextView[] values = new TextView[3];

    /**
     * btnModifyStrategy starts the submit flow through orderConfirm. btnDeleteStrategy only
     * navigates back.
     */
    public Button btnModifyStrategy = null;
    public Button btnDeleteStrategy = null;
    public ConstraintLayout clOrderAdd;
    public Button buttonCancel, buttonAdd;

    /**
     * Created during construction with this fragment as its parent. The same instance handles
     * every tap on the modify button.
     */
    View.OnClickListener orderConfirm = new OrderConfirm(this);

    /**
     * Runs for each tick batch delivered through tickReceiver. isCorrectData is checked first
     * because it guarantees a non-null symbol before getSymbol().id is read. Ticks for symbols
     * outside symbolsIDs are ignored.
     */
    UpdateByTicksRunnable tickRunnable = new UpdateByTicksRunnable() {
        @Override
        public void run() {
            if (isCorrectData() && symbolsIDs.contains(getFData().getSymbol().id))
                putTick(getFData().getSymbol().lastTick);
        }
    };

    /**
     * Connected to the tick feed in onResume and disconnected in onPauseOk. Outside that window
     * tickRunnable never runs.
     */
    UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(24, tickRunnable);

    @Override
    public FBOrderLinkEdit createBinder() {
        // This binder instance is what every getFBinder() call in this class returns.
        return new FBOrderLinkEdit(this);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_EDIT_LINKED_ORDER;
    }

    /**
     * Resolves each view field from the inflated layout. onViewCreatedEx and the listeners
     * dereference most of these fields without null checks, so every id here must exist in
     * portfolio_order_link_edit.
     */
    @Override
    protected void initHolder(View view) {
        sell_price = view.findViewById(R.id.sell_price);
        buy_price = view.findViewById(R.id.buy_price);
        buttonCancel = view.findViewById(R.id.btn_cancel);
        buttonSubmit = view.findViewById(R.id.btn_submit);

        // The add-line row for the second order: container, add button and symbol label.
        clOrderAdd = view.findViewById(R.id.cl_order_second_add_line);
        buttonAdd = view.findViewById(R.id.btn_order_second_add);
        addLineSymbol = view.findViewById(R.id.tv_order_second_symbol_add_line);

        tvIdOfOrderOne = view.findViewById(R.id.tv_id_of_order_one);
        cvFirst = view.findViewById(R.id.order_first);
        rlFirstOrder = view.findViewById(R.id.rl_order_first_details);
        llFirstOrderInfo = view.findViewById(R.id.ll_order_first_info);
        lineVolumeOne = view.findViewById(R.id.line_volume_one);
        lineOpenPriceOne = view.findViewById(R.id.order_first_open_price);
        lineVisibleVolumeOne = view.findViewById(R.id.order_first_visible_volume);
        lineSlippageOne = view.findViewById(R.id.order_first_slippage);
        lineExpirationOne = view.findViewById(R.id.order_first_expiration);
        etCommentOne = view.findViewById(R.id.et_order_first_comment_line);
        tvOrderCreatedTimeOne = view.findViewById(R.id.tv_order_first_created);
        tvOrderModifyTimeOne = view.findViewById(R.id.tv_order_first_modified);
        tvOrderPriceOne = view.findViewById(R.id.tv_order_price_time_first);
        tvOrderMarginOneLine = view.findViewById(R.id.rl_order_first_order_margin);
        tvOrderMarginOne = view.findViewById(R.id.tv_order_margin_first);
        tvCommissionOne = view.findViewById(R.id.commission_one);
        tvLockedOne = view.findViewById(R.id.locked_one);
        rlSlippageOne = view.findViewById(R.id.rl_slippage_one);
        tvSlippageOne = view.findViewById(R.id.slippage_one);
        rlVisibleVolumeOne = view.findViewById(R.id.rl_visible_volume_one);
        tvVisibleVolumeOne = view.findViewById(R.id.visible_volume_one);

        tvIdOfOrderTwo = view.findViewById(R.id.tv_id_of_order_two);
        cvSecond = view.findViewById(R.id.order_second);
        rlSecondOrder = view.findViewById(R.id.rl_order_second_details);
        llSecondOrderInfo = view.findViewById(R.id.ll_order_second_info);
        lineVolumeTwo = view.findViewById(R.id.line_volume_two);
        lineOpenPriceTwo = view.findViewById(R.id.order_second_open_price);
        lineVisibleVolumeTwo = view.findViewById(R.id.order_second_visible_volume);
        lineSlippageTwo = view.findViewById(R.id.order_second_slippage);
        lineExpirationTwo = view.findViewById(R.id.order_second_expiration);
        etCommentTwo = view.findViewById(R.id.et_order_second_comment_line);
        tvOrderCreatedTimeTwo = view.findViewById(R.id.tv_order_second_created);
        tvOrderModifyTimeTwo = view.findViewById(R.id.tv_order_second_modified);
        tvOrderPriceTwo = view.findViewById(R.id.tv_order_price_time_second);
        tvOrderMarginTwoLine = view.findViewById(R.id.rl_order_second_order_margin_line);
        tvOrderMarginTwo = view.findViewById(R.id.tv_order_margin_second);
        tvCommissionTwo = view.findViewById(R.id.commission_two);
        tvLockedTwo = view.findViewById(R.id.locked_two);
        rlSlippageTwo = view.findViewById(R.id.rl_slippage_two);
        tvSlippageTwo = view.findViewById(R.id.slippage_two);
        rlVisibleVolumeTwo = view.findViewById(R.id.rl_visible_volume_two);
        tvVisibleVolumeTwo = view.findViewById(R.id.visible_volume_two);

        infoSymbolOne = view.findViewById(R.id.info_order_first_symbol);
        infoOrderSideOne = view.findViewById(R.id.info_order_first_side);
        infoOrderTypeOne = view.findViewById(R.id.info_order_first_type);
        infoOrderVolumeOne = view.findViewById(R.id.info_order_first_volume);
        infoOrderDistanceOne = view.findViewById(R.id.info_order_first_distance);
        infoLabelLotOne = view.findViewById(R.id.info_order_first_volume_lot);
        infoLabelPtsOne = view.findViewById(R.id.info_order_first_distance_pts);
        infoOrdersPriceOne = view.findViewById(R.id.info_order_first_order_price);
        infoOrdersCurrentPriceOne = view.findViewById(R.id.info_order_first_current_price);

        infoSymbolTwo = view.findViewById(R.id.info_order_second_symbol);
        infoOrderSideTwo = view.findViewById(R.id.info_order_second_side);
        infoOrderTypeTwo = view.findViewById(R.id.info_order_second_type);
        infoOrderVolumeTwo = view.findViewById(R.id.info_order_second_volume);
        infoOrderDistanceTwo = view.findViewById(R.id.info_order_second_distance);
        infoLabelLotTwo = view.findViewById(R.id.info_order_second_volume_lot);
        infoLabelPtsTwo = view.findViewById(R.id.info_order_second_distance_pts);
        infoOrdersPriceTwo = view.findViewById(R.id.info_order_second_order_price);
        infoOrdersCurrentPriceTwo = view.findViewById(R.id.info_order_second_current_price);

        // Index i of values and labels comes from lineValue{i} and lineLabel{i}, keeping each
        // label next to its value.
        values[0] = view.findViewById(R.id.lineValue0);
        labels[0] = view.findViewById(R.id.lineLabel0);
        values[1] = view.findViewById(R.id.lineValue1);
        labels[1] = view.findViewById(R.id.lineLabel1);
        values[2] = view.findViewById(R.id.lineValue2);
        labels[2] = view.findViewById(R.id.lineLabel2);
        btnModifyStrategy = view.findViewById(R.id.btn_modify);
        btnDeleteStrategy = view.findViewById(R.id.btn_delete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.portfolio_order_link_edit, container, false);
    }

    @Override
    protected boolean isCorrectData() {
        // Adds the symbol requirement to the base check. tickRunnable depends on this before it
        // reads the symbol id.
        return super.isCorrectData() && getFData().getSymbol() != null;
    }

    public String getTagTLF() {
        // Tag under which DeleteConfirm shows its alert, taken from the shared stop/limit order
        // helper.
        return FragNewOrderLSBase.getTagTLF(2);
    }

    @Override
    public boolean onBackPressed() {
        // Returns to whichever fragment the data holder stored as the back target. goBack also
        // ends here after it has detached listeners and closed dialogs.
        return activateFragment(getFData().getOnBackFragment(), true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base menu is inflated first, and this screen's items are added on top.
        inflater.inflate(R.menu.order_position_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only show_chart is handled here, and only when isSafeClick allows it. Every other item,
        // or a click that is refused, goes to the base handler. The chart opens for the current
        // symbol with FRAG_EDIT_STRATEGY passed as the fragment type.
        if (SafeClickListener.Companion.isSafeClick() && item.getItemId() == R.id.show_chart) {
            AnalyticsKt.logAnalyticsSelect("order_edit_show_chart");
            activateChartView(getFData().getSymbol(), FragmentType.FRAG_EDIT_STRATEGY);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // Sets the screen title, prints both order ids, and registers all view listeners. It runs
        // after initHolder has bound the fields it uses.
        getActivity().setTitle(getString(R.string.ui_oco_details));

        // Concatenating with "" turns the long id into text. A missing order leaves its id label
        // empty.
        tvIdOfOrderOne.setText(getFData().getOrderOne() != null ? getFData().getOrderOne().orderId + "" : "");
        tvIdOfOrderTwo.setText(getFData().getOrderTwo() != null ? getFData().getOrderTwo().orderId + "" : "");

        // Shared by both open-price lines. It returns when the fragment no longer has an activity,
        // because the listener can still fire after detaching. Slippage is updated before the
        // distance is recalculated, and control access and the price text are refreshed last, so
        // they see the updated values.
        Runnable refreshIface = () -> {
            if (getActivity() == null)
                return;
            getFBinder().updateSlippageOne();
            getFBinder().updateSlippageTwo();
            getFBinder().recalcDistanceWithChangePrice();
            getFBinder().updateAllDialogs();
            getFBinder().refreshControlsAccess();
            getFBinder().updatePriceText();
        };

        lineOpenPriceOne.setOnRefreshListener(refreshIface);
        lineOpenPriceTwo.setOnRefreshListener(refreshIface);

        // A volume change can change whether an iceberg setting is valid, so checkIceberg runs
        // before control access is refreshed.
        lineVolumeOne.setOnRefreshListener(() -> {
            getFBinder().updateAllDialogs();
            getFBinder().checkIceberg();
            getFBinder().refreshControlsAccess();
        });

        lineVolumeTwo.setOnRefreshListener(() -> {
            getFBinder().updateAllDialogs();
            getFBinder().checkIceberg();
            getFBinder().refreshControlsAccess();
        });

        lineVisibleVolumeOne.setOnRefreshListener(() -> {
            getFBinder().updateAllDialogs();
            getFBinder().refreshControlsAccess();
        });

        lineVisibleVolumeTwo.setOnRefreshListener(() -> {
            getFBinder().updateAllDialogs();
            getFBinder().refreshControlsAccess();
        });

        // Resets the binder's iceberg baseline to the order's maxVisibleQty when the order is an
        // iceberg, or to the sentinel -1 when it is not. Control access is refreshed here only
        // when an iceberg order is unchecked; in every other case this listener does not refresh
        // it.
        lineVisibleVolumeOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ExecutionReport order = getFData().getOrderOne();
            boolean withIceberg = order != null && order.isIcebergType();
            getFBinder().setIcebergOne(withIceberg ? order.maxVisibleQty : TTDecimal.valueOf(-1));
            if (withIceberg && !isChecked)
                getFBinder().refreshControlsAccess();
        });

        // Same handling for the second order, using getOrderTwo and setIcebergTwo.
        lineVisibleVolumeTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ExecutionReport order = getFData().getOrderTwo();
            boolean withIceberg = order != null && order.isIcebergType();
            getFBinder().setIcebergTwo(withIceberg ? order.maxVisibleQty : TTDecimal.valueOf(-1));
            if (withIceberg && !isChecked)
                getFBinder().refreshControlsAccess();
        });


        // expireCheckerOne and expireCheckerTwo are field initializers declared further down. Java
        // runs every instance initializer at construction, so both exist before this method is
        // called.
        lineExpirationOne.setOnRefreshListener(expireCheckerOne);
        lineExpirationTwo.setOnRefreshListener(expireCheckerTwo);

        // Each change of expiration type or date is logged with the short type string, and control
        // access is then refreshed.
        lineExpirationOne.setUpdateListener(() -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_expiration", lineExpirationOne.getStringTypeShort());
            getFBinder().refreshControlsAccess();
        });

        lineExpirationTwo.setUpdateListener(() -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_expiration", lineExpirationTwo.getStringTypeShort());
            getFBinder().refreshControlsAccess();
        });

        // Tapping the first info row switches which details panel is open: if the first is visible
        // it hides and the second shows, otherwise the reverse. After each tap exactly one of the
        // two panels is visible. The lambda returns null because the Kotlin listener expects a
        // Unit result.
        ExtensionsKt.setOnSafeClickListener(llFirstOrderInfo, view1 -> {
            if (rlFirstOrder.getVisibility() == View.VISIBLE) {
                rlFirstOrder.setVisibility(View.GONE);
                rlSecondOrder.setVisibility(View.VISIBLE);
            } else {
                rlSecondOrder.setVisibility(View.GONE);
                rlFirstOrder.setVisibility(View.VISIBLE);
            }
            return null;
        });

        // Same switching from the second info row, so either row toggles between the two panels.
        ExtensionsKt.setOnSafeClickListener(llSecondOrderInfo, view1 -> {
            if (rlSecondOrder.getVisibility() == View.VISIBLE) {
                rlSecondOrder.setVisibility(View.GONE);
                rlFirstOrder.setVisibility(View.VISIBLE);
            } else {
                rlFirstOrder.setVisibility(View.GONE);
                rlSecondOrder.setVisibility(View.VISIBLE);
            }
            return null;
        });

        // The lot suffix on both summary rows follows the global volume-in-lots setting.
        if (Application.isSetShowVolumeInLots()) {
            infoLabelLotOne.setVisibility(View.VISIBLE);
            infoLabelLotTwo.setVisibility(View.VISIBLE);
        } else {
            infoLabelLotOne.setVisibility(View.GONE);
            infoLabelLotTwo.setVisibility(View.GONE);
        }

        // Slippage and visible volume share one slot for each order. When slippage is enabled the
        // visible-volume line is hidden, and the other way round. The slippage listeners are
        // attached only in the enabled case, so a hidden slippage line never triggers refreshes.
        if (getFBinder().isSlippageEnableOne()) {
            lineSlippageOne.setVisibility(View.VISIBLE);
            lineVisibleVolumeOne.setVisibility(View.GONE);
            lineSlippageOne.setOnRefreshListener(() -> {
                getFBinder().refreshControlsAccess();
                getFBinder().updateAllDialogs();
            });

            lineSlippageOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
                getFBinder().updateSlippageOne();
                getFBinder().refreshControlsAccess();
            });

        } else {
            lineSlippageOne.setVisibility(View.GONE);
            lineVisibleVolumeOne.setVisibility(View.VISIBLE);
        }

        // Same choice for the second order, based on isSlippageEnableTwo.
        if (getFBinder().isSlippageEnableTwo()) {
            lineSlippageTwo.setVisibility(View.VISIBLE);
            lineVisibleVolumeTwo.setVisibility(View.GONE);

            lineSlippageTwo.setOnRefreshListener(() -> {
                getFBinder().refreshControlsAccess();
                getFBinder().updateAllDialogs();
            });

            lineSlippageTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                getFBinder().updateSlippageTwo();
                getFBinder().refreshControlsAccess();
            });

        } else {
            lineSlippageTwo.setVisibility(View.GONE);
            lineVisibleVolumeTwo.setVisibility(View.VISIBLE);
        }


        // Each edit of the comment text re-evaluates control access, so the submit controls can
        // follow unsaved comment changes.
        etCommentOne.addTextChangedListener(new MTextWatcher() {
            @Override
            public void filter(String text) {
                getFBinder().refreshControlsAccess();
            }
        });

        // Tapping the comment field only records an analytics event.
        ExtensionsKt.setOnSafeClickListener(etCommentOne, view1 -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_comment");
            return null;
        });

        etCommentTwo.addTextChangedListener(new MTextWatcher() {
            @Override
            public void filter(String text) {
                getFBinder().refreshControlsAccess();
            }
        });

        ExtensionsKt.setOnSafeClickListener(etCommentTwo, view1 -> {
            AnalyticsKt.logAnalyticsSelect("order_edit_comment");
            return null;
        });

        // The delete button sends no order request. It only triggers the activity's back
        // navigation.
        ExtensionsKt.setOnSafeClickListener(btnDeleteStrategy, view1 -> {
            requireActivity().onBackPressed();
            return null;
        });

        // Uses the plain click listener, because orderConfirm is itself the OnDoubleClickTrading
        // handler.
        btnModifyStrategy.setOnClickListener(orderConfirm);
    }

    @Override
    public void onStart() {
        // Registers three event handlers with handlerMgr4Frag: trade data added, trade data
        // removed and account state changed.
        super.onStart();
        //notification about new order or position was added
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED.INSTANCE, bundle -> {
            // Without a first order there is nothing to edit, so any added-report event closes the
            // screen.
            if (getFData().getOrderOne() == null) {
                goBack();
                return;
            }

            // Bundle.getLong returns 0 when the key is missing, so the nonzero check also covers
            // bundles without an id. The event is acted on only when the id matches the first
            // order and the bundle carries the is_position key.
            long orderId = bundle.getLong("quamelio.terminal.execution_report_id_long");
            if (orderId != 0
                    && bundle.containsKey("quamelio.terminal.execution_report_is_position")) {
                if (getFData().getOrderOne() != null) {
                    if (orderId != getFData().getOrderOne().orderId)
                        return;
                }
                // Only when a second order exists and the first order is marked hasChanges does
                // the binder rebuild the screen from the strategy; the field values are then
                // saved.
                if (getFData().getOrderTwo() != null) {
                    if (getFData().getOrderOne().hasChanges) {
                        getFBinder().initFragmentByStrategy();
                        storeCellValues();
                    }
                }
            }
        });

        //notification about removed order
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED.INSTANCE, bundle -> {
            // A removal closes the screen when the removed id matches the first order, and also
            // when the first order is already missing. Removals of other ids are ignored, and so
            // are bundles without an id key.
            if (bundle != null && bundle.containsKey("quamelio.terminal.execution_report_id_long")) {
                long orderId = bundle.getLong("quamelio.terminal.execution_report_id_long");
                if ((getFData().getOrderOne() != null) && (getFData().getOrderOne().orderId != orderId)) {
                    return;
                }
                goBack();
            }
        });

        // A change of account state can enable or disable trading, so control access is
        // re-evaluated.
        handlerMgr4Frag.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED.INSTANCE,
                message -> getFBinder().refreshControlsAccess());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection nothing is subscribed. onPauseOk checks the same condition, so
        // subscription and unsubscription stay paired.
        if (getConnection() != null) {
            if (!getFData().hasStrategy())
                goBack();
            // The exclusive symbol subscription uses the symbol id and 1. onPauseOk unsubscribes
            // with the same arguments, and the two calls must stay identical.
            if (getFData().isExclusiveSubscription() && getFData().getSymbol() != null) {
                getConnection().cd.getTickDispatch().subscribe(getFData().getSymbol().id, 1);
            }
            // true registers the receiver. onPauseOk passes false with the same instance to remove
            // it.
            if (tickReceiver != null)
                getConnection().registerTickReceiver(tickReceiver, true);
        }
    }


    @Override
    public void onPauseOk() {
        // Returns at once without a connection. In that case nothing is unsubscribed and no field
        // values are saved.
        if (getConnection() == null)
            return;
        if (getFData().isExclusiveSubscription() && getFData().getSymbol() != null) {
            getConnection().cd.getTickDispatch().unsubscribe(getFData().getSymbol().id, 1);
        }
        if (tickReceiver != null)
            getConnection().registerTickReceiver(tickReceiver, false);
        // Field values are saved on every pause with a connection, after tick delivery has stopped.
        storeCellValues();
    }

    /**
     * Takes the ask for a buy order and the bid for a sell order, separately for each side. For
     * example, with a buy first order and a sell second order, the first comparison uses tick.ask
     * and the second uses tick.bid. When both stored current prices are null or zero the labels
     * use the neutral tt3 color. Otherwise each label gets the raise color when the tick price is
     * above the stored current price. The labels show the stored current prices, not the tick
     * prices, and are formatted only when a symbol formatter exists.
     */
    public void putTick(Tick tick) {
        if (tick == null) return;
        TTDecimal buyCurrentPriceOne = getFData().isBuyOrderOne() ? tick.ask : tick.bid;
        TTDecimal sellCurrentPriceOne = getFData().isBuyOrderTwo() ? tick.ask : tick.bid;
        if (buyCurrentPriceOne != null && sellCurrentPriceOne != null) {
            if ((getFData().getCurrentPriceOne() == null || getFData().getCurrentPriceOne().doubleValue() == 0) &&
                    (getFData().getCurrentPriceTwo() == null || getFData().getCurrentPriceTwo().doubleValue() == 0)) {
                infoOrdersCurrentPriceOne.setTextColor(CommonKt.theColor(R.color.tt3));
                infoOrdersCurrentPriceTwo.setTextColor(CommonKt.theColor(R.color.tt3));
            } else {
                infoOrdersCurrentPriceOne.setTextColor(FxAppHelper.getRaiseColor(buyCurrentPriceOne.compareTo(getFData().getCurrentPriceOne()) > 0));
                infoOrdersCurrentPriceTwo.setTextColor(FxAppHelper.getRaiseColor(sellCurrentPriceOne.compareTo(getFData().getCurrentPriceTwo()) > 0));
            }
            if (getFData().symbolFormatter != null) {
                infoOrdersCurrentPriceOne.setText(getFData().symbolFormatter.formatMath(getFData().getCurrentPriceOne()));
                infoOrdersCurrentPriceTwo.setText(getFData().symbolFormatter.formatMath(getFData().getCurrentPriceTwo()));
            }
            ExecutionReport order1 = getFData().getOrderOne();
            ExecutionReport order2 = getFData().getOrderTwo();
            // Profit and loss and the distance are recalculated only when both orders are present.
            // The label colors and texts above are updated either way.
            if (order1 == null || order2 == null)
                return;
            order1.calcPL();
            order2.calcPL();
            getFBinder().recalcDistanceWithChangePrice();
        }
    }

    /**
     * Saves the current field values into the connection settings, while holding settingsMutex so
     * that other users of those settings do not interleave with the writes. Nothing is written
     * when either order is missing or when the fragment registered for FRAG_EDIT_ORDER is not this
     * instance.
     */
    void storeCellValues() {
        //save data to settings
        synchronized (getConnection().settingsMutex) {
            ExecutionReport executionReportOne = getFData().getOrderOne();
            ExecutionReport executionReportTwo = getFData().getOrderTwo();
            if (executionReportOne == null || executionReportTwo == null)
                return;
            if (FragmentProvider.getFragment(FragmentType.FRAG_EDIT_ORDER) != this) {
                return;
            }
            // Each setting is written first from the first order's line and then from the second
            // order's, into the same setting object.
            getConnection().connectionSettings.getOrderParams().setValue(1);
            getConnection().connectionSettings.getOrderId().setValue(executionReportOne.orderId);
            getConnection().connectionSettings.getOrderId().setValue(executionReportTwo.orderId);
            // A null line view is stored as zero. The floatValue conversion narrows the decimal to
            // float precision.
            getConnection().connectionSettings.getOrderAtPrice().setValue((lineOpenPriceOne != null ? lineOpenPriceOne.getValue() : TTDecimal.ZERO).floatValue());
            getConnection().connectionSettings.getOrderAtPrice().setValue((lineOpenPriceTwo != null ? lineOpenPriceTwo.getValue() : TTDecimal.ZERO).floatValue());
            // A missing date is stored as 0 milliseconds, and a missing line stores
            // GOOD_TILL_CANCEL as its expiration type.
            getConnection().connectionSettings.getOrderExpire().setValue(lineExpirationOne == null || lineExpirationOne.getValue() == null ? 0 : lineExpirationOne.getValue().getTime());
            getConnection().connectionSettings.getOrderExpireType().setValue((lineExpirationOne == null ? ETimeInForce.GOOD_TILL_CANCEL : lineExpirationOne.getType()).toUInt());
            getConnection().connectionSettings.getOrderExpire().setValue(lineExpirationTwo == null || lineExpirationTwo.getValue() == null ? 0 : lineExpirationTwo.getValue().getTime());
            getConnection().connectionSettings.getOrderExpireType().setValue((lineExpirationTwo == null ? ETimeInForce.GOOD_TILL_CANCEL : lineExpirationTwo.getType()).toUInt());
            getConnection().connectionSettings.getOrderVolume().setValue((lineVolumeOne != null ? lineVolumeOne.getValue() : TTDecimal.ZERO).floatValue());
            getConnection().connectionSettings.getOrderVolume().setValue((lineVolumeTwo != null ? lineVolumeTwo.getValue() : TTDecimal.ZERO).floatValue());
            // A checked visible-volume line is stored as its lot value times getLot2QtyMult. An
            // unchecked or missing line stores -1.
            getConnection().connectionSettings.getOrderIceberg().setValue((lineVisibleVolumeOne != null && lineVisibleVolumeOne.isChecked() ? lineVisibleVolumeOne.getValue().multiply(getFData().getSymbol().getLot2QtyMult()) : TTDecimal.valueOf(-1)).floatValue());
            getConnection().connectionSettings.getOrderIceberg().setValue((lineVisibleVolumeTwo != null && lineVisibleVolumeTwo.isChecked() ? lineVisibleVolumeTwo.getValue().multiply(getFData().getSymbol().getLot2QtyMult()) : TTDecimal.valueOf(-1)).floatValue());
        }
    }

    //===================== Expiration checkers =======================================================
    Runnable expireCheckerOne = new Runnable() {
        // Re-validates the first expiration with checkTime, then refreshes control access. It
        // serves as the line's refresh listener and is also run directly by checkPendingOrder
        // before validation.
        @Override
        public void run() {
            lineExpirationOne.checkTime();
            getFBinder().refreshControlsAccess();
        }
    };

    Runnable expireCheckerTwo = new Runnable() {
        // The same check for the second expiration line.
        @Override
        public void run() {
            lineExpirationTwo.checkTime();
            getFBinder().refreshControlsAccess();
        }
    };

    /**
     * Instance form that always shows the error alert when an expiration is bad.
     */
    boolean checkPendingOrder(ConfirmationDialog confirmDlg) {
        return checkPendingOrder(this, confirmDlg, true);
    }

    /**
     * Both expiration checkers run first, so that isBadValue sees current values. One error
     * message covers a bad value on either line. With showMessageDialog set and an error, a
     * one-button alert is shown and its callbacks do nothing. In every other case the confirmation
     * dialog is shown under the tag "confirm_dlg", which goBack looks up later to dismiss it. The
     * result is true only when neither line is bad.
     */
    static boolean checkPendingOrder(FragOrderLinkEdit order, ConfirmationDialog confirmDlg, boolean showMessageDialog) {
        order.expireCheckerOne.run();
        order.expireCheckerTwo.run();
        String error = order.lineExpirationOne.isBadValue(false) || order.lineExpirationTwo.isBadValue(false) ? order.getString(R.string.msg_alert_expire) : null;
        if (showMessageDialog && error != null) {
            new Alert()
                    .setButtons(R.string.ui_cancel, R.string.ui_close_btn)
                    .setTitle(R.string.ui_order)
                    .setMessage(error)
                    .setOneButton()
                    .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                        @Override
                        public void done() {

                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(order.getChildFragmentManager());
        } else {
            confirmDlg.show(order.getChildFragmentManager(), "confirm_dlg");
        }
        return error == null;
    }

    /**
     * Copies symbol, side, type, expiration and comment from each order and its lines into the two
     * reusable requests. It then sets quantity, price, slippage, price limit and visible quantity,
     * and sends both requests as one OCO pair. Both orders, the symbol and all line views are
     * dereferenced without null checks; OrderConfirm.click returns early when either order is
     * missing.
     */
    public void edit(boolean sign) {
        Vibrator.INSTANCE.vibrateButton();
        FDOrderLinkEdit fData = getFData();
        Symbol symbol = fData.getSymbol();
        ExecutionReport orderOne = fData.getOrderOne();
        ExecutionReport orderTwo = fData.getOrderTwo();

        getFData().getRequestOne().setSymbolId(symbol.id);
        getFData().getRequestOne().setSide(getFData().getOrderOne().side);
        getFData().getRequestOne().setType(getFData().getOrderOne().ordType);
        getFData().getRequestOne().setTimeInForce(lineExpirationOne.getType());
        getFData().getRequestOne().setExpireTime(lineExpirationOne.getValue());
        getFData().getRequestOne().setComment(etCommentOne.getText().toString());

        getFData().getRequestTwo().setSymbolId(symbol.id);
        getFData().getRequestTwo().setSide(getFData().getOrderTwo().side);
        getFData().getRequestTwo().setType(getFData().getOrderTwo().ordType);
        getFData().getRequestTwo().setTimeInForce(lineExpirationTwo.getType());
        getFData().getRequestTwo().setExpireTime(lineExpirationTwo.getValue());
        getFData().getRequestTwo().setComment(etCommentTwo.getText().toString());

        // Converts the lot value shown in the volume line into the symbol's quantity units.
        TTDecimal qtyOne = symbol.getVolumeQty(lineVolumeOne.getValue());
        getFData().getRequestOne().setQty(qtyOne);
        //Update limited price
        TTDecimal priceOne = lineOpenPriceOne.getValue();
        getFData().getRequestOne().setPrice(lineOpenPriceOne.getValue());

        TTDecimal qtyTwo = symbol.getVolumeQty(lineVolumeTwo.getValue());
        getFData().getRequestTwo().setQty(qtyTwo);
        //Update limited price
        TTDecimal priceTwo = lineOpenPriceTwo.getValue();
        getFData().getRequestTwo().setPrice(lineOpenPriceTwo.getValue());

        ExecutionReport repOne = getFData().getOrderOne();
        ExecutionReport repTwo = getFData().getOrderTwo();
        // Slippage becomes an absolute price bound. In pips mode, for an order that is not a stop
        // order, the input is divided by symbol.multiplier; for example 20 with a multiplier of
        // 10000 gives 0.002. Otherwise it is a percentage of the price, rounded up to the slippage
        // precision; for example 0.5 on a price of 1.2000 gives 0.006. A sell subtracts the
        // amount, giving 1.1940, and a buy adds it, giving 1.2060. When slippage is not available
        // or not enabled, slippageOne stays null and the request's slippage is left as it was.
        TTDecimal slippageOne = null;
        if (orderOne.hasSlippage() && getFBinder().isSlippageEnableOne()) {
            if (GlobalPreferenceManager.INSTANCE.isSlippageInPips() && !repOne.isStop()) {
                slippageOne = lineSlippageOne.getValue().divide(symbol.multiplier);
            } else {
                slippageOne = priceOne.multiply(lineSlippageOne.getValue()).divide(TTDecimal.D100,
                        getFData().getSymbol().getSlippagePrecisionToCalc(), RoundingMode.UP);
            }
            if (repOne.side == EOperationSide.SELL) {
                slippageOne = priceOne.subtract(slippageOne);
            } else {
                slippageOne = priceOne.add(slippageOne);
            }
            getFData().getRequestOne().setSlippage(slippageOne);
        }
        // Same slippage calculation for the second order, using its own price, side and slippage
        // line.
        TTDecimal slippageTwo = null;
        if (orderTwo.hasSlippage() && getFBinder().isSlippageEnableTwo()) {
            if (GlobalPreferenceManager.INSTANCE.isSlippageInPips() && !repTwo.isStop()) {
                slippageTwo = lineSlippageTwo.getValue().divide(symbol.multiplier);
            } else {
                slippageTwo = priceTwo.multiply(lineSlippageTwo.getValue()).divide(TTDecimal.D100,
                        getFData().getSymbol().getSlippagePrecisionToCalc(), RoundingMode.UP);
            }
            if (repTwo.side == EOperationSide.SELL) {
                slippageTwo = priceTwo.subtract(slippageTwo);
            } else {
                slippageTwo = priceTwo.add(slippageTwo);
            }
            getFData().getRequestTwo().setSlippage(slippageTwo);
        }

        // the price limit falls back to the slippage price unless a limit price is enabled
        if (repOne.isStop()) {
            slippageOne = null;
        } else if (fData.isLimitPriceEnableOne())
            slippageOne = lineOpenPriceOne.getValue();
        if (repTwo.isStop()) {
            slippageTwo = null;
        } else if (fData.isLimitPriceEnableTwo())
            slippageTwo = lineOpenPriceTwo.getValue();

        getFData().getRequestOne().setPriceLimit(slippageOne);
        getFData().getRequestTwo().setPriceLimit(slippageTwo);

        // A checked visible-volume line is sent as its lot value times getQty2LotDivider. An
        // unchecked line sends -1 when the binder reports that the iceberg setting changed, and
        // null otherwise, leaving the visible quantity as it is.
        TTDecimal visibleVolOne = lineVisibleVolumeOne.isChecked() ? lineVisibleVolumeOne.getValue().multiply(symbol.getQty2LotDivider()) :
                (getFBinder().isIcebergOneChanged() ? TTDecimal.valueOf(Double.valueOf(-1.0)) : null);
        TTDecimal visibleVolTwo = lineVisibleVolumeTwo.isChecked() ? lineVisibleVolumeTwo.getValue().multiply(symbol.getQty2LotDivider()) :
                (getFBinder().isIcebergTwoChanged() ? TTDecimal.valueOf(Double.valueOf(-1.0)) : null);
        getFData().getRequestOne().setMaxVisibleQty(visibleVolOne);
        getFData().getRequestTwo().setMaxVisibleQty(visibleVolTwo);

        TradeOrderRequest tradeOrderRequest1 = getFData().getRequestOne();
        TradeOrderRequest tradeOrderRequest2 = getFData().getRequestTwo();

        String serverRequest;
        // The symbol id and the two requests go to the connection in one call. The returned
        // request string is used only to start analytics timing of the server execution.
        serverRequest = getConnection().newOcoOrders(
                tradeOrderRequest1,
                tradeOrderRequest2,
                null, symbol.id, null, null);
        AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(getClass().getSimpleName(), getActivity()), serverRequest);
        // The analytics side label comes from the first order alone.
        AnalyticsTracker.endEventTimeFragment(getClass().getSimpleName(), getFData().getOrderOne().isBuy ? "Buy" : "Sell", getActivity());
    }

    /**
     * Clears the refresh listeners and closes the open pickers of the first order's price,
     * visible-volume and expiration lines, so they cannot call back into the fragment while it
     * leaves. It then dismisses any confirmation dialog or alert found by tag and navigates back.
     */
    private void goBack() {
        if (lineOpenPriceOne != null) {
            lineOpenPriceOne.setOnRefreshListener(null);
            lineOpenPriceOne.closeDialog();
        }

        if (lineVisibleVolumeOne != null) {
            lineVisibleVolumeOne.setOnRefreshListener(null);
            lineVisibleVolumeOne.closeDialog();
        }

        if (lineExpirationOne != null) {
            lineExpirationOne.setOnRefreshListener(null);
        }

        FragmentManager fm = getFragMgr();
        if (fm != null) {
            // findFragmentByTag is called again for the cast. Only dialogs shown under these exact
            // tags are found and dismissed.
            if (fm.findFragmentByTag("confirm_dlg") != null)
                ((ConfirmationDialog) fm.findFragmentByTag("confirm_dlg")).dismiss();
            if (fm.findFragmentByTag(getAlertTag()) != null)
                ((Alert) fm.findFragmentByTag(getAlertTag())).dismiss();
        }
        onBackPressed();
    }

    private String getAlertTag() {
        // For example, order id 12345 gives "AlertDlg12345". Without a first order the tag is
        // "AlertDlg" alone.
        return "AlertDlg" + (getFData().getOrderOne() == null ? "" : getFData().getOrderOne().orderId);
    }

    @Override
    public void fillConfirmDlg(View view) {
        ExecutionReport orderOne = getFData().getOrderOne();
        ExecutionReport orderTwo = getFData().getOrderTwo();
        if (orderOne != null && orderTwo != null && getFBinder().isChangedOrderOne() && getFBinder().isChangedOrderTwo()) {
            View expireLayoutOne = view.findViewById(R.id.et_import);
            View timeTypeLayoutOne = view.findViewById(R.id.time_type_import);
            View icebergLayoutOne = view.findViewById(R.id.iceberg_import);
            View messageContent = view.findViewById(R.id.message_content);

            View expireLayoutTwo = view.findViewById(R.id.et_import01);
            View timeTypeLayoutTwo = view.findViewById(R.id.time_type_import01);
            View icebergLayoutTwo = view.findViewById(R.id.iceberg_import01);

            TextView messageTv = view.findViewById(org.koin.android.R.id.message);

            ConstraintLayout titleFirstConfirm = view.findViewById(R.id.cl_title_order_first);
            ConstraintLayout titleSecondConfirm = view.findViewById(R.id.cl_title_order_second);
            LinearLayout llValuesSecondOrderConfirm = view.findViewById(R.id.ll_values_second_order);

            TextView orderTypeOne = view.findViewById(R.id.order_type);
            TextView orderTypeTwo = view.findViewById(R.id.order_type01);

            TextView symbolTv = view.findViewById(R.id.symbol01);

            // Collects iceberg notes, separated by blank lines. If any are present, the stop-loss
            // and take-profit warning is added at the end.
            StringBuilder message = new StringBuilder();

            titleFirstConfirm.setVisibility(View.VISIBLE);
            titleSecondConfirm.setVisibility(View.VISIBLE);
            llValuesSecondOrderConfirm.setVisibility(View.VISIBLE);

            symbolTv.setText(getFData().getSymbol().getTitle());

            // A stop order is labelled only as a stop. A limit order gets the iceberg suffix built
            // from the visible-volume line.
            if (orderOne.isStop()) {
                orderTypeOne.setText(R.string.ui_stop_order);
            } else {
                orderTypeOne.setText(CommonKt.theString(R.string.ui_limit_order) + FxAppHelper.getIcebergSuffix(true, lineVisibleVolumeOne.isChecked(), lineVisibleVolumeOne.getValue()));
            }

            if (orderTwo.isStop()) {
                orderTypeTwo.setText(R.string.ui_stop_order);
            } else {
                orderTypeTwo.setText(CommonKt.theString(R.string.ui_limit_order) + FxAppHelper.getIcebergSuffix(true, lineVisibleVolumeTwo.isChecked(), lineVisibleVolumeTwo.getValue()));
            }

            // The slippage row appears only when slippage is checked and differs from the binder's
            // default value.
            if (lineSlippageOne.isChecked() && !getFBinder().isDefaultSlippageOne()) {
                view.findViewById(R.id.slippage_import).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.slippage_label)).setText(FxAppHelper.getSlippageLabel(true, true, true));
                ((TextView) view.findViewById(R.id.slippage)).setText(Formatters.get(2).nonformat(lineSlippageOne.getValue()));
            }
            if (lineVisibleVolumeOne.isChecked()) {
                icebergLayoutOne.setVisibility(View.VISIBLE);
                ((TextView) icebergLayoutOne.findViewById(R.id.iceberg)).setText(Symbol.addSuffixToVolumeText(lineVisibleVolumeOne.getText()));
                if (message.length() > 0) message.append("\n\n");
                message.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeOne.getValue())));
            } else {
                // Hiding the message area here is provisional. The length check at the end of the
                // branch sets its final visibility from the collected text.
                messageContent.setVisibility(View.GONE);
                icebergLayoutOne.setVisibility(View.GONE);
            }

            // The time-in-force row is always shown, with the text taken from the expiration line.
            timeTypeLayoutOne.setVisibility(View.VISIBLE);
            ((TextView) timeTypeLayoutOne.findViewById(R.id.time_type)).setText(lineExpirationOne.getStringType());

            // Whether the expiry row appears depends on the order's existing timeInForce, while
            // the date text comes from the line.
            if (orderOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                expireLayoutOne.setVisibility(View.VISIBLE);
                ((TextView) expireLayoutOne.findViewById(R.id.expire)).setText(lineExpirationOne.getText());
            } else {
                expireLayoutOne.setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.volume)).setText(Symbol.addSuffixToVolumeText(lineVolumeOne.getText()));
            // The side text is colored with bid for a buy and ask for a sell. The price and side
            // are filled only when a symbol is present.
            if (getFData().getSymbol() != null) {
                ((TextView) view.findViewById(R.id.open_price)).setText(lineOpenPriceOne.getText());
                ((TextView) view.findViewById(R.id.order_side)).setText(view.getResources().getText(orderOne.isBuy ? R.string.ui_buy : R.string.ui_sell));
                ((TextView) view.findViewById(R.id.order_side)).setTextColor(CommonKt.theColor(orderOne.isBuy ? R.color.bid : R.color.ask));
            }

            // Second-order rows use the ids ending in 01 that belong to the two-order layout.
            if (lineSlippageTwo.isChecked() && !getFBinder().isDefaultSlippageTwo()) {
                view.findViewById(R.id.slippage_import01).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.slippage_label01)).setText(FxAppHelper.getSlippageLabel(true, true, true));
                ((TextView) view.findViewById(R.id.slippage01)).setText(Formatters.get(2).nonformat(lineSlippageTwo.getValue()));
            }
            if (lineVisibleVolumeTwo.isChecked()) {
                icebergLayoutTwo.setVisibility(View.VISIBLE);
                ((TextView) icebergLayoutTwo.findViewById(R.id.iceberg01)).setText(Symbol.addSuffixToVolumeText(lineVisibleVolumeTwo.getText()));
                if (message.length() > 0) message.append("\n\n");
                message.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeTwo.getValue())));
            } else {
                // Provisional as well: a first-order iceberg note already in the message makes the
                // final check show the message area again.
                messageContent.setVisibility(View.GONE);
                icebergLayoutTwo.setVisibility(View.GONE);
            }

            timeTypeLayoutTwo.setVisibility(View.VISIBLE);
            ((TextView) timeTypeLayoutTwo.findViewById(R.id.time_type01)).setText(lineExpirationTwo.getStringType());

            if (orderTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                expireLayoutTwo.setVisibility(View.VISIBLE);
                ((TextView) expireLayoutTwo.findViewById(R.id.expire01)).setText(lineExpirationTwo.getText());
            } else {
                expireLayoutTwo.setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.volume01)).setText(Symbol.addSuffixToVolumeText(lineVolumeTwo.getText()));
            if (getFData().getSymbol() != null) {
                ((TextView) view.findViewById(R.id.open_price01)).setText(lineOpenPriceTwo.getText());
                ((TextView) view.findViewById(R.id.order_side01)).setText(view.getResources().getText(orderTwo.isBuy ? R.string.ui_buy : R.string.ui_sell));
                ((TextView) view.findViewById(R.id.order_side01)).setTextColor(CommonKt.theColor(orderTwo.isBuy ? R.color.bid : R.color.ask));
            }

            // The message area is visible only when at least one iceberg note was added. In that
            // case the warning text follows the notes after a blank line.
            if (message.length() > 0) {
                messageContent.setVisibility(View.VISIBLE);
                messageTv.setText(message.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString());
            } else {
                messageContent.setVisibility(View.GONE);
            }
        } else if (orderOne != null && getFBinder().isChangedOrderOne()) {
            View expireLayout = view.findViewById(R.id.et_import);
            View timeTypeLayout = view.findViewById(R.id.time_type_import);
            View icebergLayout = view.findViewById(R.id.iceberg_import);
            View messageContent = view.findViewById(R.id.message_content);

            TextView orderType = view.findViewById(R.id.order_type);

            TextView symbolTv = view.findViewById(R.id.symbol);
            TextView messageTv = view.findViewById(org.koin.android.R.id.message);

            // The message can hold at most one iceberg note in this branch.
            StringBuilder message = new StringBuilder();

            symbolTv.setText(getFData().getSymbol().getTitle());

            if (orderOne.isStop()) {
                orderType.setText(R.string.ui_stop_order);
            } else {
                orderType.setText(CommonKt.theString(R.string.ui_limit_order) + FxAppHelper.getIcebergSuffix(true, lineVisibleVolumeOne.isChecked(), lineVisibleVolumeOne.getValue()));
            }

            if (lineSlippageOne.isChecked() && !getFBinder().isDefaultSlippageOne()) {
                view.findViewById(R.id.slippage_import).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.slippage_label)).setText(FxAppHelper.getSlippageLabel(true, true, true));
                ((TextView) view.findViewById(R.id.slippage)).setText(Formatters.get(2).nonformat(lineSlippageOne.getValue()));
            }
            if (lineVisibleVolumeOne.isChecked()) {
                icebergLayout.setVisibility(View.VISIBLE);
                ((TextView) icebergLayout.findViewById(R.id.iceberg)).setText(Symbol.addSuffixToVolumeText(lineVisibleVolumeOne.getText()));
                if (message.length() > 0) message.append("\n\n");
                message.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeOne.getValue())));
            } else {
                messageContent.setVisibility(View.GONE);
                icebergLayout.setVisibility(View.GONE);
            }

            timeTypeLayout.setVisibility(View.VISIBLE);
            ((TextView) timeTypeLayout.findViewById(R.id.time_type)).setText(lineExpirationOne.getStringType());

            if (orderOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                expireLayout.setVisibility(View.VISIBLE);
                ((TextView) expireLayout.findViewById(R.id.expire)).setText(lineExpirationOne.getText());
            } else {
                expireLayout.setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.volume)).setText(Symbol.addSuffixToVolumeText(lineVolumeOne.getText()));
            if (getFData().getSymbol() != null) {
                ((TextView) view.findViewById(R.id.open_price)).setText(lineOpenPriceOne.getText());
                ((TextView) view.findViewById(R.id.order_side)).setText(view.getResources().getText(orderOne.isBuy ? R.string.ui_buy : R.string.ui_sell));
                ((TextView) view.findViewById(R.id.order_side)).setTextColor(CommonKt.theColor(orderOne.isBuy ? R.color.bid : R.color.ask));
            }

            // Final visibility of the message area for the single-order case.
            if (message.length() > 0) {
                messageContent.setVisibility(View.VISIBLE);
                messageTv.setText(message.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString());
            } else {
                messageContent.setVisibility(View.GONE);
            }
        } else if (orderTwo != null && getFBinder().isChangedOrderTwo()) {
            View expireLayout = view.findViewById(R.id.et_import);
            View timeTypeLayout = view.findViewById(R.id.time_type_import);
            View icebergLayout = view.findViewById(R.id.iceberg_import);
            View messageContent = view.findViewById(R.id.message_content);

            TextView orderType = view.findViewById(R.id.order_type);

            TextView symbolTv = view.findViewById(R.id.symbol);
            TextView messageTv = view.findViewById(org.koin.android.R.id.message);

            StringBuilder message = new StringBuilder();

            symbolTv.setText(getFData().getSymbol().getTitle());

            if (orderTwo.isStop()) {
                orderType.setText(R.string.ui_stop_order);
            } else {
                orderType.setText(CommonKt.theString(R.string.ui_limit_order) + FxAppHelper.getIcebergSuffix(true, lineVisibleVolumeTwo.isChecked(), lineVisibleVolumeTwo.getValue()));
            }

            // The default-slippage check uses the second order's default value.
            if (lineSlippageTwo.isChecked() && !getFBinder().isDefaultSlippageTwo()) {
                view.findViewById(R.id.slippage_import).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.slippage_label)).setText(FxAppHelper.getSlippageLabel(true, true, true));
                ((TextView) view.findViewById(R.id.slippage)).setText(Formatters.get(2).nonformat(lineSlippageTwo.getValue()));
            }

            if (lineVisibleVolumeTwo.isChecked()) {
                icebergLayout.setVisibility(View.VISIBLE);
                ((TextView) icebergLayout.findViewById(R.id.iceberg)).setText(Symbol.addSuffixToVolumeText(lineVisibleVolumeTwo.getText()));
                if (message.length() > 0) message.append("\n\n");
                message.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeTwo.getValue())));
            } else {
                messageContent.setVisibility(View.GONE);
                icebergLayout.setVisibility(View.GONE);
            }

            timeTypeLayout.setVisibility(View.VISIBLE);
            ((TextView) timeTypeLayout.findViewById(R.id.time_type)).setText(lineExpirationTwo.getStringType());

            // Expiry visibility follows the second order's timeInForce.
            if (orderTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                expireLayout.setVisibility(View.VISIBLE);
                ((TextView) expireLayout.findViewById(R.id.expire)).setText(lineExpirationTwo.getText());
            } else {
                expireLayout.setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.volume)).setText(Symbol.addSuffixToVolumeText(lineVolumeTwo.getText()));
            if (getFData().getSymbol() != null) {
                ((TextView) view.findViewById(R.id.open_price)).setText(lineOpenPriceTwo.getText());
                ((TextView) view.findViewById(R.id.order_side)).setText(view.getResources().getText(orderTwo.isBuy ? R.string.ui_buy : R.string.ui_sell));
                ((TextView) view.findViewById(R.id.order_side)).setTextColor(CommonKt.theColor(orderTwo.isBuy ? R.color.bid : R.color.ask));
            }

            // Final visibility of the message area for the second-order case.
            if (message.length() > 0) {
                messageContent.setVisibility(View.VISIBLE);
                messageTv.setText(message.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString());
            } else {
                messageContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passed to the ConfirmationDialog. Confirming calls edit, and the dialog closes after the
     * click.
     */
    private class ConfirmProcessor implements ConfirmationDialog.IFConfirmProcessor {
        @Override
        public void onConfirm(View dialogView) {
            edit(true);
        }

        @Override
        public boolean dismissAfterClick() {
            return true;
        }
    }

    /**
     * Serializable so that it can be passed to ConfirmationDialog.newInstance as the parent
     * reference. It holds the fragment explicitly for that call.
     */
    private class OrderConfirm extends OnDoubleClickTrading implements Serializable {
        private final FragOrderLinkEdit parent;

        OrderConfirm(FragOrderLinkEdit parent) {
            this.parent = parent;
        }

        @Override
        public void click(View v) {
            // Does nothing without a connection or when either order is missing, because edit
            // dereferences both orders.
            final ConnectionObject connection = getConnection();
            if (connection == null || getFData().getOrderOne() == null || getFData().getOrderTwo() == null)
                return;

            AnalyticsKt.logAnalyticsSelect("order_edit_send_order");

            // The button is disabled only while the checks below run synchronously, and is
            // re-enabled right after.
            if (v != null)
                v.setEnabled(false);
            // Only when trading is enabled is the additional-session check run, with click() as
            // the action it may perform.
            if (connection.isTradeEnabled(getActivity())) {
                AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().getSymbol(), this::click, null, connection, getFragMgr(), isAdded());
            }
            if (v != null)
                v.setEnabled(true);
        }

        private void click() {
            // The action runs after the post-login confirmation step. The lambda returns null to
            // satisfy the Kotlin function type.
            GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
                if (GlobalPreferenceManager.INSTANCE.isShouldConfirm()) { //check confirm
                    // The dialog title comes from the symbol, and its type text from the first
                    // order's type plus its iceberg suffix. checkPendingOrder then validates the
                    // expirations before the dialog is shown.
                    ConfirmationDialog dlg = ConfirmationDialog.Companion.newInstance(this.parent, FragOrderLinkEdit.this,
                            getFData().getSymbol().getTitle(),
                            getFData().getOrderOne().getHumanType(true, false) + FxAppHelper.getIcebergSuffix(true, lineVisibleVolumeOne.isChecked(), lineVisibleVolumeOne.getValue()),
                            false, new FragOrderLinkEdit.ConfirmProcessor());
                    checkPendingOrder(dlg);
                } else {
                    // Without the confirmation setting, edit runs at once and checkPendingOrder is
                    // not called. The argument is true unless the fragment is detached.
                    edit(!isDetached());
                }
                return null;
            });

        }
    }

    /**
     * Asks for confirmation with OK and Cancel when the setting requires it, or deletes without
     * asking. In both paths only the first order is passed to deleteOrder, and only when it
     * exists.
     */
    private class DeleteConfirm extends OnDoubleClickTrading implements Serializable {
        @Override
        public void click(View v) {
            AnalyticsKt.logAnalyticsSelect("order_edit_delete_order");
            final ConnectionObject connection = getConnection();
            if (connection.isTradeEnabled(getActivity())) {
                GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
                    if (GlobalPreferenceManager.INSTANCE.isShouldConfirm()) { //check confirm
                        new Alert()
                                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                                .setTitle(R.string.app_oco)
                                .setMessage(R.string.msg_delete_orders_pair_confirmation)
                                .setOnAlertClickListener(new Alert.OnAlertClickListener() {
                                    @Override
                                    public void done() {
                                        Vibrator.INSTANCE.vibrateButton();
                                        connection.logDeleteOrders(getString(R.string.ui_delete_selected));
                                        if (getFData().getOrderOne() != null)
                                            connection.deleteOrder(getFData().getOrderOne());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }).show(getFragMgr(), getTagTLF());
                    } else {
                        Vibrator.INSTANCE.vibrateButton();
                        if (getFData().getOrderOne() != null)
                            connection.deleteOrder(getFData().getOrderOne());
                    }
                    return null;
                });
            }
        }
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        // Returning true makes this fragment contribute the menu inflated in onCreateOptionsMenu.
        return true;
    }
}
