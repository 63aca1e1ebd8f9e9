/*
 * Tablet pane that lists one day's events with three volatility check boxes. Toggling a box writes
 * the matching slot of FDCalendarEvents.volatilityFilter and asks FBCalendarEvents for a full
 * redraw. On resume, pause and detach it reaches the fragment registered for FRAG_NEWS_CALENDAR,
 * cast to FragNewsCalendarTablet, and has its binder refresh the selection. That list's selection
 * is therefore refreshed whenever this pane appears or goes away.
 */
package quamelio.terminal.news.calendar.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.calendar.tablet.FragNewsCalendarTablet;

public class FragCalendarEvents extends TTFragment<FDCalendarEvents, FBCalendarEvents> {
    public RecyclerView list;
    public CheckBox volatility1;
    public CheckBox volatility2;
    public CheckBox volatility3;
    public TextView messageView;

    @Override
    public FragmentType getFragmentType() {return FragmentType.FRAG_NEWS_CALENDAR_EVENTS;}

    @Override
    public FBCalendarEvents createBinder() {return new FBCalendarEvents(this);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_calendar_events, container, false);
    }

    @Override
    protected void initHolder(View view) {
        list = (RecyclerView)view.findViewById(R.id.list);
        messageView  = (TextView)view.findViewById(R.id.no_data_message);
        volatility1  = (CheckBox)view.findViewById(R.id.volatility1);
        volatility2  = (CheckBox)view.findViewById(R.id.volatility2);
        volatility3  = (CheckBox)view.findViewById(R.id.volatility3);
    }

    @Override
    public void onViewCreatedEx(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // Box N drives slot N of volatilityFilter; slot 0 is left alone.
        volatility1.setOnCheckedChangeListener(new VolatilityOnClickListener(1));
        volatility2.setOnCheckedChangeListener(new VolatilityOnClickListener(2));
        volatility3.setOnCheckedChangeListener(new VolatilityOnClickListener(3));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLeft();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateLeft();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        updateLeft();
    }

    /**
     * The calendar fragment is taken from FragmentProvider. The selection is refreshed only while
     * that fragment is added, so the call is skipped when it is not attached.
     */
    private void updateLeft() {
        FragNewsCalendarTablet freg_cal = (FragNewsCalendarTablet)FragmentProvider.getFragment(FragmentType.FRAG_NEWS_CALENDAR);
        if (freg_cal.isAdded()) {
            freg_cal.getFBinder().updateSelection();
        }
    }

    public boolean hasOptionsMenuCompat() {return false;}
    private class VolatilityOnClickListener implements CompoundButton.OnCheckedChangeListener {
        int filterIndex;

        VolatilityOnClickListener(int volatilityIndex) {
            this.filterIndex = volatilityIndex;
        }

        private VolatilityOnClickListener() {
            this.filterIndex = 0;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Out-of-range indices are ignored. A valid change rebuilds the buttons, the list and
            // the message through update.
            if ((filterIndex >= 0) && (filterIndex < getFData().volatilityFilter.length)) {
                getFData().volatilityFilter[filterIndex] = isChecked;
                getFBinder().update();
            }
        }
    }

    public static class CalendarEventOnClickListener implements View.OnClickListener {
        private final String url;
        public CalendarEventOnClickListener(String webURL) {
            url = webURL;
        }

        @Override
        public void onClick(View view) {
            // Unlike the calendar fragment's listener, any failure to start the ACTION_VIEW
            // activity is swallowed with no fallback, so the tap then does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                TTerminal.getInstance().startActivity(intent);
            } catch (Exception ignored) { }
        }
    }
}
