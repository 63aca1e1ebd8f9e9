/*
 * Holds state for the positions list view: symbol spinner entries, selected symbol and position
 * IDs, view flags, the current symbol and a totals formatter. It starts from the negated order-ID
 * sort.
 */
package quamelio.terminal.app.portfolio.positions;

import java.util.ArrayList;

import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FDWithPortfolio;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.format.NumericFormatter;

public class FDPositionsList extends FDWithPortfolio {
    final ArrayList<IListable> symbolSpinnerDataSource = new ArrayList<>();
    final ArrayList<String> selectedSymbolIds;
    final ArrayList<Long> selectedPositionsIds;

    boolean checkAllActive = true;
    boolean spinnerEnabled = true;
    boolean isNewSymbol = true;
    public boolean isNewFrag = true;

    Symbol currentSymbol = null;
    public NumericFormatter totalFormatter = null;

    public FDPositionsList(ConnectionObject connection) {
        super(connection);
        // Both selections come from trade data only when isCorrectData passes; otherwise each is a
        // new empty list, so neither field is null.
        if(isCorrectData()) {
            selectedSymbolIds = connection.cd.getTradeData().getSelectedSymbolIDsPositions();
            selectedPositionsIds = connection.cd.getTradeData().getSelectedPositionsId();
        } else {
            selectedSymbolIds = new ArrayList<>();
            selectedPositionsIds = new ArrayList<>();
        }
    }

    @Override
    protected int getInitSort() {
        // The sort key is negated here; in the brief view's getCompare, a negative sort value
        // reverses the order.
        return -FDPortfolio.BY_ORDER_ID;
    }
}
