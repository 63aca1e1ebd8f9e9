/*
 * Binds the views of the simple_input_dialog_bottom layout, whose root is a ConstraintLayout, to
 * typed public fields. inflate builds the tree and passes it to bind. bind looks up each required
 * id below the root, throws naming the first one that is absent, and otherwise hands all the views
 * to the private constructor. card is not looked up but is the root itself, and scrollView is the
 * only field that may hold null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView;

public final class SimpleInputDialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnSend;

  /**
   * The same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final FlexboxLayout container;

  @NonNull
  public final UIKitInputFieldView etInputField;

  @NonNull
  public final LinearLayout frameBody;

  @NonNull
  public final LinearLayout frameFooter;

  @NonNull
  public final LinearLayout frameHeader;

  @NonNull
  public final FrameLayout frameTitle;

  @NonNull
  public final ImageView ivIndicator;

  /**
   * May be null, because bind stores the scrollView lookup without checking it.
   */
  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after the required lookups have passed.
   */
  private SimpleInputDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnSend, @NonNull ConstraintLayout card,
      @NonNull FlexboxLayout container, @NonNull UIKitInputFieldView etInputField,
      @NonNull LinearLayout frameBody, @NonNull LinearLayout frameFooter,
      @NonNull LinearLayout frameHeader, @NonNull FrameLayout frameTitle,
      @NonNull ImageView ivIndicator, @Nullable ScrollView scrollView, @NonNull TextView tvHeader,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.card = card;
    this.container = container;
    this.etInputField = etInputField;
    this.frameBody = frameBody;
    this.frameFooter = frameFooter;
    this.frameHeader = frameHeader;
    this.frameTitle = frameTitle;
    this.ivIndicator = ivIndicator;
    this.scrollView = scrollView;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleInputDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; when it
   * is false, parent is still used to create layout params.
   */
  @NonNull
  public static SimpleInputDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root equal to the layout's own ConstraintLayout,
    // which bind casts; attaching is done afterwards when requested.
    View root = inflater.inflate(R.layout.simple_input_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleInputDialogBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every required lookup that fails breaks out with id set to the view being sought. btnSend is
    // checked first, so if it and tvTitle are both absent, the message names btnSend.
    missingId: {
      id = R.id.btnSend;
      UIKitButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // Cast before any lookup and outside the id tracking, so a root that is not a
      // ConstraintLayout fails here with ClassCastException, not the missing-view message.
      ConstraintLayout card = (ConstraintLayout) rootView;

      id = R.id.container;
      FlexboxLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etInputField;
      UIKitInputFieldView etInputField = ViewBindings.findChildViewById(rootView, id);
      if (etInputField == null) {
        break missingId;
      }

      id = R.id.frameBody;
      LinearLayout frameBody = ViewBindings.findChildViewById(rootView, id);
      if (frameBody == null) {
        break missingId;
      }

      id = R.id.frameFooter;
      LinearLayout frameFooter = ViewBindings.findChildViewById(rootView, id);
      if (frameFooter == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      LinearLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      FrameLayout frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      // Optional: a null result is kept and id is not changed.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);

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

      return new SimpleInputDialogBottomBinding((ConstraintLayout) rootView, btnSend, card,
          container, etInputField, frameBody, frameFooter, frameHeader, frameTitle, ivIndicator,
          scrollView, tvHeader, tvTitle);
    }
    // Converts the id left from the failed lookup into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
