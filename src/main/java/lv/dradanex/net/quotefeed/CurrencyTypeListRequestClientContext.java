/*
 * Adds no members to ClientContext; it gives currency type list requests a distinct context type.
 */
package lv.dradanex.net.quotefeed;

public class CurrencyTypeListRequestClientContext extends ClientContext
{
}
