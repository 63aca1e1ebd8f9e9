/*
 * Wraps a layout whose root view is itself the only bound view, a TextView, so no child lookup is
 * needed. inflate builds the cabinet_info_profile_block_details_value layout and hands its root to
 * bind, which only checks for null and casts.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class CabinetInfoProfileBlockDetailsValueBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvInfoBlockDetailsValue;

    private CabinetInfoProfileBlockDetailsValueBinding(@NonNull TextView rootView,
            @NonNull TextView tvInfoBlockDetailsValue) {
        this.rootView = rootView;
        this.tvInfoBlockDetailsValue = tvInfoBlockDetailsValue;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CabinetInfoProfileBlockDetailsValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CabinetInfoProfileBlockDetailsValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView; otherwise the parent only
        // provides layout params.
        View root = inflater.inflate(R.layout.cabinet_info_profile_block_details_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CabinetInfoProfileBlockDetailsValueBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView and tvInfoBlockDetailsValue end up as the same TextView object, so setting text
        // through either changes one view; a root of another type throws ClassCastException here.
        TextView tvInfoBlockDetailsValue = (TextView) rootView;

        return new CabinetInfoProfileBlockDetailsValueBinding((TextView) rootView, tvInfoBlockDetailsValue);
    }
}
