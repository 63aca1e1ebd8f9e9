/*
 * Binds the list fragment layout, a LinearLayout root with a description text, a RecyclerView and
 * a button row of Done, Cancel and a third button. inflate builds the tree from alert_list_frag
 * and hands it to bind. bind fetches the six required children in a fixed order and stops at the
 * first absent one, throwing a NullPointerException with its resource name. Otherwise every field
 * of the returned holder is non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertListFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnThirdVariant;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatButton done;

  @NonNull
  public final RecyclerView list;

  private AlertListFragBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnThirdVariant, @NonNull LinearLayout buttons,
      @NonNull AppCompatButton cancel, @NonNull TextView description,
      @NonNull AppCompatButton done, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnThirdVariant = btnThirdVariant;
    this.buttons = buttons;
    this.cancel = cancel;
    this.description = description;
    this.done = done;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertListFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertListFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is left to addView so the view is
    // added once. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.alert_list_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertListFragBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order btnThirdVariant, buttons, cancel, description, done, list. The id
    // variable always holds the one being checked, so a break leaves it pointing at the missing
    // view.
    missingId: {
      id = R.id.btnThirdVariant;
      AppCompatButton btnThirdVariant = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdVariant == null) {
        break missingId;
      }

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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      // The cast assumes the inflated root is a LinearLayout.
      return new AlertListFragBinding((LinearLayout) rootView, btnThirdVariant, buttons, cancel,
          description, done, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view is reported as a NullPointerException, the same exception type a null
    // dereference would raise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
