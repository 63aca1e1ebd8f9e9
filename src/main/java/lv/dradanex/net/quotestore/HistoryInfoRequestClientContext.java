package lv.dradanex.net.quotestore;

/**
 * Adds no members; it differs from ClientContext only by its type.
 */
public class HistoryInfoRequestClientContext extends ClientContext {

}
