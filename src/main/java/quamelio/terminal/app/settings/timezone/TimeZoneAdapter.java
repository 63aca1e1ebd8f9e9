/*
 * Lists time zones grouped by identical raw UTC offset and DST savings, and highlights the groups
 * that match the server, app-session and device zones. init builds the groups once: it keeps
 * Region/City IDs, sorts them by offset, DST amount and ID, then merges neighbours with the same
 * rules, so each combination appears as a single TMzone. Each row shows the offset title, the
 * sorted city names and a label naming which of the three reference zones match. Tapping a row
 * hands its group to the listener, and getItemIndex maps any TimeZone to the row whose rules it
 * shares.
 */
package quamelio.terminal.app.settings.timezone;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class TimeZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Группа часовых поясов с одинаковыми смещением и DST
    public static class TMzone {
        /**
         * Cached display text for toString; an empty value means it has not been computed yet.
         */
        String   name = "";
        /**
         * Zones with equal rules, kept in the sorted order from init. The first one stands for the
         * whole group, and the list must not be empty.
         */
        private final ArrayList<TimeZone> zone = new ArrayList<>();

        public TimeZone getZone() {
            return zone.get(0);
        }

        @Override
        public String toString() {
            if (name.isEmpty())
                name = getText(this);
            return name;
        }

        public void add(TimeZone tz) {
            zone.add(tz);
        }

        public ArrayList<TimeZone> getList() {
            return zone;
        }

        /**
         * Only the group's first zone is compared, which is enough because all members share the
         * same offset and DST savings. A null zone never matches.
         */
        public boolean hasSameRules(TimeZone timeZone) {
            if (timeZone == null) return false;
            return zone.get(0).getDSTSavings() == timeZone.getDSTSavings() &&
                zone.get(0).getRawOffset() == timeZone.getRawOffset();
        }

        public String getPrefText() {
            String name = getZone().getID().replaceAll(".*/", "").replaceAll("_", " ");
            int hour = Math.abs(getZone().getRawOffset()) / (60 * 60 * 1000);
            // Minutes are taken after dividing the signed offset and only then made positive:
            // -12,600,000 / 60,000 = -210, and |-210| % 60 = 30.
            int min = Math.abs(getZone().getRawOffset() / (60 * 1000)) % 60;
            String sign = getZone().getRawOffset() >= 0 ? "+" : "-";
            if (zone.size() > 1) {
                name += " … " + getLastZone().getID().replaceAll(".*/", "").replaceAll("_", " ");
            }
            return String.format("(UTC %s %02d:%02d)\n%s", sign, hour, min, name);
        }

        private TimeZone getLastZone() {
            return zone.get(zone.size() - 1);
        }
    }

    /**
     * Filled by the constructor from init; positions in this list are the adapter positions.
     */
    private ArrayList<TMzone> timeZones = new ArrayList<>();

    Activity                                      context;
    TimeZoneSelectDialog.ChooseTimeZoneListener   listener;
    /**
     * The device default zone, one of three reference zones compared with each group for colouring
     * and labels.
     */
    TimeZone                                      deviceDef;
    TimeZone                                      app;
    TimeZone                                      server;

    public TimeZoneAdapter(Activity context, TimeZoneSelectDialog.ChooseTimeZoneListener lst) {
        this.context = context;
        listener = lst;
        timeZones = init();
        deviceDef = TimeZone.getDefault();
        // Both the app and server reference zones come from the trading session status of the app
        // connection.
        app = DateTimeManager.INSTANCE.getSessionTimeZone(MultiConnectionManager.getAppConnection().tradingSessionStatus);
        server = DateTimeManager.INSTANCE.getServerTimeZone(MultiConnectionManager.getAppConnection().tradingSessionStatus);
    }


    /**
     * Drops IDs without a slash and any ID containing "GMT", such as Etc/GMT+3. At least one zone
     * must pass the filter, because the first group is seeded with zones.get(0).
     */
    public static ArrayList<TMzone> init() {
        ArrayList<TMzone> result = new ArrayList<>();
        String[] availableIds = TimeZone.getAvailableIDs();
        ArrayList<TimeZone> zones = new ArrayList<>();
        for (String id : availableIds) {
            TimeZone tz = TimeZone.getTimeZone(id);
            // Оставляем только ID вида Регион/Город, без GMT
            if (tz.getID().matches(".*/.*") && !tz.getID().contains("GMT")) {
                zones.add(tz);
            }
        }
        // Sorting by offset, then DST savings, then ID puts all zones with equal rules next to
        // each other, which the single-pass grouping below relies on.
        Collections.sort(zones, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone tz1, TimeZone tz2) {
                int res = Integer.valueOf(tz1.getRawOffset()).compareTo(Integer.valueOf(tz2.getRawOffset()));
                if (res == 0) {
                    // При равном смещении сравниваем по DST
                    res = Integer.valueOf(tz1.getDSTSavings()).compareTo(Integer.valueOf(tz2.getDSTSavings()));

                    if (res == 0) {
                        // И только, если часовой пояс и дазайтный сбрез совпали, сравниваем по ID
                        res = tz1.getID().compareTo(tz2.getID());
                    }
                }
                return res;
            }
        });
        // Группируем tz с одинаковыми смещением и DST
        TMzone mZone = new TMzone();
        mZone.add(zones.get(0));
        // Example: sorted zones A (+1h, 1h DST), B (+1h, 1h DST) and C (+1h, no DST) give the
        // groups [A, B] and [C], since C differs in DST savings.
        for (int i = 1; i < zones.size(); i++) {
            if (mZone.hasSameRules(zones.get(i)))
                mZone.add(zones.get(i));
            else {
                result.add(mZone);
                mZone = new TMzone();
                mZone.add(zones.get(i));
            }
        }
        // The last open group is added after the loop, because inside the loop a group is added
        // only when the rules change.
        result.add(mZone);
        return result;
    }

    /**
     * Takes the city part of every ID, sorts them and joins them with ", ". For example,
     * Europe/Paris and Europe/Berlin give "Berlin, Paris". The group must not be empty.
     */
    public static String getText(TMzone zone) {
        ArrayList<String> strings = new ArrayList<>();
        for (TimeZone tz : zone.getList()) {
            strings.add(tz.getID().replaceAll(".*/", "").replaceAll("_", " "));
        }
        Collections.sort(strings);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < strings.size() - 1; i++) {
            result.append(strings.get(i)).append(", ");
        }
        result.append(strings.get(strings.size() - 1));
        return result.toString();
    }

    /**
     * Uses the same offset arithmetic as getPrefText, without city names; +19,800,000 ms gives
     * "UTC + 05:30".
     */
    public static String getTitle(TMzone zone) {
        int hour = Math.abs(zone.getZone().getRawOffset()) / (60 * 60 * 1000);
        int min = Math.abs(zone.getZone().getRawOffset() / (60 * 1000)) % 60;
        return String.format("UTC %s %02d:%02d", zone.getZone().getRawOffset() >= 0 ? "+" : "-", hour, min);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timezone_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        final TMzone item = timeZones.get(position);
        itemHolder.name.setText(getTitle(item));
        itemHolder.city.setText(getText(item));
        // Titles of groups matching any reference zone use tt0 and the rest use tt1. Only the
        // group matching the app session zone also gets the main_a background.
        itemHolder.name.setTextColor(CommonKt.theColor(isAny(item) ? R.color.tt0 : R.color.tt1));
        itemHolder.view.setBackgroundColor(CommonKt.theColor(item.hasSameRules(app) ? R.color.main_a : android.R.color.transparent));

        updateLabel(item, itemHolder.label);
        // The group object captured here is passed unchanged to the listener.
        ExtensionsKt.setOnSafeClickListener(itemHolder.view, clicked -> {
            listener.chooseTimeZone(item);
            return null;
            });
    }

    private boolean isAny(TMzone zone) {
        return zone.hasSameRules(server) || zone.hasSameRules(app) || zone.hasSameRules(deviceDef);
    }

    /**
     * Joins the names of the matching reference zones in the order server, app, device, with " ┆ "
     * between them. With no match, the label is hidden.
     */
    private void updateLabel(TMzone zone, TextView label) {
        String text = zone.hasSameRules(server) ? context.getResources().getText(R.string.pref_timezone_server) + "" : "";
        text += zone.hasSameRules(app) ? (text.isEmpty() ? "" : " ┆ ") + context.getResources().getText(R.string.pref_timezone_app) : "";
        text += zone.hasSameRules(deviceDef) ? (text.isEmpty() ? "" : " ┆ ") + context.getResources().getText(R.string.pref_timezone_device) : "";
        if (text.isEmpty()) {
            label.setVisibility(View.GONE);
        } else {
            label.setText(text);
            label.setVisibility(View.VISIBLE);
        }
    }


    public class ItemHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView city;
        protected TextView label;
        protected View view;

        public ItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.city = (TextView) itemView.findViewById(R.id.city);
            this.label = (TextView) itemView.findViewById(R.id.label);
        }
    }

    @Override
    public int getItemCount() {
        return timeZones.size();
    }

    /**
     * Returns the first group whose rules match. A null or unmatched zone falls back to 0, the
     * first row.
     */
    public int getItemIndex(TimeZone mayBeTimeZone) {
        for (int i = 0; i < getItemCount(); i++)
            if (timeZones.get(i).hasSameRules(mayBeTimeZone))
                return i;
        return 0;
    }
}
