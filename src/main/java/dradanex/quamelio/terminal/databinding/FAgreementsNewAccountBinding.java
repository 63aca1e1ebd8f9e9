/*
 * Binds the f_agreements_new_account layout, whose root is a ScrollView, to typed fields for a
 * next button, a progressBar container, a links list and two text lines. Both inflate overloads
 * end in bind, which resolves the five children one after another and, at the first null, leaves
 * the labelled block and throws NullPointerException carrying that child's resource name. A
 * binding object exists only when all five were found.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

@SuppressWarnings("all")
public final class FAgreementsNewAccountBinding implements ViewBinding {
  /**
   * Held as a ScrollView, so bind requires the root of the tree to be one; any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UIKitButton btnNext;

  /**
   * Must be a ConstraintLayout in the layout, not a ProgressBar, or bind throws ClassCastException
   * on assignment.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final RecyclerView rvLinks;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  private FAgreementsNewAccountBinding(@NonNull ScrollView rootView, @NonNull UIKitButton btnNext,
      @NonNull ConstraintLayout progressBar, @NonNull RecyclerView rvLinks,
      @NonNull TextView tvLine1, @NonNull TextView tvLine2) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.progressBar = progressBar;
    this.rvLinks = rvLinks;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FAgreementsNewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAgreementsNewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is for layout params only; the explicit addView attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.f_agreements_new_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAgreementsNewAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      UIKitButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btnNext);
      if (btnNext == null) {
        id = R.id.btnNext;
        break missingId;
      }

      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      RecyclerView rvLinks = ViewBindings.findChildViewById(rootView, R.id.rvLinks);
      if (rvLinks == null) {
        id = R.id.rvLinks;
        break missingId;
      }

      TextView tvLine1 = ViewBindings.findChildViewById(rootView, R.id.tvLine1);
      if (tvLine1 == null) {
        id = R.id.tvLine1;
        break missingId;
      }

      // Last check: reaching it means the other four were found, so a failure here always names
      // tvLine2.
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, R.id.tvLine2);
      if (tvLine2 == null) {
        id = R.id.tvLine2;
        break missingId;
      }

      return new FAgreementsNewAccountBinding((ScrollView) rootView, btnNext, progressBar, rvLinks,
          tvLine1, tvLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
