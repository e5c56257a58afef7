/*
 * Wraps MSAL's callback-based multiple-account client in suspend functions for interactive
 * sign-in, sign-in only when required, silent token acquisition and account removal. Each public
 * function builds its request first, then asks ensureApplication for the shared client, which is
 * created lazily and cached in the application field. The configuration of the first call that
 * creates it decides how it is built. Interactive flows attach a locally signed JWT as an
 * id_token_hint query parameter. On success, cached accounts are reloaded before the caller
 * resumes, and MSAL errors pass through handleAuthException, which can run a caller-supplied
 * failure callback.
 */
package auth

import authconfig.AuthorityType
import android.app.Activity
import android.content.Context
import app.auth.AuthOutcome
import app.auth.AuthResult
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.Logger
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalArgumentException
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalDeclinedScopeException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.microsoft.identity.client.exception.MsalUserCancelException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Keys
import java.util.Calendar
import javax.crypto.SecretKey
import logging.Logger2
import app.network.ApiConfigProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Manages authentication flows using MSAL for Android.
 */
class AuthManager(private val context: Context, private val apiConfigProvider: ApiConfigProvider) {

    /**
     * Shared client, null until the first successful creation in ensureApplication; a failed
     * creation leaves it null so the next call tries again, and once set it is reused by every
     * flow whatever authority type later calls would pick.
     */
    private var application: IMultipleAccountPublicClientApplication? = null

    /**
     * Interactive sign-in. Prompts the user for credentials.
     */
    suspend fun loginInteractive(activity: Activity): AuthResult =
        suspendCoroutine { cont ->
            val idHint = buildIdTokenHint()

            Logger2.log("Calling create account fun")

            // MSAL takes extra authorization query parameters as a list of entries, so a
            // one-element anonymous Map.Entry carries the hint token, which is built once per
            // call.
            val extraQueryParams: List<Map.Entry<String, String>> = listOf(
                object : Map.Entry<String, String> {
                    override val key: String
                        get() = "id_token_hint"

                    override val value: String
                        get() = idHint
                }
            )

            // Prompt.LOGIN forces the credential prompt; authority and the single scope string
            // come from the config provider, the scope wrapped in a one-element list.
            val parameters = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .fromAuthority(apiConfigProvider.loginAuthority())
                .withScopes(listOf(apiConfigProvider.loginScopes()))
                .withPrompt(Prompt.LOGIN)
                .withAuthorizationQueryStringParameters(extraQueryParams)
                .withCallback(object : AuthenticationCallback {
                    override fun onCancel() {
                        Logger2.log("User cancelled login.")
                        // Cancellation is not treated as an error: the caller receives
                        // AuthResult.Empty rather than AuthError.
                        cont.resume(AuthResult.Empty)
                    }

                    override fun onError(exception: MsalException) {
                        Logger2.log("Authentication failed: $exception")
                        // The coroutine resumes before handleAuthException runs, and no failure
                        // callback is passed, so the AADB2C90080 branch has no effect in this
                        // flow.
                        cont.resume(AuthResult.AuthError(exception))
                        handleAuthException(exception)
                    }

                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                        Logger2.log("Successfully authenticated")
                        logAuthenticationResult(authenticationResult)
                        // Accounts are reloaded before resuming, but the caller gets AuthSuccess
                        // whether the reload reports true or false; the status only controls the
                        // log line.
                        fetchAccounts { status ->
                            if (status) {
                                Logger2.log("Successfully Loaded")
                            }
                            cont.resume(AuthResult.AuthSuccess(authenticationResult))
                        }
                    }
                })
                .build()

