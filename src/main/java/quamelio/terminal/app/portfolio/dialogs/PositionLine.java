/*
 * Holds what one portfolio row needs: either an ExecutionReport set by initRow or a PositionReport
 * set by initRowPositionNet. It also holds the symbol, a profit formatter in the account currency
 * and the account's net flag, all read from the connection.
 */
package quamelio.terminal.app.portfolio.dialogs;

import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.PositionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.format.NumericFormatter;

public class PositionLine {
    public ExecutionReport position;
    public PositionReport positionNet;
    public Symbol symbol;
    public NumericFormatter profitFormatter;
    public boolean checkCurrency;
    public boolean isNet;
    public boolean selected;

    public void initRow(ConnectionObject connection, ExecutionReport positionExReport) {
        position = positionExReport;
        symbol = positionExReport.getSymbol();
        profitFormatter = Formatters.getByCurrency(connection.cd, connection.cd.getCrossRates().getAccountCurrency());


        // initRowPositionNet sets neither position nor checkCurrency, so lines built that way keep
        // whatever values those fields already had.
        checkCurrency = position.checkPlCurrency;
        isNet = connection.isNetAccountType();
    }

    public void initRowPositionNet(ConnectionObject connection, PositionReport positionNetReport) {
        positionNet = positionNetReport;
        symbol = positionNetReport.getSymbol();
        profitFormatter = Formatters.getByCurrency(connection.cd, connection.cd.getCrossRates().getAccountCurrency());


        isNet = connection.isNetAccountType();
    }


    /**
     * Replaces only the report; symbol, formatter and flags stay as initRow set them.
     */
    public void setPosition(ExecutionReport positionExReport) {
        position = positionExReport;
    }


    public void setSelected(boolean select) {
        selected = select;
    }
}
