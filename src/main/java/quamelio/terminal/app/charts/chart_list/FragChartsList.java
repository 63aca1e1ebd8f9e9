/*
 * Shows the charts list. Row work goes to FBChartsList, a row tap opens a chart, a bind starts a
 * graph download, and a long tap opens a symbol dialog. Tick updates follow the lifecycle:
 * onResume registers tickReceiver and subscribes the adapter's symbol IDs, and onPause undoes
 * both. onStart registers handlers that rebuild the list when the security list changes and
 * refresh one row when history arrives. The menu opens chart settings or clears the loaded graphs
 * and requests a tick snapshot.
 */
package quamelio.terminal.app.charts.chart_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import quamelio.terminal.app.charts.chart_list.utils.ChartsListAdapter;
import quamelio.terminal.app.charts.provider.type.HistoryRequest;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff;
import quamelio.terminal.common.handler.EventsHandlerManager;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver;
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragChartsList extends TTFragment<FDChartsList, FBChartsList> implements ChartsListAdapter.OnRowClickListener {

    public RecyclerView list;
    public ProgressBar progressBar;
    public Button addSymbol;

    /**
     * The runnable copies symbolsIDs into a new set, so the background update works on a snapshot
     * and not on a collection that may still change.
     */
    public UpdateByTicksReceiver tickReceiver = new UpdateByTicksReceiver(13, new UpdateByTicksRunnable() {
        @Override
        public void run() {
            if (isCorrectData()) {
                getFBinder().updateList(new HashSet<>(symbolsIDs));
            }
        }
    });

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_CHARTS_LIST;
    }

    @Override
    public FBChartsList createBinder() {
        return new FBChartsList(this);
    }

    @Override
    protected void initHolder(View rootView) {
        list = (RecyclerView) rootView.findViewById(R.id.arv_charts);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        addSymbol = (Button) rootView.findViewById(R.id.selectSymbols);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.charts_list, container, false);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);

        if (addSymbol != null) {
            // The listener is a Kotlin function type, so the Java lambda has to return null for
            // Unit.
            ExtensionsKt.setOnSafeClickListener(addSymbol, _view -> {
                openSymbolsSecurity();
                return null;
            });
        }
    }

    public void openSymbolsSecurity() {
        activateFragment(FragmentType.FRAG_SYMBOLS_LIST, getFragmentType(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isCorrectData()) {
            final ConnectionObject co = getConnection();
            co.requestTicksSnapshot(true);
            handlerMgr4Frag.registerEventHandler(AppMessages.MSG_SECURITY_LIST_RECEIVED.INSTANCE, new EventsHandlerManager.EventHandler() {
                @Override
                public void run(Bundle data) {
                    boolean isModified = data.getBoolean("quamelio.terminal.security_list_modified", false);
                    logw("FxAppHelper.MSG_SECURITY_LIST_RECEIVED. Modified: " + isModified);
                    // Only a modified security list rebuilds the whole list. An unchanged one
                    // leaves it as is. While resumed, the ticks move from the old adapter's IDs to
                    // the new one's, so onPause undoes what is subscribed.
                    if (isModified) {
                        // The old IDs are read before init replaces the adapter, and only while
                        // resumed, because only then have they been subscribed by onResume.
                        List<String> oldIDs = isResumed() && getFBinder().adapter != null ? getFBinder().adapter.getIDsArray() : null;
                        getFBinder().init(null);
                        if (oldIDs != null) {
                            co.cd.getTickDispatch().subscribe(getFBinder().adapter.getIDsArray(), 1);
                            co.cd.getTickDispatch().unsubscribe(oldIDs, 1);
                        }
                    }
                }
            });

            handlerMgr4Frag.registerEventHandler(AppMessages.MSG_HISTORY_RECEIVED.INSTANCE, new EventsHandlerManager.EventHandler() {
                @Override
                public void run(Bundle data) {
                    // The key is Class.toString(), meaning "class " followed by the fully
                    // qualified name, so the sender must put the request under that same key.
                    HistoryRequest request = (HistoryRequest) data.getSerializable(HistoryRequest.class.toString());
                    // The symbol's cached graph is dropped first, so the row refreshed next is
                    // rebuilt from the history that just arrived.
                    co.cd.getChartsGraph().clearSymbol(co.cd.getSymbolByIdOrCreate(request.symbolID));
                    getFBinder().updateList(new HashSet<>(Collections.singletonList(request.symbolID)));
                }
            });
        }
    }

    @Override
    public boolean hasOptionsMenuCompat() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.charts_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);

        // Menu actions run only when isSafeClick allows them, but super's result is returned
        // either way.
        if (SafeClickListener.Companion.isSafeClick()) {
            switch (item.getItemId()) {
                case R.id.charts_settings: {
                    // A tablet opens app settings and then chart settings on top of them. A phone
                    // opens chart settings directly.
                    if (FxAppHelper.isTablet()) {
                        activateFragment(FragmentType.FRAG_APP_SETTINGS, getFragmentType(), true);
                        activateFragment(FragmentType.FRAG_CHART_SETTINGS, false);
                    } else {
                        activateFragment(FragmentType.FRAG_CHART_SETTINGS, getFragmentType(), true);
                    }
                    AnalyticsKt.logAnalyticsSelect("charts_menu_settings");
                    break;
                }
                case R.id.refresh: {
                    ConnectionObject connection = getConnection();
                    getConnection().cd.getChartsGraph().clearLoadedList();
                    // Rebinding every row makes onRowBind request each symbol's graph again, now
                    // that the loaded list is cleared.
                    getFBinder().adapter.notifyDataSetChanged();
                    connection.requestTicksSnapshot(true);
                    AnalyticsKt.logAnalyticsSelect("charts_menu_refresh");
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onRowClick(Symbol symbol) {
        activateChartView(symbol, getFragmentType());
    }

    @Override
    public void onRowBind(Symbol symbol) {
        ConnectionObject co = getConnection();
        // Runs each time the adapter binds a row, including the rebinds caused by
        // notifyDataSetChanged.
        co.cd.getChartsGraph().downloadChartGraph(symbol);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionObject co = getConnection();
        if (co != null && getFBinder().adapter != null) {
            // Needs the adapter for its IDs. onPause checks the same conditions, so registration
            // and subscription are undone in pairs.
            co.registerTickReceiver(tickReceiver, true);
            co.cd.getTickDispatch().subscribe(getFBinder().adapter.getIDsArray(), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectionObject co = getConnection();
        if (co != null && getFBinder().adapter != null) {
            co.registerTickReceiver(tickReceiver, false);
            co.cd.getTickDispatch().unsubscribe(getFBinder().adapter.getIDsArray(), 1);
        }
    }

    @Override
    public void onRowLongTap(Symbol symbol) {
        // Passes this fragment and its type to the dialog so that actions chosen there can act on
        // this screen.
        new AlertSymbolStuff().setSymbol(symbol).setFragmentType(getFragmentType()).setFragment(this).show(getFragMgr());
    }
}
