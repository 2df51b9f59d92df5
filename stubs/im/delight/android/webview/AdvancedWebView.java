// Stand-in for im.delight.android:android-advancedwebview, which no registry here serves:
// a plain WebView with the constructor that a layout needs.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
