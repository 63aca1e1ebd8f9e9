/*
 * Binds the cabinet_info_details layout to typed fields: a copy ImageButton, one info label, and
 * label/value TextView pairs for the e-wallet ID, status and type and for the registration date.
 * inflate builds the view tree and hands it to bind. bind checks the ten children in a fixed order
 * and either builds the binding or throws naming the first missing ID. The ConstraintLayout root
 * is exposed through getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class CabinetInfoDetailsBinding implements ViewBinding {

    /**
     * Required ImageButton and the first ID bind checks.
     */
    @NonNull
    public final ImageButton ibEWalletIdCopy;

    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvEWalletIdLabel;

    @NonNull
    public final TextView tvEWalletIdValue;

    @NonNull
    public final TextView tvEWalletInfoLabel;

    @NonNull
    public final TextView tvEWalletStatusLabel;

    @NonNull
    public final TextView tvEWalletStatusValue;

    @NonNull
    public final TextView tvEWalletTypeLabel;

    @NonNull
    public final TextView tvEWalletTypeValue;

    @NonNull
    public final TextView tvRegistrationDateLabel;

    @NonNull
    public final TextView tvRegistrationDateValue;

    /**
     * Only bind calls this. Because nine parameters share the TextView type, a swapped argument
     * would still compile, so keep this order and the call in bind in step.
     */
    private CabinetInfoDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibEWalletIdCopy, @NonNull TextView tvEWalletIdLabel, @NonNull TextView tvEWalletIdValue, @NonNull TextView tvEWalletInfoLabel, @NonNull TextView tvEWalletStatusLabel, @NonNull TextView tvEWalletStatusValue, @NonNull TextView tvEWalletTypeLabel, @NonNull TextView tvEWalletTypeValue, @NonNull TextView tvRegistrationDateLabel, @NonNull TextView tvRegistrationDateValue) {
        this.rootView = rootView;
        this.ibEWalletIdCopy = ibEWalletIdCopy;
        this.tvEWalletIdLabel = tvEWalletIdLabel;
        this.tvEWalletIdValue = tvEWalletIdValue;
        this.tvEWalletInfoLabel = tvEWalletInfoLabel;
        this.tvEWalletStatusLabel = tvEWalletStatusLabel;
        this.tvEWalletStatusValue = tvEWalletStatusValue;
        this.tvEWalletTypeLabel = tvEWalletTypeLabel;
        this.tvEWalletTypeValue = tvEWalletTypeValue;
        this.tvRegistrationDateLabel = tvRegistrationDateLabel;
        this.tvRegistrationDateValue = tvRegistrationDateValue;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CabinetInfoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CabinetInfoDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. The explicit addView attaches the view when
        // asked, so bind always receives the inflated root.
        View result = inflater.inflate(R.layout.cabinet_info_details, parent, false);
        if (attachToParent) {
            parent.addView(result);
        }
        return bind(result);
    }

    @NonNull
    public static CabinetInfoDetailsBinding bind(@NonNull View rootView) {
        // i tracks the ID under lookup. Example: if every view up to tvEWalletTypeValue exists but
        // tvRegistrationDateLabel does not, i is R.id.tvRegistrationDateLabel when the nesting
        // exits, the message names it, and tvRegistrationDateValue is never looked up.
        int i = R.id.ibEWalletIdCopy;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibEWalletIdCopy);
        if(imageButton != null) {
            i = R.id.tvEWalletIdLabel;
            TextView idLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletIdLabel);
            if(idLabel != null) {
                i = R.id.tvEWalletIdValue;
                TextView idValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletIdValue);
                if(idValue != null) {
                    i = R.id.tvEWalletInfoLabel;
                    TextView infoLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletInfoLabel);
                    if(infoLabel != null) {
                        i = R.id.tvEWalletStatusLabel;
                        TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletStatusLabel);
                        if(statusLabel != null) {
                            i = R.id.tvEWalletStatusValue;
                            TextView statusValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletStatusValue);
                            if(statusValue != null) {
                                i = R.id.tvEWalletTypeLabel;
                                TextView typeLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletTypeLabel);
                                if(typeLabel != null) {
                                    i = R.id.tvEWalletTypeValue;
                                    TextView typeValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEWalletTypeValue);
                                    if(typeValue != null) {
                                        i = R.id.tvRegistrationDateLabel;
                                        TextView registrationDateLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvRegistrationDateLabel);
                                        if(registrationDateLabel != null) {
                                            i = R.id.tvRegistrationDateValue;
                                            TextView registrationDateValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvRegistrationDateValue);
                                            if(registrationDateValue != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null. The cast to ConstraintLayout happens
                                                // only at this point.
                                                return new CabinetInfoDetailsBinding((ConstraintLayout)rootView, imageButton, idLabel, idValue, infoLabel, statusLabel, statusValue, typeLabel, typeValue, registrationDateLabel, registrationDateValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the tracked integer ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
