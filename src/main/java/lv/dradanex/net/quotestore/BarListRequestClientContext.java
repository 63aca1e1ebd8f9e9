/*
 * Has no members of its own, so it acts just like ClientContext.
 */
package lv.dradanex.net.quotestore;

public class BarListRequestClientContext extends ClientContext {
    
}
