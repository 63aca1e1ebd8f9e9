/*
 * Holds state for the positions brief view: the totals formatter, the flag refreshCheckAllState
 * toggles, and the selected symbol IDs. Name order is the starting sort.
 */
package quamelio.terminal.app.portfolio.positions;

import java.util.ArrayList;

import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FDWithPortfolio;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.format.NumericFormatter;

public class FDPositionsBrief extends FDWithPortfolio {
    boolean checkAllActive = true;
    public NumericFormatter totalsFormatter = null;
    public final ArrayList<String> selectedSymbolIds;

    public FDPositionsBrief(ConnectionObject connection) {
        super(connection);
        // Without a connection the selection is a new empty list; otherwise it is the list held by
        // trade data.
        selectedSymbolIds = connection == null? new ArrayList<>(): connection.cd.getTradeData().getSelectedSymbolIDsPositions();
    }

    @Override
    protected int getInitSort() {
        return FDPortfolio.BY_NAME;
    }
}
