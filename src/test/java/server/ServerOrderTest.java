package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ListItem.ItemComment;
import ListItem.ItemPayment;
import ListItem.itemCustomer;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;
import testsupport.StubServer;
import utility.DBHelper;
import utility.Settings;
import utility.WebService;

/**
 * The online catalogue against the stub server: getKala's filters, sorting and paging, a line note
 * that reaches the server as written, and what the SOAP sends give when the server cannot be
 * reached (sending orders, the credit refusal and the stock inquiry run in FragmentFactorTest
 * through the cart).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerOrderTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void restoreSeedData() {
        StubServer.reset();
    }

    @Test
    public void onlineCatalogueIsFilteredSortedAndPaged() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(context), true);

        // category 1 with its descendants, in stock only, cheapest first
        ArrayList<itemKalaList> page = db.getKala(1, "", 0, 1, -1, 3, 0, 0, 0, 0, false, 0, 30);
        assertEquals(21, page.size());
        for (int i = 1; i < page.size(); i++) {
            assertTrue(page.get(i).getCount() > 0);
            assertTrue(page.get(i - 1).getPrice() <= page.get(i).getPrice());
        }
        assertEquals(1, db.getKala(1, "", 0, 1, -1, 3, 0, 0, 0, 0, false, 20, 30).size());
        // every word must match a name, a code or a tag; one row per product
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 7, 12, 13, 28)),
                ids(db.getKala(0, "قهوه", 0, 0, -1, 1, 0, 0, 0, 0, true, 0, 30)));
        assertEquals(new HashSet<>(Arrays.asList(1, 5, 8, 14, 21, 26)),
                ids(db.getKala(0, "", 0, 0, -1, 1, 0, 1, 0, 0, false, 0, 30)));
        // an "&" in the search text is part of the text (kala 7 alone), in both query forms
        String name = "Green tea & green coffee";
        assertEquals(new HashSet<>(Arrays.asList(7)), ids(db.getKala(0, name, 0, 0, -1, 1, 0, 0, 0, 0, true, 0, 30)));
        assertEquals(new HashSet<>(Arrays.asList(7)),
                ids(new WebService(context).getKalaJson("ZarinOnline", true, 101, 0, name, 0, -1, 1, 0, "", 0, name, 1, 0, 30)));
        // the product sync from the last stock row on has nothing to insert
        assertTrue(new WebService(context).getKalaForJson("ZarinOnline", "101", "0", "37").startsWith("INSERT INTO tbl_kala"));
        assertEquals("", new WebService(context).getKalaForJson("ZarinOnline", "101", "0", "38"));
    }

    @Test
    public void sendsToAnUnreachableServerReportFailure() {
        new Settings(context).saveData("IP", "127.0.0.1:1");
        WebService ws = new WebService(context);
        assertEquals(0, ws.sendFactor("ZarinOnline", new itemFactorList(), Arrays.asList("21t2"), "7", 101, false, false, 1));
        assertEquals(0, ws.sendPayment(new ItemPayment(), new itemSettingsList(), 1004, "7"));
        assertEquals(0, ws.updatePassword("ZarinOnline", 101, "4444"));
        assertEquals(0, ws.sendCustomer("ZarinOnline", new itemCustomer(), 101));
        assertEquals(0, ws.insertComment("ZarinOnline", new ItemComment()));
        // -1: the code the forgot-password screens give a failed call
        assertEquals(-1, ws.forgetPassword("ZarinOnline", "09121111111"));
        assertEquals(-1, ws.requestSMSVerificationCode("ZarinOnline", "09121111111"));
    }

    @Test
    public void aLineNoteWithAQuoteReachesTheServer() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(context), true);
        itemFactorKalaList line = new itemFactorKalaList();
        line.setKalaId(5);
        line.setUnit(10);
        line.setUnit1(1);
        line.setCount(10);
        line.setPrice(210000);
        line.setPayable(2100000);
        line.setAnbarId(1);
        line.setKalaDesc("Ali's order");
        db.InsertKalaToFactor(line, 0);
        itemFactorList factor = new itemFactorList();
        factor.setpayType(2);
        db.insertFactor(factor, db.getFactorKalaTemp(), false);

        long serverId = db.sendFactor();
        assertTrue(serverId > 0);
        assertEquals("Ali's order", db.getFactorKalaById(serverId, 100, 0).get(0).getKalaDesc());
    }

    private static Set<Integer> ids(ArrayList<itemKalaList> kalas) {
        Set<Integer> ids = new HashSet<>();
        for (itemKalaList kala : kalas)
            ids.add(kala.getKalaId());
        return ids;
    }
}
