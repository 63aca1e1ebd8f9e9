/*
 * Declares a ClientContext subtype named for login requests, adding no members.
 */
package lv.dradanex.net.orderentry;

public class LoginRequestClientContext extends ClientContext {
}
