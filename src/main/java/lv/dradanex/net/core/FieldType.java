/*
 * Wire types a FieldInfo can declare, from scalars and date-time through strings and bytes to
 * enum, set and group.
 */
package lv.dradanex.net.core;

public enum FieldType {
    BOOL,
    CHAR,
    U_CHAR,
    BYTE,
    S_BYTE,
    SHORT,
    U_SHORT,
    INT,
    U_INT,
    LONG,
    U_LONG,
    DOUBLE,
    DATE_TIME,
    STRING,
    U_STRING,
    BYTES,
    ENUM,
    SET,
    GROUP
}
