package quamelio.terminal5.cabinet

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

private suspend fun CabinetConnection.updateCabinetTokensAction(scope: CoroutineScope) {
    // Tokens are saved first; the refresh starts only after the save job has finished.
    scope.launch { save() }.join()
    accessTokenLogic.runRefreshTokenLogic()
}
