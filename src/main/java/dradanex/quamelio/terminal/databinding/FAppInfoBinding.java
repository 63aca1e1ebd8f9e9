/*
 * Binds the f_app_info layout, a ConstraintLayout root, to typed fields for two action buttons, a
 * logo image, a scroll view and three text views. The inflate overloads inflate the layout and
 * send the root to bind, which walks the seven children in a fixed order and throws
 * NullPointerException naming the first one it cannot find. A returned binding thus has all seven
 * views set, and since each field is final they never change afterwards.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

@SuppressWarnings("all")
public final class FAppInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnRateUs;

  @NonNull
  public final UIKitButton btnShare;

  @NonNull
  public final ImageView ivLogo;

  /**
   * This ScrollView is a child found by ID; the root stays a ConstraintLayout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvPowered;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvVersion;

  private FAppInfoBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btnRateUs,
      @NonNull UIKitButton btnShare, @NonNull ImageView ivLogo, @NonNull ScrollView scrollView,
      @NonNull TextView tvPowered, @NonNull TextView tvText, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnRateUs = btnRateUs;
    this.btnShare = btnShare;
    this.ivLogo = ivLogo;
    this.scrollView = scrollView;
    this.tvPowered = tvPowered;
    this.tvText = tvText;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root gets no container layout params and the caller must
    // add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params; attaching happens through the
    // addView below, which throws NullPointerException if parent is null while attachToParent is
    // true.
    View root = inflater.inflate(R.layout.f_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAppInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      // Lookup order fixes the reported ID: with btnShare and tvVersion both absent, the block
      // breaks at btnShare and that name goes into the message.
      UIKitButton btnRateUs = ViewBindings.findChildViewById(rootView, R.id.btnRateUs);
      if (btnRateUs == null) {
        id = R.id.btnRateUs;
        break missingId;
      }

      UIKitButton btnShare = ViewBindings.findChildViewById(rootView, R.id.btnShare);
      if (btnShare == null) {
        id = R.id.btnShare;
        break missingId;
      }

      ImageView ivLogo = ViewBindings.findChildViewById(rootView, R.id.ivLogo);
      if (ivLogo == null) {
        id = R.id.ivLogo;
        break missingId;
      }

      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        id = R.id.scrollView;
        break missingId;
      }

      TextView tvPowered = ViewBindings.findChildViewById(rootView, R.id.tvPowered);
      if (tvPowered == null) {
        id = R.id.tvPowered;
        break missingId;
      }

      TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tvText);
      if (tvText == null) {
        id = R.id.tvText;
        break missingId;
      }

      TextView tvVersion = ViewBindings.findChildViewById(rootView, R.id.tvVersion);
      if (tvVersion == null) {
        id = R.id.tvVersion;
        break missingId;
      }

      return new FAppInfoBinding((ConstraintLayout) rootView, btnRateUs, btnShare, ivLogo,
          scrollView, tvPowered, tvText, tvVersion);
    }
    // getResourceName turns the integer ID into its package:type/entry name, making the failing
    // child readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
