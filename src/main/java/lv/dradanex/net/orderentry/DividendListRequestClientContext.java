/*
 * Subclass of ClientContext with no members of its own.
 */
package lv.dradanex.net.orderentry;

public class DividendListRequestClientContext extends ClientContext{
}
