/*
 * Wraps a 170-byte MessageData buffer as a trade server information report, mapping each property
 * to a fixed byte offset and passing every read and write to MessageData at that offset. String
 * fields sit in 8-byte slots from 8 to 96 and from 122 to 138. Offsets 104, 106, 110 and 118 hand
 * out API group views, and 146 hands out a properties array; each is built over data_ itself. The
 * two address fields at 154 and 162 are read or written only when the message's protocol minor
 * version is 15 or higher.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/** Trade server information report */
public class TradeServerInfoReport extends Message
{
	/**
	 * Builds an empty report and writes the integer 10 at offset 4. The request constructor writes
	 * 9 into the same slot.
	 */
	public TradeServerInfoReport() 
	{
		// 170 is where the last fixed field ends: the slot at 162 plus its 8 bytes.
		super(
			Info.TradeServerInfoReport,
			new MessageData(170)
		);
		data_.setInt(4, 10);
	}

	/**
	 * Wraps an existing buffer. The base constructor runs first, and then info must match this
	 * message type or an Exception is thrown, so a mismatched buffer never comes back typed as a
	 * report.
	 */
	public TradeServerInfoReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeServerInfoReport))
			throw new Exception("Invalid message type cast operation");
	}
	/**
	 * Each setter and getter pair uses the same offset and the same MessageData method family.
	 * Moving a field means changing both lines and keeping the 8-byte spacing from its neighbours.
	 */
	public void setRequestId(String value) throws Exception { data_.setString(8, value); }
	public String getRequestId() throws Exception { return data_.getString(8); }
	public void setCompanyName(String value) throws Exception { data_.setUString(16, value); }
	public String getCompanyName() throws Exception { return data_.getUString(16); }
	public void setCompanyFullName(String value) throws Exception { data_.setUStringNull(24, value); }
	public String getCompanyFullName() throws Exception { return data_.getUStringNull(24); }
	public void setCompanyDescription(String value) throws Exception { data_.setUStringNull(32, value); }
	public String getCompanyDescription() throws Exception { return data_.getUStringNull(32); }
	public void setCompanyAddress(String value) throws Exception { data_.setUStringNull(40, value); }
	public String getCompanyAddress() throws Exception { return data_.getUStringNull(40); }
	public void setCompanyEmail(String value) throws Exception { data_.setStringNull(48, value); }
	public String getCompanyEmail() throws Exception { return data_.getStringNull(48); }
	public void setCompanyPhone(String value) throws Exception { data_.setStringNull(56, value); }
	public String getCompanyPhone() throws Exception { return data_.getStringNull(56); }
	public void setCompanyWebSite(String value) throws Exception { data_.setStringNull(64, value); }
	public String getCompanyWebSite() throws Exception { return data_.getStringNull(64); }
	public void setServerName(String value) throws Exception { data_.setUString(72, value); }
	public String getServerName() throws Exception { return data_.getUString(72); }
	public void setServerFullName(String value) throws Exception { data_.setUStringNull(80, value); }
	public String getServerFullName() throws Exception { return data_.getUStringNull(80); }
	public void setServerDescription(String value) throws Exception { data_.setUStringNull(88, value); }
	public String getServerDescription() throws Exception { return data_.getUStringNull(88); }
	public void setGatewayAddress(String value) throws Exception { data_.setStringNull(96, value); }
	public String getGatewayAddress() throws Exception { return data_.getStringNull(96); }
	/**
	 * Each call returns a new wrapper over the shared buffer. The REST group at 104 holds one
	 * 2-byte port, the WebSocket group at 106 holds two ports in 4 bytes, and the SFX group at 110
	 * holds four ports in 8 bytes. The FIX group gets the 4 bytes left before 122.
	 */
	public TradeServerRestApi restApi() throws Exception { return new TradeServerRestApi(data_, 104); }
	public TradeServerWsApi wsApi() throws Exception { return new TradeServerWsApi(data_, 106); }
	public TradeServerSfxApi sfxApi() throws Exception { return new TradeServerSfxApi(data_, 110); }
	public TradeServerFixApi fixApi() throws Exception { return new TradeServerFixApi(data_, 118); }
	public void setWebTerminalAddress(String value) throws Exception { data_.setStringNull(122, value); }
	public String getWebTerminalAddress() throws Exception { return data_.getStringNull(122); }
	public void setWebCabinetAddress(String value) throws Exception { data_.setStringNull(130, value); }
	public String getWebCabinetAddress() throws Exception { return data_.getStringNull(130); }
	public void setSupportCrmAddress(String value) throws Exception { data_.setStringNull(138, value); }
	public String getSupportCrmAddress() throws Exception { return data_.getStringNull(138); }
	/**
	 * The properties array occupies 146 to 153; the next field starts at 154.
	 */
	public PropertiesArray properties() throws Exception { return new PropertiesArray(data_, 146); }
	/**
	 * Below minor version 15 the setter stores nothing and gives no sign of it, and the getter
	 * returns null without reading offset 154. The field at 162 uses the same gate.
	 */
	public void setMobileHubApiAddress(String value) throws Exception { if (data_.getProtocolMinorVersion() >= 15) { data_.setStringNull(154, value); } }
	public String getMobileHubApiAddress() throws Exception { return (data_.getProtocolMinorVersion() >= 15 ? data_.getStringNull(154) : null); }
	public void setSecondaryQuoteHistoryStorageAddress(String value) throws Exception { if (data_.getProtocolMinorVersion() >= 15) { data_.setStringNull(162, value); } }
	public String getSecondaryQuoteHistoryStorageAddress() throws Exception { return (data_.getProtocolMinorVersion() >= 15 ? data_.getStringNull(162) : null); }

	/**
	 * Builds a new report over data_.clone() with the same info_, so the type check in the
	 * constructor runs again. Any exception is swallowed and null is returned, so callers must
	 * check for null.
	 */
	public TradeServerInfoReport clone()
	{
		try 
		{
			MessageData data = data_.clone();
			return new TradeServerInfoReport(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
