/*
 * Gives typed access to the nine child views of the multi_delete_chart_dialog_bottom layout.
 * inflate creates the view tree from that layout and delegates to bind. bind can also be called on
 * a root that was inflated elsewhere. bind checks every required id beneath the root and either
 * returns a binding holding all of them or throws naming the first absent one. No state is kept
 * besides the view references, which are fixed at construction.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class MultiDeleteChartDialogBottomBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. It differs from frameHeader, which is a ConstraintLayout looked
   * up as a descendant.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnSend;

  @NonNull
  public final LinearLayout frameFooter;

  @NonNull
  public final ConstraintLayout frameHeader;

  @NonNull
  public final FrameLayout frameTitle;

  @NonNull
  public final ImageView ivAllCheck;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  private MultiDeleteChartDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnSend, @NonNull LinearLayout frameFooter,
      @NonNull ConstraintLayout frameHeader, @NonNull FrameLayout frameTitle,
      @NonNull ImageView ivAllCheck, @NonNull ImageView ivIndicator, @NonNull RecyclerView recycler,
      @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.frameFooter = frameFooter;
    this.frameHeader = frameHeader;
    this.frameTitle = frameTitle;
    this.ivAllCheck = ivAllCheck;
    this.ivIndicator = ivIndicator;
    this.recycler = recycler;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiDeleteChartDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiDeleteChartDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching is done by the explicit addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.multi_delete_chart_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiDeleteChartDialogBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The nine lookups search descendants of rootView in the order written. Any null result jumps
    // past the return, with id still holding the id just tried.
    missingId: {
      id = R.id.btnSend;
      UIKitButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.frameFooter;
      LinearLayout frameFooter = ViewBindings.findChildViewById(rootView, id);
      if (frameFooter == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      ConstraintLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      FrameLayout frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.ivAllCheck;
      ImageView ivAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAllCheck == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all nine lookups have succeeded.
      return new MultiDeleteChartDialogBottomBinding((ConstraintLayout) rootView, btnSend,
          frameFooter, frameHeader, frameTitle, ivAllCheck, ivIndicator, recycler, tvHeader,
          tvTitle);
    }
    // Example: with btnSend through ivAllCheck present but ivIndicator missing, the block exits
    // with id equal to R.id.ivIndicator. The NullPointerException message then names that entry,
    // in the form package:id/ivIndicator. Later ids such as recycler are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
