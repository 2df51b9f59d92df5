/*
 * Tests that favourites are stored and reopened. savePage builds a fresh MainActivity, loads a URL
 * through main_code and taps R.id.homee, which saves the page and shows a toast. Saved pages end
 * up as JSON text under the key "task list" in the "shared preferences" file. FavActivity lists
 * them, and tapping a row hands the URL back to MainActivity in the "FavURL" extra.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    static final String PAGE = "https://www.poetry-portal.example/poem/";

    static void savePage(String url) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).getNextStartedActivity(); // Splash
        // main_code makes this URL the current page, which homee then saves.
        activity.main_code(url);
        shadowOf(activity).clickMenuItem(R.id.homee);
        assertEquals("تم حفظ الصفحة الى المفضلة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPagesSurviveARestart() {
        savePage(PAGE + 1);
        savePage(PAGE + 2); // a new MainActivity adds to what the first one saved
        String json = RuntimeEnvironment.getApplication()
                .getSharedPreferences("shared preferences", Context.MODE_PRIVATE).getString("task list", "");
        // The JSON is the failure message, so a failed check shows what was stored; the order of
        // the two entries is not checked.
        assertTrue(json, json.contains(PAGE + 1) && json.contains(PAGE + 2));
    }

    @Test
    public void favouritesListSavedPagesAndOpenOneWithoutSplash() {
        savePage(PAGE + 3);
        FavActivity fav = Robolectric.setupActivity(FavActivity.class);
        RecyclerView list = fav.findViewById(R.id.recyclerview);
        // RecyclerView creates its child views only after measure and layout; without these calls
        // getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Exactly one row is expected because Robolectric resets shared preferences between tests,
        // so the other test's saved pages are gone.
        assertEquals(1, list.getChildCount());
        assertEquals(PAGE + 3, ((TextView) list.getChildAt(0).findViewById(R.id.textView_link)).getText().toString());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(fav).getNextStartedActivity();
        assertEquals(PAGE + 3, opened.getStringExtra("FavURL"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(PAGE + 3, shadowOf(MainActivity.WV).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
