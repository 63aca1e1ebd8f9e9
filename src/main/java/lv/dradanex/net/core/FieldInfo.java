/*
 * Mutable descriptor of one message field: byte offset, name and type. The matching constructor
 * attaches an enum, set or group descriptor, and callers assign the version, flag and resolver
 * fields directly.
 */
package lv.dradanex.net.core;

public class FieldInfo {
    public int offset;
    public String name;
    public FieldType type;

    public interface CoreVersionResolver {
        /**
         * The default accepts every core version; an implementation overrides this to restrict the
         * field.
         */
        public default boolean test(int coreVersion) {
            return true;
        }
    }

    /**
     * Every constructor leaves this null, so a field has a version test only if code assigns one,
     * as the disconnect reason does.
     */
    public CoreVersionResolver coreVersionResolver;

    public EnumInfo enumInfo;
    public SetInfo setInfo;
    public GroupInfo groupInfo;
    public int protocolMajorVersion;
    public int protocolMinorVersion;
    public boolean optional;
    public boolean repeatable;
    public boolean masked;

    public FieldInfo() {
        coreVersionResolver = null;
    }
    public FieldInfo(int offset, String name, EnumInfo enumInfo) {
        this.coreVersionResolver = null;
        this.offset = offset;
        this.name = name;
        this.type = FieldType.ENUM;
        this.enumInfo = enumInfo;
    }

    public FieldInfo(int offset, String name, SetInfo setInfo) {
        this.coreVersionResolver = null;
        this.offset = offset;
        this.name = name;
        this.type = FieldType.SET;
        this.setInfo = setInfo;
    }

    public FieldInfo(int offset, String name, GroupInfo groupInfo) {
        this.coreVersionResolver = null;
        this.offset = offset;
        this.name = name;
        this.type = FieldType.GROUP;
        this.groupInfo = groupInfo;
    }

    /**
     * A type of ENUM, SET or GROUP given here leaves the matching descriptor null until it is
     * assigned, as DisconnectMessageInfo does with enumInfo.
     */
    public FieldInfo(int offset, String name, FieldType type) {
        this.coreVersionResolver = null;
        this.offset = offset;
        this.name = name;
        this.type = type;
    }

}
