/*
 * Binds the eight child views of the symbols_security_item layout into final fields, for a caller
 * that inflates that layout or already holds it. Both inflate methods end in bind, which looks up
 * every child in a fixed order, throws NullPointerException naming the first missing ID, and casts
 * the root to RelativeLayout. Unlike SymbolsSecurityBinding, this binding has no optional view, so
 * no field is ever null on a built instance.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.DisableConstraintLayout;
import quamelio.terminal.common.ui.TintableImageView;

public final class SymbolsSecurityItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TextView description;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn, yet it is still a required lookup:
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glSymbol;

  @NonNull
  public final TintableImageView mark;

  @NonNull
  public final TextView name;

  @NonNull
  public final DisableConstraintLayout rowItemBody;

  @NonNull
  public final ToggleButton toggle;

  /**
   * Private; only bind calls it, after all eight lookups succeed, and it stores the views as
   * given.
   */
  private SymbolsSecurityItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView description, @NonNull Guideline glSymbol,
      @NonNull TintableImageView mark, @NonNull TextView name,
      @NonNull DisableConstraintLayout rowItemBody, @NonNull ToggleButton toggle) {
    this.rootView = rootView;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.description = description;
    this.glSymbol = glSymbol;
    this.mark = mark;
    this.name = name;
    this.rowItemBody = rowItemBody;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolsSecurityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters only. Attaching is done by hand when attachToParent is true,
   * which then needs a non-null parent.
   */
  @NonNull
  public static SymbolsSecurityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.symbols_security_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsSecurityItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it on the failing ID. If mark is
    // missing, for instance, id is R.id.mark and the message names mark, even if name and later
    // views are missing too.
    missingId: {
      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.asset_image_second;
      ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (assetImageSecond == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.glSymbol;
      Guideline glSymbol = ViewBindings.findChildViewById(rootView, id);
      if (glSymbol == null) {
        break missingId;
      }

      id = R.id.mark;
      TintableImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.row_item_body;
      DisableConstraintLayout rowItemBody = ViewBindings.findChildViewById(rootView, id);
      if (rowItemBody == null) {
        break missingId;
      }

      id = R.id.toggle;
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // All eight views were found; the root cast throws ClassCastException if the layout root is
      // not a RelativeLayout.
      return new SymbolsSecurityItemBinding((RelativeLayout) rootView, assetImageFirst,
          assetImageSecond, description, glSymbol, mark, name, rowItemBody, toggle);
    }
    // Reached only through a break, so id names the first ID in lookup order that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
