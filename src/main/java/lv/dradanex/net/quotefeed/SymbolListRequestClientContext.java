package lv.dradanex.net.quotefeed;

/**
 * Declares no members of its own beyond what ClientContext provides.
 */
public class SymbolListRequestClientContext extends ClientContext
{
}
