/*
 * Shows a dialog with one text field pre-filled from setValue and reports the entered text to a
 * SelectListener when OK is pressed. Cancel and OK both dismiss the dialog; only OK calls the
 * listener, and only if one is set. The listener is the only value written to and read from saved
 * state, as a Serializable under "listener". Creation and resume are reported to AnalyticsTracker
 * under the class's simple name.
 */
package quamelio.terminal.common.alert.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import fxopen.mobile.trader.R;

import java.io.Serializable;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal5.helper.ExtensionsKt;

public class AlertEdit extends RotatableDialogFragment {

    public static final String TAG = "AlertEdidDlg";

    SelectListener listener;
    private EditText inputValue;
    private String value;

    /**
     * Also calls setShouldRestore(false) every time a listener is set.
     */
    public AlertEdit setListener(SelectListener listener) {
        this.listener = listener;
        this.setShouldRestore(false);
        return this;
    }

    public AlertEdit setValue(String value) {
        this.value = value;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_edit_dlg, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);

        inputValue = view.findViewById(R.id.input_value);
        // A null value leaves the field empty.
        inputValue.setText(value);

        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_cancel), it -> {
            dismiss();
            return null;
        });
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_ok), it -> {
            if (listener != null) {
                // Passes the text as typed, with no trimming or check, so it can be empty.
                listener.select(inputValue.getText().toString());
            }
            dismiss();
            return null;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendWindowNameDialog(this.getClass().getSimpleName(), this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(this.getClass().getSimpleName(), getActivity());
    }

    @Override
    protected void saveAllValues(Bundle outState) {
        outState.putSerializable("listener", listener);
    }

    @Override
    protected void loadValues(Bundle saved) {
        // Gives null when the Bundle has no "listener" entry.
        listener = (SelectListener) saved.getSerializable("listener");
    }

    public interface SelectListener extends Serializable {
        void select(String value);
    }

    /**
     * A null manager does nothing. An IllegalStateException from show, such as one thrown after
     * the activity state is saved, is dropped, so the dialog may not appear. This instance is
     * returned in every case.
     */
    public AlertEdit show(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            try {
                show(fragmentManager, TAG);
            } catch (IllegalStateException ignore) {
            }
        }
        return this;
    }
}
