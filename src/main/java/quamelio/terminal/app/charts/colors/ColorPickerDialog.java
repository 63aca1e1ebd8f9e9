/*
 * Shows the color picker in a ListDialog-styled dialog. newInstance builds one ColorPickerData
 * with the dialog itself as close callback, and onViewCreated hands that same object to a
 * ColorPickerFragment placed in the containerColor slot. The fragment reports the chosen color
 * through the stored listener and then calls close(), which dismisses the dialog. The dialog's own
 * close button dismisses without reporting. Analytics calls run on create and on resume.
 */
package quamelio.terminal.app.charts.colors;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.settings.theme.OnColorChangedListener;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal5.helper.ExtensionsKt;

public class ColorPickerDialog extends RotatableDialogFragment implements ColorPickerData.CloseListener {

    private ColorPickerData data;

    /**
     * The given color is both the starting selection and the default that the fragment's default
     * swatch restores. Data is set only here, so a dialog built any other way passes null to the
     * fragment.
     */
    public static ColorPickerDialog newInstance(OnColorChangedListener listener, int color) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.data = new ColorPickerData(listener, dialog, color, color);
        dialog.setShouldRestore(false);
        return dialog;
    }

    @Override
    protected void loadValues(Bundle values) {
    }

    @Override
    protected void saveAllValues(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(this.getClass().getSimpleName(), getActivity());
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_picker_dialog, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendWindowNameDialog(this.getClass().getSimpleName(), getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);

        // set dialog title
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.ui_pick_a_color);
        }

        // close button
        final View closeFooter = view.findViewById(R.id.close);
        if (closeFooter != null) {
            ExtensionsKt.setOnSafeClickListener(closeFooter, view1 -> {
                ColorPickerDialog.this.dismiss();
                return null;
            });
        }

        // The fragment receives this same data object, so the selection it writes into
        // mSelectedColor is what its OK button reports.
        ColorPickerFragment fragment = new ColorPickerFragment();
        fragment.setData(data);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.containerColor, fragment);
        ft.commit();
    }

    @Override
    public void close() {
        this.dismiss();
    }

}
