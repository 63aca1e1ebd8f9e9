/*
 * Tablet variant that adds nothing to FBSymbolsSecurity's behaviour.
 */
package quamelio.terminal.app.mw.security

class FBSymbolsSecurityTablet(fragment: FragSymbolsSecurity): FBSymbolsSecurity(fragment) {
}
