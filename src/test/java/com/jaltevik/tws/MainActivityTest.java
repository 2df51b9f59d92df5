/*
 * Robolectric tests for MainActivity's behaviour: the start-up load and Splash, drawer sections,
 * search, share and rate intents, back handling, and the WebViewClient's routing, error, SSL and
 * ad checks. They also cover notification links. The static helpers navigate, lastLoaded,
 * latestDialog and clickLatestDialog are shared with DialogsTest and FavouritesTest. Shared state
 * lives in the statics MainActivity.WV and MainActivity.notifyLink. WV is read after each setup,
 * so it refers to the most recently created activity's WebView.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String HOME = "https://www.poetry-portal.example/";
    /**
     * The store page is sent by share and rate, and opened by the negative button of the leave
     * dialog.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.poetryreader";

    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Calls the drawer listener directly instead of tapping the drawer, then idles so work it
     * posts, such as showing a dialog or committing a fragment, runs first.
     */
    static void navigate(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastLoaded() {
        return shadowOf(MainActivity.WV).getLastLoadedUrl();
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The button's handler may post work, so the looper is idled before callers assert.
     */
    static void clickLatestDialog(int which) {
        latestDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsHomeRightToLeftAndSplashClosesItself() {
        assertEquals(HOME, lastLoaded());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.findViewById(R.id.drawer_layout).getLayoutDirection());
        // The Splash intent is the first one MainActivity starts, so nothing has to be drained
        // first.
        Intent splashIntent = nextStarted();
        assertEquals(Splash.class.getName(), splashIntent.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, splashIntent).setup().get();
        assertFalse(splash.isFinishing());
        // Splash finishes itself after 2000 ms; idling 3 seconds runs that delayed finish, and it
        // starts no other activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void drawerSectionSetsTitleAndLoadsPage() {
        navigate(activity, R.id.nav_menu_three);
        assertEquals(activity.getString(R.string.nav_menu_three), activity.getSupportActionBar().getTitle());
        // A drawer section loads HOME plus its own path and sets the matching string as the title.
        assertEquals(HOME + "poets-seas", lastLoaded());
    }

    @Test
    public void searchLoadsResultsForTypedWords() {
        navigate(activity, R.id.search);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("المتنبي");
        dialog.findViewById(R.id.btnok).performClick();
        // contains is used because the search URL has other text around the q= part.
        assertTrue(lastLoaded().contains("q=المتنبي"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareAndRateSendStoreLink() {
        nextStarted(); // Splash
        navigate(activity, R.id.Share);
        // Share goes through a chooser, so the real ACTION_SEND intent sits inside EXTRA_INTENT.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        navigate(activity, R.id.ratee);
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void shareIdSendsCurrentPage() {
        activity.main_code(HOME + "poem/7");
        nextStarted(); // Splash
        shadowOf(activity).clickMenuItem(R.id.shareid);
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is two spaces followed by the current page URL.
        assertEquals("  " + HOME + "poem/7", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesDrawerThenGoesBackThenAsksBeforeLeaving() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the first back press has a
        // drawer to close.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(MainActivity.WV).setCanGoBack(true);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the closing slide ends on the next frame
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back only closes it and does not move the WebView back.
        assertEquals(0, shadowOf(MainActivity.WV).getGoBackInvocations());

        activity.onBackPressed();
        // With the drawer closed and canGoBack true, back calls goBack once.
        assertEquals(1, shadowOf(MainActivity.WV).getGoBackInvocations());

        shadowOf(MainActivity.WV).setCanGoBack(false);
        nextStarted(); // Splash
        activity.onBackPressed();
        // With nothing to go back to, back shows a dialog: the negative button opens the store
        // page, and the positive one finishes the activity.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(STORE, nextStarted().getDataString());
        activity.onBackPressed();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewClientKeepsSiteLinksAndSendsOthersOut() {
        WebViewClient client = shadowOf(MainActivity.WV).getWebViewClient();
        nextStarted(); // Splash
        // Links on the home site are loaded in the WebView itself, and the client returns true
        // without starting an activity.
        assertTrue(client.shouldOverrideUrlLoading(MainActivity.WV, HOME + "poem/1"));
        assertEquals(HOME + "poem/1", lastLoaded());
        assertNull(nextStarted());
        for (String out : new String[]{"https://www.facebook.com/poetry", "https://other.example/page"}) {
            client.shouldOverrideUrlLoading(MainActivity.WV, out);
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(out, intent.getDataString());
        }
        assertEquals(HOME + "poem/1", lastLoaded());
        // With activity checking on, startActivity throws when no app handles the intent; the
        // client must still return true for such a URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(MainActivity.WV, "unhandled-scheme:poem/1")); // no app for it
    }

    @Test
    public void failedLoadHidesPageWithToast() {
        WebViewClient client = shadowOf(MainActivity.WV).getWebViewClient();
        // The page is hidden and the toast shown only once onPageFinished follows the error.
        client.onPageStarted(MainActivity.WV, HOME, null);
        client.onReceivedError(MainActivity.WV, WebViewClient.ERROR_HOST_LOOKUP, "no host", HOME);
        client.onPageFinished(MainActivity.WV, HOME);
        assertEquals(View.GONE, MainActivity.WV.getVisibility());
        assertEquals("Please check your Internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sslErrorAsksContinueOrCancel() {
        WebViewClient client = shadowOf(MainActivity.WV).getWebViewClient();
        final StringBuilder calls = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.append("proceed ");
            }

            @Override
            public void cancel() {
                calls.append("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), HOME);
        client.onReceivedSslError(MainActivity.WV, handler, error);
        // The positive button calls proceed and the negative calls cancel; calls records the order
        // they ran in.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        client.onReceivedSslError(MainActivity.WV, handler, error);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("proceed cancel", calls.toString());
    }

    @Test
    public void adRequestsGetAnEmptyAnswer() throws Exception {
        WebViewClient client = shadowOf(MainActivity.WV).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(MainActivity.WV, "https://ads.doubleclick.net/ad.js");
        assertNotNull(response);
        // An ad URL gets a response whose stream is empty, so read returns -1 at once, while a
        // normal page gets null and loads as usual.
        assertEquals(-1, response.getData().read());
        assertNull(client.shouldInterceptRequest(MainActivity.WV, HOME + "poem/1"));
    }

    @Test
    public void adHostMatchesOnlyWholeDomains() {
        // init must run before isAd; a host matches only when it is the listed domain itself, not
        // a longer name that starts or ends with it, and a URL with no host never matches.
        AdBlocker.init(RuntimeEnvironment.getApplication());
        assertTrue(AdBlocker.isAd("http://doubleclick.net/x"));
        assertFalse(AdBlocker.isAd("https://notdoubleclick.net/x"));
        assertFalse(AdBlocker.isAd("https://doubleclick.net.other.example/x"));
        assertFalse(AdBlocker.isAd("about:blank"));
    }

    @Test
    public void openedNotificationLinkLoadsOnNewIntent() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject().put("link", HOME + "poem/9");
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        // notificationOpened stores the link in the static notifyLink, and the next onNewIntent
        // loads it.
        activity.new NotificationHandler().notificationOpened(result);
        activity.onNewIntent(new Intent());
        MainActivity.notifyLink = null; // static: keep it from the next test's start
        assertEquals(HOME + "poem/9", lastLoaded());
    }
}
