/*
 * Subclass of ClientContext that adds no members; only its type differs.
 */
package lv.dradanex.net.quotefeed;

public class LogoutClientContext extends ClientContext  {

}
