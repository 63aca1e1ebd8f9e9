/*
 * Data holder built on FragmentData for a connection, carrying a list of TradeTReport records that
 * starts empty; setList keeps the given list by reference rather than copying it.
 */
package quamelio.terminal.app.history.total;

import java.util.ArrayList;

import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.tts.data.history.TradeTReport;

public class FDHistoryTotal extends FragmentData {

    ArrayList<TradeTReport> list = new ArrayList<>();

    public FDHistoryTotal(ConnectionObject cObject) {
        super(cObject);
    }

    public ArrayList<TradeTReport> getList() {
        return list;
    }

    public void setList(ArrayList<TradeTReport> list) {
        this.list = list;
    }
}
