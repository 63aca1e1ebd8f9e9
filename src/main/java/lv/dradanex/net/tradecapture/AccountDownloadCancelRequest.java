/*
 * Wraps a cancel-request message in a MessageData buffer with two string fields: an id at position
 * 8 and a request id at position 16. The default constructor writes 26 at position 4; the other
 * constructor wraps given data after a type check.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadCancelRequest extends lv.dradanex.net.core.Message
{
	public AccountDownloadCancelRequest()
	{
		super(Info.AccountDownloadCancelRequest, new lv.dradanex.net.core.MessageData(24));
		data_.setInt(4, 26);
	}

	public AccountDownloadCancelRequest(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData  data) throws Exception
	{
		super(info, data);
		// Throws for a foreign message type rather than reading its bytes through these positions.
		if(!info.is(Info.AccountDownloadCancelRequest))
			throw new Exception("Invalid message type cast operation");
	}

	public void setId(String value) throws Exception
	{data_.setString(8, value);
	}

	public String getId() throws Exception
	{return data_.getString(8);
	}

	public void setRequestId(String value) throws Exception
	{data_.setString(16, value);
	}

	public String getRequestId() throws Exception
	{return data_.getString(16);
	}

	public AccountDownloadCancelRequest clone()
	{
		try
		{
			lv.dradanex.net.core.MessageData data = data_.clone();
			return new AccountDownloadCancelRequest(info_, data);
		}
		catch(Exception e)
		{}

		return null;
	}
}
