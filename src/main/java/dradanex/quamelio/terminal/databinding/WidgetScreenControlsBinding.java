/*
 * Binds the widget_screen_controls layout: a RelativeLayout holding a connection status label, a
 * progress bar, connect and mode buttons, and a text view. inflate creates the tree, and bind
 * resolves each child by id. bind throws a NullPointerException with the resource name of the
 * first child that is absent. Because the constructor is private and called only from bind, every
 * field of a returned binding is non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class WidgetScreenControlsBinding implements ViewBinding {
  /**
   * The layout root, a RelativeLayout here, which getRoot returns with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView connectionStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton switchConnect;

  @NonNull
  public final AppCompatButton switchMode;

  @NonNull
  public final TextView text;

  private WidgetScreenControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView connectionStatus, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton switchConnect, @NonNull AppCompatButton switchMode,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.connectionStatus = connectionStatus;
    this.progressBar = progressBar;
    this.switchConnect = switchConnect;
    this.switchMode = switchMode;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScreenControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScreenControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the root view. The parent only shapes its layout
    // params until addView attaches it, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.widget_screen_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScreenControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id tracks the current lookup, so a break leaves it on the failing view. Checks go in the
    // order connectionStatus, progressBar, switchConnect, switchMode, text, so with both
    // progressBar and text missing, progressBar is reported.
    missingId: {
      id = R.id.connectionStatus;
      TextView connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switchConnect;
      AppCompatButton switchConnect = ViewBindings.findChildViewById(rootView, id);
      if (switchConnect == null) {
        break missingId;
      }

      id = R.id.switchMode;
      AppCompatButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new WidgetScreenControlsBinding((RelativeLayout) rootView, connectionStatus,
          progressBar, switchConnect, switchMode, text);
    }
    // Reached only through a break, with id set to the first view not found. The resource name in
    // the message identifies that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
