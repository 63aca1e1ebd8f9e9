/*
 * Journal screen fragment whose options menu adds a way to switch over to the log screen.
 */
package quamelio.terminal.journal;

import android.view.MenuItem;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.journal.utils.FragJournalLogs;
import quamelio.terminal5.helper.AnalyticsKt;

public class FragJournal extends FragJournalLogs<FDJournal>  {


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_JOURNAL;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first; the log item then forces a true result, after recording an
        // analytics event and opening the log fragment, whatever the base returned.
        boolean isActiv = super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.log) {
            AnalyticsKt.logAnalyticsSelect("journalMenuFilterLog");

            activateFragment(FragmentType.FRAG_LOGS, true);
            isActiv = true;
        }
        return isActiv;
    }

}
