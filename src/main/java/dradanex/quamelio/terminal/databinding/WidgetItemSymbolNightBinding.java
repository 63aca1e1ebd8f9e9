/*
 * Gives typed fields for the widget_item_symbol_night row: its LinearLayout root, also exposed as
 * rowItemBody, a nested quotes LinearLayout, and TextViews for ask, bid, daily change, symbol name
 * and timestamp. inflate builds the tree and optionally adds it to a parent, then delegates to
 * bind. bind can also wrap an existing view with these ids. Six lookups run in sequence, and the
 * first failure aborts with an exception. So any instance returned has every field pointing at a
 * real view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class WidgetItemSymbolNightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ask;

  @NonNull
  public final TextView bid;

  @NonNull
  public final TextView dailyChange;

  @NonNull
  public final LinearLayout quotes;

  @NonNull
  public final LinearLayout rowItemBody;

  @NonNull
  public final TextView symbolName;

  @NonNull
  public final TextView timestamp;

  /**
   * Private. The only caller is bind, which reaches it only after every lookup succeeded.
   */
  private WidgetItemSymbolNightBinding(@NonNull LinearLayout rootView, @NonNull TextView ask,
      @NonNull TextView bid, @NonNull TextView dailyChange, @NonNull LinearLayout quotes,
      @NonNull LinearLayout rowItemBody, @NonNull TextView symbolName,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.ask = ask;
    this.bid = bid;
    this.dailyChange = dailyChange;
    this.quotes = quotes;
    this.rowItemBody = rowItemBody;
    this.symbolName = symbolName;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemSymbolNightBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row. Passing no parent leaves the root's XML layout attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemSymbolNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only to create fitting layout params. Attaching is done afterwards by
    // addView, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_item_symbol_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemSymbolNightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each search, so after a break it names the first missing view. If
      // only timestamp is absent, the five earlier lookups pass and id = R.id.timestamp.
      id = R.id.ask;
      TextView ask = ViewBindings.findChildViewById(rootView, id);
      if (ask == null) {
        break missingId;
      }

      id = R.id.bid;
      TextView bid = ViewBindings.findChildViewById(rootView, id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.daily_change;
      TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
      if (dailyChange == null) {
        break missingId;
      }

      id = R.id.quotes;
      // The quotes container is a child LinearLayout, distinct from the root-level rowItemBody. A
      // view with this id of another type throws ClassCastException on assignment.
      LinearLayout quotes = ViewBindings.findChildViewById(rootView, id);
      if (quotes == null) {
        break missingId;
      }

      // The root is reused as the body. If it is not a LinearLayout the cast fails, but only after
      // the four earlier lookups passed.
      LinearLayout rowItemBody = (LinearLayout) rootView;

      id = R.id.symbol_name;
      TextView symbolName = ViewBindings.findChildViewById(rootView, id);
      if (symbolName == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new WidgetItemSymbolNightBinding((LinearLayout) rootView, ask, bid, dailyChange,
          quotes, rowItemBody, symbolName, timestamp);
    }
    // Runs only through a break. It resolves the failed id to package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
