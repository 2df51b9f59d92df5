/*
 * Robolectric tests for two list dialogs opened from MainActivity's drawer: the category list
 * (R.id.additional) and the developer links (R.id.devoWeb). Each test opens a dialog through
 * MainActivityTest.navigate, finds it by the "dialog" tag, then reads or clicks its rows. The
 * assertions cover what the WebView loaded, which activity started, and whether the fragment is
 * gone. The no-connection test shows that picking a category then raises an alert instead of
 * loading.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Taking the Splash intent here leaves getNextStartedActivity in the tests with only the
        // intents those tests trigger.
        shadowOf(activity).getNextStartedActivity(); // Splash
    }

    ListView openDialogList(int drawerItem) {
        MainActivityTest.navigate(activity, drawerItem);
        return activity.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.listView1);
    }

    static String rowText(ListView list, int position) {
        // Builds a fresh row from the adapter, so no measure or layout of the ListView is needed;
        // each row must hold a TextView with id txt.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt)).getText().toString();
    }

    static void pick(ListView list, int position) {
        // Idling the main looper lets queued work, such as removing the dismissed fragment, finish
        // before the test asserts.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryPickedLoadsItsPageAndCloses() {
        ListView list = openDialogList(R.id.additional);
        // Checking the first and last labels pins both ends of the 16-row order.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("قصائد عامة", rowText(list, 0));
        assertEquals("قصائد الانانشيد", rowText(list, 15));
        pick(list, 3);
        // The expected URL carries a percent-encoded word and must match the loaded one exactly.
        assertEquals("https://www.aldiwan.net/categories.html?Word=%E5%CC%C7%C1&Find=wsf", MainActivityTest.lastLoaded());
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        // the closed dialog's page client still reports a failed load and a certificate error
        WebViewClient client = shadowOf(MainActivity.WV).getWebViewClient();
        // Calls come in the same order as a real failed load: the error first, then the finish,
        // after which the toast is shown.
        client.onReceivedError(MainActivity.WV, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://www.aldiwan.net/");
        client.onPageFinished(MainActivity.WV, "https://www.aldiwan.net/");
        assertEquals("Please check your Internet connection", ShadowToast.getTextOfLatestToast());
        client.onReceivedSslError(MainActivity.WV, new SslErrorHandler(), new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("a", "b", "c", "d"), "https://www.aldiwan.net/"));
        // An SSL_EXPIRED error is reported in the alert with this message.
        assertEquals("The certificate has expired.", shadowOf(MainActivityTest.latestDialog()).getMessage());
    }

    @Test
    public void categoryWithoutConnectionShowsAlertInstead() {
        ListView list = openDialogList(R.id.additional);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both Wi-Fi and mobile are set to DISCONNECTED, so whichever type the app queries reports
        // no connection.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        pick(list, 0);
        assertEquals("لا يوجد اتصال بالانترنت", shadowOf(MainActivityTest.latestDialog()).getTitle());
        // Nothing new loads, so the WebView still holds the home page from start-up.
        assertEquals(MainActivityTest.HOME, MainActivityTest.lastLoaded());
        MainActivityTest.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The alert's positive button opens the Wi-Fi settings screen, checked here by its
        // component class name.
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void developerPagePickedOpensOutsideAndCloses() {
        ListView list = openDialogList(R.id.devoWeb);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("موقع المطور", rowText(list, 0));
        pick(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://facebook.example/developer", intent.getDataString());
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));
    }
}
