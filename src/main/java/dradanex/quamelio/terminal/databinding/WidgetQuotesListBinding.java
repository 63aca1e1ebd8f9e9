/*
 * Binds the views of the widget_quotes_list layout to typed final fields. Both inflate overloads
 * inflate that layout and pass its root to bind. bind finds ten children by id, adds the root
 * itself as widgetRoot, and builds the instance through the private constructor. The first child
 * that cannot be found makes bind throw, so a returned binding never has an unset field.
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

public final class WidgetQuotesListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind also stores this same object in widgetRoot.
   */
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
   * Filled by casting the root view, not by a lookup, so it always matches getRoot.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  /**
   * Only bind calls this constructor, and only once all ten lookups have returned non-null.
   */
  private WidgetQuotesListBinding(@NonNull LinearLayout rootView,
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
  public static WidgetQuotesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the layout root rather than parent.
    // parent is still passed so the root's layout params suit it.
    View root = inflater.inflate(R.layout.widget_quotes_list, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuotesListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id naming the failure. Success
    // returns from inside the block, so the code below runs only after a break.
    missingId: {
      id = R.id.account_container;
      // findChildViewById searches only descendants of rootView and returns null when the id is
      // absent. The lookups run in this order, so the first absent id is the one reported.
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

      // findChildViewById never matches rootView itself, so the root is cast instead. A root that
      // is not a LinearLayout throws ClassCastException at this point.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetQuotesListBinding((LinearLayout) rootView, accountContainer,
          buttonContainer, buttons, emptyContainer, emptyView, listAccount, listContainer,
          manageWidget, tapLeft2, tapRight2, widgetRoot);
    }
    // getResourceName turns the failing id into its full resource name. For example, a missing
    // buttons view gives a name ending in id/buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
