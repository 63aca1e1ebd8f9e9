/*
 * Declares an empty ClientContext subclass, inheriting all of its behaviour unchanged.
 */
package lv.dradanex.net.quotefeed;

public class BarUnsubscribeRequestClientContext extends ClientContext {

}
