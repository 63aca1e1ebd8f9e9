/*
 * Builds or wraps an account-download request with an id string at position 8, a direction at 16
 * and optional from/to times at 20 and 28. The default constructor writes 23 at position 4;
 * wrapping existing data requires the matching message type.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadRequest extends lv.dradanex.net.core.Message
{
	public AccountDownloadRequest()
	{
		super(Info.AccountDownloadRequest, new lv.dradanex.net.core.MessageData(36));
		data_.setInt(4, 23);
	}

	public AccountDownloadRequest(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData  data) throws Exception
	{
		super(info, data);
		if(!info.is(Info.AccountDownloadRequest))
			throw new Exception("Invalid message type cast operation");
	}

	public void setId(String value) throws Exception
	{data_.setString(8, value);
	}

	public String getId() throws Exception
	{return data_.getString(8);
	}

	/**
	 * The enum is stored as its unsigned code (FORWARD 0, BACKWARD 1); a null argument fails on
	 * the toUInt call.
	 */
	public void setDirection(AccountHistoryDirection value) throws Exception
	{data_.setUInt(16, value.toUInt());
	}

	/**
	 * Throws if the stored code is anything other than 0 or 1, since fromUInt accepts only those.
	 */
	public AccountHistoryDirection getDirection() throws Exception
	{return AccountHistoryDirection.fromUInt(data_.getUInt(16));
	}

	/**
	 * Uses the nullable date setter, so null is accepted and later read back as null by getFrom;
	 * the same holds for the To field at 28.
	 */
	public void setFrom(java.util.Date value) throws Exception
	{data_.setDateTimeNull(20, value);
	}

	public java.util.Date getFrom() throws Exception
	{return data_.getDateTimeNull(20);
	}

	public void setTo(java.util.Date value) throws Exception
	{data_.setDateTimeNull(28, value);
	}

	public java.util.Date getTo() throws Exception
	{return data_.getDateTimeNull(28);
	}

	public AccountDownloadRequest clone()
	{
		try
		{
			lv.dradanex.net.core.MessageData data = data_.clone();
			return new AccountDownloadRequest(info_, data);
		}
		catch(Exception e)
		{}

		return null;
	}
}
