/*
 * Describes an enumeration: its name, a minimum size and its members. DisconnectMessageInfo gives
 * its reason enum a minSize of 4 for a 4-byte field.
 */
package lv.dradanex.net.core;

public class EnumInfo {
    public String name;
    public int minSize;
    public EnumMemberInfo[] members;

    public EnumInfo() {
    }

    public EnumInfo(String name, int minSize) {
        this.name = name;
        this.minSize = minSize;
    }

    public EnumInfo(String name, int minSize, EnumMemberInfo[] members) {
        this.name = name;
        this.minSize = minSize;
        this.members = members;
    }
}
