/*
 * Binds the news_calendar_event layout and gives typed fields for its views. bind looks up nine
 * descendants in order and throws NullPointerException naming the first one missing. eventLayout
 * is taken directly from the root, so getRoot() and eventLayout refer to the same RelativeLayout.
 * inflate creates the tree from the layout resource and passes its root to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsCalendarEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView event;

  /**
   * The same object as rootView; bind assigns both from the view it was given.
   */
  @NonNull
  public final RelativeLayout eventLayout;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView values;

  @NonNull
  public final LinearLayout valuesLine;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup, and callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View volatility;

  /**
   * Private; eventLayout and rootView arrive as the same reference from bind.
   */
  private NewsCalendarEventBinding(@NonNull RelativeLayout rootView, @NonNull TextView currency,
      @NonNull TextView event, @NonNull RelativeLayout eventLayout, @NonNull ImageView flag,
      @NonNull RelativeLayout left, @NonNull ImageView separator, @NonNull TextView time,
      @NonNull TextView values, @NonNull LinearLayout valuesLine, @NonNull View volatility) {
    this.rootView = rootView;
    this.currency = currency;
    this.event = event;
    this.eventLayout = eventLayout;
    this.flag = flag;
    this.left = left;
    this.separator = separator;
    this.time = time;
    this.values = values;
    this.valuesLine = valuesLine;
    this.volatility = volatility;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout params and is attached nowhere until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned and can be passed to bind; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.news_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCalendarEventBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup breaks out here on null; the two casts of rootView are not lookups, so
    // they never set id and never produce the missing-view message.
    missingId: {
      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.event;
      TextView event = ViewBindings.findChildViewById(rootView, id);
      if (event == null) {
        break missingId;
      }

      // The root view itself carries the event_layout id
      RelativeLayout eventLayout = (RelativeLayout) rootView;

      // The root cast above needs no null check, because the view passed to bind is already the
      // root.
      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.values;
      TextView values = ViewBindings.findChildViewById(rootView, id);
      if (values == null) {
        break missingId;
      }

      id = R.id.values_line;
      LinearLayout valuesLine = ViewBindings.findChildViewById(rootView, id);
      if (valuesLine == null) {
        break missingId;
      }

      id = R.id.volatility;
      View volatility = ViewBindings.findChildViewById(rootView, id);
      if (volatility == null) {
        break missingId;
      }

      // Casting again gives the same RelativeLayout as eventLayout, and ClassCastException would
      // already have come from the earlier cast if the root were another type.
      return new NewsCalendarEventBinding((RelativeLayout) rootView, currency, event, eventLayout,
          flag, left, separator, time, values, valuesLine, volatility);
    }
    // Reached only through a break, with id naming the first required view not found, for example
    // one ending in id/values_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
