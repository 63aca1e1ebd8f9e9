/*
 * Binds the views of the rv_item_mini_split layout, whose root is a CardView, to typed final
 * fields so callers reach them without their own id lookups. Both inflate overloads build the view
 * tree and hand it to bind, which finds the twelve child views by id in a fixed order and calls
 * the private constructor only when all were found. The first absent child stops bind and becomes
 * a NullPointerException naming that id's resource. Every field is final, so a binding keeps the
 * same view objects for as long as it lives.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;

public final class RvItemMiniSplitBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same view passed to bind, cast to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout containerFactorFrom;

  @NonNull
  public final ConstraintLayout containerFactorTo;

  @NonNull
  public final ConstraintLayout containerRatio;

  @NonNull
  public final AdjustableTextView factorFromValue;

  @NonNull
  public final AdjustableTextView factorToValue;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView ivRationInfo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final AdjustableTextView ratioValue;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvRatioTitle;

  /**
   * Private so that instances come only from bind, which passes a view for every argument only
   * after each lookup succeeded.
   */
  private RvItemMiniSplitBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout containerFactorFrom, @NonNull ConstraintLayout containerFactorTo,
      @NonNull ConstraintLayout containerRatio, @NonNull AdjustableTextView factorFromValue,
      @NonNull AdjustableTextView factorToValue, @NonNull TextView fullName,
      @NonNull ImageView ivRationInfo, @NonNull ImageView logo, @NonNull TextView name,
      @NonNull AdjustableTextView ratioValue, @NonNull RecyclerView recycler,
      @NonNull TextView tvRatioTitle) {
    this.rootView = rootView;
    this.containerFactorFrom = containerFactorFrom;
    this.containerFactorTo = containerFactorTo;
    this.containerRatio = containerRatio;
    this.factorFromValue = factorFromValue;
    this.factorToValue = factorToValue;
    this.fullName = fullName;
    this.ivRationInfo = ivRationInfo;
    this.logo = logo;
    this.name = name;
    this.ratioValue = ratioValue;
    this.recycler = recycler;
    this.tvRatioTitle = tvRatioTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no container to resolve
   * against; the caller sizes or attaches the root later.
   */
  @NonNull
  public static RvItemMiniSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMiniSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params from that
    // parent while the add is left to the step below; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.rv_item_mini_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static RvItemMiniSplitBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // Each found view stays local to this block, and a break leaves id holding the last id tried.
    // For example, if containerFactorFrom is found but containerFactorTo is not, the break leaves
    // R.id.containerFactorTo in id and the message names it.
    missingId: {
      id = R.id.containerFactorFrom;
      ConstraintLayout containerFactorFrom = ViewBindings.findChildViewById(rootView, id);
      if (containerFactorFrom == null) {
        break missingId;
      }

      id = R.id.containerFactorTo;
      ConstraintLayout containerFactorTo = ViewBindings.findChildViewById(rootView, id);
      if (containerFactorTo == null) {
        break missingId;
      }

      id = R.id.containerRatio;
      ConstraintLayout containerRatio = ViewBindings.findChildViewById(rootView, id);
      if (containerRatio == null) {
        break missingId;
      }

      id = R.id.factorFromValue;
      AdjustableTextView factorFromValue = ViewBindings.findChildViewById(rootView, id);
      if (factorFromValue == null) {
        break missingId;
      }

      id = R.id.factorToValue;
      AdjustableTextView factorToValue = ViewBindings.findChildViewById(rootView, id);
      if (factorToValue == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.iv_ration_info;
      ImageView ivRationInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivRationInfo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ratioValue;
      AdjustableTextView ratioValue = ViewBindings.findChildViewById(rootView, id);
      if (ratioValue == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_ratio_title;
      TextView tvRatioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioTitle == null) {
        break missingId;
      }

      // The CardView cast comes after all twelve lookups, so a root of another type fails with
      // ClassCastException only once every child was found.
      return new RvItemMiniSplitBinding((CardView) rootView, containerFactorFrom,
          containerFactorTo, containerRatio, factorFromValue, factorToValue, fullName, ivRationInfo,
          logo, name, ratioValue, recycler, tvRatioTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; this
    // line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
