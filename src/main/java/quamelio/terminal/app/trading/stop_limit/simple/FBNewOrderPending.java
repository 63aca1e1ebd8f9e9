/*
 * Binds the pending-order form's widgets to the form state in FDNewOrderPending and to the live
 * connection. These widgets are the price and volume inputs, the stop-loss and take-profit lines,
 * the limit/stop radios, the sell and buy buttons, and the summary rows. initFragmentByNewSymbol
 * configures the inputs for the chosen symbol, syncs the radios and buttons, loads the stored
 * volume and stamps the last tick time. restoreCellValues reloads the saved values under the
 * connection's settings lock. update() then refreshes both dialogs' info lines and the summary
 * rows. Cash accounts show per-currency available balances, while the other account types show
 * point value, equity and margin, requesting account info when it is not loaded yet.
 */
package quamelio.terminal.app.trading.stop_limit.simple;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import fxopen.mobile.trader.R;

import java.util.Date;
import java.util.Locale;

import quamelio.terminal.Application;
import quamelio.terminal.app.settings.items.StopLevelsMode;
import quamelio.terminal.app.trading.additional_zone.VWapProcessor;
import quamelio.terminal.common.dialog.numeric.FragNumericInput;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.AccountInfo;
import quamelio.terminal.data.type.Asset;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;
import quamelio.terminal5.helper.MathTradingExtensionsKt;

/**
 * Also listens to the numeric lines' buttons, so inc/dec on those lines re-runs updateAssetValues.
 */
public class FBNewOrderPending extends WindowBinder<FragNewOrderPending, FDNewOrderPending> implements NumericTextView.ButtonClickListener {
    public FBNewOrderPending(FragNewOrderPending f) {
        super(f);
    }

    @Override
    public void update() {
        // Refreshes the price dialog lines, then the volume dialog lines, then the summary rows;
        // each step reads the current volume and price values independently.
        updateAtPriceDialog();
        updateLineVolumeDialog();
        updateAssetValues();
    }

    /**
     * Slippage applies only to stop orders; with isLimitOrder true this returns false.
     */
    protected boolean isSlippageEnable() {
        return !getFData().isLimitOrder;
    }

    /**
     * When true, init titles the price line as a stop price instead of an order price; here it is
     * false.
     */
    public boolean isLimitPriceEnable() {
        return false;
    }

    /**
     * Sets only the title and hint of the at-price line; ranges and precision come later in
     * initFragmentByNewSymbol once a symbol is known.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        ((FragNewOrderPending)getFragment()).lineAtPrice.setTitle(getString(isLimitPriceEnable() ? R.string.ui_stop_price_label : R.string.ui_order_price_camel_case_label),
                getString(isLimitPriceEnable() ? R.string.ui_enter_stop_price : R.string.ui_enter_order_price));
    }

    void setAtPrice(TTDecimal val) {
        ((FragNewOrderPending)getFragment()).lineAtPrice.setValue(val);
    }

    /**
     * Controls are usable only on a non-read-only account whose at-price line exists and holds a
     * positive price; a zero price, such as the value set in initFragmentByNewSymbol, gives false.
     */
    boolean refreshControlsAccess() {
        return !getConnection().isReadOnlyAcc() && (((FragNewOrderPending)getFragment()).lineAtPrice != null && ((FragNewOrderPending)getFragment()).lineAtPrice.getValue().doubleValue() > 0);
    }

    /**
     * Exactly one radio ends up checked, mirroring isLimitOrder, and the sell/buy buttons are
     * re-evaluated afterwards.
     */
    void updateRadioLimitStop() {
        ((FragNewOrderPending)getFragment()).mLimitRadio.setChecked(getFData().isLimitOrder);
        ((FragNewOrderPending)getFragment()).mStopRadio.setChecked(!getFData().isLimitOrder );
        updateSellBuyButtons();
    }

    /**
     * Does nothing when the tick or the label is null; otherwise it records the tick time in the
     * shared new-order data and shows it as HTML, with the time wrapped in a font tag coloured by
     * an integer colour value.
     */
    private void updateTime(Tick tick) {
        if( tick != null && ((FragNewOrderPending)getFragment()).mUpdatedLabel != null ) {

            // The timestamp is in milliseconds and integer division truncates it, so 12345 ms is
            // stored as 12 seconds.
            long timeSec = tick.timestamp / 1000L;
            getFData().getFdno().lastUpdateSec = timeSec;

            String timetxt = String.format(Locale.CANADA, "%s <font color=\"%d\">%s</font>", getFData().getFdno().getUpdatedLabelString(), CommonKt.theColor(R.color.tt4),
                    DateTimeManager.INSTANCE.makeDateTimeString(new Date(tick.timestamp), true, true));
            ((FragNewOrderPending)getFragment()).mUpdatedLabel.setText(Html.fromHtml(timetxt));
        }

    }

