/*
 * Binds the controls_modify_close_back layout, a ConstraintLayout root with a Barrier and four
 * AppCompatButtons: btnClose, btnCloseBy, btnModify and btnReverse. bind looks up all five by ID
 * in field order, and the first one missing stops it with an exception naming that ID, so a partly
 * filled binding is never built. inflate builds the tree without attaching it, adds it to the
 * parent only on request, then delegates to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ControlsModifyCloseBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn widget, yet bind still requires it
   * to be present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnCloseBy;

  @NonNull
  public final AppCompatButton btnModify;

  @NonNull
  public final AppCompatButton btnReverse;

  private ControlsModifyCloseBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnClose,
      @NonNull AppCompatButton btnCloseBy, @NonNull AppCompatButton btnModify,
      @NonNull AppCompatButton btnReverse) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnClose = btnClose;
    this.btnCloseBy = btnCloseBy;
    this.btnModify = btnModify;
    this.btnReverse = btnReverse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlsModifyCloseBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlsModifyCloseBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while leaving attachment to the next
    // step; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controls_modify_close_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlsModifyCloseBackBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives failures a single exit: each null check stores the missing ID and
    // breaks, skipping construction.
    missingId: {
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        id = R.id.barrier;
        break missingId;
      }

      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }

      AppCompatButton btnCloseBy = ViewBindings.findChildViewById(rootView, R.id.btn_close_by);
      if (btnCloseBy == null) {
        id = R.id.btn_close_by;
        break missingId;
      }

      AppCompatButton btnModify = ViewBindings.findChildViewById(rootView, R.id.btn_modify);
      if (btnModify == null) {
        id = R.id.btn_modify;
        break missingId;
      }

      AppCompatButton btnReverse = ViewBindings.findChildViewById(rootView, R.id.btn_reverse);
      if (btnReverse == null) {
        id = R.id.btn_reverse;
        break missingId;
      }

      return new ControlsModifyCloseBackBinding((ConstraintLayout) rootView, barrier, btnClose,
          btnCloseBy, btnModify, btnReverse);
    }
    // Example: with btn_modify absent, the barrier, btn_close and btn_close_by checks pass, and
    // the message names btn_modify in package:id/btn_modify form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
