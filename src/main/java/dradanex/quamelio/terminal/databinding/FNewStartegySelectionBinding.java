/*
 * Wraps the f_new_startegy_selection layout in a ViewBinding that holds its ConstraintLayout root
 * and typed, non-null references to twenty-one child views: four ConstraintLayouts, eight
 * ImageViews and nine TextViews. Either inflate overload builds the view tree and passes its root
 * to bind. A caller that already has the tree can call bind directly. bind looks the views up in a
 * fixed order and calls the private constructor only after all are found, so a built instance
 * never holds a missing view; the first id not found stops the lookups and is reported by name in
 * a NullPointerException.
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

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the tree it was
 * built from; a newly inflated tree needs a new bind call.
 */
public final class FNewStartegySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvLadder;

  @NonNull
  public final ConstraintLayout cvObd;

  @NonNull
  public final ConstraintLayout cvOco;

  @NonNull
  public final ConstraintLayout cvOta;

  @NonNull
  public final ImageView ivArrowRightLadder;

  @NonNull
  public final ImageView ivArrowRightObd;

  @NonNull
  public final ImageView ivArrowRightOco;

  @NonNull
  public final ImageView ivArrowRightOta;

  @NonNull
  public final ImageView ivLadder;

  @NonNull
  public final ImageView ivObd;

  @NonNull
  public final ImageView ivOta;

  @NonNull
  public final ImageView ivStrategyType;

  @NonNull
  public final TextView tvLadderDescription;

  @NonNull
  public final TextView tvLadderTitle;

  @NonNull
  public final TextView tvObdDescription;

  @NonNull
  public final TextView tvObdTitle;

  @NonNull
  public final TextView tvOcoDescription;

  @NonNull
  public final TextView tvOcoTitle;

  @NonNull
  public final TextView tvOtaDescription;

  @NonNull
  public final TextView tvOtaTitle;

  @NonNull
  public final TextView tvTitle;

  private FNewStartegySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvLadder, @NonNull ConstraintLayout cvObd,
      @NonNull ConstraintLayout cvOco, @NonNull ConstraintLayout cvOta,
      @NonNull ImageView ivArrowRightLadder, @NonNull ImageView ivArrowRightObd,
      @NonNull ImageView ivArrowRightOco, @NonNull ImageView ivArrowRightOta,
      @NonNull ImageView ivLadder, @NonNull ImageView ivObd, @NonNull ImageView ivOta,
      @NonNull ImageView ivStrategyType, @NonNull TextView tvLadderDescription,
      @NonNull TextView tvLadderTitle, @NonNull TextView tvObdDescription,
      @NonNull TextView tvObdTitle, @NonNull TextView tvOcoDescription,
      @NonNull TextView tvOcoTitle, @NonNull TextView tvOtaDescription,
      @NonNull TextView tvOtaTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvLadder = cvLadder;
    this.cvObd = cvObd;
    this.cvOco = cvOco;
    this.cvOta = cvOta;
    this.ivArrowRightLadder = ivArrowRightLadder;
    this.ivArrowRightObd = ivArrowRightObd;
    this.ivArrowRightOco = ivArrowRightOco;
    this.ivArrowRightOta = ivArrowRightOta;
    this.ivLadder = ivLadder;
    this.ivObd = ivObd;
    this.ivOta = ivOta;
    this.ivStrategyType = ivStrategyType;
    this.tvLadderDescription = tvLadderDescription;
    this.tvLadderTitle = tvLadderTitle;
    this.tvObdDescription = tvObdDescription;
    this.tvObdTitle = tvObdTitle;
    this.tvOcoDescription = tvOcoDescription;
    this.tvOcoTitle = tvOcoTitle;
    this.tvOtaDescription = tvOtaDescription;
    this.tvOtaTitle = tvOtaTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout rather than View so callers can use
   * it as that layout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FNewStartegySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FNewStartegySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate with true would return
    // parent instead of the layout root, which bind needs. Passing parent still lets the inflater
    // create the root's layout params from it.
    View root = inflater.inflate(R.layout.f_new_startegy_selection, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all twenty-one ids, whether it came from inflate or
   * elsewhere, but the root itself must be a ConstraintLayout, as the constructor call below casts
   * it.
   */
  @NonNull
  public static FNewStartegySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Only the
    // first failure in this order is reported: if cv_obd and tv_title are both absent, the message
    // names cv_obd and tv_title is never looked up.
    missingId: {
      id = R.id.cv_ladder;
      // findChildViewById is generic, so this assignment casts implicitly; a view with this id but
      // of another class throws ClassCastException here instead of the missing-view error.
      ConstraintLayout cvLadder = ViewBindings.findChildViewById(rootView, id);
      if (cvLadder == null) {
        break missingId;
      }

      id = R.id.cv_obd;
      ConstraintLayout cvObd = ViewBindings.findChildViewById(rootView, id);
      if (cvObd == null) {
        break missingId;
      }

      id = R.id.cv_oco;
      ConstraintLayout cvOco = ViewBindings.findChildViewById(rootView, id);
      if (cvOco == null) {
        break missingId;
      }

      id = R.id.cv_ota;
      ConstraintLayout cvOta = ViewBindings.findChildViewById(rootView, id);
      if (cvOta == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right_ladder;
      ImageView ivArrowRightLadder = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRightLadder == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right_obd;
      ImageView ivArrowRightObd = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRightObd == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right_oco;
      ImageView ivArrowRightOco = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRightOco == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right_ota;
      ImageView ivArrowRightOta = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRightOta == null) {
        break missingId;
      }

      id = R.id.iv_ladder;
      ImageView ivLadder = ViewBindings.findChildViewById(rootView, id);
      if (ivLadder == null) {
        break missingId;
      }

      id = R.id.iv_obd;
      ImageView ivObd = ViewBindings.findChildViewById(rootView, id);
      if (ivObd == null) {
        break missingId;
      }

      id = R.id.iv_ota;
      ImageView ivOta = ViewBindings.findChildViewById(rootView, id);
      if (ivOta == null) {
        break missingId;
      }

      id = R.id.iv_strategy_type;
      ImageView ivStrategyType = ViewBindings.findChildViewById(rootView, id);
      if (ivStrategyType == null) {
        break missingId;
      }

      id = R.id.tv_ladder_description;
      TextView tvLadderDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLadderDescription == null) {
        break missingId;
      }

      id = R.id.tv_ladder_title;
      TextView tvLadderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLadderTitle == null) {
        break missingId;
      }

      id = R.id.tv_obd_description;
      TextView tvObdDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvObdDescription == null) {
        break missingId;
      }

      id = R.id.tv_obd_title;
      TextView tvObdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvObdTitle == null) {
        break missingId;
      }

      id = R.id.tv_oco_description;
      TextView tvOcoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOcoDescription == null) {
        break missingId;
      }

      id = R.id.tv_oco_title;
      TextView tvOcoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOcoTitle == null) {
        break missingId;
      }

      id = R.id.tv_ota_description;
      TextView tvOtaDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaDescription == null) {
        break missingId;
      }

      id = R.id.tv_ota_title;
      TextView tvOtaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the root cast runs last, so a
      // missing child is reported before a wrong root type.
      return new FNewStartegySelectionBinding((ConstraintLayout) rootView, cvLadder, cvObd, cvOco,
          cvOta, ivArrowRightLadder, ivArrowRightObd, ivArrowRightOco, ivArrowRightOta, ivLadder,
          ivObd, ivOta, ivStrategyType, tvLadderDescription, tvLadderTitle, tvObdDescription,
          tvObdTitle, tvOcoDescription, tvOcoTitle, tvOtaDescription, tvOtaTitle, tvTitle);
    }
    // Turns the numeric id into its full resource name for the message, so a missing tv_title
    // shows up by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's non-null result; code that may bind an incomplete tree has to catch
    // this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
