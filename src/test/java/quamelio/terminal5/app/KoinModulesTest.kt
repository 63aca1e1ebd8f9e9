package quamelio.terminal5.app

import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.test.verify.verify
import org.robolectric.RobolectricTestRunner

/**
 * Every definition that App.onCreate loads (the app's module, the cabinet's and the CDN's) can be
 * built: each constructor parameter of each definition's type is itself defined, or is one of the
 * values that the screens pass with parametersOf.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    @OptIn(KoinInternalApi::class)
    @Test fun everyDefinitionHasItsDependencies() {
        val loaded = Module().apply {
            GlobalContext.get().instanceRegistry.instances.forEach { (key, factory) -> mappings[key] = factory }
        }
        loaded.verify(extraTypes = PASSED_BY_SCREENS.map { Class.forName(it).kotlin } + Boolean::class)
    }

    companion object {
        /** The types of the parameters that screens pass to their view models (parametersOf). */
        val PASSED_BY_SCREENS = listOf(
            "quamelio.terminal5.app.navgraph.PasscodeDialogRoute\$Params",
            "quamelio.terminal5.app.navgraph.InputBottomDialogRoute\$InputType",
            "quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute\$Parameters",
            "quamelio.terminal5.app.navgraph.TTAccountShareQrCodeRoute\$Parameters",
            "quamelio.terminal5.app.navgraph.AgreementsNewAccountRoute\$Params",
            "quamelio.terminal5.app.navgraph.ResultCreateAccountRoute\$ParamsResultCreate",
            "quamelio.terminal5.app.screens.accounts.AccountsCommonInterface",
            "quamelio.terminal5.app.screens.loginto.LogInToCommonInterface",
            "quamelio.terminal5.app.screens.modificationtt.WebViewModificationTTViewModel\$Params",
            "quamelio.terminal5.app.screens.deletiontt.WebViewDeletionTTViewModel\$Params",
            "lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType",
            "java.util.List",
        )
    }
}
