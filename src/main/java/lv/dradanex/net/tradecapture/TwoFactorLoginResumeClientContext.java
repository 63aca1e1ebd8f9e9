/*
 * An empty ClientContext subtype, distinct as a type but adding no state or behaviour.
 */
package lv.dradanex.net.tradecapture;

public class TwoFactorLoginResumeClientContext
    extends ClientContext
{
    
};
