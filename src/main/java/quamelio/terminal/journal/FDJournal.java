/*
 * Data source for the journal view: each call reads the journal rows from the database into a new
 * list, and isLog reports false, marking it as the journal rather than the log source.
 */
package quamelio.terminal.journal;

import java.util.ArrayList;

import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.journal.utils.FDJournalLogs;

public class FDJournal extends FDJournalLogs {

    public FDJournal(ConnectionObject connection) {
        super(connection);
    }


    @Override
    public boolean isLog() {
        return false;
    }


    @Override
    public ArrayList<LogItem> getJournalLogItems() {
        return new ArrayList<>(FxAppHelper.getDaoDB().journalDao().getJournal());
    }

}
