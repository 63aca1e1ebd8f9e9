/*
 * Builds the static schema for the QuoteFeed protocol, version 4.38: enum and set descriptors,
 * fixed-size group layouts, and message descriptors that each carry a parent link, a numeric id
 * and a minimum size. Every descriptor is first created as a static field with no fields. The
 * static block then fills each fields array with FieldInfo entries made by the field overloads and
 * flagged by optional, repeatable, masked and since. Last, it registers all 39 messages with the
 * shared protocol object. A failure during registration aborts class initialization.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.EnumInfo;
import lv.dradanex.net.core.EnumMemberInfo;
import lv.dradanex.net.core.FieldInfo;
import lv.dradanex.net.core.FieldType;
import lv.dradanex.net.core.GroupInfo;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Protocol;
import lv.dradanex.net.core.SetInfo;
import lv.dradanex.net.core.SetMemberInfo;

/**
 * Schema of the quote feed protocol 4.38: one MessageInfo per message class (id at offset 4, minimum
 * size, parent), and the fields with their offsets, types and minor versions, which
 * MessageData.toString prints in the message log. Field names follow the accessor names. The
 * client advertises the version of {@link #protocol} in its ConnectMessage.
 */
public class Info {

    /**
     * The second argument is 4 for every enum. That matches the layouts below, where each
     * enum-typed field takes 4 bytes: LoginReject's Reason sits at 8 and its Text follows at 12.
     * Member values run from 0 upward in declaration order.
     */
    static final EnumInfo AuthenticationMethodEnum = new EnumInfo("AuthenticationMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Credentials", 0), new EnumMemberInfo("AccessToken", 1) });
    static final EnumInfo BarSubscriptionModeEnum = new EnumInfo("BarSubscriptionMode", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Default", 0), new EnumMemberInfo("HighLowUpdates", 1) });
    static final EnumInfo CommissionChargeMethodEnum = new EnumInfo("CommissionChargeMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("OneWay", 0), new EnumMemberInfo("RoundTurn", 1) });
    static final EnumInfo CommissionChargeTypeEnum = new EnumInfo("CommissionChargeType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("PerLot", 0), new EnumMemberInfo("PerDeal", 1) });
    static final EnumInfo CommissionTypeEnum = new EnumInfo("CommissionType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Money", 0), new EnumMemberInfo("Points", 1), new EnumMemberInfo("Percentage", 2) });
    static final EnumInfo CurrencyListRequestTypeEnum = new EnumInfo("CurrencyListRequestType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("All", 0), new EnumMemberInfo("ById", 1), new EnumMemberInfo("ByTypeId", 2) });
    /**
     * Twelve members numbered 0 to 11. Currency.Type refers to this enum at offset 24, behind
     * since(4).
     */
    static final EnumInfo CurrencyTypeEnum = new EnumInfo("CurrencyType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Default", 0), new EnumMemberInfo("Fiat", 1), new EnumMemberInfo("Crypto", 2), new EnumMemberInfo("Index", 3), new EnumMemberInfo("Share", 4), new EnumMemberInfo("Commodity", 5), new EnumMemberInfo("Bond", 6), new EnumMemberInfo("Etf", 7), new EnumMemberInfo("Mf", 8), new EnumMemberInfo("Future", 9), new EnumMemberInfo("Option", 10), new EnumMemberInfo("Cfd", 11) });
    static final EnumInfo CurrencyTypeListRequestTypeEnum = new EnumInfo("CurrencyTypeListRequestType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("All", 0) });
    /**
     * Several names here also appear in LogoutReasonEnum with different numbers, so the two enums
     * cannot stand in for each other. BlockedLogin is 2 here but 3 there, and InternalServerError
     * is 3 here but 4 there.
     */
    static final EnumInfo LoginRejectReasonEnum = new EnumInfo("LoginRejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("IncorrectCredentials", 0), new EnumMemberInfo("ThrottlingLimits", 1), new EnumMemberInfo("BlockedLogin", 2), new EnumMemberInfo("InternalServerError", 3), new EnumMemberInfo("Other", 4), new EnumMemberInfo("MustChangePassword", 5), new EnumMemberInfo("TimeoutLogin", 6), new EnumMemberInfo("InvalidAccessToken", 7), new EnumMemberInfo("ExpiredAccessToken", 8) });
    static final EnumInfo LogoutReasonEnum = new EnumInfo("LogoutReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ClientLogout", 0), new EnumMemberInfo("ServerLogout", 1), new EnumMemberInfo("DeletedLogin", 2), new EnumMemberInfo("BlockedLogin", 3), new EnumMemberInfo("InternalServerError", 4), new EnumMemberInfo("Other", 5), new EnumMemberInfo("MustChangePassword", 6), new EnumMemberInfo("ConfigurationChanged", 7), new EnumMemberInfo("ThrottlingPressure", 8) });
    /**
     * Has the same member list as ProfitCalcModeEnum but is a separate object. Symbol uses this
     * one at offset 121 and the profit one at 141, so a change to one list does not affect the
     * other.
     */
    static final EnumInfo MarginCalcModeEnum = new EnumInfo("MarginCalcMode", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Forex", 0), new EnumMemberInfo("Cfd", 1), new EnumMemberInfo("Futures", 2), new EnumMemberInfo("CfdIndex", 3), new EnumMemberInfo("CfdLeverage", 4) });
    static final EnumInfo MarketDataCompressionTypeEnum = new EnumInfo("MarketDataCompressionType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("WithoutCompression", 0), new EnumMemberInfo("Snappy", 1) });
    static final EnumInfo MarketDataEntryTypeEnum = new EnumInfo("MarketDataEntryType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Bid", 0), new EnumMemberInfo("Ask", 1) });
    static final EnumInfo NotificationSeverityEnum = new EnumInfo("NotificationSeverity", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Info", 0), new EnumMemberInfo("Warning", 1), new EnumMemberInfo("Error", 2) });
    static final EnumInfo NotificationTypeEnum = new EnumInfo("NotificationType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ConfigUpdate", 0), new EnumMemberInfo("ReduceQuoteFrequency", 1) });
    static final EnumInfo ProfitCalcModeEnum = new EnumInfo("ProfitCalcMode", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Forex", 0), new EnumMemberInfo("Cfd", 1), new EnumMemberInfo("Futures", 2), new EnumMemberInfo("CfdIndex", 3), new EnumMemberInfo("CfdLeverage", 4) });
    /**
     * Used only by Reject.Reason. Its numbering differs from LoginRejectReasonEnum:
     * ThrottlingLimits is 0 here but 1 there.
     */
    static final EnumInfo RejectReasonEnum = new EnumInfo("RejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ThrottlingLimits", 0), new EnumMemberInfo("InternalServerError", 1), new EnumMemberInfo("Other", 2), new EnumMemberInfo("RestrictedBySubscription", 3), new EnumMemberInfo("RequestCancelled", 4) });
    static final EnumInfo SlippageTypeEnum = new EnumInfo("SlippageType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Pips", 0), new EnumMemberInfo("Percent", 1) });
    static final EnumInfo SubscriptionErrorCodesEnum = new EnumInfo("SubscriptionErrorCodes", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("SymbolNotFound", 0), new EnumMemberInfo("UnsupportedPeriodicity", 1) });
    static final EnumInfo SwapTypeEnum = new EnumInfo("SwapType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Points", 0), new EnumMemberInfo("PercentPerYear", 1) });
    static final EnumInfo SymbolListRequestTypeEnum = new EnumInfo("SymbolListRequestType", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo TickTypeEnum = new EnumInfo("TickType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Normal", 0), new EnumMemberInfo("IndicativeBid", 1), new EnumMemberInfo("IndicativeAsk", 2), new EnumMemberInfo("IndicativeBidAsk", 3) });
    static final EnumInfo TradingModeEnum = new EnumInfo("TradingMode", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Enabled", 0), new EnumMemberInfo("Disabled", 1), new EnumMemberInfo("CloseOnly", 2), new EnumMemberInfo("BuyOnly", 3), new EnumMemberInfo("LongOnly", 4), new EnumMemberInfo("SellOnly", 5), new EnumMemberInfo("ShortOnly", 6) });
    static final EnumInfo TradingSessionStatusEnum = new EnumInfo("TradingSessionStatus", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Close", 0), new EnumMemberInfo("Open", 1) });
    /**
     * Shared by three fields: OffTimePeriodEntry at 16, TradingSessionStatusGroup at 44 and
     * TradingSessionStatusInfo at 56. Each occupies 4 bytes, as the group sizes show: 16 + 4 = 20
     * for OffTimePeriodEntry.
     */
    static final SetInfo OffTimeDisabledFeaturesSet = new SetInfo("OffTimeDisabledFeatures", 4, new SetMemberInfo[] {
        new SetMemberInfo("QuoteHistory", 0), new SetMemberInfo("Trade", 1), new SetMemberInfo("Feed", 2) });

    /**
     * The second argument is the group's byte size, and for every group it equals the offset of
     * the last field plus that field's width. For BarEntry, Volume at 44 plus 8 bytes for a DOUBLE
     * gives 52. Groups get their fields in the static block after all of them exist, so a group
     * may refer to another one declared later.
     */
    static final GroupInfo BarEntryGroup = new GroupInfo("BarEntry", 52);
    static final GroupInfo BarParametersGroup = new GroupInfo("BarParameters", 12);
    static final GroupInfo BarSubscriptionSymbolEntryGroup = new GroupInfo("BarSubscriptionSymbolEntry", 20);
    /**
     * 49 because IsClosedBarUpdate is a BOOL at offset 48 and takes a single byte.
     */
    static final GroupInfo BarSymbolEntryGroup = new GroupInfo("BarSymbolEntry", 49);
    static final GroupInfo BriefSymbolGroup = new GroupInfo("BriefSymbol", 64);
    static final GroupInfo CurrencyGroup = new GroupInfo("Currency", 68);
    static final GroupInfo CurrencyTypeInfoGroup = new GroupInfo("CurrencyTypeInfo", 16);
    static final GroupInfo MarketDataEntryGroup = new GroupInfo("MarketDataEntry", 20);
    /**
     * 41 is TickType at 37 plus 4 enum bytes. BidCount and AskCount are 2-byte SHORTs at 24 and
     * 26.
     */
    static final GroupInfo MarketDataSnapshotGroup = new GroupInfo("MarketDataSnapshot", 41);
    static final GroupInfo MarketDataSnapshotCompressedBlockGroup = new GroupInfo("MarketDataSnapshotCompressedBlock", 12);
    /**
     * 10 is MarketDepth, a U_SHORT at 8, plus its 2 bytes.
     */
    static final GroupInfo MarketDataSymbolEntryGroup = new GroupInfo("MarketDataSymbolEntry", 10);
    static final GroupInfo OffTimePeriodEntryGroup = new GroupInfo("OffTimePeriodEntry", 20);
    static final GroupInfo OffTimePeriodListInfoGroup = new GroupInfo("OffTimePeriodListInfo", 16);
    static final GroupInfo SecurityGroup = new GroupInfo("Security", 16);
    static final GroupInfo SubscriptionErrorGroupGroup = new GroupInfo("SubscriptionErrorGroup", 12);
    /**
     * Embedded inline in Symbol at offset 246 and occupying its full 24 bytes there, which is why
     * LongOnly starts at 270.
     */
    static final GroupInfo SubscriptionInfoGroup = new GroupInfo("SubscriptionInfo", 24);
    /**
     * 308 is TradingMode at 304 plus 4 bytes. The whole group is embedded in SymbolDownloadReport
     * at 16, which gives that message its 324.
     */
    static final GroupInfo SymbolGroup = new GroupInfo("Symbol", 308);
    static final GroupInfo TradingSessionStatusGroupGroup = new GroupInfo("TradingSessionStatusGroup", 48);
    /**
     * Embedded at offset 8 in TradingSessionStatusUpdate (8 + 60 = 68) and at 16 in
     * TradingSessionStatusReport (16 + 60 = 76).
     */
    static final GroupInfo TradingSessionStatusInfoGroup = new GroupInfo("TradingSessionStatusInfo", 60);

    /**
     * The arguments are the parent descriptor, the name, the numeric id and the minimum size. Ids
     * run from 0 to 38 without gaps, in the same order as registration below. Each size is the end
     * of the last field, such as 60 for LoginRequest: AccessToken at 52 plus 8. A parent must be
     * declared above its children, because reading a static field by simple name before its
     * declaration is an illegal forward reference in Java.
     */
    public static final MessageInfo LoginRequest = new MessageInfo(null, "LoginRequest", 0, 60);
    public static final MessageInfo LoginReject = new MessageInfo(null, "LoginReject", 1, 20);
    public static final MessageInfo Logout = new MessageInfo(null, "Logout", 2, 20);
    public static final MessageInfo Request = new MessageInfo(null, "Request", 3, 16);
    public static final MessageInfo Response = new MessageInfo(null, "Response", 4, 16);
    /**
     * The first message with a parent. Its fields array restates Response's RequestId at offset 8
     * rather than leaving it out.
     */
    public static final MessageInfo Reject = new MessageInfo(Response, "Reject", 5, 28);
    public static final MessageInfo CurrencyListRequest = new MessageInfo(Request, "CurrencyListRequest", 6, 28);
    public static final MessageInfo CurrencyListReport = new MessageInfo(Response, "CurrencyListReport", 7, 24);
    public static final MessageInfo SymbolListRequest = new MessageInfo(Request, "SymbolListRequest", 8, 29);
    public static final MessageInfo SymbolListReport = new MessageInfo(Response, "SymbolListReport", 9, 24);
    public static final MessageInfo TradingSessionStatusRequest = new MessageInfo(Request, "TradingSessionStatusRequest", 10, 16);
    public static final MessageInfo TradingSessionStatusReport = new MessageInfo(Response, "TradingSessionStatusReport", 11, 76);
    /**
     * Has no parent and no RequestId field, unlike TradingSessionStatusReport, which carries the
     * same StatusInfo group but at 16 instead of 8.
     */
    public static final MessageInfo TradingSessionStatusUpdate = new MessageInfo(null, "TradingSessionStatusUpdate", 12, 68);
    public static final MessageInfo MarketDataReport = new MessageInfo(Response, "MarketDataReport", 13, 24);
    /**
     * 49 = the 8 bytes before the fields plus the 41-byte MarketDataSnapshot embedded at 8.
     */
    public static final MessageInfo MarketDataUpdate = new MessageInfo(null, "MarketDataUpdate", 14, 49);
    public static final MessageInfo Notification = new MessageInfo(null, "Notification", 15, 32);
    public static final MessageInfo MarketDataSubscribeRequest = new MessageInfo(Request, "MarketDataSubscribeRequest", 16, 28);
    public static final MessageInfo MarketDataSubscribeReport = new MessageInfo(Response, "MarketDataSubscribeReport", 17, 32);
    public static final MessageInfo MarketDataUnsubscribeRequest = new MessageInfo(Request, "MarketDataUnsubscribeRequest", 18, 24);
    public static final MessageInfo MarketDataUnsubscribeReport = new MessageInfo(Response, "MarketDataUnsubscribeReport", 19, 16);
    public static final MessageInfo MarketDataRequest = new MessageInfo(Request, "MarketDataRequest", 20, 24);
    /**
     * Size 8 matches its empty fields array: nothing follows the bytes that come before offset 8.
     */
    public static final MessageInfo LoginReport = new MessageInfo(null, "LoginReport", 21, 8);
    public static final MessageInfo MarketDataUpdateCompressedBlock = new MessageInfo(null, "MarketDataUpdateCompressedBlock", 22, 20);
    public static final MessageInfo CurrencyTypeListRequest = new MessageInfo(Request, "CurrencyTypeListRequest", 23, 20);
    public static final MessageInfo CurrencyTypeListReport = new MessageInfo(Response, "CurrencyTypeListReport", 24, 24);
    public static final MessageInfo BarSubscribeRequest = new MessageInfo(Request, "BarSubscribeRequest", 25, 24);
    public static final MessageInfo BarUnsubscribeRequest = new MessageInfo(Request, "BarUnsubscribeRequest", 26, 24);
    public static final MessageInfo BarSubscribeReport = new MessageInfo(Response, "BarSubscribeReport", 27, 32);
    /**
     * 57 = 8 plus the 49-byte BarSymbolEntry embedded at 8.
     */
    public static final MessageInfo BarUpdate = new MessageInfo(null, "BarUpdate", 28, 57);
    public static final MessageInfo BarUnsubscribeReport = new MessageInfo(Response, "BarUnsubscribeReport", 29, 16);
    public static final MessageInfo OffTimePeriodListRequest = new MessageInfo(Request, "OffTimePeriodListRequest", 30, 32);
    public static final MessageInfo OffTimePeriodListReport = new MessageInfo(Response, "OffTimePeriodListReport", 31, 24);
    public static final MessageInfo SymbolDownloadBeginReport = new MessageInfo(Response, "SymbolDownloadBeginReport", 32, 20);
    /**
     * 324 = 16 plus the 308-byte Symbol group embedded at offset 16.
     */
    public static final MessageInfo SymbolDownloadReport = new MessageInfo(Response, "SymbolDownloadReport", 33, 324);
    public static final MessageInfo SymbolDownloadEndReport = new MessageInfo(Response, "SymbolDownloadEndReport", 34, 16);
    public static final MessageInfo SecurityListRequest = new MessageInfo(Request, "SecurityListRequest", 35, 16);
    public static final MessageInfo SecurityListReport = new MessageInfo(Response, "SecurityListReport", 36, 24);
    public static final MessageInfo BriefSymbolListRequest = new MessageInfo(Request, "BriefSymbolListRequest", 37, 28);
    public static final MessageInfo BriefSymbolListReport = new MessageInfo(Response, "BriefSymbolListReport", 38, 24);

    /**
     * Receives its name, version and message list in the static block below.
     */
    public static final Protocol protocol = new Protocol();

    static {
        // Every offset below is relative to the start of the group or message it belongs to. A
        // group passed to field without repeatable is laid out inline over its full size, while a
        // repeatable one takes a single slot.
        BarEntryGroup.fields = new FieldInfo[] {
            field(0, "Params", BarParametersGroup),
            optional(field(12, "Open", FieldType.DOUBLE)),
            optional(field(20, "High", FieldType.DOUBLE)),
            optional(field(28, "Low", FieldType.DOUBLE)),
            optional(field(36, "Time", FieldType.DATE_TIME)),
            since(27, optional(field(44, "Volume", FieldType.DOUBLE)))
        };
        BarParametersGroup.fields = new FieldInfo[] {
            field(0, "PriceType", MarketDataEntryTypeEnum),
            field(4, "Periodicity", FieldType.STRING)
        };
        BarSubscriptionSymbolEntryGroup.fields = new FieldInfo[] {
            field(0, "SymbolId", FieldType.STRING),
            repeatable(field(8, "ParamSet", BarParametersGroup)),
            since(35, field(16, "Mode", BarSubscriptionModeEnum))
        };
        BarSymbolEntryGroup.fields = new FieldInfo[] {
            field(0, "SymbolId", FieldType.STRING),
            optional(field(8, "AskClose", FieldType.DOUBLE)),
            optional(field(16, "BidClose", FieldType.DOUBLE)),
            repeatable(field(24, "Updates", BarEntryGroup)),
            since(27, optional(field(32, "AskVolumeDelta", FieldType.DOUBLE))),
            since(27, optional(field(40, "BidVolumeDelta", FieldType.DOUBLE))),
            since(28, field(48, "IsClosedBarUpdate", FieldType.BOOL))
        };
        BriefSymbolGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            optional(field(8, "Description", FieldType.U_STRING)),
            optional(field(16, "ExtendedName", FieldType.U_STRING)),
            optional(field(24, "ISIN", FieldType.STRING)),
            field(32, "SecurityId", FieldType.STRING),
            field(40, "MarginCurrencyId", FieldType.STRING),
            field(48, "ProfitCurrencyId", FieldType.STRING),
            field(56, "Precision", FieldType.INT),
            field(60, "TradingMode", TradingModeEnum)
        };
        CurrencyGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            optional(field(8, "Description", FieldType.U_STRING)),
            field(16, "Precision", FieldType.INT),
            field(20, "SortOrder", FieldType.INT),
            since(4, field(24, "Type", CurrencyTypeEnum)),
            since(12, optional(field(28, "Tax", FieldType.DOUBLE))),
            since(16, field(36, "TypeId", FieldType.STRING)),
            since(33, field(44, "ExposureSwapSize", FieldType.DOUBLE)),
            since(37, field(52, "InterestRate", FieldType.DOUBLE)),
            since(37, field(60, "InterestMarkup", FieldType.DOUBLE))
        };
        CurrencyTypeInfoGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            optional(field(8, "Description", FieldType.U_STRING))
        };
        MarketDataEntryGroup.fields = new FieldInfo[] {
            field(0, "Type", MarketDataEntryTypeEnum),
            field(4, "Price", FieldType.DOUBLE),
            field(12, "Size", FieldType.DOUBLE)
        };
        MarketDataSnapshotGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "SymbolId", FieldType.STRING),
            field(16, "OrigTime", FieldType.DATE_TIME),
            field(24, "BidCount", FieldType.SHORT),
            field(26, "AskCount", FieldType.SHORT),
            repeatable(field(28, "Entries", MarketDataEntryGroup)),
            since(2, field(36, "IndicativeTick", FieldType.BOOL)),
            since(11, field(37, "TickType", TickTypeEnum))
        };
        MarketDataSnapshotCompressedBlockGroup.fields = new FieldInfo[] {
            field(0, "CompressionType", MarketDataCompressionTypeEnum),
            repeatable(field(4, "Block", FieldType.BYTE))
        };
        MarketDataSymbolEntryGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "MarketDepth", FieldType.U_SHORT)
        };
        OffTimePeriodEntryGroup.fields = new FieldInfo[] {
            field(0, "StartTime", FieldType.DATE_TIME),
            field(8, "EndTime", FieldType.DATE_TIME),
            field(16, "DisabledFeatures", OffTimeDisabledFeaturesSet)
        };
        OffTimePeriodListInfoGroup.fields = new FieldInfo[] {
            field(0, "StatusGroupId", FieldType.STRING),
            repeatable(field(8, "Periods", OffTimePeriodEntryGroup))
        };
        SecurityGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            optional(field(8, "Description", FieldType.U_STRING))
        };
        SubscriptionErrorGroupGroup.fields = new FieldInfo[] {
            field(0, "ErrorCode", SubscriptionErrorCodesEnum),
            repeatable(field(4, "InvalidItems", FieldType.STRING))
        };
        SubscriptionInfoGroup.fields = new FieldInfo[] {
            field(0, "Name", FieldType.STRING),
            field(8, "FrequencyFilterMs", FieldType.DOUBLE),
            field(16, "TotalDepthLimit", FieldType.INT),
            field(20, "Compression", MarketDataCompressionTypeEnum)
        };
        SymbolGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            optional(field(8, "Description", FieldType.U_STRING)),
            field(16, "Precision", FieldType.INT),
            field(20, "ContractMultiplier", FieldType.DOUBLE),
            field(28, "DefaultSlippage", FieldType.DOUBLE),
            field(36, "MinTradeVol", FieldType.DOUBLE),
            field(44, "MaxTradeVol", FieldType.DOUBLE),
            field(52, "TradeVolStep", FieldType.DOUBLE),
            field(60, "RoundLot", FieldType.DOUBLE),
            field(68, "TradeEnabled", FieldType.BOOL),
            field(69, "SortOrder", FieldType.INT),
            field(73, "Color", FieldType.U_INT),
            field(77, "SecurityId", FieldType.STRING),
            optional(field(85, "SecurityDescription", FieldType.U_STRING)),
            field(93, "SecuritySortOrder", FieldType.INT),
            field(97, "StatusGroupId", FieldType.STRING),
            field(105, "MarginCurrencyId", FieldType.STRING),
            field(113, "MarginCurrencyPrecision", FieldType.INT),
            field(117, "MarginCurrencySortOrder", FieldType.INT),
            field(121, "MarginCalcMode", MarginCalcModeEnum),
            field(125, "ProfitCurrencyId", FieldType.STRING),
            field(133, "ProfitCurrencyPrecision", FieldType.INT),
            field(137, "ProfitCurrencySortOrder", FieldType.INT),
            field(141, "ProfitCalcMode", ProfitCalcModeEnum),
            field(145, "MarginHedge", FieldType.DOUBLE),
            field(153, "MarginFactor", FieldType.DOUBLE),
            field(161, "StopOrderMarginReduction", FieldType.DOUBLE),
            field(169, "HiddenLimitOrderMarginReduction", FieldType.DOUBLE),
            field(177, "CommissionType", CommissionTypeEnum),
            field(181, "CommissionChargeType", CommissionChargeTypeEnum),
            field(185, "CommissionChargeMethod", CommissionChargeMethodEnum),
            field(189, "Commission", FieldType.DOUBLE),
            field(197, "LimitsCommission", FieldType.DOUBLE),
            field(205, "MinCommissionCurrencyId", FieldType.STRING),
            field(213, "MinCommission", FieldType.DOUBLE),
            field(221, "SwapType", SwapTypeEnum),
            field(225, "SwapSizeLong", FieldType.DOUBLE),
            field(233, "SwapSizeShort", FieldType.DOUBLE),
            field(241, "TripleSwapDay", FieldType.INT),
            since(3, field(245, "CloseOnly", FieldType.BOOL)),
            since(6, field(246, "Subscription", SubscriptionInfoGroup)),
            since(7, field(270, "LongOnly", FieldType.BOOL)),
            since(8, optional(field(271, "ISIN", FieldType.STRING))),
            since(9, field(279, "SwapEnabled", FieldType.BOOL)),
            since(13, field(280, "SlippageType", SlippageTypeEnum)),
            since(14, optional(field(284, "ExtendedName", FieldType.U_STRING))),
            since(18, field(292, "VWAPMinDegree", FieldType.SHORT)),
            since(18, field(294, "VWAPMaxDegree", FieldType.SHORT)),
            since(19, optional(field(296, "Rebate", FieldType.DOUBLE))),
            since(30, field(304, "TradingMode", TradingModeEnum))
        };
        // DisabledFeatures was added in minor 10 and closes the group at 44 + 4 = 48. The same set
        // appears at the end of TradingSessionStatusInfo at 56.
        TradingSessionStatusGroupGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "Status", TradingSessionStatusEnum),
            field(12, "StartTime", FieldType.DATE_TIME),
            field(20, "EndTime", FieldType.DATE_TIME),
            field(28, "OpenTime", FieldType.DATE_TIME),
            field(36, "CloseTime", FieldType.DATE_TIME),
            since(10, field(44, "DisabledFeatures", OffTimeDisabledFeaturesSet))
        };
        // Groups is a repeatable of TradingSessionStatusGroup entries. The group's own
        // DisabledFeatures field follows it at 56.
        TradingSessionStatusInfoGroup.fields = new FieldInfo[] {
            field(0, "SessionId", FieldType.STRING),
            field(8, "Status", TradingSessionStatusEnum),
            field(12, "StartTime", FieldType.DATE_TIME),
            field(20, "EndTime", FieldType.DATE_TIME),
            field(28, "OpenTime", FieldType.DATE_TIME),
            field(36, "CloseTime", FieldType.DATE_TIME),
            field(44, "PlatformTimezoneOffset", FieldType.INT),
            repeatable(field(48, "Groups", TradingSessionStatusGroupGroup)),
            since(10, field(56, "DisabledFeatures", OffTimeDisabledFeaturesSet))
        };
        // Message fields start at offset 8 throughout, and the first 8 bytes are never described
        // in these arrays. Password and AccessToken are the only masked fields in the schema.
        // AccessToken combines masked, optional and since; each wrapper sets its own flag and
        // returns the same object, so their nesting order does not matter.
        LoginRequest.fields = new FieldInfo[] {
            field(8, "Username", FieldType.U_STRING),
            masked(field(16, "Password", FieldType.U_STRING)),
            field(24, "DeviceId", FieldType.STRING),
            field(32, "AppId", FieldType.STRING),
            field(40, "SessionId", FieldType.STRING),
            since(26, field(48, "AuthMethod", AuthenticationMethodEnum)),
            since(26, masked(optional(field(52, "AccessToken", FieldType.U_STRING))))
        };
        LoginReject.fields = new FieldInfo[] {
            field(8, "Reason", LoginRejectReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        Logout.fields = new FieldInfo[] {
            field(8, "Reason", LogoutReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        // Every descriptor whose parent is Request restates this Id at offset 8 in its own fields
        // array. Every child of Response does the same with RequestId.
        Request.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        Response.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // Reason takes 4 bytes at 16, so the optional Text starts at 20 and ends at the minimum
        // size of 28.
        Reject.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Reason", RejectReasonEnum),
            optional(field(20, "Text", FieldType.U_STRING))
        };
        // Filter was added in minor 32 and fills bytes 20 to 27, which gives the size of 28.
        CurrencyListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", CurrencyListRequestTypeEnum),
            since(32, repeatable(field(20, "Filter", FieldType.STRING)))
        };
        CurrencyListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Currencies", CurrencyGroup))
        };
        // BatchDownload, a BOOL added in minor 36, sits after the minor-32 Filter slot. It ends at
        // byte 29, the declared size.
        SymbolListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", SymbolListRequestTypeEnum),
            since(32, repeatable(field(20, "Filter", FieldType.STRING))),
            since(36, field(28, "BatchDownload", FieldType.BOOL))
        };
        SymbolListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Symbols", SymbolGroup))
        };
        TradingSessionStatusRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        // The whole 60-byte TradingSessionStatusInfo group follows RequestId, ending at 76.
        TradingSessionStatusReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "StatusInfo", TradingSessionStatusInfoGroup)
        };
        TradingSessionStatusUpdate.fields = new FieldInfo[] {
            field(8, "StatusInfo", TradingSessionStatusInfoGroup)
        };
        // Carries any number of snapshots through a repeatable slot. MarketDataUpdate embeds
        // exactly one snapshot inline.
        MarketDataReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Snapshots", MarketDataSnapshotGroup))
        };
        MarketDataUpdate.fields = new FieldInfo[] {
            field(8, "Snapshot", MarketDataSnapshotGroup)
        };
        Notification.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", NotificationTypeEnum),
            field(20, "Severity", NotificationSeverityEnum),
            optional(field(24, "Text", FieldType.STRING))
        };
        MarketDataSubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "SymbolEntries", MarketDataSymbolEntryGroup)),
            optional(field(24, "FrequencyPriority", FieldType.INT))
        };
        // Errors was added in minor 23 and sits after the Snapshots slot, ending at 32.
        MarketDataSubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Snapshots", MarketDataSnapshotGroup)),
            since(23, repeatable(field(24, "Errors", SubscriptionErrorGroupGroup)))
        };
        MarketDataUnsubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "SymbolIds", FieldType.STRING))
        };
        MarketDataUnsubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        MarketDataRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "SymbolEntries", MarketDataSymbolEntryGroup))
        };
        // An empty array rather than null, matching the 8-byte size declared for this message.
        LoginReport.fields = new FieldInfo[0];
        // Embeds the 12-byte compressed block group at 8, giving 20.
        MarketDataUpdateCompressedBlock.fields = new FieldInfo[] {
            field(8, "SnapshotBlock", MarketDataSnapshotCompressedBlockGroup)
        };
        CurrencyTypeListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", CurrencyTypeListRequestTypeEnum)
        };
        CurrencyTypeListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "CurrencyTypes", CurrencyTypeInfoGroup))
        };
        BarSubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "Entries", BarSubscriptionSymbolEntryGroup))
        };
        BarUnsubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "SymbolIds", FieldType.STRING))
        };
        // Same layout as MarketDataSubscribeReport: RequestId, then a repeatable of entries at 16,
        // then Errors since minor 23 at 24.
        BarSubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Snapshot", BarSymbolEntryGroup)),
            since(23, repeatable(field(24, "Errors", SubscriptionErrorGroupGroup)))
        };
        BarUpdate.fields = new FieldInfo[] {
            field(8, "Update", BarSymbolEntryGroup)
        };
        BarUnsubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // To is an 8-byte DATE_TIME placed after the 8-byte StatusGroupIds slot, ending at 32.
        OffTimePeriodListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            repeatable(field(16, "StatusGroupIds", FieldType.STRING)),
            field(24, "To", FieldType.DATE_TIME)
        };
        OffTimePeriodListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "OffTimePeriodList", OffTimePeriodListInfoGroup))
        };
        // Count is a 4-byte INT at 16, so the size is 20. This message, SymbolDownloadReport and
        // SymbolDownloadEndReport all carry RequestId at 8.
        SymbolDownloadBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Count", FieldType.INT)
        };
        SymbolDownloadReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Item", SymbolGroup)
        };
        SymbolDownloadEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        SecurityListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        SecurityListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Securities", SecurityGroup))
        };
        // Same layout as SymbolListRequest up to offset 28, including the SymbolListRequestType
        // enum at 16. Here, though, Filter is not wrapped in since, and there is no BatchDownload
        // field.
        BriefSymbolListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", SymbolListRequestTypeEnum),
            repeatable(field(20, "Filter", FieldType.STRING))
        };
        BriefSymbolListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "Symbols", BriefSymbolGroup))
        };

        // Minor version 38 is at or above every since value used in this block, the highest of
        // which is 37 for Currency.InterestRate and InterestMarkup.
        protocol.name = "QuoteFeed";
        protocol.majorVersion = 4;
        protocol.minorVersion = 38;
        // Registers the messages in id order, 0 through 38, after every fields array above has
        // been assigned.
        try {
            protocol.addMessageInfo(LoginRequest);
            protocol.addMessageInfo(LoginReject);
            protocol.addMessageInfo(Logout);
            protocol.addMessageInfo(Request);
            protocol.addMessageInfo(Response);
            protocol.addMessageInfo(Reject);
            protocol.addMessageInfo(CurrencyListRequest);
            protocol.addMessageInfo(CurrencyListReport);
            protocol.addMessageInfo(SymbolListRequest);
            protocol.addMessageInfo(SymbolListReport);
            protocol.addMessageInfo(TradingSessionStatusRequest);
            protocol.addMessageInfo(TradingSessionStatusReport);
            protocol.addMessageInfo(TradingSessionStatusUpdate);
            protocol.addMessageInfo(MarketDataReport);
            protocol.addMessageInfo(MarketDataUpdate);
            protocol.addMessageInfo(Notification);
            protocol.addMessageInfo(MarketDataSubscribeRequest);
            protocol.addMessageInfo(MarketDataSubscribeReport);
            protocol.addMessageInfo(MarketDataUnsubscribeRequest);
            protocol.addMessageInfo(MarketDataUnsubscribeReport);
            protocol.addMessageInfo(MarketDataRequest);
            protocol.addMessageInfo(LoginReport);
            protocol.addMessageInfo(MarketDataUpdateCompressedBlock);
            protocol.addMessageInfo(CurrencyTypeListRequest);
            protocol.addMessageInfo(CurrencyTypeListReport);
            protocol.addMessageInfo(BarSubscribeRequest);
            protocol.addMessageInfo(BarUnsubscribeRequest);
            protocol.addMessageInfo(BarSubscribeReport);
            protocol.addMessageInfo(BarUpdate);
            protocol.addMessageInfo(BarUnsubscribeReport);
            protocol.addMessageInfo(OffTimePeriodListRequest);
            protocol.addMessageInfo(OffTimePeriodListReport);
            protocol.addMessageInfo(SymbolDownloadBeginReport);
            protocol.addMessageInfo(SymbolDownloadReport);
            protocol.addMessageInfo(SymbolDownloadEndReport);
            protocol.addMessageInfo(SecurityListRequest);
            protocol.addMessageInfo(SecurityListReport);
            protocol.addMessageInfo(BriefSymbolListRequest);
            protocol.addMessageInfo(BriefSymbolListReport);
        } catch (Exception exc) {
            // If any addMessageInfo call throws, class initialization of Info fails. After that,
            // any later use of the class in the same class loader gets NoClassDefFoundError, not
            // the original exception.
            throw new ExceptionInInitializerError(exc);
        }
    }

    /**
     * Java picks among these four overloads at compile time from the static type of the third
     * argument. A null literal there would be ambiguous and would not compile.
     */
    static FieldInfo field(int offset, String name, FieldType type) {
        return new FieldInfo(offset, name, type);
    }

    static FieldInfo field(int offset, String name, EnumInfo enumInfo) {
        return new FieldInfo(offset, name, enumInfo);
    }

    static FieldInfo field(int offset, String name, SetInfo setInfo) {
        return new FieldInfo(offset, name, setInfo);
    }

    static FieldInfo field(int offset, String name, GroupInfo groupInfo) {
        return new FieldInfo(offset, name, groupInfo);
    }

    /** Nullable: a null value is not printed. */
    static FieldInfo optional(FieldInfo field) {
        // Changes the given FieldInfo and returns that same object, so it can wrap a field or be
        // wrapped by since and masked in any order.
        field.optional = true;
        return field;
    }

    /** An array: an 8-byte {count, offset} slot. */
    static FieldInfo repeatable(FieldInfo field) {
        // Like optional, it flags the same instance and returns it. The field's offset must leave
        // room for the slot: the next field always starts 8 bytes later.
        field.repeatable = true;
        return field;
    }

    /** Credentials: the log prints "*" for them. */
    static FieldInfo masked(FieldInfo field) {
        // Applied in this schema to LoginRequest's Password and AccessToken only.
        field.masked = true;
        return field;
    }

    /** A field that exists from the given minor version on, as its accessors check. */
    static FieldInfo since(int protocolMinorVersion, FieldInfo field) {
        // Always sets the major version to 4, the same value given to protocol.majorVersion.
        // Fields not wrapped in since keep whatever version FieldInfo was created with.
        field.protocolMajorVersion = 4;
        field.protocolMinorVersion = protocolMinorVersion;
        return field;
    }
}
