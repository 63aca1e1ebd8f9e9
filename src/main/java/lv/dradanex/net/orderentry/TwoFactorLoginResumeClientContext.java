/*
 * Subclass of ClientContext that adds no fields or methods; only its distinct type sets it apart.
 */
package lv.dradanex.net.orderentry;

public class TwoFactorLoginResumeClientContext
    extends ClientContext
{
}
