/*
 * Binds the new_order_container layout, whose RelativeLayout root holds a tabs view, a tabcontent
 * frame and an optional center frame. The inflate overloads create that tree and pass it to bind.
 * bind requires tabcontent and tabs, throwing for whichever is missing first, and stores center
 * whether or not it was found.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TabsView;

public final class NewOrderContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * May be null: bind stores whatever the lookup returned, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout center;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabsView tabs;

  private NewOrderContainerBinding(@NonNull RelativeLayout rootView, @Nullable FrameLayout center,
      @NonNull FrameLayout tabcontent, @NonNull TabsView tabs) {
    this.rootView = rootView;
    this.center = center;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; when attachToParent is true, a
    // non-null parent is needed for the addView below.
    View root = inflater.inflate(R.layout.new_order_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The center view is optional in this layout
      FrameLayout center = ViewBindings.findChildViewById(rootView, R.id.center);

      // id is first assigned here, not for center, so the error path can only ever name tabcontent
      // or tabs.
      id = R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabsView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, and center is passed on even when it is
      // null.
      return new NewOrderContainerBinding((RelativeLayout) rootView, center, tabcontent, tabs);
    }
    // Reached when a required lookup fails; for example, if tabcontent exists but tabs does not,
    // id holds tabs' id and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
