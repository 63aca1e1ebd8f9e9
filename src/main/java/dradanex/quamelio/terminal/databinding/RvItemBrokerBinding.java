/*
 * Gives typed access to rv_item_broker's two MaterialCardViews, its logo image and its two texts.
 * Its MaterialCardView root is not among the fields. inflate passes the new tree to bind, which
 * checks the five children by id in a fixed order and throws a NullPointerException for the first
 * one missing. When all exist, the private constructor stores them, and the references are never
 * reassigned.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of rv_item_broker: the broker logo in its two cards, the name and the
 * description.
 */
public final class RvItemBrokerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardLogo;

  @NonNull
  public final MaterialCardView cardLogoHolder;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after each view has passed its null check; cardLogo and cardLogoHolder
   * come from separate lookups.
   */
  private RvItemBrokerBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardLogo, @NonNull MaterialCardView cardLogoHolder,
      @NonNull ImageView ivLogo, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardLogo = cardLogo;
    this.cardLogoHolder = cardLogoHolder;
    this.ivLogo = ivLogo;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemBrokerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are not applied and the card is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the card, which bind casts; attaching
    // is done afterwards.
    View root = inflater.inflate(R.layout.rv_item_broker, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBrokerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Stops at the first missing view: if cardLogo is absent, the remaining four ids are never
      // checked and only cardLogo is reported.
      id = R.id.cardLogo;
      MaterialCardView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      id = R.id.cardLogoHolder;
      MaterialCardView cardLogoHolder = ViewBindings.findChildViewById(rootView, id);
      if (cardLogoHolder == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other view type throws ClassCastException at this
      // cast.
      return new RvItemBrokerBinding((MaterialCardView) rootView, cardLogo, cardLogoHolder, ivLogo,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
