/*
 * Resolves the ten required children of the widget_balance layout and keeps them in final fields,
 * together with the root itself as widgetRoot. inflate builds the layout and passes its root to
 * bind. bind checks the children in a fixed order and throws naming the first id it cannot find.
 * The night-layout binding reads the same ten ids, so code written against one can mirror the
 * other.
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
 * Instances come only from bind, so every reference is non-null and never reassigned.
 */
public final class WidgetBalanceBinding implements ViewBinding {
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
   * The same object as rootView; widgetRoot and getRoot() return one LinearLayout.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  private WidgetBalanceBinding(@NonNull LinearLayout rootView,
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
  public static WidgetBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no parent layout parameters are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects; any parent
    // only shapes its layout parameters.
    View root = inflater.inflate(R.layout.widget_balance, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBalanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing child. Ten lookups run
    // in this order, so account_container is reported before any later id when several are absent.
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

      // This id is camel case while most ids here are snake case; the reported name follows the id
      // exactly as written.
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

      // The trailing digit of tap_left2 carries into the field tapLeft2, and the same holds for
      // tap_right2.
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

      // Taken from rootView rather than searched. A root that is not a LinearLayout throws
      // ClassCastException here, after all ten lookups passed.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetBalanceBinding((LinearLayout) rootView, accountContainer, buttonContainer,
          buttons, emptyContainer, emptyView, listAccount, listContainer, manageWidget, tapLeft2,
          tapRight2, widgetRoot);
    }
    // Resolves the recorded id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
