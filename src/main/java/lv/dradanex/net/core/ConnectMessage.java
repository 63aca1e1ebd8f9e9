/*
 * Typed access to a MessageData holding the connect handshake. Fields sit at the offsets declared
 * in ConnectMessageInfo: major version byte at 8, minor at 9, heartbeat int at 10, session guid
 * string at 14 and core version byte at 22. The no-argument constructor builds fresh data from
 * that description, and the other wraps received data.
 */
package lv.dradanex.net.core;

import java.io.UnsupportedEncodingException;

class ConnectMessage extends Message {

  public ConnectMessage() {
    super(ConnectMessageInfo.instance, ConnectMessageInfo.instance.createData());
  }

  public ConnectMessage(MessageInfo info, MessageData data) {
    super(info, data);
  }

  public byte getProtocolMajorVer() {
    return data_.getByte(8);
  }

  public void setProtocolMajorVer(byte value) {
    data_.setByte(8, value);
  }

  public byte getProtocolMinorVer() {
    return data_.getByte(9);
  }

  public void setProtocolMinorVer(byte value) {
    data_.setByte(9, value);
  }

  public int getHeartbeatInterval() {
    return data_.getInt(10);
  }

  public void setHeartbeatInterval(int value) {
    data_.setInt(10, value);
  }

  public void setSessionGuid(String value) throws Exception {
    data_.setString(14, value);
  }

  public String getSessionUUID() throws UnsupportedEncodingException {
    return data_.getString(14);
  }

  /**
   * Reads the encoded length of the guid string at offset 14.
   */
  public int GetSessionGuidLength() throws UnsupportedEncodingException {
    return data_.getStringLength(14);
  }

  public byte getCoreVer() {
    return data_.getByte(22);
  }

  public void setCoreVer(byte value) {
    data_.setByte(22, value);
  }

  /**
   * Copies the data so the clone does not share it, and returns null if copying fails.
   */
  @Override
  public ConnectMessage clone() {

    try {
      MessageData messageData = data_.clone();
      return new ConnectMessage(info_, messageData);
    } catch (Exception e) {
      return null;
    }
  }

}
