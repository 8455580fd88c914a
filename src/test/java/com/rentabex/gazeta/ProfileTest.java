/*
 * Robolectric tests drive the profile screen's sign-in and sign-out flows end to end against the
 * inherited stub server. Each sign-in button starts an activity for a result, which the test
 * answers with a fake token, and the app then posts that token to an auth/oauth endpoint. The
 * tests then check the view switch, the token stored in GazetaApp and the drawer header of a
 * running MainActivity. The helpers read view state and drain the server's queue of recorded
 * requests. Because takeRequest removes what it returns, each lastAuthRequest call sees only
 * requests made after the previous call. The last test checks the OAuth web page flow.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.navigation.NavigationView;
import com.rentabex.gazeta.ui.MailRuOauthActivity;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

public class ProfileTest extends AppTestBase {

    /**
     * The header shows the sign_in string while signed out and the user's name once signed in, as
     * the tests assert.
     */
    private static String header(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_name)).getText().toString();
    }

    /**
     * Child 0 of auth_info holds the user's name and child 1 the auth date, going by the
     * assertions that use it.
     */
    private static String info(Activity profile, int child) {
        return ((TextView) ((ViewGroup) profile.findViewById(R.id.auth_info)).getChildAt(child)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The signed-out layout shows both sign-in buttons and neither the user info nor the exit
     * button.
     */
    private static void assertSignedOutView(Activity profile) {
        assertTrue(shown(profile, R.id.sign_in_google) && shown(profile, R.id.sign_in_facebook));
        assertFalse(shown(profile, R.id.auth_info) || shown(profile, R.id.exit_button));
    }

    /** Opens the profile from the drawer header, as the user does. */
    private static ProfileActivity openProfile(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Under Robolectric a click only records the started intent. The test pops it and builds
        // ProfileActivity from that same intent, so any extras MainActivity adds reach the
        // profile.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /** Clicks a sign-in button, answers the sign-in it starts with the token under key, waits for the server's answer. */
    private static void signIn(Activity profile, int button, String action, String key, String token) {
        // The click records a startActivityForResult call instead of launching a sign-in SDK.
        profile.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // The action shows which SDK's sign-in the button started.
        assertEquals(action, started.intent.getAction());
        // The result is handed to onActivityResult with RESULT_OK. The extra key differs by
        // provider: id_token for Google and access_token for Facebook.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(key, token));
        // The app shows a dialog while it waits for the server. The wait ends when that dialog
        // closes, and it needs the sign-in to have shown one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The last sign-in request the server got: its path and form body. */
    private String lastAuthRequest(int waitSeconds) throws InterruptedException {
        // Stays null when no auth request was recorded.
        String last = null;
        RecordedRequest r;
        // A timeout of 0 drains only requests already queued. Requests of other kinds are taken
        // too and dropped.
        while ((r = server.server.takeRequest(waitSeconds, TimeUnit.SECONDS)) != null) {
            // Each match overwrites the last one, so the newest auth request wins, for example
            // "/app/v2/auth/oauth/fb access_token=...".
            if (r.getPath().contains("auth/oauth")) last = r.getPath() + " " + r.getBody().readUtf8();
        }
        return last;
    }

    @Test
    public void googleSignInShowsUserAndSyncsHeader() throws Exception {
        MainActivity main = startMain();
        // Signed out at start: the header shows the sign_in string.
        assertEquals(main.getString(R.string.sign_in), header(main));
        ProfileActivity profile = openProfile(main);
        assertSignedOutView(profile);

        signIn(profile, R.id.sign_in_google, GoogleSignInApi.ACTION_SIGN_IN, "id_token", "google-id-token-anna");
        // The Google id token reaches the google_android endpoint as a form field named
        // access_token.
        assertEquals("/app/v2/auth/oauth/google_android access_token=google-id-token-anna", lastAuthRequest(0));
        // The view switches only after the server's answer is handled, so the test polls for it.
        waitFor(() -> shown(profile, R.id.exit_button));
        assertFalse(shown(profile, R.id.sign_in_google) || shown(profile, R.id.sign_in_facebook));
        assertTrue(shown(profile, R.id.auth_info));
        assertEquals("Anna Karimova", info(profile, 0));
        assertFalse(info(profile, 1).isEmpty());
        // The date shown is the one GazetaApp stored at sign-in.
        assertEquals(GazetaApp.getAuthDate(), info(profile, 1));
        // The stub server answers with a user token, which the app keeps as its auth token.
        assertEquals("user-token-anna", GazetaApp.getAuthToken());
        // The still-running MainActivity updates its header asynchronously.
        waitFor(() -> "Anna Karimova".equals(header(main)));

        // the app stays signed in: the profile opened again shows the user
        ProfileActivity again = openProfile(main);
        // A fresh profile reads the stored sign-in state when it is created.
        assertTrue(shown(again, R.id.auth_info) && shown(again, R.id.exit_button));
        assertFalse(shown(again, R.id.sign_in_google));
        assertEquals("Anna Karimova", info(again, 0));
    }

    @Test
    public void facebookSignIn_unknownTokenSignsNobodyIn() throws Exception {
        // Built directly, without going through MainActivity.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // The stub recognises no user for this token, so the app stays signed out and the view
        // does not change.
        signIn(profile, R.id.sign_in_facebook, LoginManager.ACTION_LOGIN, "access_token", "fb-token-nobody-has");
        assertEquals("/app/v2/auth/oauth/fb access_token=fb-token-nobody-has", lastAuthRequest(0));
        assertFalse(GazetaApp.isLogin());
        assertSignedOutView(profile);

        // The same screen must still accept a sign-in after a failed one.
        signIn(profile, R.id.sign_in_facebook, LoginManager.ACTION_LOGIN, "access_token", "fb-access-token-timur");
        assertEquals("/app/v2/auth/oauth/fb access_token=fb-access-token-timur", lastAuthRequest(0));
        waitFor(() -> shown(profile, R.id.exit_button));
        assertFalse(shown(profile, R.id.sign_in_facebook));
        assertEquals("Timur Rashidov", info(profile, 0));
        assertEquals(GazetaApp.getAuthDate(), info(profile, 1));
        assertEquals("user-token-timur", GazetaApp.getAuthToken());
    }

    @Test
    public void finishOnLoginFinishesWithOk() {
        // With finish_on_login set, a successful sign-in ends the screen with RESULT_OK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("finish_on_login", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        signIn(profile, R.id.sign_in_google, GoogleSignInApi.ACTION_SIGN_IN, "id_token", "google-id-token-anna");
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(GazetaApp.isLogin());
    }

    @Test
    public void exitSignsOut() {
        // Auth is saved before MainActivity starts, so the header shows the name from the first
        // frame.
        GazetaApp.saveAuth("Anna Karimova", "user-token-anna");
        MainActivity main = startMain();
        assertEquals("Anna Karimova", header(main));
        ProfileActivity profile = openProfile(main);
        assertEquals("Anna Karimova", info(profile, 0));

        // Exit clears the login, and the header of the open MainActivity resyncs to sign_in.
        profile.findViewById(R.id.exit_button).performClick();
        waitFor(() -> shown(profile, R.id.sign_in_google));
        assertSignedOutView(profile);
        assertFalse(GazetaApp.isLogin());
        waitFor(() -> main.getString(R.string.sign_in).equals(header(main)));
    }

    @Test
    public void signedOutStaysSignedOutWhenProfileComesBack() throws Exception {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        signIn(profile, R.id.sign_in_google, GoogleSignInApi.ACTION_SIGN_IN, "id_token", "google-id-token-anna");
        waitFor(() -> shown(profile, R.id.exit_button));
        profile.findViewById(R.id.exit_button).performClick();
        waitFor(() -> shown(profile, R.id.sign_in_google));
        // Drains the sign-in request so that the check after the lifecycle cycle sees only new
        // requests.
        lastAuthRequest(0);

        // the screen is covered (another sign-in, the home screen) and comes back: the old token is not sent again
        controller.pause().stop().restart().start().resume();
        // Waits up to 2 seconds for an auth request. Null means none was sent.
        assertNull(lastAuthRequest(2));
        // A further second of main-looper time lets any delayed callback run before the state
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(GazetaApp.isLogin());
        assertSignedOutView(profile);
    }

    @Test
    public void mailRuSignIn() {
        // The activity loads the OAuth authorize page in its WebView with client_id, response_type
        // and redirect_uri parameters.
        MailRuOauthActivity activity = Robolectric.buildActivity(MailRuOauthActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Stripping the query compares only the base address.
        assertEquals("https://connect.mail.ru/oauth/authorize", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("YOUR_CLIENT_ID", loaded.getQueryParameter("client_id"));
        assertEquals("token", loaded.getQueryParameter("response_type"));
        assertEquals("http://connect.mail.ru/oauth/success.html", loaded.getQueryParameter("redirect_uri"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A URL carrying a fail parameter shows the auth_error toast and leaves the activity open.
        client.shouldOverrideUrlLoading(web, "https://connect.mail.ru/oauth/authorize?fail=1");
        assertEquals(activity.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // any other link on the page opens in it
        assertFalse(client.shouldOverrideUrlLoading(web, "https://connect.mail.ru/oauth/recover"));

        // The success redirect carries the token in the URL fragment, percent-encoded. Here
        // mr-token%2B1 decodes to mr-token+1, and the activity finishes with that value as its
        // access_token result extra.
        client.shouldOverrideUrlLoading(web,
                "http://connect.mail.ru/oauth/success.html#access_token=mr-token%2B1&token_type=bearer&remember");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("mr-token+1", shadowOf(activity).getResultIntent().getStringExtra("access_token"));
    }
}
