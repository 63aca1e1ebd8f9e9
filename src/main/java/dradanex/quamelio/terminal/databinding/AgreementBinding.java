/*
 * Holds typed references to the views of the agreement layout, so callers use fields instead of id
 * lookups. Either inflate method builds the view tree and passes it to bind. bind looks up each
 * view and throws a NullPointerException naming the first required id that is missing; otherwise
 * it returns a holder. The cancel button and checkbox row may be null, and every other field is
 * non-null once a binding is returned.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AgreementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton agreeBtn;

  @NonNull
  public final LinearLayout buttonLine;

  /**
   * Null when the inflated layout has no cancel_btn view, so check it before attaching listeners.
   */
  @Nullable
  public final AppCompatButton cancelBtn;

  @Nullable
  public final LinearLayout checkboxLine;

  @NonNull
  public final WebView contentView;

  @NonNull
  public final CheckBox readChbx;

  private AgreementBinding(@NonNull View rootView, @NonNull AppCompatButton agreeBtn,
      @NonNull LinearLayout buttonLine, @Nullable AppCompatButton cancelBtn,
      @Nullable LinearLayout checkboxLine, @NonNull WebView contentView,
      @NonNull CheckBox readChbx) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.buttonLine = buttonLine;
    this.cancelBtn = cancelBtn;
    this.checkboxLine = checkboxLine;
    this.contentView = contentView;
    this.readChbx = readChbx;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching is done by
    // addView below. With attachToParent true, a null parent therefore throws at that call.
    View root = inflater.inflate(R.layout.agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its id, so a break out of this block leaves id naming the
    // missing view; for example, with content_view absent the message ends with its resource name.
    // The optional lookups never touch id and never break.
    missingId: {
      id = R.id.agree_btn;
      AppCompatButton agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.button_line;
      LinearLayout buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      // Optional views: they may be absent from some layout variants
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, R.id.cancel_btn);

      LinearLayout checkboxLine = ViewBindings.findChildViewById(rootView, R.id.checkbox_line);

      id = R.id.content_view;
      WebView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.read_chbx;
      CheckBox readChbx = ViewBindings.findChildViewById(rootView, id);
      if (readChbx == null) {
        break missingId;
      }

      return new AgreementBinding(rootView, agreeBtn, buttonLine, cancelBtn, checkboxLine,
          contentView, readChbx);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
