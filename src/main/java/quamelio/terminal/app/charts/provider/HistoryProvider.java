/*
 * Keeps one Bars store per history table plus the pending history requests, shared between
 * connection code and charts. Three maps hold bars by table name, HistoryRequest by id and
 * HistoryDataRequestParam by its toString text, and each map is locked by synchronizing on the map
 * itself. getData creates a Bars on first use, and processHistoryResponse tracks how much of a
 * paged request has arrived and whether another page is needed.
 */
package quamelio.terminal.app.charts.provider;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import quamelio.terminal.app.charts.provider.type.HistoryRequest;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.classes.HistoryDataRequestParam;
import quamelio.terminal.data.type.Symbol;

public class HistoryProvider implements Serializable {

    public static final int DAILY_REQUEST_SIZE = 2;

    private final HashMap<String, Bars> data = new HashMap<>();
    private final HashMap<String, HistoryRequest> historyRequests = new HashMap<>();
    private final HashMap<String, HistoryDataRequestParam> historyDataRequests = new HashMap<>();

    private final ConnectionObject co;

    public HistoryProvider(ConnectionObject co) {
        super();
        this.co = co;
    }

    /**
     * Drops pending HistoryRequests and empties every Bars, but keeps the Bars objects in the map,
     * so references already handed out stay live. historyDataRequests are left untouched.
     */
    public void clear()
    {
        synchronized (this.historyRequests) {
            this.historyRequests.clear();
        }
        synchronized (data) {
            for (Map.Entry<String, Bars> es : data.entrySet()) {
                es.getValue().clear();
            }
        }
    }

    public HistoryRequest putHistRequests(final String id, final HistoryRequest hr)
    {
        synchronized (this.historyRequests) {
            return historyRequests.put(id,  hr);
        }
    }
    public HistoryRequest getHistRequest(final String id) {
        synchronized (this.historyRequests) {
            return historyRequests.get(id);
        }
    }
    public HistoryRequest removeRequest(final String id)
    {
        synchronized (this.historyRequests) {
            return historyRequests.remove(id);
        }
    }

    public boolean hasRequest(final HistoryRequest hr)
    {
        synchronized (this.historyRequests) {
            return historyRequests.containsKey(hr.id);
        }
    }
    public boolean hasRequest(final String id)
    {
        synchronized (this.historyRequests) {
            return historyRequests.containsKey(id);
        }
    }

    /**
     * Keyed by hdRParam.toString(), so two params with equal text replace each other; the previous
     * value is returned.
     */
    public HistoryDataRequestParam putHDRequests(final HistoryDataRequestParam hdRParam) {
        synchronized (this.historyDataRequests) {
            return historyDataRequests.put(hdRParam.toString(),  hdRParam);
        }
    }
    public HistoryDataRequestParam getHDRequest(final String id)
    {
        synchronized (this.historyDataRequests) {
            return historyDataRequests.get(id);
        }
    }
    public HistoryDataRequestParam removeHDRequest(final String id)
    {
        synchronized (this.historyDataRequests) {
            return historyDataRequests.remove(id);
        }
    }

    public boolean hasHDRequest(final HistoryDataRequestParam hdRParam) {
        return hasHDRequest(hdRParam.toString());
    }
    public boolean hasHDRequest(final String id)
    {
        return historyDataRequests.containsKey(id);
    }

    public void clearHistoryRequests() {

        synchronized (historyRequests) {
            historyRequests.clear();
        }

    }

    /**
     * i both picks the interval name from FxAppHelper.INTERVALS and serves as the period index.
     */
    public Bars getData(final Symbol as, int i, boolean isASK)
    {
        return getData(as.id, FxAppHelper.INTERVALS[i], i, isASK );
    }

    public Bars getData(final String  id, final String periodicity, final int periodIndx, boolean isASK)
    {
        return this.getData(HistoryProviderUtils.getHistoryTableName(id, periodicity, isASK), periodIndx);
    }

    /**
     * Returns the Bars for tableName, creating it with periodIndx if absent; an existing Bars
     * keeps the index it was created with. notify wakes one thread waiting on data, if any.
     */
    public Bars getData(final String  tableName, final int periodIndx)
    {
        synchronized (data) {
            Bars b = data.get(tableName);
            if (b == null) {
                b = new Bars(periodIndx);
                data.put(tableName, b);
            }
            data.notify();
            return b;
        }
    }

    /**
     * Adds rcvSize to the request's running total. When paging should stop, it removes reqId and
     * returns true: a page of exactly one bar, no further left date, or a total reaching size. For
     * size 500, pages of 300 then 250 give 550 and finish. Otherwise it stores the next left date
     * for the follow-up request and returns false.
     */
    public boolean processHistoryResponse(final HistoryRequest req, final String reqId, int rcvSize, final Date newRequestLeftDate) {
        req.rcvSize += rcvSize;
        if (rcvSize == 1 || req.rcvSize >= req.size || newRequestLeftDate == null) { // received all we need
            removeRequest(reqId);
            return true;
        }
        req.newRequestDateFrom = newRequestLeftDate;
        return false;
    }

    /**
     * Relabels every bar in every store while holding data and then each Bars' mutex.
     */
    public void updateBars() {
        synchronized (data) {
            for (Bars bar : data.values()) {
                bar.updateTimestamps();
            }
        }
    }
    /**
     * Empties all stores and requests when the garbage collector finalizes the provider.
     */
    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

}
