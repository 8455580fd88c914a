/*
 * Lets the user sign in with Facebook or Google and shows either the sign-in buttons or the stored
 * name, date and exit button. A button click hands off to the provider SDK. The token comes back
 * through the Facebook callback or onActivityResult, and getUserInfo passes it to a
 * UserInfoLoader. onLoadFinished saves the returned name and token in GazetaApp, refreshes the
 * navigation header and swaps the views inside a collapse/expand animation. When the activity was
 * started with "finish_on_login", that swap also ends the activity with RESULT_OK.
 */
package com.rentabex.gazeta.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.navigation.Navigation;
import com.rentabex.gazeta.components.oauth.UserInfoLoader;
import com.rentabex.gazeta.retrofit.models.UserInfo;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.ViewUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Object> {
    /**
     * Service codes become the last URL segment in getUserInfo, telling the backend which provider
     * issued the token.
     */
    final String SERVICE_CODE_FACEBOOK = "fb";
    final String SERVICE_CODE_GOOGLE = "google_android";

    /**
     * Loader id checked in both onCreateLoader and onLoadFinished; SIGN_IN_GOOGLE is the request
     * code that routes the Google result in onActivityResult.
     */
    final int USER_INFO_LOADER = 1;
    final int SIGN_IN_GOOGLE = 100;

    ViewGroup signInGoogleButton, signInFacebookButton;

    GoogleSignInOptions gso;
    GoogleApiClient mGoogleApiClient;

    CallbackManager callbackManager;

    /**
     * Read from the "finish_on_login" extra in onCreate; when true, a successful sign-in closes
     * the screen with RESULT_OK after the view swap animation ends.
     */
    boolean finishOnLogin = false;

    ViewGroup authInfo, authContainer;
    TextView exitButton;

    /**
     * Returning true lets the menu built by the base class be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setHomeUpButton();
        setToolbarTitle(getString(R.string.profile));

        // Clears the translucent status flag when AndroidUtilities.isLollipop() holds, so the
        // layout no longer extends under the status bar.
        if (AndroidUtilities.isLollipop()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        GazetaApp.sendAnalytics(getString(R.string.profile));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            finishOnLogin = bundle.getBoolean("finish_on_login");
        }

        LayoutInflater inflater = this.getLayoutInflater();
        // The preloader view is inflated without a parent because it only becomes the dialog's
        // content. The dialog cannot be cancelled by back or outside taps, so only progress(false)
        // closes it.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.view_modal_preloader, null);
        preloaderDialog = new AlertDialog.Builder(this).create();
        preloaderDialog.setCancelable(false);
        preloaderDialog.setCanceledOnTouchOutside(false);
        preloaderDialog.setTitle(getString(R.string.loading));
        preloaderDialog.setView(view);

        // One alert dialog is built here and reused by alert(); until this line runs, alert() does
        // nothing.
        alertDialog = new AlertDialog.Builder(this).create();

        authInfo = findViewById(R.id.auth_info);
        authContainer = findViewById(R.id.auth_container);

        exitButton = findViewById(R.id.exit_button);
        exitButton.setOnClickListener(this);

        // requestIdToken makes the sign-in result carry an ID token, which is the value
        // onActivityResult sends to the backend.
        gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_server_key))
                .requestProfile()
                .requestEmail().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle; any
        // connection failure shows the generic loading error.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        alert(getString(R.string.app_name), getString(R.string.loading_error));
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signInGoogleButton = findViewById(R.id.sign_in_google);
        signInGoogleButton.setOnClickListener(this);

        signInFacebookButton = findViewById(R.id.sign_in_facebook);
        signInFacebookButton.setOnClickListener(this);

        // The callback manager must exist before onActivityResult forwards results to it. A
        // cancelled Facebook login leaves the screen unchanged and shows nothing.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserInfo(SERVICE_CODE_FACEBOOK, loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                alert(getString(R.string.app_name), getString(R.string.loading_error));
            }
        });

        // An existing session is shown at once, without the collapse animation used after a fresh
        // sign-in.
        if (GazetaApp.isLogin()) {
            String authName = GazetaApp.getAuthName();
            String authDate = GazetaApp.getAuthDate();
            ViewUtil.setTextGroup(authInfo, 0, authName);
            ViewUtil.setTextGroup(authInfo, 1, authDate);
            hideSignButtons();
            showAuthInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_button:
                // Stored auth is cleared and the header refreshed immediately. Only the view swap
                // waits until the container has collapsed, after which it expands again with the
                // buttons showing.
                GazetaApp.removeAuth();
                Navigation.syncHeader();

                ViewUtil.collapse(authContainer, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showSignButtons();
                        hideAuthInfo();
                        ViewUtil.expand(authContainer, null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.sign_in_facebook:
                // Requests the public_profile and email permissions. The outcome arrives through
                // onActivityResult, then callbackManager, then the callback registered in
                // onCreate.
                LoginManager.getInstance()
                        .logInWithReadPermissions(
                                this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.sign_in_google:
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(intent, SIGN_IN_GOOGLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first; the Google branch is picked by
        // request code. A failed or cancelled Google sign-in is ignored silently.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_GOOGLE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                getUserInfo(SERVICE_CODE_GOOGLE, result.getSignInAccount().getIdToken());
            }
        }
    }

    /**
     * Nothing happens if the service code or token is empty. restartLoader, rather than
     * initLoader, makes each sign-in start a fresh request under the same loader id.
     */
    private void getUserInfo(String serviceCode, String token) {
        if (!TextUtils.isEmpty(serviceCode) && !TextUtils.isEmpty(token)) {
            Bundle args = new Bundle();
            args.putString("url", GazetaApp.config.domain + GazetaApp.buildApiUrl("auth/oauth/") + serviceCode);
            args.putString("access_token", token);
            getSupportLoaderManager().restartLoader(USER_INFO_LOADER, args, this);
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The preloader opens only when a user-info loader is created; unknown ids get a null
        // loader.
        Loader<Object> loader = null;
        if (id == USER_INFO_LOADER) {
            progress(true);
            loader = new UserInfoLoader(this, args);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The preloader closes whether or not data arrived. A null result or a result without data
        // leaves the screen as it was, with no message.
        if (loader.getId() == USER_INFO_LOADER) {
            progress(false);
            UserInfo userInfo = (UserInfo) data;
            if (userInfo != null && userInfo.data != null) {
                // The shown date is read back from GazetaApp after saving rather than computed
                // here.
                GazetaApp.saveAuth(userInfo.data.fullname, userInfo.data.token);
                Navigation.syncHeader();
                ViewUtil.setTextGroup(authInfo, 0, userInfo.data.fullname);
                ViewUtil.setTextGroup(authInfo, 1, GazetaApp.getAuthDate());

                ViewUtil.collapse(authContainer, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideSignButtons();
                        showAuthInfo();
                        ViewUtil.expand(authContainer, null);

                        // Finishing waits for the animation end, so the user briefly sees the
                        // signed-in state first.
                        if (finishOnLogin) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    /**
     * These four helpers toggle two opposite pairs; each state change calls one hide and one show.
     */
    public void hideSignButtons() {
        ViewUtil.gone(signInFacebookButton, signInGoogleButton);
    }

    public void showSignButtons() {
        ViewUtil.visible(signInFacebookButton, signInGoogleButton);
    }

    public void hideAuthInfo() {
        ViewUtil.gone(authInfo, exitButton);
    }

    public void showAuthInfo() {
        ViewUtil.visible(authInfo, exitButton);
    }

    AlertDialog alertDialog, preloaderDialog;

    /**
     * An alert already on screen is dismissed before its title and message are replaced and it is
     * shown again.
     */
    public void alert(String title, String message) {
        if (alertDialog == null) {
            return;
        }
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * A null argument would throw NullPointerException when the Boolean is unboxed in the if.
     */
    public void progress(Boolean show) {
        if (preloaderDialog == null) {
            return;
        }
        if (show) {
            preloaderDialog.show();
        } else {
            preloaderDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
