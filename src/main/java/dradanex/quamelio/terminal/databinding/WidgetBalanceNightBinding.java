/*
 * Binds the widget_balance_night layout to typed fields, one per required child, plus the root
 * again as widgetRoot. It reads the same ten ids in the same order as the widget_balance binding,
 * so both layouts expose an identical set of views. inflate creates the layout and passes its root
 * to bind, which finds each child or throws on the first absent id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * The private constructor is reached only from bind, so all references are set and non-null.
 */
public final class WidgetBalanceNightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView listAccount;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView manageWidget;

  @NonNull
  public final FrameLayout tapLeft2;

  @NonNull
  public final FrameLayout tapRight2;

  /**
   * Not looked up; it is rootView itself, the same LinearLayout getRoot() returns.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  private WidgetBalanceNightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountContainer, @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout buttons, @NonNull LinearLayout emptyContainer,
      @NonNull TextView emptyView, @NonNull ListView listAccount,
      @NonNull LinearLayout listContainer, @NonNull TextView manageWidget,
      @NonNull FrameLayout tapLeft2, @NonNull FrameLayout tapRight2,
      @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.buttonContainer = buttonContainer;
    this.buttons = buttons;
    this.emptyContainer = emptyContainer;
    this.emptyView = emptyView;
    this.listAccount = listAccount;
    this.listContainer = listContainer;
    this.manageWidget = manageWidget;
    this.tapLeft2 = tapLeft2;
    this.tapRight2 = tapRight2;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBalanceNightBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no parent layout parameters until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBalanceNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so this method always has the layout root to bind; parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.widget_balance_night, parent, false);
    // A null parent here with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBalanceNightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so the break leaves id on the child that was not found.
    // Earlier entries win; for example, missing both buttons and tap_right2 reports buttons.
    missingId: {
      id = R.id.account_container;
      RelativeLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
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

      // listAccount and buttonContainer keep camel-case ids while the others use snake case; the
      // error message shows them as written.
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

      id = R.id.manage_widget;
      TextView manageWidget = ViewBindings.findChildViewById(rootView, id);
      if (manageWidget == null) {
        break missingId;
      }

      id = R.id.tap_left2;
      FrameLayout tapLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tapLeft2 == null) {
        break missingId;
      }

      id = R.id.tap_right2;
      FrameLayout tapRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tapRight2 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after the ten lookups succeed, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetBalanceNightBinding((LinearLayout) rootView, accountContainer,
          buttonContainer, buttons, emptyContainer, emptyView, listAccount, listContainer,
          manageWidget, tapLeft2, tapRight2, widgetRoot);
    }
    // getResourceName converts the numeric id into its named entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
