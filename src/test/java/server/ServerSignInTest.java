/*
 * Checks sign-in against the stub company server. setUp points the saved "IP" setting at the stub,
 * so every WebService built afterwards talks to it. One test checks Login's answer codes and one
 * checks that notifications the client already holds are left out. The last runs updateAll on an
 * offline period and counts the rows in each local table through the count helper.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServer;
import utility.DBHelper;
import utility.WebService;

/**
 * Sign-in against the stub server: ZOLogin's answers, notifications and updateAll's offline full sync
 * (the online data load runs in StartSignInTest through LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // This must run before any WebService is built, because it saves the stub's address under
        // the "IP" setting that WebService reads.
        StubServer.use(context);
    }

    @Test
    public void loginChecksTheStoredPasswordAndTheActiveFlag() {
        WebService ws = new WebService(context);
        // The first row of Login's answer holds the customer's columns; index 12 is the visitor id
        // and 14 the password, the same cells StubServer.signIn copies into the settings row.
        String[][] accepted = ws.Login("ZarinOnline", "101", "1234");
        assertEquals("101", accepted[0][0]);
        assertEquals("7", accepted[0][12]);
        assertEquals("1234", accepted[0][14]);
        // A wrong password answers "0" in the first cell and customer 103 answers "-6"; signIn
        // refuses to continue on either code.
        assertEquals("0", ws.Login("ZarinOnline", "101", "9999")[0][0]);
        assertEquals("-6", ws.Login("ZarinOnline", "103", "1111")[0][0]);
    }

    @Test
    public void notificationsLeaveOutTheIdsTheClientHas() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(context), true);

        // updateNotification answers 0 here, yet all three of the stub's notifications are stored
        // locally, as the next line shows.
        assertEquals(0, db.updateNotification(new WebService(context)));
        assertEquals(3, db.getNotificationCount(1));
        // The client's ids go as one comma-separated string, so holding 1 and 3 leaves only
        // notification 2 in the answer.
        String[][] rows = new WebService(context).getNotification("ZarinOnline", "101", "1,3");
        assertEquals(1, rows.length);
        assertEquals("2", rows[0][0]);
    }

    @Test
    public void updateAllCopiesTheCompanyDataForOfflineUse() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOffline", false, "101", "1234");
        WebService ws = new WebService(context);
        // Customer 101's settings, fetched from the stub, are stored before the full sync.
        db.updateSettings(ws.getSettings("ZarinOffline", 101), true);

        // The handler is bound to the main looper, which Robolectric runs only when idled, so
        // anything updateAll posts to it runs before the counts below.
        long rows = db.updateAll(ws, null, new Handler(Looper.getMainLooper()), true);
        shadowOf(Looper.getMainLooper()).idle();

        // The returned total is more than the 38 product rows alone.
        assertTrue(rows > 38);
        assertEquals(38, count(db, "tbl_kala"));
        assertEquals(14, count(db, "tbl_category"));
        assertEquals(2, count(db, "tbl_factor"));
        assertEquals(4, count(db, "tbl_festival"));
        assertEquals(3, count(db, "tbl_customerState"));
        assertEquals(6, count(db, "tbl_city"));
        // 38 product rows hold 30 distinct kalaId values, because the same product can have one
        // row per warehouse.
        assertEquals(30, count(db, "(select distinct kalaId from tbl_kala)"));
        // server text is stored as sent, quotes too, and each gift row keeps its own applyProgressive
        assertEquals(1, count(db, "tbl_kala where kalaNameEN = 'Children''s shampoo 200ml'"));
        assertEquals(1, count(db, "tbl_kalaGift where applyProgressive = 1 and idKala = 3"));
        assertEquals(0, count(db, "tbl_kalaGift where applyProgressive = 1 and idKala <> 3"));
    }

    private static int count(DBHelper db, String table) {
        // table is pasted into the SQL as it stands, so it may be a table followed by a where
        // clause or a parenthesised subquery.
        Cursor cursor = db.getData("select count(*) from " + table);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }
}
