/*
 * Shows a dialog listing PositionLine rows and returns the row the user taps. setListener supplies
 * the lines and the callback. It must be called before the view is created, because onViewCreated
 * builds a PositionAdapter from them. A tap is forwarded to that callback and then closes the
 * dialog, while the cancel button and the close icon only dismiss it.
 */
package quamelio.terminal.app.portfolio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.alert.RotatableDialogFragment;
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal5.helper.ExtensionsKt;

public class ReportSelectDialog extends RotatableDialogFragment implements PositionAdapter.OnLineClickListener {
    public static final String TAG = "ReportSelectDlg";

    ArrayList<PositionLine> map;
    PositionAdapter adapter;
    PositionAdapter.OnLineClickListener listener;


    /**
     * Stores the lines by reference, so the adapter shows the caller's list, and returns this so
     * the call can be chained.
     */
    public ReportSelectDialog setListener(ArrayList<PositionLine> poss, PositionAdapter.OnLineClickListener l) {
        this.map = poss;
        this.listener = l;
        setShouldRestore(false);
        return this;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.ListDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reports_select_dlg, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(savedInstanceState);
        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.button_cancel), v -> {
            this.dismiss();
            return null;
        });

        ExtensionsKt.setOnSafeClickListener(view.findViewById(R.id.iv_close), v -> {
            this.dismiss();
            return null;
        });

        RecyclerView listView = view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The package constructor gives rows without checkboxes and makes this dialog the click
        // listener, so taps reach onLineClick below.
        listView.setAdapter(adapter = new PositionAdapter(this, map));
        listView.addItemDecoration(new AlertListDivider(getActivity()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendWindowNameDialog(getClass().getSimpleName(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.endLoadDialog(getClass().getSimpleName(), getActivity());
    }

    /**
     * Forwards the report before dismissing; listener must have been set through setListener
     * first.
     */
    @Override
    public void onLineClick(ExecutionReport position) {
        listener.onLineClick(position);
        dismiss();
    }

    @Override
    protected void loadValues(Bundle savedInstanceState) {
    }

    @Override
    protected void saveAllValues(Bundle bundle) {
    }
}
