/*
 * Adds no members to ClientContext; it only gives position list requests their own context type.
 */
package lv.dradanex.net.orderentry;

public class PositionListRequestClientContext extends ClientContext {
}
