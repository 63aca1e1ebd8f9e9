/*
 * Draws FDCalendarEvents into FragCalendarEvents. init sets up the RecyclerView once; update syncs
 * the volatility check boxes, rebuilds the adapter from the filtered events, then shows or hides
 * the no-data message.
 */
package quamelio.terminal.news.calendar.events;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider;
import quamelio.terminal.common.provider.type.WindowBinder;

public class FBCalendarEvents  extends WindowBinder<FragCalendarEvents, FDCalendarEvents> {
    private CalendarEventsAdapter adapter = new CalendarEventsAdapter(new ArrayList<>());

    public FBCalendarEvents(FragCalendarEvents wParent) {
        super(wParent);
    }

    @Override
    public void update() {
        // The message must come after updateList, because it counts the rows of the adapter that
        // updateList creates.
        updateFiltersButtons();
        updateList();
        updateMessage();
    }

    private void updateList() {
        // A new adapter is made on every update instead of changing the old one.
        adapter = new CalendarEventsAdapter(getFData().getFilteredList());
        getFragment().list.setAdapter(adapter);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getFragment().list.setLayoutManager(new LinearLayoutManager(getActivity()));
        getFragment().list.addItemDecoration(
                new SimpleListDivider(getActivity(), getFragment().getResources().getDimension(R.dimen.space_padding_top_less)));
    }

    public void updateFiltersButtons() {
        updateVolatilityFilterBtn(getFragment().volatility1, 1);
        updateVolatilityFilterBtn(getFragment().volatility2, 2);
        updateVolatilityFilterBtn(getFragment().volatility3, 3);
    }
    private void updateVolatilityFilterBtn(CheckBox volatilityFilterBtn, int volatilityIndex){
        if (volatilityFilterBtn != null) {
            // setChecked notifies the fragment's listener only when the state really changes, so
            // writing back the stored value does not start another update.
            volatilityFilterBtn.setChecked(getFData().volatilityFilter[volatilityIndex]);
        }
    }

    public void updateMessage() {
        if (getFragment().messageView != null) {
            // Before the first updateList the adapter is the empty initial one, so the message
            // shows.
            getFragment().messageView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
