/*
 * Binds the f_quick_exchange layout to typed references for its buttons, labels, icons, a
 * NumericLineView, an AssetSpinner and a RecyclerView of alerts under a ConstraintLayout root.
 * Most views are required: bind checks them in declaration order and throws NullPointerException
 * naming the first one missing. Five views (the barrier, the horizontal guideline and the three
 * description LinearLayouts) are optional. They are looked up without a check, so their fields may
 * be null. The inflate overloads inflate the layout and then call bind, so every path to an
 * instance passes through the same checks.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AssetSpinner;
import quamelio.terminal.common.ui.NumericLineView;

public final class FQuickExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton bntQuickExchange;

  @NonNull
  public final ConstraintLayout constExchangeOffer;

  @NonNull
  public final NumericLineView cvNumLineExchangePartiallyValue;

  @NonNull
  public final AssetSpinner cvSpinnerToCurrency;

  /**
   * May be null, like barrier; bind does not reject a layout that lacks it.
   */
  @Nullable
  public final Guideline guidelineH;

  @NonNull
  public final ImageView ivCartIcon;

  @NonNull
  public final ImageView ivCurrencyIcon;

  /**
   * This field and the two LinearLayout fields after it are nullable. Code that reads them must
   * handle null, since bind stores whatever the lookup returns.
   */
  @Nullable
  public final LinearLayout llExchangeDescription;

  @Nullable
  public final LinearLayout llRateDescription;

  @Nullable
  public final LinearLayout llToDescription;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final TextView tvAvailableValue;

  @NonNull
  public final TextView tvCurrencyName;

  @NonNull
  public final TextView tvExchangeLabel;

  @NonNull
  public final TextView tvExchangeValue;

  @NonNull
  public final TextView tvRateLabel;

  @NonNull
  public final TextView tvRateValue;

  @NonNull
  public final TextView tvToCurrencyLabel;

  @NonNull
  public final TextView tvToLabel;

  @NonNull
  public final TextView tvToValue;

  private FQuickExchangeBinding(@NonNull ConstraintLayout rootView, @Nullable Barrier barrier,
      @NonNull AppCompatButton bntQuickExchange, @NonNull ConstraintLayout constExchangeOffer,
      @NonNull NumericLineView cvNumLineExchangePartiallyValue,
      @NonNull AssetSpinner cvSpinnerToCurrency, @Nullable Guideline guidelineH,
      @NonNull ImageView ivCartIcon, @NonNull ImageView ivCurrencyIcon,
      @Nullable LinearLayout llExchangeDescription, @Nullable LinearLayout llRateDescription,
      @Nullable LinearLayout llToDescription, @NonNull RecyclerView rvAlerts,
      @NonNull TextView tvAvailableValue, @NonNull TextView tvCurrencyName,
      @NonNull TextView tvExchangeLabel, @NonNull TextView tvExchangeValue,
      @NonNull TextView tvRateLabel, @NonNull TextView tvRateValue,
      @NonNull TextView tvToCurrencyLabel, @NonNull TextView tvToLabel,
      @NonNull TextView tvToValue) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bntQuickExchange = bntQuickExchange;
    this.constExchangeOffer = constExchangeOffer;
    this.cvNumLineExchangePartiallyValue = cvNumLineExchangePartiallyValue;
    this.cvSpinnerToCurrency = cvSpinnerToCurrency;
    this.guidelineH = guidelineH;
    this.ivCartIcon = ivCartIcon;
    this.ivCurrencyIcon = ivCurrencyIcon;
    this.llExchangeDescription = llExchangeDescription;
    this.llRateDescription = llRateDescription;
    this.llToDescription = llToDescription;
    this.rvAlerts = rvAlerts;
    this.tvAvailableValue = tvAvailableValue;
    this.tvCurrencyName = tvCurrencyName;
    this.tvExchangeLabel = tvExchangeLabel;
    this.tvExchangeValue = tvExchangeValue;
    this.tvRateLabel = tvRateLabel;
    this.tvRateValue = tvRateValue;
    this.tvToCurrencyLabel = tvToCurrencyLabel;
    this.tvToLabel = tvToLabel;
    this.tvToValue = tvToValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FQuickExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FQuickExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater derive layout params from parent
    // while still returning the inflated view rather than parent. Attaching follows separately.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.f_quick_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FQuickExchangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; optional views may be null.
    int id;
    // A break jumps to the code after this block, which reports id. Only required lookups assign
    // id, so after a break it holds the required view that was missing.
    missingId: {
      // Optional lookup: the id is passed directly and the result is not checked, so a missing
      // barrier leaves the local null and binding carries on.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);

      // id is assigned before the lookup so that, if the button is absent, the error message names
      // bntQuickExchange.
      id = R.id.bntQuickExchange;
      AppCompatButton bntQuickExchange = ViewBindings.findChildViewById(rootView, id);
      if (bntQuickExchange == null) {
        break missingId;
      }

      id = R.id.constExchangeOffer;
      ConstraintLayout constExchangeOffer = ViewBindings.findChildViewById(rootView, id);
      if (constExchangeOffer == null) {
        break missingId;
      }

      id = R.id.cvNumLineExchangePartiallyValue;
      NumericLineView cvNumLineExchangePartiallyValue = ViewBindings.findChildViewById(rootView, id);
      if (cvNumLineExchangePartiallyValue == null) {
        break missingId;
      }

      id = R.id.cvSpinnerToCurrency;
      AssetSpinner cvSpinnerToCurrency = ViewBindings.findChildViewById(rootView, id);
      if (cvSpinnerToCurrency == null) {
        break missingId;
      }

      // Optional like barrier. Skipping the id assignment also keeps id from naming a view whose
      // absence is allowed.
      Guideline guidelineH = ViewBindings.findChildViewById(rootView, R.id.guidelineH);

      id = R.id.ivCartIcon;
      ImageView ivCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCartIcon == null) {
        break missingId;
      }

      id = R.id.ivCurrencyIcon;
      ImageView ivCurrencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyIcon == null) {
        break missingId;
      }

      // The three description containers are optional and may each be null independently. The
      // remaining required views are still checked after them.
      LinearLayout llExchangeDescription = ViewBindings.findChildViewById(rootView,
          R.id.llExchangeDescription);

      LinearLayout llRateDescription = ViewBindings.findChildViewById(rootView,
          R.id.llRateDescription);

      LinearLayout llToDescription = ViewBindings.findChildViewById(rootView,
          R.id.llToDescription);

      // For example, if rv_alerts is missing, every earlier required check has passed. id becomes
      // R.id.rv_alerts, the break fires, and the views after it are never looked up, so only this
      // first gap is reported.
      id = R.id.rv_alerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.tvAvailableValue;
      TextView tvAvailableValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableValue == null) {
        break missingId;
      }

      id = R.id.tvCurrencyName;
      TextView tvCurrencyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyName == null) {
        break missingId;
      }

      id = R.id.tvExchangeLabel;
      TextView tvExchangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeLabel == null) {
        break missingId;
      }

      id = R.id.tvExchangeValue;
      TextView tvExchangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeValue == null) {
        break missingId;
      }

      id = R.id.tvRateLabel;
      TextView tvRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRateLabel == null) {
        break missingId;
      }

      id = R.id.tvRateValue;
      TextView tvRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRateValue == null) {
        break missingId;
      }

      id = R.id.tvToCurrencyLabel;
      TextView tvToCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvToCurrencyLabel == null) {
        break missingId;
      }

      id = R.id.tvToLabel;
      TextView tvToLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvToLabel == null) {
        break missingId;
      }

      id = R.id.tvToValue;
      TextView tvToValue = ViewBindings.findChildViewById(rootView, id);
      if (tvToValue == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast requires the layout root to be
      // a ConstraintLayout, otherwise ClassCastException is thrown.
      return new FQuickExchangeBinding((ConstraintLayout) rootView, barrier, bntQuickExchange,
          constExchangeOffer, cvNumLineExchangePartiallyValue, cvSpinnerToCurrency, guidelineH,
          ivCartIcon, ivCurrencyIcon, llExchangeDescription, llRateDescription, llToDescription,
          rvAlerts, tvAvailableValue, tvCurrencyName, tvExchangeLabel, tvExchangeValue,
          tvRateLabel, tvRateValue, tvToCurrencyLabel, tvToLabel, tvToValue);
    }
    // Converts id into its full resource name (package, type and entry, such as one ending in
    // id/tvToValue) so the message identifies the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
