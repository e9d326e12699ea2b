/*
 * Covers the search and browse flow. The search tab opens the search screen, which turns a trimmed
 * keyword into a search URL for the browser, and the browser logs visits and toggles a favorite.
 * The history and favorites list sorts and reopens rows, the web and about pages show their
 * titles, and feedback is posted to a local backend or kept on failure. Tests seed and read the
 * app's database through a writable handle opened before each test and closed after. Started
 * intents are read one at a time from the application shadow.
 */
package com.quavero.player.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppDatabaseHelper;
import app.core.AppPrefs;
import app.fragment.SearchFragment;
import backend.Backend;

import com.orangelight.mediaflow.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchBrowserTest {
    /**
     * The expected URL for the keyword a b once the outer spaces are trimmed and the inner space
     * is encoded as a plus.
     */
    private static final String U = "https://www.baidu.com/s?wd=a+b";
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come as key, value pairs; an odd count throws at extras[k + 1].
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Class<?> expected) {
        // Takes the next started intent off the queue, so each call sees a new one; a null
        // expected asserts that nothing was started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected == null ? null : expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private long q(String sql) {
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    private static int icon(BrowserActivity a) {
        // The drawable resource the favorite button was last set from, which tells the active and
        // inactive icons apart.
        return shadowOf(a.favoriteButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchOpensTheBrowserOnTheKeyword() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SearchFragment f = new SearchFragment();
        // A bare FragmentActivity hosts the fragment so its click can be tested outside the main
        // screen.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getView().findViewById(R.id.search_input).performClick();
        next(SearchActivity.class);
        SearchActivity a = open(SearchActivity.class);
        // Blank input sent through both the button and the search action must start nothing, which
        // next(null) then checks.
        a.searchInput.setText("  ");
        a.findViewById(R.id.searchBtn).performClick();
        a.searchInput.onEditorAction(3); // IME_ACTION_SEARCH
        next(null);
        a.searchInput.setText(" a b ");
        a.searchInput.onEditorAction(3);
        assertEquals(U, next(BrowserActivity.class).getStringExtra("url"));
        a.findViewById(R.id.searchBtn).performClick();
        Intent i = next(BrowserActivity.class);
        assertEquals(U, i.getStringExtra("url"));
        assertEquals("a b", i.getStringExtra("title"));
    }

    @Test
    public void browserLogsVisitsAndTogglesTheFavorite() {
        open(BrowserActivity.class, "url", U, "title", "a b");
        // Zeroes every visit time so the second open must stamp a new one; exactly one row ends up
        // above 0.
        db.execSQL("UPDATE Visits SET lastVisitedAt = 0");
        BrowserActivity a = open(BrowserActivity.class, "url", U, "title", "a b");
        assertEquals(1, q("SELECT COUNT(*) FROM Visits WHERE lastVisitedAt > 0"));
        assertEquals(U, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
        assertEquals(R.drawable.favorite_inactive, icon(a));
        a.favoriteButton.performClick();
        assertEquals(1, q("SELECT COUNT(*) FROM Favorites WHERE url = '" + U + "'"));
        assertEquals(R.drawable.favorite_active, icon(a));
        a.favoriteButton.performClick();
        assertEquals(0, q("SELECT COUNT(*) FROM Favorites"));
        assertEquals(R.drawable.favorite_inactive, icon(a));
        a.findViewById(R.id.manager).performClick();
        assertEquals("history", next(HistoryFavoritesActivity.class).getStringExtra("source"));
    }

    @Test
    public void historyAndFavoritesListNewestFirstAndReopenRows() throws Exception {
        // u1 has the older visit time but the larger createdAt, so seeing new first shows the list
        // sorts by lastVisitedAt.
        db.execSQL("INSERT INTO Visits (url, title, lastVisitedAt, createdAt) VALUES ('u1', 'old', 1, 9), ('u2', 'new', 2, 1)");
        db.execSQL("INSERT INTO Favorites (url, title, createdAt) VALUES ('f1', 'fav', 1)");
        HistoryFavoritesActivity a = open(HistoryFavoritesActivity.class, "source", "history");
        assertEquals("new", a.items.get(0).name);
        ((RadioButton) a.findViewById(R.id.radio_favorites)).setChecked(true);
        assertEquals(1, a.items.size());
        db.execSQL("INSERT INTO Favorites (url, title, createdAt) VALUES ('f2', 'fav2', 2)");
        // The refresh listener is read from a private field of SwipeRefreshLayout and called, as a
        // pull would; afterwards the favorites list holds f2 first, at row 0.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.swipeRefreshLayout)).onRefresh();
        RecyclerView.ViewHolder h = a.adapter.createViewHolder(a.recyclerView, 0);
        a.adapter.bindViewHolder(h, 0);
        h.itemView.performClick();
        Intent i = next(BrowserActivity.class);
        assertEquals("f2", i.getStringExtra("url"));
        assertEquals("fav2", i.getStringExtra("title"));
    }

    @Test
    public void webAndAboutUsPagesShowTheirTitles() throws Exception {
        WebActivity w = open(WebActivity.class, "url", "http://x/a.html", "title", "标题");
        assertEquals("标题", text(w, R.id.title));
        assertEquals("http://x/a.html", shadowOf(w.webView).getLastLoadedUrl());
        AboutUsActivity a = open(AboutUsActivity.class);
        // With no stored device code the field shows a fixed placeholder; after one is committed,
        // a freshly opened screen shows it.
        assertEquals("无", text(a, R.id.device_code));
        assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName, text(a, R.id.version));
        a.findViewById(R.id.agreement).performClick();
        Intent i = next(WebActivity.class);
        assertEquals(text(a, R.id.agreement), i.getStringExtra("title"));
        assertTrue(i.getStringExtra("url").endsWith("user_agreement.html"));
        a.findViewById(R.id.privacy).performClick();
        assertEquals(text(a, R.id.privacy), next(WebActivity.class).getStringExtra("title"));
        AppPrefs.getInstance(a).prefs.edit().putString("deviceCode", "12345678").commit();
        assertEquals("12345678", text(open(AboutUsActivity.class), R.id.device_code));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s: the sleep lets network threads finish, idle runs
        // what they posted, and the final assert fails the test on timeout.
        for (int k = 0; k < 400 && !done.getAsBoolean(); k++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static FeedbackActivity send(String message, String contact) {
        FeedbackActivity a = open(FeedbackActivity.class);
        a.messageInput.setText(message);
        a.contactInput.setText(contact);
        a.findViewById(R.id.positiveButton).performClick();
        return a;
    }

    @Test
    public void feedbackIsSentOrKeptOnError() throws Exception {
        Backend b = Backend.start(0);
        try {
            System.setProperty("api.base", "http://127.0.0.1:" + b.port());
            send(" ", "qq");
            assertEquals("请填写你要反馈的内容", ShadowToast.getTextOfLatestToast());
            send("卡顿", " ");
            assertEquals("请填写你的联系方式", ShadowToast.getTextOfLatestToast());
            FeedbackActivity a = send("卡顿", "qq");
            await(a::isFinishing);
            Map<String, Object> sent = b.feedbacks().get(0);
            // One string compares subject, message, contact and the number of stored feedbacks at
            // once; the subject is the spinner's first item, which nothing changed.
            assertEquals(a.subjectSpinner.getItemAtPosition(0) + "/卡顿/qq/1",
                    sent.get("subject") + "/" + sent.get("message") + "/" + sent.get("contact") + "/" + b.feedbacks().size());
            // Points the API at port 1, where the test expects no answer, so the screen must stay
            // open with the message kept.
            System.setProperty("api.base", "http://127.0.0.1:1");
            FeedbackActivity e = send("卡顿", "qq");
            await(() -> "网络链接异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(e.isFinishing());
            assertEquals("卡顿", e.messageInput.getText().toString());
        } finally {
            b.stop();
            System.clearProperty("api.base");
        }
    }
}
