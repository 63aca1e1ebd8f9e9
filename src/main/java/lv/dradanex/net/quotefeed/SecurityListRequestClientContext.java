/*
 * Adds no members to ClientContext, so it behaves exactly like its superclass under a separate
 * type.
 */
package lv.dradanex.net.quotefeed;

public class SecurityListRequestClientContext extends ClientContext
{
}
