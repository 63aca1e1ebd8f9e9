/*
 * Static layout of the disconnect message: id 201, a minimum size, and two fields. One is an
 * optional string at offset 8, the other a 4-byte enum reason at offset 16 whose presence depends
 * on the core version.
 */
package lv.dradanex.net.core;

class DisconnectMessageInfo extends MessageInfo {

    /**
     * Shared descriptor: DisconnectMessage builds its data from it, and Is compares message infos
     * against it.
     */
    public static DisconnectMessageInfo instance = new DisconnectMessageInfo();

    public DisconnectMessageInfo() {
        FieldInfo textInfo = new FieldInfo(8, "Text", FieldType.STRING);
        textInfo.optional = true;
        
        EnumMemberInfo[] reasonMembers =
        {
                new EnumMemberInfo("Unknown", 0),
                new EnumMemberInfo("ClientRequest", 1),
                new EnumMemberInfo("ClientError", 2),
                new EnumMemberInfo("ServerRequest", 101),
                new EnumMemberInfo("ServerError", 102),
                new EnumMemberInfo("ConnectError", 201),
                new EnumMemberInfo("CommunicationError", 202),
                new EnumMemberInfo("VersionMismatch", 203),
                new EnumMemberInfo("UnexpectedMessage", 204)
        };
        FieldInfo reasonInfo = new FieldInfo(16, "Reason", FieldType.ENUM);
        reasonInfo.enumInfo = new EnumInfo("ReasonType", 4, reasonMembers);
        // Replaces the default always-true test, so the reason field counts only where
        // supportsReason holds.
        reasonInfo.coreVersionResolver = new FieldInfo.CoreVersionResolver() {
            @Override
            public boolean test(int coreVersion) {
                return supportsReason(coreVersion);
            }
        };
                
        name = "DisconnectMessage";
        id = 201;
        // The reason starts at 16 and its enum takes 4 bytes, so 16 + 4 = 20.
        minSize = 20;
        fields  = new FieldInfo[]{ textInfo, reasonInfo  };
    }

    /**
     * Half-open range: versions 1 through 31 carry a reason, while 0 and anything from 32 up do
     * not.
     */
    public static boolean supportsReason(int coreVersion) {
        return coreVersion >= 1 && coreVersion < 32;
    }

    }
