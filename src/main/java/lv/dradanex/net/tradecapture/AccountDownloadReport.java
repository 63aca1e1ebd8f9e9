/*
 * Wraps one account-download report: a request id string at position 8 and an Account read from
 * position 16 of the same buffer. New instances stamp 28 at position 4 and are type-checked when
 * wrapping existing data.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadReport extends lv.dradanex.net.core.Message
{
	public AccountDownloadReport()
	{
		super(Info.AccountDownloadReport, new lv.dradanex.net.core.MessageData(237));
		data_.setInt(4, 28);
	}

	public AccountDownloadReport(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData  data) throws Exception
	{
		super(info, data);
		if(!info.is(Info.AccountDownloadReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception
	{data_.setString(8, value);
	}

	public String getRequestId() throws Exception
	{return data_.getString(8);
	}

	/**
	 * Each call constructs a new Account over data_ starting at position 16, so repeated calls
	 * yield distinct objects.
	 */
	public Account account() throws Exception
	{return new Account(data_, 16);
	}

	public AccountDownloadReport clone()
	{
		try
		{
			lv.dradanex.net.core.MessageData data = data_.clone();
			return new AccountDownloadReport(info_, data);
		}
		catch(Exception e)
		{}

		return null;
	}
}
