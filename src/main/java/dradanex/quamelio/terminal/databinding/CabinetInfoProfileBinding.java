/*
 * Binds the cabinet_info_profile layout to typed fields: three LinearLayout containers and three
 * TextView section labels. inflate builds the tree and passes it to bind. bind requires all six
 * children and throws naming the first absent one, so a returned binding always has every field
 * set. The ConstraintLayout root comes back from getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class CabinetInfoProfileBinding implements ViewBinding {

    /**
     * The LinearLayout fields are only references; this class adds no children to them.
     */
    @NonNull
    public final LinearLayout llContactDetails;

    @NonNull
    public final LinearLayout llPersonalDetails;

    @NonNull
    public final LinearLayout llProfileAddress;

    /**
     * The view given to bind, cast to ConstraintLayout. getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContactDetailsLabel;

    @NonNull
    public final TextView tvPersonalDetailsLabel;

    @NonNull
    public final TextView tvResidenceDetailsLabel;

    /**
     * Only bind calls this. The three LinearLayout parameters and the three TextView parameters
     * each share a type, so the argument order must match the call in bind exactly.
     */
    private CabinetInfoProfileBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llContactDetails, @NonNull LinearLayout llPersonalDetails, @NonNull LinearLayout llProfileAddress, @NonNull TextView tvContactDetailsLabel, @NonNull TextView tvPersonalDetailsLabel, @NonNull TextView tvResidenceDetailsLabel) {
        this.rootView = rootView;
        this.llContactDetails = llContactDetails;
        this.llPersonalDetails = llPersonalDetails;
        this.llProfileAddress = llProfileAddress;
        this.tvContactDetailsLabel = tvContactDetailsLabel;
        this.tvPersonalDetailsLabel = tvPersonalDetailsLabel;
        this.tvResidenceDetailsLabel = tvResidenceDetailsLabel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CabinetInfoProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the result is detached and has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CabinetInfoProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the inflated root rather than parent is
        // returned. addView below attaches it when asked.
        View result = inflater.inflate(R.layout.cabinet_info_profile, parent, false);
        if (attachToParent) {
            parent.addView(result);
        }
        return bind(result);
    }

    @NonNull
    public static CabinetInfoProfileBinding bind(@NonNull View rootView) {
        // Containers are checked first, then labels. i names whichever lookup failed, e.g.
        // R.id.tvPersonalDetailsLabel when the three containers and the contact label exist but
        // that label does not.
        int i = R.id.llContactDetails;
        LinearLayout contactDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llContactDetails);
        if(contactDetails != null) {
            i = R.id.llPersonalDetails;
            LinearLayout personalDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llPersonalDetails);
            if(personalDetails != null) {
                i = R.id.llProfileAddress;
                LinearLayout profileAddress = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llProfileAddress);
                if(profileAddress != null) {
                    i = R.id.tvContactDetailsLabel;
                    TextView contactDetailsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvContactDetailsLabel);
                    if(contactDetailsLabel != null) {
                        i = R.id.tvPersonalDetailsLabel;
                        TextView personalDetailsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPersonalDetailsLabel);
                        if(personalDetailsLabel != null) {
                            i = R.id.tvResidenceDetailsLabel;
                            TextView residenceDetailsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvResidenceDetailsLabel);
                            if(residenceDetailsLabel != null) {
                                // Reached only after all six lookups succeed. The root is cast
                                // here, so a root of another type fails with ClassCastException.
                                return new CabinetInfoProfileBinding((ConstraintLayout)rootView, contactDetails, personalDetails, profileAddress, contactDetailsLabel, personalDetailsLabel, residenceDetailsLabel);
                            }
                        }
                    }
                }
            }
        }
        // i holds the ID of the first lookup that returned null, and getResourceName renders it as
        // a resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
