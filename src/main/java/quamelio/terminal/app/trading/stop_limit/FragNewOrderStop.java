/*
 * Builds and sends a stop pending order, with the same submit path as the limit screen: handler
 * checks, the session alert, an optional confirmation dialog, then newOrderStop. newOrderStop
 * refuses close-only symbols before doing anything else. Slippage handling depends on a global
 * preference. In pips mode, the slippage becomes a price limit above a buy stop price or below a
 * sell stop price, floored at a minimal price step. In percent mode, a slippage fraction is sent
 * with no price limit. Stop orders never carry a visible volume.
 */
package quamelio.terminal.app.trading.stop_limit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert;
import quamelio.terminal.common.dialog.ConfirmationDialog;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.OnDoubleClickTrading;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.EOrderType;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.helper.AnalyticsKt;

public class FragNewOrderStop
	extends FragNewOrderLSBase<FBNewOrderStop> {
	public static final int TYPE_ID = 2;

	public FragmentType getFragmentType() {
		return FragmentType.FRAG_NEW_ORDER_STOP;
	}

	@Override @NonNull public FBNewOrderStop createBinder() {
		return new FBNewOrderStop(this);
	}

	@Override protected void onCreateEx(final Bundle savedInstanceState) {
		setTickReceiver(new UpdateByTicksReceiver(19, getTickRunnable()));
		setOrderConfirm(new OrderConfirm(this));
		super.onCreateEx(savedInstanceState);
	}

	public void newOrderStop() {
		ConnectionObject co = getConnection();
		Symbol sym = getFData().getCurrentSymbol();
		// This return comes before the vibration and any request, so nothing happens for
		// close-only symbols.
		if (sym.closeOnly) return;
		Vibrator.INSTANCE.vibrateButton();
		TTDecimal volume = lineVolume.getValue().multiply(sym.getQty2LotDivider());
		TTDecimal atPrice = lineAtPrice.getValue();
		TTDecimal priceLimit = null;
		TTDecimal slippage = null;
		// The minimal price step is the default trade step divided by the symbol multiplier, with
		// the symbol precision plus 2 passed as the division precision; it is the floor for the
		// price limit below.
		TTDecimal minPip = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(sym.multiplier, sym.getPrecision() + 2);
		if (GlobalPreferenceManager.INSTANCE.isSlippageInPips()) {
			// slippage in pips: send a price limit, not lower than the minimal price step
			TTDecimal delta = sym.getSlippageDelta(lineSlippage.getValue());
			// For a buy stop at 1.10000 with a delta of 0.00030, the limit is 1.10030; for a sell
			// stop it is 1.09970.
			priceLimit = mBuyRadio.isChecked() ? atPrice.add(delta) : atPrice.subtract(delta);
			// The clamp keeps a sell limit from going below the minimal step when the delta is
			// larger than the stop price.
			if (priceLimit != null && priceLimit.compareTo(minPip) < 0) priceLimit = minPip;
		} else {
			// slippage in percent: send the slippage value, no price limit
			slippage = lineSlippage.getValue().divide(TTDecimal.D100, sym.getSlippagePrecisionToCalc());
			priceLimit = null;
		}
		co.connectionSettings.getSymbolVolume(sym.id).setValue(volume.floatValue());
		TTDecimal SLPrice = getSlPrice();
		TTDecimal TPPrice = getTpPrice();
		String fragAdj = AnalyticsTracker.getFragmentName(getClass().getSimpleName(), getActivity());
		AnalyticsTracker
			.startServerExecuteNewOrder(fragAdj, co.newOrder(sym.id, isBuy() ? EOperationSide.BUY : EOperationSide.SELL, EOrderType.STOP, atPrice, priceLimit, volume, SLPrice, TPPrice, null, lineExpiration.getValue(),
				lineExpiration.getType(), slippage == null, getFBinder().isDefaultSlippage() ? null : slippage, null));
		// The log receives the price limit, null in percent mode, and a null visible volume, as in
		// the request.
		logNewPendingOrderRequest(atPrice, priceLimit, volume, SLPrice, TPPrice, null);
		AnalyticsTracker.endEventTimeFragment(getClass().getSimpleName(), mSellRadio.isChecked() ? "Sell" : "Buy", getActivity());
	}

	protected String getOrderType(boolean isFull, boolean isForLogger) {
		// Unlike the limit screen, no iceberg suffix is added, because stop orders carry no
		// visible volume.
		return isForLogger ? (isFull ? "Stop Order" : "STOP") : getString(isFull ? fxopen.mobile.trader.R.string.ui_stop_order : fxopen.mobile.trader.R.string.ui_stop);
	}

	@Override protected int getOrderType() {
		return 83;
	}

	@Override public int getTypeID() {
		return TYPE_ID;
	}

	/**
	 * This handler looks up the connection again on every click instead of keeping it in a field.
	 */
	private class OrderConfirm extends OnDoubleClickTrading implements View.OnClickListener {
		private final FragNewOrderStop parent;

		OrderConfirm(FragNewOrderStop parent) {
			this.parent = parent;
		}

		@Override
		public void click(View v) {
			ConnectionObject co = getConnection();
			if (co != null) {
				AnalyticsKt.logAnalyticsSelect("advanced_new_order_stop_submit");
				if (co.isReadOnlyAcc()) {
					co.showInvestorStateToast();
				} else {
					if (v != null) {
						// The button stays disabled only while the checks and the session-alert
						// call run, and it is enabled again afterwards whether or not trading was
						// enabled.
						v.setEnabled(false);
					}
					if (co.isTradeEnabled(getActivity())) {
						AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().getCurrentSymbol(), this::click, null, co, getFragMgr(), isAdded());
					}
					if (v != null) {
						v.setEnabled(true);
					}
				}
			}
		}

		private void click() {
			if (getConnection().isTradeEnabled(getActivity())) {
				GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
					if (GlobalPreferenceManager.INSTANCE.isShouldConfirm() || hasWarnStopLoss() || hasWarnTakeProfit()) {
						// The dialog title always uses the full localized stop-order string.
						dlg = ConfirmationDialog.Companion.newInstance(parent, parent, getFData().getCurrentSymbol().getTitle(), getString(fxopen.mobile.trader.R.string.ui_stop_order), false, new ConfirmProcessor());
						checkPendingOrder(dlg);
					} else newOrderStop();
					return null;
				});
			}
		}
	}

	/**
	 * onConfirm sends the stop order, and dismissAfterClick returning true closes the dialog after
	 * that click.
	 */
	private class ConfirmProcessor implements ConfirmationDialog.IFConfirmProcessor {
		private static final long serialVersionUID = -2882682827142796353L;

		@Override
		public void onConfirm(View v) {
			newOrderStop();
		}

		@Override public boolean dismissAfterClick() {
			return true;
		}
	}
}
