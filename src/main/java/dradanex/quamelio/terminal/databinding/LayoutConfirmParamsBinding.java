/*
 * Binds the layout_confirm_params layout, which pairs a title text with a value text for each of
 * ten order parameters and adds two currency logo images. The ten parameters are comment,
 * expiration, open-at, side, type, price, slippage, symbol, visible volume and volume. bind
 * resolves all twenty-two views in a fixed sequence: the logos first, then every title, then every
 * value. Only a full set reaches the constructor. A missing view stops the sequence at once and
 * surfaces as an exception naming that view, so the lookup order decides which name a broken
 * layout reports.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class LayoutConfirmParamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView currencyLogoFirst;

  @NonNull
  public final ImageView currencyLogoSecond;

  @NonNull
  public final TextView titleComment;

  @NonNull
  public final TextView titleExpiration;

  @NonNull
  public final TextView titleOpenAt;

  @NonNull
  public final TextView titleOrderSide;

  @NonNull
  public final TextView titleOrderType;

  @NonNull
  public final TextView titlePrice;

  @NonNull
  public final TextView titleSlippage;

  @NonNull
  public final TextView titleSymbol;

  @NonNull
  public final TextView titleVisibleVolume;

  @NonNull
  public final TextView titleVolume;

  @NonNull
  public final TextView valueComment;

  @NonNull
  public final TextView valueExpiration;

  @NonNull
  public final TextView valueOpenAt;

  @NonNull
  public final TextView valueOrderSide;

  @NonNull
  public final TextView valueOrderType;

  @NonNull
  public final TextView valuePrice;

  @NonNull
  public final TextView valueSlippage;

  @NonNull
  public final TextView valueSymbol;

  @NonNull
  public final TextView valueVisibleVolume;

  @NonNull
  public final TextView valueVolume;

  /**
   * Takes twenty-two views, twenty of them TextViews in adjacent positions, so the compiler cannot
   * catch a swapped pair. The final call in bind must list them in exactly this order.
   */
  private LayoutConfirmParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView currencyLogoFirst, @NonNull ImageView currencyLogoSecond,
      @NonNull TextView titleComment, @NonNull TextView titleExpiration,
      @NonNull TextView titleOpenAt, @NonNull TextView titleOrderSide,
      @NonNull TextView titleOrderType, @NonNull TextView titlePrice,
      @NonNull TextView titleSlippage, @NonNull TextView titleSymbol,
      @NonNull TextView titleVisibleVolume, @NonNull TextView titleVolume,
      @NonNull TextView valueComment, @NonNull TextView valueExpiration,
      @NonNull TextView valueOpenAt, @NonNull TextView valueOrderSide,
      @NonNull TextView valueOrderType, @NonNull TextView valuePrice,
      @NonNull TextView valueSlippage, @NonNull TextView valueSymbol,
      @NonNull TextView valueVisibleVolume, @NonNull TextView valueVolume) {
    // Each argument is only stored; no view is configured here, so texts and images stay as the
    // XML defines them until a caller sets them.
    this.rootView = rootView;
    this.currencyLogoFirst = currencyLogoFirst;
    this.currencyLogoSecond = currencyLogoSecond;
    this.titleComment = titleComment;
    this.titleExpiration = titleExpiration;
    this.titleOpenAt = titleOpenAt;
    this.titleOrderSide = titleOrderSide;
    this.titleOrderType = titleOrderType;
    this.titlePrice = titlePrice;
    this.titleSlippage = titleSlippage;
    this.titleSymbol = titleSymbol;
    this.titleVisibleVolume = titleVisibleVolume;
    this.titleVolume = titleVolume;
    this.valueComment = valueComment;
    this.valueExpiration = valueExpiration;
    this.valueOpenAt = valueOpenAt;
    this.valueOrderSide = valueOrderSide;
    this.valueOrderType = valueOrderType;
    this.valuePrice = valuePrice;
    this.valueSlippage = valueSlippage;
    this.valueSymbol = valueSymbol;
    this.valueVisibleVolume = valueVisibleVolume;
    this.valueVolume = valueVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the layout_width and layout_height set on
    // the root element are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; addView is called on it
    // when attachToParent is true, which therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_confirm_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmParamsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Example: with both logos present but no title_comment view, id is R.id.title_comment when
    // the break runs. The message then names title_comment, and the nineteen later lookups never
    // happen.
    missingId: {
      // IDs in this block mix forms such as currencyLogo_first and title_comment. Each lookup must
      // use the ID exactly as declared in the layout XML.
      id = R.id.currencyLogo_first;
      ImageView currencyLogoFirst = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoFirst == null) {
        break missingId;
      }

      id = R.id.currencyLogo_second;
      ImageView currencyLogoSecond = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoSecond == null) {
        break missingId;
      }

      id = R.id.title_comment;
      TextView titleComment = ViewBindings.findChildViewById(rootView, id);
      if (titleComment == null) {
        break missingId;
      }

      id = R.id.title_expiration;
      TextView titleExpiration = ViewBindings.findChildViewById(rootView, id);
      if (titleExpiration == null) {
        break missingId;
      }

      id = R.id.title_open_at;
      TextView titleOpenAt = ViewBindings.findChildViewById(rootView, id);
      if (titleOpenAt == null) {
        break missingId;
      }

      id = R.id.title_order_side;
      TextView titleOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderSide == null) {
        break missingId;
      }

      id = R.id.title_order_type;
      TextView titleOrderType = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderType == null) {
        break missingId;
      }

      id = R.id.title_price;
      TextView titlePrice = ViewBindings.findChildViewById(rootView, id);
      if (titlePrice == null) {
        break missingId;
      }

      id = R.id.title_slippage;
      TextView titleSlippage = ViewBindings.findChildViewById(rootView, id);
      if (titleSlippage == null) {
        break missingId;
      }

      id = R.id.title_symbol;
      TextView titleSymbol = ViewBindings.findChildViewById(rootView, id);
      if (titleSymbol == null) {
        break missingId;
      }

      id = R.id.title_visible_volume;
      TextView titleVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (titleVisibleVolume == null) {
        break missingId;
      }

      id = R.id.title_volume;
      TextView titleVolume = ViewBindings.findChildViewById(rootView, id);
      if (titleVolume == null) {
        break missingId;
      }

      // From here the lookups switch to the value views. A layout that has every title but no
      // values reports value_comment, the first of them.
      id = R.id.value_comment;
      TextView valueComment = ViewBindings.findChildViewById(rootView, id);
      if (valueComment == null) {
        break missingId;
      }

      id = R.id.value_expiration;
      TextView valueExpiration = ViewBindings.findChildViewById(rootView, id);
      if (valueExpiration == null) {
        break missingId;
      }

      id = R.id.value_open_at;
      TextView valueOpenAt = ViewBindings.findChildViewById(rootView, id);
      if (valueOpenAt == null) {
        break missingId;
      }

      id = R.id.value_order_side;
      TextView valueOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderSide == null) {
        break missingId;
      }

      id = R.id.value_order_type;
      TextView valueOrderType = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderType == null) {
        break missingId;
      }

      id = R.id.value_price;
      TextView valuePrice = ViewBindings.findChildViewById(rootView, id);
      if (valuePrice == null) {
        break missingId;
      }

      id = R.id.value_slippage;
      TextView valueSlippage = ViewBindings.findChildViewById(rootView, id);
      if (valueSlippage == null) {
        break missingId;
      }

      id = R.id.value_symbol;
      TextView valueSymbol = ViewBindings.findChildViewById(rootView, id);
      if (valueSymbol == null) {
        break missingId;
      }

      id = R.id.value_visible_volume;
      TextView valueVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (valueVisibleVolume == null) {
        break missingId;
      }

      id = R.id.value_volume;
      TextView valueVolume = ViewBindings.findChildViewById(rootView, id);
      if (valueVolume == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after all twenty-two lookups
      // succeed. A wrong root type therefore surfaces as ClassCastException, not as the
      // missing-view exception.
      return new LayoutConfirmParamsBinding((ConstraintLayout) rootView, currencyLogoFirst,
          currencyLogoSecond, titleComment, titleExpiration, titleOpenAt, titleOrderSide,
          titleOrderType, titlePrice, titleSlippage, titleSymbol, titleVisibleVolume, titleVolume,
          valueComment, valueExpiration, valueOpenAt, valueOrderSide, valueOrderType, valuePrice,
          valueSlippage, valueSymbol, valueVisibleVolume, valueVolume);
    }
    // getResourceName turns the int ID left by the break into its full resource name, which for
    // the price value ends in id/value_price.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and both inflate overloads need no throws
    // clause. They can still catch it to detect a layout lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
