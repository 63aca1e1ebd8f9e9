/*
 * Binds the d_complex_assets layout, rooted at a LinearLayout, to typed fields for an EditText
 * with a clear ImageView, a RecyclerView list, and done and cancel buttons, plus a LinearLayout
 * named buttons. inflate creates the views and delegates to bind, which looks up all six children
 * by id. A binding is built only if every lookup succeeds; otherwise a NullPointerException names
 * the first missing id. No adapter, listener or text is set on any view here.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class DComplexAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText valueEdit;

  private DComplexAssetsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
      @NonNull AppCompatButton cancelButton, @NonNull ImageView clear,
      @NonNull AppCompatButton doneButton, @NonNull RecyclerView list,
      @NonNull EditText valueEdit) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelButton = cancelButton;
    this.clear = clear;
    this.doneButton = doneButton;
    this.list = list;
    this.valueEdit = valueEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DComplexAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached and carries no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DComplexAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, because LayoutInflater would otherwise
    // return the parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.d_complex_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DComplexAssetsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order: buttons, cancelButton, clear, doneButton, list, valueEdit. A
    // break after any of them leaves id on that entry.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.doneButton;
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.valueEdit;
      EditText valueEdit = ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; calling bind on another root type fails
      // here with ClassCastException.
      return new DComplexAssetsBinding((LinearLayout) rootView, buttons, cancelButton, clear,
          doneButton, list, valueEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
