/*
 * Describes the connect message as id 200 with five fields placed after the 8-byte header of
 * length and id. The shared instance is used to build ConnectMessage data and to match incoming
 * ids.
 */
package lv.dradanex.net.core;

class ConnectMessageInfo extends MessageInfo {

  public static ConnectMessageInfo instance = new ConnectMessageInfo();

  public ConnectMessageInfo() {
    super();

    FieldInfo protocolMajorVerInfo = new FieldInfo(8, "ProtocolMajorVer", FieldType.BYTE);
    FieldInfo protocolMinorVerInfo = new FieldInfo(9, "ProtocolMinorVer", FieldType.BYTE);
    FieldInfo heartbeatIntervalInfo = new FieldInfo(10, "HeartbeatInterval", FieldType.INT);
    FieldInfo sessionGuidInfo = new FieldInfo(14, "SessionGuid", FieldType.STRING);
    FieldInfo coreVerInfo = new FieldInfo(22, "CoreVer", FieldType.BYTE);

    name = "ConnectMessage";
    id = 200;
    // 23 is the offset of the last field, the byte at 22, plus one.
    minSize = 23;

    fields = new FieldInfo[5];
    fields[0] = protocolMajorVerInfo;
    fields[1] = protocolMinorVerInfo;
    fields[2] = heartbeatIntervalInfo;
    fields[3] = sessionGuidInfo;
    fields[4] = coreVerInfo;
  }

}
