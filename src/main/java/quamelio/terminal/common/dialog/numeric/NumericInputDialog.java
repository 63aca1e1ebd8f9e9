/*
 * Dialog fragment that hosts the numeric-input fragment. The caller sets the data and an optional
 * dismiss listener before showing it, and onViewCreated places a fragment from FragmentProvider
 * into numericContainer with that data, wiring the data's close listener to dismiss the dialog.
 * Cancelling, closing, and stopping while not already being removed all end in dismiss or
 * dismissAllowingStateLoss, and both of these notify the dismiss listener with a null dialog.
 */
package quamelio.terminal.common.dialog.numeric;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;

public class NumericInputDialog extends RotatableDialogFragment {

    private FDNumericInput data;
    private DialogInterface.OnDismissListener onDismissListener;

    public static NumericInputDialog newInstance(){
        return new NumericInputDialog();
    }

    public NumericInputDialog setData(FDNumericInput data) {
        this.data = data;
        return this;
    }

    public NumericInputDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(getClass().getSimpleName(), getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        setShouldRestore(false);
        Dialog dialog = new Dialog(getActivity(),R.style.ListDialog);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.numeric_input_dialog, container);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        load(savedInstanceState);

        FragNumericInput fragmentNumericInput = (FragNumericInput) FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT);
        // Without data, which is set only through setData and never saved, no child fragment is
        // added and the dialog shows an empty container.
        if (data != null) {
            fragmentNumericInput.setData(data);
            data.closeListener = new ColorPickerData.CloseListener() {
                @Override
                public void close() {
                    NumericInputDialog.this.dismiss();
                }
            };

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.numericContainer, fragmentNumericInput);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void loadValues(Bundle savedInstanceState) {
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing here means a cancel also reaches the dismiss listener.
        dismiss();
    }

    @Override
    protected void saveAllValues(Bundle saveBundle) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports under the runtime class name, so a subclass reports under its own name.
        AnalyticsTracker.sendWindowNameDialog(getClass().getSimpleName(), getActivity());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(onDismissListener != null) {
            // The listener receives null instead of a DialogInterface, so it must not rely on its
            // argument.
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if(onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen dismisses the dialog instead of keeping it across a stop; isRemoving
        // skips this when a dismiss is already under way, so the listener is not notified twice.
        if(!isRemoving()){
            dismissAllowingStateLoss();
        }
        super.onStop();
    }
}
