/*
 * Binds the list dialog layout: a ConstraintLayout root with a RecyclerView and a button row
 * holding Done and Cancel. inflate builds the tree from alert_list_dlg and passes it to bind. bind
 * finds the four required children in order and throws a NullPointerException naming the first
 * missing id. The returned holder exposes each view as a final field, so callers set up the list
 * and buttons through it.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertListDlgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton done;

  @NonNull
  public final RecyclerView list;

  private AlertListDlgBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttons,
      @NonNull AppCompatButton cancel, @NonNull AppCompatButton done,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancel = cancel;
    this.done = done;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertListDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertListDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; addView attaches it when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_list_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertListDlgBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup makes a break report the right view. For example, if list
    // alone is missing, the checks pass buttons, cancel and done, and the message names list.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      AppCompatButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast throws ClassCastException.
      return new AlertListDlgBinding((ConstraintLayout) rootView, buttons, cancel, done, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
