/*
 * Tablet variant of the range fragment, shown inline rather than inside a dialog. While it is
 * attached, the trade-history table's period button is marked selected. Its close callback and
 * back press both switch to the history-total fragment.
 */
package quamelio.terminal.app.history.range;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import quamelio.terminal.app.charts.colors.ColorPickerData;
import quamelio.terminal.app.history.FragTradeHistoryTable;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;

public class FragRangeSelectionTablet extends FragRangeSelection {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        updateLeft(true);
    }

    private void updateLeft(boolean val) {
        // Looks up the shared trade-history instance and updates its button only when that
        // fragment is added.
        FragTradeHistoryTable fragTradeHistoryTable = (FragTradeHistoryTable) FragmentProvider.getFragment(FragmentType.FRAG_TRADE_HISTORY);
        if (fragTradeHistoryTable.isAdded()) {
            fragTradeHistoryTable.selectPeriodButton(val);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        updateLeft(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here, so the save button and the close cross both end up in onBackPressed.
        getFData().closeListener = new ColorPickerData.CloseListener() {
            @Override
            public void close() {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        activateFragment(FragmentType.FRAG_HISTORY_TOTAL, false);
        // Returning true marks the back press as handled.
        return true;
    }


}
