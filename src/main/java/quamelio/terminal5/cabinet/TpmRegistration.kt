package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope

internal suspend fun BindLogic.runTpmRegistration(scope: CoroutineScope) {
	val cc = cc
	val operationCode = OperationCode.TPM_CREATE
	// The same scope serves both as launch scope and as the request scope cancelled on success
	val mfaAction: (authToken: String, mfa: MfaLogic, state: String) -> Unit = TpmMfaAuthorizedAction(scope, this, scope)
	// Either action leaves neededTpmRegistration false. The failure action also disallows TPM.
	val failureAction: () -> Unit = TpmFailureAction(this, scope)
	cc.mfaAuthorizedRequest(scope, operationCode, mfaAction, failureAction)
}
