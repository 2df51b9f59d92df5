/*
 * Shows a dialog listing sixteen poem categories, each with the same icon. Tapping a row loads a
 * matching search page into the WebView held statically by MainActivity, then closes the dialog.
 * main_code checks connectivity first, and without a connection it offers buttons that open the
 * system Wi-Fi or mobile network settings. The inner WebViewClient keeps links on one host inside
 * the WebView, hands links containing "addthis" to an external viewer, blocks requests that
 * AdBlocker flags and strips page elements with injected scripts. The isPageError flag carries
 * load failures from the error callback to the finish callback.
 */
package com.jaltevik.tws;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class noaelkasydaFrag extends DialogFragment {
    ListView mLocationList;
    /**
     * Icons for the list rows, parallel to web: ImageAdapter pairs index i of both arrays, so both
     * must keep the same length (sixteen here).
     */
    int[] imageId = {
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy
    };
    /**
     * Row labels, whose order matters: the click handler maps each list position to a URL by
     * index, so moving a label means moving its branch in onItemClick too.
     */
    String[] web = {
            "قصائد عامة",
            "قصائد حزينه",
            "قصائد وطنيه",
            "قصائد هجاء",
            "قصائد مدح",
            "قصائد غزل",
            "قصائد عتاب",
            "قصائد اعتذار",
            "قصائد فراق" ,
            "قصائد رومنسيه",
            "قصائد رثاء",
            "قصائد سياسية",
            "قصائد دينيه",
            "قصائد شوق",
            "قصائد ذم",
            "قصائد الانانشيد"
    };
    ImageView iv_icon;
    /**
     * Set true by onReceivedError, reset by onPageStarted and read by onPageFinished. It lives on
     * the fragment, so every client instance created by main_code shares it.
     */
    boolean isPageError = false;
    List<String> list;

    public noaelkasydaFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the dialog layout that holds both the list and the icon view.
        View v = inflater.inflate(R.layout.fragcontact, container, true);

        mLocationList = v.findViewById(R.id.listView1);
        iv_icon = v.findViewById(R.id.imageView1);
        // The icon view is hidden, so the dialog shows only the list.
        iv_icon.setVisibility(View.GONE);
        // Relies on the fragment being shown as a dialog, since getDialog() supplies the window
        // whose background is set here.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);
        ImageAdapter adapter = new ImageAdapter(getActivity(), web,
                imageId);
        // The layout animation is attached before the adapter is set, so rows animate in on the
        // first layout pass.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fromleft);

        mLocationList.setLayoutAnimation(controller);
        mLocationList.deferNotifyDataSetChanged();

        mLocationList.setAdapter(adapter);
        mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {

                // Each position is tested on its own and at most one branch matches for positions
                // 0 to 15. Tapping the third row (position 2), for example, passes only the third
                // URL to main_code.
                if(position==0){
                    main_code("https://www.aldiwan.net/categories.html?Word=%DA%C7%E3%E5&Find=wsf");
                }
                if(position==1){
                    main_code("https://www.aldiwan.net/categories.html?Word=%CD%D2%ED%E4%E5&Find=wsf");
                }
                if(position==2){
                    main_code("https://www.aldiwan.net/categories.html?Word=%E6%D8%E4%ED%E5&Find=wsf");
                }
                if(position==3){
                    main_code("https://www.aldiwan.net/categories.html?Word=%E5%CC%C7%C1&Find=wsf");
                }
                if(position==4){
                    main_code("https://www.aldiwan.net/categories.html?Word=%E3%CF%CD&Find=wsf");
                }
                if(position==5){
                    main_code("https://www.aldiwan.net/categories.html?Word=%DB%D2%E1&Find=wsf");
                }
                if(position==6){
                    main_code("https://www.aldiwan.net/categories.html?Word=%DA%CA%C7%C8&Find=wsf");
                }
                if(position==7){
                    main_code("https://www.aldiwan.net/categories.html?Word=%C7%DA%CA%D0%C7%D1&Find=wsf");
                }
                if(position==8){
                    main_code("https://www.aldiwan.net/categories.html?Word=%DD%D1%C7%DE&Find=wsf");
                }
                if(position==9){
                    main_code("https://www.aldiwan.net/categories.html?Word=%D1%E6%E3%E4%D3%ED%E5&Find=wsf");
                }
                if(position==10){
                    main_code("https://www.aldiwan.net/categories.html?Word=%D1%CB%C7%C1&Find=wsf");
                }
                if(position==11){
                    main_code("https://www.aldiwan.net/categories.html?Word=%D3%ED%C7%D3%ED%C9&Find");
                }
                if(position==12){
                    main_code("https://www.aldiwan.net/categories.html?Word=%CF%ED%E4%ED%C9&Find=wsf");
                }
                if(position==13){
                    main_code("https://www.aldiwan.net/categories.html?Word=%D4%E6%DE&Find=wsf");
                }
                if(position==14){
                    main_code("https://www.aldiwan.net/categories.html?Word=%D0%E3&Find=wsf");
                }
                if(position==15){
                    main_code("https://www.aldiwan.net/categories.html?Word=%C7%E1%C7%E4%C7%D4%ED%CF&Find=wsf");
                }

                // Runs after any branch, including when main_code showed the no-connection alert
                // instead of loading.
                dismiss();
            }
        });

        return v;

    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false if the system
     * service is null, the info array is null or no network is connected.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void main_code(String s) {
        MainActivity.spinner.setVisibility(View.VISIBLE);
        if (isConnectedToInternet()) {
            try {
                MainActivity.WV.setVisibility(View.VISIBLE);
                MainActivity.spinner.setVisibility(View.VISIBLE);
                // JavaScript must stay enabled because onLoadResource removes page elements
                // through javascript: URLs.
                WebSettings webSettings = MainActivity.WV.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                MainActivity.WV.getSettings().setDomStorageEnabled(true);
                MainActivity.WV.getSettings().setDatabaseEnabled(true);
                MainActivity.WV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // A new client is installed on each call and replaces the previous one, so the
                // loadedUrls cache starts empty for every category load.
                MainActivity.WV.setWebViewClient(new HelloWebViewClient() {
                    // Caches the ad check result per URL
                    private Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        boolean ad;
                        // AdBlocker.isAd runs once per distinct URL and later requests reuse the
                        // cached answer. If a script URL is requested twice, only the first
                        // request reaches AdBlocker. Flagged URLs get an empty resource, and the
                        // rest go to the default handling.
                        if (!loadedUrls.containsKey(url)) {
                            ad = AdBlocker.isAd(url);
                            loadedUrls.put(url, ad);
                        } else {
                            ad = loadedUrls.get(url);
                        }
                        return ad ? AdBlocker .createEmptyResource() :
                                super.shouldInterceptRequest(view, url);
                    }
                });
                MainActivity.WV.loadUrl(s);
            } catch (Exception ex) {
                // Any exception during WebView setup or loadUrl ends in a short toast, and the
                // page is not loaded.
                Toast.makeText(getActivity(), "Error!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Offline path: the alert's two buttons launch system settings screens by explicit
            // component names.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("لا يوجد اتصال بالانترنت");
            builder.setIcon(R.drawable.exit);
            builder.setMessage("فضلا تحقق من اتصاك بالانرنت");

            builder.setPositiveButton("WIFI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Targets the Wi-Fi settings activity directly. FLAG_ACTIVITY_NEW_TASK is set
                    // because the activity is started from the dialog's context.
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((AlertDialog) dialog).getContext().startActivity(intent);
                }
            });

            builder.setNegativeButton("Internet Data", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the phone app's network settings screen by class name for mobile data.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
                    ((AlertDialog) dialog).getContext().startActivity(intent);
                }
            });

            builder.show();
        }
    }
    /**
     * Navigation and page-load callbacks for the shared WebView, with state shared with the
     * fragment through isPageError.
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The host is compared case-insensitively. URLs on that host without "addthis" load
            // inside the WebView with the spinner shown, and any URL containing "addthis" opens
            // through ACTION_VIEW. All other URLs are consumed because the method returns true in
            // every case, so a link to another host does nothing.
            String host = Uri.parse(url).getHost();
            if ("www.aldiwan.net".equalsIgnoreCase(host) && !url.contains("addthis")) {
                MainActivity.spinner.setVisibility(View.VISIBLE);
                view.loadUrl(url);
            } else if (url.contains("addthis")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An error recorded during this load hides the WebView and asks the user to check the
            // connection.
            if (isPageError) {
// WebView has an error
                MainActivity.WV.setVisibility(View.GONE);
                Toast.makeText(view.getContext(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
            }

            // The spinner is hidden after every finished page, whether it failed or not.
            MainActivity.spinner.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Strip the site's navigation, footer, share bar and ads from the page
            try {
                // Runs on every resource load, so these scripts re-run many times per page. Each
                // one removes the first element that matches, and when nothing matches, the script
                // fails inside the page. The try block catches only Java exceptions from loadUrl.
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer d-flex')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsById('at-custom-mobile-bar')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('at-custom-mobile-bar');removeThis.remove();})()");
                MainActivity.WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('#at-custom-mobile-bar');head.parentNode.removeChild(removeThis);})()");

                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByTagName('nav')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('visible-sm visible-xs ads center-block')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('copyright')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer d-flex')[0];head.parentNode.removeChild(head);})()");
                MainActivity.WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('at-custom-mobile-bar-btns')[0];head.parentNode.removeChild(head);})()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears any earlier failure so that each page load is judged on its own errors.
            isPageError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the current load as failed, and onPageFinished reads the flag when the page
            // completes.
            isPageError = true;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // The request is cancelled before the dialog is built, so the page never loads over
            // the failed connection. The dialog only informs the user.
            handler.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String message = "SSL Certificate error.";
            // Error codes not listed keep the generic message. SSL_EXPIRED, for example, gives
            // "The certificate has expired."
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
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);

            // The only button closes the dialog and takes no other action.
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }


    }

}
