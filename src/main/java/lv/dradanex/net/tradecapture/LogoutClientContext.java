/*
 * Subclass of ClientContext that declares no fields or methods itself.
 */
package lv.dradanex.net.tradecapture;

public class LogoutClientContext extends ClientContext
{    
}
