/*
 * Holds typed references to the views of R.layout.f_manage_charst under a LinearLayout root: two
 * UIKitButton fields, a LinearLayout named llBottomLayout and a RecyclerView. inflate creates the
 * tree and hands its root to bind. bind resolves each child by ID and then builds the binding
 * through the private constructor, and getRoot returns that root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FManageCharstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIKitButton btnDelete;

  @NonNull
  public final UIKitButton btnExport;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Reached only from bind once all four lookups succeed, so none of the assigned fields is null.
   */
  private FManageCharstBinding(@NonNull LinearLayout rootView, @NonNull UIKitButton btnDelete,
      @NonNull UIKitButton btnExport, @NonNull LinearLayout llBottomLayout,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnExport = btnExport;
    this.llBottomLayout = llBottomLayout;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FManageCharstBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FManageCharstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_manage_charst, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FManageCharstBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order btnDelete, btnExport, llBottomLayout, recycler. If several views
      // are absent, only the first one in this order appears in the exception.
      id = R.id.btnDelete;
      UIKitButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnExport;
      UIKitButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException even though
      // the lookups passed.
      return new FManageCharstBinding((LinearLayout) rootView, btnDelete, btnExport,
          llBottomLayout, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
