/*
 * Journal fragment for the activity: getData lazily creates a journal data source without a
 * connection and keeps returning it, under the journal title.
 */
package quamelio.terminal.journal.activity;

import fxopen.mobile.trader.R;

import quamelio.terminal.journal.FDJournal;
import quamelio.terminal.journal.utils.AFragJournalLogs;
import quamelio.terminal.journal.utils.FDJournalLogs;

public class Journal extends AFragJournalLogs {

    @Override
    public FDJournalLogs getData() {

        if (data == null)
            data = new FDJournal(null);

        return data;
    }


    @Override
    protected int getTitle() {
        return R.string.app_journal;
    }

}
