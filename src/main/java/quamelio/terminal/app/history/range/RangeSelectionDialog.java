/*
 * Dialog host for the shared range-selection fragment. It takes the fragment instance from
 * FragmentProvider and sets that fragment's close callback to dismiss the dialog. It then places
 * the fragment in the dialog's container through the child fragment manager. No state of its own
 * is saved or restored.
 */
package quamelio.terminal.app.history.range;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;

public class RangeSelectionDialog extends RotatableDialogFragment {



    @Override
    protected void loadValues(Bundle savedInstanceState) {

    }
    @Override
    protected void saveAllValues(Bundle outState) {

    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        setShouldRestore(false);
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.symbol_properties_dialog, container);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);
        // The same provider instance is used on each showing, so its close callback is replaced
        // every time this dialog is created.
        FragRangeSelection fragMDF = (FragRangeSelection) FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_PERIOD);
        fragMDF.getFData().closeListener = new ColorPickerData.CloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        };
        FragmentManager fragmMgr = getChildFragmentManager();
        FragmentTransaction transaction = fragmMgr.beginTransaction();
        // replace clears anything already in the container before the range fragment is added.
        transaction.replace(R.id.containerSymbolProperty, fragMDF);
        transaction.commit();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reports to analytics, under the class's simple name, that the dialog has finished
        // loading.
        AnalyticsTracker.endLoadDialog(this.getClass().getSimpleName(),getActivity());
    }
}
