/*
 * Converts quote-feed messages between types by building a new object of the target type from the
 * source's getInfo() and getData() results. One info/data pair can thus be handled as a raw
 * Message, as a generic Request or Response, or as a specific request, report, reject or update.
 * Most message kinds get three converters: one into the generic Request or Response, one out of
 * it, and one straight from a Message. The class has no fields, so the methods can be called in
 * any order. No method checks the info; whatever the constructor or getters throw reaches the
 * caller through throws Exception.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;

/**
 * Message Cast Helper.
 */
public class Cast {
     /**
      * Each method is named after the type it returns. Java keeps method names and type names in
      * separate namespaces, so new LoginRequest here still builds the class while callers write
      * Cast.LoginRequest(message). LoginRequest, LoginReject and Logout only have this Message
      * converter, with no route through Request or Response.
      */
     public static LoginRequest LoginRequest(Message message) throws Exception {
        return new LoginRequest(message.getInfo(), message.getData());
    }
    public static LoginReject LoginReject(Message message) throws Exception {
        return new LoginReject(message.getInfo(), message.getData());
    }
    public static Logout Logout(Message message) throws Exception {
        return new Logout(message.getInfo(), message.getData());
    }

    /**
     * Request(Message) and Response(Message) give the generic views of a raw Message; the specific
     * kinds below convert into and out of these views through further overloads.
     */
    public static Request Request(Message message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static Response Response(Message message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Response has many overloads, and Java picks one by the compile-time type of the argument. A
     * value typed as Reject lands here, while a variable declared as Message uses
     * Response(Message), whatever class the object has at run time.
     */
    public static Response Response(Reject message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Reject and Response convert into each other, so Reject(Response(r)) gives a new Reject built
     * from the same info and data as r. It is not r itself, so an == comparison with r is false.
     */
    public static Reject Reject(Response message) throws Exception {
        return new Reject(message.getInfo(), message.getData());
    }
    public static Reject Reject(Message message) throws Exception {
        return new Reject(message.getInfo(), message.getData());
    }

    /**
     * Request kinds follow one triple. Request(X) widens a specific request to the generic
     * Request, X(Request) narrows it back, and X(Message) reads it straight from a raw Message.
     * For example, CurrencyListRequest(Request(c)) yields a second CurrencyListRequest holding c's
     * info and data.
     */
    public static Request Request(CurrencyListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static CurrencyListRequest CurrencyListRequest(Request message) throws Exception {
        return new CurrencyListRequest(message.getInfo(), message.getData());
    }
    public static CurrencyListRequest CurrencyListRequest(Message message) throws Exception {
        return new CurrencyListRequest(message.getInfo(), message.getData());
    }
    /**
     * Report kinds mirror the request triple with Response in place of Request: Response(X)
     * widens, X(Response) narrows, and X(Message) reads a raw Message.
     */
    public static Response Response(CurrencyListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Narrowing does no type test here: a Response carrying some other kind of report is still
     * wrapped as CurrencyListReport, and any check is left to the constructor.
     */
    public static CurrencyListReport CurrencyListReport(Response message) throws Exception {
        return new CurrencyListReport(message.getInfo(), message.getData());
    }
    public static CurrencyListReport CurrencyListReport(Message message) throws Exception {
        return new CurrencyListReport(message.getInfo(), message.getData());
    }

    public static Request Request(SymbolListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * SymbolListRequest(Request) and SymbolListRequest(Message) build the same kind of result from
     * info and data; they differ only in which static type the caller already holds.
     */
    public static SymbolListRequest SymbolListRequest(Request message) throws Exception {
        return new SymbolListRequest(message.getInfo(), message.getData());
    }
    public static SymbolListRequest SymbolListRequest(Message message) throws Exception {
        return new SymbolListRequest(message.getInfo(), message.getData());
    }
    public static Response Response(SymbolListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static SymbolListReport SymbolListReport(Response message) throws Exception {
        return new SymbolListReport(message.getInfo(), message.getData());
    }
    public static SymbolListReport SymbolListReport(Message message) throws Exception {
        return new SymbolListReport(message.getInfo(), message.getData());
    }

    public static Request Request(TradingSessionStatusRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static TradingSessionStatusRequest TradingSessionStatusRequest(Request message) throws Exception {
        return new TradingSessionStatusRequest(message.getInfo(), message.getData());
    }
    public static TradingSessionStatusRequest TradingSessionStatusRequest(Message message) throws Exception {
        return new TradingSessionStatusRequest(message.getInfo(), message.getData());
    }
    public static Response Response(TradingSessionStatusReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static TradingSessionStatusReport TradingSessionStatusReport(Response message) throws Exception {
        return new TradingSessionStatusReport(message.getInfo(), message.getData());
    }
    public static TradingSessionStatusReport TradingSessionStatusReport(Message message) throws Exception {
        return new TradingSessionStatusReport(message.getInfo(), message.getData());
    }

    /**
     * Updates have only a Message converter and no route through Request or Response; the same
     * holds for Notification, LoginReport, MarketDataUpdate, BarUpdate and the compressed block.
     */
    public static TradingSessionStatusUpdate TradingSessionStatusUpdate(Message message) throws Exception {
        return new TradingSessionStatusUpdate(message.getInfo(), message.getData());
    }

    public static Response Response(MarketDataReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static MarketDataReport MarketDataReport(Response message) throws Exception {
        return new MarketDataReport(message.getInfo(), message.getData());
    }
    public static MarketDataReport MarketDataReport(Message message) throws Exception {
        return new MarketDataReport(message.getInfo(), message.getData());
    }

    public static MarketDataUpdate MarketDataUpdate(Message message) throws Exception {
        return new MarketDataUpdate(message.getInfo(), message.getData());
    }

    public static Notification Notification(Message message) throws Exception {
        return new Notification(message.getInfo(), message.getData());
    }

    public static Request Request(MarketDataSubscribeRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * A subscribe request converted to Request and back is a new MarketDataSubscribeRequest
     * object, so identity comparisons against the first object are false even though info and data
     * come from it.
     */
    public static MarketDataSubscribeRequest MarketDataSubscribeRequest(Request message) throws Exception {
        return new MarketDataSubscribeRequest(message.getInfo(), message.getData());
    }
    public static MarketDataSubscribeRequest MarketDataSubscribeRequest(Message message) throws Exception {
        return new MarketDataSubscribeRequest(message.getInfo(), message.getData());
    }
    public static Response Response(MarketDataSubscribeReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static MarketDataSubscribeReport MarketDataSubscribeReport(Response message) throws Exception {
        return new MarketDataSubscribeReport(message.getInfo(), message.getData());
    }
    public static MarketDataSubscribeReport MarketDataSubscribeReport(Message message) throws Exception {
        return new MarketDataSubscribeReport(message.getInfo(), message.getData());
    }

    public static Request Request(MarketDataUnsubscribeRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static MarketDataUnsubscribeRequest MarketDataUnsubscribeRequest(Request message) throws Exception {
        return new MarketDataUnsubscribeRequest(message.getInfo(), message.getData());
    }
    public static MarketDataUnsubscribeRequest MarketDataUnsubscribeRequest(Message message) throws Exception {
        return new MarketDataUnsubscribeRequest(message.getInfo(), message.getData());
    }
    public static Response Response(MarketDataUnsubscribeReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static MarketDataUnsubscribeReport MarketDataUnsubscribeReport(Response message) throws Exception {
        return new MarketDataUnsubscribeReport(message.getInfo(), message.getData());
    }
    public static MarketDataUnsubscribeReport MarketDataUnsubscribeReport(Message message) throws Exception {
        return new MarketDataUnsubscribeReport(message.getInfo(), message.getData());
    }

    /**
     * MarketDataRequest, the subscribe request and the unsubscribe request all widen to the same
     * Request type, so code narrowing a Request must already know which of the three converters to
     * call.
     */
    public static Request Request(MarketDataRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static MarketDataRequest MarketDataRequest(Request message) throws Exception {
        return new MarketDataRequest(message.getInfo(), message.getData());
    }
    public static MarketDataRequest MarketDataRequest(Message message) throws Exception {
        return new MarketDataRequest(message.getInfo(), message.getData());
    }

    /**
     * LoginReport, like the other login messages, is read only from a raw Message.
     */
    public static LoginReport LoginReport(Message message) throws Exception {
        return new LoginReport(message.getInfo(), message.getData());
    }

    /**
     * The compressed block is wrapped like any other message; this converter passes info and data
     * to the constructor and does no decompression of its own.
     */
    public static MarketDataUpdateCompressedBlock MarketDataUpdateCompressedBlock(Message message) throws Exception {
        return new MarketDataUpdateCompressedBlock(message.getInfo(), message.getData());
    }

    public static Request Request(CurrencyTypeListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static CurrencyTypeListRequest CurrencyTypeListRequest(Request message) throws Exception {
        return new CurrencyTypeListRequest(message.getInfo(), message.getData());
    }
    public static CurrencyTypeListRequest CurrencyTypeListRequest(Message message) throws Exception {
        return new CurrencyTypeListRequest(message.getInfo(), message.getData());
    }
    public static Response Response(CurrencyTypeListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static CurrencyTypeListReport CurrencyTypeListReport(Response message) throws Exception {
        return new CurrencyTypeListReport(message.getInfo(), message.getData());
    }
    public static CurrencyTypeListReport CurrencyTypeListReport(Message message) throws Exception {
        return new CurrencyTypeListReport(message.getInfo(), message.getData());
    }

    /**
     * Bar request and report converters are interleaved here; their order has no effect because
     * each method stands alone.
     */
    public static Request Request(BarSubscribeRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static BarSubscribeRequest BarSubscribeRequest(Request message) throws Exception {
        return new BarSubscribeRequest(message.getInfo(), message.getData());
    }
    public static BarSubscribeRequest BarSubscribeRequest(Message message) throws Exception {
        return new BarSubscribeRequest(message.getInfo(), message.getData());
    }
    public static Request Request(BarUnsubscribeRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static BarUnsubscribeRequest BarUnsubscribeRequest(Request message) throws Exception {
        return new BarUnsubscribeRequest(message.getInfo(), message.getData());
    }
    public static BarUnsubscribeRequest BarUnsubscribeRequest(Message message) throws Exception {
        return new BarUnsubscribeRequest(message.getInfo(), message.getData());
    }
    public static Response Response(BarSubscribeReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static BarSubscribeReport BarSubscribeReport(Response message) throws Exception {
        return new BarSubscribeReport(message.getInfo(), message.getData());
    }
    public static BarSubscribeReport BarSubscribeReport(Message message) throws Exception {
        return new BarSubscribeReport(message.getInfo(), message.getData());
    }
    /**
     * BarUpdate has only the Message converter, matching the market data update above.
     */
    public static BarUpdate BarUpdate(Message message) throws Exception {
        return new BarUpdate(message.getInfo(), message.getData());
    }
    public static Response Response(BarUnsubscribeReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static BarUnsubscribeReport BarUnsubscribeReport(Response message) throws Exception {
        return new BarUnsubscribeReport(message.getInfo(), message.getData());
    }
    public static BarUnsubscribeReport BarUnsubscribeReport(Message message) throws Exception {
        return new BarUnsubscribeReport(message.getInfo(), message.getData());
    }

    public static Request Request(OffTimePeriodListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static OffTimePeriodListRequest OffTimePeriodListRequest(Request message) throws Exception {
        return new OffTimePeriodListRequest(message.getInfo(), message.getData());
    }
    public static OffTimePeriodListRequest OffTimePeriodListRequest(Message message) throws Exception {
        return new OffTimePeriodListRequest(message.getInfo(), message.getData());
    }
    public static Response Response(OffTimePeriodListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static OffTimePeriodListReport OffTimePeriodListReport(Response message) throws Exception {
        return new OffTimePeriodListReport(message.getInfo(), message.getData());
    }
    public static OffTimePeriodListReport OffTimePeriodListReport(Message message) throws Exception {
        return new OffTimePeriodListReport(message.getInfo(), message.getData());
    }

    /**
     * The three symbol download reports have only the Response side: no Request converter names
     * them, so they are reached from a generic Response or a raw Message.
     */
    public static Response Response(SymbolDownloadBeginReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static SymbolDownloadBeginReport SymbolDownloadBeginReport(Response message) throws Exception {
        return new SymbolDownloadBeginReport(message.getInfo(), message.getData());
    }
    public static SymbolDownloadBeginReport SymbolDownloadBeginReport(Message message) throws Exception {
        return new SymbolDownloadBeginReport(message.getInfo(), message.getData());
    }
    public static Response Response(SymbolDownloadReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static SymbolDownloadReport SymbolDownloadReport(Response message) throws Exception {
        return new SymbolDownloadReport(message.getInfo(), message.getData());
    }
    public static SymbolDownloadReport SymbolDownloadReport(Message message) throws Exception {
        return new SymbolDownloadReport(message.getInfo(), message.getData());
    }
    public static Response Response(SymbolDownloadEndReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static SymbolDownloadEndReport SymbolDownloadEndReport(Response message) throws Exception {
        return new SymbolDownloadEndReport(message.getInfo(), message.getData());
    }
    public static SymbolDownloadEndReport SymbolDownloadEndReport(Message message) throws Exception {
        return new SymbolDownloadEndReport(message.getInfo(), message.getData());
    }

    /**
     * Security list converters follow the same triple on both the Request and the Response side.
     */
    public static Request Request(SecurityListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static SecurityListRequest SecurityListRequest(Request message) throws Exception {
        return new SecurityListRequest(message.getInfo(), message.getData());
    }
    public static SecurityListRequest SecurityListRequest(Message message) throws Exception {
        return new SecurityListRequest(message.getInfo(), message.getData());
    }
    public static Response Response(SecurityListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static SecurityListReport SecurityListReport(Response message) throws Exception {
        return new SecurityListReport(message.getInfo(), message.getData());
    }
    public static SecurityListReport SecurityListReport(Message message) throws Exception {
        return new SecurityListReport(message.getInfo(), message.getData());
    }

    /**
     * Brief symbol list converters repeat the pattern of the full symbol list ones under their own
     * types.
     */
    public static Request Request(BriefSymbolListRequest message) throws Exception {
        return new Request(message.getInfo(), message.getData());
    }
    public static BriefSymbolListRequest BriefSymbolListRequest(Request message) throws Exception {
        return new BriefSymbolListRequest(message.getInfo(), message.getData());
    }
    public static BriefSymbolListRequest BriefSymbolListRequest(Message message) throws Exception {
        return new BriefSymbolListRequest(message.getInfo(), message.getData());
    }
    public static Response Response(BriefSymbolListReport message) throws Exception {
        return new Response(message.getInfo(), message.getData());
    }
    public static BriefSymbolListReport BriefSymbolListReport(Response message) throws Exception {
        return new BriefSymbolListReport(message.getInfo(), message.getData());
    }
    /**
     * Like every converter here, this one declares throws Exception, so callers must catch or
     * declare it even though the method adds no failure of its own.
     */
    public static BriefSymbolListReport BriefSymbolListReport(Message message) throws Exception {
        return new BriefSymbolListReport(message.getInfo(), message.getData());
    }

}
