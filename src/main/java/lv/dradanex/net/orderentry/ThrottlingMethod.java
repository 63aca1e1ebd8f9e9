/*
 * Names the kinds of request that throttling limits apply to, and converts them to and from the
 * unsigned integer codes stored in message data. toUInt and fromUInt are exact inverses over codes
 * 0 to 24, which here equal each constant's declaration position. The array and entry wrappers in
 * this package call them on every write and read of a method.
 */
package lv.dradanex.net.orderentry;

public enum ThrottlingMethod {
	LOGIN,
	TWO_FACTOR,
	SESSION_INFO,
	CURRENCIES,
	SYMBOLS,
	TICKS,
	LEVEL_2,
	TICKERS,
	FEED_SUBSCRIBE,
	QUOTE_HISTORY,
	QUOTE_HISTORY_CACHE,
	TRADE_SESSION_INFO,
	TRADE_SERVER_INFO,
	ACCOUNT,
	ASSETS,
	POSITIONS,
	TRADES,
	TRADE_CREATE,
	TRADE_MODIFY,
	TRADE_DELETE,
	TRADE_HISTORY,
	DAILY_ACCOUNT_SNAPSHOTS,
	TRADE,
	CONFIGURATION,
	STOCK_EVENTS;

	/**
	 * Returns the stored code for this constant. The codes are spelled out rather than taken from
	 * ordinal(), so the two switches must be edited together when a constant is added. Example:
	 * TICKS gives 5.
	 */
	public int toUInt() throws Exception {
		switch (this) {
			case LOGIN: return 0;
			case TWO_FACTOR: return 1;
			case SESSION_INFO: return 2;
			case CURRENCIES: return 3;
			case SYMBOLS: return 4;
			case TICKS: return 5;
			case LEVEL_2: return 6;
			case TICKERS: return 7;
			case FEED_SUBSCRIBE: return 8;
			case QUOTE_HISTORY: return 9;
			case QUOTE_HISTORY_CACHE: return 10;
			case TRADE_SESSION_INFO: return 11;
			case TRADE_SERVER_INFO: return 12;
			case ACCOUNT: return 13;
			case ASSETS: return 14;
			case POSITIONS: return 15;
			case TRADES: return 16;
			case TRADE_CREATE: return 17;
			case TRADE_MODIFY: return 18;
			case TRADE_DELETE: return 19;
			case TRADE_HISTORY: return 20;
			case DAILY_ACCOUNT_SNAPSHOTS: return 21;
			case TRADE: return 22;
			case CONFIGURATION: return 23;
			case STOCK_EVENTS: return 24;
			default: throw new Exception("Invalid enum value");
		}
	}

	/**
	 * Maps a stored code back to its constant and throws for anything outside 0 to 24, so an
	 * unknown code raises an exception instead of yielding null. Example: 9 gives QUOTE_HISTORY,
	 * while 25 throws.
	 */
	public static ThrottlingMethod fromUInt(int value) throws Exception {
		switch (value) {
			case 0: return LOGIN;
			case 1: return TWO_FACTOR;
			case 2: return SESSION_INFO;
			case 3: return CURRENCIES;
			case 4: return SYMBOLS;
			case 5: return TICKS;
			case 6: return LEVEL_2;
			case 7: return TICKERS;
			case 8: return FEED_SUBSCRIBE;
			case 9: return QUOTE_HISTORY;
			case 10: return QUOTE_HISTORY_CACHE;
			case 11: return TRADE_SESSION_INFO;
			case 12: return TRADE_SERVER_INFO;
			case 13: return ACCOUNT;
			case 14: return ASSETS;
			case 15: return POSITIONS;
			case 16: return TRADES;
			case 17: return TRADE_CREATE;
			case 18: return TRADE_MODIFY;
			case 19: return TRADE_DELETE;
			case 20: return TRADE_HISTORY;
			case 21: return DAILY_ACCOUNT_SNAPSHOTS;
			case 22: return TRADE;
			case 23: return CONFIGURATION;
			case 24: return STOCK_EVENTS;
			default: throw new Exception("Invalid enum value");
		}
	}
}