    void refreshVolume () {
        // Reads the per-symbol stored volume as a Float; a negative value means none is stored and
        // the symbol's default trade volume is used. Otherwise the value is divided by the
        // qty-to-lot divider at precisionLot+2 decimals, so 250 with a divider of 100 shows 2.5.
        TTDecimal vol = TTDecimal.valueOf(((Float)getConnection().connectionSettings.getSymbolVolume(getFData().getCurrentSymbol().id).getValue()).floatValue());

        if(((FragNewOrderPending)getFragment()).lineVolume != null)
            ((FragNewOrderPending)getFragment()).lineVolume.setValue(vol.doubleValue() < 0 ? getFData().getCurrentSymbol().getDefaultTradeVolume() : vol.divide(getFData().getCurrentSymbol().getQty2LotDivider(), getFData().getCurrentSymbol().precisionLot+2));
    }

    void restoreCellValues () {
        ConnectionObject session = getConnection();

        // Holds the connection's settings lock so the stored values are read as one consistent
        // set.
        synchronized (session.settingsMutex) {
            // A NullPointerException anywhere in this block ends the restore quietly, and the
            // dialog and button refreshes below are then skipped too.
            try {
                Symbol s = getFData().getCurrentSymbol();
                if (s != null) {
                    // Keys combine the fragment tag with the symbol id, so each screen keeps
                    // separate stored values per symbol.
                    String lineTag = getFragment().getTagTLF() + s.id;

                    // volume
                    if (((FragNewOrderPending)getFragment()).lineVolume != null && !((FragNewOrderPending)getFragment()).lineVolume.setStoredValue(session, "var_order_volume" + lineTag, s.getQty2LotDivider())) {
                        ((FragNewOrderPending)getFragment()).lineVolume.setValue(s.getDefaultTradeVolume());
                    }

                    // at price
                    if(!((FragNewOrderPending)getFragment()).lineAtPrice.setStoredValue(session, "var_order_at_price" + getFragment().getTagTLF() + s.id)){
                    ((FragNewOrderPending)getFragment()).lineAtPrice.setValue(s.lastTick.ask);
                    }

                    // Only gross accounts restore the SL/TP checked state; the key also carries
                    // the stop-levels mode id, so each mode keeps its own stored value.
                    if (getConnection().isGrossAccountType()) {
                        ((FragNewOrderPending)getFragment()).lineSLRate.setStoreChecked(getConnection().getStoredFloatAsDouble("var_order_sl" + lineTag + Application.getStopLevelsModeId()));
                        ((FragNewOrderPending)getFragment()).lineTPRate.setStoreChecked(getConnection().getStoredFloatAsDouble("var_order_tp" + lineTag + Application.getStopLevelsModeId()));
                    }
                }
                // Runs after the values are restored because the volume dialog lines are built
                // from the restored volume and price.
                updateLineVolumeDialog();
                updateSellBuyButtons();
            } catch (NullPointerException ignored) {
            }
        }

    }

    /**
     * Both buttons are enabled when the symbol is neither closeOnly nor longOnly. With closeOnly
     * only sell is enabled, and with longOnly alone only buy is enabled.
     */
    public void updateSellBuyButtons(){
        if(!getFData().getCurrentSymbol().closeOnly && !getFData().getCurrentSymbol().longOnly){
            ((FragNewOrderPending)getFragment()).sellButton.setEnabled(true);
            ((FragNewOrderPending)getFragment()).buyButton.setEnabled(true);
        }
        else {
            ((FragNewOrderPending)getFragment()).sellButton.setEnabled(getFData().getCurrentSymbol().closeOnly);
            ((FragNewOrderPending)getFragment()).buyButton.setEnabled(!getFData().getCurrentSymbol().closeOnly);
        }
    }

