/*
 * Shows a selected history range in the range-selection fragment's views. On update, it writes the
 * from and to dates as text. It disables save and shows the error view when the from day starts
 * after the to day ends. Picker buttons work only for a custom range.
 */
package quamelio.terminal.app.history.range;

import android.os.Bundle;
import android.view.View;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.type.WindowBinder;

public class FBRangeSelect extends WindowBinder<FragRangeSelection, FDRangeSelect> {

    public FBRangeSelect(FragRangeSelection frag) {
        super(frag);
    }


    @Override
    public void update() {
        // Each update only redraws the dates and the validity state; the title is set once in
        // init.
        updateTextTime();
    }


    @Override
    public void init(Bundle savedInstanceState) {
        getFragment().titleView.setText(R.string.ui_period_selection);
    }


    protected void updateTextTime() {
        getFragment().txtFrom.setText(DateTimeManager.INSTANCE.makeDateString(getFData().from));
        getFragment().txtTo.setText(DateTimeManager.INSTANCE.makeDateString(getFData().to));
        // Whole days are compared in the session time zone, so from and to on the same calendar
        // day are valid at any hour. Only a from day later than the to day is an error, for
        // example from on the 5th and to on the 4th.
        if (FDRangeSelect.getStartDayTime(getConnection(), getFData().from) > FDRangeSelect.getEndDayTime(getConnection(), getFData().to)) {
            getFragment().msgErr.setVisibility(View.VISIBLE);
            getFragment().save.setEnabled(false);
        } else {
            getFragment().save.setEnabled(true);
            getFragment().msgErr.setVisibility(View.GONE);
        }

    }


    /**
     * INVISIBLE keeps the buttons' layout space. Removing the click listener means a hidden button
     * can't open a date picker.
     */
    protected void setEnableBtn(boolean enable) {
        getFragment().btnFrom.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        getFragment().btnFrom.setOnClickListener(enable ? getFragment() : null);

        getFragment().btnTo.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        getFragment().btnTo.setOnClickListener(enable ? getFragment() : null);

    }

}
