/*
 * Gives typed access to a row laid out by trades_item_min: a RelativeLayout root with a
 * HistogramFill and a LinearLayout named values, under the same ids as TradesItemBinding. bind
 * requires both children and either returns the binding or throws naming the missing id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.HistogramFill;

public final class TradesItemMinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HistogramFill histogram;

  @NonNull
  public final LinearLayout values;

  private TradesItemMinBinding(@NonNull RelativeLayout rootView, @NonNull HistogramFill histogram,
      @NonNull LinearLayout values) {
    this.rootView = rootView;
    this.histogram = histogram;
    this.values = values;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradesItemMinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradesItemMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters; the returned view is the row root and
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.trades_item_min, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradesItemMinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // histogram is checked before values, so when both are absent the message names histogram.
    missingId: {
      id = R.id.histogram;
      HistogramFill histogram = ViewBindings.findChildViewById(rootView, id);
      if (histogram == null) {
        break missingId;
      }

      id = R.id.values;
      LinearLayout values = ViewBindings.findChildViewById(rootView, id);
      if (values == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new TradesItemMinBinding((RelativeLayout) rootView, histogram, values);
    }
    // The exception text carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
