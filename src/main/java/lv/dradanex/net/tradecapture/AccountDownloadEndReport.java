/*
 * Wraps an end-of-download report in a MessageData buffer whose only accessor pair reads and
 * writes the request id at position 8. Fresh instances get 25 written at position 4.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadEndReport extends lv.dradanex.net.core.Message
{
	public AccountDownloadEndReport()
	{
		super(Info.AccountDownloadEndReport, new lv.dradanex.net.core.MessageData(16));
		data_.setInt(4, 25);
	}

	public AccountDownloadEndReport(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData  data) throws Exception
	{
		super(info, data);
		// Guards the wrapping constructor against data that belongs to another message type.
		if(!info.is(Info.AccountDownloadEndReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception
	{data_.setString(8, value);
	}

	public String getRequestId() throws Exception
	{return data_.getString(8);
	}

	public AccountDownloadEndReport clone()
	{
		try
		{
			lv.dradanex.net.core.MessageData data = data_.clone();
			return new AccountDownloadEndReport(info_, data);
		}
		catch(Exception e)
		{}

		return null;
	}
}
