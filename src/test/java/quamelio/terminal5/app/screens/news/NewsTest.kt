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
 * News from the app's start (issue 18, job 2): logged in, the slide menu's news groups lead to the
 * live news of the news stand-in, newest first, and a tapped headline opens its article; the
 * article starred from its menu is listed under the list's favourites.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun liveNewsListsTheStandInsArticlesAndOpensOne() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_NEWS_GROUPS)
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(t) }
        tap(t.findViewById(R.id.row_live))
        val list = ScreenSteps.waitFor("live news", TIMEOUT_MS) {
            InfoSteps.shown<FragNewsList>(t)?.view?.findViewById<RecyclerView>(R.id.list)?.takeIf { (it.adapter?.itemCount ?: 0) >= 3 && it.childCount > 0 }
        }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Euro firms ahead of the central bank meeting", "Gold slips as yields climb", "US index futures point to a flat open"), titles.take(3))

        tap(list.getChildAt(1))
        val article = ScreenSteps.waitFor("article", TIMEOUT_MS) { InfoSteps.shown<FragNewsArticle>(t)?.articleTitle?.takeIf { it.text.isNotEmpty() } }
        assertEquals("Gold slips as yields climb", article.text.toString())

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
}
