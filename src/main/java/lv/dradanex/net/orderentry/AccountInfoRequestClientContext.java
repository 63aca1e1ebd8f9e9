/*
 * Subclass of ClientContext that adds no fields or behaviour of its own.
 */
package lv.dradanex.net.orderentry;

public  class AccountInfoRequestClientContext extends ClientContext {
    

    
    public AccountInfoRequestClientContext() { }
}
