/*
 * Builds the quote store wire schema once, when the class loads. The enum and group descriptors
 * come first, then message descriptors linked to their parents, then field tables attached in the
 * static block, and finally every message registered with protocol. All descriptors are static
 * singletons, so Client can compare message kinds by reference with ==. The field helpers change
 * and return the same FieldInfo, which lets flags nest around one field. If registration throws,
 * loading fails, so the schema is never seen half built.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.EnumInfo;
import lv.dradanex.net.core.EnumMemberInfo;
import lv.dradanex.net.core.FieldInfo;
import lv.dradanex.net.core.FieldType;
import lv.dradanex.net.core.GroupInfo;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Protocol;

/**
 * Schema of the quote store protocol 3.14: one MessageInfo per message class (id at offset 4, minimum
 * size, parent), and the fields with their offsets, types and minor versions, which
 * MessageData.toString prints in the message log. Field names follow the accessor names. The
 * client advertises the version of {@link #protocol} in its ConnectMessage.
 */
public class Info {

    /**
     * Every enum field takes four bytes in the layouts below, since the next field always starts
     * four bytes later. For example, LoginReject has Reason at 8 and Text at 12, and Notification
     * has Type at 16, Severity at 20 and Text at 24.
     */
    static final EnumInfo AuthenticationMethodEnum = new EnumInfo("AuthenticationMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Credentials", 0), new EnumMemberInfo("AccessToken", 1) });
    static final EnumInfo HistoryTypeEnum = new EnumInfo("HistoryType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Bars", 0), new EnumMemberInfo("Ticks", 1), new EnumMemberInfo("TicksLevel2", 2) });
    /**
     * LoginRejectReason and LogoutReason share member names but number them differently, for
     * example BlockedLogin is 2 here and 3 in LogoutReason. Values must never be carried from one
     * enum to the other by number.
     */
    static final EnumInfo LoginRejectReasonEnum = new EnumInfo("LoginRejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("IncorrectCredentials", 0), new EnumMemberInfo("ThrottlingLimits", 1), new EnumMemberInfo("BlockedLogin", 2), new EnumMemberInfo("InternalServerError", 3), new EnumMemberInfo("Other", 4), new EnumMemberInfo("MustChangePassword", 5), new EnumMemberInfo("TimeoutLogin", 6), new EnumMemberInfo("InvalidAccessToken", 7), new EnumMemberInfo("ExpiredAccessToken", 8) });
    static final EnumInfo LogoutReasonEnum = new EnumInfo("LogoutReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ClientLogout", 0), new EnumMemberInfo("ServerLogout", 1), new EnumMemberInfo("DeletedLogin", 2), new EnumMemberInfo("BlockedLogin", 3), new EnumMemberInfo("InternalServerError", 4), new EnumMemberInfo("Other", 5), new EnumMemberInfo("MustChangePassword", 6), new EnumMemberInfo("ConfigurationChanged", 7), new EnumMemberInfo("ThrottlingPressure", 8) });
    static final EnumInfo NotificationSeverityEnum = new EnumInfo("NotificationSeverity", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Info", 0), new EnumMemberInfo("Warning", 1), new EnumMemberInfo("Error", 2) });
    static final EnumInfo NotificationTypeEnum = new EnumInfo("NotificationType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ConfigUpdate", 0) });
    static final EnumInfo PriceTypeEnum = new EnumInfo("PriceType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Bid", 0), new EnumMemberInfo("Ask", 1) });
    static final EnumInfo RejectReasonEnum = new EnumInfo("RejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ThrottlingLimits", 0), new EnumMemberInfo("RequestCancelled", 1), new EnumMemberInfo("InternalServerError", 2), new EnumMemberInfo("Other", 3) });
    static final EnumInfo TickDepthEnum = new EnumInfo("TickDepth", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Top", 0), new EnumMemberInfo("Level2", 1) });
    static final EnumInfo TickTypeEnum = new EnumInfo("TickType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Normal", 0), new EnumMemberInfo("IndicativeBid", 1), new EnumMemberInfo("IndicativeAsk", 2), new EnumMemberInfo("IndicativeBidAsk", 3) });

    /**
     * A group's size is the end of its last field. Bar's SymbolId string at 48 plus 8 bytes gives
     * 56. Tick's 1-byte Index at 8 puts Bids at 9, Asks at 17 and the 4-byte Type at 25, giving
     * 29.
     */
    static final GroupInfo BarGroup = new GroupInfo("Bar", 56);
    static final GroupInfo FileInfoGroup = new GroupInfo("FileInfo", 16);
    static final GroupInfo PriceLevelGroup = new GroupInfo("PriceLevel", 16);
    static final GroupInfo StockEventQHModifierGroup = new GroupInfo("StockEventQHModifier", 40);
    static final GroupInfo TickGroup = new GroupInfo("Tick", 29);

    /**
     * Arguments are parent, name, id and minimum size, and the ids run from 0 to 31 with no gaps.
     * The size is the end of the last field, so LoginRequest's AccessToken at 52 plus an 8-byte
     * string slot gives 60, and LoginReport with no fields is 8.
     */
    public static final MessageInfo LoginRequest = new MessageInfo(null, "LoginRequest", 0, 60);
    public static final MessageInfo LoginReport = new MessageInfo(null, "LoginReport", 1, 8);
    public static final MessageInfo LoginReject = new MessageInfo(null, "LoginReject", 2, 20);
    public static final MessageInfo Logout = new MessageInfo(null, "Logout", 3, 20);
    /**
     * Request and Response are the parents of every request and reply kind, and each child repeats
     * the parent's id string at offset 8 in its own field list. Login, logout and notification
     * messages have no parent, which is why Client tests for them before testing for Response.
     */
    public static final MessageInfo Request = new MessageInfo(null, "Request", 4, 16);
    public static final MessageInfo Response = new MessageInfo(null, "Response", 5, 16);
    public static final MessageInfo SymbolListRequest = new MessageInfo(Request, "SymbolListRequest", 6, 16);
    public static final MessageInfo SymbolListReport = new MessageInfo(Response, "SymbolListReport", 7, 24);
    public static final MessageInfo PeriodicityListRequest = new MessageInfo(Request, "PeriodicityListRequest", 8, 24);
    public static final MessageInfo PeriodicityListReport = new MessageInfo(Response, "PeriodicityListReport", 9, 24);
    public static final MessageInfo BarListRequest = new MessageInfo(Request, "BarListRequest", 10, 48);
    public static final MessageInfo BarListReport = new MessageInfo(Response, "BarListReport", 11, 24);
    public static final MessageInfo TickListRequest = new MessageInfo(Request, "TickListRequest", 12, 40);
    public static final MessageInfo TickListReport = new MessageInfo(Response, "TickListReport", 13, 24);
    public static final MessageInfo DownloadRequest = new MessageInfo(Request, "DownloadRequest", 14, 32);
    /**
     * Bar and tick download requests name Request, not DownloadRequest, as their parent. They
     * repeat DownloadRequest's Id, From and To at offsets 8, 16 and 24 before their own fields
     * from 32 on.
     */
    public static final MessageInfo BarDownloadRequest = new MessageInfo(Request, "BarDownloadRequest", 15, 52);
    public static final MessageInfo TickDownloadRequest = new MessageInfo(Request, "TickDownloadRequest", 16, 44);
    public static final MessageInfo DownloadBeginReport = new MessageInfo(Response, "DownloadBeginReport", 17, 40);
    public static final MessageInfo DownloadDataReport = new MessageInfo(Response, "DownloadDataReport", 18, 33);
    public static final MessageInfo DownloadEndReport = new MessageInfo(Response, "DownloadEndReport", 19, 16);
    public static final MessageInfo DownloadCancelRequest = new MessageInfo(Request, "DownloadCancelRequest", 20, 24);
    public static final MessageInfo DownloadCancelReport = new MessageInfo(Response, "DownloadCancelReport", 21, 16);
    public static final MessageInfo Reject = new MessageInfo(Response, "Reject", 22, 28);
    public static final MessageInfo Notification = new MessageInfo(null, "Notification", 23, 32);
    public static final MessageInfo HistoryInfoRequest = new MessageInfo(Request, "HistoryInfoRequest", 24, 40);
    public static final MessageInfo HistoryInfoReport = new MessageInfo(Response, "HistoryInfoReport", 25, 48);
    /**
     * SHORT fields take two bytes: Degree at 24 moves From to 26 and Count to 34, and the 4-byte
     * INT Count then ends at 38. VWAPHistoryInfoRequest likewise ends at 24 plus 2, giving 26.
     */
    public static final MessageInfo VWAPTickListRequest = new MessageInfo(Request, "VWAPTickListRequest", 26, 38);
    public static final MessageInfo VWAPHistoryInfoRequest = new MessageInfo(Request, "VWAPHistoryInfoRequest", 27, 26);
    public static final MessageInfo VWAPTickDownloadRequest = new MessageInfo(Request, "VWAPTickDownloadRequest", 28, 42);
    public static final MessageInfo StockEventQHModifierListRequest = new MessageInfo(Request, "StockEventQHModifierListRequest", 29, 24);
    public static final MessageInfo StockEventQHModifierListReport = new MessageInfo(Response, "StockEventQHModifierListReport", 30, 24);
    public static final MessageInfo BarHistoryRequest = new MessageInfo(Request, "BarHistoryRequest", 31, 48);

    /**
     * Must stay declared above the static block that reads it, because Java runs static
     * initializers in text order.
     */
    public static final Protocol protocol = new Protocol();

    static {
        // Field tables are attached only after every descriptor object exists, so any message or
        // group may point at any group or enum, whatever their declaration order.
        BarGroup.fields = new FieldInfo[] {
            field(0, "Time", FieldType.DATE_TIME),
            field(8, "Open", FieldType.DOUBLE),
            field(16, "High", FieldType.DOUBLE),
            field(24, "Low", FieldType.DOUBLE),
            field(32, "Close", FieldType.DOUBLE),
            field(40, "Volume", FieldType.DOUBLE),
            since(7, field(48, "SymbolId", FieldType.U_STRING))
        };
        FileInfoGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "Size", FieldType.U_LONG)
        };
        PriceLevelGroup.fields = new FieldInfo[] {
            field(0, "Price", FieldType.DOUBLE),
            field(8, "Size", FieldType.DOUBLE)
        };
        StockEventQHModifierGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.LONG),
            field(8, "StartTime", FieldType.DATE_TIME),
            field(16, "Ratio", FieldType.DOUBLE),
            since(6, field(24, "FromFactor", FieldType.DOUBLE)),
            since(6, field(32, "ToFactor", FieldType.DOUBLE))
        };
        // Bids and Asks are arrays of PriceLevel groups, each a 16-byte pair of price and size
        // doubles. Type exists only from minor version 4.
        TickGroup.fields = new FieldInfo[] {
            field(0, "Time", FieldType.DATE_TIME),
            field(8, "Index", FieldType.BYTE),
            repeatable(field(9, "Bids", PriceLevelGroup)),
            repeatable(field(17, "Asks", PriceLevelGroup)),
            since(4, field(25, "Type", TickTypeEnum))
        };
        // Password and AccessToken are masked in the log. AuthMethod and AccessToken exist only
        // from minor version 12 on.
        LoginRequest.fields = new FieldInfo[] {
            field(8, "Username", FieldType.U_STRING),
            masked(field(16, "Password", FieldType.U_STRING)),
            field(24, "DeviceId", FieldType.STRING),
            field(32, "AppId", FieldType.STRING),
            field(40, "SessionId", FieldType.STRING),
            since(12, field(48, "AuthMethod", AuthenticationMethodEnum)),
            since(12, masked(optional(field(52, "AccessToken", FieldType.U_STRING))))
        };
        // An empty array rather than null, since LoginReport carries nothing beyond its first 8
        // bytes.
        LoginReport.fields = new FieldInfo[0];
        LoginReject.fields = new FieldInfo[] {
            field(8, "Reason", LoginRejectReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        Logout.fields = new FieldInfo[] {
            field(8, "Reason", LogoutReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        Request.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        Response.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        SymbolListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        SymbolListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "SymbolIds", FieldType.STRING))
        };
        PeriodicityListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING)
        };
        PeriodicityListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Periodicities", FieldType.STRING))
        };
        // Id, SymbolId and Periodicity strings sit at 8, 16 and 24, then the 4-byte PriceType at
        // 32, From at 36 and the 4-byte INT Count at 44. That gives the declared 48.
        BarListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.U_STRING),
            field(24, "Periodicity", FieldType.U_STRING),
            field(32, "PriceType", PriceTypeEnum),
            field(36, "From", FieldType.DATE_TIME),
            field(44, "Count", FieldType.INT)
        };
        BarListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Bars", BarGroup))
        };
        TickListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.U_STRING),
            field(24, "Depth", TickDepthEnum),
            field(28, "From", FieldType.DATE_TIME),
            field(36, "Count", FieldType.INT)
        };
        TickListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Ticks", TickGroup))
        };
        DownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "From", FieldType.DATE_TIME),
            field(24, "To", FieldType.DATE_TIME)
        };
        // Periodicity at 44 plus 8 gives 52. TickDownloadRequest ends with its 4-byte Depth at 40,
        // giving 44.
        BarDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "From", FieldType.DATE_TIME),
            field(24, "To", FieldType.DATE_TIME),
            field(32, "SymbolId", FieldType.STRING),
            field(40, "PriceType", PriceTypeEnum),
            field(44, "Periodicity", FieldType.STRING)
        };
        TickDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "From", FieldType.DATE_TIME),
            field(24, "To", FieldType.DATE_TIME),
            field(32, "SymbolId", FieldType.STRING),
            field(40, "Depth", TickDepthEnum)
        };
        // Files is a repeatable 8-byte slot, so AvailFrom follows at 24 and AvailTo ends the
        // 40-byte minimum.
        DownloadBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Files", FileInfoGroup)),
            field(24, "AvailFrom", FieldType.DATE_TIME),
            field(32, "AvailTo", FieldType.DATE_TIME)
        };
        // Last is a one-byte BOOL at 32, which makes the minimum size 33.
        DownloadDataReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Id", FieldType.STRING),
            field(24, "Chunk", FieldType.BYTES),
            field(32, "Last", FieldType.BOOL)
        };
        DownloadEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        DownloadCancelRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "RequestId", FieldType.STRING)
        };
        DownloadCancelReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // Client treats Reject as the end of any kind of request. Its Text here is a required
        // field, unlike the optional Text of LoginReject and Logout.
        Reject.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Reason", RejectReasonEnum),
            field(20, "Text", FieldType.U_STRING)
        };
        Notification.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", NotificationTypeEnum),
            field(20, "Severity", NotificationSeverityEnum),
            optional(field(24, "Text", FieldType.STRING))
        };
        HistoryInfoRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING),
            field(24, "PriceType", PriceTypeEnum),
            field(28, "HistoryType", HistoryTypeEnum),
            field(32, "Periodicity", FieldType.STRING)
        };
        // AvailFrom and AvailTo are optional, so a null date is left out of the log.
        HistoryInfoReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING),
            optional(field(24, "AvailFrom", FieldType.DATE_TIME)),
            optional(field(32, "AvailTo", FieldType.DATE_TIME)),
            field(40, "LastTickId", FieldType.STRING)
        };
        VWAPTickListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.U_STRING),
            field(24, "Degree", FieldType.SHORT),
            field(26, "From", FieldType.DATE_TIME),
            field(34, "Count", FieldType.INT)
        };
        VWAPHistoryInfoRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING),
            field(24, "Degree", FieldType.SHORT)
        };
        VWAPTickDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "From", FieldType.DATE_TIME),
            field(24, "To", FieldType.DATE_TIME),
            field(32, "SymbolId", FieldType.STRING),
            field(40, "Degree", FieldType.SHORT)
        };
        StockEventQHModifierListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Symbol", FieldType.STRING)
        };
        StockEventQHModifierListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "StockEventQHModifierList", StockEventQHModifierGroup))
        };
        // Same layout as BarListRequest, with the single SymbolId replaced by a repeatable Symbols
        // slot of the same 8 bytes, so both total 48.
        BarHistoryRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "Symbols", FieldType.U_STRING)),
            field(24, "Periodicity", FieldType.U_STRING),
            field(32, "PriceType", PriceTypeEnum),
            field(36, "From", FieldType.DATE_TIME),
            field(44, "Count", FieldType.INT)
        };

        // These are the values the client advertises. Every since() tag below uses a minor version
        // of 14 or lower, the highest being 12.
        protocol.name = "QuoteStore";
        protocol.majorVersion = 3;
        protocol.minorVersion = 14;
        // Registration follows id order from 0 to 31, so Request and Response are added before
        // their children. A failure is rethrown as ExceptionInInitializerError, and later uses of
        // the class then fail with NoClassDefFoundError.
        try {
            protocol.addMessageInfo(LoginRequest);
            protocol.addMessageInfo(LoginReport);
            protocol.addMessageInfo(LoginReject);
            protocol.addMessageInfo(Logout);
            protocol.addMessageInfo(Request);
            protocol.addMessageInfo(Response);
            protocol.addMessageInfo(SymbolListRequest);
            protocol.addMessageInfo(SymbolListReport);
            protocol.addMessageInfo(PeriodicityListRequest);
            protocol.addMessageInfo(PeriodicityListReport);
            protocol.addMessageInfo(BarListRequest);
            protocol.addMessageInfo(BarListReport);
            protocol.addMessageInfo(TickListRequest);
            protocol.addMessageInfo(TickListReport);
            protocol.addMessageInfo(DownloadRequest);
            protocol.addMessageInfo(BarDownloadRequest);
            protocol.addMessageInfo(TickDownloadRequest);
            protocol.addMessageInfo(DownloadBeginReport);
            protocol.addMessageInfo(DownloadDataReport);
            protocol.addMessageInfo(DownloadEndReport);
            protocol.addMessageInfo(DownloadCancelRequest);
            protocol.addMessageInfo(DownloadCancelReport);
            protocol.addMessageInfo(Reject);
            protocol.addMessageInfo(Notification);
            protocol.addMessageInfo(HistoryInfoRequest);
            protocol.addMessageInfo(HistoryInfoReport);
            protocol.addMessageInfo(VWAPTickListRequest);
            protocol.addMessageInfo(VWAPHistoryInfoRequest);
            protocol.addMessageInfo(VWAPTickDownloadRequest);
            protocol.addMessageInfo(StockEventQHModifierListRequest);
            protocol.addMessageInfo(StockEventQHModifierListReport);
            protocol.addMessageInfo(BarHistoryRequest);
        } catch (Exception exc) {
            throw new ExceptionInInitializerError(exc);
        }
    }

    /**
     * Three overloads build a plain field, an enum field and a group field; the wrappers below set
     * flags on the result.
     */
    static FieldInfo field(int offset, String name, FieldType type) {
        return new FieldInfo(offset, name, type);
    }

    static FieldInfo field(int offset, String name, EnumInfo enumInfo) {
        return new FieldInfo(offset, name, enumInfo);
    }

    static FieldInfo field(int offset, String name, GroupInfo groupInfo) {
        return new FieldInfo(offset, name, groupInfo);
    }

    /** Nullable: a null value is not printed. */
    static FieldInfo optional(FieldInfo field) {
        // The flag is set on the object passed in, so the wrappers can be stacked in any order
        // around one field.
        field.optional = true;
        return field;
    }

    /** An array: an 8-byte {count, offset} slot. */
    static FieldInfo repeatable(FieldInfo field) {
        // In the Tick group, the two slots sit eight bytes apart, at 9 and 17.
        field.repeatable = true;
        return field;
    }

    /** Credentials: the log prints "*" for them. */
    static FieldInfo masked(FieldInfo field) {
        field.masked = true;
        return field;
    }

    /** A field that exists from the given minor version on, as its accessors check. */
    static FieldInfo since(int protocolMinorVersion, FieldInfo field) {
        // The major version is fixed at 3, matching protocol.majorVersion.
        field.protocolMajorVersion = 3;
        field.protocolMinorVersion = protocolMinorVersion;
        return field;
    }
}
