/*
 * Adds no members to ClientContext and only gives split list requests a distinct type.
 */
package lv.dradanex.net.orderentry;

public class SplitListRequestClientContext extends ClientContext {

}
