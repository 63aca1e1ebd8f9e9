/*
 * Holds a protocol's name, version and a 256-slot table of message types keyed by id modulo 256.
 */
package lv.dradanex.net.core;

public class Protocol {
  public String name;
  public int majorVersion;
  public int minorVersion;
  public final MessageInfo[] messageInfoTable = new MessageInfo[256];

  /**
   * Ids that share a slot collide: after id 5 is added, adding id 261 throws.
   */
  public void addMessageInfo(MessageInfo messageCodeInfo) throws Exception {
    if ((messageInfoTable[messageCodeInfo.id % messageInfoTable.length]) != null) {
      throw new Exception("Could not add message code info");
    }
    messageInfoTable[messageCodeInfo.id % messageInfoTable.length] = messageCodeInfo;
  }

  /**
   * Returns null for an empty slot, and otherwise the slot's entry for any code that maps there,
   * so 261 finds the type with id 5.
   */
  public MessageInfo findMessageInfo(int messageCode) {
    return messageInfoTable[messageCode % messageInfoTable.length];
  }
}