    /**
     * Needs both the volume line and a current symbol; if either is missing the screen is closed
     * through onBackPressed.
     */
    void initFragmentByNewSymbol() {
        Symbol s = getFData().getCurrentSymbol();

        if (((FragNewOrderPending)getFragment()).lineVolume != null && s != null) {

            ((FragNewOrderPending)getFragment()).lineVolume
                    .setVolumeParams(s, Application.isSetShowVolumeInLots())
                    .setLogTitle("simple_new_order_pending_volume")
                    .setButtonClickListener(this)
                    .setActivity(getActivity());
            ((FragNewOrderPending)getFragment()).lineVolume
                    .setTitle(CommonKt.theString(Application.isSetShowVolumeInLots() ? R.string.ui_volume_label : R.string.ui_amount_label),
                    getString(R.string.ui_enter_order_volume) + "\n" + ((FragNewOrderPending)getFragment()).lineVolume.getMinValue() + " - " + ((FragNewOrderPending)getFragment()).lineVolume.getMaxValue() + (Application.isSetShowVolumeInLots() ? " " + getString(R.string.ui_lot) : ""));

            // Divides the default price step by the symbol multiplier, keeping two decimals beyond
            // the symbol's price precision. The price line then starts at zero with no upper
            // bound.
            TTDecimal step = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(s.multiplier, s.getPrecision() + 2);

            ((FragNewOrderPending)getFragment()).lineAtPrice.setPrecision(s.getPrecision()).setMinMax(TTDecimal.ZERO, null, step).
                    setValue(TTDecimal.ZERO).
                    setLogTitle("simple_new_order_pending_at_price").
                    setButtonClickListener(this).setActivity(getActivity());

            // SL/TP lines get their precision, step and suffix from StopLevelsMode, but only on
            // gross or net accounts; on cash accounts they are left unconfigured here.
            if (getConnection().isGrossAccountType() || getConnection().isNetAccountType()) {
                ((FragNewOrderPending)getFragment()).lineSLRate.setPrecision(StopLevelsMode.getSLPrecision(s)).
                        setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(s)).
                        setAdditionalChar(StopLevelsMode.getSuffix(s)).setActivity(getActivity());

                ((FragNewOrderPending)getFragment()).lineTPRate.setPrecision(StopLevelsMode.getSLPrecision(s)).
                        setMinMax(TTDecimal.ZERO, null, StopLevelsMode.getSLStep(s)).
                        setAdditionalChar(StopLevelsMode.getSuffix(s)).setActivity(getActivity());
            }

            // Syncs the buttons and radios to the new symbol before the volume is loaded.
            initControls();

            // Overwrites the volume value just set by setVolumeParams with the stored or default
            // volume.
            refreshVolume();

            Tick tmpTick = new Tick(s.lastTick);
            // A tick counts as a real quote only when bid is non-null, non-zero and differs from
            // ask; such a tick always stamps the time.
            if (tmpTick.bid != null && tmpTick.bid.compareTo(tmpTick.ask) != 0 && tmpTick.bid.doubleValue() != 0)
                putTick(tmpTick);
            else {
                // A placeholder tick sets the time only while no update time has been recorded, so
                // it never replaces an earlier stamp.
                if (getFData().getFdno().lastUpdateSec == 0) {
                    updateTime(tmpTick);
                }
            }
        } else {
            getFragment().onBackPressed();
        }
    }

    /**
     * A new tick currently only refreshes the updated-at label.
     */
    void putTick(Tick tickNew) {
        updateTime(tickNew);
    }

    private void initControls() {
        updateSellBuyButtons();
        updateRadioLimitStop();
    }

    @Override
    public void inc() {
        updateAssetValues();
    }

    @Override
    public void dec() {
        updateAssetValues();
    }

    /**
     * Fills the price dialog's info lines, returning early without a symbol or price line. Cash
     * accounts get both available balances, where a missing asset or a null balance shows as zero,
     * plus the order volume. Other accounts get point value for the current volume, equity, margin
     * and volume, or trigger an account-info request when none is loaded.
     */
    public void updateAtPriceDialog(){
        if (getFData().getCurrentSymbol() == null || ((FragNewOrderPending)getFragment()).lineAtPrice == null)
            return;

        if (getConnection().isCashAccountType()) {
            Asset assetRight = getConnection().cd.getTtAssets().get(getFData().getCurrentSymbol().currencyId);
            Asset assetLeft = getConnection().cd.getTtAssets().get(getFData().getCurrentSymbol().settlCurrencyId);
            // Missing asset or null available amount both fall back to zero rather than failing.
            TTDecimal availableRight = (assetRight == null || assetRight.getAvailable() == null) ? TTDecimal.ZERO : assetRight.getAvailable();
            TTDecimal availableLeft = (assetLeft == null || assetLeft.getAvailable() == null) ? TTDecimal.ZERO : assetLeft.getAvailable();

            ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(0,
                    getString(R.string.ui_asset_available_label),
                    getFData().getCurrentSymbol().formatterCurrency.formatValue(availableRight, getFData().getCurrentSymbol().currencyId),
                    null, null);
            ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(1,
                    getString(R.string.ui_asset_available_label),
                    getFData().getCurrentSymbol().formatterSettlCurrency.formatValue(availableLeft, getFData().getCurrentSymbol().settlCurrencyId),
                    null, null);
            ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(2,
                    getString(R.string.ui_order_volume_camel_case_label),
                    getFData().getCurrentSymbol().getVolumeWithoutDivision( ((FragNewOrderPending)getFragment()).lineVolume.getValue(), Application.isSetShowVolumeInLots()),
                    null, null);
        }
        else {
            // Without account info nothing is written now; only the request is sent.
            if (getConnection().hasAccountInfo()) {
                AccountInfo info = getConnection().getTtsAccountInfo();

                ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(0,
                        getString(R.string.ui_point_value_label),
                        info.formatter.formatValue(getFData().getCurrentSymbol().getPointValue(MathTradingExtensionsKt.volumeToQty(((FragNewOrderPending)getFragment()).lineVolume.getValue(), getFData().getCurrentSymbol())), getFData().getCurrentSymbol().settlCurrencyId),
                        null, null);
                ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(1,
                        getString(R.string.ui_equity_label),
                        info.formatter.formatValue(info.equity, info.currency),
                        null, null);
                ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(2,
                        getString(R.string.ui_margin_label),
                        info.formatter.formatValue(info.margin, info.currency),
                        null, null);

                ((FragNewOrderPending)getFragment()).lineAtPrice.setLine(3,
                        getString(R.string.ui_order_volume_camel_case_label),
                        getFData().getCurrentSymbol().getVolumeWithoutDivision(((FragNewOrderPending)getFragment()).lineVolume.getValue(), Application.isSetShowVolumeInLots()),
                        null, null);
            }
            else
                getConnection().requestAccountInfo();
        }
    }

    public void updateLineVolumeDialog() {
        ConnectionObject session = getConnection();
        Symbol smb = getFData().getCurrentSymbol();
        // All three are needed below; a missing one leaves the dialog lines unchanged.
        if (session == null || ((FragNewOrderPending)getFragment()).lineVolume == null || smb == null)
            return;

        if (session.isCashAccountType()) {

            Asset assetRight = session.cd.getTtAssets().get(smb.currencyId);
            Asset assetLeft = session.cd.getTtAssets().get(smb.settlCurrencyId);
            TTDecimal  availableRight = (assetRight == null || assetRight.getAvailable() == null) ? TTDecimal.ZERO : assetRight.getAvailable();
            TTDecimal  availableLeft = (assetLeft == null || assetLeft.getAvailable() == null) ? TTDecimal.ZERO : assetLeft.getAvailable();

            ((FragNewOrderPending)getFragment()).lineVolume.setLine(0,
                    getString(R.string.ui_asset_available_label),
                    smb.formatterCurrency.formatValue(availableRight, smb.currencyId),
                    (FragNumericInput v) -> {
                        // Converts the largest quantity tradable from the currency balance into
                        // volume units; the lambda returns null as its function type requires a
                        // value.
                        v.setFullValue(MathTradingExtensionsKt.qtyToVolume(smb.getMaxAvailableTradeX(availableRight), smb));
                        return null;
                    }, null);
            ((FragNewOrderPending)getFragment()).lineVolume.setLine(1,
                    getString(R.string.ui_asset_available_label),
                    getFData().getCurrentSymbol().formatterSettlCurrency.formatValue(availableLeft, getFData().getCurrentSymbol().settlCurrencyId),
                    (FragNumericInput v) -> {
                        // The settlement-currency maximum also depends on the current order price
                        // and slippage, and slippage is null for limit orders.
                        v.setFullValue(MathTradingExtensionsKt.qtyToVolume(smb.getMaxAvailableTradeY(availableLeft, getOrderPriceForAvailable(), getSlippageForAvailable()), smb));
                        return null;
                    }, null);
            ((FragNewOrderPending)getFragment()).lineVolume.setLine(2,
                    getString(R.string.ui_order_price_camel_case_label),
                    smb.getFormatter().formatValue(((FragNewOrderPending)getFragment()).lineAtPrice.getValue()),
                    null, null);
        } else {
            if (session.hasAccountInfo()) {
                AccountInfo info = session.getTtsAccountInfo();

                ((FragNewOrderPending)getFragment()).lineVolume.setLine(0,
                        getString(R.string.ui_point_value_label),
                        info.formatter.formatValue(getFData().getCurrentSymbol().getPointValue(MathTradingExtensionsKt.volumeToQty(((FragNewOrderPending)getFragment()).lineVolume.getValue(), getFData().getCurrentSymbol())),getFData().getCurrentSymbol().settlCurrencyId),
                        null, (FragNumericInput l) -> {
                            // Recomputes point value from the dialog's current, unsaved value, so
                            // it follows the user's input before confirmation.
                            l.setLineValue(0, info.formatter.formatValue(getFData().getCurrentSymbol().getPointValue(MathTradingExtensionsKt.volumeToQty(l.getCurrValue(), getFData().getCurrentSymbol())),getFData().getCurrentSymbol().settlCurrencyId));
                            return null;
                        });
                ((FragNewOrderPending)getFragment()).lineVolume.setLine(1,
                        getString(R.string.ui_equity_label),
                        info.formatter.formatValue(info.equity, info.currency),
                        null, null);
                ((FragNewOrderPending)getFragment()).lineVolume.setLine(2,
                        getString(R.string.ui_margin_label),
                        info.formatter.formatValue(info.margin, info.currency),
                        null, null);
                ((FragNewOrderPending)getFragment()).lineVolume.setLine(3,
                        getString(R.string.ui_order_price_camel_case_label),
                        smb.getFormatter().formatValue(((FragNewOrderPending)getFragment()).lineAtPrice.getValue()),
                        null, null);
            }
            else
                session.requestAccountInfo();
        }
    }

    /**
     * Takes the price straight from the price line, so it may still be zero before the user enters
     * one.
     */
    private TTDecimal getOrderPriceForAvailable(){
        return ((FragNewOrderPending)getFragment()).lineAtPrice.getValue();
    }

    private TTDecimal getSlippageForAvailable(){
        // Stop orders use the symbol's default slippage percent and limit orders pass null,
        // matching isSlippageEnable.
        return !getFData().isLimitOrder ? getFData().getCurrentSymbol().getDefaultSlippagePercentCalc() : null;
    }

    /**
     * Drives the summary rows below the form. Cash accounts use two rows, showing the currency
     * balance left after this order and the settlement balance, both tappable. Other accounts use
     * three rows for equity, margin and margin level. Returns early without a connection or before
     * the row views exist.
     */
    protected void updateAssetValues(){
        ConnectionObject session = getConnection();
        if (session == null)
            return;

        if (session.isCashAccountType()) {

            // Without the row views nothing is shown; groups[1] and groups[2] are assumed present
            // when groups[0] is.
            if (((FragNewOrderPending)getFragment()).groups[0] == null)
                return;
            ((FragNewOrderPending)getFragment()).groups[0].setVisibility(View.VISIBLE);
            ((FragNewOrderPending)getFragment()).groups[1].setVisibility(View.VISIBLE);
            ((FragNewOrderPending)getFragment()).groups[2].setVisibility(View.GONE);

            Symbol smb = getFData().getCurrentSymbol();

            Asset assetRight = session.cd.getTtAssets().get(smb.currencyId);
            Asset assetLeft = session.cd.getTtAssets().get(smb.settlCurrencyId);

            TTDecimal  availableRight = (assetRight == null || assetRight.getAvailable() == null) ? TTDecimal.ZERO : assetRight.getAvailable();
            TTDecimal  availableLeft = (assetLeft == null || assetLeft.getAvailable() == null) ? TTDecimal.ZERO : assetLeft.getAvailable();

            ((FragNewOrderPending)getFragment()).labels[0].setText(R.string.ui_asset_available_label);
            ((FragNewOrderPending)getFragment()).labels[1].setText(R.string.ui_asset_available_label);

            // The order is converted to quantity before subtracting, so a balance of 1000 with an
            // order of 1200 shows -200 in the ask colour.
            TTDecimal orderInX = smb.getVolumeQty(((FragNewOrderPending)getFragment()).lineVolume.getValueOrDialogValue());
            TTDecimal orderRestX = availableRight.subtract(orderInX);
            ((FragNewOrderPending)getFragment()).values[0].setText(smb.formatterCurrency.formatValue(orderRestX, smb.currencyId));
            ((FragNewOrderPending)getFragment()).values[0].setTextColor(CommonKt.theColor(orderRestX.doubleValue() <= 0 ? R.color.ask : R.color.bid));
            ((FragNewOrderPending)getFragment()).values[1].setText(smb.formatterSettlCurrency.formatValue(availableLeft, smb.settlCurrencyId));
            ((FragNewOrderPending)getFragment()).values[1].setTextColor(CommonKt.theColor(availableLeft.doubleValue() <= 0 ? R.color.ask : R.color.bid));

            ((FragNewOrderPending)getFragment()).values[0].setPaintFlags(((FragNewOrderPending)getFragment()).labels[0].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ((FragNewOrderPending)getFragment()).values[1].setPaintFlags(((FragNewOrderPending)getFragment()).labels[1].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Tapping puts the whole currency balance into the volume, converted by the volume
            // display mode, and then redraws these rows.
            ExtensionsKt.setOnSafeClickListener(((FragNewOrderPending)getFragment()).values[0], (View v) -> {
                ((FragNewOrderPending)getFragment()).lineVolume.setValue(smb.getVolumeByMode(availableRight));
                updateAssetValues();
                return null;
            });

            // Tapping the settlement row uses VWapProcessor to turn that balance into an available
            // volume before filling the volume line.
            ExtensionsKt.setOnSafeClickListener(((FragNewOrderPending)getFragment()).values[1], (View v) -> {
                VWapProcessor proc = new VWapProcessor(smb, session);
                ((FragNewOrderPending)getFragment()).lineVolume.setValue(smb.getVolumeByMode(proc.getAvailableVolume(availableLeft, true)));
                updateAssetValues();
                return null;
            });
        }
        else {
            if (session.hasAccountInfo()) {

                // Margin level is 100 × equity / margin at 6 decimals, so equity 5000 and margin
                // 2000 give 250%; zero margin shows the empty string instead of dividing by zero.
                AccountInfo info = session.getTtsAccountInfo();

                if (((FragNewOrderPending)getFragment()).groups[0] == null)
                    return;

                ((FragNewOrderPending)getFragment()).groups[0].setVisibility(View.VISIBLE);
                ((FragNewOrderPending)getFragment()).groups[1].setVisibility(View.VISIBLE);
                ((FragNewOrderPending)getFragment()).groups[2].setVisibility(View.VISIBLE);

                ((FragNewOrderPending)getFragment()).labels[0].setText(R.string.ui_equity_label);
                ((FragNewOrderPending)getFragment()).labels[1].setText(R.string.ui_margin_label);
                ((FragNewOrderPending)getFragment()).labels[2].setText(R.string.ui_margin_level_label);

                ((FragNewOrderPending)getFragment()).values[0].setText(info.formatter.formatValue(info.equity, info.currency));
                ((FragNewOrderPending)getFragment()).values[1].setText(info.formatter.formatValue(info.margin, info.currency));

                ((FragNewOrderPending)getFragment()).values[2].setText(info.margin.doubleValue() == 0 ?
                        getString(R.string.ui_empty) :
                        info.formatter.formatValue(TTDecimal.D100.multiply(info.equity).divide(info.margin, 6), "%"));
            }
            else
                session.requestAccountInfo();
        }
    }

    /**
     * Keeps val only when the SL line is checked and val is non-null and non-zero; otherwise the
     * line is reset to zero, so an unchecked line given 1.2 still shows 0.
     */
    void setSLRate(TTDecimal val){
        if (((FragNewOrderPending)getFragment()).lineSLRate.isChecked() && val != null && val.doubleValue() != 0)
            ((FragNewOrderPending)getFragment()).lineSLRate.setValue(val);
        else
            ((FragNewOrderPending)getFragment()).lineSLRate.setValue(TTDecimal.ZERO);
    }

    /**
     * Same rule as setSLRate, applied to the take-profit line.
     */
    void setTPRate(TTDecimal val){
        if (((FragNewOrderPending)getFragment()).lineTPRate.isChecked() && val != null && val.doubleValue() != 0)
            ((FragNewOrderPending)getFragment()).lineTPRate.setValue(val);
        else
            ((FragNewOrderPending)getFragment()).lineTPRate.setValue(TTDecimal.ZERO);
    }

}
