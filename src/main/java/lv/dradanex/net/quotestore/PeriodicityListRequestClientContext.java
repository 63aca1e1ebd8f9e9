/*
 * Subclasses ClientContext without adding any fields or methods.
 */
package lv.dradanex.net.quotestore;

public class PeriodicityListRequestClientContext extends ClientContext {
}
