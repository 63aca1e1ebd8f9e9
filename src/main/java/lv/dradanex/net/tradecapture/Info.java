/*
 * Declares the protocol's schema as static constants and wires them together at class load: enum
 * and set descriptors, group layouts, and message descriptors whose parent links form a Request
 * family and a Response family. The static block then gives each group and message its FieldInfo
 * array, sets the protocol's name and version, and registers all forty messages. Any registration
 * failure becomes a class initialization error. The small helpers build FieldInfo objects and set
 * their optional, repeatable, masked and version flags in place. Client creates its core client
 * with protocol and compares received MessageInfo objects against the public constants here.
 */
package lv.dradanex.net.tradecapture;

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
 * Schema of the trade capture protocol 8.26: one MessageInfo per message class (id at offset 4, minimum
 * size, parent), and the fields with their offsets, types and minor versions, which
 * MessageData.toString prints in the message log. Field names follow the accessor names. The
 * client advertises the version of {@link #protocol} in its ConnectMessage.
 */
public class Info {

    /**
     * Each member pairs a printed name with its stored value. The 4 matches the four bytes the
     * layouts leave for every enum field; for example, the Account Type at 8 is followed by
     * TransactTime at 12. AccountHistoryDirection and TradeHistoryDirection have the same members
     * under different names.
     */
    static final EnumInfo AccountHistoryDirectionEnum = new EnumInfo("AccountHistoryDirection", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Forward", 0), new EnumMemberInfo("Backward", 1) });
    static final EnumInfo AccountTypeEnum = new EnumInfo("AccountType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Gross", 0), new EnumMemberInfo("Net", 1), new EnumMemberInfo("Cash", 2) });
    /**
     * Used only by LoginRequest's AuthMethod at offset 48, a field present from minor version 20.
     */
    static final EnumInfo AuthenticationMethodEnum = new EnumInfo("AuthenticationMethod", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Credentials", 0), new EnumMemberInfo("AccessToken", 1) });
    /**
     * Shared by AccountOrder's TriggerType and ContingentOrderTriggerHistoryReport's TriggerType,
     * so both print the same names for the same values.
     */
    static final EnumInfo ContingentOrderTriggerTypeEnum = new EnumInfo("ContingentOrderTriggerType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("OnPendingOrderExpired", 0), new EnumMemberInfo("OnPendingOrderPartiallyFilled", 1), new EnumMemberInfo("OnTime", 2) });
    static final EnumInfo ConversionTypeEnum = new EnumInfo("ConversionType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("MarginToBalance", 0), new EnumMemberInfo("MarginToUsd", 1), new EnumMemberInfo("ProfitToBalance", 2), new EnumMemberInfo("ProfitToUsd", 3), new EnumMemberInfo("BalanceToUsd", 4), new EnumMemberInfo("Asset1ToUsd", 5), new EnumMemberInfo("Asset2ToUsd", 6), new EnumMemberInfo("MinCommissionToBalance", 7), new EnumMemberInfo("UsdToMargin", 8), new EnumMemberInfo("UsdToProfit", 9), new EnumMemberInfo("UsdToBalance", 10), new EnumMemberInfo("UsdToAsset1", 11), new EnumMemberInfo("UsdToAsset2", 12) });
    static final EnumInfo LoginRejectReasonEnum = new EnumInfo("LoginRejectReason", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo LogoutReasonEnum = new EnumInfo("LogoutReason", 4, new EnumMemberInfo[] {
         });
    /**
     * Notification keeps Type at 16 and Severity at 20, consecutive four-byte slots, using this
     * enum and the next.
     */
    static final EnumInfo NotificationSeverityEnum = new EnumInfo("NotificationSeverity", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Info", 0), new EnumMemberInfo("Warning", 1), new EnumMemberInfo("Error", 2) });
    static final EnumInfo NotificationTypeEnum = new EnumInfo("NotificationType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ConfigUpdate", 0) });
    /**
     * Shared by AccountOrder, ContingentOrderTriggerHistoryReport and Trade, each as a four-byte
     * field.
     */
    static final EnumInfo OrderSideEnum = new EnumInfo("OrderSide", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Buy", 0), new EnumMemberInfo("Sell", 1) });
    static final EnumInfo OrderStatusEnum = new EnumInfo("OrderStatus", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo OrderTimeInForceEnum = new EnumInfo("OrderTimeInForce", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo OrderTypeEnum = new EnumInfo("OrderType", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo PosTypeEnum = new EnumInfo("PosType", 4, new EnumMemberInfo[] {
         });
    static final EnumInfo RejectReasonEnum = new EnumInfo("RejectReason", 4, new EnumMemberInfo[] {
         });
    /**
     * Also used by TriggerHistoryDownloadRequest's Direction, so trigger history downloads print
     * the trade direction names.
     */
    static final EnumInfo TradeHistoryDirectionEnum = new EnumInfo("TradeHistoryDirection", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Forward", 0), new EnumMemberInfo("Backward", 1) });
    /**
     * Trade stores Reason at offset 12, right after its Type at 8, which uses TradeTypeEnum below.
     */
    static final EnumInfo TradeReasonEnum = new EnumInfo("TradeReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ClientRequest", 0), new EnumMemberInfo("OrderActivated", 1), new EnumMemberInfo("TakeProfitActivated", 2), new EnumMemberInfo("StopLossActivated", 3), new EnumMemberInfo("OrderExpired", 4), new EnumMemberInfo("Dealer", 5), new EnumMemberInfo("StopOut", 6), new EnumMemberInfo("Rollover", 7), new EnumMemberInfo("AccountDeleted", 8), new EnumMemberInfo("TransferMoney", 9), new EnumMemberInfo("Split", 10), new EnumMemberInfo("Dividend", 11), new EnumMemberInfo("OneCancelsTheOther", 12), new EnumMemberInfo("Overnight", 13) });
    static final EnumInfo TradeTypeEnum = new EnumInfo("TradeType", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("OrderFilled", 0), new EnumMemberInfo("PositionClosed", 1), new EnumMemberInfo("OrderCancelled", 2), new EnumMemberInfo("OrderExpired", 3), new EnumMemberInfo("OrderActivated", 4), new EnumMemberInfo("Balance", 5), new EnumMemberInfo("TradeModified", 6) });
    /**
     * Used only by ContingentOrderTriggerHistoryReport's TriggerState at offset 40.
     */
    static final EnumInfo TriggerResultStateEnum = new EnumInfo("TriggerResultState", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("Successful", 0), new EnumMemberInfo("Failed", 1), new EnumMemberInfo("None", 2) });
    /**
     * Read by TwoFactorLogin's Reason at offset 8. The four Server members match by name the cases
     * Client.onTwoFactorLogin handles; a reason outside those reaches the listener as a raw
     * message.
     */
    static final EnumInfo TwoFactorReasonEnum = new EnumInfo("TwoFactorReason", 4, new EnumMemberInfo[] {
        new EnumMemberInfo("ServerRequest", 0), new EnumMemberInfo("ServerSuccess", 1), new EnumMemberInfo("ServerError", 2), new EnumMemberInfo("ServerResume", 3), new EnumMemberInfo("ClientResponse", 4), new EnumMemberInfo("ClientResume", 5) });
    /**
     * Sets also take four bytes: Account Flags sits at 20 and Leverage follows at 24.
     */
    static final SetInfo AccountFlagsSet = new SetInfo("AccountFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("Valid", 0), new SetMemberInfo("Investor", 1), new SetMemberInfo("Blocked", 2) });
    /**
     * Used by AccountOrder's CommissionFlags at 176 and Trade's CommissionFlags at 208.
     */
    static final SetInfo CommissionFlagsSet = new SetInfo("CommissionFlags", 4, new SetMemberInfo[] {
        new SetMemberInfo("OpenReduced", 0), new SetMemberInfo("CloseReduced", 1) });
    static final SetInfo OrderFlagsSet = new SetInfo("OrderFlags", 4, new SetMemberInfo[] {
         });

    /**
     * A group's size is the offset of its last field plus that field's width, with every
     * since-field counted. Example: Account ends with the Orders array slot at 213, and 213 + 8
     * gives 221. AccountAsset ends at 48 + 8 = 56, and AccountBalance at 8 + 8 = 16.
     */
    static final GroupInfo AccountGroup = new GroupInfo("Account", 221);
    static final GroupInfo AccountAssetGroup = new GroupInfo("AccountAsset", 56);
    static final GroupInfo AccountBalanceGroup = new GroupInfo("AccountBalance", 16);
    /**
     * TriggerTime at 259 + 8 gives 267. The three one-byte flags at 236, 237 and 238 push
     * RelatedOrderId to 239, so the offsets after them are odd.
     */
    static final GroupInfo AccountOrderGroup = new GroupInfo("AccountOrder", 267);
    /**
     * Created, from minor 13, at 100 + 8 gives 108.
     */
    static final GroupInfo AccountPositionGroup = new GroupInfo("AccountPosition", 108);
    /**
     * RelatedOrderId at 88 + 8 gives 96; TriggerHistoryUpdateReport embeds this whole group at
     * offset 16.
     */
    static final GroupInfo ContingentOrderTriggerHistoryReportGroup = new GroupInfo("ContingentOrderTriggerHistoryReport", 96);
    /**
     * A four-byte enum Type followed by an eight-byte Rate gives 12.
     */
    static final GroupInfo ConversionGroup = new GroupInfo("Conversion", 12);
    /**
     * MarginCurrencyToBalanceConversionRate at 744 + 8 gives 752. The whole group is embedded in
     * TradeUpdateReport, TradeSubscribeReport and TradeDownloadReport.
     */
    static final GroupInfo TradeGroup = new GroupInfo("Trade", 752);
    /**
     * Same three fields as TradeBalance, 16 + 8 = 24 bytes each. Trade embeds Balance at 384,
     * SrcAsset at 408 and DstAsset at 432, exactly 24 apart.
     */
    static final GroupInfo TradeAssetGroup = new GroupInfo("TradeAsset", 24);
    static final GroupInfo TradeBalanceGroup = new GroupInfo("TradeBalance", 24);

    /**
     * The minimum sizes end where the last field ends, counting since-fields. Example:
     * LoginRequest ends with AccessToken at 52, and 52 + 8 gives 60. LoginReport holds one bool at
     * 8, and 8 + 1 gives 9.
     */
    public static final MessageInfo LoginRequest = new MessageInfo(null, "LoginRequest", 0, 60);
    public static final MessageInfo LoginReport = new MessageInfo(null, "LoginReport", 1, 9);
    /**
     * LoginReject and Logout share one layout: a four-byte Reason at 8 and Text at 12, ending at
     * 12 + 8 = 20.
     */
    public static final MessageInfo LoginReject = new MessageInfo(null, "LoginReject", 2, 20);
    public static final MessageInfo Logout = new MessageInfo(null, "Logout", 3, 20);
    /**
     * Text at 28 + 8 gives 36. Two-factor requests, answers, results and resumes all use this one
     * message, told apart by Reason.
     */
    public static final MessageInfo TwoFactorLogin = new MessageInfo(null, "TwoFactorLogin", 4, 36);
    public static final MessageInfo TwoFactorReject = new MessageInfo(null, "TwoFactorReject", 5, 16);
    /**
     * The two roots hold only one eight-byte string at 8, Id or RequestId, so 8 + 8 = 16. Each
     * child re-declares that field at the same offset in its own array.
     */
    public static final MessageInfo Request = new MessageInfo(null, "Request", 6, 16);
    public static final MessageInfo Response = new MessageInfo(null, "Response", 7, 16);
    /**
     * Its parent is Response, so Client routes it through onResponse and reads its RequestId at 8.
     * Text at 20 + 8 gives 28.
     */
    public static final MessageInfo Reject = new MessageInfo(Response, "Reject", 8, 28);
    /**
     * LastTradeId at 49 + 8 gives 57. SkipCancel is one byte at 36, the Symbols array slot takes
     * 37 to 45, and the four-byte PageSize takes 45 to 49.
     */
    public static final MessageInfo TradeDownloadRequest = new MessageInfo(Request, "TradeDownloadRequest", 9, 57);
    public static final MessageInfo TradeDownloadBeginReport = new MessageInfo(Response, "TradeDownloadBeginReport", 10, 20);
    /**
     * The one-byte EndOfStream at 16 puts LastTradeId at 17, so 17 + 8 gives 25.
     */
    public static final MessageInfo TradeDownloadEndReport = new MessageInfo(Response, "TradeDownloadEndReport", 11, 25);
    public static final MessageInfo TradeDownloadCancelRequest = new MessageInfo(Request, "TradeDownloadCancelRequest", 12, 24);
    public static final MessageInfo TradeDownloadCancelReport = new MessageInfo(Response, "TradeDownloadCancelReport", 13, 16);
    /**
     * SkipCancel, one byte at 24, gives 25.
     */
    public static final MessageInfo TradeSubscribeRequest = new MessageInfo(Request, "TradeSubscribeRequest", 14, 25);
    public static final MessageInfo TradeSubscribeBeginReport = new MessageInfo(Response, "TradeSubscribeBeginReport", 15, 20);
    public static final MessageInfo TradeSubscribeEndReport = new MessageInfo(Response, "TradeSubscribeEndReport", 16, 16);
    public static final MessageInfo TradeUnsubscribeRequest = new MessageInfo(Request, "TradeUnsubscribeRequest", 17, 16);
    public static final MessageInfo TradeUnsubscribeReport = new MessageInfo(Response, "TradeUnsubscribeReport", 18, 16);
    /**
     * Parent null, so Client handles it before the Response check. The Trade group embedded at 8
     * gives 8 + 752 = 760; the subscribe and download reports put RequestId first and Trade at 16,
     * hence 768.
     */
    public static final MessageInfo TradeUpdateReport = new MessageInfo(null, "TradeUpdateReport", 19, 760);
    public static final MessageInfo TradeSubscribeReport = new MessageInfo(Response, "TradeSubscribeReport", 20, 768);
    public static final MessageInfo TradeDownloadReport = new MessageInfo(Response, "TradeDownloadReport", 21, 768);
    /**
     * Text at 24 + 8 gives 32.
     */
    public static final MessageInfo Notification = new MessageInfo(null, "Notification", 22, 32);
    /**
     * To at 28 + 8 gives 36.
     */
    public static final MessageInfo AccountDownloadRequest = new MessageInfo(Request, "AccountDownloadRequest", 23, 36);
    public static final MessageInfo AccountDownloadBeginReport = new MessageInfo(Response, "AccountDownloadBeginReport", 24, 20);
    public static final MessageInfo AccountDownloadEndReport = new MessageInfo(Response, "AccountDownloadEndReport", 25, 16);
    public static final MessageInfo AccountDownloadCancelRequest = new MessageInfo(Request, "AccountDownloadCancelRequest", 26, 24);
    public static final MessageInfo AccountDownloadCancelReport = new MessageInfo(Response, "AccountDownloadCancelReport", 27, 16);
    /**
     * The Account group at 16 gives 16 + 221 = 237.
     */
    public static final MessageInfo AccountDownloadReport = new MessageInfo(Response, "AccountDownloadReport", 28, 237);
    /**
     * SkipFailed, one byte at 36, gives 37.
     */
    public static final MessageInfo TriggerHistoryDownloadRequest = new MessageInfo(Request, "TriggerHistoryDownloadRequest", 29, 37);
    public static final MessageInfo TriggerHistoryDownloadBeginReport = new MessageInfo(Response, "TriggerHistoryDownloadBeginReport", 30, 20);
    public static final MessageInfo TriggerHistoryDownloadEndReport = new MessageInfo(Response, "TriggerHistoryDownloadEndReport", 31, 16);
    public static final MessageInfo TriggerHistoryDownloadCancelRequest = new MessageInfo(Request, "TriggerHistoryDownloadCancelRequest", 32, 24);
    public static final MessageInfo TriggerHistoryDownloadCancelReport = new MessageInfo(Response, "TriggerHistoryDownloadCancelReport", 33, 16);
    public static final MessageInfo TriggerHistorySubscribeRequest = new MessageInfo(Request, "TriggerHistorySubscribeRequest", 34, 25);
    public static final MessageInfo TriggerHistorySubscribeBeginReport = new MessageInfo(Response, "TriggerHistorySubscribeBeginReport", 35, 20);
    public static final MessageInfo TriggerHistorySubscribeEndReport = new MessageInfo(Response, "TriggerHistorySubscribeEndReport", 36, 16);
    public static final MessageInfo TriggerHistoryUnsubscribeRequest = new MessageInfo(Request, "TriggerHistoryUnsubscribeRequest", 37, 16);
    public static final MessageInfo TriggerHistoryUnsubscribeReport = new MessageInfo(Response, "TriggerHistoryUnsubscribeReport", 38, 16);
    /**
     * Parent null, so Client passes it straight to the listener. The trigger report group at 16
     * gives 16 + 96 = 112.
     */
    public static final MessageInfo TriggerHistoryUpdateReport = new MessageInfo(null, "TriggerHistoryUpdateReport", 39, 112);

    /**
     * Filled in and populated only in the static block below. Client hands it to the core client's
     * constructor, and any use of it first requires Info to finish initializing.
     */
    public static final Protocol protocol = new Protocol();

    static {
        // The offsets fix each type's width. STRING, U_STRING, LONG, DOUBLE and DATE_TIME take 8
        // bytes, INT, enums and sets take 4, and BOOL takes 1. An embedded group takes its full
        // size inline, as Balance at 84 takes the 16 bytes up to 100.
        AccountGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.LONG),
            field(8, "Type", AccountTypeEnum),
            field(12, "TransactTime", FieldType.DATE_TIME),
            field(20, "Flags", AccountFlagsSet),
            field(24, "Leverage", FieldType.INT),
            field(28, "Margin", FieldType.DOUBLE),
            field(36, "MarginLevel", FieldType.DOUBLE),
            field(44, "Equity", FieldType.DOUBLE),
            field(52, "Profit", FieldType.DOUBLE),
            field(60, "Swap", FieldType.DOUBLE),
            field(68, "Commission", FieldType.DOUBLE),
            field(76, "AgentCommission", FieldType.DOUBLE),
            optional(field(84, "Balance", AccountBalanceGroup)),
            optional(field(100, "BalanceCurrencyToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(108, "UsdToBalanceCurrencyConversionRate", FieldType.DOUBLE)),
            optional(field(116, "ProfitCurrencyToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(124, "UsdToProfitCurrencyConversionRate", FieldType.DOUBLE)),
            repeatable(field(132, "Positions", AccountPositionGroup)),
            repeatable(field(140, "Assets", AccountAssetGroup)),
            since(3, optional(field(148, "BalanceCurrencyToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(156, "ReportToBalanceCurrencyConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(164, "ProfitCurrencyToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(172, "ReportToProfitCurrencyConversionRate", FieldType.DOUBLE))),
            since(4, optional(field(180, "ReportCurrency", FieldType.STRING))),
            since(5, optional(field(188, "TokenCommissionCurrency", FieldType.STRING))),
            since(5, optional(field(196, "TokenCommissionCurrencyDiscount", FieldType.DOUBLE))),
            since(5, field(204, "TokenCommissionEnabled", FieldType.BOOL)),
            since(14, optional(field(205, "Rebate", FieldType.DOUBLE))),
            since(17, repeatable(field(213, "Orders", AccountOrderGroup)))
        };
        // The two report-currency rates from minor 3 end at 48 + 8 = 56, the group size.
        AccountAssetGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            field(8, "Locked", FieldType.DOUBLE),
            field(16, "Total", FieldType.DOUBLE),
            field(24, "SrcAssetToUsdConversionRate", FieldType.DOUBLE),
            field(32, "UsdToSrcAssetConversionRate", FieldType.DOUBLE),
            since(3, optional(field(40, "SrcAssetToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(48, "ReportToSrcAssetConversionRate", FieldType.DOUBLE)))
        };
        AccountBalanceGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            field(8, "Total", FieldType.DOUBLE)
        };
        // Optional fields still have fixed slots in this layout. Example: MaxVisibleQty keeps
        // offset 56, so Price is always at 64.
        AccountOrderGroup.fields = new FieldInfo[] {
            optional(field(0, "OrigClOrdId", FieldType.STRING)),
            field(8, "OrderId", FieldType.LONG),
            optional(field(16, "ParentOrderId", FieldType.LONG)),
            field(24, "SymbolId", FieldType.STRING),
            field(32, "Type", OrderTypeEnum),
            field(36, "Side", OrderSideEnum),
            field(40, "Qty", FieldType.DOUBLE),
            field(48, "LeavesQty", FieldType.DOUBLE),
            optional(field(56, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(64, "Price", FieldType.DOUBLE)),
            optional(field(72, "StopPrice", FieldType.DOUBLE)),
            optional(field(80, "Slippage", FieldType.DOUBLE)),
            optional(field(88, "StopLoss", FieldType.DOUBLE)),
            optional(field(96, "TakeProfit", FieldType.DOUBLE)),
            field(104, "Margin", FieldType.DOUBLE),
            field(112, "Status", OrderStatusEnum),
            optional(field(116, "Comment", FieldType.U_STRING)),
            optional(field(124, "Tag", FieldType.U_STRING)),
            optional(field(132, "Magic", FieldType.INT)),
            optional(field(136, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(144, "Created", FieldType.DATE_TIME)),
            optional(field(152, "Modified", FieldType.DATE_TIME)),
            optional(field(160, "Filled", FieldType.DATE_TIME)),
            optional(field(168, "ExecutionExpired", FieldType.DATE_TIME)),
            field(176, "CommissionFlags", CommissionFlagsSet),
            field(180, "Commission", FieldType.DOUBLE),
            field(188, "AgentCommission", FieldType.DOUBLE),
            field(196, "Swap", FieldType.DOUBLE),
            optional(field(204, "Rebate", FieldType.DOUBLE)),
            field(212, "ReqType", OrderTypeEnum),
            field(216, "ReqQty", FieldType.DOUBLE),
            optional(field(224, "ReqPrice", FieldType.DOUBLE)),
            field(232, "Flags", OrderFlagsSet),
            field(236, "ImmediateOrCancelFlag", FieldType.BOOL),
            field(237, "OneCancelsTheOtherFlag", FieldType.BOOL),
            field(238, "ContingentOrderFlag", FieldType.BOOL),
            optional(field(239, "RelatedOrderId", FieldType.LONG)),
            optional(field(247, "TriggerType", ContingentOrderTriggerTypeEnum)),
            optional(field(251, "OrderIdTriggeredBy", FieldType.LONG)),
            optional(field(259, "TriggerTime", FieldType.DATE_TIME))
        };
        // PosId here is a STRING, while Trade's PosId is a LONG. Rebate and Created come from
        // minor versions 11 and 13.
        AccountPositionGroup.fields = new FieldInfo[] {
            field(0, "SymbolId", FieldType.STRING),
            field(8, "Type", PosTypeEnum),
            field(12, "Qty", FieldType.DOUBLE),
            field(20, "Price", FieldType.DOUBLE),
            optional(field(28, "Margin", FieldType.DOUBLE)),
            optional(field(36, "Profit", FieldType.DOUBLE)),
            field(44, "Swap", FieldType.DOUBLE),
            field(52, "Commission", FieldType.DOUBLE),
            optional(field(60, "Modified", FieldType.DATE_TIME)),
            optional(field(68, "Bid", FieldType.DOUBLE)),
            optional(field(76, "Ask", FieldType.DOUBLE)),
            field(84, "PosId", FieldType.STRING),
            since(11, optional(field(92, "Rebate", FieldType.DOUBLE))),
            since(13, optional(field(100, "Created", FieldType.DATE_TIME)))
        };
        ContingentOrderTriggerHistoryReportGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "ContingentOrderId", FieldType.LONG),
            field(16, "TransactionTime", FieldType.DATE_TIME),
            optional(field(24, "OrderIdTriggeredBy", FieldType.LONG)),
            optional(field(32, "TriggerTime", FieldType.DATE_TIME)),
            field(40, "TriggerState", TriggerResultStateEnum),
            field(44, "TriggerType", ContingentOrderTriggerTypeEnum),
            field(48, "Symbol", FieldType.STRING),
            field(56, "Type", OrderTypeEnum),
            field(60, "Side", OrderSideEnum),
            optional(field(64, "Price", FieldType.DOUBLE)),
            optional(field(72, "StopPrice", FieldType.DOUBLE)),
            field(80, "Amount", FieldType.DOUBLE),
            optional(field(88, "RelatedOrderId", FieldType.LONG))
        };
        ConversionGroup.fields = new FieldInfo[] {
            field(0, "Type", ConversionTypeEnum),
            field(4, "Rate", FieldType.DOUBLE)
        };
        // From Slippage at 560 on, since-versions rise with the offset, from minor 2 up to minor
        // 21 at 744, so each newer minor version adds fields at the end of the group.
        TradeGroup.fields = new FieldInfo[] {
            field(0, "Id", FieldType.STRING),
            field(8, "Type", TradeTypeEnum),
            field(12, "Reason", TradeReasonEnum),
            field(16, "TransactTime", FieldType.DATE_TIME),
            optional(field(24, "OrderId", FieldType.LONG)),
            optional(field(32, "ActionId", FieldType.INT)),
            optional(field(36, "ClOrdId", FieldType.STRING)),
            optional(field(44, "OrderType", OrderTypeEnum)),
            optional(field(48, "SymbolId", FieldType.STRING)),
            optional(field(56, "Precision", FieldType.INT)),
            optional(field(60, "MarginCurrencyId", FieldType.STRING)),
            optional(field(68, "ProfitCurrencyId", FieldType.STRING)),
            optional(field(76, "OrderSide", OrderSideEnum)),
            optional(field(80, "Qty", FieldType.DOUBLE)),
            optional(field(88, "MaxVisibleQty", FieldType.DOUBLE)),
            optional(field(96, "Price", FieldType.DOUBLE)),
            optional(field(104, "StopPrice", FieldType.DOUBLE)),
            optional(field(112, "TimeInForce", OrderTimeInForceEnum)),
            optional(field(116, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(124, "StopLoss", FieldType.DOUBLE)),
            optional(field(132, "TakeProfit", FieldType.DOUBLE)),
            field(140, "OrderFlags", OrderFlagsSet),
            optional(field(144, "ParentOrderType", OrderTypeEnum)),
            optional(field(148, "Comment", FieldType.U_STRING)),
            optional(field(156, "Tag", FieldType.U_STRING)),
            optional(field(164, "Magic", FieldType.INT)),
            optional(field(168, "LastQty", FieldType.DOUBLE)),
            optional(field(176, "LastPrice", FieldType.DOUBLE)),
            optional(field(184, "LeavesQty", FieldType.DOUBLE)),
            optional(field(192, "Created", FieldType.DATE_TIME)),
            optional(field(200, "Modified", FieldType.DATE_TIME)),
            field(208, "CommissionFlags", CommissionFlagsSet),
            optional(field(212, "CommissionCurrencyId", FieldType.STRING)),
            optional(field(220, "Commission", FieldType.DOUBLE)),
            optional(field(228, "AgentComissionCurrencyId", FieldType.STRING)),
            optional(field(236, "AgentCommission", FieldType.DOUBLE)),
            optional(field(244, "MinCommissionCurrencyId", FieldType.STRING)),
            optional(field(252, "Margin", FieldType.DOUBLE)),
            optional(field(260, "Swap", FieldType.DOUBLE)),
            optional(field(268, "PosId", FieldType.LONG)),
            optional(field(276, "PosById", FieldType.LONG)),
            optional(field(284, "PosOpened", FieldType.DATE_TIME)),
            optional(field(292, "PosOpenPrice", FieldType.DOUBLE)),
            optional(field(300, "PosQty", FieldType.DOUBLE)),
            optional(field(308, "PosLastQty", FieldType.DOUBLE)),
            optional(field(316, "PosLeavesQty", FieldType.DOUBLE)),
            optional(field(324, "PosPrice", FieldType.DOUBLE)),
            optional(field(332, "PosType", PosTypeEnum)),
            optional(field(336, "PosClosePrice", FieldType.DOUBLE)),
            optional(field(344, "PosClosed", FieldType.DATE_TIME)),
            optional(field(352, "ReqOpenPrice", FieldType.DOUBLE)),
            optional(field(360, "ReqOpenQty", FieldType.DOUBLE)),
            optional(field(368, "ReqClosePrice", FieldType.DOUBLE)),
            optional(field(376, "ReqCloseQty", FieldType.DOUBLE)),
            optional(field(384, "Balance", TradeBalanceGroup)),
            optional(field(408, "SrcAsset", TradeAssetGroup)),
            optional(field(432, "DstAsset", TradeAssetGroup)),
            optional(field(456, "OpenConversionRate", FieldType.DOUBLE)),
            optional(field(464, "CloseConversionRate", FieldType.DOUBLE)),
            optional(field(472, "MarginCurrencyToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(480, "UsdToMarginCurrencyConversionRate", FieldType.DOUBLE)),
            optional(field(488, "ProfitCurrencyToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(496, "UsdToProfitCurrencyConversionRate", FieldType.DOUBLE)),
            optional(field(504, "BalanceToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(512, "UsdToBalanceConversionRate", FieldType.DOUBLE)),
            optional(field(520, "SrcAssetToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(528, "UsdToSrcAssetConversionRate", FieldType.DOUBLE)),
            optional(field(536, "DstAssetToUsdConversionRate", FieldType.DOUBLE)),
            optional(field(544, "UsdToDstAssetConversionRate", FieldType.DOUBLE)),
            optional(field(552, "MinCommissionConversionRate", FieldType.DOUBLE)),
            since(2, optional(field(560, "Slippage", FieldType.DOUBLE))),
            since(3, optional(field(568, "MarginCurrencyToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(576, "ReportToMarginCurrencyConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(584, "ProfitCurrencyToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(592, "ReportToProfitCurrencyConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(600, "BalanceToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(608, "ReportToBalanceConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(616, "SrcAssetToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(624, "ReportToSrcAssetConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(632, "DstAssetToReportConversionRate", FieldType.DOUBLE))),
            since(3, optional(field(640, "ReportToDstAssetConversionRate", FieldType.DOUBLE))),
            since(4, optional(field(648, "ReportCurrency", FieldType.STRING))),
            since(5, optional(field(656, "TokenCommissionCurrency", FieldType.STRING))),
            since(5, optional(field(664, "TokenCommissionCurrencyDiscount", FieldType.DOUBLE))),
            since(5, optional(field(672, "TokenCommissionConversionRate", FieldType.DOUBLE))),
            since(6, optional(field(680, "SplitRatio", FieldType.DOUBLE))),
            since(6, optional(field(688, "DividendGrossRate", FieldType.DOUBLE))),
            since(6, optional(field(696, "DividendToBalanceConversionRate", FieldType.DOUBLE))),
            since(7, optional(field(704, "Tax", FieldType.DOUBLE))),
            since(9, optional(field(712, "TaxValue", FieldType.DOUBLE))),
            since(10, optional(field(720, "RebateCurrencyId", FieldType.STRING))),
            since(10, optional(field(728, "Rebate", FieldType.DOUBLE))),
            since(12, optional(field(736, "RelatedOrderId", FieldType.LONG))),
            since(21, optional(field(744, "MarginCurrencyToBalanceConversionRate", FieldType.DOUBLE)))
        };
        TradeAssetGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            field(8, "Move", FieldType.DOUBLE),
            field(16, "Total", FieldType.DOUBLE)
        };
        TradeBalanceGroup.fields = new FieldInfo[] {
            field(0, "CurrencyId", FieldType.STRING),
            field(8, "Move", FieldType.DOUBLE),
            field(16, "Total", FieldType.DOUBLE)
        };
        // Password and AccessToken are masked so credentials don't reach the message log.
        // AuthMethod and AccessToken both start at minor 20.
        LoginRequest.fields = new FieldInfo[] {
            field(8, "Username", FieldType.U_STRING),
            masked(field(16, "Password", FieldType.U_STRING)),
            field(24, "DeviceId", FieldType.STRING),
            field(32, "AppId", FieldType.STRING),
            field(40, "SessionId", FieldType.STRING),
            since(20, field(48, "AuthMethod", AuthenticationMethodEnum)),
            since(20, masked(optional(field(52, "AccessToken", FieldType.U_STRING))))
        };
        // A single bool; Client keeps the login open when it is true.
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
        // OneTimePassword is masked and optional, since only some reasons carry a password.
        TwoFactorLogin.fields = new FieldInfo[] {
            field(8, "Reason", TwoFactorReasonEnum),
            masked(optional(field(12, "OneTimePassword", FieldType.U_STRING))),
            optional(field(20, "ExpireTime", FieldType.DATE_TIME)),
            optional(field(28, "Text", FieldType.U_STRING))
        };
        TwoFactorReject.fields = new FieldInfo[] {
            optional(field(8, "Text", FieldType.U_STRING))
        };
        // Only the shared id field; each concrete request or response re-declares it in its own
        // array.
        Request.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        Response.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // RequestId repeats at 8 so Client can read it through the Response view before knowing
        // the message was a Reject.
        Reject.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Reason", RejectReasonEnum),
            optional(field(20, "Text", FieldType.U_STRING))
        };
        // The paging fields Symbols, PageSize and LastTradeId start at minor 23. Symbols is both
        // repeatable and optional, holding an eight-byte array slot at 37.
        TradeDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Direction", TradeHistoryDirectionEnum),
            optional(field(20, "From", FieldType.DATE_TIME)),
            optional(field(28, "To", FieldType.DATE_TIME)),
            field(36, "SkipCancel", FieldType.BOOL),
            since(23, repeatable(optional(field(37, "Symbols", FieldType.STRING)))),
            since(23, optional(field(45, "PageSize", FieldType.INT))),
            since(23, optional(field(49, "LastTradeId", FieldType.STRING)))
        };
        TradeDownloadBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "TotalCount", FieldType.INT)
        };
        // Both fields start at minor 23, the same version as the paging fields of the request.
        TradeDownloadEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            since(23, optional(field(16, "EndOfStream", FieldType.BOOL))),
            since(23, optional(field(17, "LastTradeId", FieldType.STRING)))
        };
        // RequestId at 16 is the id of the download being cancelled; Client keeps it as the
        // Pending target.
        TradeDownloadCancelRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "RequestId", FieldType.STRING)
        };
        TradeDownloadCancelReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        TradeSubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            optional(field(16, "From", FieldType.DATE_TIME)),
            field(24, "SkipCancel", FieldType.BOOL)
        };
        TradeSubscribeBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "TotalCount", FieldType.INT)
        };
        TradeSubscribeEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        TradeUnsubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        TradeUnsubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // Trade group at 8 with no RequestId, since the update belongs to no request.
        TradeUpdateReport.fields = new FieldInfo[] {
            field(8, "Trade", TradeGroup)
        };
        // RequestId at 8 lets Client match each streamed trade to its subscription; Trade follows
        // at 16.
        TradeSubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Trade", TradeGroup)
        };
        TradeDownloadReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Trade", TradeGroup)
        };
        // Text here is declared as STRING, unlike the U_STRING Text of the session messages.
        Notification.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Type", NotificationTypeEnum),
            field(20, "Severity", NotificationSeverityEnum),
            optional(field(24, "Text", FieldType.STRING))
        };
        AccountDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Direction", AccountHistoryDirectionEnum),
            optional(field(20, "From", FieldType.DATE_TIME)),
            optional(field(28, "To", FieldType.DATE_TIME))
        };
        AccountDownloadBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "TotalCount", FieldType.INT)
        };
        AccountDownloadEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // As with the trade cancel, RequestId at 16 names the account download being cancelled.
        AccountDownloadCancelRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "RequestId", FieldType.STRING)
        };
        AccountDownloadCancelReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // Each report carries one Account group at 16; Client treats it as a non-final reply of an
        // account download.
        AccountDownloadReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "Account", AccountGroup)
        };
        TriggerHistoryDownloadRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "Direction", TradeHistoryDirectionEnum),
            optional(field(20, "From", FieldType.DATE_TIME)),
            optional(field(28, "To", FieldType.DATE_TIME)),
            field(36, "SkipFailed", FieldType.BOOL)
        };
        TriggerHistoryDownloadBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "TotalCount", FieldType.INT)
        };
        TriggerHistoryDownloadEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        TriggerHistoryDownloadCancelRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            field(16, "RequestId", FieldType.STRING)
        };
        TriggerHistoryDownloadCancelReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        TriggerHistorySubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING),
            optional(field(16, "From", FieldType.DATE_TIME)),
            field(24, "SkipFailed", FieldType.BOOL)
        };
        TriggerHistorySubscribeBeginReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING),
            field(16, "TotalCount", FieldType.INT)
        };
        TriggerHistorySubscribeEndReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        TriggerHistoryUnsubscribeRequest.fields = new FieldInfo[] {
            field(8, "Id", FieldType.STRING)
        };
        TriggerHistoryUnsubscribeReport.fields = new FieldInfo[] {
            field(8, "RequestId", FieldType.STRING)
        };
        // ClOrdId at 8 is optional, and the report group follows at 16.
        TriggerHistoryUpdateReport.fields = new FieldInfo[] {
            optional(field(8, "ClOrdId", FieldType.STRING)),
            field(16, "Report", ContingentOrderTriggerHistoryReportGroup)
        };

        protocol.name = "TradeCapture";
        protocol.majorVersion = 8;
        protocol.minorVersion = 26;
        // Adds the forty MessageInfo constants in id order, 0 to 39, after every fields array
        // above has been assigned.
        try {
            protocol.addMessageInfo(LoginRequest);
            protocol.addMessageInfo(LoginReport);
            protocol.addMessageInfo(LoginReject);
            protocol.addMessageInfo(Logout);
            protocol.addMessageInfo(TwoFactorLogin);
            protocol.addMessageInfo(TwoFactorReject);
            protocol.addMessageInfo(Request);
            protocol.addMessageInfo(Response);
            protocol.addMessageInfo(Reject);
            protocol.addMessageInfo(TradeDownloadRequest);
            protocol.addMessageInfo(TradeDownloadBeginReport);
            protocol.addMessageInfo(TradeDownloadEndReport);
            protocol.addMessageInfo(TradeDownloadCancelRequest);
            protocol.addMessageInfo(TradeDownloadCancelReport);
            protocol.addMessageInfo(TradeSubscribeRequest);
            protocol.addMessageInfo(TradeSubscribeBeginReport);
            protocol.addMessageInfo(TradeSubscribeEndReport);
            protocol.addMessageInfo(TradeUnsubscribeRequest);
            protocol.addMessageInfo(TradeUnsubscribeReport);
            protocol.addMessageInfo(TradeUpdateReport);
            protocol.addMessageInfo(TradeSubscribeReport);
            protocol.addMessageInfo(TradeDownloadReport);
            protocol.addMessageInfo(Notification);
            protocol.addMessageInfo(AccountDownloadRequest);
            protocol.addMessageInfo(AccountDownloadBeginReport);
            protocol.addMessageInfo(AccountDownloadEndReport);
            protocol.addMessageInfo(AccountDownloadCancelRequest);
            protocol.addMessageInfo(AccountDownloadCancelReport);
            protocol.addMessageInfo(AccountDownloadReport);
            protocol.addMessageInfo(TriggerHistoryDownloadRequest);
            protocol.addMessageInfo(TriggerHistoryDownloadBeginReport);
            protocol.addMessageInfo(TriggerHistoryDownloadEndReport);
            protocol.addMessageInfo(TriggerHistoryDownloadCancelRequest);
            protocol.addMessageInfo(TriggerHistoryDownloadCancelReport);
            protocol.addMessageInfo(TriggerHistorySubscribeRequest);
            protocol.addMessageInfo(TriggerHistorySubscribeBeginReport);
            protocol.addMessageInfo(TriggerHistorySubscribeEndReport);
            protocol.addMessageInfo(TriggerHistoryUnsubscribeRequest);
            protocol.addMessageInfo(TriggerHistoryUnsubscribeReport);
            protocol.addMessageInfo(TriggerHistoryUpdateReport);
        } catch (Exception exc) {
            throw new ExceptionInInitializerError(exc);
        }
    }

    /**
     * Four overloads, one per kind of field type; the Java overload picked by the argument type
     * decides which FieldInfo constructor runs.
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
        // Sets the flag on the given object and returns that same object, so the helpers nest in
        // any order, as in since(20, masked(optional(field(52, ...)))).
        field.optional = true;
        return field;
    }

    /** An array: an 8-byte {count, offset} slot. */
    static FieldInfo repeatable(FieldInfo field) {
        // Marks the field as an array. Example: Account's Positions at 132 and Assets at 140 are
        // eight bytes apart.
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
        // The major version is fixed at 8, the same value set on protocol in the static block.
        field.protocolMajorVersion = 8;
        field.protocolMinorVersion = protocolMinorVersion;
        return field;
    }
}
