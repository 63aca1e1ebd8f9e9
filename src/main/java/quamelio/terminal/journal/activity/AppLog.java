/*
 * Log fragment for the activity: getData lazily creates a log data source without a connection and
 * reuses it afterwards, and the menu hides and disables the log entry because this view already
 * shows logs.
 */
package quamelio.terminal.journal.activity;

import android.view.Menu;

import fxopen.mobile.trader.R;

import quamelio.terminal.journal.FDLogs;
import quamelio.terminal.journal.utils.AFragJournalLogs;
import quamelio.terminal.journal.utils.FDJournalLogs;

public class AppLog extends AFragJournalLogs {

    @Override
    public FDJournalLogs getData() {

        if (data == null)
            data = new FDLogs(null);

        return data;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu.findItem(R.id.log) != null)
            menu.findItem(R.id.log).setVisible(false).setEnabled(false);

    }


    @Override
    protected int getTitle() {
        return R.string.app_logs;
    }

}
