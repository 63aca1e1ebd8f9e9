/*
 * Pairs an enumeration member name with its numeric value, as in the disconnect reason table.
 */
package lv.dradanex.net.core;

public class EnumMemberInfo {
    public String name;
    public int value;

    public EnumMemberInfo() {
    }

    public EnumMemberInfo(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
