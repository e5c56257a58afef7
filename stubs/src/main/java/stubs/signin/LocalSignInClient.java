/*
 * Stand-in for MSAL's multiple-account client as it talks to the hosted sign-in service, which is
 * not rebuilt here. Created from the app's own MSAL configuration file (res/raw), it signs a local
 * account in on its own page (SignInDialog: e-mail address and password, checked against
 * LocalAccounts), keeps the signed-in accounts for the run, renews their tokens silently and
 * removes them. It offers only what the app calls; the other MSAL calls say so.
 *
 * Under Robolectric, stubs.host.ShadowPublicClientApplication routes MSAL's
 * PublicClientApplication.createMultipleAccountPublicClientApplication(context, configResId,
 * listener) here (see the README).
 */
package stubs.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PoPAuthenticationScheme;
import com.microsoft.identity.client.PublicClientApplicationConfiguration;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.claims.ClaimsRequest;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.microsoft.identity.common.java.ui.PreferredAuthMethod;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps signed-in accounts in a static in-memory map shared by every client, so they last only for
 * the process, unlike MSAL, whose token cache keeps accounts across app restarts; interactive
 * sign-in goes through SignInDialog and silent renewal only looks the account up in that map.
 */
public final class LocalSignInClient implements IMultipleAccountPublicClientApplication {

    /** Signed-in accounts by id (the oid claim), shared by every client of the run. */
    private static final Map<String, LocalAccounts.Entry> signedIn = new LinkedHashMap<>();

    private final String clientId;

    private LocalSignInClient(String clientId) {
        this.clientId = clientId;
    }

