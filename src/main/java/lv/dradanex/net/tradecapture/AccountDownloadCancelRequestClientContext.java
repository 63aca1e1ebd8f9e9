/*
 * Adds nothing to ClientContext beyond a public no-argument constructor.
 */
package lv.dradanex.net.tradecapture;

public class AccountDownloadCancelRequestClientContext extends ClientContext
{
	public AccountDownloadCancelRequestClientContext()
	{
	}
}
