/*
 * Binds the widget_screen_config layout, exposing its three AlertSpinner selectors, three buttons,
 * error text and two LinearLayout containers as typed final fields. inflate creates the tree and
 * passes it to bind, which finds each required child by id in a fixed order. bind throws a
 * NullPointerException naming the first child it cannot find. Only a complete set of children
 * yields a binding, so every public field is non-null afterwards. The root is kept privately and
 * returned by getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;

public final class WidgetScreenConfigBinding implements ViewBinding {
  /**
   * The layout root itself, held privately and exposed only through getRoot, typed as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlertSpinner accountSpinner;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final AlertSpinner rateSpinner;

  @NonNull
  public final AppCompatButton reorderSymbols;

  @NonNull
  public final AppCompatButton save;

  @NonNull
  public final LinearLayout symbolContainer;

  @NonNull
  public final AlertSpinner themeSpinner;

  /**
   * Private, so instances come only from bind, with every view already found.
   */
  private WidgetScreenConfigBinding(@NonNull LinearLayout rootView,
      @NonNull AlertSpinner accountSpinner, @NonNull LinearLayout buttonPanel,
      @NonNull AppCompatButton cancel, @NonNull TextView errorMessage,
      @NonNull AlertSpinner rateSpinner, @NonNull AppCompatButton reorderSymbols,
      @NonNull AppCompatButton save, @NonNull LinearLayout symbolContainer,
      @NonNull AlertSpinner themeSpinner) {
    this.rootView = rootView;
    this.accountSpinner = accountSpinner;
    this.buttonPanel = buttonPanel;
    this.cancel = cancel;
    this.errorMessage = errorMessage;
    this.rateSpinner = rateSpinner;
    this.reorderSymbols = reorderSymbols;
    this.save = save;
    this.symbolContainer = symbolContainer;
    this.themeSpinner = themeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScreenConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a root with no parent and no layout params derived from one; the caller must attach
    // it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScreenConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and attachment happens
    // below, so bind receives the root rather than the parent. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_screen_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScreenConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id always holds the id being looked up, so a break leaves it on the first absent view. For
    // example, if rate_spinner and save are both missing, only rate_spinner is reported, because
    // it is checked first.
    missingId: {
      id = R.id.account_spinner;
      AlertSpinner accountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accountSpinner == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.rate_spinner;
      AlertSpinner rateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rateSpinner == null) {
        break missingId;
      }

      id = R.id.reorderSymbols;
      AppCompatButton reorderSymbols = ViewBindings.findChildViewById(rootView, id);
      if (reorderSymbols == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.symbolContainer;
      LinearLayout symbolContainer = ViewBindings.findChildViewById(rootView, id);
      if (symbolContainer == null) {
        break missingId;
      }

      id = R.id.theme_spinner;
      AlertSpinner themeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other type throws
      // ClassCastException here.
      return new WidgetScreenConfigBinding((LinearLayout) rootView, accountSpinner, buttonPanel,
          cancel, errorMessage, rateSpinner, reorderSymbols, save, symbolContainer, themeSpinner);
    }
    // Reached only through a break. The message carries the full resource name, so the missing
    // view can be identified without decoding the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
