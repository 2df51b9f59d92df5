/*
 * Wraps a poetry website in a single AdvancedWebView, with a navigation drawer whose entries each
 * load a fixed page, plus option-menu actions that bookmark or share the current page. Every page
 * load from a drawer entry, the search dialog, the FavURL launch extra or a push-notification link
 * goes through main_code, which reconfigures the view and installs a fresh HelloWebViewClient
 * subclass before calling loadUrl. OneSignal handlers store a notification link in the static
 * notifyLink; onNewIntent loads it, and onResume and onDestroy clear it. Bookmarks are kept as a
 * Gson-serialised list of ExampleItem in a private SharedPreferences file. HelloWebViewClient
 * keeps links to the site inside the view, sends other links to external apps, removes page
 * elements with injected JavaScript, and hides the view after a failed load.
 */
package com.jaltevik.tws;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import im.delight.android.webview.AdvancedWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements the drawer listener so that clicks on drawer items arrive in
 * onNavigationItemSelected. Several fields are static, so the inner client classes can reach them
 * without an instance; WV and spinner are assigned in onCreate before main_code first uses them.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    public static final String MY_PREFS_NAME = "MY_PREFS_NAME";
    public static ArrayList<String>  arrPackage;
    public static String FavURL;
    public static String link;
    public NotificationManager notificationManager;
    /**
     * Fragment manager used to show the two dialog fragments opened from the drawer.
     */
    FragmentManager manager = getFragmentManager();
    int color = 0xffffff;
    public RecyclerView mRecyclerView;
    /**
     * Bookmark list; loadData replaces it with the stored copy each time a page is bookmarked.
     */
    public ArrayList<ExampleItem> mExampleList;
    public ExampleAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    SharedPreferences.Editor prefEditor;
    SharedPreferences prefs;
    public ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;
    /**
     * Link from the last push notification; it stays null unless a handler sets it, and it is
     * consumed by onNewIntent.
     */
    public static String notifyLink;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The one web view that every load targets; it is assigned in onCreate and also used by the
     * inner WebViewClient.
     */
    public static AdvancedWebView WV;
    private static int incrementedValue;
    public static String message;
    public static String title;
    public static String curr_url;
    public static PackageManager packageManager;
    public static Date currentTime;
    /**
     * FavURL extra from the launch intent; whether it is null decides between showing the splash
     * screen and loading the favourite page.
     */
    public static String fav;
    /**
     * Title of the last page that finished loading, set in onPageFinished.
     */
    public static String titlee;
    /**
     * Shown by main_code and by in-site link loads, and hidden in onPageFinished.
     */
    public static ProgressBar spinner;
    public static SharedPreferences shared;
    public static Method m;
    /**
     * Reset in onPageStarted, set in onReceivedError and read in onPageFinished, so only an error
     * during the current load hides the view.
     */
    boolean isPageError = false;
    private BroadcastReceiver mResgistrationBroadcastResiver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any page load, because shouldInterceptRequest asks AdBlocker.isAd
        // about every request.
        AdBlocker.init(this);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        WV = findViewById(R.id.webView1);
        // Editor on the default preferences; ExampleNotificationReceivedHandler writes the
        // received link through it.
        prefEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationHandler())
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler())
                .init();

        // Gives focus to the drawer layout rather than to the web view.
        findViewById(R.id.drawer_layout).requestFocus();
        packageManager = getPackageManager();
        spinner = findViewById(R.id.circular_progress);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Loads the home page straight away; a FavURL extra or a stored notification link loaded
        // later in onCreate replaces it.
        main_code("https://www.poetry-portal.example/");
        getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.toast_layout_root));

        // Keeps the soft keyboard hidden when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        WV.setHorizontalScrollBarEnabled(false);
        // Keep the page from moving sideways and ignore multi-touch
        WV.setOnTouchListener(new View.OnTouchListener() {
            // X position of the last ACTION_DOWN, reused to pin the x of the events that follow.
            float m_downX;

            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event with two or more pointers, so the WebView
                // never receives pinch gestures.
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // save the x
                        m_downX = event.getX();
                    }
                    break;

                    // Moving the later events back to the down x cancels horizontal drags. For
                    // example, a finger that goes down at x=120 and moves to x=300 reaches the
                    // WebView at x=120 with its real y, so vertical scrolling still works.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL: {
                        // set x so that it doesn't move
                        event.setLocation(m_downX, event.getY());
                    }
                    break;

                }
                // Returning false lets the WebView handle the adjusted event itself, so taps and
                // vertical scrolls still work.
                return false;
            }
        });
        // onNewIntent ignores its argument and only checks notifyLink, so this call loads a link
        // that a push handler stored before the activity was created.
        onNewIntent(getIntent());

        Bundle extras = getIntent().getExtras();
        fav = getIntent().getStringExtra("FavURL");
        // With no FavURL extra, Splash is started on top with CLEAR_TOP and NEW_TASK while the
        // home page keeps loading behind it.
        if (fav == null) { // No favourite URL was passed in, so show the splash screen
            Intent i1 = new Intent(MainActivity.this, Splash.class);
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i1);
        }
        if (fav != null) {
            // Here getStringExtra returned non-null, so the extras bundle exists and holds the
            // same value.
            FavURL = extras.getString("FavURL");
            main_code(FavURL);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent passed in is not read; only a link set by one of the notification handlers
        // triggers a load.
        if (notifyLink != null) {
            main_code(notifyLink);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResgistrationBroadcastResiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mResgistrationBroadcastResiver,
                new IntentFilter("registrationComplete"));

        //on push notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mResgistrationBroadcastResiver,
                new IntentFilter("pushNotification"));

        // onNewIntent and onCreate run before onResume, so clearing the link here means each
        // stored link is loaded at most once.
        notifyLink = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notifyLink is static and outlives this instance; clearing it keeps a later instance from
        // reloading an old link.
        notifyLink = null;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Order matters: back first closes an open drawer on either side, then steps back through
        // the web history, and only asks about exiting when no history is left.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else if (WV.canGoBack()) {
            WV.goBack();
        } else {
            closooo();
        }

    }

    /**
     * Exit confirmation shown when back has nothing left to undo: the positive button finishes the
     * activity, and the negative button opens the app's store listing through ACTION_VIEW.
     */
    public void closooo() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("خروج");
        alert.setIcon(R.drawable.exit);
        alert.setMessage("هل بالفعل تريد الخروج من التطبيق؟");
        alert.setPositiveButton("خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        alert.setNegativeButton("تقييم التطبيق", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.poetryreader");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Stores the flag under "State" in the private "Favourite" file; apply writes to disk
     * asynchronously.
     */
    private void savestate(boolean state) {
        //save the state in SharedPreferences file
        SharedPreferences favouritePreferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        SharedPreferences.Editor editor = favouritePreferences.edit();
        editor.putBoolean("State", state);
        editor.apply();
    }

    /**
     * Returns true when no state has been saved yet.
     */
    private boolean readstate() {
        //READ the state from shared preferences file
        SharedPreferences favouritePreferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        //read the boolean variable from favouritePreferences
        //The second parameter "true" is a default value.
        return favouritePreferences.getBoolean("State", true);
    }

    /**
     * Stores the URL under SAVED_URL in the default preferences; commit writes synchronously
     * before returning.
     */
    public void saveUrl(String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("SAVED_URL", url);
        edit.commit();
    }

    /**
     * Appends a bookmark to the in-memory list and notifies the adapter; nothing is persisted
     * until saveDataa runs.
     */
    private void insertItem(String link, String title) {
        mExampleList.add(new ExampleItem(link, title));
        mAdapter.notifyItemInserted(mExampleList.size());
    }

    /**
     * Serialises the whole list to JSON and overwrites the "task list" key; loadData reads the
     * same file and key, so both names must stay in step.
     */
    private void saveDataa() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mExampleList);
        editor.putString("task list", json);
        editor.apply();
    }

    /**
     * A missing key gives a null JSON string, Gson returns null for it, and the list falls back to
     * a new empty one.
     */
    private void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task list", null);
        // The TypeToken keeps the generic element type, so Gson builds ExampleItem objects instead
        // of plain maps.
        Type type = new TypeToken<ArrayList<ExampleItem>>() {
        }.getType();
        mExampleList = gson.fromJson(json, type);
        if (mExampleList == null) {
            mExampleList = new ArrayList<ExampleItem>();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Bookmarks the current page: it reloads the stored list, appends the page's original URL
        // and title, and writes the whole list back, so each bookmark adds to what is on disk.
        if (id == R.id.homee) {
            Toast.makeText(MainActivity.this, "تم حفظ الصفحة الى المفضلة", Toast.LENGTH_LONG).show();
            mAdapter = new ExampleAdapter(mExampleList, getApplication());
            loadData();
            insertItem(WV.getOriginalUrl(), WV.getTitle());
            saveDataa();
            return true;
        } else if (id == R.id.shareid) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The original URL is the one the page was requested with, before any redirects.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "  " + WV.getOriginalUrl());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "مشاركة الصفحة عبر: "));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current URL as a JSON string in a separately named preferences file, so it does
     * not replace the bookmark list kept by saveDataa.
     */
    private void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared prefencece", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(WV.getOriginalUrl());
        sharedPreferences.edit().putString("task list", json).apply();
    }

    /**
     * Each site entry sets the toolbar title and loads a fixed URL through main_code; other
     * entries open FavActivity, show a dialog fragment, or send a share or store intent. Every
     * path ends by closing the drawer and returning true, which marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu navMenu = navigationView.getMenu();
        int id = item.getItemId();

        if (id == R.id.homealdiwan) {
            getSupportActionBar().setTitle(R.string.homealdiwan);// set the top title
            main_code("https://www.poetry-portal.example/");
        } else if (id == R.id.favourit) {
            startActivity(new Intent(MainActivity.this, FavActivity.class));
        } else if (id == R.id.aboutsite) {
            getSupportActionBar().setTitle(R.string.aboutsite);// set the top title
            main_code("https://www.poetry-portal.example/aboutus");

        } else if (id == R.id.callusaldiwan) {
            getSupportActionBar().setTitle(R.string.callusaldiwan);// set the top title;
            main_code("https://www.poetry-portal.example/contactus");

        } else if (id == R.id.nav_menu_one) {
            getSupportActionBar().setTitle(R.string.nav_menu_one);// set the top title
            main_code("https://www.poetry-portal.example/poets-antiquity");

        } else if (id == R.id.nav_menu_two) {
            getSupportActionBar().setTitle(R.string.nav_menu_two);// set the top title
            main_code("https://www.poetry-portal.example/poets-countries");

        } else if (id == R.id.nav_menu_three) {
            getSupportActionBar().setTitle(R.string.nav_menu_three);// set the top title
            main_code("https://www.poetry-portal.example/poets-seas");

        } else if (id == R.id.nav_menu_four) {
            getSupportActionBar().setTitle(R.string.nav_menu_four);// set the top title
            main_code("https://www.poetry-portal.example/quotes.html");

        } else if (id == R.id.nav_menu_five) {
            getSupportActionBar().setTitle(R.string.nav_menu_five);// set the top title
            main_code("https://www.poetry-portal.example/Poets-Authors");

        } else if (id == R.id.nav_menu_six) {
            getSupportActionBar().setTitle(R.string.nav_menu_six);// set the top title
            main_code("https://www.poetry-portal.example/Poem-topics");

        } else if (id == R.id.nav_menu_seven) {
            getSupportActionBar().setTitle(R.string.nav_menu_seven);// set the top title
            main_code("https://www.poetry-portal.example/Quote-Topics");

        } else if (id == R.id.additional) {
            getSupportActionBar().setTitle(R.string.additional);// set the top title
            noaelkasydaFrag WF = new noaelkasydaFrag();
            WF.show(manager, "dialog");

        } else if (id == R.id.search) {
            getSupportActionBar().setTitle(R.string.callusaldiwan);// set the top title
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);
            // The layout is inflated with no parent because the dialog supplies its own container.
            final View mview = getLayoutInflater().inflate(R.layout.alertdialog_custom_view, null);
            mBuilder.setView(mview);
            Button btnok = mview.findViewById(R.id.btnok);

            final EditText et_name = mview.findViewById(R.id.et_name);

            // The dialog is created before the button listener is set so that the listener can
            // dismiss it.
            final AlertDialog dialog = mBuilder.create();
            mview.setBackgroundResource(R.drawable.rounded_dialog);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed text is appended directly to the query string of the search URL.
                    main_code("https://www.search-portal.example/?s=" + et_name.getText());
                    main_code("https://cse.google.com/cse?q=" + et_name.getText() + "&cx=YOUR_CSE_ID&ie=Windows-1256&ref=");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (id == R.id.devoWeb) {
            socilafrag sf = new socilafrag();
            sf.show(manager, "dialog");


        } else if (id == R.id.Share) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Plain-text share of an invitation line followed by the app's store link.
            intent.putExtra(Intent.EXTRA_TEXT, "ادعوك لتحميل تطبيق القصائد " + "https://play.google.com/store/apps/details?id=com.example.poetryreader");
            startActivity(Intent.createChooser(intent, "مشاركة التطبيق عبر : "));
        } else if (id == R.id.ratee) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.poetryreader");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reapplies all WebSettings and installs a new client on every call, then picks a cache mode
     * from connectivity and loads the URL. Any exception along the way shows a short toast instead
     * of reaching the caller.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void main_code(String url) {
        spinner.setVisibility(View.VISIBLE);
        try {
            WV.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            WebSettings webSettings = WV.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            WV.getSettings().setLoadsImagesAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            WV.getSettings().setDomStorageEnabled(true);
            WV.getSettings().setDatabaseEnabled(true);
            WV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // Private app directory for the WebView database, created if missing.
            String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
            WV.getSettings().setDatabasePath(databasePath);
            // 5 * 1024 * 1024 = 5,242,880 bytes of app cache.
            WV.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
            WV.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            WV.getSettings().setAllowFileAccess(true);
            WV.getSettings().setAppCacheEnabled(true);
            // Each call creates a new client, so the ad-check cache below starts empty after every
            // main_code call.
            WV.setWebViewClient(new HelloWebViewClient() {
                // Caches AdBlocker.isAd results by URL. WebView calls shouldInterceptRequest off
                // the UI thread, hence the concurrent map.
                private Map<String, Boolean> loadedUrls = new ConcurrentHashMap<String, Boolean>();

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                    boolean ad;
                    // The first request for a URL runs the check; repeat requests, such as the
                    // same script on several pages, reuse the stored answer.
                    if (!loadedUrls.containsKey(url)) {
                        ad = AdBlocker.isAd(url);
                        loadedUrls.put(url, ad);
                    } else {
                        ad = loadedUrls.get(url);
                    }
                    // For an ad URL, an empty response replaces the resource; otherwise the base
                    // class returns null and the WebView fetches the resource normally.
                    return ad ? AdBlocker.createEmptyResource() : super.shouldInterceptRequest(view, url);
                }
            });
            // Reset to the default mode first, so an earlier offline call's mode does not carry
            // over to an online load.
            WV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//LOAD_DEFAULT //load online by default
            // When offline, cached copies are served even if they are stale, and the network is
            // tried only for pages that are not cached.
            if (!isNetworkAvailable()) { //loading offline
                WV.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            WV.loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when there is no active network at all (getActiveNetworkInfo returns null) or
     * when the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs when the user opens a notification; it only records the link, and the load happens
     * later in onNewIntent or onCreate.
     */
    class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            if (data != null && data.has("link")) {
                prefs = PreferenceManager.getDefaultSharedPreferences(
                        getBaseContext());

                // optString gives null when the value is missing, so notifyLink stays unset in
                // that case.
                notifyLink = data.optString("link", null);
            }
            // Logs the id only when an action button on the notification was pressed, not when the
            // notification body was tapped.
            if (result.action.type == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }

    /**
     * Runs when a notification arrives; a payload without a link changes nothing.
     */
    private class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            if (data != null) {
                if (data.has("link")) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(
                            getBaseContext());
                    // apply updates the in-memory preferences at once, so the read on the next
                    // line already returns the new link; the fallback is used only if the key is
                    // absent.
                    prefEditor.putString("linkRecieved", data.optString("link", null));
                    prefEditor.apply();
                    notifyLink = prefs.getString("linkRecieved", "https://www.search-portal.example/");
                } else return;
            }
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Links whose URL contains the site's host and none of the social-sharing markers load
            // inside WV with the spinner shown.
            if (url.contains("www.poetry-portal.example") && !url.contains("facebook") && !url.contains("twitter") && !url.contains("whatsapp") && !url.contains("https://www.addthis.com")) {
                spinner.setVisibility(View.VISIBLE);
                view.loadUrl(url);
            } else if (!(url.contains("facebook") || (url.contains("twitter")) || (url.contains("whatsapp")) || (url.contains("https://www.addthis.com")))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) { // no app opens this link
                    e.printStackTrace();
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) { // no app opens this link
                    e.printStackTrace();
                }
            }
            // Returning true in every branch means the WebView never follows a link by itself;
            // in-site loads happen only through the explicit view.loadUrl above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isPageError) {
                WV.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
            }
            // Saved after every load, including failed ones.
            titlee = view.getTitle();
            spinner.setVisibility(View.GONE);
        }

        // Runs once for each resource the page fetches, so the whole set of scripts is injected
        // many times during one page load. Each script looks up the first element by class, tag or
        // id and removes or hides it; when that element is absent the error is raised inside the
        // page's JavaScript, so the Java catch only covers failures of the loadUrl calls
        // themselves.
        @Override
        public void onLoadResource(WebView view, String url) {
            // Remove ads, navigation, share bars and footer from the page with injected JavaScript
            try {
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('d-inline-block px-2 mt-0 mb-1 poem-control red-color')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('d-inline-block px-2 mt-0 mb-1 poem-control black-color')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('ads mx-auto d-md-none')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('ads mx-auto mb-3 d-md-none')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('col-10 col-xl-3 col-lg-4 pull-right')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('col-lg-12 col-md-12 mx-auto col-12 pull-right')[0];head.parentNode.removeChild(head);})()");
                // This element is hidden with display:none instead of being removed from the DOM.
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('fixed-top')[0].style.display='none';})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer d-flex')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsById('at-custom-mobile-bar')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('at-custom-mobile-bar');removeThis.remove();})()");
                WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('#at-custom-mobile-bar');head.parentNode.removeChild(removeThis);})()");

                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-custom-mobile-bar-btns')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-custom-mobile-bar atss-bottom at-shfs-medium addthis-animated slideInUp')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('m-section-2 follow col-xs-12 col-sm-12 col-md-8 pull-left')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-share-btn at-svc-print')[0];head.parentNode.removeChild(head);})()");
                // Removes the first nav and footer elements of whatever page is showing.
                WV.loadUrl("javascript:(function() { var head = document.getElementsByTagName('nav')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('visible-sm visible-xs ads center-block')[0];head.parentNode.removeChild(head);})()");
                WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('copyright')[0];head.parentNode.removeChild(head);})()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears the error flag at the start of each load, so an earlier failure does not hide the
        // new page, and injects the share-bar removals early.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isPageError = false;
            WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-share-btn at-svc-print')[0];head.parentNode.removeChild(head);})()");
            WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-custom-mobile-bar-btns')[0];head.parentNode.removeChild(head);})()");
            WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-custom-mobile-bar atss-bottom at-shfs-medium addthis-animated slideInUp')[0];head.parentNode.removeChild(head);})()");
        }

        // Older int-code overload; it only sets the flag, which onPageFinished then acts on.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isPageError = true;
        }

        // The load waits until the user chooses: continue calls handler.proceed and cancel calls
        // handler.cancel. Error types not listed keep the generic message.
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            // Added to every variant. For example, an expired certificate produces "The
            // certificate has expired. Do you want to continue anyway?"
            message += " Do you want to continue anyway?";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
