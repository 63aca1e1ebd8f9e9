/*
 * Binds the news_calendar_events layout: it inflates the layout or takes a view already inflated
 * from it, then finds twelve required child views by id. The child views are held as public final
 * fields beside a private root. Both inflate overloads end in bind, so every instance has passed
 * the same lookups. bind either returns a binding with all twelve references set or throws a
 * NullPointerException naming the first id it could not find. After construction the binding does
 * no further work; callers read its fields directly.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.RoundedStrokeRelativeLayout;

/**
 * Every field is final and is set once in the private constructor, so a binding stays tied to the
 * one view tree it was built from. Binding a different tree needs a new call to bind.
 */
public final class NewsCalendarEventsBinding implements ViewBinding {
  @NonNull
  private final RoundedStrokeRelativeLayout rootView;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final LinearLayout containerApply;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noDataMessage;

  /**
   * Three checkbox and colour pairs follow, but only the first pair also has a text view
   * (volatility1text). Code that treats the three alike must not expect a text view for the second
   * or third.
   */
  @NonNull
  public final CheckBox volatility1;

  @NonNull
  public final FrameLayout volatility1color;

  @NonNull
  public final TextView volatility1text;

  @NonNull
  public final CheckBox volatility2;

  @NonNull
  public final FrameLayout volatility2color;

  @NonNull
  public final CheckBox volatility3;

  @NonNull
  public final FrameLayout volatility3color;

  /**
   * The constructor is private, so the only caller is bind, and bind passes a non-null view for
   * every argument.
   */
  private NewsCalendarEventsBinding(@NonNull RoundedStrokeRelativeLayout rootView,
      @NonNull TextView appBarTitle, @NonNull LinearLayout containerApply,
      @NonNull FrameLayout line, @NonNull RecyclerView list, @NonNull TextView noDataMessage,
      @NonNull CheckBox volatility1, @NonNull FrameLayout volatility1color,
      @NonNull TextView volatility1text, @NonNull CheckBox volatility2,
      @NonNull FrameLayout volatility2color, @NonNull CheckBox volatility3,
      @NonNull FrameLayout volatility3color) {
    this.rootView = rootView;
    this.appBarTitle = appBarTitle;
    this.containerApply = containerApply;
    this.line = line;
    this.list = list;
    this.noDataMessage = noDataMessage;
    this.volatility1 = volatility1;
    this.volatility1color = volatility1color;
    this.volatility1text = volatility1text;
    this.volatility2 = volatility2;
    this.volatility2color = volatility2color;
    this.volatility3 = volatility3;
    this.volatility3color = volatility3color;
  }

  @Override
  @NonNull
  public RoundedStrokeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCalendarEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCalendarEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. The parent is still passed so that the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.news_calendar_events, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in the inflater. parent must be non-null whenever
      // attachToParent is true, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCalendarEventsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The lookups run in a fixed order, so when several views are absent the message names the
    // earliest one. For example, if list and volatility3 are both absent, the message reports
    // list.
    missingId: {
      id = R.id.app_bar_title;
      TextView appBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.containerApply;
      LinearLayout containerApply = ViewBindings.findChildViewById(rootView, id);
      if (containerApply == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
        break missingId;
      }

      id = R.id.volatility1;
      CheckBox volatility1 = ViewBindings.findChildViewById(rootView, id);
      if (volatility1 == null) {
        break missingId;
      }

      id = R.id.volatility1color;
      FrameLayout volatility1color = ViewBindings.findChildViewById(rootView, id);
      if (volatility1color == null) {
        break missingId;
      }

      id = R.id.volatility1text;
      TextView volatility1text = ViewBindings.findChildViewById(rootView, id);
      if (volatility1text == null) {
        break missingId;
      }

      id = R.id.volatility2;
      CheckBox volatility2 = ViewBindings.findChildViewById(rootView, id);
      if (volatility2 == null) {
        break missingId;
      }

      id = R.id.volatility2color;
      FrameLayout volatility2color = ViewBindings.findChildViewById(rootView, id);
      if (volatility2color == null) {
        break missingId;
      }

      id = R.id.volatility3;
      CheckBox volatility3 = ViewBindings.findChildViewById(rootView, id);
      if (volatility3 == null) {
        break missingId;
      }

      id = R.id.volatility3color;
      FrameLayout volatility3color = ViewBindings.findChildViewById(rootView, id);
      if (volatility3color == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new NewsCalendarEventsBinding((RoundedStrokeRelativeLayout) rootView, appBarTitle,
          containerApply, line, list, noDataMessage, volatility1, volatility1color, volatility1text,
          volatility2, volatility2color, volatility3, volatility3color);
    }
    // Turns the numeric id into its full resource name, of the form <package>:id/list, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
