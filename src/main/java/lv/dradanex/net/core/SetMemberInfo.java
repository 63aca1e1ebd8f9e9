/*
 * Public, mutable pair of a member name and its integer value.
 */
package lv.dradanex.net.core;

public class SetMemberInfo {
    public SetMemberInfo() { }

    public SetMemberInfo(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public int value;
}
