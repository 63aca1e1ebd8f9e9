package quamelio.terminal5.app.screens.news

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.type.FragmentType
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.news.article.FragNewsArticle
import quamelio.terminal.news.favorite.FragNewsFavorite
import quamelio.terminal.news.groups.FragNewsGroups
import quamelio.terminal.news.list.FragNewsList
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.TerminalMenuSteps
import quamelio.terminal5.app.screens.shownTexts
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap

/**
 * News from the app's start: logged in, the slide menu's news groups lead to the
 * live news of the news stand-in, newest first, and a tapped headline opens its article; the
 * article starred from its menu is listed under the list's favourites. The crypto group's client
 * names its outside host, which the JVM's proxy setting (AppTestEnvironment) brings to the
 * stand-in's crypto feed.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /** Logged in, the news group [row] opened: its list, once it holds [count] items; with their titles. */
    private fun openGroup(t: TTerminal, row: Int, count: Int): Pair<RecyclerView, List<String>> {
        InfoSteps.openMenu(t, FragmentType.FRAG_NEWS_GROUPS)
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(t) }
        tap(t.findViewById(row))
        val list = ScreenSteps.waitFor("news list", TIMEOUT_MS) {
            InfoSteps.shown<FragNewsList>(t)?.view?.findViewById<RecyclerView>(R.id.list)?.takeIf { (it.adapter?.itemCount ?: 0) >= count && it.childCount > 0 }
        }
        return list to (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Taps the list's row [index]: the title of the article it opens. */
    private fun open(t: TTerminal, list: RecyclerView, index: Int): String {
        tap(list.getChildAt(index))
        return ScreenSteps.waitFor("article", TIMEOUT_MS) { InfoSteps.shown<FragNewsArticle>(t)?.articleTitle?.takeIf { it.text.isNotEmpty() } }.text.toString()
    }

    @Test fun liveNewsListsTheStandInsArticlesAndOpensOne() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        val (list, titles) = openGroup(t, R.id.row_live, 3)
        assertEquals(listOf("Euro firms ahead of the central bank meeting", "Gold slips as yields climb", "US index futures point to a flat open"), titles.take(3))
        assertEquals("Gold slips as yields climb", open(t, list, 1))

        // the article starred from its menu is the one the list's favourites show
        InfoSteps.pause()
        shadowOf(t).clickMenuItem(R.id.favorite)
        TerminalMenuSteps.back(t)
        ScreenSteps.waitFor("live news again", TIMEOUT_MS) { InfoSteps.shown<FragNewsList>(t) }
        InfoSteps.pause()
        shadowOf(t).clickMenuItem(R.id.favorite)
        val favourites = ScreenSteps.waitFor("favourites", TIMEOUT_MS) { InfoSteps.shown<FragNewsFavorite>(t)?.view }
        assertEquals(listOf("Gold slips as yields climb"), ScreenSteps.waitFor("starred article", TIMEOUT_MS) { shownTexts(favourites, R.id.title).takeIf { it.isNotEmpty() } })
    }

    @Test fun cryptoNewsListsTheStandInsItemsAndOpensOne() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        // the feed's items of the app's news language (English), newest first
        val (list, titles) = openGroup(t, R.id.row_live_crypto, 2)
        assertEquals(listOf("Bitcoin steadies after volatile week", "Ether network fees fall to a yearly low"), titles)
        assertEquals("Ether network fees fall to a yearly low", open(t, list, 1))
    }
}
