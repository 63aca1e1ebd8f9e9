/*
 * Builds a fixed, table-driven description of the order entry wire layout: enum and set tables,
 * nested group layouts and message layouts, filled in once when the class is first initialized.
 * The field initializers create the enum, set, group and message objects first. The static block
 * then attaches each field list, so groups can name one another in any order, and finally
 * registers every message with the shared protocol object. The small helpers build a FieldInfo and
 * mark it in place, so a call such as since(43, masked(optional(field(...)))) returns and flags
 * one object. If registration throws, the class cannot be initialized at all.
 */
package lv.dradanex.net.orderentry;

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
 * Schema of the order entry protocol 10.55: one MessageInfo per message class (id at offset 4, minimum
 * size, parent), and the fields with their offsets, types and minor versions, which
 * MessageData.toString prints in the message log. Field names follow the accessor names. The
 * client advertises the version of {@link #protocol} in its ConnectMessage.
 */
public class Info {

    /**
     * The 4 passed to every enum matches the four bytes each enum field takes in the layouts
     * below. In NewOrderSingleGroupGroup, Type sits at 8, Side at 12 and Qty follows at 16. Member
     * numbers in each table here run upward from 0 with no gaps. This table is read only by Type
     * at offset 8 of AccountInfoGroup.
     */
    static final EnumInfo AccountTypeEnum = new EnumInfo("AccountType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Gross", 0), new EnumMemberInfo("Net", 1), new EnumMemberInfo("Cash", 2) });
    /**
     * Used only by LoginRequest's AuthMethod at offset 48, which exists from minor version 43, the
     * same version that adds the masked AccessToken right after it at 52.
     */
    static final EnumInfo AuthenticationMethodEnum = new EnumInfo("AuthenticationMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Credentials", 0), new EnumMemberInfo("AccessToken", 1) });
    /**
     * Read by BalanceUpdate's Type at offset 32, present from minor version 13. It sits directly
     * after the 24-byte Balance group that starts at 8, and 8 + 24 = 32.
     */
    static final EnumInfo BalanceUpdateTypeEnum = new EnumInfo("BalanceUpdateType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("DepositWithdrawal", 0), new EnumMemberInfo("Dividend", 1) });
    /**
     * Read by ClosePositionRequest's Type at offset 8. That message puts this enum first and its
     * ClOrdId string at 12, while most other order messages start with the string.
     */
    static final EnumInfo ClosePositionRequestTypeEnum = new EnumInfo("ClosePositionRequestType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Close", 0), new EnumMemberInfo("CloseBy", 1) });
    /**
     * Read by an optional TriggerType in five layouts: OrderMassStatusReport at 324,
     * NewOrderSingle at 136, OrderCancelReplaceRequest at 171, ExecutionReport at 481 and
     * OpenOcoOrdersRequest at 248. Each of these fields exists from minor version 35.
     * NewOrderSingleGroupGroup has no such field.
     */
    static final EnumInfo ContingentOrderTriggerTypeEnum = new EnumInfo("ContingentOrderTriggerType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("OnPendingOrderExpired", 0), new EnumMemberInfo("OnPendingOrderPartiallyFilled", 1), new EnumMemberInfo("OnTime", 2) });
    /**
     * Holds 39 members numbered 0 to 38. It is read only by the optional RejectReason at offset
     * 300 of ExecutionReport.
     */
    static final EnumInfo ExecutionRejectReasonEnum = new EnumInfo("ExecutionRejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Dealer", 0), new EnumMemberInfo("DealerTimeout", 1), new EnumMemberInfo("UnknownSymbol", 2), new EnumMemberInfo("LimitsExceeded", 3), new EnumMemberInfo("OffQuotes", 4), new EnumMemberInfo("UnknownOrder", 5), new EnumMemberInfo("DuplicateOrder", 6), new EnumMemberInfo("IncorrectCharacteristics", 7), new EnumMemberInfo("IncorrectQty", 8), new EnumMemberInfo("TooLate", 9), new EnumMemberInfo("InternalServerError", 10), new EnumMemberInfo("Other", 11), new EnumMemberInfo("Throttling", 12), new EnumMemberInfo("CloseOnly", 13), new EnumMemberInfo("LongOnly", 14), new EnumMemberInfo("OrdersLimitExceeded", 15), new EnumMemberInfo("SessionIsReadonly", 16), new EnumMemberInfo("OrderIsLocked", 17), new EnumMemberInfo("TradeNotAllowed", 18), new EnumMemberInfo("IncorrectExpiration", 19), new EnumMemberInfo("IncorrectPrice", 20), new EnumMemberInfo("IncorrectMaxVisibleQty", 21), new EnumMemberInfo("IncorrectQtyChange", 22), new EnumMemberInfo("IncorrectCloseBySymbol", 23), new EnumMemberInfo("IncorrectCloseBySide", 24), new EnumMemberInfo("Unsupported", 25), new EnumMemberInfo("UnknownRelatedOrder", 26), new EnumMemberInfo("IncorrectRelatedOrder", 27), new EnumMemberInfo("IncorrectRelatedOrderSymbol", 28), new EnumMemberInfo("IncorrectTriggerType", 29), new EnumMemberInfo("IncorrectTriggerTime", 30), new EnumMemberInfo("UnknownTriggerOrder", 31), new EnumMemberInfo("IncorrectTriggerOrder", 32), new EnumMemberInfo("IncorrectTriggerOrderType", 33), new EnumMemberInfo("IncorrectTriggerOrderSymbol", 34), new EnumMemberInfo("IncorrectTriggerOrderExpiration", 35), new EnumMemberInfo("ShortOnly", 36), new EnumMemberInfo("BuyOnly", 37), new EnumMemberInfo("SellOnly", 38) });
    /**
     * Read by ExecType at offset 16 of ExecutionReport. It has thirteen members, 0 to 12.
     */
    static final EnumInfo ExecutionTypeEnum = new EnumInfo("ExecutionType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("New", 0), new EnumMemberInfo("Fill", 1), new EnumMemberInfo("PartialFill", 2), new EnumMemberInfo("Cancelled", 3), new EnumMemberInfo("PendingCancel", 4), new EnumMemberInfo("Rejected", 5), new EnumMemberInfo("Calculated", 6), new EnumMemberInfo("Expired", 7), new EnumMemberInfo("Replaced", 8), new EnumMemberInfo("PendingReplace", 9), new EnumMemberInfo("PendingClose", 10), new EnumMemberInfo("Split", 11), new EnumMemberInfo("ChargedSwap", 12) });
    /**
     * Read by LoginReject's Reason at 8. Member numbers belong to their own table and are not
     * shared by name. InternalServerError is 3 here, 4 in LogoutReasonEnum, 2 in RejectReasonEnum
     * and 10 in ExecutionRejectReasonEnum.
     */
    static final EnumInfo LoginRejectReasonEnum = new EnumInfo("LoginRejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("IncorrectCredentials", 0), new EnumMemberInfo("ThrottlingLimits", 1), new EnumMemberInfo("BlockedLogin", 2), new EnumMemberInfo("InternalServerError", 3), new EnumMemberInfo("Other", 4), new EnumMemberInfo("MustChangePassword", 5), new EnumMemberInfo("TimeoutLogin", 6), new EnumMemberInfo("InvalidAccessToken", 7), new EnumMemberInfo("ExpiredAccessToken", 8) });
    /**
     * Read by Logout's Reason at 8. BlockedLogin is 3 here but 2 in LoginRejectReasonEnum, so a
     * shared name never implies the same number.
     */
    static final EnumInfo LogoutReasonEnum = new EnumInfo("LogoutReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ClientLogout", 0), new EnumMemberInfo("ServerLogout", 1), new EnumMemberInfo("DeletedLogin", 2), new EnumMemberInfo("BlockedLogin", 3), new EnumMemberInfo("InternalServerError", 4), new EnumMemberInfo("Other", 5), new EnumMemberInfo("MustChangePassword", 6), new EnumMemberInfo("ConfigurationChanged", 7), new EnumMemberInfo("ThrottlingPressure", 8) });
    /**
     * Read by AccountInfoGroup's optional MarginLevelState at 245, which exists from minor version
     * 22.
     */
    static final EnumInfo MarginLevelStatesEnum = new EnumInfo("MarginLevelStates", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Normal", 0), new EnumMemberInfo("MarginCall", 1), new EnumMemberInfo("StopOut", 2) });
    /**
     * Read by Notification's Severity at 20. Its neighbour NotificationTypeEnum is read at 16.
     */
    static final EnumInfo NotificationSeverityEnum = new EnumInfo("NotificationSeverity", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Info", 0), new EnumMemberInfo("Warning", 1), new EnumMemberInfo("Error", 2) });
    static final EnumInfo NotificationTypeEnum = new EnumInfo("NotificationType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("MarginCall", 0), new EnumMemberInfo("MarginCallRevocation", 1), new EnumMemberInfo("StopOut", 2), new EnumMemberInfo("ConfigUpdate", 3), new EnumMemberInfo("StockEventUpdate", 4) });
    /**
     * A single-member table. OrderMassStatusRequest carries it at 16, right after its Id string.
     */
    static final EnumInfo OrderMassStatusRequestTypeEnum = new EnumInfo("OrderMassStatusRequestType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("All", 0) });
    /**
     * Read by Side in five layouts: NewOrderSingleGroupGroup, OrderMassStatusReport,
     * NewOrderSingle, OrderCancelReplaceRequest and ExecutionReport. Each time it sits four bytes
     * after Type.
     */
    static final EnumInfo OrderSideEnum = new EnumInfo("OrderSide", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Buy", 0), new EnumMemberInfo("Sell", 1) });
    /**
     * Read by Status at 140 in OrderMassStatusReport and at 160 in ExecutionReport, which is the
     * same 20-byte shift those two layouts keep throughout their shared fields.
     */
    static final EnumInfo OrderStatusEnum = new EnumInfo("OrderStatus", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("New", 0), new EnumMemberInfo("PartiallyFilled", 1), new EnumMemberInfo("Filled", 2), new EnumMemberInfo("Cancelled", 3), new EnumMemberInfo("PendingCancel", 4), new EnumMemberInfo("Rejected", 5), new EnumMemberInfo("Calculated", 6), new EnumMemberInfo("Activated", 7), new EnumMemberInfo("Expired", 8), new EnumMemberInfo("PendingReplace", 9), new EnumMemberInfo("PendingClose", 10), new EnumMemberInfo("Executing", 11) });
    /**
     * Read by the optional TimeInForce in the same five order layouts that carry Side, always
     * directly before the optional ExpireTime.
     */
    static final EnumInfo OrderTimeInForceEnum = new EnumInfo("OrderTimeInForce", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("GoodTillCancel", 0), new EnumMemberInfo("GoodTillDate", 1), new EnumMemberInfo("ImmediateOrCancel", 2), new EnumMemberInfo("OneCancelsTheOther", 3) });
    /**
     * Besides Type, this table is read by ReqType in OrderMassStatusReport and ExecutionReport,
     * and by ExecutionReport's optional ParentOrderType at 400.
     */
    static final EnumInfo OrderTypeEnum = new EnumInfo("OrderType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Market", 0), new EnumMemberInfo("Limit", 1), new EnumMemberInfo("Stop", 2), new EnumMemberInfo("StopLimit", 3), new EnumMemberInfo("Position", 4) });
    /**
     * Read by PositionGroup's Type at 16, after the optional CurrencyId string at 8.
     */
    static final EnumInfo PosTypeEnum = new EnumInfo("PosType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Long", 0), new EnumMemberInfo("Short", 1) });
    /**
     * Like OrderMassStatusRequestTypeEnum, a one-member table. PositionListRequest carries it at
     * 16.
     */
    static final EnumInfo PositionListRequestTypeEnum = new EnumInfo("PositionListRequestType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("All", 0) });
    /**
     * Read in two places: PositionListReport's Type at 32, placed after the 8-byte repeatable
     * Positions slot at 24, and PositionReport's Type at 16.
     */
    static final EnumInfo PositionReportTypeEnum = new EnumInfo("PositionReportType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Login", 0), new EnumMemberInfo("Response", 1), new EnumMemberInfo("Open", 2), new EnumMemberInfo("Modify", 3), new EnumMemberInfo("Cancel", 4), new EnumMemberInfo("Close", 5), new EnumMemberInfo("Rollover", 6), new EnumMemberInfo("Split", 7), new EnumMemberInfo("ChargedSwap", 8) });
    /**
     * Read by the generic Reject message's Reason at 16, between RequestId and Text.
     */
    static final EnumInfo RejectReasonEnum = new EnumInfo("RejectReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ThrottlingLimits", 0), new EnumMemberInfo("RequestCancelled", 1), new EnumMemberInfo("InternalServerError", 2), new EnumMemberInfo("Other", 3) });
    /**
     * Has 25 members, 0 to 24. It is read by Method at offset 0 of both ThrottlingMethodInfoGroup
     * and ThrottlingMethodInfoExGroup.
     */
    static final EnumInfo ThrottlingMethodEnum = new EnumInfo("ThrottlingMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Login", 0), new EnumMemberInfo("TwoFactor", 1), new EnumMemberInfo("SessionInfo", 2), new EnumMemberInfo("Currencies", 3), new EnumMemberInfo("Symbols", 4), new EnumMemberInfo("Ticks", 5), new EnumMemberInfo("Level2", 6), new EnumMemberInfo("Tickers", 7), new EnumMemberInfo("FeedSubscribe", 8), new EnumMemberInfo("QuoteHistory", 9), new EnumMemberInfo("QuoteHistoryCache", 10), new EnumMemberInfo("TradeSessionInfo", 11), new EnumMemberInfo("TradeServerInfo", 12), new EnumMemberInfo("Account", 13), new EnumMemberInfo("Assets", 14), new EnumMemberInfo("Positions", 15), new EnumMemberInfo("Trades", 16), new EnumMemberInfo("TradeCreate", 17), new EnumMemberInfo("TradeModify", 18), new EnumMemberInfo("TradeDelete", 19), new EnumMemberInfo("TradeHistory", 20), new EnumMemberInfo("DailyAccountSnapshots", 21), new EnumMemberInfo("Trade", 22), new EnumMemberInfo("Configuration", 23), new EnumMemberInfo("StockEvents", 24) });
    /**
     * Read at offset 8 of TradingSessionStatusGroupGroup, after its Id string, and at offset 0 of
     * TradingSessionStatusInfoGroup.
     */
    static final EnumInfo TradingSessionStatusEnum = new EnumInfo("TradingSessionStatus", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Close", 0), new EnumMemberInfo("Open", 1) });
    /**
     * Read by TwoFactorLogin's Reason at 8, ahead of the masked one-time password.
     */
    static final EnumInfo TwoFactorReasonEnum = new EnumInfo("TwoFactorReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ServerRequest", 0), new EnumMemberInfo("ServerSuccess", 1), new EnumMemberInfo("ServerError", 2), new EnumMemberInfo("ServerResume", 3), new EnumMemberInfo("ClientResponse", 4), new EnumMemberInfo("ClientResume", 5) });
    /**
     * Sets take four bytes as well: AccountInfoGroup's Flags sits at 100 and Leverage follows at
     * 104. This set is read only there.
     */
    static final SetInfo AccountFlagsSet = new SetInfo("AccountFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("Valid", 0), new SetMemberInfo("Investor", 1), new SetMemberInfo("Blocked", 2) });
    /**
     * A single-member set, read by the optional ConditionalFlags in three layouts. It is ungated
     * at 108 of NewOrderSingleGroupGroup, and exists from minor version 26 at 132 of
     * NewOrderSingle and 167 of OrderCancelReplaceRequest.
     */
    static final SetInfo ConditionalOrderFlagsSet = new SetInfo("ConditionalOrderFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("OcoEqualQty", 0) });
    /**
     * Read by DisabledFeatures, the last field of both trading session status groups, present from
     * minor version 9.
     */
    static final SetInfo OffTimeDisabledFeaturesSet = new SetInfo("OffTimeDisabledFeatures", 4, new SetMemberInfo[] {
        new SetMemberInfo("QuoteHistory", 0), new SetMemberInfo("Trade", 1), new SetMemberInfo("Feed", 2) });
    /**
     * Read by CommissionFlags at 228 in OrderMassStatusReport and at 248 in ExecutionReport.
     */
    static final SetInfo OrderCommissionFlagsSet = new SetInfo("OrderCommissionFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("OpenReduced", 0), new SetMemberInfo("CloseReduced", 1) });
    /**
     * Read by the mandatory Flags field of every order layout that also carries Side.
     */
    static final SetInfo OrderFlagsSet = new SetInfo("OrderFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("Slippage", 0), new SetMemberInfo("ImmediateOrCancel", 1), new SetMemberInfo("OneCancelsTheOther", 2), new SetMemberInfo("ContingentOrder", 3), new SetMemberInfo("FillOrKill", 4) });

    /**
     * The number is the group's byte size, the end of its last field. ThrottlingEx starts at 249
     * and spans ThrottlingInfoExGroup's 20 bytes, so 249 + 20 = 269. A group field is laid out
     * inline at this size, so AccountInfoReport, which holds it at 16, ends at 16 + 269 = 285.
     * Groups are created here without fields, and the static block attaches those.
     */
    static final GroupInfo AccountInfoGroup = new GroupInfo("AccountInfo", 269);
    /**
     * Four 8-byte fields give 32. ExecutionReport places Asset1 at 336 and Asset2 at 368, exactly
     * one group apart.
     */
    static final GroupInfo AssetGroup = new GroupInfo("Asset", 32);
    /**
     * Three 8-byte fields give 24. Inside AccountInfoGroup, Balance at 148 is followed by the
     * Assets slot at 148 + 24 = 172.
     */
    static final GroupInfo BalanceGroup = new GroupInfo("Balance", 24);
    /**
     * Fields are packed without padding, so sizes can be odd. The 1-byte IsApplied at 48 ends this
     * group at 49.
     */
    static final GroupInfo DividendGroup = new GroupInfo("Dividend", 49);
    /**
     * An 8-byte Id string plus one 8-byte repeatable Properties slot gives 16.
     */
    static final GroupInfo MergerAndAcquisitionGroup = new GroupInfo("MergerAndAcquisition", 16);
    /**
     * ConditionalFlags at 108 plus four bytes gives 112. OpenOcoOrdersRequest holds two copies
     * back to back: 24 + 112 = 136 for the second, and 136 + 112 = 248 for TriggerType.
     */
    static final GroupInfo NewOrderSingleGroupGroup = new GroupInfo("NewOrderSingleGroup", 112);
    static final GroupInfo OverdraftGroup = new GroupInfo("Overdraft", 24);
    /**
     * Modified at 92 plus eight bytes gives 100. PositionReport embeds it at 28, giving that
     * message's size of 128.
     */
    static final GroupInfo PositionGroup = new GroupInfo("Position", 100);
    static final GroupInfo PropertiesGroup = new GroupInfo("Properties", 16);
    /**
     * Three repeatable slots at 24, 32 and 40 and two doubles from minor version 18 at 48 and 56
     * give 56 + 8 = 64.
     */
    static final GroupInfo SplitGroup = new GroupInfo("Split", 64);
    /**
     * Two ints and one repeatable slot make 16. The Ex variant below inserts a third int, which
     * moves the slot from 8 to 12 and the size to 20.
     */
    static final GroupInfo ThrottlingInfoGroup = new GroupInfo("ThrottlingInfo", 16);
    static final GroupInfo ThrottlingInfoExGroup = new GroupInfo("ThrottlingInfoEx", 20);
    /**
     * A 4-byte Method enum and an optional int make 8. The Ex variant adds another int, giving 12.
     */
    static final GroupInfo ThrottlingMethodInfoGroup = new GroupInfo("ThrottlingMethodInfo", 8);
    static final GroupInfo ThrottlingMethodInfoExGroup = new GroupInfo("ThrottlingMethodInfoEx", 12);
    /**
     * Each port is a 2-byte U_SHORT, so a group's size is twice its port count: 2, 4 or 8.
     * TradeServerInfoReport lays out RestApi, WsApi, SfxApi and FixApi at 104, 106, 110 and 118,
     * and the next field starts at 118 + 4 = 122.
     */
    static final GroupInfo TradeServerFixApiGroup = new GroupInfo("TradeServerFixApi", 4);
    static final GroupInfo TradeServerRestApiGroup = new GroupInfo("TradeServerRestApi", 2);
    static final GroupInfo TradeServerSfxApiGroup = new GroupInfo("TradeServerSfxApi", 8);
    static final GroupInfo TradeServerWsApiGroup = new GroupInfo("TradeServerWsApi", 4);
    /**
     * DisabledFeatures at 44 plus four bytes gives 48. This is the element type of the info
     * group's repeatable Groups slot.
     */
    static final GroupInfo TradingSessionStatusGroupGroup = new GroupInfo("TradingSessionStatusGroup", 48);
    /**
     * DisabledFeatures at 48 plus four bytes gives 52. TradingSessionStatusReport holds it at 16,
     * for a total of 68, and TradingSessionStatusUpdate holds it at 8, for 60.
     */
    static final GroupInfo TradingSessionStatusInfoGroup = new GroupInfo("TradingSessionStatusInfo", 52);

    /**
     * The size passed here is the end of the newest field: AccessToken at 52 plus its 8 bytes
     * gives 60. Ids run from 0 to 39 in declaration order, one per message. A null parent marks a
     * message with no base message.
     */
    public static final MessageInfo LoginRequest = new MessageInfo(null, "LoginRequest", 0, 60);
    /**
     * A single 1-byte BOOL at 8 ends the layout at 9.
     */
    public static final MessageInfo LoginReport = new MessageInfo(null, "LoginReport", 1, 9);
    public static final MessageInfo LoginReject = new MessageInfo(null, "LoginReject", 2, 20);
    public static final MessageInfo Logout = new MessageInfo(null, "Logout", 3, 20);
    public static final MessageInfo TwoFactorLogin = new MessageInfo(null, "TwoFactorLogin", 4, 36);
    public static final MessageInfo TwoFactorReject = new MessageInfo(null, "TwoFactorReject", 5, 16);
    /**
     * Request and Response must stay declared above every message that passes them as parent. Java
     * rejects a forward reference by simple name in a static field initializer, so moving them
     * lower breaks compilation.
     */
    public static final MessageInfo Request = new MessageInfo(null, "Request", 6, 16);
    public static final MessageInfo Response = new MessageInfo(null, "Response", 7, 16);
    /**
     * Although Reject names Response as parent, its field list restates RequestId at 8. Every
     * child here repeats its parent's field at the same offset, so a change to a parent's fields
     * has to be copied into each child.
     */
    public static final MessageInfo Reject = new MessageInfo(Response, "Reject", 8, 28);
    public static final MessageInfo TradeServerInfoRequest = new MessageInfo(Request, "TradeServerInfoRequest", 9, 16);
    public static final MessageInfo TradeServerInfoReport = new MessageInfo(Response, "TradeServerInfoReport", 10, 170);
    public static final MessageInfo AccountInfoRequest = new MessageInfo(Request, "AccountInfoRequest", 11, 16);
    public static final MessageInfo AccountInfoReport = new MessageInfo(Response, "AccountInfoReport", 12, 285);
    /**
     * This carries the same group as AccountInfoReport but starts it at 8, because it has no
     * RequestId and no parent. That gives 8 + 269 = 277.
     */
    public static final MessageInfo AccountInfoUpdate = new MessageInfo(null, "AccountInfoUpdate", 13, 277);
    public static final MessageInfo TradingSessionStatusRequest = new MessageInfo(Request, "TradingSessionStatusRequest", 14, 16);
    public static final MessageInfo TradingSessionStatusReport = new MessageInfo(Response, "TradingSessionStatusReport", 15, 68);
    public static final MessageInfo OrderMassStatusRequest = new MessageInfo(Request, "OrderMassStatusRequest", 16, 20);
    public static final MessageInfo OrderMassStatusBeginReport = new MessageInfo(Response, "OrderMassStatusBeginReport", 17, 20);
    /**
     * The newest field, TriggerTime at 336, plus eight bytes gives 344.
     */
    public static final MessageInfo OrderMassStatusReport = new MessageInfo(Response, "OrderMassStatusReport", 18, 344);
    public static final MessageInfo OrderMassStatusEndReport = new MessageInfo(Response, "OrderMassStatusEndReport", 19, 16);
    public static final MessageInfo OrderMassStatusCancelRequest = new MessageInfo(Request, "OrderMassStatusCancelRequest", 20, 24);
    public static final MessageInfo OrderMassStatusCancelReport = new MessageInfo(Response, "OrderMassStatusCancelReport", 21, 16);
    public static final MessageInfo PositionListRequest = new MessageInfo(Request, "PositionListRequest", 22, 20);
    public static final MessageInfo PositionListReport = new MessageInfo(Response, "PositionListReport", 23, 36);
    /**
     * It carries a string Id at 8 just like Request, yet passes null as its parent. The parent
     * link exists only where one is passed here.
     */
    public static final MessageInfo PositionReport = new MessageInfo(null, "PositionReport", 24, 128);
    /**
     * Parentless. TriggerTime at 148 plus eight bytes gives 156.
     */
    public static final MessageInfo NewOrderSingle = new MessageInfo(null, "NewOrderSingle", 25, 156);
    public static final MessageInfo OrderCancelRequest = new MessageInfo(null, "OrderCancelRequest", 26, 32);
    public static final MessageInfo OrderCancelReplaceRequest = new MessageInfo(null, "OrderCancelReplaceRequest", 27, 192);
    public static final MessageInfo ClosePositionRequest = new MessageInfo(null, "ClosePositionRequest", 28, 52);
    public static final MessageInfo TradingSessionStatusUpdate = new MessageInfo(null, "TradingSessionStatusUpdate", 29, 60);
    public static final MessageInfo BalanceUpdate = new MessageInfo(null, "BalanceUpdate", 30, 36);
    public static final MessageInfo Notification = new MessageInfo(null, "Notification", 31, 32);
    /**
     * The largest layout here: TriggerTime at 493 plus eight bytes gives 501.
     */
    public static final MessageInfo ExecutionReport = new MessageInfo(null, "ExecutionReport", 32, 501);
    public static final MessageInfo SplitListRequest = new MessageInfo(Request, "SplitListRequest", 33, 16);
    public static final MessageInfo SplitListReport = new MessageInfo(Response, "SplitListReport", 34, 24);
    public static final MessageInfo DividendListRequest = new MessageInfo(Request, "DividendListRequest", 35, 16);
    public static final MessageInfo DividendListReport = new MessageInfo(Response, "DividendListReport", 36, 24);
    public static final MessageInfo MergerAndAcquisitionListRequest = new MessageInfo(Request, "MergerAndAcquisitionListRequest", 37, 16);
    public static final MessageInfo MergerAndAcquisitionListReport = new MessageInfo(Response, "MergerAndAcquisitionListReport", 38, 24);
    /**
     * The two 112-byte order groups and the trailing trigger fields end at 260 + 8 = 268.
     */
    public static final MessageInfo OpenOcoOrdersRequest = new MessageInfo(Request, "OpenOcoOrdersRequest", 39, 268);

    /**
     * Declared after the messages and before the static block, so it is already constructed when
     * the block sets its name and version and registers messages.
     */
    public static final Protocol protocol = new Protocol();

    static {
        // Field lists are assigned only here, after every group object exists, so this list can
        // name Balance, Asset, Throttling and Overdraft groups wherever they are declared. Offsets
        // are packed: the 1-byte TokenCommissionEnabled sits at 220 and Overdraft starts at 221.
        // Later fields are appended in rising minor versions (4, 5, 5, 5, 20, 22, 41), each
        // starting where the previous one ends.
        AccountInfoGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.LONG),
            field(8, "Type", AccountTypeEnum),
            optional(field(12, "Name", FieldType.U_STRING)),
            optional(field(20, "FirstName", FieldType.U_STRING)),
            optional(field(28, "LastName", FieldType.U_STRING)),
            optional(field(36, "Phone", FieldType.STRING)),
            optional(field(44, "Country", FieldType.U_STRING)),
            optional(field(52, "City", FieldType.U_STRING)),
            optional(field(60, "Address", FieldType.U_STRING)),
            optional(field(68, "ZipCode", FieldType.STRING)),
            optional(field(76, "Description", FieldType.U_STRING)),
            optional(field(84, "Email", FieldType.STRING)),
            field(92, "RegistDate", FieldType.DATE_TIME),
            field(100, "Flags", AccountFlagsSet),
            optional(field(104, "Leverage", FieldType.INT)),
            optional(field(108, "Margin", FieldType.DOUBLE)),
            optional(field(116, "Equity", FieldType.DOUBLE)),
            optional(field(124, "MarginCallLevel", FieldType.DOUBLE)),
            optional(field(132, "StopOutLevel", FieldType.DOUBLE)),
            field(140, "ModifyTime", FieldType.DATE_TIME),
            optional(field(148, "Balance", BalanceGroup)),
            repeatable(field(172, "Assets", AssetGroup)),
            field(180, "Throttling", ThrottlingInfoGroup),
            since(4, optional(field(196, "ReportCurrency", FieldType.STRING))),
            since(5, optional(field(204, "TokenCommissionCurrency", FieldType.STRING))),
            since(5, optional(field(212, "TokenCommissionCurrencyDiscount", FieldType.DOUBLE))),
            since(5, field(220, "TokenCommissionEnabled", FieldType.BOOL)),
            since(20, optional(field(221, "Overdraft", OverdraftGroup))),
            since(22, optional(field(245, "MarginLevelState", MarginLevelStatesEnum))),
            since(41, field(249, "ThrottlingEx", ThrottlingInfoExGroup))
        };
        // Shares CurrencyId and Move positions with BalanceGroup. Asset inserts Locked at 16,
        // which pushes Total to 24, while in BalanceGroup Total sits at 16.
        AssetGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            optional(field(8, "Move", FieldType.DOUBLE)),
            field(16, "Locked", FieldType.DOUBLE),
            field(24, "Total", FieldType.DOUBLE)
        };
        BalanceGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            optional(field(8, "Move", FieldType.DOUBLE)),
            field(16, "Total", FieldType.DOUBLE)
        };
        // Three version gates, 12, 45 and 47. Currency, from 45, is mandatory although it sits
        // between two optional fields.
        DividendGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.LONG),
            field(8, "Time", FieldType.DATE_TIME),
            field(16, "GrossRate", FieldType.DOUBLE),
            field(24, "Symbol", FieldType.STRING),
            since(12, optional(field(32, "Fee", FieldType.DOUBLE))),
            since(45, field(40, "Currency", FieldType.STRING)),
            since(47, optional(field(48, "IsApplied", FieldType.BOOL)))
        };
        // repeatable also works on a group type. Each Properties slot refers to PropertiesGroup
        // elements.
        MergerAndAcquisitionGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            repeatable(field(8, "Properties", PropertiesGroup))
        };
        // Mirrors NewOrderSingle without SymbolId and without any version gates. Type is at 8 here
        // against 24 there, a 16-byte shift. It keeps Slippage at 100 and ConditionalFlags at 108,
        // but has no RelatedOrderId or trigger fields.
        NewOrderSingleGroupGroup.fields = new FieldInfo[] {
            field(0, "ClOrdId", FieldType.STRING),
            field(8, "Type", OrderTypeEnum),
            field(12, "Side", OrderSideEnum),
            field(16, "Qty", FieldType.DOUBLE),
            optional(field(24, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(32, "Price", FieldType.DOUBLE)),
            optional(field(40, "StopPrice", FieldType.DOUBLE)),
            optional(field(48, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(52, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(60, "StopLoss", FieldType.DOUBLE)),
            optional(field(68, "TakeProfit", FieldType.DOUBLE)),
            field(76, "Flags", OrderFlagsSet),
            optional(field(80, "Comment", FieldType.U_STRING)),
            optional(field(88, "Tag", FieldType.U_STRING)),
            optional(field(96, "Magic", FieldType.INT)),
            optional(field(100, "Slippage", FieldType.DOUBLE)),
            optional(field(108, "ConditionalFlags", ConditionalOrderFlagsSet))
        };
        // Embedded once, as AccountInfoGroup's optional Overdraft at 221, from minor version 20.
        OverdraftGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            field(8, "MaxAmount", FieldType.DOUBLE),
            field(16, "UsedAmount", FieldType.DOUBLE)
        };
        // Id and Modified, from minor version 6, come last at 84 and 92. This keeps the offsets of
        // the older fields unchanged.
        PositionGroup.fields = new FieldInfo[] {
            field(0, "SymbolId", FieldType.STRING),
            optional(field(8, "CurrencyId", FieldType.STRING)),
            field(16, "Type", PosTypeEnum),
            field(20, "Qty", FieldType.DOUBLE),
            field(28, "Price", FieldType.DOUBLE),
            field(36, "SettltPrice", FieldType.DOUBLE),
            field(44, "CommissionCurrencyId", FieldType.STRING),
            field(52, "Commission", FieldType.DOUBLE),
            field(60, "AgentCommissionCurrencyId", FieldType.STRING),
            field(68, "AgentCommission", FieldType.DOUBLE),
            field(76, "Swap", FieldType.DOUBLE),
            since(6, field(84, "Id", FieldType.LONG)),
            since(6, optional(field(92, "Modified", FieldType.DATE_TIME)))
        };
        // The element type of the repeatable Properties slots in MergerAndAcquisitionGroup and
        // TradeServerInfoReport.
        PropertiesGroup.fields = new FieldInfo[] {
            field(0, "PropertyKey", FieldType.STRING),
            field(8, "PropertyValue", FieldType.STRING)
        };
        // repeatable is applied to plain STRING fields here as well. Symbols, Currencies and
        // SymbolsNotAffectQH each get an 8-byte slot.
        SplitGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.LONG),
            field(8, "StartTime", FieldType.DATE_TIME),
            field(16, "Ratio", FieldType.DOUBLE),
            repeatable(field(24, "Symbols", FieldType.STRING)),
            repeatable(field(32, "Currencies", FieldType.STRING)),
            repeatable(field(40, "SymbolsNotAffectQH", FieldType.STRING)),
            since(18, field(48, "FromFactor", FieldType.DOUBLE)),
            since(18, field(56, "ToFactor", FieldType.DOUBLE))
        };
        // The optional ints stay at fixed offsets 0 and 4 whether or not they are set. The
        // repeatable slot always begins at 8.
        ThrottlingInfoGroup.fields = new FieldInfo[] {
            optional(field(0, "SessionsPerAccount", FieldType.INT)),
            optional(field(4, "RequestsPerSecond", FieldType.INT)),
            repeatable(field(8, "ThrottlingMethods", ThrottlingMethodInfoGroup))
        };
        // Same layout as ThrottlingInfoGroup, but with ConcurrentRequestCount at 8, so the
        // ThrottlingMethods slot moves to 12.
        ThrottlingInfoExGroup.fields = new FieldInfo[] {
            optional(field(0, "SessionsPerAccount", FieldType.INT)),
            optional(field(4, "RequestsPerSecond", FieldType.INT)),
            optional(field(8, "ConcurrentRequestCount", FieldType.INT)),
            repeatable(field(12, "ThrottlingMethods", ThrottlingMethodInfoExGroup))
        };
        // Method is mandatory, while the per-method rate is optional.
        ThrottlingMethodInfoGroup.fields = new FieldInfo[] {
            field(0, "Method", ThrottlingMethodEnum),
            optional(field(4, "RequestsPerSecond", FieldType.INT))
        };
        ThrottlingMethodInfoExGroup.fields = new FieldInfo[] {
            field(0, "Method", ThrottlingMethodEnum),
            optional(field(4, "RequestsPerSecond", FieldType.INT)),
            optional(field(8, "ConcurrentRequestCount", FieldType.INT))
        };
        // All ports are optional. The group itself is placed in TradeServerInfoReport as a
        // mandatory inline field.
        TradeServerFixApiGroup.fields = new FieldInfo[] {
            optional(field(0, "FeedPort", FieldType.U_SHORT)),
            optional(field(2, "TradePort", FieldType.U_SHORT))
        };
        TradeServerRestApiGroup.fields = new FieldInfo[] {
            optional(field(0, "Port", FieldType.U_SHORT))
        };
        TradeServerSfxApiGroup.fields = new FieldInfo[] {
            optional(field(0, "QuoteFeedPort", FieldType.U_SHORT)),
            optional(field(2, "QuoteStorePort", FieldType.U_SHORT)),
            optional(field(4, "OrderEntryPort", FieldType.U_SHORT)),
            optional(field(6, "TradeCapturePort", FieldType.U_SHORT))
        };
        TradeServerWsApiGroup.fields = new FieldInfo[] {
            optional(field(0, "FeedPort", FieldType.U_SHORT)),
            optional(field(2, "TradePort", FieldType.U_SHORT))
        };
        // Unlike TradingSessionStatusInfoGroup, this layout starts with a string Id, so Status
        // sits at 8 rather than 0.
        TradingSessionStatusGroupGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "Status", TradingSessionStatusEnum),
            field(12, "StartTime", FieldType.DATE_TIME),
            field(20, "EndTime", FieldType.DATE_TIME),
            field(28, "OpenTime", FieldType.DATE_TIME),
            field(36, "CloseTime", FieldType.DATE_TIME),
            since(9, field(44, "DisabledFeatures", OffTimeDisabledFeaturesSet))
        };
        // Holds its nested session groups through the repeatable Groups slot at 40.
        // DisabledFeatures, from version 9, comes after it at 48.
        TradingSessionStatusInfoGroup.fields = new FieldInfo[] {
            field(0, "Status", TradingSessionStatusEnum),
            field(4, "StartTime", FieldType.DATE_TIME),
            field(12, "EndTime", FieldType.DATE_TIME),
            field(20, "OpenTime", FieldType.DATE_TIME),
            field(28, "CloseTime", FieldType.DATE_TIME),
            field(36, "PlatformTimezoneOffset", FieldType.INT),
            repeatable(field(40, "Groups", TradingSessionStatusGroupGroup)),
            since(9, field(48, "DisabledFeatures", OffTimeDisabledFeaturesSet))
        };
        // Because each helper marks and returns the same object, the nesting order of since,
        // masked and optional on AccessToken does not matter.
        LoginRequest.fields = new FieldInfo[] {
            field(8, "Username", FieldType.U_STRING),
            masked(field(16, "Password", FieldType.U_STRING)),
            field(24, "DeviceId", FieldType.STRING),
            field(32, "AppId", FieldType.STRING),
            field(40, "SessionId", FieldType.STRING),
            since(43, field(48, "AuthMethod", AuthenticationMethodEnum)),
            since(43, masked(optional(field(52, "AccessToken", FieldType.U_STRING))))
        };
        LoginReport.fields = new FieldInfo[] {
            field(8, "TwoFactorLogin", FieldType.BOOL)
        };
        LoginReject.fields = new FieldInfo[] {
            field(8, "Reason", LoginRejectReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        Logout.fields = new FieldInfo[] {
            field(8, "Reason", LogoutReasonEnum),
            optional(field(12, "Text", FieldType.U_STRING))
        };
        // OneTimePassword is masked and optional, so an absent value is neither printed nor
        // starred.
        TwoFactorLogin.fields = new FieldInfo[] {
            field(8, "Reason", TwoFactorReasonEnum),
            masked(optional(field(12, "OneTimePassword", FieldType.U_STRING))),
            optional(field(20, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(28, "Text", FieldType.U_STRING))
        };
        TwoFactorReject.fields = new FieldInfo[] {
            optional(field(8, "Text", FieldType.U_STRING))
        };
        // Message field offsets start at 8, past the header bytes that hold the id. Every
        // parentless Request child restates this Id field.
        Request.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        Response.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // Reason at 16 and Text at 20 follow the restated RequestId. Text ends at 28, the size
        // given above.
        Reject.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Reason", RejectReasonEnum),
            optional(field(20, "Text", FieldType.U_STRING))
        };
        TradeServerInfoRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        // Two fields, from minor version 15, are appended at 154 and 162, after the Properties
        // slot at 146. The last one ends the layout at 170.
        TradeServerInfoReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "CompanyName", FieldType.U_STRING),
            optional(field(24, "CompanyFullName", FieldType.U_STRING)),
            optional(field(32, "CompanyDescription", FieldType.U_STRING)),
            optional(field(40, "CompanyAddress", FieldType.U_STRING)),
            optional(field(48, "CompanyEmail", FieldType.STRING)),
            optional(field(56, "CompanyPhone", FieldType.STRING)),
            optional(field(64, "CompanyWebSite", FieldType.STRING)),
            field(72, "ServerName", FieldType.U_STRING),
            optional(field(80, "ServerFullName", FieldType.U_STRING)),
            optional(field(88, "ServerDescription", FieldType.U_STRING)),
            optional(field(96, "GatewayAddress", FieldType.STRING)),
            field(104, "RestApi", TradeServerRestApiGroup),
            field(106, "WsApi", TradeServerWsApiGroup),
            field(110, "SfxApi", TradeServerSfxApiGroup),
            field(118, "FixApi", TradeServerFixApiGroup),
            optional(field(122, "WebTerminalAddress", FieldType.STRING)),
            optional(field(130, "WebCabinetAddress", FieldType.STRING)),
            optional(field(138, "SupportCrmAddress", FieldType.STRING)),
            repeatable(field(146, "Properties", PropertiesGroup)),
            since(15, optional(field(154, "MobileHubApiAddress", FieldType.STRING))),
            since(15, optional(field(162, "SecondaryQuoteHistoryStorageAddress", FieldType.STRING)))
        };
        AccountInfoRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        // The whole 269-byte AccountInfoGroup sits inline at 16.
        AccountInfoReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "AccountInfo", AccountInfoGroup)
        };
        AccountInfoUpdate.fields = new FieldInfo[] {
            field(8, "AccountInfo", AccountInfoGroup)
        };
        TradingSessionStatusRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        TradingSessionStatusReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "StatusInfo", TradingSessionStatusInfoGroup)
        };
        // The one-member Type table means this field has a single legal number, 0.
        OrderMassStatusRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", OrderMassStatusRequestTypeEnum)
        };
        OrderMassStatusBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "OrderCount", FieldType.INT)
        };
        // From OrigClOrdId through MarginRateInitial, this layout matches ExecutionReport field by
        // field, 20 bytes earlier. ExecutionReport inserts ExecType (4), TransactTime (8) and
        // ClOrdId (8) before them, so CumQty is at 144 here and at 164 there. The version-gated
        // tail then diverges: ImmediateOrCancelFlag is at 280 here but at 404 there.
        OrderMassStatusReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            optional(field(16, "OrigClOrdId", FieldType.STRING)),
            field(24, "OrderId", FieldType.LONG),
            optional(field(32, "ParentOrderId", FieldType.LONG)),
            field(40, "SymbolId", FieldType.STRING),
            field(48, "Type", OrderTypeEnum),
            field(52, "Side", OrderSideEnum),
            field(56, "Qty", FieldType.DOUBLE),
            optional(field(64, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(72, "Price", FieldType.DOUBLE)),
            optional(field(80, "StopPrice", FieldType.DOUBLE)),
            optional(field(88, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(92, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(100, "StopLoss", FieldType.DOUBLE)),
            optional(field(108, "TakeProfit", FieldType.DOUBLE)),
            field(116, "Flags", OrderFlagsSet),
            optional(field(120, "Comment", FieldType.U_STRING)),
            optional(field(128, "Tag", FieldType.U_STRING)),
            optional(field(136, "Magic", FieldType.INT)),
            field(140, "Status", OrderStatusEnum),
            field(144, "CumQty", FieldType.DOUBLE),
            field(152, "LeavesQty", FieldType.DOUBLE),
            field(160, "AvgPrice", FieldType.DOUBLE),
            optional(field(168, "LastQty", FieldType.DOUBLE)),
            optional(field(176, "LastPrice", FieldType.DOUBLE)),
            optional(field(184, "Created", FieldType.DATE_TIME)),
            optional(field(192, "Modified", FieldType.DATE_TIME)),
            optional(field(200, "Filled", FieldType.DATE_TIME)),
            field(208, "ReqType", OrderTypeEnum),
            field(212, "ReqQty", FieldType.DOUBLE),
            optional(field(220, "ReqPrice", FieldType.DOUBLE)),
            field(228, "CommissionFlags", OrderCommissionFlagsSet),
            field(232, "CommissionCurrencyId", FieldType.STRING),
            field(240, "Commission", FieldType.DOUBLE),
            field(248, "AgentCommissionCurrencyId", FieldType.STRING),
            field(256, "AgentCommission", FieldType.DOUBLE),
            field(264, "Swap", FieldType.DOUBLE),
            field(272, "MarginRateInitial", FieldType.DOUBLE),
            since(2, field(280, "ImmediateOrCancelFlag", FieldType.BOOL)),
            since(2, field(281, "MarketWithSlippageFlag", FieldType.BOOL)),
            since(3, optional(field(282, "Slippage", FieldType.DOUBLE))),
            since(25, field(290, "OneCancelsTheOtherFlag", FieldType.BOOL)),
            since(25, optional(field(291, "RelatedOrderId", FieldType.LONG))),
            since(25, optional(field(299, "ExecutionExpired", FieldType.DATE_TIME))),
            since(28, optional(field(307, "RebateCurrencyId", FieldType.STRING))),
            since(28, optional(field(315, "Rebate", FieldType.DOUBLE))),
            since(35, field(323, "ContingentOrderFlag", FieldType.BOOL)),
            since(35, optional(field(324, "TriggerType", ContingentOrderTriggerTypeEnum))),
            since(35, optional(field(328, "OrderIdTriggeredBy", FieldType.LONG))),
            since(35, optional(field(336, "TriggerTime", FieldType.DATE_TIME)))
        };
        OrderMassStatusEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // The second string names the earlier request whose mass status is being cancelled, so
        // both strings are mandatory.
        OrderMassStatusCancelRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "RequestId", FieldType.STRING)
        };
        OrderMassStatusCancelReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        PositionListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", PositionListRequestTypeEnum)
        };
        // Type sits after the repeatable slot, so the slot's 8 bytes at 24 move Type to 32.
        PositionListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "ClearingBusinessDate", FieldType.DATE_TIME),
            repeatable(field(24, "Positions", PositionGroup)),
            field(32, "Type", PositionReportTypeEnum)
        };
        // The Position group is embedded inline at 28, not as a repeatable slot.
        PositionReport.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", PositionReportTypeEnum),
            field(20, "ClearingBusinessDate", FieldType.DATE_TIME),
            field(28, "Position", PositionGroup)
        };
        // Four version gates, 3, 25, 26 and 35, appear in rising order, and each gated field
        // starts where the one before it ends.
        NewOrderSingle.fields = new FieldInfo[] {
            field(8, "ClOrdId", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING),
            field(24, "Type", OrderTypeEnum),
            field(28, "Side", OrderSideEnum),
            field(32, "Qty", FieldType.DOUBLE),
            optional(field(40, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(48, "Price", FieldType.DOUBLE)),
            optional(field(56, "StopPrice", FieldType.DOUBLE)),
            optional(field(64, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(68, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(76, "StopLoss", FieldType.DOUBLE)),
            optional(field(84, "TakeProfit", FieldType.DOUBLE)),
            field(92, "Flags", OrderFlagsSet),
            optional(field(96, "Comment", FieldType.U_STRING)),
            optional(field(104, "Tag", FieldType.U_STRING)),
            optional(field(112, "Magic", FieldType.INT)),
            since(3, optional(field(116, "Slippage", FieldType.DOUBLE))),
            since(25, optional(field(124, "RelatedOrderId", FieldType.LONG))),
            since(26, optional(field(132, "ConditionalFlags", ConditionalOrderFlagsSet))),
            since(35, optional(field(136, "TriggerType", ContingentOrderTriggerTypeEnum))),
            since(35, optional(field(140, "OrderIdTriggeredBy", FieldType.LONG))),
            since(35, optional(field(148, "TriggerTime", FieldType.DATE_TIME)))
        };
        // Both OrigClOrdId and OrderId are optional. Only the new ClOrdId is mandatory.
        OrderCancelRequest.fields = new FieldInfo[] {
            field(8, "ClOrdId", FieldType.STRING),
            optional(field(16, "OrigClOrdId", FieldType.STRING)),
            optional(field(24, "OrderId", FieldType.LONG))
        };
        // The two 1-byte flags at 132 and 133 put LeavesQty at 134. The last field, FillOrKillFlag
        // from version 50, is the highest gate in the file and ends the layout at 192.
        OrderCancelReplaceRequest.fields = new FieldInfo[] {
            field(8, "ClOrdId", FieldType.STRING),
            optional(field(16, "OrigClOrdId", FieldType.STRING)),
            optional(field(24, "OrderId", FieldType.LONG)),
            field(32, "SymbolId", FieldType.STRING),
            field(40, "Type", OrderTypeEnum),
            field(44, "Side", OrderSideEnum),
            field(48, "Qty", FieldType.DOUBLE),
            optional(field(56, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(64, "Price", FieldType.DOUBLE)),
            optional(field(72, "StopPrice", FieldType.DOUBLE)),
            optional(field(80, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(84, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(92, "StopLoss", FieldType.DOUBLE)),
            optional(field(100, "TakeProfit", FieldType.DOUBLE)),
            field(108, "Flags", OrderFlagsSet),
            optional(field(112, "Comment", FieldType.U_STRING)),
            optional(field(120, "Tag", FieldType.U_STRING)),
            optional(field(128, "Magic", FieldType.INT)),
            optional(field(132, "ImmediateOrCancelFlag", FieldType.BOOL)),
            optional(field(133, "InFlightMitigationFlag", FieldType.BOOL)),
            optional(field(134, "LeavesQty", FieldType.DOUBLE)),
            since(3, optional(field(142, "Slippage", FieldType.DOUBLE))),
            since(8, optional(field(150, "QtyChange", FieldType.DOUBLE))),
            since(25, optional(field(158, "OneCancelsTheOtherFlag", FieldType.BOOL))),
            since(25, optional(field(159, "RelatedOrderId", FieldType.LONG))),
            since(26, optional(field(167, "ConditionalFlags", ConditionalOrderFlagsSet))),
            since(35, optional(field(171, "TriggerType", ContingentOrderTriggerTypeEnum))),
            since(35, optional(field(175, "OrderIdTriggeredBy", FieldType.LONG))),
            since(35, optional(field(183, "TriggerTime", FieldType.DATE_TIME))),
            since(50, optional(field(191, "FillOrKillFlag", FieldType.BOOL)))
        };
        // Slippage is the only gated field, from version 14. Every field after ClOrdId is
        // optional.
        ClosePositionRequest.fields = new FieldInfo[] {
            field(8, "Type", ClosePositionRequestTypeEnum),
            field(12, "ClOrdId", FieldType.STRING),
            optional(field(20, "OrderId", FieldType.LONG)),
            optional(field(28, "ByOrderId", FieldType.LONG)),
            optional(field(36, "Qty", FieldType.DOUBLE)),
            since(14, optional(field(44, "Slippage", FieldType.DOUBLE)))
        };
        TradingSessionStatusUpdate.fields = new FieldInfo[] {
            field(8, "StatusInfo", TradingSessionStatusInfoGroup)
        };
        // Balance fills 8 to 31, and Type, from version 13, follows at 32.
        BalanceUpdate.fields = new FieldInfo[] {
            field(8, "Balance", BalanceGroup),
            since(13, field(32, "Type", BalanceUpdateTypeEnum))
        };
        Notification.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", NotificationTypeEnum),
            field(20, "Severity", NotificationSeverityEnum),
            optional(field(24, "Text", FieldType.STRING))
        };
        // The tail grows from minor version 2 to 35. Asset3, from version 7, starts at 414, after
        // Slippage at 406. The 1-byte MoreExecutions at 479 puts ContingentOrderFlag at 480.
        ExecutionReport.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "ExecType", ExecutionTypeEnum),
            field(20, "TransactTime", FieldType.DATE_TIME),
            optional(field(28, "ClOrdId", FieldType.STRING)),
            optional(field(36, "OrigClOrdId", FieldType.STRING)),
            optional(field(44, "OrderId", FieldType.LONG)),
            optional(field(52, "ParentOrderId", FieldType.LONG)),
            field(60, "SymbolId", FieldType.STRING),
            field(68, "Type", OrderTypeEnum),
            field(72, "Side", OrderSideEnum),
            field(76, "Qty", FieldType.DOUBLE),
            optional(field(84, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(92, "Price", FieldType.DOUBLE)),
            optional(field(100, "StopPrice", FieldType.DOUBLE)),
            optional(field(108, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(112, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(120, "StopLoss", FieldType.DOUBLE)),
            optional(field(128, "TakeProfit", FieldType.DOUBLE)),
            field(136, "Flags", OrderFlagsSet),
            optional(field(140, "Comment", FieldType.U_STRING)),
            optional(field(148, "Tag", FieldType.U_STRING)),
            optional(field(156, "Magic", FieldType.INT)),
            field(160, "Status", OrderStatusEnum),
            field(164, "CumQty", FieldType.DOUBLE),
            field(172, "LeavesQty", FieldType.DOUBLE),
            field(180, "AvgPrice", FieldType.DOUBLE),
            optional(field(188, "LastQty", FieldType.DOUBLE)),
            optional(field(196, "LastPrice", FieldType.DOUBLE)),
            optional(field(204, "Created", FieldType.DATE_TIME)),
            optional(field(212, "Modified", FieldType.DATE_TIME)),
            optional(field(220, "Filled", FieldType.DATE_TIME)),
            field(228, "ReqType", OrderTypeEnum),
            field(232, "ReqQty", FieldType.DOUBLE),
            optional(field(240, "ReqPrice", FieldType.DOUBLE)),
            field(248, "CommissionFlags", OrderCommissionFlagsSet),
            field(252, "CommissionCurrencyId", FieldType.STRING),
            field(260, "Commission", FieldType.DOUBLE),
            field(268, "AgentCommissionCurrencyId", FieldType.STRING),
            field(276, "AgentCommission", FieldType.DOUBLE),
            field(284, "Swap", FieldType.DOUBLE),
            field(292, "Margin", FieldType.DOUBLE),
            optional(field(300, "RejectReason", ExecutionRejectReasonEnum)),
            optional(field(304, "Text", FieldType.U_STRING)),
            optional(field(312, "Balance", BalanceGroup)),
            optional(field(336, "Asset1", AssetGroup)),
            optional(field(368, "Asset2", AssetGroup)),
            optional(field(400, "ParentOrderType", OrderTypeEnum)),
            since(2, field(404, "ImmediateOrCancelFlag", FieldType.BOOL)),
            since(2, field(405, "MarketWithSlippageFlag", FieldType.BOOL)),
            since(3, optional(field(406, "Slippage", FieldType.DOUBLE))),
            since(7, optional(field(414, "Asset3", AssetGroup))),
            since(21, optional(field(446, "RebateCurrencyId", FieldType.STRING))),
            since(21, optional(field(454, "Rebate", FieldType.DOUBLE))),
            since(25, field(462, "OneCancelsTheOtherFlag", FieldType.BOOL)),
            since(25, optional(field(463, "RelatedOrderId", FieldType.LONG))),
            since(25, optional(field(471, "ExecutionExpired", FieldType.DATE_TIME))),
            since(27, field(479, "MoreExecutions", FieldType.BOOL)),
            since(35, field(480, "ContingentOrderFlag", FieldType.BOOL)),
            since(35, optional(field(481, "TriggerType", ContingentOrderTriggerTypeEnum))),
            since(35, optional(field(485, "OrderIdTriggeredBy", FieldType.LONG))),
            since(35, optional(field(493, "TriggerTime", FieldType.DATE_TIME)))
        };
        SplitListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        // Each list report is a RequestId followed by one repeatable slot at 16, which gives the
        // size of 24.
        SplitListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "SplitList", SplitGroup))
        };
        DividendListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        DividendListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "DividendList", DividendGroup))
        };
        MergerAndAcquisitionListRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        MergerAndAcquisitionListReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            repeatable(field(16, "MergerAndAcquisitionList", MergerAndAcquisitionGroup))
        };
        // FirstRequest and SecondRequest are full inline copies of NewOrderSingleGroupGroup, not
        // repeatable slots, so the order count here is fixed at two.
        OpenOcoOrdersRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "SymbolId", FieldType.STRING),
            field(24, "FirstRequest", NewOrderSingleGroupGroup),
            field(136, "SecondRequest", NewOrderSingleGroupGroup),
            since(35, optional(field(248, "TriggerType", ContingentOrderTriggerTypeEnum))),
            since(35, optional(field(252, "OrderIdTriggeredBy", FieldType.LONG))),
            since(35, optional(field(260, "TriggerTime", FieldType.DATE_TIME)))
        };

        protocol.name = "OrderEntry";
        // since() hardcodes major version 10 on every gated field, so changing this number means
        // changing since() to match. Every minor version passed to since() in this file is at most
        // 50, below the 55 set next.
        protocol.majorVersion = 10;
        protocol.minorVersion = 55;
        try {
            // Each of the forty messages is registered once, in id order 0 to 39, with its field
            // list already attached by the assignments above.
            protocol.addMessageInfo(LoginRequest);
            protocol.addMessageInfo(LoginReport);
            protocol.addMessageInfo(LoginReject);
            protocol.addMessageInfo(Logout);
            protocol.addMessageInfo(TwoFactorLogin);
            protocol.addMessageInfo(TwoFactorReject);
            protocol.addMessageInfo(Request);
            protocol.addMessageInfo(Response);
            protocol.addMessageInfo(Reject);
            protocol.addMessageInfo(TradeServerInfoRequest);
            protocol.addMessageInfo(TradeServerInfoReport);
            protocol.addMessageInfo(AccountInfoRequest);
            protocol.addMessageInfo(AccountInfoReport);
            protocol.addMessageInfo(AccountInfoUpdate);
            protocol.addMessageInfo(TradingSessionStatusRequest);
            protocol.addMessageInfo(TradingSessionStatusReport);
            protocol.addMessageInfo(OrderMassStatusRequest);
            protocol.addMessageInfo(OrderMassStatusBeginReport);
            protocol.addMessageInfo(OrderMassStatusReport);
            protocol.addMessageInfo(OrderMassStatusEndReport);
            protocol.addMessageInfo(OrderMassStatusCancelRequest);
            protocol.addMessageInfo(OrderMassStatusCancelReport);
            protocol.addMessageInfo(PositionListRequest);
            protocol.addMessageInfo(PositionListReport);
            protocol.addMessageInfo(PositionReport);
            protocol.addMessageInfo(NewOrderSingle);
            protocol.addMessageInfo(OrderCancelRequest);
            protocol.addMessageInfo(OrderCancelReplaceRequest);
            protocol.addMessageInfo(ClosePositionRequest);
            protocol.addMessageInfo(TradingSessionStatusUpdate);
            protocol.addMessageInfo(BalanceUpdate);
            protocol.addMessageInfo(Notification);
            protocol.addMessageInfo(ExecutionReport);
            protocol.addMessageInfo(SplitListRequest);
            protocol.addMessageInfo(SplitListReport);
            protocol.addMessageInfo(DividendListRequest);
            protocol.addMessageInfo(DividendListReport);
            protocol.addMessageInfo(MergerAndAcquisitionListRequest);
            protocol.addMessageInfo(MergerAndAcquisitionListReport);
            protocol.addMessageInfo(OpenOcoOrdersRequest);
        } catch (Exception exc) {
            // Wrapping makes class initialization fail. The first use of Info then throws this
            // error, and each later use throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(exc);
        }
    }

    /**
     * Java picks one of the four overloads at compile time from the static type of the third
     * argument: FieldType, EnumInfo, SetInfo or GroupInfo.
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
        // The helper mutates the argument and returns it, so each FieldInfo must belong to exactly
        // one list. Reusing one object in two lists would carry these flags into both.
        field.optional = true;
        return field;
    }

    /** An array: an 8-byte {count, offset} slot. */
    static FieldInfo repeatable(FieldInfo field) {
        // Marks plain types too, not just groups, as SplitGroup's STRING lists show.
        field.repeatable = true;
        return field;
    }

    /** Credentials: the log prints "*" for them. */
    static FieldInfo masked(FieldInfo field) {
        // Applied to Password, AccessToken and OneTimePassword, including in combination with
        // optional and since.
        field.masked = true;
        return field;
    }

    /** A field that exists from the given minor version on, as its accessors check. */
    static FieldInfo since(int protocolMinorVersion, FieldInfo field) {
        // Fields never passed through since() keep whatever version FieldInfo starts with.
        field.protocolMajorVersion = 10;
        field.protocolMinorVersion = protocolMinorVersion;
        return field;
    }
}
