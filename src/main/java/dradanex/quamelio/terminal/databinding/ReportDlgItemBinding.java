/*
 * Binds the report_dlg_item layout, rooted at a ConstraintLayout, to a guideline, a label text
 * view and a value text view, and exposes the root a second time as rootLayout. inflate creates
 * the tree and hands it to bind, which throws on the first absent child and otherwise builds the
 * binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ReportDlgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView label;

  /**
   * The same object as the private root that getRoot returns, offered again under a public field
   * name.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView value;

  private ReportDlgItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView label, @NonNull ConstraintLayout rootLayout, @NonNull TextView value) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.label = label;
    this.rootLayout = rootLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDlgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach, so the layout root is returned; addView attaches it afterwards,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ReportDlgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_dlg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDlgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the child lookup only covers
      // descendants and never matches the root itself; the cast throws if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ReportDlgItemBinding((ConstraintLayout) rootView, guideline, label, rootLayout,
          value);
    }
    // Names the id of the lookup that failed, which is guideline, label or value, in that order of
    // checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
