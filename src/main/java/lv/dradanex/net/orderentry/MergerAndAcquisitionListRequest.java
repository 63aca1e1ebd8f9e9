/*
 * Defines a message with a 16-byte body holding one string id at byte 8. The default constructor
 * stamps 37 at byte 4. The wrapping constructor refuses info of other message types.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MergerAndAcquisitionListRequest extends Message
{
  public MergerAndAcquisitionListRequest()
  {
    super(Info.MergerAndAcquisitionListRequest, new MessageData(16));
    this.data_.setInt(4, 37);
  }
  
  public MergerAndAcquisitionListRequest(MessageInfo info, MessageData data) throws Exception
  {
    super(info, data);
    if (!info.is(Info.MergerAndAcquisitionListRequest))
      throw new Exception("Invalid message type cast operation");
  }

  public void setId(String value) throws Exception
  {
    this.data_.setString(8, value);
  }

  public String getId() throws Exception
  {
    return this.data_.getString(8);
  }

  public MergerAndAcquisitionListRequest clone()
  {
    MessageData cloned = null;
    try
    {
      // If cloning the buffer or rewrapping it fails, null is returned instead of an exception.
      cloned = data_.clone();
      return new MergerAndAcquisitionListRequest(this.info_, cloned);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
