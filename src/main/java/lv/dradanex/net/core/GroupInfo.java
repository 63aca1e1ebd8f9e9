/*
 * Describes a named group of fields with a minimum size. Groups can nest, since a FieldInfo inside
 * may carry its own GroupInfo.
 */
package lv.dradanex.net.core;

public class GroupInfo {
    public String name;
    public int minSize;
    public FieldInfo[] fields;
    
    public GroupInfo() {
    }

    public GroupInfo(String name, int minSize) {
        this.name = name;
        this.minSize = minSize;
    }

    public GroupInfo(String name, int minSize, FieldInfo[] fields) {
        this.name = name;
        this.minSize = minSize;
        this.fields = fields;
    }
}
