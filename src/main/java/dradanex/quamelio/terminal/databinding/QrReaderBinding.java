/*
 * Binds the views of the qr_reader layout to typed fields: a root ConstraintLayout, a QR code
 * reader view and three text views. Callers either use an inflate method, which hands the new root
 * to bind, or call bind on a view that is already inflated. bind builds the binding only when all
 * four children are found by ID; otherwise it throws, naming the missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import dradanex.quamelio.terminal.R;

public final class QrReaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView enterCodeManually;

    @NonNull
    public final QRCodeReaderView qrCodeReaderView;

    @NonNull
    public final TextView scanQrHint;

    @NonNull
    public final TextView scannedCode;

    private QrReaderBinding(@NonNull ConstraintLayout rootView,
                            @NonNull TextView enterCodeManually, @NonNull QRCodeReaderView qrCodeReaderView,
                            @NonNull TextView scanQrHint, @NonNull TextView scannedCode) {
        this.rootView = rootView;
        this.enterCodeManually = enterCodeManually;
        this.qrCodeReaderView = qrCodeReaderView;
        this.scanQrHint = scanQrHint;
        this.scannedCode = scannedCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout parameters from one and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here so that inflate returns the new root rather than the
        // parent; attaching happens below, and bind receives that root.
        View root = inflater.inflate(R.layout.qr_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrReaderBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, if a lookup fails, it still holds the ID
        // that was not found. For example, if scan_qr_hint is absent, the error names that ID.
        int id = R.id.enter_code_manually;
        TextView enterCodeManually = ViewBindings.findChildViewById(rootView, id);
        if (enterCodeManually != null) {
            id = R.id.qrCodeReaderView;
            QRCodeReaderView qrCodeReaderView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeReaderView != null) {
                id = R.id.scan_qr_hint;
                TextView scanQrHint = ViewBindings.findChildViewById(rootView, id);
                if (scanQrHint != null) {
                    id = R.id.scanned_code;
                    TextView scannedCode = ViewBindings.findChildViewById(rootView, id);
                    if (scannedCode != null) {
                        // The cast requires the layout's root to be a ConstraintLayout.
                        return new QrReaderBinding((ConstraintLayout) rootView, enterCodeManually,
                                qrCodeReaderView, scanQrHint, scannedCode);
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns that numeric ID into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
