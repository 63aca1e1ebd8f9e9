/*
 * Extends the quote store's bar history client context with the chart HistoryRequest it serves,
 * null until set.
 */
package quamelio.terminal.connection.sfx.contexts;

import lv.dradanex.net.quotestore.BarHistoryRequestClientContext;

import quamelio.terminal.app.charts.provider.type.HistoryRequest;

public class BarHistoryRequestContext extends BarHistoryRequestClientContext {
    public HistoryRequest request = null;
}
