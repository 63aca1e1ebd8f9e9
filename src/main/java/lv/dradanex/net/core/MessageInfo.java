/*
 * Describes one message type: its name, numeric id, minimum data size, fields and optional parent
 * type.
 */
package lv.dradanex.net.core;

public class MessageInfo {
  public MessageInfo parentInfo;
  public String name;
  public int id;
  public int minSize;
  public FieldInfo[] fields;

  public MessageInfo() {
  }

  public MessageInfo(MessageInfo parentInfo, String name, int id, int minSize) {
    this.parentInfo = parentInfo;
    this.name = name;
    this.id = id;
    this.minSize = minSize;
  }

  /**
   * True when messageInfo is this type or any ancestor on the parentInfo chain, compared by
   * reference.
   */
  public boolean is(MessageInfo messageInfo) {
    if (this == messageInfo)
      return true;

    for (MessageInfo ancestor = parentInfo; ancestor != null; ancestor = ancestor.parentInfo) {
      if (ancestor == messageInfo)
        return true;
    }
    return false;
  }

  /**
   * Creates data of minSize bytes with the type id written as an int at offset 4, so minSize must
   * be large enough for that write.
   */
  public MessageData createData() {
    MessageData data = new MessageData(minSize);
    data.setInt(4, id);
    return data;
  }
}
