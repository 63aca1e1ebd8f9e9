/*
 * Drives a cabinet connection through login, device binding, TPM setup or removal and creation of
 * a face identity, handing most work to helper scopes, lambdas and callbacks that share the
 * connection. Binding sets the connection state to BINDING before an MFA-authorized request whose
 * success and token-refresh paths call back into this object. TPM operations either ask the user
 * through a UI flow, which needs a live activity and is otherwise retried after ten seconds
 * through the connection, or launch the request directly in the connection's own scope. A separate
 * helper RSA-encrypts a timestamped value with the stored MFA public key.
 */
package quamelio.terminal5.cabinet

import android.util.Base64

import androidx.fragment.app.FragmentManager

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar

import javax.crypto.Cipher

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.BindingRequest
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.UserLoginResponse
import quamelio.terminal5.cabinet.retrofit.types.mfa.IdentityRequest
import quamelio.terminal5.cabinet.retrofit.types.mfa.IdentityResponse
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance

// Bind logic in company with MFA logic.

class BindLogic(
	val cc: CabinetConnection
) {
	/**
	 * Each login gets a fresh MfaLogic, and supervisorScope keeps a failing child of the login
	 * scope from cancelling its siblings; the call returns only after all of them finish.
	 */
	suspend fun loginCabinet(login: String, pass: String) {
		val mfaLogic = MfaLogic(cc)
		supervisorScope {
			CabinetLoginScope(mfaLogic, this@BindLogic, login, pass).run(this)
		}
	}

	private fun processResponseError(error: CabinetApiErrorResponse) {
		debugWarn(error.toString())
	}

	private suspend fun bindDeviceByCreds(userLoginResponse: UserLoginResponse?) {
		val accessToken = " Bearer ${userLoginResponse?.tokenBody?.accessToken}"
		val clientUid = userLoginResponse?.clientid

		bindDevice(BindingRequest(cc.deviceId, cc.imei))
	}

	suspend fun bindDevice() {
		debugInfo()
		bindDevice(BindingRequest(cc.deviceId, cc.imei))
	}

	/**
	 * coroutineScope makes the call suspend until every coroutine that mfaAuthorizedRequest starts
	 * in this scope has completed.
	 */
	private suspend fun bindDevice(bindingData: BindingRequest) = coroutineScope {
		with(cc) {
			ccState = AppCabinetState.BINDING
			mfaAuthorizedRequest(
				this@coroutineScope, OperationCode.EXTERNALDEVICE_BINDING,
				BindDeviceMfaLambda(this@BindLogic, bindingData)::invoke,
				BindDeviceRefreshLambda(this@BindLogic)::invoke
			)
		}
	}

	/**
	 * Returns at once, with the registration running in the connection's scope rather than the
	 * caller's.
	 */
	internal fun registerTPM() {
		cc.ccScope.launch {

			debugInfo()

			supervisorScope {
				runTpmRegistration(this)
			}
		}
	}

	suspend fun setupTPM(askUser: Boolean) {
		debugInfo("setupTPM(askUser: $askUser)")

		if (askUser) {
			// Without a live activity the request is retried after a delay
			if (theActivityInstance.let { it == null || it.isFinishing } || theActivityInstance?.supportFragmentManager == null) {
				debugErr("delay(10_000L) and setupTPM(askUser: $askUser)")
				delay(10_000L)
				// The retry goes through the connection's setupTPM rather than recursing here.
				cc.setupTPM(askUser)
			} else
				supervisorScope {
					// join makes setupTPM wait until the UI-driven setup finishes.
					launch {
						setupTpmOnMain(this@BindLogic)
					}.join()
				}
		} else {
			if (isDebugBuild()) showToast("TPM is setting up")

			registerTPM()
		}
	}

	internal fun disableTPM() {
		cc.ccScope.launch {
			debugInfo()

			supervisorScope {
				disableTpmRequest(this)
			}
		}
	}

	/**
	 * Mirrors setupTPM, with resetTpmOnMain for the asked path and the direct disable request
	 * otherwise.
	 */
	suspend fun disableTPM(askUser: Boolean) {
		debugInfo("setupTPM(askUser: $askUser)")

		if (askUser) {
			// Without a live activity the request is retried after a delay
			if (theActivityInstance.let { it == null || it.isFinishing } || theActivityInstance?.supportFragmentManager == null) {
				debugErr("delay(10_000L) and setupTPM(askUser: $askUser)")
				delay(10_000L)
				cc.disableTPM(askUser)
			} else {

				supervisorScope {
					launch {
						resetTpmOnMain()
					}.join()
				}
			}
		} else {
			if (isDebugBuild()) showToast("TPM is setting up")

			disableTPM()
		}
	}

	suspend fun createGenericEnable(parentFragmentManager: FragmentManager?, onSuccessCreateGenetic: (() -> Unit)? = null) {

		val mfaLogic = MfaLogic(cc)
		val identityRequest = IdentityRequest(identityKeyName = "FACE_ID")
		with (cc) {
			// The request is queued asynchronously, so this returns before any response, which
			// GenericEnableCallback handles.
			CabinetApiAuthMfa(this, ccScope, mfaLogic).methods()
				.createIdentity(
					authToken = cc.getCabinetAccessToken(),
					obj = identityRequest
				).enqueue(GenericEnableCallback(this@BindLogic, onSuccessCreateGenetic))
		}
	}

	// RSA Logic
	var mfaPublicKey: String = ""

	// Encrypts the current time in .NET ticks (minute precision) together with the value
	fun generateRsaState(value: String): String {
		// Integer division drops seconds and milliseconds, e.g. 1,700,000,000,000 ms becomes
		// 28,333,333 minutes, giving 638,355,967,800,000,000 ticks below.
		val unixMinutesTime = Calendar.getInstance().timeInMillis / 60000

		// 621355968000000000 is the .NET tick count at the Unix epoch
		val dotnetTime = unixMinutesTime * 60 * 10_000_000 + 621355968000000000

		// mfaPublicKey is expected to hold Base64 text of an X.509-encoded key, decoded inside
		// encrypt.
		val publicKeyBase64 = mfaPublicKey.toByteArray()

		// Compose a data to encryption
		val stringToEncrypt =  "$dotnetTime:${value}"

		val result = encrypt(publicKeyBase64, stringToEncrypt)

		// The Base64 output is ASCII, so this conversion yields the Base64 text unchanged.
		return String(result)
	}

	/**
	 * Decodes the key, encrypts, then Base64-encodes the ciphertext; flag 0 is Base64.DEFAULT,
	 * which inserts line breaks into longer output.
	 */
	private fun encrypt(publicKeyBase64: ByteArray, inputData: String): ByteArray =
		Base64.encode(encrypt(getPublicKey(Base64.decode(publicKeyBase64, 0)), inputData), 0)

	private fun getPublicKey(publicKeyBytes: ByteArray): PublicKey =
		KeyFactory.getInstance("RSA")
			.generatePublic(X509EncodedKeySpec(publicKeyBytes))


	private fun encrypt(publicKey: PublicKey, inputData: String): ByteArray =
		getEncryptionCipher(publicKey)
			.run {
				val bytes = inputData.toByteArray()
				// This is a single OAEP-SHA1 RSA block, so the input must fit the key size minus
				// 42 bytes, e.g. at most 214 bytes for a 2048-bit key.
				doFinal(bytes, 0, bytes.size)
			}

	/**
	 * The provider is requested by the name "BC", and getInstance throws if that provider or
	 * transformation is unavailable.
	 */
	private fun getEncryptionCipher(publicKey: PublicKey): Cipher =
		Cipher.getInstance("RSA/ECB/OAEPwithSHA1andMGF1Padding", "BC")
			.apply {
				val publicKey = publicKey
				init(Cipher.ENCRYPT_MODE, publicKey)
			}
}
