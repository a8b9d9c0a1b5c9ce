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
import java.util.List;
import java.util.Set;

import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import testsupport.StubServer;
import utility.DBHelper;
import utility.WebService;
import utility.tools;

/**
 * The online catalogue and ordering against the stub server: getKala's filters and paging,
 * sendFactor stored on the server and listed back, the credit refusal and the stock inquiry.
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
    }

    @Test
    public void sentFactorIsStoredOnTheServerAndListedBack() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(context), true);
        putInCart(db, 101);

        long serverId = db.sendFactor();

        assertTrue(serverId > 1003);
        assertEquals(0, db.getFactorKalaTempCount());
        ArrayList<itemFactorList> listed = db.getFactorListOnline("", serverId, 0, false);
        assertEquals(1, listed.size());
        assertEquals(6867000, listed.get(0).getFactorPayable(), 0.1);
        String[][] lines = new WebService(context).getFactorKalaListByFactorId("ZarinOnline", serverId, 0);
        assertEquals("1", lines[0][1]);
        assertEquals("14", lines[0][5]);
    }

    @Test
    public void factorIsRefusedWhileTheBalanceIsOverTheCredit() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "104", "2222");
        db.updateSettings(new WebService(context), true);
        putInCart(db, 104);

        assertEquals(-7, db.sendFactor());
        assertEquals(1, db.getFactorKalaTempCount());
        assertEquals(0, db.getFactorListOnline("", 0, -1, false).size());
    }

    @Test
    public void stockInquiryFlagsLinesOverFreeStock() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(context), true);
        ArrayList<itemFactorKalaList> cart = new ArrayList<>();
        cart.add(line(3, 490, 24, 25000));
        cart.add(line(5, 10, 10, 210000));

        // kala 3: 500 in stock, 20 reserved; kala 5: 60 in stock, 5 in a pending factor
        List<Integer> errors = db.updateKalaCount("3,5", "1,1", cart);

        assertEquals(Arrays.asList(3), errors);
    }

    /** one box and two pieces of kala 1 (12 a box) in the cart, saved as a credit factor */
    private static void putInCart(DBHelper db, long customerId) {
        db.InsertKalaToFactor(line(1, 14, 12, 450000), 0);
        itemFactorList factor = new itemFactorList();
        factor.setCustomerId(customerId);
        factor.setDate(tools.getDate(false));
        factor.setTime(tools.getTime());
        factor.setFactorDesc("");
        factor.setFactorSum(6300000);
        factor.setFactorPayable(6867000);
        factor.setpayType(2);
        factor.setpayTime(10);
        factor.setShippingType(3);
        db.insertFactor(factor, db.getFactorKalaTemp(), false);
    }

    private static itemFactorKalaList line(int kalaId, double count, double unit, double price) {
        itemFactorKalaList line = new itemFactorKalaList();
        line.setKalaId(kalaId);
        line.setKalaName("kala " + kalaId);
        line.setUnit(unit);
        line.setUnit1(Math.floor(count / unit));
        line.setUnit2(count - Math.floor(count / unit) * unit);
        line.setCount(count);
        line.setPrice(price);
        line.setSum(count * price);
        line.setPayable(count * price * 1.09);
        line.setKalaDesc("");
        line.setAnbarId(1);
        return line;
    }

    private static Set<Integer> ids(ArrayList<itemKalaList> kalas) {
        Set<Integer> ids = new HashSet<>();
        for (itemKalaList kala : kalas)
            ids.add(kala.getKalaId());
        return ids;
    }
}
