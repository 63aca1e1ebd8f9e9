/*
 * Hosts the date-and-time picker fragment FragDateTime inside a plain dialog and forwards
 * dismissal to an optional listener. onViewCreated hands the FDDateTime data to a new child
 * fragment and sets the data's closeListener to dismiss this dialog, so the child can close its
 * host. Both dismiss paths call the dismiss listener with a null dialog after the base dismiss.
 * onStop dismisses the dialog unless it is already being removed. Nothing is written to or read
 * from saved state.
 */
package quamelio.terminal.common.dialog.date;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.alert.RotatableDialogFragment;

public class DateTimeDialog extends RotatableDialogFragment {
    private FDDateTime data;
    private DialogInterface.OnDismissListener onDismissListener;

    public static DateTimeDialog newInstance() {
        return new DateTimeDialog();
    }

    public DateTimeDialog setData(FDDateTime data) {
        this.data = data;
        return this;
    }

    public DateTimeDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(this.getClass().getSimpleName(), getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Calls setShouldRestore(false) each time the dialog window is built.
        this.setShouldRestore(false);
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater,
            @Nullable
                    ViewGroup container,
            @Nullable
                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.numeric_input_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);
        FragDateTime fragDateTime = new FragDateTime();
        // Without data no child fragment is added and the container stays empty.
        if (data != null) {
            fragDateTime.setData(data);
            data.closeListener = new ColorPickerData.CloseListener() {
                @Override
                public void close() {
                    dismiss();
                }
            };
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            // replace removes any fragment already in the container, so a repeat of onViewCreated
            // does not stack a second picker.
            trans.replace(R.id.numericContainer, fragDateTime);
            trans.commit();
        }
    }

    /**
     * Routes a back-press or outside-touch cancel through dismiss so the dismiss listener is told.
     */
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendWindowNameDialog(this.getClass().getSimpleName(), this.getActivity());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onDismissListener != null) {
            // The listener receives null instead of a DialogInterface, so it must not use its
            // argument.
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void onStop() {
        // isRemoving is true once a dismiss is under way, which keeps this from dismissing a
        // second time.
        if (!isRemoving()) {
            dismissAllowingStateLoss();
        }
        super.onStop();
    }

    @Override
    protected void loadValues(Bundle savedState) {

    }

    @Override
    protected void saveAllValues(@Nullable Bundle outState) {

    }
}
