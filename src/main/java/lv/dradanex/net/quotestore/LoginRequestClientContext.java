/*
 * Subclass of ClientContext that adds no fields or methods.
 */
package lv.dradanex.net.quotestore;

public class LoginRequestClientContext extends ClientContext
{
}
