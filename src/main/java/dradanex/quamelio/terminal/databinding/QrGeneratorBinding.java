/*
 * Binds the qr_generator layout, a ConstraintLayout holding a copy-to-clipboard button, a QR image
 * view and three text views, to final fields. Both inflate overloads build the layout and return
 * bind's result; bind checks the five children by id in field order and constructs the binding
 * only when none is missing. A missing child ends the checks and becomes a NullPointerException
 * naming its id, so code holding a binding can use every field without null checks.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class QrGeneratorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCopyToClipboard;

  @NonNull
  public final ImageView generatedQr;

  @NonNull
  public final TextView qrDescription;

  @NonNull
  public final TextView qrDescription2;

  @NonNull
  public final TextView qrText;

  private QrGeneratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCopyToClipboard, @NonNull ImageView generatedQr,
      @NonNull TextView qrDescription, @NonNull TextView qrDescription2,
      @NonNull TextView qrText) {
    this.rootView = rootView;
    this.btnCopyToClipboard = btnCopyToClipboard;
    this.generatedQr = generatedQr;
    this.qrDescription = qrDescription;
    this.qrDescription2 = qrDescription2;
    this.qrText = qrText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects; when
    // attachToParent is true the root is added to parent right after.
    View root = inflater.inflate(R.layout.qr_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrGeneratorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order sets the reported id: if qr_description2 and qr_text are both absent, the
      // break leaves id at R.id.qr_description2 and qr_text is never searched.
      id = R.id.btn_copy_to_clipboard;
      AppCompatButton btnCopyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyToClipboard == null) {
        break missingId;
      }

      id = R.id.generatedQr;
      ImageView generatedQr = ViewBindings.findChildViewById(rootView, id);
      if (generatedQr == null) {
        break missingId;
      }

      id = R.id.qr_description;
      TextView qrDescription = ViewBindings.findChildViewById(rootView, id);
      if (qrDescription == null) {
        break missingId;
      }

      id = R.id.qr_description2;
      TextView qrDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (qrDescription2 == null) {
        break missingId;
      }

      id = R.id.qr_text;
      TextView qrText = ViewBindings.findChildViewById(rootView, id);
      if (qrText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException, even with all
      // five children found.
      return new QrGeneratorBinding((ConstraintLayout) rootView, btnCopyToClipboard, generatedQr,
          qrDescription, qrDescription2, qrText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
