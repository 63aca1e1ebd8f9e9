/*
 * Stores the price bars of one symbol and periodicity, keyed by their millisecond time, and
 * answers range and series queries over them. barByT holds the Bar objects while times keeps the
 * same keys in ascending order without duplicates; each write adds to both under mutex, so ordered
 * walks go through times and lookups through barByT. Each bar carries a seriesID, and the series
 * queries scan times to map between timestamps and series. clear resets completeLeft and
 * completeRight.
 */
package quamelio.terminal.app.charts.provider;

import android.util.LongSparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import quamelio.terminal.app.charts.provider.type.Bar;
import quamelio.terminal.app.charts.provider.type.SortedLongArray;

/*
    Class to contain and manage list of bars, by Labels and Timestamps
 */
public class Bars implements Serializable {

    /**
     * Lock for barByT, times and actualSeriesID; it is public, so outside code can hold it around
     * several calls.
     */
    public final Object mutex = new Object();

    private final LongSparseArray<Bar> barByT = new LongSparseArray<>();
    private final SortedLongArray times = new SortedLongArray();
    /**
     * Changed only through updateActualSeriesId, and -1 until then.
     */
    private volatile int actualSeriesID = -1;
    private final int periodicityIndex;

    /*
        Need to know if we have complete data for this symbol \ periodicity both on left and right
    */
    public volatile boolean completeLeft = false;
    public volatile boolean completeRight = false;


    public Bars(int periodIndx) {
        this.periodicityIndex = periodIndx;
    }

    /**
     * Adds or updates the bar at the time's millisecond value and returns the stored Bar. An
     * existing bar is changed in place and keeps its label, while a new one gets its label from
     * periodicityIndex.
     */
    public Bar put(double open, double close, double low, double high, double vol, Date time, int seriesID)  {
        long t = time.getTime();
        synchronized (mutex) {
            Bar b = barByT.get(t);
            if (b == null) {
                b = new Bar(t, periodicityIndex);
                this.barByT.put(t, b);
                this.times.insert(t);
            }
            b.setValues(open, close, low, high);
            b.setVolume(vol);
            b.setSeries(seriesID);
            return b;
        }
    }

    public boolean hasBars(int size) {
        return this.barByT.size() >= size;
    }
    
    // method to update labels for bars of old data
    public void updateTimestamps() {
        // Recomputes each label from the bar's own time, so labels follow the current output of
        // the date formatting.
        synchronized (mutex) {
            for (int i=0; i<this.barByT.size(); i++) {
                Bar b = this.barByT.valueAt(i);
                if (b != null)
                    b.setTimestamp(b.time, this.periodicityIndex);
            }
        }
    }

    /**
     * Returns the newest count bars, oldest first. With 5 stored bars and count 3 the loop takes
     * indexes 2 to 4, and any count of 5 or more returns all of them.
     */
    public ArrayList<Bar> getBars(int count)  {
        ArrayList<Bar> result = new ArrayList<>();
        synchronized (mutex) {
            ArrayList<Long> timesDraw = new ArrayList<>();
            if (count >= times.size()) {
                timesDraw.addAll(times);
            } else {
                for (int i=times.size() - count; i<times.size(); i++) {
                    timesDraw.add(times.get(i));
                }
            }
            for (Long biggerRes : timesDraw) {
                result.add(this.barByT.get(biggerRes));
            }
        }
        return result;
    }

    /**
     * Merges a batch. An unknown time stores the given Bar object itself, while a known time
     * copies prices, volume and series into the existing bar and leaves its time and label
     * unchanged.
     */
    public void put(ArrayList<Bar> bars) {
        synchronized (mutex) {
            for (Bar r : bars) {
                Bar b = this.barByT.get(r.time);
                if (b == null) {
                    this.barByT.put(r.time,  r);
                    this.times.insert(r.time);
                } else {
                    b.setValues(r.open, r.close, r.low, r.high);
                    b.setVolume(r.volume);
                    b.setSeries(r.seriesID);
                }
            }
        }
    }

    /**
     * Empties both collections and the completeness flags but keeps actualSeriesID; the return
     * value is always false.
     */
    public boolean clear() {
        boolean sequrity = false;
        synchronized (mutex) {
            this.barByT.clear();
            this.times.clear();
            this.completeLeft = false;
            this.completeRight = false;
        }
        return sequrity;
    }

