/*
 * Binds the views of the widget_quote_3x1 layout to typed final fields, so callers reach each
 * child without calling findViewById themselves. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up twenty-four children by id and builds the instance through
 * the private constructor. Calling bind directly does the same for a view that was inflated
 * elsewhere. The instance holds only these view references, each set once. If any child is absent,
 * bind throws instead of returning a partly filled binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class WidgetQuote3x1Binding implements ViewBinding {
  /**
   * The view that getRoot returns. bind sets this to the same object as widgetRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountContainer;

  @NonNull
  public final TextView ask;

  @NonNull
  public final TextView bid;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView dailyChange;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView listAccount;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final TextView manageWidget;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final LinearLayout quotes;

  @NonNull
  public final TextView rowItemName;

  @NonNull
  public final TextView rowItemValue;

  @NonNull
  public final ImageView statusOnline;

  @NonNull
  public final ImageView statusRefresh;

  @NonNull
  public final TextView symbolName;

  @NonNull
  public final FrameLayout tapLeft;

  @NonNull
  public final FrameLayout tapLeft2;

  @NonNull
  public final FrameLayout tapRight;

  @NonNull
  public final FrameLayout tapRight2;

  @NonNull
  public final TextView timestamp;

  /**
   * This is not a child lookup. bind casts the root view itself into this field, so widgetRoot and
   * getRoot always refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  private WidgetQuote3x1Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountContainer, @NonNull TextView ask, @NonNull TextView bid,
      @NonNull LinearLayout buttonContainer, @NonNull TextView dailyChange,
      @NonNull LinearLayout emptyContainer, @NonNull TextView emptyView,
      @NonNull ListView listAccount, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout logoContainer, @NonNull RelativeLayout mainContainer,
      @NonNull TextView manageWidget, @NonNull ProgressBar progressRefresh,
      @NonNull LinearLayout quotes, @NonNull TextView rowItemName, @NonNull TextView rowItemValue,
      @NonNull ImageView statusOnline, @NonNull ImageView statusRefresh,
      @NonNull TextView symbolName, @NonNull FrameLayout tapLeft, @NonNull FrameLayout tapLeft2,
      @NonNull FrameLayout tapRight, @NonNull FrameLayout tapRight2, @NonNull TextView timestamp,
      @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.ask = ask;
    this.bid = bid;
    this.buttonContainer = buttonContainer;
    this.dailyChange = dailyChange;
    this.emptyContainer = emptyContainer;
    this.emptyView = emptyView;
    this.listAccount = listAccount;
    this.listContainer = listContainer;
    this.logoContainer = logoContainer;
    this.mainContainer = mainContainer;
    this.manageWidget = manageWidget;
    this.progressRefresh = progressRefresh;
    this.quotes = quotes;
    this.rowItemName = rowItemName;
    this.rowItemValue = rowItemValue;
    this.statusOnline = statusOnline;
    this.statusRefresh = statusRefresh;
    this.symbolName = symbolName;
    this.tapLeft = tapLeft;
    this.tapLeft2 = tapLeft2;
    this.tapRight = tapRight;
    this.tapRight2 = tapRight2;
    this.timestamp = timestamp;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuote3x1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container. The caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuote3x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. With true, LayoutInflater would return
    // the parent instead of the layout root, and bind needs the layout root. Passing parent still
    // lets the root's layout params be generated for that container.
    View root = inflater.inflate(R.layout.widget_quote_3x1, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuote3x1Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A labeled block: each failed lookup breaks out while id still holds the id that failed. Only
    // a break reaches the code after the block, because the normal path ends in a return inside
    // it.
    missingId: {
      id = R.id.account_container;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no descendant has the id. The generic result is cast to the declared type here,
      // so a view of another class under this id raises ClassCastException instead of breaking
      // out.
      RelativeLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      // The lookups run in this fixed order. If several views are missing, only the first one in
      // this sequence is named in the exception.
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

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.daily_change;
      TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
      if (dailyChange == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listAccount;
      ListView listAccount = ViewBindings.findChildViewById(rootView, id);
      if (listAccount == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.logo_container;
      LinearLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.manage_widget;
      TextView manageWidget = ViewBindings.findChildViewById(rootView, id);
      if (manageWidget == null) {
        break missingId;
      }

      id = R.id.progressRefresh;
      ProgressBar progressRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressRefresh == null) {
        break missingId;
      }

      id = R.id.quotes;
      LinearLayout quotes = ViewBindings.findChildViewById(rootView, id);
      if (quotes == null) {
        break missingId;
      }

      id = R.id.row_item_name;
      TextView rowItemName = ViewBindings.findChildViewById(rootView, id);
      if (rowItemName == null) {
        break missingId;
      }

      id = R.id.row_item_value;
      TextView rowItemValue = ViewBindings.findChildViewById(rootView, id);
      if (rowItemValue == null) {
        break missingId;
      }

      id = R.id.status_online;
      ImageView statusOnline = ViewBindings.findChildViewById(rootView, id);
      if (statusOnline == null) {
        break missingId;
      }

      id = R.id.status_refresh;
      ImageView statusRefresh = ViewBindings.findChildViewById(rootView, id);
      if (statusRefresh == null) {
        break missingId;
      }

      id = R.id.symbol_name;
      TextView symbolName = ViewBindings.findChildViewById(rootView, id);
      if (symbolName == null) {
        break missingId;
      }

      id = R.id.tap_left;
      FrameLayout tapLeft = ViewBindings.findChildViewById(rootView, id);
      if (tapLeft == null) {
        break missingId;
      }

      id = R.id.tap_left2;
      FrameLayout tapLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tapLeft2 == null) {
        break missingId;
      }

      id = R.id.tap_right;
      FrameLayout tapRight = ViewBindings.findChildViewById(rootView, id);
      if (tapRight == null) {
        break missingId;
      }

      id = R.id.tap_right2;
      FrameLayout tapRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tapRight2 == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById never matches rootView
      // itself. A root that is not a LinearLayout throws ClassCastException here, after all the
      // child lookups have passed.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetQuote3x1Binding((LinearLayout) rootView, accountContainer, ask, bid,
          buttonContainer, dailyChange, emptyContainer, emptyView, listAccount, listContainer,
          logoContainer, mainContainer, manageWidget, progressRefresh, quotes, rowItemName,
          rowItemValue, statusOnline, statusRefresh, symbolName, tapLeft, tapLeft2, tapRight,
          tapRight2, timestamp, widgetRoot);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message. For example, if the account_container lookup fails, the message names
    // a resource ending in id/account_container.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no catch. The layout file and
    // this class must agree on every id, or each inflate call fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
