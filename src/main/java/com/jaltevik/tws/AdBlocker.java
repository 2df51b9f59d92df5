/*
 * Blocks ads in a web view by host name: init fills a static set from a bundled asset, one host
 * per line, and isAd checks a URL's host and each parent domain against it. The set is shared by
 * all callers and stays empty until init has run. createEmptyResource supplies an empty body to
 * serve in place of a blocked request.
 */
package com.jaltevik.tws;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class AdBlocker {
    private static final String AD_HOSTS_FILE = "adhosts.txt";
    private static final Set<String> AD_HOSTS = new HashSet<>();

    public static void init(Context context) {
        // The guard relies on the set being non-empty, so if the asset could not be read or had no
        // lines, the next call reads it again.
        if (!AD_HOSTS.isEmpty()) {
            return; // read once: each MainActivity start calls init
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, so padded entries still match; a blank line adds an empty
                // string, which no real host equals.
                AD_HOSTS.add(line.trim());
            }
        } catch (IOException e) {
            Log.e("AdBlocker", "Can't read " + AD_HOSTS_FILE, e);
        }
    }

    // true when the host of the url, or one of its parent domains, is a listed ad host
    public static boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        while (host != null) {
            if (AD_HOSTS.contains(host)) {
                return true;
            }
            // Strips the leftmost label: "a.b.c" is checked, then "b.c", then "c", and then the
            // loop ends; a URL with no host is never matched.
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    public static WebResourceResponse createEmptyResource() {
        // A zero-length stream, so the web view gets a valid but empty reply.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
