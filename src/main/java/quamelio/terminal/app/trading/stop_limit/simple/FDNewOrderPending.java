/*
 * Holds the pending order's form state: buy side, the limit-or-stop flag (limit by default) and
 * the at-price (zero by default). The current symbol is read from and written to the shared
 * new-order data fetched from the connection.
 */
package quamelio.terminal.app.trading.stop_limit.simple;

import quamelio.terminal.app.trading.container.FDNewOrder;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.Symbol;

public class FDNewOrderPending extends FragmentData {

    public FDNewOrderPending(ConnectionObject connection) {
        super(connection);
        // With a null connection fdno stays null, so getCurrentSymbol returns null and
        // setCurrentSymbol throws NullPointerException.
        if (connection != null)
            fdno = (FDNewOrder) connection.getData(FragmentType.FRAG_NEW_ORDER);
    }

    /**
     * Field initializers run before the constructor body, so this null does not undo the
     * assignment made above.
     */
    private FDNewOrder fdno = null;

    public Symbol getCurrentSymbol(){
        if(fdno == null)
            return null;
        else
            return fdno.getOrderSymbol();
    }

    public FDNewOrder getFdno() {
        return fdno;
    }

    public void setCurrentSymbol(Symbol newSmb) {
        getFdno().setSymbol(newSmb);
    }
    public boolean isSymbolEquals(String symbolId){
        return getCurrentSymbol() != null && getCurrentSymbol().id.equals(symbolId);
    }

    public boolean isBuy;

    private TTDecimal atPriceRate = TTDecimal.ZERO;

    public boolean isLimitOrder = true;

    public TTDecimal getAtPriceRate() {
        return atPriceRate;
    }

    public void setAtPriceRate(TTDecimal atPriceRate) {
        this.atPriceRate = atPriceRate;
    }
}
