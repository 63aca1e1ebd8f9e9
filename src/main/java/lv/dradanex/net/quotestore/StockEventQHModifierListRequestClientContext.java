package lv.dradanex.net.quotestore;

/**
 * Subclass of ClientContext with no members of its own, giving this request a distinct context
 * type.
 */
public class StockEventQHModifierListRequestClientContext extends ClientContext
{
}
