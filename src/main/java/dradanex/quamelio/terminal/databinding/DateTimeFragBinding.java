/*
 * Holds typed references to the views of the date_time_frag layout so callers can reach them
 * without repeated lookups. Callers use one of the two inflate overloads, which build the view
 * tree and hand its root to bind, or call bind directly on a tree they already inflated. bind
 * searches the tree by ID and then calls the private constructor. If a required view is absent,
 * bind throws with the resource name of the first missing ID, while the two outer arrow buttons
 * may come back null. All fields are final, so a binding never changes after bind returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;
import quamelio.terminal.common.ui.WheelSpinner;

/**
 * Each public field maps one view ID to its widget type, and bind assigns lookup results straight
 * into these fields, so each field type must match the widget the layout declares under that ID.
 */
public final class DateTimeFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageButton buttonLeft;

  /**
   * Null when the inflated layout has no button_left_left, so callers must check it before use;
   * bind never fails because it is absent.
   */
  @Nullable
  public final ImageButton buttonLeftLeft;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final ImageButton buttonRight;

  /**
   * Null under the same rule as buttonLeftLeft, for the view with ID button_right_right.
   */
  @Nullable
  public final ImageButton buttonRightRight;

  @NonNull
  public final GridView calendar;

  @NonNull
  public final LinearLayout calendarLayout;

  @NonNull
  public final TintableImageView close;

  @NonNull
  public final LinearLayout dateSelector;

  @NonNull
  public final LinearLayout dateTimeSelector;

  /**
   * day0 through day6 are seven separate required TextViews, each looked up by its own ID, and
   * bind fails if any one of them is absent.
   */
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

  @NonNull
  public final TextView month;

  @NonNull
  public final RelativeLayout monthSelector;

  /**
   * Not found by ID: bind sets it to the root view itself, so a change made through rootLayout
   * affects the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final TextView selectedTime;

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
  public final TextView titleDateTime;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final LinearLayout weeksDays;

  private DateTimeFragBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton buttonCancel,
      @NonNull LinearLayout buttonLayout, @NonNull ImageButton buttonLeft,
      @Nullable ImageButton buttonLeftLeft, @NonNull AppCompatButton buttonOk,
      @NonNull ImageButton buttonRight, @Nullable ImageButton buttonRightRight,
      @NonNull GridView calendar, @NonNull LinearLayout calendarLayout,
      @NonNull TintableImageView close, @NonNull LinearLayout dateSelector,
      @NonNull LinearLayout dateTimeSelector, @NonNull TextView day0, @NonNull TextView day1,
      @NonNull TextView day2, @NonNull TextView day3, @NonNull TextView day4, @NonNull TextView day5,
      @NonNull TextView day6, @NonNull TextView month, @NonNull RelativeLayout monthSelector,
      @NonNull LinearLayout rootLayout, @NonNull TextView selectedDate,
      @NonNull TextView selectedTime, @NonNull WheelSpinner spinnerHours,
      @NonNull WheelSpinner spinnerMinutes, @NonNull WheelSpinner spinnerSec,
      @NonNull LinearLayout switchDateTime, @NonNull LinearLayout timeSelector,
      @NonNull TextView titleDateTime, @NonNull TextView tvErrorText,
      @NonNull LinearLayout weeksDays) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLayout = buttonLayout;
    this.buttonLeft = buttonLeft;
    this.buttonLeftLeft = buttonLeftLeft;
    this.buttonOk = buttonOk;
    this.buttonRight = buttonRight;
    this.buttonRightRight = buttonRightRight;
    this.calendar = calendar;
    this.calendarLayout = calendarLayout;
    this.close = close;
    this.dateSelector = dateSelector;
    this.dateTimeSelector = dateTimeSelector;
    this.day0 = day0;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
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
    this.titleDateTime = titleDateTime;
    this.tvErrorText = tvErrorText;
    this.weeksDays = weeksDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimeFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimeFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater.inflate with attach set to
    // true returns the parent rather than the new root, and bind would then search and cast the
    // wrong view. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.date_time_frag, parent, false);
    if (attachToParent) {
      // Adding the view by hand takes the place of attaching during inflation; parent must be
      // non-null whenever attachToParent is true, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimeFragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block is used here rather than a loop. Any failed required lookup breaks to the
    // code below with id still holding the failing ID. On success the method returns from inside
    // the block, so the throw after it runs only on failure.
    missingId: {
      id = R.id.button_cancel;
      // findChildViewById searches the descendants of rootView, never rootView itself, and its
      // generic result is cast to the declared type, so a widget of the wrong class raises
      // ClassCastException instead of a missing-ID error.
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_left;
      ImageButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      // Optional view, may be absent from some layout variants
      id = R.id.button_left_left;
      // No null check follows, so a missing view passes on as null into the constructor; the next
      // lookup overwrites id, so this ID is never reported.
      ImageButton buttonLeftLeft = ViewBindings.findChildViewById(rootView, id);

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

      // Optional view, may be absent from some layout variants
      id = R.id.button_right_right;
      ImageButton buttonRightRight = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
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

      // The root is cast rather than searched for. If the inflated root is not a LinearLayout this
      // throws ClassCastException, but only after every lookup above has succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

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

      id = R.id.titleDateTime;
      TextView titleDateTime = ViewBindings.findChildViewById(rootView, id);
      if (titleDateTime == null) {
        break missingId;
      }

      id = R.id.tvErrorText;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.weeks_days;
      LinearLayout weeksDays = ViewBindings.findChildViewById(rootView, id);
      if (weeksDays == null) {
        break missingId;
      }

      // Reached only when every required lookup found its view; the root is passed twice, once as
      // rootView and once as rootLayout.
      return new DateTimeFragBinding((LinearLayout) rootView, buttonCancel, buttonLayout,
          buttonLeft, buttonLeftLeft, buttonOk, buttonRight, buttonRightRight, calendar,
          calendarLayout, close, dateSelector, dateTimeSelector, day0, day1, day2, day3, day4, day5,
          day6, month, monthSelector, rootLayout, selectedDate, selectedTime, spinnerHours,
          spinnerMinutes, spinnerSec, switchDateTime, timeSelector, titleDateTime, tvErrorText,
          weeksDays);
    }
    // Resolves the numeric ID into its full resource name of the form package:id/entry; for
    // example, a missing button_ok yields "Missing required view with ID: <package>:id/button_ok".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so inflate and bind never hand back a binding with a
    // required field unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
