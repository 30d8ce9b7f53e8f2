/*
 * Drives the sign-in screen, which offers two tabs: an email and password login form and a sign-up
 * form, plus Facebook sign-in, Google sign-in and a forgot-password dialog. Each path checks
 * input, runtime permissions and the network, then calls HttpService. The reply comes back through
 * onResponseSuccess or onResponseError, keyed by the API code. SignUpFrom, FBJsonobject and acct
 * carry the chosen sign-up source across that asynchronous gap, so the SIGN_UP branch knows where
 * to read the name and email from. On success it writes the session and profile into AppConfig
 * preferences and then moves on to nextActivityClass. If notification access is missing, it first
 * asks about it in a dialog.
 */
package ebg.nuband.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.Response.ForgotpasswordResponseModel;
import ebg.nuband.Model.Response.SignUpResponseModel;
import ebg.nuband.Model.StepsGoalModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.SendMail.Mail;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.HttpService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements every callback the screen needs, so clicks, ripple completions, dialog buttons,
 * Google client failures, focus changes, HTTP results and permission results are all handled by
 * this one instance and can share its fields.
 */
public class SigninActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, DialogButtonClickListener,
        RippleView.OnRippleCompleteListener,View.OnFocusChangeListener, ApiResponse, EasyPermissions.PermissionCallbacks {

    private ImageView fb;
    private LoginButton btnFB;
    private SignInButton btnGoogle;
    /**
     * Created in initViews and registered with btnFB in facebookHandling. onActivityResult feeds
     * it every result whose request code is not RC_SIGN_IN.
     */
    private CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in intent. onActivityResult matches on it to tell a Google
     * result apart from one meant for the Facebook callback manager.
     */
    public static final int RC_SIGN_IN = 1;
    /**
     * Screen opened after a successful sign-up or login, either directly or from the
     * notification-access dialog handlers.
     */
    Class nextActivityClass = TrackTypeSelectionActivity.class;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Built in GoogleHandling during onCreate. Every call to getSignInIntent reads from it, so it
     * must exist before any Google button path runs.
     */
    GoogleApiClient mGoogleApiClient;
    private RelativeLayout rr_signIn, rr_signUp;
    TextInputLayout inputSignupUserName, inputSignupEmail, inputSignupPassword;
    TextInputLayout inputEmail, inputPassword;
    EditText edtSignupUsername, edtSignupEmail, edtSignupPassowrd;
    EditText edtEmail, edtPassowrd;
    RippleView rpvSignUp, rpvLogin;
    TextView tv_forgot;
    Dialog forgotDialog;
    Context context;
    /**
     * Graph "me" object from the last Facebook login. The Facebook branch of onResponseSuccess
     * reads first_name, last_name and email from it again once the server replies.
     */
    JSONObject FBJsonobject;
    /**
     * Source of the pending sign-up: 1 for the form, 2 for Facebook, 3 for Google. It is set just
     * before HttpService.SignUp and read in the SIGN_UP branch. While it is still 0, a success
     * reply runs none of the source branches but still redirects.
     */
    int SignUpFrom = 0;
    /**
     * Google account from the last successful sign-in result. The SignUpFrom == 3 branch reads its
     * display name and email.
     */
    GoogleSignInAccount acct;
    /**
     * Holds the value returned by checkUserLoginFirstTime after each successful sign-up or login.
     */
    boolean isSyncAll = false;
    /**
     * Extras for the next screen. Each sign-up source replaces it on success. The login branch
     * passes on whatever bundle is current, which is the empty one from onCreate unless a sign-up
     * ran earlier.
     */
    Bundle bundle;
    private String TAG = SigninActivity.class.getSimpleName();
    /**
     * Assigned in onCreate. The request flows show and dismiss progress through the static
     * Utility.showProgressDialog and Utility.dismissProgressDialog instead.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Background Coordinator Layout
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Indefinite snackbar shown when compulsory permissions are denied but can still be asked for
     * again. Its action requests them once more.
     */
    private Snackbar mSnackbar;
    /**
     * Full permission list, requested once at launch on Android M and above.
     */
    private String[] mPermissions;
    /**
     * Subset that must be granted before the Facebook, Google, login or sign-up requests go ahead.
     */
    private String[] mCompulsoryPermissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_new);
        // From Android O onward both lists also include ANSWER_PHONE_CALLS, a permission that only
        // exists from that API level. Below it the lists are otherwise the same.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS
            };

            mCompulsoryPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        }else{
            mPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
            };

            mCompulsoryPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE
            };
        }

        // Starts as an empty bundle so that redirectToActivity gets a non-null bundle on the login
        // path, which never builds its own.
        bundle = new Bundle();
        // Must run before the handlers that follow, because it finds btnFB and btnGoogle and
        // creates callbackManager, all of which facebookHandling and the Google flow use.
        initViews();
        printHashKey();
        // Clears any Facebook session and wires the LoginButton callback. It depends on btnFB and
        // callbackManager from initViews.
        facebookHandling();
        // Builds mGoogleApiClient. Its connection callback signs out and revokes any earlier
        // Google account.
        GoogleHandling();
        progressDialog = Utility.getProgressDialog(this, "Please wait...");

        // On M and above, asks for the full list once at startup. Type 0 only requests the
        // permissions and does not start Google sign-in afterward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(0);
        }
    }

    private void initViews() {
        // Activity context, kept for HttpService calls, database access and the forgot-password
        // dialog.
        context = this;
        fb = (ImageView) findViewById(R.id.fb);
        btnFB = (LoginButton) findViewById(R.id.btnFb);
        btnGoogle = (SignInButton) findViewById(R.id.btnGoogle);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        rr_signIn = (RelativeLayout) findViewById(R.id.rr_signIn);
        rr_signUp = (RelativeLayout) findViewById(R.id.rr_signUp);

        rr_signIn.setOnClickListener(this);
        rr_signUp.setOnClickListener(this);

        // The screen always opens on the sign-in tab. The rr_signIn and rr_signUp clicks switch
        // tabs later.
        SetSelectedTab(1);

        inputSignupUserName = (TextInputLayout) findViewById(R.id.inputSignupName);
        inputSignupEmail = (TextInputLayout) findViewById(R.id.inputSignupEmail);
        inputSignupPassword = (TextInputLayout) findViewById(R.id.inputSignupPassword);

        edtSignupUsername = (EditText) findViewById(R.id.edtSignupName);
        edtSignupEmail = (EditText) findViewById(R.id.edtSignupEmail);
        edtSignupPassowrd = (EditText) findViewById(R.id.edtSignupPassowrd);
        rpvSignUp = (RippleView) findViewById(R.id.rpvSignUp);

        inputEmail = (TextInputLayout) findViewById(R.id.inputEmail);
        inputPassword = (TextInputLayout) findViewById(R.id.inputPassword);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassowrd = (EditText) findViewById(R.id.edtPassowrd);
        rpvLogin = (RippleView) findViewById(R.id.rpvLogin);

        tv_forgot = (TextView) findViewById(R.id.tv_forgot);

        // Must exist before facebookHandling registers the LoginButton callback with it.
        callbackManager = CallbackManager.Factory.create();

        btnGoogle.setOnClickListener(this);

        rpvSignUp.setOnRippleCompleteListener(this);
        rpvLogin.setOnRippleCompleteListener(this);

        // Restyles the Google SignInButton. ImageView children met before the first TextView are
        // hidden. The first TextView loses its text and padding and gets the google drawable as
        // its background, and then the loop stops, so later children are left as they were.
        for (int i = 0; i < btnGoogle.getChildCount(); i++) {
            View view = btnGoogle.getChildAt(i);
            Log.e("Class", view.toString());
            if (view instanceof TextView) {
                TextView mTextView = (TextView) view;
                mTextView.setPadding(0, 0, 0, 0);
                mTextView.setText("");
                mTextView.setBackground(getResources().getDrawable(R.drawable.google));
                break;
            } else if (view instanceof ImageView) {
                ImageView mImageView = (ImageView) view;
                mImageView.setPadding(0, 0, 0, 0);
                mImageView.setVisibility(View.GONE);
            }
        }

        // Adds the watchers that clear field errors as the user types. Validation sets those
        // errors again on the next submit.
        setTextChangeListener();

        // All five fields share onFocusChange, which moves the cursor to the end of the existing
        // text when a field gains focus.
        edtEmail.setOnFocusChangeListener(this);
        edtPassowrd.setOnFocusChangeListener(this);
        edtSignupUsername.setOnFocusChangeListener(this);
        edtSignupEmail.setOnFocusChangeListener(this);
        edtSignupPassowrd.setOnFocusChangeListener(this);

        tv_forgot.setOnClickListener(this);
    }

    /**
     * Adds one watcher per field. Once the field holds at least one character, its TextInputLayout
     * error is blanked and disabled. Deleting back to empty does not bring the error back; only
     * validateSignUp or validateLogin set it again.
     */
    public void setTextChangeListener() {

        edtSignupUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, typing "a" into an empty name field removes a
                // "Cannot be empty" error at once.
                if (s.length() > 0) {
                    inputSignupUserName.setError("");
                    inputSignupUserName.setErrorEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSignupEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    inputSignupEmail.setError("");
                    inputSignupEmail.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSignupPassowrd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    inputSignupPassword.setError("");
                    inputSignupPassword.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    inputEmail.setError("");
                    inputEmail.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPassowrd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    inputPassword.setError("");
                    inputPassword.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Logs a Base64 SHA digest of every signing certificate of the package, then logs a second
     * value derived from a fixed string. The package name is hard-coded, and both exceptions are
     * swallowed, so a lookup failure simply logs nothing.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("ebg.nuband", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

                //-------------- to get actual key hash for google play server ---------------------

                String actualKeyHash = "8E:FE:7A:0D:12:98:65:84:C4:37:B9:E4:3B:0F:A9:98:15:CC:F2:89";
                // Splits the fixed colon-separated string into two-digit hex fields. Each field is
                // parsed base 16 into one byte, and the bytes are Base64 encoded without line
                // wrapping. The result does not depend on the signature, so each loop pass prints
                // the same value.
                String[] byteArray = actualKeyHash.split(":");
                byte[] b = new byte[byteArray.length];
                for (int i = 0; i < b.length; i++) {
                    // The int-to-byte cast keeps the low eight bits. A field such as "FF" parses
                    // to 255 and becomes -1, and the bits that Base64 encodes are unchanged.
                    b[i] = (byte) Integer.parseInt(byteArray[i], 16);
                }
                System.out.println("keyhashGooglePlaySignIn:" + Base64.encodeToString(b, Base64.NO_WRAP));


            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Sets up the Facebook flow. It logs out, starts the trackers, asks for the profile and email,
     * and registers a callback that turns a successful login into a Graph "me" request and then a
     * server sign-up.
     */
    private void facebookHandling() {

        // Logging out first means any cached Facebook session is dropped, so a sign-in always goes
        // through the LoginButton callback below.
        LoginManager.getInstance().logOut();

        // Both trackers have empty change callbacks. Apart from being started below, nothing else
        // in this activity uses them.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {

            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
            }
        };

        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        // The email permission is needed because onCompleted reads "email" with getString. If it
        // is absent, getString throws JSONException, which is caught, and no sign-up request is
        // sent.
        btnFB.setReadPermissions(Arrays.asList("public_profile", "email"));

        btnFB.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Runs after a successful Facebook login. The Graph "me" request fetches the
                // fields set below, and its callback parses them and sends the sign-up call to the
                // app server.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.v("LoginActivity", response.toString());

                                try {
                                    // Saved before parsing, so onResponseSuccess rereads the same
                                    // object even when one of the getString calls here throws.
                                    FBJsonobject = object;
                                    String fname = object.getString("first_name");
                                    String lname = object.getString("last_name");
                                    String email = object.getString("email");

                                    // When Facebook gives no last name, the first name is split at
                                    // its last space. For example, first_name "A B C" becomes
                                    // fname "A B" and lname "C". A name with no space is left
                                    // whole.
                                    if (lname.isEmpty() && !fname.isEmpty()) {

                                        int lastSpace = fname.lastIndexOf(' ');
                                        if (lastSpace != -1) {
                                            String lastName = fname.substring(lastSpace + 1);
                                            String firstName = fname.substring(0, lastSpace);

                                            fname = firstName;
                                            lname = lastName;
                                        }
                                    }

                                    // SignUpFrom must be set before the request so that the
                                    // SIGN_UP reply is handled as a Facebook sign-up.
                                    SignUpFrom = 2;
                                    Utility.showProgressDialog(SigninActivity.this);
                                    // Sends the full name joined with a space, the email, an empty
                                    // password and the source tag "fb". If no last name could be
                                    // split off, the name ends with a trailing space.
                                    HttpService.SignUp(context, AppConstants.API_CODE.SIGN_UP, (fname + " " + lname), email, "", "fb", SigninActivity.this);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // The fields list has to be set on the request before executeAsync, otherwise the
                // Graph call would not ask for these fields.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email, gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Only errors give feedback. A cancelled Facebook login does nothing.
                Utility.showToast(context, "Login attempt failed.", Toast.LENGTH_SHORT);
                error.printStackTrace();
            }
        });
    }

    /**
     * Click handler for the Facebook image. The checks run in order: network first, then
     * compulsory permissions. Only when both pass is the click forwarded to the LoginButton, which
     * starts the real Facebook login.
     */
    public void onClickFB(View view) {
        if (view == fb) {
            if (Utility.isNetworkAvailable(this)) {
                if (!EasyPermissions.hasPermissions(this, mCompulsoryPermissions)) {
                    // Type 0 only requests the missing permissions. Facebook login does not start
                    // after they are granted, so the user has to tap again.
                    checkCompulsoryPermission(0);
                } else {
                    btnFB.performClick();
                }
            } else {
                Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
            }
        }
    }

    /**
     * Builds the Google client that asks for the email scope. On each connection it signs out and
     * revokes access, so no earlier Google account session stays active when this screen is used.
     */
    private void GoogleHandling() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed on this instance.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {

                // Runs every time the client connects, including after the activity starts again.
                // Each time, both signOut and revokeAccess are issued.
                if (mGoogleApiClient.isConnected()) {
                    Log.e(TAG, "Connected");

                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if (status.isSuccess()) {
                                Log.e(TAG, "User Logged out");
                            }
                        }
                    });

                    revokeAccess();
                } else {
                    Log.e(TAG, "DisConnected");
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                Log.e(TAG, "Google API Client Connection Suspended");
            }
        });
    }

    /**
     * Connection failures are ignored. Later Google sign-in attempts may then fail and show the
     * retry dialog from the catch blocks.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Turns a Google sign-in result into a server sign-up. On success it saves the account, marks
     * the source as 3 and calls HttpService.SignUp with the display name, the email, an empty
     * password and "google". A null result is ignored.
     */
    private void handleSignInResult(final GoogleSignInResult result) {

        // Serialises the whole result with Gson only so it can be logged.
        Log.e(TAG, "handleSignInResult:" + new Gson().toJson(result));
        if (result != null) {
            Log.e(TAG, "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {

                SignUpFrom = 3;
                acct = result.getSignInAccount();

                // The network is checked again here, because the user may have gone offline while
                // the Google chooser was open.
                if (Utility.isNetworkAvailable(this)) {
                    Utility.showProgressDialog(SigninActivity.this);
                    HttpService.SignUp(context, AppConstants.API_CODE.SIGN_UP, acct.getDisplayName(), acct.getEmail(), "", "google", SigninActivity.this);
                } else {
                    Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                }
            } else {
                // A failed result only logs its status code. Only the code checked below shows a
                // dialog; any other failure is silent.
                int status = result.getStatus().getStatusCode();
                Log.e("StatusCode", String.valueOf(status));

                if (status == 12500) {
                    Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                }
            }
        }
    }

    /**
     * Revokes the app's Google access for the current account. The callback only logs.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                Log.e(TAG, "revokeAccess");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google results are matched by RC_SIGN_IN. Every other request code is handed to the
        // Facebook CallbackManager, which triggers the LoginButton callback.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the tab switches, the Google button and the forgot-password link. Clicks from other
     * views fall through without effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rr_signIn:
                SetSelectedTab(1);
                break;


            case R.id.rr_signUp:
                SetSelectedTab(2);
                break;


            case R.id.btnGoogle:

                // On M and above, Google sign-in goes through checkCompulsoryPermission(1), which
                // launches the sign-in intent once the permissions are present. Below M there are
                // no runtime permissions, so it only checks the network and launches directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCompulsoryPermission(1);
                } else {
                    if (Utility.isNetworkAvailable(this)) {
                        try {
                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                            startActivityForResult(signInIntent, RC_SIGN_IN);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                        }
                    } else {
                        Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                    }
                }
                break;

            // Opens a new forgot-password dialog on each tap. The field forgotDialog always points
            // to the latest one.
            case R.id.tv_forgot:
                ForgotPasswordDialog();
                break;
        }
    }

    /**
     * Switches between the tabs: 1 shows the sign-in form, 2 shows the sign-up form. It sets arrow
     * visibility, bold and color on the tab labels, and which form layout is visible. Any other
     * value changes nothing.
     */
    public void SetSelectedTab(int type) {
        ImageView imgArrowSignin = (ImageView) findViewById(R.id.imgArrowSignin);
        ImageView imgArrowSignup = (ImageView) findViewById(R.id.imgArrowSignup);

        TextView tvTagSignIn = (TextView) findViewById(R.id.tvTagSignIn);
        TextView tvTagSignUp = (TextView) findViewById(R.id.tvTagSignUp);

        LinearLayout ll_signIn = (LinearLayout) findViewById(R.id.ll_signIn);
        LinearLayout ll_signUp = (LinearLayout) findViewById(R.id.ll_signUp);

        if (type == 1) {
            imgArrowSignin.setVisibility(View.VISIBLE);
            imgArrowSignup.setVisibility(View.INVISIBLE);

            tvTagSignIn.setTypeface(tvTagSignIn.getTypeface(), Typeface.BOLD);
            tvTagSignUp.setTypeface(tvTagSignIn.getTypeface(), Typeface.NORMAL);

            tvTagSignIn.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTagSignUp.setTextColor(getResources().getColor(R.color.colorTransparentText));

            ll_signIn.setVisibility(View.VISIBLE);
            ll_signUp.setVisibility(View.GONE);

        } else if (type == 2) {

            imgArrowSignin.setVisibility(View.INVISIBLE);
            imgArrowSignup.setVisibility(View.VISIBLE);

            tvTagSignIn.setTypeface(tvTagSignIn.getTypeface(), Typeface.NORMAL);
            tvTagSignUp.setTypeface(tvTagSignUp.getTypeface(), Typeface.BOLD);

            tvTagSignIn.setTextColor(getResources().getColor(R.color.colorTransparentText));
            tvTagSignUp.setTextColor(getResources().getColor(R.color.colorWhite));

            ll_signIn.setVisibility(View.GONE);
            ll_signUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the full permission list. If it is held and type is 1, it starts Google sign-in after
     * a network check. If not, it requests the list, and the answer arrives through
     * onRequestPermissionsResult. Below M there is nothing to request, so only the type 1 launch
     * applies.
     */
    void checkPermission(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, mPermissions)) {

                Log.d("Marshmallow Permission", "All permission granted");
                if (type == 1) {
                    if (Utility.isNetworkAvailable(this)) {
                        try {
                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                            startActivityForResult(signInIntent, RC_SIGN_IN);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                        }
                    } else {
                        Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                    }
                }

            } else {
                // The request code sets this full-list request apart. onPermissionsDenied only
                // reacts to the compulsory code, so a denial here gets no follow-up.
                EasyPermissions.requestPermissions(this, getString(R.string.settings_camera_rationale), AppConstants.RC_SIGNIN_ALL_PERMISSIONS, mPermissions);
            }
        } else {
            if (type == 1) {
                if (Utility.isNetworkAvailable(this)) {
                    try {
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                    }
                } else {
                    Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                }
            }
        }
    }

    /**
     * Same flow as checkPermission but for the compulsory subset, and it asks with the location
     * and phone-state rationale. All four sign-in paths rely on it: the Google button uses type 1,
     * and the others call it with type 0 only when permissions are missing.
     */
    void checkCompulsoryPermission(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, mCompulsoryPermissions)) {
                Log.d("Marshmallow Permission", "All permission granted");
                if (type == 1) {
                    if (Utility.isNetworkAvailable(this)) {
                        try {
                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                            startActivityForResult(signInIntent, RC_SIGN_IN);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                        }
                    } else {
                        Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                    }
                }
            } else {
                // Uses a separate request code so that onPermissionsDenied can respond only to
                // denial of this subset.
                EasyPermissions.requestPermissions(this, getString(R.string.signin_location_phone_state), AppConstants.RC_SIGNIN_COMPULSORY_PERMISSIONS, mCompulsoryPermissions);
            }
        } else {
            if (type == 1) {
                if (Utility.isNetworkAvailable(this)) {
                    try {
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showDialog(this, "Alert", "Something went to wrong. Please try after sometime.", "OK", null, this, AppConstants.DialogIdentifier.RETRY_AFTER_SOME_TIME, true);
                    }
                } else {
                    Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, true);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Granting does not resume the action that asked for the permissions, so the user repeats the
     * tap.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only denial of the compulsory subset is handled here. Denials from the startup full-list
        // request are ignored.
        if (requestCode == AppConstants.RC_SIGNIN_COMPULSORY_PERMISSIONS) {
            // If any compulsory permission is permanently denied, the user is sent to the app
            // settings dialog, since asking again would not show the system prompt. Otherwise a
            // snackbar stays up until its action requests the subset again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(mCompulsoryPermissions))) {
                new AppSettingsDialog.Builder(this).build().show();
            } else if (EasyPermissions.somePermissionDenied(this, mCompulsoryPermissions)) {
                mSnackbar = Snackbar.make(coordinatorLayout, R.string.allow_location_storage_phone_state, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.setAction(R.string.allow, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkCompulsoryPermission(0);
                    }
                });
                mSnackbar.show();
            }
        }
    }

    /**
     * Handles the notification-access dialog shown after a successful sign-up or login. It
     * redirects to the next screen and then opens the system notification listener settings. Other
     * dialog codes do nothing.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY) {
            Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /**
     * Declining notification access still leads to the next screen, using the same bundle.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY) {
            Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
        }
    }

    /**
     * Runs once the ripple animation of a button has finished. For sign-up and login, the checks
     * run in order: field validation, compulsory permissions, network. Only when all pass does it
     * show progress and send the request.
     */
    @Override
    public void onComplete(RippleView view) {
        if (view.getId() == rpvSignUp.getId()) {
            if (validateSignUp()) {

                if (!EasyPermissions.hasPermissions(this, mCompulsoryPermissions)) {
                    checkCompulsoryPermission(0);
                } else {
                    if (Utility.isNetworkAvailable(this)) {
                        // Marks the pending sign-up as coming from the form, so the SIGN_UP reply
                        // reads the name, email and password back from these fields.
                        SignUpFrom = 1;
                        Utility.showProgressDialog(SigninActivity.this);
                        // Sends the trimmed name and email, the trimmed password passed through
                        // Utility.convertBase64, and the source tag "custom".
                        HttpService.SignUp(context, AppConstants.API_CODE.SIGN_UP, edtSignupUsername.getText().toString().trim(), edtSignupEmail.getText().toString().trim(), Utility.convertBase64(edtSignupPassowrd.getText().toString().trim()), "custom", SigninActivity.this);
                    } else {
                        Utility.showDialog(this, "Connectivity", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, false);
                    }
                }
            }
        } else if (view.getId() == rpvLogin.getId()) {
            if (validateLogin()) {
                if (!EasyPermissions.hasPermissions(this, mCompulsoryPermissions)) {
                    checkCompulsoryPermission(0);
                } else {
                    if (Utility.isNetworkAvailable(this)) {
                        Utility.showProgressDialog(SigninActivity.this);
                        // The login request does not touch SignUpFrom; its reply is handled by the
                        // LOGIN branch of onResponseSuccess.
                        HttpService.Login(context, AppConstants.API_CODE.LOGIN, edtEmail.getText().toString().trim(), 1, Utility.convertBase64(edtPassowrd.getText().toString().trim()), SigninActivity.this);
                    } else {
                        Utility.showDialog(this, "Connectivity", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.CONNECTIVITY, false);
                    }
                }
            }
        }
    }

    /**
     * Checks the sign-up fields in order: name, email, email format, password, password length.
     * The first failure sets that field's error, focuses it and returns false. Later fields are
     * not checked until it is fixed.
     */
    public boolean validateSignUp() {
        if (edtSignupUsername.getText().toString().trim().isEmpty()) {
            inputSignupUserName.setError(inputSignupUserName.getHint() + " Cannot be empty");
            requestFocus(edtSignupUsername);
            return false;
        } else if (edtSignupEmail.getText().toString().trim().isEmpty()) {
            inputSignupEmail.setError(inputSignupEmail.getHint() + " Cannot be empty");
            requestFocus(edtSignupEmail);
            return false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(edtSignupEmail.getText()).matches()) {
            inputSignupEmail.setError("Invalid email address");
            requestFocus(edtSignupEmail);
            return false;
        } else if (edtSignupPassowrd.getText().toString().trim().isEmpty()) {
            inputSignupPassword.setError(inputSignupPassword.getHint() + " Cannot be empty");
            requestFocus(edtSignupPassowrd);
            return false;
        } else if (edtSignupPassowrd.getText().toString().trim().length() < 6) {
            inputSignupPassword.setError("Please enter atleast 6 characters");
            requestFocus(edtSignupPassowrd);
            return false;
        }
        return true;
    }


    /**
     * Runs the same ordered checks as validateSignUp, on the login email and password fields.
     */
    public boolean validateLogin() {
        if (edtEmail.getText().toString().trim().isEmpty()) {
            inputEmail.setError(inputEmail.getHint() + " Cannot be empty");
            requestFocus(edtEmail);
            return false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
            inputEmail.setError("Invalid email address");
            requestFocus(edtEmail);
            return false;
        } else if (edtPassowrd.getText().toString().trim().isEmpty()) {
            inputPassword.setError(inputPassword.getHint() + " Cannot be empty");
            requestFocus(edtPassowrd);
            return false;
        } else if (edtPassowrd.getText().toString().trim().length() < 6) {
            inputPassword.setError("Please enter atleast 6 characters");
            requestFocus(edtPassowrd);
            return false;
        }
        return true;
    }

    /**
     * Moves focus to the field. Because onFocusChange is set on the form fields, this also puts
     * the cursor at the end of their text.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
            }
        }
    }

    /**
     * When an EditText gains focus, the cursor moves to the end of its text instead of staying
     * where the user touched.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /*---------------------------------------send mail in background thread-----------------------------------*/
    public class MailAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Mail object to send, and whether the send reported success. sent stays false if send
         * throws.
         */
        Mail mail;
        boolean sent;
        Context context;

        public MailAsyncTask(Mail mail, Context context) {
            this.mail = mail;
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls Mail.send off the main thread. Any exception is printed, and the method returns
         * false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                sent = mail.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sent;
        }

        /**
         * The send result is passed to the superclass only; nothing is shown to the user.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the stored name, email and password from preferences. Only the form branch of the
     * SIGN_UP reply writes user_pswd. A blank stored email shows an alert and sends nothing.
     */
    public void sendMailToUser() {
        String userName = AppConfig.preferenceGetString("user_fname", "");
        String userMail = AppConfig.preferenceGetString("user_email_id", "");
        String userPassword = AppConfig.preferenceGetString("user_pswd", "");

        if (userMail.trim().isEmpty()) {
            Utility.showDialog(this, "Alert", "To use this feature you have to sign up from the app.", "OK", null, this, 12, true);
        } else {
            // The confirmation dialog is shown before the mail task starts and does not wait for
            // the send result.
            Utility.showDialog(this, "Password sent successfully", "Login credentials have been sent to " + userMail, "OK", null, this, AppConstants.DialogIdentifier.PASSWORD_SENT, false);

            String body = "Body message";
            // Send mail in background thread
            Mail m = new Mail(getResources().getString(R.string.my_email), getResources().getString(R.string.pass));

            // The message goes to one address only: the stored user email.
            String[] toArr = {userMail};
            m.set_to(toArr);
            m.set_from("no-reply@mailer.example");
            m.set_fromName("no-reply@mailer.example");
            m.set_subject("[Nuband] Login credentials ");
            // The body replaces the placeholder assigned above and includes the stored name, email
            // and password.
            body = "Hello " + userName + "," + "\n\n"
                    + "Please note your login credentials for Nuband App." + "\n\n"
                    + "Email ID: " + userMail +"\n" + "Password: " + userPassword + "\n\n"
                    + "Please add no-reply@mailer.example to your email address book or whitelist or safe sender list. Otherwise, your mailbox filter or Internet Service Provider may stop you from receiving any email communication from Nuband." + "\n\n"
                    + "Thanks & Regards," + "\n" +
                    "Nuband.";
            m.set_body(body);

            // The send runs on a background task because Android does not allow network access on
            // the main thread.
            MailAsyncTask mailAsyncTask = new MailAsyncTask(m, SigninActivity.this);
            mailAsyncTask.execute();
        }
    }

    /**
     * Handles every successful HTTP reply, branching on apiCode. Any exception, such as a
     * JSONException, ends in the outer catch, which dismisses progress and shows the generic error
     * dialog.
     */
    @Override
    public void onResponseSuccess(int apiCode, String response) {
        try {
            if (apiCode == AppConstants.API_CODE.SIGN_UP) {
                SignUpResponseModel signUpResponseModel = new Gson().fromJson(response, SignUpResponseModel.class);
                if (signUpResponseModel != null) {
                    if (signUpResponseModel.getSuccess() == 1) {

                        // user_id must be stored before checkUserLoginFirstTime, because that
                        // method reads it from preferences.
                        AppConfig.preferencePutString("user_id", "" + signUpResponseModel.getUser_id());
                        isSyncAll = checkUserLoginFirstTime();

                        // Firmware versions containing "2.1" set Model to 1. Any other or empty
                        // version leaves the stored Model unchanged.
                        if (!TextUtils.isEmpty(signUpResponseModel.getFirmware_ver())) {
                            if (signUpResponseModel.getFirmware_ver().contains("2.1")) {
                                AppConfig.preferencePutInteger("Model", 1);
                            }
                        }

                        // Uses SignUpFrom to decide which source fills the bundle and the stored
                        // name and email. Each branch first clears personal_information, which
                        // savePersonalInformation fills again only if the reply has
                        // customer_details.
                        if (SignUpFrom == 1) {
                            AppConfig.preferencePutString("personal_information", "");
                            bundle = new Bundle();
                            bundle.putString("FIRST_NAME", edtSignupUsername.getText().toString().trim());
                            bundle.putString("LAST_NAME", "");
                            bundle.putString("USER_EMAIL", edtSignupEmail.getText().toString().trim());
                            bundle.putString("LOGIN_APP", "custom");
                            bundle.putBoolean("is_from_signin", true);
                            // Only the form sign-up stores the password, which sendMailToUser
                            // reads later.
                            AppConfig.preferencePutString("user_pswd", edtSignupPassowrd.getText().toString().trim());
                            AppConfig.preferencePutString("user_email_id", edtSignupEmail.getText().toString().trim());
                            AppConfig.preferencePutString("user_fname", edtSignupUsername.getText().toString().trim());
                            AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
                            AppConfig.preferencePutString("IS_LOGGED_IN_FROM", "custom");

                            if (signUpResponseModel.getCustomer_details() != null && signUpResponseModel.getCustomer_details().size() > 0) {
                                savePersonalInformation(signUpResponseModel.getEmail(), signUpResponseModel.getCustomer_details().get(0));
                            }

                        } else if (SignUpFrom == 2) {

                            AppConfig.preferencePutString("personal_information", "");

                            AppConfig.preferencePutString("personal_information", "");
                            AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
                            AppConfig.preferencePutString("IS_LOGGED_IN_FROM", "fb");

                            // Reads the names again from the saved Graph object. The bundle gets
                            // them before the split below, while the preferences get the split
                            // first and last names.
                            String fname = FBJsonobject.getString("first_name");
                            String lname = FBJsonobject.getString("last_name");
                            String email = FBJsonobject.getString("email");
                            bundle = new Bundle();
                            bundle.putString("FIRST_NAME", fname);
                            bundle.putString("LAST_NAME", lname);
                            bundle.putString("USER_EMAIL", email);
                            bundle.putString("LOGIN_APP", "fb");
                            bundle.putBoolean("is_from_signin", true);

                            // Uses the same split as in onCompleted. For example, "A B C" with an
                            // empty last name is stored as first "A B" and last "C".
                            if (lname.isEmpty() && !fname.isEmpty()) {

                                // *********** For Facebook ---------------
                                int lastSpace = fname.lastIndexOf(' ');
                                if (lastSpace != -1) {
                                    String lastName = fname.substring(lastSpace + 1);
                                    String firstName = fname.substring(0, lastSpace);

                                    fname = firstName;
                                    lname = lastName;
                                }
                            }

                            AppConfig.preferencePutString("user_email_id", email);
                            AppConfig.preferencePutString("user_fname", fname);
                            AppConfig.preferencePutString("user_lname", lname);

                            if (signUpResponseModel.getCustomer_details() != null && signUpResponseModel.getCustomer_details().size() > 0) {
                                savePersonalInformation(signUpResponseModel.getEmail(), signUpResponseModel.getCustomer_details().get(0));
                            }

                        } else if (SignUpFrom == 3) {

                            AppConfig.preferencePutString("personal_information", "");

                            AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
                            AppConfig.preferencePutString("IS_LOGGED_IN_FROM", "google");

                            // The bundle gets the whole Google display name as FIRST_NAME. Only
                            // the preferences below get the split name.
                            bundle = new Bundle();
                            bundle.putString("FIRST_NAME", acct.getDisplayName());
                            bundle.putString("LAST_NAME", "");
                            bundle.putString("USER_EMAIL", acct.getEmail());
                            bundle.putString("LOGIN_APP", "google");
                            bundle.putBoolean("is_from_signin", true);

                            String email = acct.getEmail();

                            String fname = acct.getDisplayName();
                            String lname = "";

                            // lname is always empty at this point, so this always tries to split
                            // at the last space. "A B C" gives first "A B" and last "C".
                            if (lname.isEmpty() && !fname.isEmpty()) {

                                // Split the display name into first and last name
                                int lastSpace = fname.lastIndexOf(' ');
                                if (lastSpace != -1) {
                                    String lastName = fname.substring(lastSpace + 1);
                                    String firstName = fname.substring(0, lastSpace);

                                    fname = firstName;
                                    lname = lastName;
                                }
                            }

                            AppConfig.preferencePutString("user_email_id", email);
                            AppConfig.preferencePutString("user_fname", fname);
                            AppConfig.preferencePutString("user_lname", lname);

                            if (signUpResponseModel.getCustomer_details() != null && signUpResponseModel.getCustomer_details().size() > 0) {
                                savePersonalInformation(signUpResponseModel.getEmail(), signUpResponseModel.getCustomer_details().get(0));
                            }
                        }
                        // Progress is dismissed before the notification dialog so the two are not
                        // on screen together.
                        Utility.dismissProgressDialog();
                        try {
                            // If notification access is missing, this asks for it, and both dialog
                            // buttons then redirect. If access is already granted, it redirects at
                            // once.
                            if (!Utility.isNotificationAccessGiven(this)) {
                                Utility.showDialog(this, "Alert", "Allow notification access?", "YES", "NO", this, AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY, true);
                            } else {
                                Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utility.dismissProgressDialog();
                            Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
                        }
                    } else {
                        // On a server-side failure, the error text from the reply is shown as is.
                        Utility.dismissProgressDialog();
                        Utility.showDialog(this, "Alert", signUpResponseModel.getError(), "OK", null, this, AppConstants.DialogIdentifier.OK, true);

                    }
                } else {
                    Utility.dismissProgressDialog();
                    Utility.showDialog(this, "Alert", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.SOMTHING_WENT_WRONG, false);
                }
            } else if (apiCode == AppConstants.API_CODE.LOGIN) {
                // The login reply has the same shape as the sign-up reply, so it is parsed with
                // SignUpResponseModel.
                SignUpResponseModel loginResponseModel = new Gson().fromJson(response, SignUpResponseModel.class);
                if (loginResponseModel != null) {
                    if (loginResponseModel.getSuccess() == 1) {

                        AppConfig.preferencePutString("user_id", "" + loginResponseModel.getUser_id());
                        isSyncAll = checkUserLoginFirstTime();

                        AppConfig.preferencePutString("personal_information", "");

                        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
                        AppConfig.preferencePutString("IS_LOGGED_IN_FROM", "custom");
                        // Stores the email and full name from the server reply, not from the form.
                        // The last name is cleared, and the bundle is not rebuilt.
                        AppConfig.preferencePutString("user_email_id", loginResponseModel.getEmail());
                        AppConfig.preferencePutString("user_fname", loginResponseModel.getFullname());

                        if (!TextUtils.isEmpty(loginResponseModel.getFirmware_ver())) {
                            if (loginResponseModel.getFirmware_ver().contains("2.1")) {
                                AppConfig.preferencePutInteger("Model", 1);
                            }
                        }

                        AppConfig.preferencePutString("user_lname", "");

                        if (loginResponseModel.getCustomer_details() != null && loginResponseModel.getCustomer_details().size() > 0) {
                            savePersonalInformation(loginResponseModel.getEmail(), loginResponseModel.getCustomer_details().get(0));
                        }

                        Utility.dismissProgressDialog();

                        try {
                            if (!Utility.isNotificationAccessGiven(this)) {
                                Utility.showDialog(this, "Alert", "Allow notification access?", "YES", "NO", this, AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY, true);
                            } else {
                                Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utility.dismissProgressDialog();
                            Utility.redirectToActivity(this, nextActivityClass, true, false, bundle);
                        }
                    } else {
                        Utility.dismissProgressDialog();
                        Utility.showDialog(this, "Alert", loginResponseModel.getError(), "OK", null, this, AppConstants.DialogIdentifier.OK, true);
                    }
                } else {
                    Utility.dismissProgressDialog();
                    Utility.showDialog(this, "Alert", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.SOMTHING_WENT_WRONG, false);
                }
            } else if (apiCode == AppConstants.API_CODE.FORGOT_PASSWORD) {
                // No progress dialog is shown for this request, so there is nothing to dismiss in
                // this branch.
                ForgotpasswordResponseModel forgotpasswordResponseModel = new Gson().fromJson(response, ForgotpasswordResponseModel.class);
                if (forgotpasswordResponseModel != null) {
                    if (forgotpasswordResponseModel.getSuccess() == 1) {
                        // Only a successful reply closes the forgot-password dialog. Its message
                        // comes from getError and is shown under a "Success" title.
                        forgotDialog.dismiss();
                        Utility.showDialog(this, "Success", forgotpasswordResponseModel.getError(), "OK", null, this, AppConstants.DialogIdentifier.OK, true);
                    } else {
                        Utility.showDialog(this, "Alert", forgotpasswordResponseModel.getError(), "OK", null, this, AppConstants.DialogIdentifier.OK, true);
                    }
                } else {
                    Utility.showDialog(this, "Alert", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.SOMTHING_WENT_WRONG, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.dismissProgressDialog();
            Utility.showDialog(this, "Alert", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.SOMTHING_WENT_WRONG, false);
        }
    }

    @Override
    public void onResponseError(int apiCode, VolleyError error) {
        // Every API code, including forgot-password, ends here on a transport error. Progress is
        // dismissed and the generic error dialog is shown.
        Utility.dismissProgressDialog();
        Utility.showDialog(this, "Alert", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.SOMTHING_WENT_WRONG, false);
    }

    /**
     * Turns the server's customer details into a PersonalInformation object and stores it as JSON
     * under personal_information. Missing values get fixed defaults, and an is_default_* flag is
     * written for each field.
     */
    private void savePersonalInformation(String email, SignUpResponseModel.Customer_details customer_details) {

        // First and last name are trimmed and joined with nothing in between.
        String fullname = customer_details.getFirst_name().trim() + customer_details.getLast_name().trim();
        String height_unit = "" + customer_details.getHeight_unit();
        // Empty units fall back to "cm" and "kg".
        if (customer_details.getHeight_unit().trim().isEmpty()) {
            height_unit = "cm";
        }

        String weight_unit = "" + customer_details.getWeight_unit();
        if (customer_details.getWeight_unit().trim().isEmpty()) {
            weight_unit = "kg";
        }

        int weight;
        // A weight of 0 means none was sent. It becomes 65 and the default flag is set.
        if (customer_details.getWeight() == 0) {
            weight = 65;
            AppConfig.preferencePutBoolean("is_default_weight", true);
        } else {
            weight = customer_details.getWeight();
            if (weight_unit.equals("lbs")) {
                // Pounds are converted to kilograms and truncated. For example, 150 gives 68.0388,
                // which becomes 68. weight_unit still says "lbs".
                weight = (int) (weight * 0.453592);
            }
            AppConfig.preferencePutBoolean("is_default_weight", false);
        }

        int height;
        // A height of 0 becomes 175, with its default flag set.
        if (customer_details.getHeight() == 0) {
            AppConfig.preferencePutBoolean("is_default_height", true);
            height = 175;
        } else {
            AppConfig.preferencePutBoolean("is_default_height", false);
            height = customer_details.getHeight();
        }

        // Age is always passed as 21. Only is_default_age depends on whether a birth date came
        // back.
        int age = 21;
        if (customer_details.getBirth_date().isEmpty()) {
            AppConfig.preferencePutBoolean("is_default_age", true);
        } else {
            AppConfig.preferencePutBoolean("is_default_age", false);
        }

        int steps_goal = 0;
        // A steps goal of 0 becomes 4000, with the flag set.
        if (customer_details.getSteps_goal() == 0) {
            AppConfig.preferencePutBoolean("is_default_step_goal", true);
            steps_goal = 4000;
        } else {
            AppConfig.preferencePutBoolean("is_default_step_goal", false);
            steps_goal = customer_details.getSteps_goal();
        }

        int water_goal = 0;
        // A water goal of 0 becomes 5000, with the flag set.
        if (customer_details.getDrink_water_goal() == 0) {
            AppConfig.preferencePutBoolean("is_default_water_goal", true);
            water_goal = 5000;
        } else {
            AppConfig.preferencePutBoolean("is_default_water_goal", false);
            water_goal = customer_details.getDrink_water_goal();
        }

        // A gender code of 1 maps to true; any other value maps to false.
        boolean genderBoolean = customer_details.getGender() == 1;
        // The birth date is rewritten from dd-MM-yyyy to yyyy-MM-dd through
        // Utility.changeDateFormat before it is stored.
        PersonalInformation personalInformation = new PersonalInformation(fullname, "", email, genderBoolean, weight, height, age,
                0, steps_goal, water_goal, Utility.changeDateFormat(customer_details.getBirth_date(),
                "dd-MM-yyyy", "yyyy-MM-dd"),
                height_unit, weight_unit, true, "" + customer_details.getUser_id());
        AppConfig.preferencePutString("personal_information", "" + new Gson().toJson(personalInformation));
    }

    /**
     * Writes the steps target through the shared DataBaseHelper instance using
     * deleteAndInsertSteps.
     */
    public void updateStepsTargetInDB(int steps) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        dataBaseHelper.deleteAndInsertSteps(steps);

        StepsGoalModel model = new StepsGoalModel();
        Calendar cals = Calendar.getInstance();
        model.setDate(AppConstants.yyyyMMdd.format(cals.getTime()));
        model.setSteps(steps);
    }

    public void updateWaterTargetInDB(int target) {
        DataBaseHelper.getInstance(context);

        WaterGoalModel model = new WaterGoalModel();
        Calendar cals = Calendar.getInstance();
        model.setDate(AppConstants.yyyyMMdd.format(cals.getTime()));
        model.setTarget(target);
    }

    /*-------------------Manage Sync Data Functionality-------------------*/
    public boolean checkUserLoginFirstTime() {
        // Keeps a JSON array of every user id that has logged in on this device. It returns true
        // when the current user_id is not yet in the array, adding it, and false when it is
        // already there.
        String preferenceValue = AppConfig.preferenceGetString("array_user_id", "");

        // No stored array yet: it creates one holding the current id and reports a first login.
        if (preferenceValue.isEmpty()) {
            ArrayList<String> userIdArrayList = new ArrayList<>();
            userIdArrayList.add(AppConfig.preferenceGetString("user_id", "0"));
            AppConfig.preferencePutString("array_user_id", "" + new Gson().toJson(userIdArrayList));
            return true;
        } else {
            String[] stringArray = new Gson().fromJson(preferenceValue, String[].class);
            ArrayList<String> userIdArrayList = new ArrayList<>(Arrays.asList(stringArray));

            if (userIdArrayList.size() > 0) {
                boolean isContains = false;
                for (int i = 0; i < userIdArrayList.size(); i++) {
                    // Ids are compared as strings. For example, with the stored array ["7"], id
                    // "9" is added and true is returned, while "7" returns false.
                    if (userIdArrayList.get(i).equals(AppConfig.preferenceGetString("user_id", "0"))) {
                        isContains = true;
                        break;
                    }
                }

                if (isContains) {
                    return false;
                } else {
                    userIdArrayList.add(AppConfig.preferenceGetString("user_id", "0"));
                    AppConfig.preferencePutString("array_user_id", "" + new Gson().toJson(userIdArrayList));
                    return true;
                }
            } else {
                // A stored empty array "[]" returns true without adding the current id.
                return true;
            }
        }
    }

    /**
     * Builds a new untitled, cancelable dialog with one email field. A valid email is sent to the
     * forgot-password API, and the FORGOT_PASSWORD branch of onResponseSuccess closes the dialog
     * on success.
     */
    public void ForgotPasswordDialog() {
        forgotDialog = new Dialog(context);
        forgotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotDialog.setCancelable(true);
        forgotDialog.setContentView(R.layout.dialog_forgot_password);
        RippleView rpvSave = (RippleView) forgotDialog.findViewById(R.id.rpvSave);
        final EditText etEmail = (EditText) forgotDialog.findViewById(R.id.etEmail);
        etEmail.setFocusable(true);
        etEmail.requestFocus();
        // Keeps the soft keyboard open while the dialog shows, so the focused email field can be
        // typed into at once.
        forgotDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Runs the same empty and format checks as the main forms, but sets the error on
                // the EditText itself.
                if (etEmail.getText().toString().trim().isEmpty()) {
                    etEmail.setError(etEmail.getHint() + " Cannot be empty");
                    requestFocus(etEmail);
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText()).matches()) {
                    etEmail.setError("Invalid email address");
                    requestFocus(etEmail);
                } else {
                    // The trimmed email is sent with no progress dialog. The dialog stays open
                    // until a success reply dismisses it.
                    HttpService.ForgotPassword(context, AppConstants.API_CODE.FORGOT_PASSWORD, etEmail.getText().toString().trim(), SigninActivity.this);
                }
            }
        });
        forgotDialog.show();
    }
}
