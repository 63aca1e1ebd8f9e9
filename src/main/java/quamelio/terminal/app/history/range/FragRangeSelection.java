/*
 * Fragment where the user picks a trade-history period: one of five presets or a custom range with
 * from and to date pickers, plus two loading flags. The six range checkboxes act as one radio
 * group through onCheckedChanged. Each change writes from, to and type into FDRangeSelect and asks
 * FBRangeSelect to redraw. Save passes the range, snapped to whole days, to the RangeSetListener.
 * It then runs the close callback the host put in the data, and stores the choices in the
 * connection settings.
 */
package quamelio.terminal.app.history.range;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.dialog.date.DateTimeDialog;
import quamelio.terminal.common.dialog.date.FDDateTime;
import quamelio.terminal.common.dialog.date.FragDateTime;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.TintableImageView;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragRangeSelection extends TTFragment<FDRangeSelect, FBRangeSelect> implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    TintableImageView btnFrom, btnTo;
    TextView txtFrom, txtTo;
    private CheckBox checkBoxLoad,checkSkipCanceled;
    View msgErr;
    Button save;
    View close;
    /**
     * The order here matches the indexes in the two static maps, and those indexes are what the
     * history range setting stores.
     */
    int[] ids = {R.id.range_day, R.id.range_week, R.id.range_month, R.id.range_3month, R.id.range_all, R.id.range_custom};
    HashMap<Integer,CheckBox> checkBoxMap = new HashMap<>();
    /**
     * Maps between the index stored in settings (0 to 5) and the checkbox view id, both ways; for
     * example 1 maps to range_week.
     */
    public static HashMap<Integer,Integer> mapIdViewId = new HashMap<>();
    public static HashMap<Integer,Integer> mapViewIdId = new HashMap<>();
    static {
        int i=0;
        mapIdViewId.put(i++,R.id.range_day);
        mapIdViewId.put(i++,R.id.range_week);
        mapIdViewId.put(i++,R.id.range_month);
        mapIdViewId.put(i++,R.id.range_3month);
        mapIdViewId.put(i++,R.id.range_all);
        mapIdViewId.put(i++,R.id.range_custom);
        mapViewIdId.put(R.id.range_day,0);
        mapViewIdId.put(R.id.range_week,1);
        mapViewIdId.put(R.id.range_month,2);
        mapViewIdId.put(R.id.range_3month,3);
        mapViewIdId.put(R.id.range_all,4);
        mapViewIdId.put(R.id.range_custom,5);

    }

    protected TextView titleView;
    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_HISTORY_PERIOD;
    }

    @Override
    public FBRangeSelect createBinder() {
        return new FBRangeSelect(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.range_select_frag, container, false);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // Listeners must be attached before the saved type is checked below. Checking it then runs
        // onCheckedChanged, which fills in from and to for a preset and enables the pickers for a
        // custom range.
        for (int aId : ids)
            checkBoxMap.get(aId).setOnCheckedChangeListener(this);

        checkBoxLoad.setChecked(getFData().loadAtOnce);
        checkSkipCanceled.setChecked(getFData().skipCanceled);
        save.setOnClickListener(this);
        if (checkBoxMap.get(getFData().type) != null)
            checkBoxMap.get(getFData().type).setChecked(true);

        ExtensionsKt.setOnSafeClickListener(close, view1 -> {
            if (getFData().closeListener!=null)
                getFData().closeListener.close();
            // The Kotlin click extension expects a Unit-returning lambda, so Java returns null.
            return null;
        });
    }



    @Override
    protected void initHolder(View view) {
        for (int id : ids) {
            checkBoxMap.put(id, view.findViewById(id));
        }
        titleView = view.findViewById(androidx.media.R.id.title);
        btnFrom = view.findViewById(R.id.buttonDateFrom);
        btnTo = view.findViewById(R.id.buttonDateTo);
        txtTo = view.findViewById(R.id.textDateTo);
        txtFrom = view.findViewById(R.id.textDateFrom);
        checkBoxLoad = view.findViewById(R.id.checkbox_load);
        checkSkipCanceled = view.findViewById(R.id.checkbox_skip_canceled);
        save = view.findViewById(R.id.button_save);
        msgErr = view.findViewById(R.id.error_message);
        close=view.findViewById(R.id.close_cross);
    }


    @Override
    public void onClick(View v) {
        ConnectionObject connection = getConnection();
        // Clicks that come too soon after an earlier one (1000 ms window) are dropped before any
        // dialog opens or save runs.
        if (!SafeClickListener.Companion.isSafeClick(1000))
            return;
        switch (v.getId()) {
            case R.id.buttonDateFrom: {
                if (dialog!=null && dialog.isAdded()){
                    break;
                }
                FDDateTime time = new FDDateTime(connection, null);
                // If from is still 0, the picker opens at the current time.
                long fromL = getFData().from==0?System.currentTimeMillis():getFData().from;
                time.setInitialParameters(new Date(fromL),true,true,false);
                time.listener = new FragDateTime.DateSelectListener() {
                    @Override
                    public void setDate(Date date) {
                        // The raw picked instant is stored; day snapping waits until save.
                        getFData().from = date.getTime();
                        getFBinder().updateTextTime();
                    }
                };
                DateTimeDialog.newInstance().setData(time).show(getFragMgr(), "DateTimeDialog");
                break;
            }
            case R.id.buttonDateTo: {
                if (dialog!=null && dialog.isAdded()){
                    break;
                }
                FDDateTime time = new FDDateTime(connection, null);
                time.setInitialParameters(new Date(getFData().to),true,true,false);
                time.listener = new FragDateTime.DateSelectListener() {
                    @Override
                    public void setDate(Date date) {
                        getFData().to = date.getTime();
                        getFBinder().updateTextTime();
                    }
                };
                DateTimeDialog.newInstance().setData(time).show(getFragMgr(), "DateTimeDialog");
                break;
            }
            case R.id.button_save:
                // from is widened to the start of its day and to to the end of its day in the
                // session zone. closeListener must already have been set by the host (the dialog
                // or the tablet subclass).
                getFData().listener.setRange(FDRangeSelect.getStartDayTime(connection, getFData().from),
                        FDRangeSelect.getEndDayTime(connection, getFData().to), getFData().type, checkBoxLoad.isChecked(),checkSkipCanceled.isChecked());
                getFData().closeListener.close();
                // type must be one of the ids entries here, since the stored setting is its index
                // in mapViewIdId.
                getConnection().connectionSettings.getHistoryRange().setValue(mapViewIdId.get(getFData().type));
                getConnection().connectionSettings.isHistoryLoadAtOnce().setValue(checkBoxLoad.isChecked());
                getConnection().connectionSettings.isHistorySkipCancel().setValue(checkSkipCanceled.isChecked());
                getConnection().connectionSettings.getHistoryFrom().setValue(getFData().from);
                getConnection().connectionSettings.getHistoryTo().setValue(getFData().to);
                break;
        }
    }

    /**
     * Serializable so the listener can be kept inside the fragment's data object.
     */
    public interface RangeSetListener extends Serializable {
        void setRange(long from, long to, int type, boolean isLoadAtOnce,boolean skipCancel);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		// Unchecks every box with its listener detached, then checks the one touched. This keeps
		// exactly one box checked, so unticking the current box just checks it again.
		for (int i = 0; i < ids.length; i++) {
			toggleChecked(checkBoxMap.get(ids[i]), false);
		}
		toggleChecked(buttonView, true);

		switch (id) {
            case R.id.range_custom:
                // если раньше выбрали "All", то при переключении на
                // кастомный диапазон поставим дату
                if (getFData().type == R.id.range_all) {
                    // Coming from All, from was 0. It is replaced with the start of the preset
                    // saved in settings, which is still 0 when that saved preset is All or Custom.
                    getFData().from = FDRangeSelect.getTime(getConnection(),
                            mapIdViewId.get(getConnection().connectionSettings.getHistoryRange().getValue()))[1];
                }
                getFBinder().setEnableBtn(true);
                break;
			case R.id.range_3month:
            case R.id.range_month:
			case R.id.range_all:
			case R.id.range_week:
			case R.id.range_day:
				long[] time = FDRangeSelect.getTime(getConnection(),buttonView.getId());
				// getTime returns the end first, so index 0 goes to to and index 1 to from.
				getFData().to = time[0];
				getFData().from = time[1];
				getFBinder().setEnableBtn(false);
				break;
		}
        // Updated only after the switch, because the custom case reads the previous type.
        getFData().type = buttonView.getId();
        getFBinder().updateTextTime();
    }
    private DateTimeDialog dialog;

    /**
     * The listener is removed during setChecked so programmatic changes don't run onCheckedChanged
     * again.
     */
    public void toggleChecked(CompoundButton btn, boolean b) {
        btn.setOnCheckedChangeListener(null);    // remove listener
        btn.setChecked(b);
        btn.setOnCheckedChangeListener(this); // reset listener
    }
}
