package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;

/**
 * Message cast operations.
 */
public class Cast
{
    /**
     * Returns {@link LoginRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static LoginRequest LoginRequest(Message message) throws Exception
    {
        // Every cast here builds a new wrapper from the argument's info and data instead of
        // returning the argument, so the result is never the same object as the input. A null
        // argument fails with NullPointerException before any wrapper is built.
        return new LoginRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link LoginReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static LoginReport LoginReport(Message message) throws Exception
    {
        // Where the target constructor checks the type, it does so after the object is built, and
        // a mismatch surfaces as a plain Exception. Callers that dispatch on several types should
        // test the info first rather than try each cast in turn.
        return new LoginReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link LoginReject} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static LoginReject LoginReject(Message message) throws Exception
    {
        // LoginReject is cast straight from a Message. It has no Response overload, unlike Reject
        // further down.
        return new LoginReject(message.getInfo(), message.getData());
    }

    /**
     * Returns {@link Logout} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Logout Logout(Message message) throws Exception
    {
        // Logout has only the Message overload. The same type is passed to both onLogout callbacks
        // of ClientListener.
        return new Logout(message.getInfo(), message.getData());
    }

    /**
     * Returns {@link Request} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(Message message) throws Exception
    {
        // This overload takes any Message. Any validation happens inside the Request constructor,
        // not here.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link Response} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(Message message) throws Exception
    {
        // This overload takes any Message. Any validation happens inside the Response constructor,
        // not here.
        return new Response(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link SymbolListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(SymbolListRequest message) throws Exception
    {
        // When the argument's static type is SymbolListRequest, Java picks this overload over
        // Request(Message). Both build the result the same way.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link SymbolListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static SymbolListRequest SymbolListRequest(Request message) throws Exception
    {
        // This downcast works on any Request, whether it came from Request(Message) or
        // Request(SymbolListRequest), since it only reads the info and data.
        return new SymbolListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link SymbolListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static SymbolListRequest SymbolListRequest(Message message) throws Exception
    {
        // This skips the intermediate Request wrapper, so one object fewer is built than when
        // casting through Request.
        return new SymbolListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link SymbolListReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(SymbolListReport message) throws Exception
    {
        // This is chosen over Response(Message) when the static type is SymbolListReport. It
        // builds the same way.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link SymbolListReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static SymbolListReport SymbolListReport(Response message) throws Exception
    {
        // This is the downcast from the Response base that a symbol list report arrives as.
        return new SymbolListReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link SymbolListReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static SymbolListReport SymbolListReport(Message message) throws Exception
    {
        // This casts directly from the received Message, without a Response step.
        return new SymbolListReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link PeriodicityListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(PeriodicityListRequest message) throws Exception
    {
        // This is the upcast of a periodicity list request to the shared Request base.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link PeriodicityListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static PeriodicityListRequest PeriodicityListRequest(Request message) throws Exception
    {
        // This is the downcast from Request. The periodicity list type is decided by the info, not
        // by the static type of the argument.
        return new PeriodicityListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link PeriodicityListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static PeriodicityListRequest PeriodicityListRequest(Message message) throws Exception
    {
        return new PeriodicityListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link PeriodicityListReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(PeriodicityListReport message) throws Exception
    {
        // This is the upcast of a periodicity list report to the shared Response base.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link PeriodicityListReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static PeriodicityListReport PeriodicityListReport(Response message) throws Exception
    {
        return new PeriodicityListReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link PeriodicityListReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static PeriodicityListReport PeriodicityListReport(Message message) throws Exception
    {
        return new PeriodicityListReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link BarListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(BarListRequest message) throws Exception
    {
        // This is the upcast of a bar list request to Request.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarListRequest BarListRequest(Request message) throws Exception
    {
        // This is the downcast from Request to a bar list request.
        return new BarListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarListRequest BarListRequest(Message message) throws Exception
    {
        return new BarListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link BarListReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(BarListReport message) throws Exception
    {
        // Bar list reports answer both bar list and bar history requests in ClientListener. This
        // upcast serves both.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarListReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarListReport BarListReport(Response message) throws Exception
    {
        return new BarListReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarListReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarListReport BarListReport(Message message) throws Exception
    {
        return new BarListReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link TickListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(TickListRequest message) throws Exception
    {
        // This is the upcast of a tick list request to Request.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickListRequest TickListRequest(Request message) throws Exception
    {
        return new TickListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickListRequest TickListRequest(Message message) throws Exception
    {
        return new TickListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link TickListReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(TickListReport message) throws Exception
    {
        // TickListReport answers both plain and VWAP tick list requests, so this upcast serves
        // both.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickListReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickListReport TickListReport(Response message) throws Exception
    {
        return new TickListReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickListReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickListReport TickListReport(Message message) throws Exception
    {
        return new TickListReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link DownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(DownloadRequest message) throws Exception
    {
        // DownloadRequest is both a target here and a base for the bar, tick and VWAP tick
        // download requests.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadRequest DownloadRequest(Request message) throws Exception
    {
        return new DownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadRequest DownloadRequest(Message message) throws Exception
    {
        return new DownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link DownloadRequest}) of the specified {@link BarDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadRequest DownloadRequest(BarDownloadRequest message) throws Exception
    {
        // BarDownloadRequest has two bases in this class: DownloadRequest, and one level up,
        // Request. Each base has its own up and down casts.
        return new DownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarDownloadRequest} that is represented by the specified {@link DownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarDownloadRequest BarDownloadRequest(DownloadRequest message) throws Exception
    {
        // This is the downcast from the DownloadRequest base. It is the step back after
        // DownloadRequest(BarDownloadRequest).
        return new BarDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link BarDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(BarDownloadRequest message) throws Exception
    {
        // This goes straight to Request and skips the DownloadRequest level.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarDownloadRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarDownloadRequest BarDownloadRequest(Request message) throws Exception
    {
        // This goes from Request to BarDownloadRequest without passing through DownloadRequest.
        return new BarDownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarDownloadRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarDownloadRequest BarDownloadRequest(Message message) throws Exception
    {
        return new BarDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link DownloadRequest}) of the specified {@link TickDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadRequest DownloadRequest(TickDownloadRequest message) throws Exception
    {
        // TickDownloadRequest mirrors BarDownloadRequest, with casts at both the DownloadRequest
        // and Request levels.
        return new DownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickDownloadRequest} that is represented by the specified {@link DownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickDownloadRequest TickDownloadRequest(DownloadRequest message) throws Exception
    {
        return new TickDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link TickDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(TickDownloadRequest message) throws Exception
    {
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickDownloadRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickDownloadRequest TickDownloadRequest(Request message) throws Exception
    {
        // This goes from Request to TickDownloadRequest without the DownloadRequest step.
        return new TickDownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link TickDownloadRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static TickDownloadRequest TickDownloadRequest(Message message) throws Exception
    {
        return new TickDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link DownloadBeginReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(DownloadBeginReport message) throws Exception
    {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadBeginReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadBeginReport DownloadBeginReport(Response message) throws Exception
    {
        // The DownloadBeginReport constructor throws when the info is not
        // Info.DownloadBeginReport. A Response that carries any other type, such as a data or end
        // report, is rejected here.
        return new DownloadBeginReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadBeginReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadBeginReport DownloadBeginReport(Message message) throws Exception
    {
        // This uses the same type check as the Response overload, applied to any received Message.
        return new DownloadBeginReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link DownloadDataReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(DownloadDataReport message) throws Exception
    {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadDataReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadDataReport DownloadDataReport(Response message) throws Exception
    {
        // Data reports are downcast the same way. The listener delivers them with the same
        // DownloadRequestClientContext as the begin and end reports.
        return new DownloadDataReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadDataReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadDataReport DownloadDataReport(Message message) throws Exception
    {
        return new DownloadDataReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link DownloadEndReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(DownloadEndReport message) throws Exception
    {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadEndReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadEndReport DownloadEndReport(Response message) throws Exception
    {
        // The end report is the last of the begin, data and end sequence that shares one download
        // context.
        return new DownloadEndReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadEndReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadEndReport DownloadEndReport(Message message) throws Exception
    {
        return new DownloadEndReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link DownloadCancelRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(DownloadCancelRequest message) throws Exception
    {
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadCancelRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadCancelRequest DownloadCancelRequest(Request message) throws Exception
    {
        // The DownloadCancelRequest constructor throws unless the info is
        // Info.DownloadCancelRequest.
        return new DownloadCancelRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadCancelRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadCancelRequest DownloadCancelRequest(Message message) throws Exception
    {
        return new DownloadCancelRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link DownloadCancelReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(DownloadCancelReport message) throws Exception
    {
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadCancelReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadCancelReport DownloadCancelReport(Response message) throws Exception
    {
        // The DownloadCancelReport constructor throws unless the info is
        // Info.DownloadCancelReport.
        return new DownloadCancelReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link DownloadCancelReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadCancelReport DownloadCancelReport(Message message) throws Exception
    {
        return new DownloadCancelReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link Reject}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(Reject message) throws Exception
    {
        // Reject is the rejection type shared by every query callback in ClientListener, except
        // login, which uses LoginReject.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link Reject} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Reject Reject(Response message) throws Exception
    {
        // This is the downcast of a Response to Reject. The result says nothing about which query
        // was rejected; the listener context does.
        return new Reject(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link Reject} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Reject Reject(Message message) throws Exception
    {
        return new Reject(message.getInfo(), message.getData());
    }

    /**
     * Returns {@link Notification} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Notification Notification(Message message) throws Exception
    {
        // Notification has only the Message overload and is delivered without any context.
        return new Notification(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link HistoryInfoRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(HistoryInfoRequest message) throws Exception
    {
        // This is the upcast of a history info request to Request.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link HistoryInfoRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static HistoryInfoRequest HistoryInfoRequest(Request message) throws Exception
    {
        return new HistoryInfoRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link HistoryInfoRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static HistoryInfoRequest HistoryInfoRequest(Message message) throws Exception
    {
        return new HistoryInfoRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link HistoryInfoReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(HistoryInfoReport message) throws Exception
    {
        // HistoryInfoReport answers both plain and VWAP history info requests.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link HistoryInfoReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static HistoryInfoReport HistoryInfoReport(Response message) throws Exception
    {
        return new HistoryInfoReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link HistoryInfoReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static HistoryInfoReport HistoryInfoReport(Message message) throws Exception
    {
        return new HistoryInfoReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link VWAPTickListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(VWAPTickListRequest message) throws Exception
    {
        // This is the upcast of a VWAP tick list request to Request. Its report type is still
        // TickListReport.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPTickListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPTickListRequest VWAPTickListRequest(Request message) throws Exception
    {
        return new VWAPTickListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPTickListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPTickListRequest VWAPTickListRequest(Message message) throws Exception
    {
        return new VWAPTickListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link VWAPHistoryInfoRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(VWAPHistoryInfoRequest message) throws Exception
    {
        // This is the upcast of a VWAP history info request to Request. Its report type is still
        // HistoryInfoReport.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPHistoryInfoRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPHistoryInfoRequest VWAPHistoryInfoRequest(Request message) throws Exception
    {
        return new VWAPHistoryInfoRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPHistoryInfoRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPHistoryInfoRequest VWAPHistoryInfoRequest(Message message) throws Exception
    {
        return new VWAPHistoryInfoRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link DownloadRequest}) of the specified {@link VWAPTickDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static DownloadRequest DownloadRequest(VWAPTickDownloadRequest message) throws Exception
    {
        // VWAPTickDownloadRequest sits under DownloadRequest like the bar and tick download
        // requests, with casts at both levels.
        return new DownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPTickDownloadRequest} that is represented by the specified {@link DownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPTickDownloadRequest VWAPTickDownloadRequest(DownloadRequest message) throws Exception
    {
        return new VWAPTickDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link VWAPTickDownloadRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(VWAPTickDownloadRequest message) throws Exception
    {
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPTickDownloadRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPTickDownloadRequest VWAPTickDownloadRequest(Request message) throws Exception
    {
        // This goes from Request to VWAPTickDownloadRequest without the DownloadRequest step.
        return new VWAPTickDownloadRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link VWAPTickDownloadRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static VWAPTickDownloadRequest VWAPTickDownloadRequest(Message message) throws Exception
    {
        return new VWAPTickDownloadRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link StockEventQHModifierListRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(StockEventQHModifierListRequest message) throws Exception
    {
        // This is the upcast of a stock event QH modifier list request to Request.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link StockEventQHModifierListRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static StockEventQHModifierListRequest StockEventQHModifierListRequest(Request message) throws Exception
    {
        return new StockEventQHModifierListRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link StockEventQHModifierListRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static StockEventQHModifierListRequest StockEventQHModifierListRequest(Message message) throws Exception
    {
        return new StockEventQHModifierListRequest(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Response}) of the specified {@link StockEventQHModifierListReport}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Response Response(StockEventQHModifierListReport message) throws Exception
    {
        // This is the upcast of a stock event QH modifier list report to Response.
        return new Response(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link StockEventQHModifierListReport} that is represented by the specified {@link Response}.
     * @exception Exception Invalid message type cast operation.
     */
    public static StockEventQHModifierListReport StockEventQHModifierListReport(Response message) throws Exception
    {
        return new StockEventQHModifierListReport(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link StockEventQHModifierListReport} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static StockEventQHModifierListReport StockEventQHModifierListReport(Message message) throws Exception
    {
        return new StockEventQHModifierListReport(message.getInfo(), message.getData());
    }

    /**
     * Returns base class ({@link Request}) of the specified {@link BarHistoryRequest}.
     * @exception Exception Invalid message type cast operation.
     */
    public static Request Request(BarHistoryRequest message) throws Exception
    {
        // Bar history has a request cast but no report of its own here. Its results arrive as
        // BarListReport.
        return new Request(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarHistoryRequest} that is represented by the specified {@link Request}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarHistoryRequest BarHistoryRequest(Request message) throws Exception
    {
        return new BarHistoryRequest(message.getInfo(), message.getData());
    }
    /**
     * Returns {@link BarHistoryRequest} that is represented by the specified {@link Message}.
     * @exception Exception Invalid message type cast operation.
     */
    public static BarHistoryRequest BarHistoryRequest(Message message) throws Exception
    {
        return new BarHistoryRequest(message.getInfo(), message.getData());
    }

}
