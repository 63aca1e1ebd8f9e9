/*
 * Holds the state behind the order-edit screen: the execution report being edited, its order id,
 * side, symbol formatter and the price inputs. setData (or setExecutionReport) must run first,
 * because it supplies the order id that later lookups use. Each getExecutionReport call looks the
 * order up again in the connection's trade data and caches the result, so once the order is gone
 * isCorrectData returns false.
 */
package quamelio.terminal.app.portfolio.order_edit;

import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.format.NumericFormatter;

public class FDOrderEdit extends FragmentData {

    /**
     * Cached report, replaced on every getExecutionReport call; getSymbol and isLimitPriceEnable
     * read this cache without looking the order up again.
     */
    private ExecutionReport executionReport = null;

    /**
     * Key for looking the order up again in trade data; stays null until setExecutionReport runs.
     */
    Long orderId = null;
    public NumericFormatter symbolFormatter = null;

    private boolean exclusiveSubscription = false;
    private boolean isBuyOrder = true;
    private TTDecimal currentPrice = null;
    /**
     * Starts at zero rather than null, unlike currentPrice.
     */
    private TTDecimal atPriceRate = TTDecimal.ZERO;

    public FDOrderEdit(ConnectionObject connection) {
        super(connection);
    }

    public ExecutionReport getExecutionReport() {
        try {
            // Assigns and returns the lookup result. A null result clears the cache, but when the
            // lookup throws, the old cached report stays and the caller gets null.
            return executionReport = getConnectionO().cd.getTradeData().getExecutionReportOrder(orderId);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * er must be non-null, since its id, side and symbol formatter are read at once.
     */
    public void setExecutionReport(final ExecutionReport er) {
        executionReport = er;
        orderId = er.orderId;
        isBuyOrder = er.isBuy;
        symbolFormatter = er.getSymbol().getFormatter();
    }
    public Symbol getSymbol(){
        return executionReport == null ? null : executionReport.getSymbol();
    }
    public boolean isExclusiveSubscription() {
        return exclusiveSubscription;
    }
    public void setExclusiveSubscription(boolean bExclusiveSubscription) {
        exclusiveSubscription = bExclusiveSubscription;
    }
    public boolean isBuyOrder() {
        return isBuyOrder;
    }
    public TTDecimal getCurrentPrice() { return currentPrice; }
    public void setCurrentPrice(TTDecimal dCurrentPrice) { currentPrice = dCurrentPrice; }
    public TTDecimal getAtPriceRate() { return atPriceRate; }
    public void setAtPriceRate(TTDecimal dAtPriceRate) { atPriceRate = dAtPriceRate; }
    /**
     * The limit-price input is enabled only for a cached stop-limit order.
     */
    public boolean isLimitPriceEnable() {
        return executionReport != null && executionReport.isStopLimit();
    }
    /**
     * setExecutionReport runs first, so orderId is set before any later lookup.
     */
    public void setData(ExecutionReport execReport, boolean exclusiveSubscription,FragmentType onBack){
        setExecutionReport(execReport);
        setExclusiveSubscription(exclusiveSubscription);
        setOnBackFragment(onBack);
    }

    @Override
    public boolean isCorrectData() {
        // getExecutionReport is called before getSymbol, so the symbol comes from the report that
        // was just looked up, not a stale one.
        return super.isCorrectData() && getExecutionReport() != null && getSymbol() != null;
    }
}
