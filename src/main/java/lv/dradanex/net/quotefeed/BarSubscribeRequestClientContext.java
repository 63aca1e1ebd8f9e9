/*
 * Adds nothing to ClientContext; it only gives bar subscribe requests a context type of their own.
 */
package lv.dradanex.net.quotefeed;

public class BarSubscribeRequestClientContext extends ClientContext {

}