    /**
     * What MSAL's createMultipleAccountPublicClientApplication does here: reads the configuration
     * file, which must be for the multiple-account mode, and hands the client to the listener on
     * the main thread.
     */
    public static void create(Context context, int configFileResourceId,
                              IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        JsonObject config;
        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(configFileResourceId), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            main.post(() -> listener.onError(new MsalClientException(MsalClientException.IO_ERROR, e.getMessage(), e)));
            return;
        }
        if (!"MULTIPLE".equals(config.has("account_mode") ? config.get("account_mode").getAsString() : null)) {
            main.post(() -> listener.onError(new MsalClientException(
                    MsalClientException.UNKNOWN_ERROR, "the configuration is not for the multiple-account mode")));
            return;
        }
        LocalSignInClient client = new LocalSignInClient(config.get("client_id").getAsString());
        main.post(() -> listener.onCreated(client));
    }

    /** For tests: forgets every signed-in account. */
    public static void reset() {
        synchronized (signedIn) {
            signedIn.clear();
        }
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        // Only the activity, callback, scopes and login hint are read; other parameters such as
        // prompt or claims are ignored here, though MSAL would pass them to the sign-in page.
        Activity activity = parameters.getActivity();
        AuthenticationCallback callback = parameters.getCallback();
        List<String> scopes = parameters.getScopes();
        activity.runOnUiThread(() -> new SignInDialog(activity, parameters.getLoginHint(), new SignInDialog.Listener() {
            @Override
            public void onSignedIn(LocalAccounts.Entry entry) {
                synchronized (signedIn) {
                    signedIn.put(entry.oid, entry);
                }
                callback.onSuccess(LocalAuthenticationResult.issue(entry, clientId, scopes));
            }

            @Override
            public void onCancelled() {
                callback.onCancel();
            }
        }).show());
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        acquireToken(new AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(Arrays.asList(scopes))
                .withCallback(callback)
                .build());
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, String loginHint, AuthenticationCallback callback) {
        acquireToken(new AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(Arrays.asList(scopes))
                .withLoginHint(loginHint)
                .withCallback(callback)
                .build());
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalException {
        return renew(parameters.getAccount(), parameters.getScopes());
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority) throws MsalException {
        // The authority argument is ignored here; MSAL uses it to choose the authority the token
        // comes from.
        return renew(account, Arrays.asList(scopes));
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        SilentAuthenticationCallback callback = parameters.getCallback();
        try {
            callback.onSuccess(renew(parameters.getAccount(), parameters.getScopes()));
        } catch (MsalException e) {
            callback.onError(e);
        }
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, IAccount account, String authority, SilentAuthenticationCallback callback) {
        try {
            callback.onSuccess(renew(account, Arrays.asList(scopes)));
        } catch (MsalException e) {
            callback.onError(e);
        }
    }

    /** A new token for a signed-in account; an account that is not signed in must sign in again. */
    private IAuthenticationResult renew(IAccount account, List<String> scopes) throws MsalUiRequiredException {
        LocalAccounts.Entry entry;
        synchronized (signedIn) {
            entry = account == null ? null : signedIn.get(account.getId());
        }
        if (entry == null) {
            throw new MsalUiRequiredException(MsalUiRequiredException.NO_ACCOUNT_FOUND, "the account is not signed in");
        }
        return LocalAuthenticationResult.issue(entry, clientId, scopes);
    }

    @Override
    public List<IAccount> getAccounts() {
        List<IAccount> accounts = new ArrayList<>();
        List<LocalAccounts.Entry> entries;
        synchronized (signedIn) {
            entries = new ArrayList<>(signedIn.values());
        }
        for (LocalAccounts.Entry entry : entries) {
            accounts.add(LocalAuthenticationResult.issue(entry, clientId, new ArrayList<>()).getAccount());
        }
        return accounts;
    }

    @Override
    public void getAccounts(LoadAccountsCallback callback) {
        callback.onTaskCompleted(getAccounts());
    }

    @Override
    public IAccount getAccount(String identifier) {
        for (IAccount account : getAccounts()) {
            if (account.getId().equals(identifier) || identifier.equals(account.getUsername())) {
                return account;
            }
        }
        return null;
    }

    @Override
    public void getAccount(String identifier, GetAccountCallback callback) {
        callback.onTaskCompleted(getAccount(identifier));
    }

    @Override
    public boolean removeAccount(IAccount account) {
        synchronized (signedIn) {
            return account != null && signedIn.remove(account.getId()) != null;
        }
    }

    @Override
    public void removeAccount(IAccount account, RemoveAccountCallback callback) {
        if (account == null) {
            callback.onError(new MsalClientException(MsalClientException.INVALID_PARAMETER, "no account to remove"));
            return;
        }
        removeAccount(account);
        callback.onRemoved();
    }

    @Override
    public PublicClientApplicationConfiguration getConfiguration() {
        // Throws here, while MSAL returns the configuration the client was built from.
        throw notOffered();
    }

    @Override
    public boolean isSharedDevice() {
        // Fixed at false in this stub; MSAL reports whether the device is in shared-device mode.
        return false;
    }

    @Override
    public PreferredAuthMethod getPreferredAuthConfiguration() {
        throw notOffered();
    }

    @Override
    public void acquireTokenWithDeviceCode(List<String> scopes, DeviceCodeFlowCallback callback, ClaimsRequest claimsRequest, UUID correlationId) {
        // The device-code flow is not run here; MSAL would start it and report the user code
        // through the callback.
        throw notOffered();
    }

    @Override
    public void acquireTokenWithDeviceCode(List<String> scopes, DeviceCodeFlowCallback callback) {
        throw notOffered();
    }

    @Override
    public void acquireTokenWithDeviceCode(String[] scopes, DeviceCodeFlowCallback callback) {
        throw notOffered();
    }

    @Override
    public String generateSignedHttpRequest(IAccount account, PoPAuthenticationScheme scheme) {
        // Throws here, while MSAL signs the HTTP request for proof-of-possession with the
        // account's key.
        throw notOffered();
    }

    @Override
    public void generateSignedHttpRequest(IAccount account, PoPAuthenticationScheme scheme, SignedHttpRequestRequestCallback callback) {
        throw notOffered();
    }

    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by the local sign-in stand-in");
    }
}
