/*
 * Defines a message with a 24-byte body: a request id string at byte 8 and a
 * MergerAndAcquisitionArray at byte 16. The default constructor writes 38 at byte 4. The wrapping
 * constructor refuses any MessageInfo of another type.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MergerAndAcquisitionListReport extends Message
{
  public MergerAndAcquisitionListReport()
  {
    super(Info.MergerAndAcquisitionListReport, new MessageData(24));
    this.data_.setInt(4, 38);
  }
  
  public MergerAndAcquisitionListReport(MessageInfo info, MessageData data) throws Exception
  {
    super(info, data);
    if (!info.is(Info.MergerAndAcquisitionListReport))
      throw new Exception("Invalid message type cast operation");
  }

  public void setRequestId(String value) throws Exception
  {
    this.data_.setString(8, value);
  }

  public String getRequestId() throws Exception
  {
    return this.data_.getString(8);
  }

  public MergerAndAcquisitionArray mergerAndAcquisitionList() throws Exception
  {
    return new MergerAndAcquisitionArray(this.data_, 16);
  }

  public MergerAndAcquisitionListReport clone()
  {
    MessageData cloned = null;
    try
    {
      // The whole buffer is cloned and rewrapped with the same info. Any exception returns null
      // instead of propagating, so callers must check the result.
      cloned = data_.clone();
      return new MergerAndAcquisitionListReport(this.info_, cloned);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
