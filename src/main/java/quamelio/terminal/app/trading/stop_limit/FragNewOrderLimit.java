/*
 * Builds and sends a limit pending order from the form's volume, price, stop-loss, take-profit,
 * visible-volume and expiration inputs. onCreateEx installs a tick receiver and an OrderConfirm
 * click handler before the base setup runs. A submit click passes read-only and trading-enabled
 * checks and the additional-session alert. It then either opens a confirmation dialog whose
 * ConfirmProcessor calls newOrderLimit, or calls newOrderLimit directly. newOrderLimit converts
 * lots to order units, applies close-only rules, saves the volume for the symbol, sends the order
 * and records analytics.
 */
package quamelio.terminal.app.trading.stop_limit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.Serializable;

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
import quamelio.terminal5.helper.AnalyticsKt;

public class FragNewOrderLimit
	extends FragNewOrderLSBase<FBNewOrderLimit> {
	public static final int TYPE_ID = 1;

	public FragmentType getFragmentType() {
		return FragmentType.FRAG_NEW_ORDER_LIMIT;
	}

	@Override @NonNull public FBNewOrderLimit createBinder() {
		return new FBNewOrderLimit(this);
	}

	@Override protected void onCreateEx(final Bundle savedInstanceState) {
		setTickReceiver(new UpdateByTicksReceiver(18, getTickRunnable()));
		setOrderConfirm(new OrderConfirm(this));
		super.onCreateEx(savedInstanceState);
	}

	private void newOrderLimit() {
		ConnectionObject co = getConnection();
		Vibrator.INSTANCE.vibrateButton();
		// Lots from the form are scaled by the symbol's qty-to-lot divider, so with a divider of
		// 100000, 0.5 lots become 50000.
		TTDecimal volume = lineVolume.getValue().multiply(getFData().getCurrentSymbol().getQty2LotDivider());
		TTDecimal atPrice = lineAtPrice.getValue();
		TTDecimal SLPrice = getSlPrice();
		TTDecimal TPPrice = getTpPrice();
		// A null visible volume means no iceberg part; it is null for IoC orders or when the
		// checkbox is off, otherwise it is scaled like the volume.
		TTDecimal maxVisibleVol = (isIoC() || !lineVisibleVol.isChecked() ? null : lineVisibleVol.getValue().multiply(getFData().getCurrentSymbol().getQty2LotDivider()));
		// close-only symbols accept only IoC orders that reduce the open net position
		if (getFData().getCurrentSymbol().closeOnly && co.cd.getTradeData().getNetPositions().containsKey(getFData().getCurrentSymbol().id)) {
			TTDecimal openAmount = co.cd.getTradeData().getNetPositionReport(getFData().getCurrentSymbol().id).getQty();
			// Returns without sending anything unless the order is IoC, does not add to the
			// current side and does not exceed the open amount; with a long position of 30000, an
			// IoC sell of 50000 is dropped because 50000 > 30000.
			if (!isIoC() || (isBuy() && openAmount.compareTo(TTDecimal.ZERO) > 0) || (isSell() && openAmount.compareTo(TTDecimal.ZERO) < 0) || volume.abs().compareTo(openAmount) > 0) return;
		}
		// Saves the submitted volume in the connection settings for this symbol.
		co.connectionSettings.getSymbolVolume(getFData().getCurrentSymbol().id).setValue(volume.floatValue());
		String fragAdj = AnalyticsTracker.getFragmentName(getClass().getSimpleName(), getActivity());
		// The request from newOrder goes to the tracker to time server execution; there is no stop
		// price, and the side comes from the sell radio.
		AnalyticsTracker.startServerExecuteNewOrder(fragAdj, co.newOrder(getFData().getCurrentSymbol().id, mSellRadio.isChecked() ? EOperationSide.SELL : EOperationSide.BUY, EOrderType.LIMIT, atPrice, null, volume, SLPrice, TPPrice, maxVisibleVol, lineExpiration.getValue(), lineExpiration.getType(), null, null, null));
		logNewPendingOrderRequest(atPrice, null, volume, SLPrice, TPPrice, maxVisibleVol);
		AnalyticsTracker.endEventTimeFragment(getClass().getSimpleName(), mSellRadio.isChecked() ? "Sell" : "Buy", getActivity());
	}

	protected String getOrderType(boolean isFull, boolean isForLogger) {
		// The logger gets fixed English text and the UI gets localized text; both get the iceberg
		// suffix built from the visible-volume checkbox and value.
		return (isForLogger ? (isFull ? "Limit Order" : "LIMIT") : getString(isFull ? fxopen.mobile.trader.R.string.ui_limit_order : fxopen.mobile.trader.R.string.ui_limit)) + FxAppHelper.getIcebergSuffix(true, lineVisibleVol.isChecked(), lineVisibleVol.getValue());
	}

	@Override protected int getOrderType() {
		return 81;
	}

	@Override public int getTypeID() {
		return TYPE_ID;
	}

	private class OrderConfirm extends OnDoubleClickTrading implements Serializable {
		/**
		 * The connection is read once, when the handler is built in onCreateEx, and reused on
		 * every click.
		 */
		final ConnectionObject co = getConnection();
		FragNewOrderLimit parent;

		OrderConfirm(FragNewOrderLimit parent) {
			this.parent = parent;
		}

		@Override public void click(View v) {
			if (co != null) {
				AnalyticsKt.logAnalyticsSelect("advanced_new_order_limit_submit");
				if (co.isReadOnlyAcc()) {
					co.showInvestorStateToast();
				} else if (co.isTradeEnabled(getActivity())) {
					// The private click overload is the action the session alert runs once its
					// check passes.
					AdditionalTradingSessionAlert.Companion.checkOrDo(getFData().getCurrentSymbol(), this::click, null, co, getFragMgr(), isAdded());
				}
			}
		}

		private void click() {
			if (co.isTradeEnabled(getActivity())) {
				GlobalPreferenceManager.INSTANCE.confirmOperationAfterLogin(getFragMgr(), () -> {
					// A confirmation dialog is shown when the preference asks for one or when the
					// stop-loss or take-profit has a warning; otherwise the order is sent at once.
					if (GlobalPreferenceManager.INSTANCE.isShouldConfirm() || hasWarnStopLoss() || hasWarnTakeProfit()) {
						dlg = ConfirmationDialog.Companion.newInstance(parent, parent, getFData().getCurrentSymbol().getTitle(), getOrderType(true, false), false, new ConfirmProcessor());
						checkPendingOrder(dlg);
					} else newOrderLimit();
					return null;
				});
			}
		}
	}

	/**
	 * The dialog calls onConfirm to send the order, and dismissAfterClick returning true closes it
	 * after that click.
	 */
	private class ConfirmProcessor implements ConfirmationDialog.IFConfirmProcessor {
		private static final long serialVersionUID = -2882682827102796353L;

		@Override public void onConfirm(View v) {
			newOrderLimit();
		}

		@Override public boolean dismissAfterClick() {
			return true;
		}
	}
}
