/*
 * Binds the colors_select_frag layout, a LinearLayout root holding a RecyclerView and a save
 * button, both required. bind checks the RecyclerView first and then the button, throwing with the
 * resource name of the first absent one. inflate creates the tree and hands its root to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ColorsSelectFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorsRecyclerView;

  @NonNull
  public final AppCompatButton saveButton;

  private ColorsSelectFragBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorsRecyclerView, @NonNull AppCompatButton saveButton) {
    this.rootView = rootView;
    this.colorsRecyclerView = colorsRecyclerView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorsSelectFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorsSelectFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params; attachment follows
    // separately, and with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.colors_select_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorsSelectFragBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup sets id and breaks to the throw after this block, so construction is reached
    // only when both views exist.
    missingId: {
      RecyclerView colorsRecyclerView = ViewBindings.findChildViewById(rootView,
          R.id.colorsRecyclerView);
      if (colorsRecyclerView == null) {
        id = R.id.colorsRecyclerView;
        break missingId;
      }

      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
      if (saveButton == null) {
        id = R.id.saveButton;
        break missingId;
      }

      // The root is cast to LinearLayout last, after both lookups succeed.
      return new ColorsSelectFragBinding((LinearLayout) rootView, colorsRecyclerView, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
