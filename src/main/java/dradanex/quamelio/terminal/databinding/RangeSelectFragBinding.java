/*
 * Gives typed access to the views of the range_select_frag layout, whose root must be a
 * LinearLayout. Either inflate overload creates the view tree and passes its root to bind. bind
 * looks up each child by id, stops at the first required view that is absent, and reports that
 * view by its resource name. When all required views are found, bind hands them to the private
 * constructor. The instance holds only final references to one inflated tree, and getRoot returns
 * that tree's root so it can be placed on screen.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class RangeSelectFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TintableImageView buttonDateFrom;

  @NonNull
  public final TintableImageView buttonDateTo;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final CheckBox checkboxLoad;

  @NonNull
  public final CheckBox checkboxSkipCanceled;

  @NonNull
  public final TextView errorMessage;

  /**
   * Null when the inflated layout has no view with the guideline id, so callers must check before
   * using it.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * Null when the layout lacks layout_additional_params, because bind passes the lookup result
   * through unchecked.
   */
  @Nullable
  public final LinearLayout layoutAdditionalParams;

  @NonNull
  public final CheckBox range3month;

  @NonNull
  public final CheckBox rangeAll;

  @NonNull
  public final CheckBox rangeCustom;

  @NonNull
  public final CheckBox rangeDay;

  @NonNull
  public final CheckBox rangeMonth;

  @NonNull
  public final CheckBox rangeWeek;

  @NonNull
  public final TextView textDateFrom;

  @NonNull
  public final TextView textDateTo;

  @NonNull
  public final TextView tvRangeFrom;

  @NonNull
  public final TextView tvRangeTo;

  /**
   * Private, so an instance can come only from bind, and only after every required view has been
   * found.
   */
  private RangeSelectFragBinding(@NonNull LinearLayout rootView,
      @NonNull TintableImageView buttonDateFrom, @NonNull TintableImageView buttonDateTo,
      @NonNull AppCompatButton buttonSave, @NonNull CheckBox checkboxLoad,
      @NonNull CheckBox checkboxSkipCanceled, @NonNull TextView errorMessage,
      @Nullable Guideline guideline, @Nullable LinearLayout layoutAdditionalParams,
      @NonNull CheckBox range3month, @NonNull CheckBox rangeAll, @NonNull CheckBox rangeCustom,
      @NonNull CheckBox rangeDay, @NonNull CheckBox rangeMonth, @NonNull CheckBox rangeWeek,
      @NonNull TextView textDateFrom, @NonNull TextView textDateTo, @NonNull TextView tvRangeFrom,
      @NonNull TextView tvRangeTo) {
    this.rootView = rootView;
    this.buttonDateFrom = buttonDateFrom;
    this.buttonDateTo = buttonDateTo;
    this.buttonSave = buttonSave;
    this.checkboxLoad = checkboxLoad;
    this.checkboxSkipCanceled = checkboxSkipCanceled;
    this.errorMessage = errorMessage;
    this.guideline = guideline;
    this.layoutAdditionalParams = layoutAdditionalParams;
    this.range3month = range3month;
    this.rangeAll = rangeAll;
    this.rangeCustom = rangeCustom;
    this.rangeDay = rangeDay;
    this.rangeMonth = rangeMonth;
    this.rangeWeek = rangeWeek;
    this.textDateFrom = textDateFrom;
    this.textDateTo = textDateTo;
    this.tvRangeFrom = tvRangeFrom;
    this.tvRangeTo = tvRangeTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout params from a container; this is
   * the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static RangeSelectFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout's own root rather than the
   * parent; attachment is done afterwards by addView. A true attachToParent therefore needs a
   * non-null parent. Passing the parent still lets the inflater build layout params for the root.
   */
  @NonNull
  public static RangeSelectFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.range_select_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup first stores its id in id, so when a lookup returns null the break leaves
   * id naming exactly that view. For example, if checkbox_load is absent, the search stops there
   * and the message names checkbox_load, even if later views are also missing.
   */
  @NonNull
  public static RangeSelectFragBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends either in the return at its end or in a break, and falling out of it
    // always means a required view was not found.
    missingId: {
      id = R.id.buttonDateFrom;
      TintableImageView buttonDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (buttonDateFrom == null) {
        break missingId;
      }

      id = R.id.buttonDateTo;
      TintableImageView buttonDateTo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDateTo == null) {
        break missingId;
      }

      id = R.id.button_save;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkbox_load;
      CheckBox checkboxLoad = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLoad == null) {
        break missingId;
      }

      id = R.id.checkbox_skip_canceled;
      CheckBox checkboxSkipCanceled = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSkipCanceled == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // Like the guideline lookup, this one skips both the id assignment and the null check, so an
      // absent view reaches the constructor as null instead of stopping the bind.
      LinearLayout layoutAdditionalParams = ViewBindings.findChildViewById(rootView,
          R.id.layout_additional_params);

      id = R.id.range_3month;
      CheckBox range3month = ViewBindings.findChildViewById(rootView, id);
      if (range3month == null) {
        break missingId;
      }

      id = R.id.range_all;
      CheckBox rangeAll = ViewBindings.findChildViewById(rootView, id);
      if (rangeAll == null) {
        break missingId;
      }

      id = R.id.range_custom;
      CheckBox rangeCustom = ViewBindings.findChildViewById(rootView, id);
      if (rangeCustom == null) {
        break missingId;
      }

      id = R.id.range_day;
      CheckBox rangeDay = ViewBindings.findChildViewById(rootView, id);
      if (rangeDay == null) {
        break missingId;
      }

      id = R.id.range_month;
      CheckBox rangeMonth = ViewBindings.findChildViewById(rootView, id);
      if (rangeMonth == null) {
        break missingId;
      }

      id = R.id.range_week;
      CheckBox rangeWeek = ViewBindings.findChildViewById(rootView, id);
      if (rangeWeek == null) {
        break missingId;
      }

      id = R.id.textDateFrom;
      TextView textDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (textDateFrom == null) {
        break missingId;
      }

      id = R.id.textDateTo;
      TextView textDateTo = ViewBindings.findChildViewById(rootView, id);
      if (textDateTo == null) {
        break missingId;
      }

      id = R.id.tv_range_from;
      TextView tvRangeFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeFrom == null) {
        break missingId;
      }

      id = R.id.tv_range_to;
      TextView tvRangeTo = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeTo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new RangeSelectFragBinding((LinearLayout) rootView, buttonDateFrom, buttonDateTo,
          buttonSave, checkboxLoad, checkboxSkipCanceled, errorMessage, guideline,
          layoutAdditionalParams, range3month, rangeAll, rangeCustom, rangeDay, rangeMonth,
          rangeWeek, textDateFrom, textDateTo, tvRangeFrom, tvRangeTo);
    }
    // Turns the numeric id into its package:type/name form, so the message names the view the
    // layout lacks rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it reaches callers of inflate and bind without any declared
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