            // With the default loginRequired false a newly created client uses a LOGIN authority
            // type; if creation fails the callback receives null and the caller gets an AuthError
            // instead of staying suspended.
            ensureApplication { app ->
                app?.acquireToken(parameters)
                    ?: cont.resume(AuthResult.AuthError(MsalClientException(MsalClientException.UNKNOWN_ERROR, "Client application unavailable")))
            }
        }

    /**
     * Interactive sign-in that prompts the user only when required.
     */
    suspend fun loginIfRequired(activity: Activity): AuthResult = suspendCoroutine { cont ->
        val idHint = buildIdTokenHint()

        val extraQueryParams: List<Map.Entry<String, String>> = listOf(
            object : Map.Entry<String, String> {
                override val key: String
                    get() = "id_token_hint"

                override val value: String
                    get() = idHint
            }
        )

        // Same request shape as loginInteractive, but with the prompt authority and scope and
        // Prompt.WHEN_REQUIRED, so UI appears only when MSAL cannot finish without it.
        val parameters = AcquireTokenParameters.Builder()
            .startAuthorizationFromActivity(activity)
            .fromAuthority(apiConfigProvider.promptAuthority())
            .withScopes(listOf(apiConfigProvider.promptScopes()))
            .withPrompt(Prompt.WHEN_REQUIRED)
            .withAuthorizationQueryStringParameters(extraQueryParams)
            .withCallback(object : AuthenticationCallback {
                override fun onCancel() {
                    Logger2.log("User cancelled login.")
                    cont.resume(AuthResult.Empty)
                }

                override fun onError(exception: MsalException) {
                    Logger2.log("Authentication failed: $exception")
                    cont.resume(AuthResult.AuthError(exception))
                    handleAuthException(exception)
                }

                override fun onSuccess(authenticationResult: IAuthenticationResult) {
                    Logger2.log("Successfully authenticated")
                    logAuthenticationResult(authenticationResult)
                    fetchAccounts { status ->
                        if (status) {
                            Logger2.log("Successfully Loaded")
                        }
                        cont.resume(AuthResult.AuthSuccess(authenticationResult))
                    }
                }
            })
            .build()

        // loginRequired true selects a WHEN_REQUIRED authority type only when no client is cached
        // yet; a client created by an earlier call is reused as is.
        ensureApplication(loginRequired = true) { app ->
            app?.acquireToken(parameters)
                ?: cont.resume(AuthResult.AuthError(MsalClientException(MsalClientException.UNKNOWN_ERROR, "Client application unavailable")))
        }
    }

    /**
     * remove account
     */
    suspend fun removeAccount(
        account: IAccount
    ): AuthOutcome = suspendCoroutine { cont ->

        ensureApplication { app ->
            app?.removeAccount(account, object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                // A successful removal reaches the caller as AuthOutcome.AuthCancelled, while an
                // MSAL error becomes AuthFailure carrying the exception.
                override fun onRemoved() {
                    Logger2.log("Account:  %s removed.", account.id)
                    cont.resume(AuthOutcome.AuthCancelled)
                }

                override fun onError(exception: MsalException) {
                    Logger2.log("Error while removing account Account:  %s. Error: %s",  account.id, exception.errorCode)
                    cont.resume(AuthOutcome.AuthFailure(exception))
                }
            }) ?: cont.resume(AuthOutcome.AuthFailure(MsalClientException(MsalClientException.UNKNOWN_ERROR, "Client application unavailable")))
        }
    }

    /**
     * Acquire an access token silently for the given account.
     */
    suspend fun acquireTokenSilent(
        account: IAccount,
        scope: String,
        authority: String,
        onAuthFailure: () -> Unit = {}
    ): IAuthenticationResult = suspendCoroutine { continuation ->

        val parameters = AcquireTokenSilentParameters.Builder()
            .forAccount(account)
            .fromAuthority(authority)
            .withScopes(listOf(scope)).withCallback(
                object : AuthenticationCallback {
                    override fun onCancel() {
                        Logger2.log("User cancelled login.")
                        // Unlike the interactive flows this returns the raw result, so
                        // cancellation and errors reach the caller as exceptions thrown from the
                        // suspend call.
                        continuation.resumeWithException(MsalUserCancelException())
                    }
                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                        Logger2.log("Successfully authenticated")
                        logAuthenticationResult(authenticationResult)
                        fetchAccounts { status ->
                            if (status) {
                                Logger2.log("Successfully Loaded")
                            }
                            continuation.resume(authenticationResult)
                        }
                    }
                    override fun onError(exception: MsalException) {
                        Logger2.log("Authentication failed: $exception")
                        // The handler runs before the resume, so onAuthFailure fires for an
                        // invalid_grant UI-required error mentioning AADB2C90080 before the
                        // caller's call throws.
                        handleAuthException(exception, onAuthFailure)
                        continuation.resumeWithException(exception)
                    }
                })
                .build()

        // A missing client surfaces to the caller as a thrown MsalClientException with
        // UNKNOWN_ERROR.
        ensureApplication { app ->
            app?.acquireTokenSilentAsync(parameters)
                ?: continuation.resumeWithException(MsalClientException(MsalClientException.UNKNOWN_ERROR, "Client application unavailable"))
        }
    }

    /**
     * Ensure the MSAL app instance is initialized. If not, create it.
     * [loginRequired] selects the configuration used to create it.
     */
    private fun ensureApplication(
        loginRequired: Boolean = false,
        onReady: (IMultipleAccountPublicClientApplication?) -> Unit
    ) {
        // A cached client skips creation entirely; the return leaves the function so the run
        // branch never executes, and loginRequired is ignored.
        application?.let {
            onReady(it)
            return
        } ?: run {
            // MSAL logging is configured on every creation attempt: PII off, INFO level, logcat
            // output on.
            Logger.getInstance().setEnablePII(false)
            Logger.getInstance().setLogLevel(Logger.LogLevel.INFO)
            Logger.getInstance().setEnableLogcatLog(true)

            // Pick the appropriate authority type
            val authorityType = if (loginRequired) {
                // Example: loginRequired true with a B2C config gives B2C_WHEN_REQUIRED;
                // loginRequired false with a non-B2C config gives AAD_LOGIN.
                if (apiConfigProvider.isB2C()) AuthorityType.B2C_WHEN_REQUIRED else AuthorityType.AAD_WHEN_REQUIRED
            } else {
                if (apiConfigProvider.isB2C()) AuthorityType.B2C_LOGIN else AuthorityType.AAD_LOGIN
            }

            // Creation is asynchronous: onReady runs later from the listener, so callers do all
            // their work inside onReady rather than after this call returns.
            PublicClientApplication.createMultipleAccountPublicClientApplication(
                context,
                authorityType,
                object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                    override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                        // Storing the instance here is what lets later calls and fetchAccounts use
                        // it without creating another.
                        this@AuthManager.application = application
                        onReady(application)
                    }

                    override fun onError(exception: MsalException) {
                        handleAuthException(exception)
                        // Passing null lets each caller resume its coroutine with an error rather
                        // than wait indefinitely.
                        onReady(null)
                    }
                }
            )
        }
    }

    /**
     * Log details from a successful authentication result.
     */
    private fun logAuthenticationResult(result: IAuthenticationResult) = with(result) {
        // Token and authorization header are printed only as [redacted]; the other values are read
        // from the result through with(result).
        Logger2.log(
            "%s", """
        Access Token :[redacted]
         Scope : $scope
         Expiry : ${expiresOn}
         Tenant ID : $tenantId
         Refresh On : $scope
         Account : $account
         Authorization Header : [redacted] 
         
         """.trimIndent()
        )
    }

    /**
     * Creates a JWT with id-token-hint-like payload claims.
     */
    private fun buildIdTokenHint(): String {
        // The header is filled by hand with alg and typ before being attached to the builder.
        val alg = "HS256"

        val header = Jwts.header()
        header.put("alg", alg)
        header.put("typ", "JWT")

        val now = Calendar.getInstance()
        val expiry = Calendar.getInstance()
        // Expiry is one calendar day after now: a call at 14:00 gives nbf at 14:00 today and exp
        // at 14:00 tomorrow.
        expiry.add(Calendar.DATE, 1)

        val claims = Jwts.claims()
        claims.put("nbf", now.time)
        claims.put("exp", expiry.time)
        claims.put("iss", "https://localhost")
        // Besides the standard nbf, exp, iss and aud claims, the token carries two fixed
        // idTokenHint_ values that the authority reads from the hint.
        claims.put("idTokenHint_NegotiateMfaDirective", "Yes")
        claims.put("aud", apiConfigProvider.audience())
        claims.put("idTokenHint_AccountTier", "Intermediate")

        // Keys.hmacShaKeyFor needs at least 32 bytes and throws WeakKeyException otherwise; the
        // UTF-8 byte length counts, so a 32-character ASCII secret is the minimum.
        val secretKeyBytes = apiConfigProvider.signingSecret().toByteArray(Charsets.UTF_8)
        val key: SecretKey = Keys.hmacShaKeyFor(secretKeyBytes)

        // signWith picks the HMAC-SHA variant from key length (32 to 47 bytes HS256, 48 to 63
        // HS384, 64 or more HS512), and compact returns the dot-separated signed string.
        val token = Jwts.builder()
            .setHeader(header)
            .setClaims(claims)
            .signWith(key)
            .compact()

        return token
    }

    /**
     * Handle MSAL exceptions, especially for cases that require UI interaction.
     */
    private fun handleAuthException(
        exception: MsalException,
        onAuthFailure: () -> Unit = {}
    ) {
        val errorCode = exception.errorCode
        // Only the UI-required case acts; the listed types fall through, and any other
        // MsalException subtype matches no branch and is ignored as well.
        when (exception) {
            is MsalUiRequiredException -> {
                // An invalid grant reported with AADB2C90080 triggers the failure callback
                if (exception.errorCode == "invalid_grant" &&
                    exception.message?.contains("AADB2C90080") == true
                ) {
                    // Example: errorCode invalid_grant with AADB2C90080 in the message calls
                    // onAuthFailure; invalid_grant without that text, or that text under another
                    // errorCode, does nothing.
                    onAuthFailure()
                }
            }

            is MsalDeclinedScopeException,
            is MsalServiceException,
            is MsalClientException,
            is MsalUserCancelException,
            is MsalArgumentException -> {
                // No special handling for these exception types.
            }
        }
    }

    /**
     * Load all cached accounts via the MSAL application.
     */
    private fun fetchAccounts(callback: (Boolean) -> Unit) {
        // By the time any success callback calls this, the field is set, because those flows got
        // their client through ensureApplication, which caches it.
        application?.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
            override fun onError(exception: MsalException) {
                // A load failure still calls back with false before the error is handled, so a
                // waiting caller resumes on this path too.
                callback(false)
                handleAuthException(exception)
            }

            override fun onTaskCompleted(result: MutableList<IAccount>) {
                Logger2.log("Account loading task completed")

                // The loaded account list is discarded; only completion is reported through the
                // callback.
                callback(true)
            }
        })
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
