/*
 * Drives the app under Robolectric with no content server answering. It checks what the first
 * start shows and stores, how tapping an article and the back buttons behave, when the bundled
 * database is copied again, that emptying the database clears both tables, and how the
 * interstitial helper alternates between loading and clearing. Every test starts the app through
 * Launcher.startApp and reads the list through Launcher.shownGuide, which flattens each category
 * and its indented articles into strings. The metadata preferences are state the app writes on
 * start, and the tests read app_version and the content version from them after each start.
 */
package com.brimeria.android.topeleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.DatabaseUtils;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.brimeria.android.topeleven.ads.CCAdmobAds;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.fcm.firebase.FirebasesMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does with its bundled guide, with no content server running. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The guide expected from the bundled database, in the shape Launcher.shownGuide returns:
     * category names flush left, each followed by its articles with two leading spaces;
     * ContentUpdateTest reuses it for the case where no update arrives.
     */
    static final List<String> BUNDLED = Arrays.asList(
            "Tactics",
            "  Pick a formation that fits your squad",
            "  Set pieces win close games",
            "  Change style when you trail",
            "Training",
            "  Plan sessions around matches",
            "  Rest tired players",
            "Money & contracts",
            "  Keep a wage reserve",
            "  Sell before contracts run out");

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test and keep their values only across starts within one test.
     */
    static SharedPreferences metadata() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartListsTheBundledGuideByWeight() throws Exception {
        Activity main = Launcher.startApp();

        assertTrue(main.getApplication() instanceof AppApplication);
        assertEquals(main.getString(R.string.app_screen_name), main.getTitle().toString());
        // FirebasesMessage.init only keeps its argument, so this reads the topic the app
        // subscribed with at start.
        assertEquals("TOP11", FirebasesMessage.topic);
        assertEquals(BUNDLED, Launcher.shownGuide(main));
        // A first start is expected to record app_version 1 and content version "0", the values
        // the database-copy test later rewrites to force a new copy.
        assertEquals(1, metadata().getInt("app_version", 0));
        assertEquals("0", metadata().getString("version", null));
        LinearLayout adView = main.findViewById(R.id.adView);
        // PublisherAdView here is a plain grey View that loads nothing, so only its presence in
        // the banner slot can be checked.
        assertTrue(adView.getChildAt(0) instanceof PublisherAdView);
    }

    @Test
    public void tappingAnArticleOpensItAndBackClosesEachScreen() throws Exception {
        Activity main = Launcher.startApp();
        ExpandableListView list = main.findViewById(R.id.expandable_ListView);
        // Group 1 is Training; the packed position below is converted to a flat one, so the click
        // lands on the right row however many groups are expanded.
        list.expandGroup(1);
        // Read before the tap, so the later check sees exactly one play counted for opening the
        // article.
        int before = TempData.getPlayCount();

        // Training's second article, "Rest tired players"
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        list.performItemClick(null, position, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen is expected to start with no intent flags, such as NEW_TASK or
        // CLEAR_TOP.
        assertEquals(0, started.getFlags());

        // Robolectric only records the started intent, so the test builds DetailActivity from it
        // to see what it shows.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        // The article reaches the WebView as HTML through loadDataWithBaseURL, and the shadow
        // keeps the data of the last such call.
        String page = shadowOf((WebView) detail.findViewById(R.id.web_view_detail))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<b>Training</b>"));
        assertTrue(page, page.contains("<b>Rest tired players</b>"));
        assertTrue(page, page.contains("Rotate him out and let him recover."));
        assertEquals(before + 1, TempData.getPlayCount());

        // Each back button is expected to finish only its own screen.
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyANewerAppVersionCopiesTheBundledDatabaseAgain() throws Exception {
        Launcher.startApp();
        // The stored copy is edited so that a later start shows whether the bundled database was
        // copied over it.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase sql = db.openDataBase();
        sql.execSQL("UPDATE Article SET title = 'Changed' WHERE id = 3");
        sql.close();

        // With app_version unchanged the edit survives, so no copy happened; the article with id 3
        // is the first one listed under Tactics.
        assertEquals("  Changed", Launcher.shownGuide(Launcher.startApp()).get(1));

        // commit writes at once; an older app_version and a different content version should make
        // the next start copy the bundled database again, undoing the edit and resetting both
        // values.
        metadata().edit().putInt("app_version", 0).putString("version", "7").commit();
        assertEquals(BUNDLED, Launcher.shownGuide(Launcher.startApp()));
        assertEquals(1, metadata().getInt("app_version", 0));
        assertEquals("0", metadata().getString("version", null));
    }

    @Test
    public void emptyDatabaseEmptiesBothTables() throws Exception {
        Launcher.startApp();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

        db.emptyDatabase();

        SQLiteDatabase sql = db.openDataBase();
        // queryNumEntries counts rows, so zero means the table still exists but holds nothing.
        assertEquals(0, DatabaseUtils.queryNumEntries(sql, "Category"));
        assertEquals(0, DatabaseUtils.queryNumEntries(sql, "Article"));
        sql.close();
    }

    @Test
    public void interstitialIsLoadedByOneCallAndShownAndClearedByTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        // Showing first clears any ad an earlier test left in the static helper, so the checks
        // start with none ready.
        CCAdmobAds.showInterstitial();
        assertFalse(CCAdmobAds.canShowInterstitial());

        // PublisherInterstitialAd here counts as loaded as soon as loadAd runs, so the first call
        // leaves an ad ready, the second leaves none, and a show after a load also leaves none.
        CCAdmobAds.loadInterstitial(context, true, false);
        assertTrue(CCAdmobAds.canShowInterstitial());
        CCAdmobAds.loadInterstitial(context, true, false);
        assertFalse(CCAdmobAds.canShowInterstitial());

        CCAdmobAds.loadInterstitial(context, true, false);
        CCAdmobAds.showInterstitial();
        assertFalse(CCAdmobAds.canShowInterstitial());
    }
}
