/*
 * Builds and reads a close-position request held in a MessageData buffer created with size 52.
 * Each getter and setter maps one field to a fixed byte offset: the type at 8, ClOrdId at 12,
 * nullable longs at 20 and 28, and nullable doubles at 36 and 44. Slippage is the one field gated
 * on the buffer's protocol minor version.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class ClosePositionRequest extends Message
{
    public ClosePositionRequest()
    {
        super(Info.ClosePositionRequest, new MessageData(52));
        
        data_.setInt(4, 28);
    }
    
    /**
     * Wraps existing info and data, and throws unless the info identifies a ClosePositionRequest,
     * so a wrong message cannot be treated as this type.
     */
    public ClosePositionRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        
        if (!info.is(Info.ClosePositionRequest))
            throw new Exception("Invalid message type cast operation");
    }
    
        public void setType(ClosePositionRequestType value) throws Exception
        {
            data_.setUInt(8, value.toUInt());
        }
        
        /**
         * Throws if the stored value is neither 0 nor 1, because fromUInt accepts only those two
         * values.
         */
        public ClosePositionRequestType getType() throws Exception
        {
            return ClosePositionRequestType.fromUInt(data_.getUInt(8));
        }
        
        public void setClOrdId(String value) throws Exception
        {
            data_.setString(12, value);
        }
        
        public String getClOrdId() throws Exception
        {
            return data_.getString(12);
        }
        
        public void setOrderId(Long value) throws Exception
        {
            data_.setLongNull(20, value);
        }
        
        public Long getOrderId() throws Exception
        {
            return data_.getLongNull(20);
        }
        
        public void setByOrderId(Long value) throws Exception
        {
            data_.setLongNull(28, value);
        }
        
        public Long getByOrderId() throws Exception
        {
            return data_.getLongNull(28);
        }
        
        public void setQty(Double value) throws Exception
        {
            data_.setDoubleNull(36, value);
        }
        
        public Double getQty() throws Exception
        {
            return data_.getDoubleNull(36);
        }
        
        // Slippage is only carried by protocol minor version 14 and later
        public void setSlippage(Double value) throws Exception
        {
            // On an older buffer the value is dropped without an error.
            if (data_.getProtocolMinorVersion() >= 14)
                data_.setDoubleNull(44, value);
        }
        
        public Double getSlippage() throws Exception
        {
            // Below minor version 14 this returns null, so null can mean either no slippage set or
            // a protocol with no slippage field.
            if (data_.getProtocolMinorVersion() >= 14)
                return data_.getDoubleNull(44);
            
            return null;
        }
    
    @Override
    public ClosePositionRequest clone()
    {
        // Any exception, whether from cloning the data or from the constructor's type check, turns
        // into a null return instead of propagating.
        try
        {
            MessageData data = data_.clone();
            
            return new ClosePositionRequest(this.info_, data);
        }
        catch (Exception x)
        {
            return null;
        }
    }
}
