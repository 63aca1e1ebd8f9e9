/*
 * Shows the grouped time zone list in a dialog; the tapped group goes to the caller's listener and
 * the dialog then dismisses itself. onViewCreated builds the adapter, adds dividers and scrolls to
 * the group matching the custom zone from DateTimeManager. The close cross dismisses without
 * calling the listener. setListener must run before the view is created, since the adapter's
 * callback forwards to it.
 */
package quamelio.terminal.app.settings.timezone;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal5.helper.ExtensionsKt;

public class TimeZoneSelectDialog extends RotatableDialogFragment {
    public static final String TAG = "TimeZoneSelectDlg";

    /**
     * Receives a whole group of zones with equal rules, not a single TimeZone.
     */
    public interface ChooseTimeZoneListener {
	    void chooseTimeZone(TimeZoneAdapter.TMzone timeZone);
	}

    ChooseTimeZoneListener listener;
    TimeZoneAdapter        adapter;

    /**
     * Also turns off the base class restore behaviour, since the listener is held only in this
     * field.
     */
    public TimeZoneSelectDialog setListener(ChooseTimeZoneListener lst) {
        this.listener = lst;
        setShouldRestore(false);
        return this;
    }

    /**
     * Empty hooks: no selection state is written to or read from the bundle.
     */
    @Override
    protected void loadValues(Bundle b) {

    }

    @Override
    protected void saveAllValues(Bundle b) {
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.ListDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timezone_choose_dlg, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.timezones_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter builds and sorts every available zone in its constructor, on the calling
        // thread.
        recyclerView.setAdapter(adapter = new TimeZoneAdapter(getActivity(), new ChooseTimeZoneListener() {
            @Override
            public void chooseTimeZone(TimeZoneAdapter.TMzone timeZone) {
                listener.chooseTimeZone(timeZone);
                TimeZoneSelectDialog.this.dismiss();
            }
        }));
        recyclerView.addItemDecoration(new AlertListDivider(getActivity()));
        // getItemIndex falls back to row 0 when no group matches the custom zone.
        if (adapter.getItemCount() > 0) {
            // Прокручиваем к часовому поясу, выбранному в приложении
            recyclerView.scrollToPosition(adapter.getItemIndex(DateTimeManager.INSTANCE.getCustomTimeZone()));
        }
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.close_cross), clicked -> {
            this.dismiss();
            return null;
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window name is sent to analytics on creation, and the load is marked as ended on
        // resume.
        AnalyticsTracker.sendWindowNameDialog(getClass().getSimpleName(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(getClass().getSimpleName(), getActivity());
    }

}
