/*
 * Exposes read-only device identifiers and a writable primary cabinet connection id.
 */
package lv.dradanex.core.cabinet.repositories.preferences

public interface PreferencesService {
    public val deviceId: String
    public val deviceImei: String
    public val deviceTPM: String
    public var primaryCabConnectionId: Long
}
