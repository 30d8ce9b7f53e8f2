/*
 * Runs SigninActivity against an AppServer started once for the whole class, so its accounts, call
 * log and down flag carry from test to test. account() adds users to it directly. Each test types
 * into the form through type(), which taps the button, idles and collects each TextInputLayout's
 * error. The test then waits with awaitAlert() for the resulting alert, which it records in seen
 * for click() to press. A sign-in is judged by the next activity's LOGIN_APP extra and by the user
 * id and flags left in AppConfig's preferences.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginStandIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.GoogleSignInStandIn;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGraphRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up and in (email, Facebook, Google) and resetting a password on SigninActivity against the
 * server stand-in, and the checks the screen makes before it sends anything.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * Started in the static initializer so that one server lives for the whole class.
     */
    static final AppServer server;

    static {
        try {
            server = AppServer.start();
        } catch (IOException e) {
            // A failure to start fails the class's initialization, and with it every test, rather
            // than a single test.
            throw new IllegalStateException(e);
        }
    }

    private Host host;
    /**
     * The alert awaitAlert last returned; it keeps that alert from being returned twice and is the
     * dialog click() presses.
     */
    private Dialog seen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // the user has allowed everything the app asks for
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission listed in the app's manifest, read back through PackageManager,
        // so no runtime request interrupts the flows.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void signUpFromTheFirstStartLeadsToTrackTypeSelection() throws Exception {
        // An empty listener list makes the app ask for notification access once sign-up succeeds.
        notificationAccess("");
        host.launch();
        Activity signin = host.next(5000);
        signin.findViewById(R.id.rr_signUp).performClick();
        signUp(signin, "Ann Lee", "ann@example.org", "secret7");
        assertEquals("Allow notification access?", awaitAlert());
        click(AlertDialog.BUTTON_NEGATIVE);
        // Declining the notification prompt still lets the flow go on to the next screen.
        Activity next = host.next(2000);

        assertTrue(next instanceof TrackTypeSelectionActivity);
        assertEquals("custom", next.getIntent().getStringExtra("LOGIN_APP"));
        AppServer.Account ann = server.accounts.get("ann@example.org");
        assertEquals("Ann Lee", ann.fullName);
        // The server holds the password in the form the app sends, not as typed.
        assertEquals("c2VjcmV0Nw==", ann.password);
        // The stored user id is the server's id for the new account, so the app took it from the
        // server's answer.
        assertEquals(String.valueOf(ann.userId), AppConfig.preferenceGetString("user_id", ""));
        assertTrue(AppConfig.preferenceGetBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void signUpRefusesEmptyNameBadEmailShortPasswordAndARegisteredEmail() throws Exception {
        Activity signin = startSignin();
        signin.findViewById(R.id.rr_signUp).performClick();
        // Every refused form below is checked against this call count, showing validation stops
        // before any request.
        int calls = server.calls.size();
        assertEquals("Name Cannot be empty", signUp(signin, "", "bo@example.org", "secret7").get(R.id.inputSignupName));
        assertEquals("Invalid email address", signUp(signin, "Bo", "bo.example.org", "secret7").get(R.id.inputSignupEmail));
        // Five characters is one short of the six the check requires.
        assertEquals("Please enter atleast 6 characters", signUp(signin, "Bo", "bo@example.org", "abc12").get(R.id.inputSignupPassword));
        assertEquals(calls, server.calls.size());

        // With the email already on the server the request is sent, and the server's refusal comes
        // back as an alert.
        account("taken@example.org", "c2VjcmV0Nw==");
        signUp(signin, "Bo", "taken@example.org", "secret7");
        assertEquals("This email is already registered", awaitAlert());
        assertFalse(AppConfig.preferenceGetBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void signInWithEmailAndPasswordLeadsToTrackTypeSelection() throws Exception {
        // Stored as a custom login, with the password in the form the server compares against.
        AppServer.Account dee = account("dee@example.org", "c2VjcmV0Nw==");
        Activity signin = startSignin();
        signIn(signin, "dee@example.org", "secret7");
        Activity next = host.next(5000);

        assertTrue(next instanceof TrackTypeSelectionActivity);
        assertEquals(String.valueOf(dee.userId), AppConfig.preferenceGetString("user_id", ""));
        assertEquals("dee@example.org", AppConfig.preferenceGetString("user_email_id", ""));
        // custom marks an email and password login, next to the fb and google values of the other
        // tests.
        assertEquals("custom", AppConfig.preferenceGetString("IS_LOGGED_IN_FROM", ""));
    }

    @Test
    public void signInRefusesBadInputBeforeAnyRequestAndShowsTheServersRefusal() throws Exception {
        account("fay@example.org", "c2VjcmV0Nw==");
        Activity signin = startSignin();
        int calls = server.calls.size();
        assertEquals("Email Cannot be empty", signIn(signin, "", "secret7").get(R.id.inputEmail));
        // An address without a dot after the @ is refused as invalid.
        assertEquals("Invalid email address", signIn(signin, "fay@example", "secret7").get(R.id.inputEmail));
        assertEquals("Please enter atleast 6 characters", signIn(signin, "fay@example.org", "abc").get(R.id.inputPassword));
        assertEquals(calls, server.calls.size());

        // A wrong password does reach the server; its refusal is shown and no login flag is set.
        signIn(signin, "fay@example.org", "wrong77");
        assertEquals("Invalid email or password", awaitAlert());
        assertFalse(AppConfig.preferenceGetBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void unreachableServerShowsOopsAndNoNetworkAsksForConnectivity() throws Exception {
        account("gus@example.org", "c2VjcmV0Nw==");
        Activity signin = startSignin();
        // down is reset in finally because the server is shared, and a failed assertion would
        // otherwise leave every later test facing an unreachable server.
        server.down = true;
        try {
            signIn(signin, "gus@example.org", "secret7");
            assertEquals("Oops, something went wrong, We’re sorry for the inconvenience!", awaitAlert());
        } finally {
            server.down = false;
        }
        click(AlertDialog.BUTTON_POSITIVE);
        // With no active network the app asks for connectivity instead of showing the server
        // error.
        shadowOf((ConnectivityManager) signin.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(signin, "gus@example.org", "secret7");
        assertEquals("Please check the internet connectivity.", awaitAlert());
        assertFalse(AppConfig.preferenceGetBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void forgottenPasswordForAKnownAndAnUnknownEmail() throws Exception {
        account("hal@example.org", "c2VjcmV0Nw==");
        Activity signin = startSignin();
        signin.findViewById(R.id.tv_forgot).performClick();
        // The reset dialog is the latest dialog after the tap; its email field is reused for both
        // attempts.
        Dialog forgot = ShadowDialog.getLatestDialog();
        EditText email = (EditText) forgot.findViewById(R.id.etEmail);

        email.setText("nobody@example.org");
        forgot.findViewById(R.id.rpvSave).performClick();
        assertEquals("This email is not registered", awaitAlert());
        // seen now holds the alert just returned, so its title can be read.
        assertEquals("Alert", ((TextView) seen.findViewById(R.id.alertTitle)).getText().toString());
        click(AlertDialog.BUTTON_POSITIVE);

        email.setText("hal@example.org");
        forgot.findViewById(R.id.rpvSave).performClick();
        assertEquals("Password reset instructions have been sent to hal@example.org", awaitAlert());
        assertEquals("Success", ((TextView) seen.findViewById(R.id.alertTitle)).getText().toString());
        // Only the success closes the reset dialog; after the unknown email it stayed open for the
        // second try.
        assertFalse(forgot.isShowing());
    }

    @Test
    @Config(shadows = ShadowGraphRequest.class)
    public void facebookSignInRegistersOnceThenLogsIn() throws Exception {
        Map<String, String> ivy = new HashMap<>();
        ivy.put("id", "4711");
        ivy.put("first_name", "Ivy");
        ivy.put("last_name", "Moss");
        ivy.put("email", "ivy@example.org");
        // The Facebook profile is registered with the server under the access token the login
        // result below carries.
        server.facebookUsers.put("fb-token-ivy", ivy);
        // Two passes: the first registers the account and the second signs the same user in, and
        // each pass's checks must hold both times.
        for (int time = 1; time <= 2; time++) {
            Activity signin = startSignin();
            signin.findViewById(R.id.fb).performClick();
            // The tap hands off to FacebookActivity; receiveResult delivers the login result to
            // the sign-in screen as if that activity had finished.
            Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FacebookActivity.class.getName(), handOff.getComponent().getClassName());
            shadowOf(signin).receiveResult(handOff, Activity.RESULT_OK, FacebookLoginStandIn.logIn(handOff, "fb-token-ivy", "4711"));
            Activity next = host.next(5000);

            assertEquals("fb", next.getIntent().getStringExtra("LOGIN_APP"));
            assertEquals("fb", server.accounts.get("ivy@example.org").loginType);
            assertEquals("Ivy Moss", server.accounts.get("ivy@example.org").fullName);
            assertEquals(String.valueOf(server.accounts.get("ivy@example.org").userId), AppConfig.preferenceGetString("user_id", ""));
        }
    }

    @Test
    public void googleSignInRegistersOnceThenLogsIn() throws Exception {
        for (int time = 1; time <= 2; time++) {
            // A fresh sign-in screen on each pass; the tap then goes to the first child view of
            // btnGoogle.
            Activity signin = startSignin();
            ((ViewGroup) signin.findViewById(R.id.btnGoogle)).getChildAt(0).performClick();
            Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SignInHubActivity.class.getName(), handOff.getComponent().getClassName());
            // The result data carries the Google account the app reads on return, with its id,
            // email and display name.
            shadowOf(signin).receiveResult(handOff, Activity.RESULT_OK, GoogleSignInStandIn.signIn("g-5", "jo@example.org", "Jo Park"));
            Activity next = host.next(5000);

            assertEquals("google", next.getIntent().getStringExtra("LOGIN_APP"));
            assertEquals("google", server.accounts.get("jo@example.org").loginType);
            assertEquals("Jo Park", server.accounts.get("jo@example.org").fullName);
            assertEquals(String.valueOf(server.accounts.get("jo@example.org").userId), AppConfig.preferenceGetString("user_id", ""));
        }
    }

    /** Starts the sign-in screen as the splash screen does, for a user who has given notification access. */
    private Activity startSignin() throws Exception {
        // Lists the app's NotificationService as a listener, so no notification-access prompt
        // comes up after sign-in.
        notificationAccess("ebg.nuband/ebg.nuband.service.NotificationService");
        // NEW_TASK with CLEAR_TASK drops any screens left from an earlier pass before the sign-in
        // screen starts.
        return host.start(new Intent(RuntimeEnvironment.getApplication(), SigninActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The listeners the user let read notifications (never null: the support library keeps the last non-null value). */
    private static void notificationAccess(String listeners) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", listeners);
    }

    private AppServer.Account account(String email, String base64Password) {
        AppServer.Account account = new AppServer.Account();
        // Ids start at 100 and grow with the map's size; this class never empties the map, so the
        // ids stay distinct across tests.
        account.userId = 100 + server.accounts.size();
        account.email = email;
        // The full name is the part before the @; an email without an @ would make substring
        // throw.
        account.fullName = email.substring(0, email.indexOf('@'));
        account.password = base64Password;
        account.loginType = "custom";
        server.accounts.put(email, account);
        return account;
    }

    private static Map<Integer, String> signUp(Activity signin, String name, String email, String password) {
        ((EditText) signin.findViewById(R.id.edtSignupName)).setText(name);
        // The name is filled in first, then the shared helper types the rest and taps the sign-up
        // button.
        return type(signin, R.id.edtSignupEmail, email, R.id.edtSignupPassowrd, password, R.id.rpvSignUp,
                R.id.inputSignupName, R.id.inputSignupEmail, R.id.inputSignupPassword);
    }

    private static Map<Integer, String> signIn(Activity signin, String email, String password) {
        return type(signin, R.id.edtEmail, email, R.id.edtPassowrd, password, R.id.rpvLogin, R.id.inputEmail, R.id.inputPassword);
    }

    /** Types email and password, taps the button and returns the errors shown on the given fields. */
    private static Map<Integer, String> type(Activity signin, int emailId, String email, int passwordId, String password,
                                             int buttonId, int... fields) {
        ((EditText) signin.findViewById(emailId)).setText(email);
        ((EditText) signin.findViewById(passwordId)).setText(password);
        signin.findViewById(buttonId).performClick();
        // 400 ms of idling lets validation errors appear, or a request start, before the errors
        // are read.
        Host.idle(400);
        Map<Integer, String> errors = new HashMap<>();
        for (int field : fields) {
            CharSequence error = ((TextInputLayout) signin.findViewById(field)).getError();
            // Null marks a field without an error; HashMap accepts null values, so every listed
            // field becomes a key.
            errors.put(field, error == null ? null : error.toString());
        }
        return errors;
    }

    /** Lets the app run until it shows a new alert; returns its message. */
    private String awaitAlert() {
        // Polls up to 100 times with 100 ms of idling each, about ten seconds of app time, for an
        // AlertDialog that is showing and is not the one returned last.
        for (int i = 0; i < 100; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AlertDialog && latest != seen && latest.isShowing()) {
                seen = latest;
                return ((TextView) latest.findViewById(android.R.id.message)).getText().toString();
            }
            Host.idle(100);
        }
        // fail throws, so the null return is never reached.
        fail("no alert shown");
        return null;
    }

    /**
     * Presses a button on the alert awaitAlert last returned, then idles so its handler runs;
     * awaitAlert must have been called first.
     */
    private void click(int button) {
        ((AlertDialog) seen).getButton(button).performClick();
        Host.idle(100);
    }
}
