/*
 * Views one contingent-order trigger history record in a MessageData buffer from offset_; every
 * getter and setter reads or writes a fixed position relative to it, so the object holds no field
 * copies. Fields take 8-byte slots from 0 to 88, except two pairs of 4-byte uints sharing the
 * slots at 40 and 56, giving a 96-byte record. Boxed parameters go through the Null buffer calls
 * so those fields can hold null; primitive ones cannot.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerHistoryReport {
    MessageData data_;
    int offset_;

    public ContingentOrderTriggerHistoryReport( MessageData data, int offset ) {
        this.data_ = data;
        this.offset_ = offset;
    }

    /**
     * The string takes the 8-byte slot at 0; the next field starts at 8.
     */
    public void setId( String value ) throws Exception {
        data_.setString( this.offset_, value );
    }
    public String getId() throws Exception {
        return data_.getString( this.offset_ );
    }
    public void setContingentOrderId( long value ) throws Exception {
        data_.setLong( this.offset_ + 8, value );
    }
    public long getContingentOrderId() throws Exception {
        return data_.getLong( this.offset_ + 8 );
    }
    public void setTransactionTime( Date value ) throws Exception {
        data_.setDateTime( this.offset_ + 16, value );
    }
    public Date getTransactionTime() throws Exception {
        return data_.getDateTime( this.offset_ + 16 );
    }
    public void setOrderIdTriggeredBy( Long value ) throws Exception {
        data_.setLongNull( this.offset_ + 24, value );
    }
    public Long getOrderIdTriggeredBy() throws Exception {
        return data_.getLongNull( this.offset_ + 24 );
    }
    /**
     * Nullable date at 32, written through setDateTimeNull so a null can be stored.
     */
    public void setTriggerTime( Date value ) throws Exception {
        data_.setDateTimeNull( this.offset_ + 32, value );
    }
    public Date getTriggerTime() throws Exception {
        return data_.getDateTimeNull( this.offset_ + 32 );
    }
    /**
     * Enum stored as a 4-byte uint at 40, sharing the slot with the trigger type at 44; a null
     * value throws NullPointerException on toUInt.
     */
    public void setTriggerState( TriggerResultState value ) throws Exception {
        data_.setUInt( this.offset_ + 40, value.toUInt() );
    }
    public TriggerResultState getTriggerState() throws Exception {
        return TriggerResultState.fromUInt( data_.getUInt( this.offset_ + 40 ) );
    }
    public void setTriggerType( ContingentOrderTriggerType value ) throws Exception {
        data_.setUInt( this.offset_ + 44, value.toUInt() );
    }
    public ContingentOrderTriggerType getTriggerType() throws Exception {
        return ContingentOrderTriggerType.fromUInt( data_.getUInt( this.offset_ + 44 ) );
    }
    public void setSymbol( String value ) throws Exception {
        data_.setString( this.offset_ + 48, value );
    }
    public String getSymbol() throws Exception {
        return data_.getString( this.offset_ + 48 );
    }
    /**
     * Order type at 56 and side at 60 share one 8-byte slot, as the two trigger enums do at 40.
     */
    public void setType( OrderType value ) throws Exception {
        data_.setUInt( this.offset_ + 56, value.toUInt() );
    }
    public OrderType getType() throws Exception {
        return OrderType.fromUInt( data_.getUInt( this.offset_ + 56 ) );
    }
    public void setSide( OrderSide value ) throws Exception {
        data_.setUInt( this.offset_ + 60, value.toUInt() );
    }
    public OrderSide getSide() throws Exception {
        return OrderSide.fromUInt( data_.getUInt( this.offset_ + 60 ) );
    }
    /**
     * Price and stop price are nullable doubles, unlike amount at 80, which is written as a plain
     * double.
     */
    public void setPrice( Double value ) throws Exception {
        data_.setDoubleNull( this.offset_ + 64, value );
    }
    public Double getPrice() throws Exception {
        return data_.getDoubleNull( this.offset_ + 64 );
    }
    public void setStopPrice( Double value ) throws Exception {
        data_.setDoubleNull( this.offset_ + 72, value );
    }
    public Double getStopPrice() throws Exception {
        return data_.getDoubleNull( this.offset_ + 72 );
    }
    public void setAmount( double value ) throws Exception {
        data_.setDouble( this.offset_ + 80, value );
    }
    public double getAmount() throws Exception {
        return data_.getDouble( this.offset_ + 80 );
    }
    /**
     * Last field: 8 bytes at 88 end the record at 96, the element size the array's resize uses.
     */
    public void setRelatedOrderId( Long value ) throws Exception {
        data_.setLongNull( this.offset_ + 88, value );
    }
    public Long getRelatedOrderId() throws Exception {
        return data_.getLongNull( this.offset_ + 88 );
    }
}
