/*
 * Drives the charts-list screen for its fragment. It builds one ChartItem per visible symbol in
 * sorted order, gives them to the adapter, and recomputes every row's info on a background thread.
 * A static task slot lets each new full refresh cancel the one still running. Per-symbol updates
 * from ticks or history run makeRowInfo in the background and then notify those rows on the main
 * thread. update only toggles the add-symbol button.
 */
package quamelio.terminal.app.charts.chart_list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashSet;

import quamelio.terminal.app.charts.chart_list.utils.ChartItem;
import quamelio.terminal.app.charts.chart_list.utils.ChartsListAdapter;
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.tts.data.symbols.SymProp;
import quamelio.terminal5.tts.data.symbols.SymbolsProvider;

public class FBChartsList extends WindowBinder<FragChartsList, FDChartsList> {

    protected ChartsListAdapter adapter;

    public FBChartsList(FragChartsList fragment) {
        super(fragment);
    }

    @Override
    public void update() {
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        if (getFData().getConnectionOData() != null) {
            // The button shows only when no symbol is visible: a count of 0 gives VISIBLE, and 3
            // gives GONE.
            getFragment().addSymbol.setVisibility(getFData().getConnectionOData().getSymbolsProvider().getCountVisible() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // init runs again when the fragment gets a modified security list, so each run builds a
        // new adapter. makeList runs either way and uses the adapter whenever connection data
        // exists, so it expects this branch to have set the adapter.
        if (getFData().isCorrectData()) {
            adapter = new ChartsListAdapter(getFragment(), getConnection(), new LinearLayoutManager(getActivity()));
            getFragment().list.setAdapter(adapter);
            getFragment().list.addItemDecoration(new SimpleListDivider(getActivity(), getFragment().getResources().getDimension(R.dimen.space_padding_top_less)));
        }
        makeList();
    }

    public void refreshList() {
        updateAllList();
    }

    public void makeList() {
        if (getFData().getConnectionOData() != null) {
            ArrayList<ChartItem> list = new ArrayList<>();
            for (SymProp symProp : SymbolsProvider.getVisibleSortedCopyOf(getFData().getConnectionOData().getSymbolsProvider().getPropertiesVisible()))
                list.add(new ChartItem(list.size(), symProp.getSymbol()));
            adapter.addAll(list);
            updateAllList();
            // Clearing the chart cache makes rows fetch their graphs again, since the fragment's
            // onRowBind requests a download for each bound row.
            getFData().getConnectionOData().getChartsGraph().clear();
        }
    }

    /**
     * Static, so all instances share it. It holds at most the latest full-refresh task.
     */
    public static AsyncTask<Void, Void, Void> createTask;

    private void updateAllList() {
        // Skipped while the fragment is detached, because the task touches its progress bar and
        // adapter.
        if(!getFragment().isAdded()) return;

        // A task cancelled this way skips onPostExecute (AsyncTask runs onCancelled instead). The
        // new task takes over showing and hiding the progress bar.
        if (FBChartsList.createTask != null && !FBChartsList.createTask.isCancelled()) {
            FBChartsList.createTask.cancel(true);
            FBChartsList.createTask = null;
        }

        FBChartsList.createTask = new AsyncTask<Void, Void, Void>() {

            ConnectionObject co;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getFragment().progressBar != null) {
                    getFragment().progressBar.setVisibility(View.VISIBLE);
                }
                // The connection is read on the main thread in onPreExecute, before the background
                // loop uses it.
                co = getConnection();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (co != null) {
                    for (ChartItem item : adapter.getList()) {
                        item.makeInfo(co);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The slot is cleared only if it still holds this task, so a newer task started
                // meanwhile is not lost.
                if (FBChartsList.createTask == this) {
                    FBChartsList.createTask = null;
                }
                adapter.notifyDataSetChanged();
                if (getFragment().progressBar != null) {
                    getFragment().progressBar.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void updateRowInfo(String symbolID) {
        if (adapter != null) {
            adapter.makeRowInfo(symbolID);
        }
    }

    public void showRowInfo(String symbolID) {
        if (adapter != null) {
            adapter.notifyItem(symbolID);
        }
    }

    public void updateList(final HashSet<String> symbolIDs) {
        // These tasks are not tracked or cancelled. execute() uses AsyncTask's default serial
        // executor, so successive batches run one after another.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String symbolID : symbolIDs) {
                    updateRowInfo(symbolID);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                for (String symbolID : symbolIDs) {
                    showRowInfo(symbolID);
                }
            }
        };
        asyncTask.execute();
    }
}
