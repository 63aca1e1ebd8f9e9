/*
 * Carries the trading server's descriptive and endpoint details as strings. All are null by
 * default except the four SFX port fields, and getValidServerName picks the first server name
 * available.
 */
package quamelio.terminal.data.type;

import java.io.Serializable;

public class TradeServerInfoReport implements Serializable {
    private static final long serialVersionUID = 853038058340387614L;

    public String companyName = null;
    public String companyFullName = null;
    public String companyAddress = null;
    public String companyEmail = null;
    public String companyPhone = null;
    public String companyWebSite = null;
    public String companyDescription = null;
    public String serverName = null;
    public String serverFullName = null;
    public String serverAddress = null;
    public String serverDescription = null;
    public String serverHubApiAddress = null;
    public String serverSecondaryQuoteHistoryStorageAddress = null;
    public String serverFixFeedSslPort = null;
    public String serverFixTradeSslPort = null;
    public String serverWebSocketFeedPort = null;
    public String serverWebSocketTradePort = null;
    public String webSocketAPIAddress = null;
    public String webRestAPIPort = null;
    public String webRestAPIAddress = null;
    /**
     * Ports are held as decimal strings, and these four start filled, unlike every other field.
     */
    public String serverSfxQuoteFeedPort = String.valueOf(5041);
    public String serverSfxQuoteStorePort = String.valueOf(5042);
    public String serverSfxOrderEntryPort = String.valueOf(5043);
    public String serverSfxTradeCapturePort = String.valueOf(5044);
    public String supportCrmAddress = null;
    public String webCabinetAddress = null;
    public String webTerminalAddress = null;

    public String getValidServerName() {
        String name;

        name = this.serverName;
        // Falls back from serverName to serverFullName to serverDescription and returns null when
        // all three are null; an empty serverName is kept, since only null triggers the fallback.
        if (name == null)
            name = this.serverFullName;
        if (name == null)
            name = this.serverDescription;

        return name;
    }

}
