/*
 * Wraps a cancel-report message around a MessageData buffer and exposes one string field, the
 * request id, at position 8. New instances start with a fresh buffer whose position 4 holds 27.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadCancelReport extends lv.dradanex.net.core.Message
{
	public AccountDownloadCancelReport()
	{
		super(Info.AccountDownloadCancelReport, new lv.dradanex.net.core.MessageData(16));
		data_.setInt(4, 27);
	}

	public AccountDownloadCancelReport(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData  data) throws Exception
	{
		super(info, data);
		// An existing buffer is accepted only when its info matches this message type, so the
		// fixed field positions are never read against another layout.
		if(!info.is(Info.AccountDownloadCancelReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception
	{data_.setString(8, value);
	}

	public String getRequestId() throws Exception
	{return data_.getString(8);
	}

	public AccountDownloadCancelReport clone()
	{
		try
		{
			lv.dradanex.net.core.MessageData data = data_.clone();
			return new AccountDownloadCancelReport(info_, data);
		}
		catch(Exception e)
		{}

		return null;
	}
}
