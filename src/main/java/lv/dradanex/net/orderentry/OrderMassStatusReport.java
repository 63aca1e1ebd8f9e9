package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* <p>The <i>OrderMassStatusReport</i> class is sent to the Client as a part of a group bunch 
* and contains the information about opened positions and pending orders.</p> 
* <p>The variables inside the <i>OrderMassStatusReport</i> can be set using property setter methods and read using property getter methods.</p>
*/
public class OrderMassStatusReport extends Message
{	
    /**
     * <p>Initializes a new instance of the <i>OrderMassStatusReport</i> class.</p>
     */
    public OrderMassStatusReport()
    {
        // 344 bytes reaches past the last field: TriggerTime at 336 plus 8. Space for the
        // version-gated fields from 280 on is always allocated, whether or not they can be used.
        super(Info.OrderMassStatusReport, new MessageData(344));

        // 18 at offset 4 is this class's own value among the message classes here. Field accessors
        // start at 8.
        data_.setInt(4, 18);
	}
    
    public OrderMassStatusReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        // Rejects data tagged as another message kind, so the offsets below only ever apply to
        // this layout.
        if (!info.is(Info.OrderMassStatusReport))
            throw new Exception("Invalid message type cast operation");
	}

    /**
     * <p>Updates the user-defined trade request reference data.</p>
     */
    public void setRequestId(String value) throws Exception
    {   
        data_.setString(8, value);
    }
    
    /**
     * <p>Obtains the user-defined trade request reference data.</p>
     */
    public String getRequestId() throws Exception
    {
        return data_.getString(8);
    }
    
    /**
     * <p>Updates the unique identifier of order cancellation requested by user.</p>
     * <p>It is unique for every client. It is used for bounding such request to entities that
     * are affected by any change in the current session vary from the last one.</p>
     */
    public void setOrigClOrdId(String value) throws Exception
    {   
        // OrigClOrdId uses the nullable string form, while RequestId at 8 uses the plain form.
        // Both take 8 bytes (8 to 16, 16 to 24).
        data_.setStringNull(16, value);
    }
    
    /**
     * <p>Obtains the unique identifier of order cancellation requested by user.</p>
     * <p>It is unique for every client. It is used for bounding such request to entities that
     * are affected by any change in the current session vary from the last one.</p>
     */
    public String getOrigClOrdId() throws Exception
    {
        return data_.getStringNull(16);
    }
    
    /**
     * <p>Updates information about the order identifier settled by the server  
     * that is used to find a current Order Entity. It is used to return a report.</p> 
     * <p>Sent to the Client along with a snapshot.</p>
     */
    public void setOrderId(long value) throws Exception
    {   
        // OrderId is a plain long with no empty state. ParentOrderId at 32 is the nullable one.
        data_.setLong(24, value);
    }
    
    /**
     * <p>Obtains information about the order identifier settled by the server  
     * that is used to find a current Order Entity. It is used to return a report.</p> 
     * <p>Sent to the Client along with a snapshot.</p>
     */
    public long getOrderId() throws Exception
    {
        return data_.getLong(24);
    }
    
    /**
     * <p>Updates the identifier of OCO-linked order, that is linked with the current server order 
     * so that its execution will cause the linked order to be cancelled.</p> 
     * <p>It is used when one of the orders has been already performed. 
     * It is then used to identify the Entities, linked with the current one.</p>
     */
    public void setParentOrderId(Long value) throws Exception
    {   
        // A null Long is written as an empty slot of the same 8 bytes, so SymbolId still starts at
        // 40.
        data_.setLongNull(32, value);
    }
    
    /**
     * <p>Obtains the identifier of OCO-linked order, that is linked with the current server order 
     * so that its execution will cause the linked order to be cancelled.</p> 
     * <p>It is used when one of the orders has been already performed. 
     * It is then used to identify the Entities, linked with the current one.</p>
     */
    public Long getParentOrderId() throws Exception
    {
        return data_.getLongNull(32);
    }
    
    /**
     * <p>Updates the unique identifier of the financial instrument described in <i>Symbol Section</i>.</p> 
     * <p>The Symbol section describes the financial instruments by unique identifiers.</p>
     */
    public void setSymbolId(String value) throws Exception
    {   
        data_.setString(40, value);
    }
    
    /**
     * <p>Obtains the unique identifier of the financial instrument described in <i>Symbol Section</i>.</p> 
     * <p>The Symbol section describes the financial instruments by unique identifiers.</p>
     */
    public String getSymbolId() throws Exception
    {
        return data_.getString(40);
    }
    
    /**
     * <p>Updates the type of the current Order Entity.</p>
     */
    public void setType(OrderType value) throws Exception
    {   
        // Type, Side, Status, ReqType, Flags and CommissionFlags all call toUInt on the argument,
        // so null is not accepted. Each takes 4 bytes: Type 48, Side 52.
        data_.setUInt(48, value.toUInt());
    }
    
    /**
     * <p>Obtains the type of the current Order Entity.</p>
     */
    public OrderType getType() throws Exception
    {
        return OrderType.fromUInt(data_.getUInt(48));
    }
    
    /**
     * <p>Updates the type of the trade, that is related to the Order Entity.</p>
     */
    public void setSide(OrderSide value) throws Exception
    {   
        data_.setUInt(52, value.toUInt());
    }
    
    /**
     * <p>Obtains the type of the trade, that is related to the Order Entity.</p>
     */
    public OrderSide getSide() throws Exception
    {
        return OrderSide.fromUInt(data_.getUInt(52));
    }
    
    /**
     * <p>Updates the nominal volume of the financial instruments in units of stocks or currencies.</p> 
     * <p>For smaller lot transactions, the volume in lots must be multiplied by the lot size. 
     * This value is always positive and is displayed without rounding. 
     * The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public void setQty(double value) throws Exception
    {   
        // Fields taking a primitive double (Qty, CumQty, LeavesQty, AvgPrice, ReqQty, Commission,
        // AgentCommission, Swap, MarginRateInitial) always carry a number. Fields taking a Double
        // can be empty. Both kinds are 8 bytes.
        data_.setDouble(56, value);
    }
    
    /**
     * <p>Obtains the nominal volume of the financial instruments in units of stocks or currencies.</p> 
     * <p>For smaller lot transactions, the volume in lots must be multiplied by the lot size. 
     * This value is always positive and is displayed without rounding. 
     * The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public double getQty() throws Exception
    {
        return data_.getDouble(56);
    }
    
    /**
     * <p>Updates the maximum volume of any order in units of stocks or currencies. Given in dollars.</p> 
     * <p>For more details refer to the value set in the <i>Max Visible Volume</i> section, which gives the volume in lots.</p>
     */
    public void setMaxVisibleQty(Double value) throws Exception
    {   
        // null clears MaxVisibleQty. Price at 72 and StopPrice at 80 follow in 8-byte steps.
        data_.setDoubleNull(64, value);
    }
    
    /**
     * <p>Obtains the maximum volume of any order in units of stocks or currencies. Given in dollars.</p> 
     * <p>For more details refer to the value set in the <i>Max Visible Volume</i> section, which gives the volume in lots.</p>
     */
    public Double getMaxVisibleQty() throws Exception
    {
        return data_.getDoubleNull(64);
    }
    
    /**
     * <p>Updates the limit transaction price, for <i>StopLimit</i> orders,  
     * it is the price of the <i>Limit</i> order expressed in the <i>Base</i> currency units.</p>
     * <p>For more details refer to the value set in the <i>PriceBase</i> section, which gives the volume in lots.</p>
     * <p>For <i>Market</i> Orders the price is undefined. The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public void setPrice(Double value) throws Exception
    {   
        data_.setDoubleNull(72, value);
    }
    
    /**
     * <p>Obtains the limit transaction price, for <i>StopLimit</i> orders,  
     * it is the price of the <i>Limit</i> order expressed in the <i>Base</i> currency units.</p>
     * <p>For more details refer to the value set in the <i>PriceBase</i> section, which gives the volume in lots.</p>
     * <p>For <i>Market</i> Orders the price is undefined. The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public Double getPrice() throws Exception
    {
        return data_.getDoubleNull(72);
    }
    
    /**
     * <p>Updates the limit pending order price. Expressed in the base currency units.</p> 
     * <p>For more details refer to the value set in the <i>"PriceBase"</i> section, which gives the volume in lots.</p>
     * <p>For <i>Market</i> Orders this value is undefined. The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public void setStopPrice(Double value) throws Exception
    {   
        data_.setDoubleNull(80, value);
    }
    
    /**
     * <p>Obtains the limit pending order price. Expressed in the base currency units.</p> 
     * <p>For more details refer to the value set in the <i>"PriceBase"</i> section, which gives the volume in lots.</p>
     * <p>For <i>Market</i> Orders this value is undefined. The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public Double getStopPrice() throws Exception
    {
        return data_.getDoubleNull(80);
    }
    
    /**
     * <p>Updates the time in force of the current order, or clears it when <i>null</i>.</p>
     */
    public void setTimeInForce(OrderTimeInForce value) throws Exception
    {
        // A null time in force goes to the nullable 4-byte slot at 88, so ExpireTime starts at 92,
        // not 96.
        if (value != null)
            data_.setUIntNull(88, value.toUInt());
        else
            data_.setUIntNull(88, (Integer)null);
    }
    
    /**
     * <p>Obtains the time in force of the current order, or <i>null</i> if it is not set.</p>
     */
    public OrderTimeInForce getTimeInForce() throws Exception
    {
        // An empty slot gives null instead of an enum value, so callers must handle a missing time
        // in force.
        Integer value = data_.getUIntNull(88);
        
        if (value != null)
            return OrderTimeInForce.fromUInt(value);
        else
            return null;
    }
    
    /**
     * <p>Updates the expiration date and time of the current order.</p>
     */
    public void setExpireTime(Date value) throws Exception
    {   
        // Date slots are 8 bytes: ExpireTime 92, StopLoss 100, TakeProfit 108, then Flags at 116.
        data_.setDateTimeNull(92, value);
    }
    
    /**
     * <p>Obtains the expiration date and time of the current order.</p>
     */
    public Date getExpireTime() throws Exception
    {
        return data_.getDateTimeNull(92);
    }
    
    /**
     * <p>Updates the stop loss price of the current order.</p>
     */
    public void setStopLoss(Double value) throws Exception
    {   
        data_.setDoubleNull(100, value);
    }
    
    /**
     * <p>Obtains the stop loss price of the current order.</p>
     */
    public Double getStopLoss() throws Exception
    {
        return data_.getDoubleNull(100);
    }
    
    /**
     * <p>Updates the take profit price of the current order.</p>
     */
    public void setTakeProfit(Double value) throws Exception
    {   
        data_.setDoubleNull(108, value);
    }
    
    /**
     * <p>Obtains the take profit price of the current order.</p>
     */
    public Double getTakeProfit() throws Exception
    {
        return data_.getDoubleNull(108);
    }
    
    /**
     * <p>Updates additional Order flags. Unsigned integer.</p>
     */
    public void setFlags(OrderFlags value) throws Exception
    {   
        // The flag bits are stored raw. Bits that OrderFlags has no accessor for are carried
        // through unchanged.
        data_.setUInt(116, value.toUInt());
    }
    
    /**
     * <p>Obtains additional Order flags. Unsigned integer.</p>
     */
    public OrderFlags getFlags() throws Exception
    {   
        // fromUInt keeps every bit read, so a flags value read here and written back is not
        // altered.
        return OrderFlags.fromUInt(data_.getUInt(116));
    }
    
    /**
     * <p>Updates the optional comment in UNICODE format that can be specified when the order is placed.</p>
     */
    public void setComment(String value) throws Exception
    {   
        // Comment and Tag use the U-string form, which the description calls UNICODE. The id
        // fields use the plain string form. Each slot is 8 bytes (Comment 120, Tag 128).
        data_.setUStringNull(120, value);
    }
    
    /**
     * <p>Obtains the optional comment in UNICODE format that can be specified when the order is placed.</p>
     */
    public String getComment() throws Exception
    {
        return data_.getUStringNull(120);
    }
    
    /**
     * <p>Updates user-defined identifier of the position which can be used by IsOwn robots.</p>
     * <p>The tag will be used to separate positions and orders by the trading systems, 
     * where orders and history are united with the Order Entities. It is up to the Gateway
     * to specify the value in this field.</p>
     */
    public void setTag(String value) throws Exception
    {   
        data_.setUStringNull(128, value);
    }
    
    /**
     * <p>Obtains the user-defined identifier of the position which can be used by IsOwn robots.</p>
     * <p>The tag will be used to separate positions and orders by the trading systems, 
     * where orders and history are united with the Order Entities. It is up to the Gateway
     * to specify the value in this field.</p>
     */
    public String getTag() throws Exception
    {
        return data_.getUStringNull(128);
    }
    
    /**
     * <p>Updates user-defined Client identifier that can be used for compatibility with the 
     * MetaTrader Expert Advisors.</p>
     */
    public void setMagic(Integer value) throws Exception
    {   
        // Magic is a nullable signed int of 4 bytes at 136, so Status starts at 140 and CumQty at
        // 144.
        data_.setIntNull(136, value);
    }
    
    /**
     * <p>Obtains user-defined Client identifier that can be used for compatibility with the 
     * MetaTrader Expert Advisors.</p>
     */
    public Integer getMagic() throws Exception
    {
        return data_.getIntNull(136);
    }
    
    /**
     * <p>Updates the status of the current Order Entity.</p>
     */
    public void setStatus(OrderStatus value) throws Exception
    {   
        data_.setUInt(140, value.toUInt());
    }
    
    /**
     * <p>Obtains the status of the current Order Entity.</p>
     */
    public OrderStatus getStatus() throws Exception
    {
        return OrderStatus.fromUInt(data_.getUInt(140));
    }
    
    /**
     * <p>Updates the total amount of the already settled order for the current order Entity 
     * in units of currencies or Lots, depending on the server settings. It is unsigned.</p> 
     * <p>The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public void setCumQty(double value) throws Exception
    {   
        data_.setDouble(144, value);
    }
    
    /**
     * <p>Obtains the total amount of the already settled order for the current order Entity 
     * in units of currencies or Lots, depending on the server settings. It is unsigned.</p> 
     * <p>The time when the values are changed can be determined from the <i>Modification Time</i> value.</p>
     */
    public double getCumQty() throws Exception
    {
        return data_.getDouble(144);
    }
    
    /**
     * <p>Updates the volume of the residual of the current order in units of currencies or Lots. Unsigned.</p> 
     * <p>The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public void setLeavesQty(double value) throws Exception
    {   
        data_.setDouble(152, value);
    }
    
    /**
     * <p>Obtains the volume of the residual of the current order in units of currencies or Lots. Unsigned.</p> 
     * <p>The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public double getLeavesQty() throws Exception
    {
        return data_.getDouble(152);
    }
    
    /**
     * <p>Updates the average price for current deal. Expressed in units of currencies. Unsigned.</p>
     * <p>Is reduced to a standard number of decimal places. Refer to <i>Precision Section</i>. 
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public void setAvgPrice(double value) throws Exception
    {   
        data_.setDouble(160, value);
    }
    
    /**
     * <p>Obtains the average price for current deal. Expressed in units of currencies. Unsigned.</p>
     * <p>Is reduced to a standard number of decimal places. Refer to <i>Precision Section</i>. 
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public double getAvgPrice() throws Exception
    {
        return data_.getDouble(160);
    }
    
    /**
     * <p>Updates the volume of the last operation for the current order.</p>
     * <p>The parameter can be undefined when the Gateway server does not explain the number of executed deals.
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public void setLastQty(Double value) throws Exception
    {   
        data_.setDoubleNull(168, value);
    }
    
    /**
     * <p>Obtains the volume of the last operation for the current order.</p>
     * <p>The parameter can be undefined when the Gateway server does not explain the number of executed deals.
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public Double getLastQty() throws Exception
    {
        return data_.getDoubleNull(168);
    }
    
    /**
     * <p>Updates the price of the last operation for the current order.</p>
     * <p>The parameter can be undefined when the Gateway server does not explain the price of executed deals.
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public void setLastPrice(Double value) throws Exception
    {   
        data_.setDoubleNull(176, value);
    }
    
    /**
     * <p>Obtains the price of the last operation for the current order.</p>
     * <p>The parameter can be undefined when the Gateway server does not explain the price of executed deals.
     * The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public Double getLastPrice() throws Exception
    {
        return data_.getDoubleNull(176);
    }
    
    /**
     * <p>Updates the time of placing of current order on the server side. The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public void setCreated(Date value) throws Exception
    {   
        data_.setDateTimeNull(184, value);
    }
    
    /**
     * <p>Obtains the time of placing of current order on the server side. The time when the values are changed can be determined from the <i>"Modification Time"</i> value.</p>
     */
    public Date getCreated() throws Exception
    {
        return data_.getDateTimeNull(184);
    }
    
    /**
     * <p>Updates the time of the last change of any deal parameters, except the position creation time and the Order closing time .</p> 
     * <p>This parameter is similar to <i>Last Modification Time</i> in the <i>Position History</i> section. 
     * It defers from the <i>Creation Time</i>, that doesn’t change after order creation. Although the parameter 
     * is repeated from the <i>Position History</i>, it is a part of the <i>Order Entity</i> to provide readability. 
     * The order modification time is equal to the <i>Closing Time</i>.</p>
     */
    public void setModified(Date value) throws Exception
    {   
        data_.setDateTimeNull(192, value);
    }
    
    /**
     * <p>Obtains the time of the last change of any deal parameters, except the position creation time and the Order closing time .</p> 
     * <p>This parameter is similar to <i>Last Modification Time</i> in the <i>Position History</i> section. 
     * It defers from the <i>Creation Time</i>, that doesn’t change after order creation. Although the parameter 
     * is repeated from the <i>Position History</i>, it is a part of the <i>Order Entity</i> to provide readability. 
     * The order modification time is equal to the <i>Closing Time</i>.</p>
     */
    public Date getModified() throws Exception
    {
        return data_.getDateTimeNull(192);
    }
    
    /**
     * <p>Updates the time the order was finished, either cancelled, completed or all together.</p>
     */
    public void setFilled(Date value) throws Exception
    {   
        data_.setDateTimeNull(200, value);
    }
    
    /**
     * <p>Obtains the time the order was finished, either cancelled, completed or all together.</p>
     */
    public Date getFilled() throws Exception
    {
        return data_.getDateTimeNull(200);
    }
    
    /**
     * <p>Updates the initial order type settled by the Client.</p>
     */
    public void setReqType(OrderType value) throws Exception
    {   
        // ReqType takes 4 bytes at 208, so ReqQty starts at 212. From here the slots are
        // 4-aligned: ReqPrice 220, CommissionFlags 228, CommissionCurrencyId 232.
        data_.setUInt(208, value.toUInt());
    }
    
    /**
     * <p>Obtains the initial order type settled by the Client.</p>
     */
    public OrderType getReqType() throws Exception
    {
        return OrderType.fromUInt(data_.getUInt(208));
    }
    
    /**
     * <p>Updates the initial order amount specified by the Client during placement in 
     * the units of currencies or in dollars, depending on the settings.</p>
     */
    public void setReqQty(double value) throws Exception
    {   
        data_.setDouble(212, value);
    }
    
    /**
     * <p>Obtains the initial order amount specified by the Client during placement in 
     * the units of currencies or in dollars, depending on the settings.</p>
     */
    public double getReqQty() throws Exception
    {
        return data_.getDouble(212);
    }
    
    /**
     * <p>Updates the initial order price of the current order, specified by the Client during placement.</p>
     * <p>For <i>Market</i> orders, it is marked as undefined. The value is represented with no rounding.</p>
     */
    public void setReqPrice(Double value) throws Exception
    {   
        data_.setDoubleNull(220, value);
    }
    
    /**
     * <p>Obtains the initial order price of the current order, specified by the Client during placement.</p>
     * <p>For <i>Market</i> orders, it is marked as undefined. The value is represented with no rounding.</p>
     */
    public Double getReqPrice() throws Exception
    {
        return data_.getDoubleNull(220);
    }
    
    /**
     * <p>Updates the additional parameters of the commission for current order.</p>
     */
    public void setCommissionFlags(OrderCommissionFlags value) throws Exception
    {   
        data_.setUInt(228, value.toUInt());
    }
    
    /**
     * <p>Obtains the additional parameters of the commission for current order.</p>
     */
    public OrderCommissionFlags getCommissionFlags() throws Exception
    {   
        return OrderCommissionFlags.fromUInt(data_.getUInt(228));
    }
    
    /**
     * <p>Updates the commission currency ID of the current order. The value is selected from the <i>Currency Section</i>.</p>
     */
    public void setCommissionCurrencyId(String value) throws Exception
    {   
        // CommissionCurrencyId at 232 and AgentCommissionCurrencyId at 248 are plain strings, not
        // the nullable form used for RebateCurrencyId at 307.
        data_.setString(232, value);
    }
    
    /**
     * <p>Obtains the commission currency ID of the current order. The value is selected from the <i>Currency Section</i>.</p>
     */
    public String getCommissionCurrencyId() throws Exception
    {
        return data_.getString(232);
    }
    
    /**
     * <p>Updates the total commission of the current order as a sum of two commissions. It is represented in the units of deposit currency.</p>
     */
    public void setCommission(double value) throws Exception
    {   
        data_.setDouble(240, value);
    }
    
    /**
     * <p>Obtains the total commission of the current order as a sum of two commissions. It is represented in the units of deposit currency.</p>
     */
    public double getCommission() throws Exception
    {
        return data_.getDouble(240);
    }
    
    /**
     * <p>Updates the identifier of the currency of both commissions for the current Order Entity.</p>
     * <p>The value is selected from the <i>Currency Section</i>, that contains all the currencies, included in the trading process on the Plug-In side.</p>
     */
    public void setAgentCommissionCurrencyId(String value) throws Exception
    {   
        data_.setString(248, value);
    }
    
    /**
     * <p>Obtains the identifier of the currency of both commissions for the current Order Entity.</p>
     * <p>The value is selected from the <i>Currency Section</i>, that contains all the currencies, included in the trading process on the Plug-In side.</p>
     */
    public String getAgentCommissionCurrencyId() throws Exception
    {
        return data_.getString(248);
    }
    
    /**
     * <p>Updates an agent commission for the current Order Entity that can be paid after the trading deal was finished. 
     * It is shown in the deposit currency. Corresponds to the absolute value; a debited commission is indicated by a ‘-’ negative value.</p>
     */
    public void setAgentCommission(double value) throws Exception
    {   
        data_.setDouble(256, value);
    }
    
    /**
     * <p>Obtains an agent commission for the current Order Entity that can be paid after the trading deal was finished. 
     * It is shown in the deposit currency. Corresponds to the absolute value; a debited commission is indicated by a ‘-’ negative value.</p>
     */
    public double getAgentCommission() throws Exception
    {
        return data_.getDouble(256);
    }
    
    /**
     * <p>Updates a swap, that is set for the current order. Shown in the base currency units. </p>
     * <p>Zero value of the Swap for the open order means that it hasn’t calculated yet. It is
     * non-negative for forward orders..</p>
     */
    public void setSwap(double value) throws Exception
    {   
        data_.setDouble(264, value);
    }
    
    /**
     * <p>Obtains a swap, that is set for the current order. Shown in the base currency units. </p>
     * <p>Zero value of the Swap for the open order means that it hasn’t calculated yet. It is
     * non-negative for forward orders..</p>
     */
    public double getSwap() throws Exception
    {
        return data_.getDouble(264);
    }
    
    /**
     * <p>Updates the standard margin percentage rates as a pre-increased value, 
     * in order to place a trade with the current parameters.</p>
     */
    public void setMarginRateInitial(double value) throws Exception
    {   
        data_.setDouble(272, value);
    }
    
    /**
     * <p>Obtains the standard margin percentage rates as a pre-increased value, 
     * in order to place a trade with the current parameters.</p>
     */
    public double getMarginRateInitial() throws Exception
    {
        return data_.getDouble(272);
    }
    
    /**
     * <p>Updates an attribute that defines if a current order was executed immediately or cancelled.</p>
     * <p>It corresponds to the following order statuses: <i>Canceled</i>, 
     * <i>PartiallyFilledCanceled</i> and <i>Filled</i>, when the value of <i>ImmediateOrCancel</i>
     * flag is <i>True</i>.</p>
     * <p>The variable is initialized as <i>False</i> by default and is set to <i>True</i> only
     * after the server notification.</p>
     * <p>The Protocol Minor version is 2 or more.</p>
     */
    public void setImmediateOrCancelFlag(boolean value) throws Exception
    {
        // The check is on the message data's minor version. Below 2 the write is dropped without
        // error, so a true set on older data later reads back as false. This bool at 280 is stored
        // apart from the ImmediateOrCancel bit in Flags at 116, and setting one does not change
        // the other.
        if (data_.getProtocolMinorVersion() >= 2)
            data_.setBool(280, value);
    }
    
    /**
     * <p>Obtains an attribute that defines if a current order was executed immediately or cancelled.</p>
     * <p>It corresponds to the following order statuses: <i>Canceled</i>, 
     * <i>PartiallyFilledCanceled</i> and <i>Filled</i>, when the value of <i>ImmediateOrCancel</i>
     * flag is <i>True</i>.</p>
     * <p>The variable is initialized as <i>False</i> by default and is set to <i>True</i> only
     * after the server notification.</p>
     * <p>The Protocol Minor version is 2 or more.</p>
     */
    public boolean getImmediateOrCancelFlag() throws Exception
    {
        // false is returned both when the flag is unset and when the data's minor version is below
        // 2. The two cases cannot be told apart here.
        if (data_.getProtocolMinorVersion() >= 2)
            return data_.getBool(280);
        else
            return false;
    }
    
    /**
     * <p>Updates an attribute that defines if the original order, where current
     * one has been generated from, was conducted by Market order with graduate
     * increase of slippage.</p>
     * <p>The attribute is set <i>True</i> only when the value <i>OrigOrderId</i> identifier
     * is set and the current order is marked with status <i>ImmediateOrCancel</i> 
     * and is the original order <i>IsMarket</i> flag that is set <i>True</i>.</p>
     * <p>It closely corresponds to the original order <i>IsMarket</i> flag. While 
     * <i>IsMarket</i> flag indicates the fact of using slippage, <i>WithSlippage</i> 
     * attribute indicates the fact of executing market orders with no slippage. Such orders 
     * are quickly cancelled by server with <i>ImmediateOrCancel</i> flag. It is very rare case.</p>
     * <p>The default value is <i>False</i>.</p>
     * <p>The Protocol Minor version is 2 or more.</p>
     */
    public void setMarketWithSlippageFlag(boolean value) throws Exception
    {
        // Bools take 1 byte: ImmediateOrCancelFlag at 280, MarketWithSlippageFlag at 281. Below
        // minor version 2 the write is dropped.
        if (data_.getProtocolMinorVersion() >= 2)
            data_.setBool(281, value);
    }
    
    /**
     * <p>Obtains an attribute that defines if the original order, where current
     * one has been generated from, was conducted by Market order with graduate
     * increase of slippage.</p>
     * <p>The attribute is set <i>True</i> only when the value <i>OrigOrderId</i> identifier
     * is set and the current order is marked with status <i>ImmediateOrCancel</i> 
     * and is the original order <i>IsMarket</i> flag that is set <i>True</i>.</p>
     * <p>It closely corresponds to the original order <i>IsMarket</i> flag. While 
     * <i>IsMarket</i> flag indicates the fact of using slippage, <i>WithSlippage</i> 
     * attribute indicates the fact of executing market orders with no slippage. Such orders 
     * are quickly cancelled by server with <i>ImmediateOrCancel</i> flag. It is very rare case.</p>
     * <p>The default value is <i>False</i>.</p>
     * <p>The Protocol Minor version is 2 or more.</p>
     */
    public boolean getMarketWithSlippageFlag() throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 2)
            return data_.getBool(281);
        else
            return false;
    }
    
    /**
     * <p>Updates slippage value for Market Orders. Slippage is expressed in pips
     * and is set as non-negative value.</p>
     * <p>It is set as value of current order slippage. It is set to 0 
     * if no slippage is chosen in default slippage situation. It is set to value of
     * chosen slippage. The slippage value is modified when Market Order graduate Margin
     * increase is used when the slippage is changed with graduation.</p>
     * <p>Is set to undefined for pending orders.</p>
     * <p>The Protocol Minor version is 3 or more.</p>
     */
    public void setSlippage(Double value) throws Exception
    {
        // Needs minor version 3. This nullable double at 282 is separate from the Slippage bit in
        // Flags. From here the offsets are unaligned: 282, 290, 291, 299, 307, 315.
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(282, value);
    }
    
    /**
     * <p>Obtains slippage value for Market Orders. Slippage is expressed in pips
     * and is set as non-negative value.</p>
     * <p>It is set as value of current order slippage. It is set to 0 
     * if no slippage is chosen in default slippage situation. It is set to value of
     * chosen slippage. The slippage value is modified when Market Order graduate Margin
     * increase is used when the slippage is changed with graduation.</p>
     * <p>Is set to undefined for pending orders.</p>
     * <p>The Protocol Minor version is 3 or more.</p>
     */
    public Double getSlippage() throws Exception
    {
        // null means either an empty slot or a minor version below 3.
        if (data_.getProtocolMinorVersion() >= 3)
            return data_.getDoubleNull(282);
        else
            return null;
    }
    
    /**
     * <p>Updates an attribute that defines if current order has a linked order. 
     * Such orders are executed in a twin manner — if one of them is executed, the other 
     * one is removed.</p>
     * <p>It is set to <i>True</i> only in case when OCO flag of the current order 
     * is set to <i>True</i> and <i>OrderIdLinked</i> attribute is set.</p>
     * <p>This is the key attribute for supporting OCO orders. If the attribute is <i>False</i>,
     * it is impossible to qualify which orders refer to OCO logic.</p>
     * <p>Along with the attribute <i>OrderIdLinked</i>, that helps to link the orders, 
     * the logic shall support all the features and limitations of OCO orders unless 
     * one of the orders is Market or STOP order.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public void setOneCancelsTheOtherFlag(boolean value) throws Exception
    {
        // Fields at 290, 291 and 299 need minor version 25. This bool is stored apart from the
        // OneCancelsTheOther bit in Flags at 116.
        if (data_.getProtocolMinorVersion() >= 25)
            data_.setBool(290, value);
    }
    
    /**
     * <p>Obtains an attribute that defines if current order has a linked order. 
     * Such orders are executed in a twin manner — if one of them is executed, the other 
     * one is removed.</p>
     * <p>It is set to <i>True</i> only in case when OCO flag of the current order 
     * is set to <i>True</i> and <i>OrderIdLinked</i> attribute is set.</p>
     * <p>This is the key attribute for supporting OCO orders. If the attribute is <i>False</i>,
     * it is impossible to qualify which orders refer to OCO logic.</p>
     * <p>Along with the attribute <i>OrderIdLinked</i>, that helps to link the orders, 
     * the logic shall support all the features and limitations of OCO orders unless 
     * one of the orders is Market or STOP order.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public boolean getOneCancelsTheOtherFlag() throws Exception
    {
        // false also covers data with a minor version below 25.
        if (data_.getProtocolMinorVersion() >= 25)
            return data_.getBool(290);
        else
            return false;
    }
    
    /**
     * <p>Updates the identifier of an order that is linked with the current
     * one if <i>OCO</i> flag of the current order is set to <i>True</i>.</p>
     * <p>Attribute can only be set for pending market buy\sell orders of the same type,
     * symbol and amount.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public void setRelatedOrderId(Long value) throws Exception
    {
        // RelatedOrderId at 291 is a separate slot from ParentOrderId at 32. Below minor version
        // 25 nothing is written.
        if (data_.getProtocolMinorVersion() >= 25)
            data_.setLongNull(291, value);
    }
    
    /**
     * <p>Obtains the identifier of an order that is linked with the current
     * one if <i>OCO</i> flag of the current order is set to <i>True</i>.</p>
     * <p>Attribute can only be set for pending market buy\sell orders of the same type,
     * symbol and amount.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public Long getRelatedOrderId() throws Exception
    {
        // null means empty or a minor version below 25.
        if (data_.getProtocolMinorVersion() >= 25)
            return data_.getLongNull(291);
        else
            return null;
    }
    
    /**
     * <p>Updates expiration time of a transaction execution.</p>
     * <p>In case when a transaction is executed with delay, the time to expire
     * will be available in this attribute. If obtained transaction expires, it is 
     * cancelled.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public void setExecutionExpired(Date value) throws Exception
    {   
        // 8-byte nullable date at 299. The write is dropped below minor version 25.
        if (data_.getProtocolMinorVersion() >= 25)
            data_.setDateTimeNull(299, value);
    }
    
    /**
     * <p>Obtains expiration time of a transaction execution.</p>
     * <p>In case when a transaction is executed with delay, the time to expire
     * will be available in this attribute. If obtained transaction expires, it is 
     * cancelled.</p>
     * <p>The Protocol Minor version is 25 or more.</p>
     */
    public Date getExecutionExpired() throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 25)
            return data_.getDateTimeNull(299);
        else
            return null;
    }
    
    /**
     * <p>Updates the rebate currency ID of the current order. The value is selected from the <i>Currency Section</i>.</p>
     * <p>The Protocol Minor version is 28 or more.</p>
     */
    public void setRebateCurrencyId(String value) throws Exception
    {   
        // Fields at 307 and 315 need minor version 28. RebateCurrencyId is a nullable 8-byte
        // string, so Rebate starts at 315.
        if (data_.getProtocolMinorVersion() >= 28)
            data_.setStringNull(307, value);
    }
    
    /**
     * <p>Obtains the rebate currency ID of the current order. The value is selected from the <i>Currency Section</i>.</p>
     * <p>The Protocol Minor version is 28 or more.</p>
     */
    public String getRebateCurrencyId() throws Exception
    {
        // Below minor version 28 this gives null, the same as an unset id.
        if (data_.getProtocolMinorVersion() >= 28)
            return data_.getStringNull(307);
        else
            return null;
    }
    
    /**
     * <p>Updates the rebate amount in the deposit currency. A positive value indicates a credit, 
     * a negative value indicates a debit.</p>
     * <p>The Protocol Minor version is 28 or more.</p>
     */
    public void setRebate(Double value) throws Exception
    {   
        // Nullable 8 bytes at 315, so the next field starts at 323. The write is dropped below
        // minor version 28.
        if (data_.getProtocolMinorVersion() >= 28)
            data_.setDoubleNull(315, value);
    }
    
    /**
     * <p>Obtains the rebate amount in the deposit currency. A positive value indicates a credit, 
     * a negative value indicates a debit.</p>
     * <p>The Protocol Minor version is 28 or more.</p>
     */
    public Double getRebate() throws Exception
    {
        // null means empty or a minor version below 28.
        if (data_.getProtocolMinorVersion() >= 28)
            return data_.getDoubleNull(315);
        else
            return null;
    }
    
    /**
     * <p>Updates an attribute that defines if the current order is a contingent order.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public void setContingentOrderFlag(boolean value) throws Exception
    {
        // Fields from 323 need minor version 35. This bool is stored apart from the
        // ContingentOrder bit in Flags at 116.
        if (data_.getProtocolMinorVersion() >= 35)
            data_.setBool(323, value);
    }
    
    /**
     * <p>Obtains an attribute that defines if the current order is a contingent order.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public boolean getContingentOrderFlag() throws Exception
    {
        // false is returned both when the flag is unset and when the data's minor version is below
        // 35.
        if (data_.getProtocolMinorVersion() >= 35)
            return data_.getBool(323);
        else
            return false;
    }
    
    /**
     * <p>Updates an enumeration type, which specifies order execution condition type.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public void setTriggerType(ContingentOrderTriggerType value) throws Exception
    {
        // The early return comes before the null check, so below minor version 35 neither a value
        // nor null is written.
        if (data_.getProtocolMinorVersion() < 35)
            return;
        
        // A null trigger type is written as an empty 4-byte slot at 324, so OrderIdTriggeredBy
        // starts at 328.
        if (value != null)
            data_.setUIntNull(324, value.toUInt());
        else
            data_.setUIntNull(324, (Integer)null);
    }
    
    /**
     * <p>Obtains an enumeration type, which specifies order execution condition type.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public ContingentOrderTriggerType getTriggerType() throws Exception
    {
        // Below minor version 35 the slot is not read at all, and the result is null as for an
        // empty slot.
        if (data_.getProtocolMinorVersion() < 35)
            return null;
        
        Integer value = data_.getUIntNull(324);
        
        if (value != null)
            return ContingentOrderTriggerType.fromUInt(value);
        else
            return null;
    }
    
    /**
     * <p>Updates an identifier of the order, which is parent to the current order.</p>
     * <p>If trigger type is equal to <i>ContingentOrderTriggerType.OrderComplete</i>, it specifies the 
     * identifier of the parent order.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public void setOrderIdTriggeredBy(Long value) throws Exception
    {
        // Nullable long at 328. The write is dropped below minor version 35.
        if (data_.getProtocolMinorVersion() >= 35)
            data_.setLongNull(328, value);
    }
    
    /**
     * <p>Obtains an identifier of the order, which is parent to the current order.</p>
     * <p>If trigger type is equal to <i>ContingentOrderTriggerType.OrderComplete</i>, it specifies the 
     * identifier of the parent order.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public Long getOrderIdTriggeredBy() throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 35)
            return data_.getLongNull(328);
        else
            return null;
    }
    
    /**
     * <p>Updates value that specifies execution time of the current order
     * if it is contingent as time-based.</p>
     * <p>If trigger type is equal to <i>ContingentOrderTriggerType.Time</i>, 
     * it is the time at which the trigger is occurred.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public void setTriggerTime(Date value) throws Exception
    {   
        // TriggerTime at 336 is the last field, ending at 344, the size given to the constructor.
        if (data_.getProtocolMinorVersion() >= 35)
            data_.setDateTimeNull(336, value);
    }
    
    /**
     * <p>Obtains value that specifies execution time of the current order
     * if it is contingent as time-based.</p>
     * <p>If trigger type is equal to <i>ContingentOrderTriggerType.Time</i>, 
     * it is the time at which the trigger is occurred.</p>
     * <p>The Protocol Minor version is 35 or more.</p>
     */
    public Date getTriggerTime() throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 35)
            return data_.getDateTimeNull(336);
        else
            return null;
    }
    
    /**
     * <p>Creates a new message object as a copy of underlying message data object.</p>
     * @return Returns new message object as the clone of current one.
     */
    @Override
    public OrderMassStatusReport clone()
    {
        // Returns null if the copy or the type check fails, so callers must check before use.
        try
        {
            MessageData data = data_.clone();
            return new OrderMassStatusReport(info_, data);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
