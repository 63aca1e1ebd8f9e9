/*
 * Public, mutable description of a named set: its name, a minimum size and an optional array of
 * named integer members, each given as a SetMemberInfo.
 */
package lv.dradanex.net.core;

public class SetInfo {
    public SetInfo() { }

    public SetInfo(String name, int minSize) {
        this.name = name;
        this.minSize = minSize;
    }

    public SetInfo(String name, int minSize, SetMemberInfo[] members) {
        this.name = name;
        this.minSize = minSize;
        this.members = members;
    }

    public String name;
    public int minSize;
    public SetMemberInfo[] members;
}
