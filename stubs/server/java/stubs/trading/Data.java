// Stand-in for the broker's trading server (quote feed, quote store, order entry, trade capture):
// the contents of its data file, stubs/data/trading.json.
package stubs.trading;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Accounts, currencies and symbols of the stand-in, with the seed and volatility of its prices,
 * and the corporate actions (splits, dividends, mergers and acquisitions) of its symbols.
 */
public class Data {

    /**
     * The server's information as its server-info report carries it; in the addresses, {{HTTP}}
     * and {{HTTPS}} stand for the HTTP stand-ins' base addresses (TradingServer.http, https).
     */
    public static class Server {
        public String company;
        public String companyFullName;
        public String companyDescription;
        public String companyAddress;
        public String companyEmail;
        public String companyPhone;
        public String companyWebSite;
        public String name;
        public String fullName;
        public String description;
        /** The address the server reports as its gateway: the host the app connects to. */
        public String host;
        public String mobileHub;
        public String secondaryQuoteHistoryStorage;
        public String webTerminal;
        public String webCabinet;
        public String supportCrm;
    }

    public static class Currency {
        public String id;
        public String description;
        public int precision;
        /** fiat, crypto, commodity, ... (the protocol's currency type, lower case) */
        public String type;
    }

    public static class Symbol {
        public String id;
        public String description;
        /** margin (base) and profit (quote) currencies */
        public String margin;
        public String profit;
        public int precision;
        public double contractSize;
        /** the price the walk starts from, at the start of the server's first day */
        public double price;
        public double spread;
        public double minVolume;
        public double maxVolume;
        public double volumeStep;
        public String group;
    }

    /**
     * One account, in the format the HTTP stand-ins read from this file and the cabinet stand-in
     * writes to created-accounts.json (which also has investorPassword, server, demo, name, product
     * and owner).
     */
    public static class Account {
        public String login;
        public String password;
        public String currency;
        public int leverage;
        /** Gross, Net or Cash */
        public String accountingType;
        public double balance;
        /** cash accounts: the amount held of each currency */
        public Map<String, Double> assets;
        /** set for an account that logs in with a second factor */
        public String oneTimePassword;
    }

    /** A share split; day is its start, in days from today at noon UTC. */
    public static class Split {
        public long id;
        public int day;
        public double fromFactor;
        public double toFactor;
        public List<String> symbols;
        public List<String> currencies;
    }

    /** A dividend of one symbol; fee is a fraction of the gross rate. */
    public static class Dividend {
        public long id;
        public int day;
        public String symbol;
        public double grossRate;
        public double fee;
    }

    /**
     * A merger or acquisition: its properties as the server sends them, its date (day) and
     * announcement (announceDay) in days from today at noon UTC.
     */
    public static class Merger {
        public String id;
        public int day;
        public int announceDay;
        public Map<String, String> properties;
    }

    public Server server;
    public long seed;
    public double dailyVolatility;
    public List<Currency> currencies;
    public List<Symbol> symbols;
    public List<Account> accounts;
    public List<Split> splits;
    public List<Dividend> dividends;
    public List<Merger> mergers;

    public static Data load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        }
    }

    Symbol symbol(String id) {
        for (Symbol symbol : symbols)
            if (symbol.id.equals(id))
                return symbol;
        return null;
    }

    Currency currency(String id) {
        for (Currency currency : currencies)
            if (currency.id.equals(id))
                return currency;
        return null;
    }
}
