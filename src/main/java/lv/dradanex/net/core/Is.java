/*
 * Tells a message's kind by asking its info whether it matches one of the singleton descriptors,
 * not by checking the message's class.
 */
package lv.dradanex.net.core;

class Is {

    static boolean ConnectMessage(Message message) {
        return message.getInfo().is(ConnectMessageInfo.instance);
    }

    static boolean DisconnectMessage(Message message) {
        return message.getInfo().is(DisconnectMessageInfo.instance);
    }

    static boolean HeartbeatMessage(Message message) {
        return message.getInfo().is(HeartbeatMessageInfo.instance);
    }
}
