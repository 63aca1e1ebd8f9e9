package quamelio.terminal.news.provider;

/**
 * Paging state of the crypto news feed (news type 5): the next page to request, whether the feed
 * has pages after those loaded, and whether any page has arrived since the application started.
 */
public final class NewsFabric {
    public static int page = 1;
    public static boolean isMore = false;
    public static boolean isInit = false;

    private NewsFabric() {
    }
}
