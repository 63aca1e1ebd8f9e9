/*
 * Holds typed references to the views of the date_time_frag_large layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree from that layout and pass its root to
 * bind, which looks up each child by ID in a fixed order and then calls the private constructor.
 * Every lookup here is required, so no field can be null: the first absent view stops bind with an
 * exception naming its resource ID. Fields are final and set once, so the binding does not change
 * after bind returns.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.WheelSpinner;

/**
 * Unlike DateTimeFragBinding, weeksDays is typed ConstraintLayout here and no field is optional,
 * so code shared between the two bindings must not assume the same field types.
 */
public final class DateTimeFragLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageButton buttonLeft;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final ImageButton buttonRight;

  @NonNull
  public final GridView calendar;

  @NonNull
  public final LinearLayout calendarLayout;

  @NonNull
  public final RelativeLayout date;

  @NonNull
  public final LinearLayout dateSelector;

  @NonNull
  public final LinearLayout dateTimeSelector;

  @NonNull
  public final TextView day0;

  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  /**
   * A required container separate from tvErrorText; bind fails if the layout lacks ll_error.
   */
  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView month;

  @NonNull
  public final RelativeLayout monthSelector;

  /**
   * Set to the root view itself rather than found by ID, so it refers to the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final TextView selectedTime;

  /**
   * spinnerHours, spinnerMinutes and spinnerSec are separate WheelSpinner fields, and each one is
   * required.
   */
  @NonNull
  public final WheelSpinner spinnerHours;

  @NonNull
  public final WheelSpinner spinnerMinutes;

  @NonNull
  public final WheelSpinner spinnerSec;

  @NonNull
  public final LinearLayout switchDateTime;

  @NonNull
  public final LinearLayout timeSelector;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final ConstraintLayout weeksDays;

  /**
   * Stores the references without checking them; bind, its only caller, has already confirmed that
   * each one is non-null.
   */
  private DateTimeFragLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull LinearLayout buttonContainer,
      @NonNull ImageButton buttonLeft, @NonNull AppCompatButton buttonOk,
      @NonNull ImageButton buttonRight, @NonNull GridView calendar,
      @NonNull LinearLayout calendarLayout, @NonNull RelativeLayout date,
      @NonNull LinearLayout dateSelector, @NonNull LinearLayout dateTimeSelector,
      @NonNull TextView day0, @NonNull TextView day1, @NonNull TextView day2, @NonNull TextView day3,
      @NonNull TextView day4, @NonNull TextView day5, @NonNull TextView day6,
      @NonNull LinearLayout llError, @NonNull TextView month,
      @NonNull RelativeLayout monthSelector, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView selectedDate, @NonNull TextView selectedTime,
      @NonNull WheelSpinner spinnerHours, @NonNull WheelSpinner spinnerMinutes,
      @NonNull WheelSpinner spinnerSec, @NonNull LinearLayout switchDateTime,
      @NonNull LinearLayout timeSelector, @NonNull TextView tvErrorText,
      @NonNull ConstraintLayout weeksDays) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonContainer = buttonContainer;
    this.buttonLeft = buttonLeft;
    this.buttonOk = buttonOk;
    this.buttonRight = buttonRight;
    this.calendar = calendar;
    this.calendarLayout = calendarLayout;
    this.date = date;
    this.dateSelector = dateSelector;
    this.dateTimeSelector = dateTimeSelector;
    this.day0 = day0;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.llError = llError;
    this.month = month;
    this.monthSelector = monthSelector;
    this.rootLayout = rootLayout;
    this.selectedDate = selectedDate;
    this.selectedTime = selectedTime;
    this.spinnerHours = spinnerHours;
    this.spinnerMinutes = spinnerMinutes;
    this.spinnerSec = spinnerSec;
    this.switchDateTime = switchDateTime;
    this.timeSelector = timeSelector;
    this.tvErrorText = tvErrorText;
    this.weeksDays = weeksDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimeFragLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's layout_ attributes have no parent to generate params
    // from, and the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimeFragLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here is needed because inflate with attach set to true returns the parent, not
    // the inflated root that bind expects; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.date_time_frag_large, parent, false);
    if (attachToParent) {
      // Attaches the root by hand; a null parent with attachToParent set to true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimeFragLargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block with id naming the missing view. When every
    // view is present, the method returns from inside the block, so the lines after it run only
    // when a view is missing.
    missingId: {
      id = R.id.button_cancel;
      // The generic result of findChildViewById is cast to the declared type, so a view with a
      // matching ID but a different class throws ClassCastException here rather than reaching the
      // missing-ID message; the root itself is never matched.
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_left;
      ImageButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_ok;
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_right;
      ImageButton buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.calendar;
      GridView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.date;
      RelativeLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_selector;
      LinearLayout dateSelector = ViewBindings.findChildViewById(rootView, id);
      if (dateSelector == null) {
        break missingId;
      }

      id = R.id.date_time_selector;
      LinearLayout dateTimeSelector = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeSelector == null) {
        break missingId;
      }

      id = R.id.day0;
      TextView day0 = ViewBindings.findChildViewById(rootView, id);
      if (day0 == null) {
        break missingId;
      }

      id = R.id.day1;
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day4;
      TextView day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day5;
      TextView day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day6;
      TextView day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.month_selector;
      RelativeLayout monthSelector = ViewBindings.findChildViewById(rootView, id);
      if (monthSelector == null) {
        break missingId;
      }

      // Cast without a lookup; a root that is not a ConstraintLayout throws ClassCastException,
      // but only once the earlier lookups have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.selected_date;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.selected_time;
      TextView selectedTime = ViewBindings.findChildViewById(rootView, id);
      if (selectedTime == null) {
        break missingId;
      }

      id = R.id.spinner_hours;
      WheelSpinner spinnerHours = ViewBindings.findChildViewById(rootView, id);
      if (spinnerHours == null) {
        break missingId;
      }

      id = R.id.spinner_minutes;
      WheelSpinner spinnerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMinutes == null) {
        break missingId;
      }

      id = R.id.spinner_sec;
      WheelSpinner spinnerSec = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSec == null) {
        break missingId;
      }

      id = R.id.switchDateTime;
      LinearLayout switchDateTime = ViewBindings.findChildViewById(rootView, id);
      if (switchDateTime == null) {
        break missingId;
      }

      id = R.id.time_selector;
      LinearLayout timeSelector = ViewBindings.findChildViewById(rootView, id);
      if (timeSelector == null) {
        break missingId;
      }

      id = R.id.tvErrorText;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.weeks_days;
      // Typed ConstraintLayout; the widget with this ID in date_time_frag_large must be of that
      // class, or the assignment fails with ClassCastException.
      ConstraintLayout weeksDays = ViewBindings.findChildViewById(rootView, id);
      if (weeksDays == null) {
        break missingId;
      }

      // Reached only if all 29 lookups succeeded; the root goes in twice, as rootView and as
      // rootLayout.
      return new DateTimeFragLargeBinding((ConstraintLayout) rootView, buttonCancel, buttonContainer,
          buttonLeft, buttonOk, buttonRight, calendar, calendarLayout, date, dateSelector,
          dateTimeSelector, day0, day1, day2, day3, day4, day5, day6, llError, month, monthSelector,
          rootLayout, selectedDate, selectedTime, spinnerHours, spinnerMinutes, spinnerSec,
          switchDateTime, timeSelector, tvErrorText, weeksDays);
    }
    // getResourceName gives the package:id/entry form of the ID left in id; a missing ll_error,
    // for instance, produces "Missing required view with ID: <package>:id/ll_error".
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind with an exception rather than a null result, so both inflate overloads either
    // return a full binding or throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
