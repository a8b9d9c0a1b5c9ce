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

import ListItem.ItemPayment;
import ListItem.itemCustomer;
import testsupport.StubServer;
import utility.DBHelper;
import utility.WebService;
import utility.tools;

/**
 * The account calls against the stub server: password change and reset, the customer's
 * information, an account payment and the balance and ledger it shows in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StubServer.use(context);
    }

    @AfterClass
    public static void restoreSeedData() {
        StubServer.reset();
    }

    @Test
    public void changedAndForgottenPasswordsAreStored() {
        WebService ws = new WebService(context);
        assertTrue(ws.updatePassword("ZarinOnline", 102, "4321") > 0);
        assertEquals("102", ws.Login("ZarinOnline", "102", "4321")[0][0]);
        assertEquals("0", ws.Login("ZarinOnline", "102", "5678")[0][0]);

        long fresh = ws.forgetPassword("ZarinOnline", "09122222222");
        assertTrue(fresh > 0);
        assertEquals("102", ws.Login("ZarinOnline", "102", "" + fresh)[0][0]);
        assertEquals(-4, ws.forgetPassword("ZarinOnline", "09120000001"));
    }

    @Test
    public void sentCustomerIsAddedThenUpdated() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        itemCustomer customer = new itemCustomer();
        customer.setName("فروشگاه نمونه");
        customer.setPassword("777");
        customer.setIdOstan(2);
        customer.setIdCity(3);
        customer.setIdGroup(2);
        customer.setAddress("اصفهان");
        customer.setTell2("09125555555");

        long id = db.sendCustomer(customer, 0);
        customer.setAddress("کاشان");
        customer.setIdCity(4);

        assertTrue(id > 104);
        assertEquals(id, db.sendCustomer(customer, id));
        String[][] info = new WebService(context).getCustomerInfo("ZarinOnline", id);
        assertEquals("فروشگاه نمونه", info[0][1]);
        assertEquals("4", info[0][4]);
        assertEquals("کاشان", info[0][10]);
        assertEquals("" + id, new WebService(context).Login("ZarinOnline", "" + id, "777")[0][0]);
    }

    @Test
    public void accountPaymentLowersTheBalanceAndEndsTheLedger() throws Exception {
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, "101", "1234");
        WebService ws = new WebService(context);
        assertEquals(8094000, Double.parseDouble(ws.getRemainedMoein("ZarinOnline", 101)), 0.1);
        ItemPayment payment = new ItemPayment();
        payment.setDate(tools.getDate(false));
        payment.setTime(tools.getTime());
        payment.setAmount(500000);
        payment.setTransactionId("A000000000000000000000000000000042");
        db.insertPayment(0, payment);

        assertTrue(db.sendPaymentWithoutFactor(0) > 0);

        assertEquals(7594000, Double.parseDouble(ws.getRemainedMoein("ZarinOnline", 101)), 0.1);
        String[][] ledger = ws.getMoein("ZarinOnline", 101, 0, false);
        assertEquals(5, ledger.length);
        assertEquals(tools.getDate(false), ledger[4][1]);
        assertEquals("-500000", ledger[4][3]);
        assertEquals("7594000", ledger[4][4]);
        assertEquals(2, ws.getMoein("ZarinOnline", 101, 0, true).length);
    }
}
