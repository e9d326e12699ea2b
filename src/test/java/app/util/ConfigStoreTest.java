/*
 * Robolectric tests of ConfigStore covering three areas: duration text, how login and member
 * replies land in DeviceManager's record, and which pref and record states make checkAccess hold
 * the user at the pay screen. Each test starts from a fresh AppPrefs singleton and a plain host
 * activity whose started intents can be read back.
 */
package app.util;

import android.app.Activity;

import app.core.AppPrefs;
import app.core.DeviceManager;

import com.quavero.player.ui.PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    Activity activity;

    @Before
    public void setUp() {
        // The singleton lives in a static field; clearing it stops prefs loaded by an earlier test
        // from leaking into this one.
        AppPrefs.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a reply shaped as {"member": {...}}. A null expiry becomes JSONObject.NULL, so the
     * key is present but null rather than missing.
     */
    static JSONObject member(boolean paid, String expiry, boolean loggedIn) throws Exception {
        JSONObject m = new JSONObject().put("nickname", "用户6621").put("mobile", "13800006621")
                .put("paid", paid).put("expiry_time", expiry == null ? JSONObject.NULL : expiry).put("logged_in", loggedIn);
        return new JSONObject().put("member", m);
    }

    @Test
    public void formatDuration() {
        assertEquals("00:00", ConfigStore.formatDuration(0));
        // 187,999 ms truncates to 187 s, which is 3 min 7 s; a partial second never rounds up.
        assertEquals("03:07", ConfigStore.formatDuration(187_999));
        assertEquals("59:59", ConfigStore.formatDuration(3_599_000));
        // An unpadded hours field appears only from one hour on: 3,605,000 ms is 1 h 0 min 5 s.
        assertEquals("1:00:05", ConfigStore.formatDuration(3_605_000));
        assertEquals("12:34:56", ConfigStore.formatDuration(45_296_000));
    }

    @Test
    public void storesTheMemberRecord() throws Exception {
        assertNull(DeviceManager.getInstance(activity).getRecord());
        ConfigStore.saveLoginResult(activity, member(true, "2030-01-02 03:04:05", true));
        var r = DeviceManager.getInstance(activity).getRecord();
        assertTrue(r.paid && r.loggedIn);
        assertEquals("用户6621", r.nickname);
        assertEquals("2030-01-02 03:04:05", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(r.expiryTime));
        // saveMember with an unpaid, logged-out member overwrites the whole record, expiry
        // included.
        ConfigStore.saveMember(activity, member(false, null, false));
        r = DeviceManager.getInstance(activity).getRecord();
        assertFalse(r.paid || r.loggedIn);
        assertNull(r.expiryTime);
    }

    @Test
    public void checkAccessBranches() throws Exception {
        // interruption mode 0: never held
        assertFalse(ConfigStore.checkAccess(activity, true));
        AppPrefs.getInstance(activity).prefs.edit().putInt("payIntpMode", 1).commit();
        // mode 1, unpaid: held, the pay screen opens (closable)
        assertTrue(ConfigStore.checkAccess(activity, true));
        var next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isClosable", false));
        // With the flag false, the hold is still reported but no pay screen is started.
        assertTrue(ConfigStore.checkAccess(activity, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a paid member record lets the user on
        ConfigStore.update(activity, member(true, "2030-01-01 00:00:00", false));
        assertFalse(ConfigStore.checkAccess(activity, true));
        // so does a non-member payment
        ConfigStore.saveConfig(activity, member(false, null, false));
        assertTrue(ConfigStore.checkAccess(activity, false));
        AppPrefs.getInstance(activity).prefs.edit().putBoolean("isNonMemberPaid", true).commit();
        assertFalse(ConfigStore.checkAccess(activity, true));
    }
}
