/*
 * Declares no members of its own beyond those inherited from ClientContext.
 */
package lv.dradanex.net.orderentry;

public class MergerAndAcquisitionListRequestClientContext extends ClientContext
{
}
