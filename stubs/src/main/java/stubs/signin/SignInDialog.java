/*
 * Stand-in for the sign-in service's hosted sign-in page (not rebuilt here): a plain dialog over
 * the app's activity with an e-mail address, a password, "Sign in" and "Cancel". Empty fields and
 * a wrong e-mail address or password are refused on the page, as the hosted page does, and the
 * page stays open; cancelling it (button or back) cancels the sign-in.
 */
package stubs.signin;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the sign-in as an in-app Dialog on the caller's activity, whereas MSAL's interactive
 * acquireToken opens the sign-in page in a browser or WebView; the result goes to the Listener
 * once, guarded by finished, so a dismiss after a successful sign-in never reports a cancel.
 */
public final class SignInDialog extends Dialog {

    /** Tags of the page's views, for tests: findViewWithTag on the dialog's window. */
    public static final String TAG_EMAIL = "signin.email";
    public static final String TAG_PASSWORD = "signin.password";
    public static final String TAG_ERROR = "signin.error";
    public static final String TAG_SIGN_IN = "signin.submit";
    public static final String TAG_CANCEL = "signin.cancel";

    static final String ENTER_EMAIL = "Enter your e-mail address.";
    static final String ENTER_PASSWORD = "Enter your password.";
    static final String WRONG_DETAILS = "The e-mail address or password is incorrect.";

    interface Listener {
        void onSignedIn(LocalAccounts.Entry entry);

        void onCancelled();
    }

    private final Listener listener;
    private boolean finished;

    SignInDialog(Activity activity, String loginHint, Listener listener) {
        super(activity);
        this.listener = listener;
        setTitle("Sign in");

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);

        EditText email = new EditText(activity);
        email.setTag(TAG_EMAIL);
        email.setHint("E-mail address");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (loginHint != null) {
            email.setText(loginHint);
        }
        EditText password = new EditText(activity);
        password.setTag(TAG_PASSWORD);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView error = new TextView(activity);
        error.setTag(TAG_ERROR);
        Button signIn = new Button(activity);
        signIn.setTag(TAG_SIGN_IN);
        signIn.setText("Sign in");
        Button cancel = new Button(activity);
        cancel.setTag(TAG_CANCEL);
        cancel.setText("Cancel");

        for (android.view.View view : new android.view.View[] {email, password, error, signIn, cancel}) {
            page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(page);

        signIn.setOnClickListener(v -> {
            String address = email.getText().toString();
            String secret = password.getText().toString();
            if (address.trim().isEmpty()) {
                error.setText(ENTER_EMAIL);
            } else if (secret.isEmpty()) {
                error.setText(ENTER_PASSWORD);
            } else {
                LocalAccounts.Entry entry = LocalAccounts.check(address, secret);
                if (entry == null) {
                    error.setText(WRONG_DETAILS);
                    password.setText("");
                } else {
                    finished = true;
                    dismiss();
                    listener.onSignedIn(entry);
                }
            }
        });
        cancel.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (!finished) {
                finished = true;
                listener.onCancelled();
            }
        });
    }
}