    public int getSeriesIdAct() {
        return actualSeriesID;
    }

    /**
     * Falls back in three steps: the series of the bar at or before timeStamp, then the newest
     * bar's series, then 0, so it never returns -1.
     */
    public int getSeriesIdAny(long timeStamp) {
        int res = getSeriesIdLast(timeStamp);
        if (res == -1) {
            res = getSeriesIdMax();
            if (res == -1) res = 0;
        }
        return res;
    }
    /**
     * Picks the newest stored time not after timeStamp, clamped to the ends. With times 100, 200,
     * 300, a timeStamp of 250 stops the backward scan at 200, 350 gives 300 and 50 gives 100. With
     * no times it looks up the key -1.
     */
    private int getSeriesIdLast(long timeStamp) {
        if (times.size() == 0) return getSeriesIdByTimestamp(-1L);
        long moduleTime = -1L;
        if (timeStamp >= times.getLast()) {
            moduleTime = times.getLast();
        } else if (timeStamp > times.getFirst()) {
            int j = times.size();
            while (--j >= 0) {
                if (timeStamp >= times.get(j)) {
                    moduleTime = times.get(j);
                    break;
                }
            }
        } else {
            moduleTime = times.getFirst();
        }

        return  getSeriesIdByTimestamp(moduleTime);
    }

    public int getSeriesIdMax() {
        int res = -1;
        synchronized (mutex) {
            if (this.times.size() > 0 && this.barByT.get(this.times.getLast()) != null) {
                res = this.barByT.get(this.times.getLast()).seriesID;
            }
        }
        return res;
    }

    public int getSeriesIdByTimestamp(long timeStamp) {
        synchronized (mutex) {
            int res = -1;
            Bar b = this.barByT.get(timeStamp);
            if (b != null) res = b.seriesID;

            return res;
        }
    }
    public void updateActualSeriesId(int newSeriesId) {
        synchronized (mutex) {
            actualSeriesID = newSeriesId;
        }
    }

    public void renameSeriesID(int oldSeriesID, int newSeriesID) {
        synchronized (mutex) {
            for (long time : times) {
                Bar b = this.barByT.get(time);
                if (b.seriesID == oldSeriesID)
                    b.seriesID = newSeriesID;
            }
        }
    }

    /**
     * Returns the time of the oldest bar in seriesID. It returns the current time instead when
     * seriesID is -1, there are no bars, the newest bar's series is lower than seriesID, or no bar
     * matches.
     */
    public long getTimestampOfSeriesBegin(int seriesID) {
        synchronized (mutex) {
            long result = System.currentTimeMillis();
            if (seriesID != -1 && times.size() != 0) {
                if (this.barByT.get(times.getLast()).seriesID >= seriesID) {
                    int i = 0;
                    while (i < times.size() && this.barByT.get(times.get(i)).seriesID != seriesID)
                        i++;
                    if (i < times.size() && this.barByT.get(times.get(i)).seriesID == seriesID)
                        result = times.get(i);
                }
            }
            return result;
        }
    }

    /**
     * Mirrors getTimestampOfSeriesBegin: it scans back from the newest bar for the last bar of
     * seriesID and skips the scan when the oldest bar's series is already higher. It returns the
     * current time when nothing matches.
     */
    public long getTimestampOfSeriesEnd(int seriesID) {
        synchronized (mutex) {
            long result = System.currentTimeMillis();
            if (seriesID != -1 && times.size() != 0) {
                if (this.barByT.get(times.getFirst()).seriesID <= seriesID) {
                    int i = times.size() - 1;
                    while (i >= 0 && this.barByT.get(times.get(i)).seriesID != seriesID)
                        i--;
                    if (i >= 0 && this.barByT.get(times.get(i)).seriesID == seriesID)
                        result = times.get(i);
                }
            }
            return result;
        }
    }

    public int getCount()
    {
        return this.barByT.size();
    }

    /**
     * With no bars, LinkedList.getLast throws NoSuchElementException.
     */
    public Bar getNewest()
    {
        return this.barByT.get(this.times.getLast());
    }

    /**
     * Returns null when fewer than two bars exist.
     */
    public Bar getSecondOfNewest()
    {
        if (times.size() < 2)
            return null;
        return this.barByT.get(times.get(times.size() - 2));
    }
}
