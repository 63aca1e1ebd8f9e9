/*
 * Describes the heartbeat message: id 202, an empty field list and a minimum size of 8 bytes.
 */
package lv.dradanex.net.core;

class HeartbeatMessageInfo extends MessageInfo {

    public static HeartbeatMessageInfo instance = new HeartbeatMessageInfo();

    public HeartbeatMessageInfo() {
        name = "HeartbeatMessage";
        id = 202;
        minSize = 8;
        fields  = new FieldInfo[]{ };
    }

    }
