/*
 * Exercises the app's cabinet Retrofit interfaces through CabinetClients against an HttpStubs
 * server started fresh for each test. Password login, its second factor and the account calls run
 * end to end, so request bodies, the Authorization header and the Gson mapping of answers are all
 * checked. A failed verification is judged by its HTTP status and inner error code, and account
 * creation also by what the server writes into the test's temporary folder.
 */
package lv.dradanex.core.cabinet.repositories.network

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import lv.dradanex.core.cabinet.repositories.models.network.requests.identityverify.IdentityVerifyBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingCreateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingTokenRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.UserLoginBody
import lv.dradanex.core.cabinet.repositories.network.CabinetClients.Companion.DOMAIN
import lv.dradanex.core.cabinet.repositories.network.CabinetClients.Companion.PASSWORD
import lv.dradanex.core.cabinet.repositories.network.CabinetClients.Companion.USER
import lv.dradanex.core.cabinet.repositories.network.api.AccountApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityMfaApi
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.AppTestEnvironment
import retrofit2.HttpException
import stubs.http.HttpStubs
import java.nio.file.Path

/** The app's cabinet clients against the cabinet stand-in: log-in with a second factor, accounts, demo account. */
@RunWith(RobolectricTestRunner::class)
class CabinetApiTest {
    /**
     * A fresh directory per test, handed to HttpStubs as its output folder; the demo account test
     * reads created-accounts.json back from it.
     */
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs
    private lateinit var cabinet: CabinetClients

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        // The stubs must exist before CabinetClients, which reads the server's HTTPS address from
        // them when building each API.
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), 0, 0)
        stubs.trustThisJvm()
        // A new CabinetClients per test, so no access token or second-factor state carries over
        // from one test to the next.
        cabinet = CabinetClients(stubs)
    }

    @After fun stop() = stubs.close()

    @Test fun logInWithMfaCodeReachesTradingAccounts() = runBlocking {
        cabinet.logIn()
        val accounts = cabinet.api(AccountApi::class.java).getAccountsList(domainName = DOMAIN).map { it.accountNumber }
        assertEquals(listOf("EW100001", "200001", "200002"), accounts)
        val trading = cabinet.api(TradingApi::class.java).getTradingAccounts(listOf("200001"), DOMAIN).single()
        // The balance is compared after toInt, so any fractional part is dropped first.
        assertEquals(25000, trading.balances!!.single().balance!!.toInt())
    }

    @Test fun wrongMfaCodeIsRefused() = runBlocking {
        val body = UserLoginBody.getULByPassBody(USER, PASSWORD, DOMAIN)
        // Without a second factor the login is answered with an HTTP error; the !! makes a
        // successful login fail the test here.
        val login = runCatching { cabinet.api(UserNotAuthApi::class.java).postUserLogin(body) }.exceptionOrNull()!!
        val state = cabinet.innerError(login).details!!.state!!
        // Adding one modulo 10000 always differs from the logged code: 4821 gives 4822, and 9999
        // wraps to 0, which %04d writes as 0000.
        val wrong = (cabinet.lastCode().toInt() + 1) % 10000
        val verify = runCatching {
            cabinet.api(IdentityMfaApi::class.java).postIdentityVerify(IdentityVerifyBody(state, "LOGIN", "Email", "%04d".format(wrong), DOMAIN))
        }.exceptionOrNull()!!
        assertEquals(400, (verify as HttpException).code())
        assertEquals("VERIFICATION_CODE_INVALID", cabinet.innerError(verify).code)
    }

    @Test fun demoAccountIsOpenedForTheTradingServer() = runBlocking {
        cabinet.logIn()
        val trading = cabinet.api(TradingApi::class.java)
        val created = trading.getTradingCreate(TradingCreateRequest(tradingProductCode = "TT_Gross", currencyCode = "EUR", initialAmount = 1000, domainName = DOMAIN))
        val number = created.accountNumber!!
        assertEquals(1000, trading.getTradingAccounts(listOf(number), DOMAIN).single().balances!!.single().balance!!.toInt())
        // The server must also have recorded the new account, with its number as the login field.
        assertTrue(Files.readString(run.root.toPath().resolve("created-accounts.json")).contains("\"login\":\"$number\""))
        assertEquals(number, trading.getTradingAccountToken(TradingTokenRequest(number, domainName = DOMAIN)).username)
    }
}
