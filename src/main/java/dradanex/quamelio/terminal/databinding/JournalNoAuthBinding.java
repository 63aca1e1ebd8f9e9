/*
 * Binds the journal_no_auth layout: a RelativeLayout root with three TintableImageView menus for
 * filter, log and sub menu. Unlike the lookups in the sibling bindings, none here can stop bind.
 * It reads each of the three IDs once and passes whatever it finds straight to the constructor.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class JournalNoAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TintableImageView filterMenu;

  @NonNull
  public final TintableImageView logMenu;

  @NonNull
  public final TintableImageView subMenu;

  private JournalNoAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull TintableImageView filterMenu, @NonNull TintableImageView logMenu,
      @NonNull TintableImageView subMenu) {
    this.rootView = rootView;
    this.filterMenu = filterMenu;
    this.logMenu = logMenu;
    this.subMenu = subMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalNoAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalNoAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_no_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalNoAuthBinding bind(@NonNull View rootView) {
    // These views are not checked for null; a missing one is passed on as null.
      TintableImageView filterMenu = (TintableImageView) ViewBindings.findChildViewById(rootView, R.id.filterMenu);
      TintableImageView logMenu = (TintableImageView) ViewBindings.findChildViewById(rootView, R.id.logMenu);
      TintableImageView subMenu = (TintableImageView) ViewBindings.findChildViewById(rootView, R.id.subMenu);
      // Only the casts can fail on this path, and the root cast requires the layout's root element
      // to be a RelativeLayout.
      return new JournalNoAuthBinding((RelativeLayout) rootView, filterMenu, logMenu, subMenu);
  }
}
