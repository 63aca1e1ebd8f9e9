/*
 * Tablet variant of the date-time picker. It inflates a larger layout, shows the title on the host
 * activity, and closes by going back. While attached, it marks the parent of the target parentView
 * as selected.
 */
package quamelio.terminal.common.dialog.date;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.charts.colors.ColorPickerData;

public class FragDateTimeTablet extends FragDateTime {
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FDDateTime) data).closeListener = new ColorPickerData.CloseListener() {
            @Override
            public void close() {
                onBackPressed();
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_time_frag_large, container, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        getActivity().setTitle(title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Marks the field's container as selected while the picker is attached; onDetach clears
        // the mark.
        if (getFData() != null && ((FDDateTime) getFData()).parentView != null)
            ((ViewGroup) ((View) (((FDDateTime) getFData()).parentView).getParent())).setSelected(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getFData() != null && ((FDDateTime) getFData()).parentView != null)
            ((ViewGroup) ((View) (((FDDateTime) getFData()).parentView).getParent())).setSelected(false);
    }
}
