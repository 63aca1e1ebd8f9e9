/*
 * Log screen fragment that goes back to the journal on back press and hides the menu entry that
 * leads to itself.
 */
package quamelio.terminal.journal;

import android.view.Menu;

import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.journal.utils.FragJournalLogs;

public class FragLogs extends FragJournalLogs<FDLogs>  {


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_LOGS;
    }


    @Override
    public boolean onBackPressed() {
        activateFragment(FragmentType.FRAG_JOURNAL, true);
        // Returning true marks the back press as handled, so the default back behavior does not
        // also run.
        return true;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        logItem.setVisible(false);
    }

}
