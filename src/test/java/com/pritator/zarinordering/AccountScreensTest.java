/*
 * Drives the account activities under Robolectric against the stub server, then checks what each
 * screen shows and what the server and the local database hold afterwards. Each test first calls
 * signIn, which gets a DBHelper for the online period from StubServer, syncs its settings and sets
 * the theme colour, so Constant.settings already holds the signed-in customer when an activity is
 * built. Screens are built with open, filled with type, and results are awaited with waitFor,
 * because the activities load and send in the background. Server changes made here stay until
 * resetServer runs once after the whole class.
 */
package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static testsupport.Wait.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.NoInternetDialog;
import utility.Settings;
import utility.WebService;
import utility.tools;

/**
 * The account screens through the real activities against the stub server: registration and
 * editing (ActivityRegister), the order history, the ledger, a guest's re-login and the password
 * screen. Customers, passwords, orders and ledger rows are the seed facts of stubs/server/seed.sql.
 * Each test signs in as its own customer, since the password tests change passwords.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The period name used for the sign-in and for every WebService call that reads the server's
     * copy back.
     */
    private static final String ONLINE = "ZarinOnline";
    private Application app;
    /**
     * Set by signIn; localCustomer and signInAsGuest read it, so it is valid only after a sign-in
     * in the same test.
     */
    private DBHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registration adds a customer and the password tests change two; later classes get the seed. */
    @AfterClass
    public static void resetServer() {
        StubServer.reset();
    }

    /** Signs in to the online period and syncs its settings as the login's LoadDataTask does. */
    private void signIn(String code, String password) throws Exception {
        // Each call replaces db, so localCustomer always reads the helper of the latest sign-in.
        db = StubServer.signIn(app, ONLINE, true, code, password);
        db.updateSettings(new WebService(app), true);
        // Set after the settings sync and before any screen of the test is opened.
        Constant.themeColor = tools.getThemeColor(Constant.colorType, app);
    }

    private void signInAsGuest() throws Exception {
        signIn("900", "1");
        // Writes customer 900 into the local settings with the flag value 1 and the name the sync
        // left; the registration test then expects getGuest to be false only after submitting.
        db.updateSettingsCustomer(1, 900, Constant.settings.getcustomerName());
    }

    private void waitForToast(int messageId) {
        // Polls until the latest toast equals the resource string, since the message appears only
        // after the screen's check or background call returns.
        waitFor(() -> app.getString(messageId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and fields can
        // be used as soon as this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int count(Spinner spinner) {
        // Gives -1 while no adapter is set, so a wait on a count stays false until the list
        // arrives and is not mistaken for an empty adapter.
        return spinner.getAdapter() == null ? -1 : spinner.getAdapter().getCount();
    }

    /** The one local customer row: id, serverId, sendState, name. */
    private String[] localCustomer() {
        Cursor c = db.getReadableDatabase().rawQuery("select id, serverId, sendState, name from tbl_customer", null);
        // Fails unless exactly one customer row exists locally.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // serverId is read as a long and turned into text, so all four cells compare as strings.
        String[] row = {c.getString(0), "" + c.getLong(1), c.getString(2), c.getString(3)};
        c.close();
        return row;
    }

    @Test
    public void guestRegistersAndBecomesThatCustomer() throws Exception {
        signInAsGuest();
        ActivityRegister register = open(ActivityRegister.class, new Intent(app, ActivityRegister.class));
        // Both lists come from the server; waiting for 4 provinces and 3 groups ensures the
        // spinners are filled before one is selected.
        waitFor(() -> count(register.spinner_ostan) == 4 && count(register.spinner_customerGroup) == 3);
        // Choosing province position 1 makes the screen load that province's cities, which the
        // next wait checks.
        register.spinner_ostan.setSelection(1);
        // Isfahan's cities are 3 and 4.
        waitFor(() -> count(register.spinner_city) == 2 && register.cities.get(0).getId() == 3);
        type(register, R.id.edit_name, "نگار موسوی");
        type(register, R.id.edit_password, "4321");
        type(register, R.id.edit_tell2, "09125555555");
        register.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server's reply is handled, so this wait covers the
        // whole submission.
        waitFor(register::isFinishing);

        // The server's new customer 105 is kept locally as sent, and the app is signed in as it.
        assertEquals("105", localCustomer()[0]);
        // Index 1 is serverId and index 2 is sendState; 1 there means the row is marked as sent.
        assertEquals("105", localCustomer()[1]);
        assertEquals("1", localCustomer()[2]);
        assertFalse(Constant.settings.getGuest());
        assertEquals(105, Constant.settings.getcustomerId());
        assertEquals("نگار موسوی", Constant.settings.getcustomerName());
        assertEquals("4321", Constant.settings.getPassword());
        String[][] info = new WebService(app).getCustomerInfo(ONLINE, 105);
        assertEquals("2", info[0][3]);
        assertEquals("3", info[0][4]);
        // Login returns a table whose first cell is the customer code, so this shows the new
        // password works on the server.
        assertEquals("105", new WebService(app).Login(ONLINE, "105", "4321")[0][0]);
    }

    @Test
    public void customerEditsInformation() throws Exception {
        signIn("101", "1234");
        Intent intent = new Intent(app, ActivityRegister.class).putExtra("isEdit", true);
        ActivityRegister register = open(ActivityRegister.class, intent);
        // In edit mode the city spinner fills only after the stored customer is loaded, so its two
        // cities mark the form as ready.
        waitFor(() -> count(register.spinner_city) == 2);
        assertEquals("علی رضایی", register.edit_name.getText().toString());
        type(register, R.id.edit_address, "تهران، خیابان آزادی");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor(register::isFinishing);

        String[][] info = new WebService(app).getCustomerInfo(ONLINE, 101);
        // Column 10 carries the new address while columns 3 and 12 keep their seed values, so the
        // fields left untouched are sent unchanged.
        assertEquals("تهران، خیابان آزادی", info[0][10]);
        assertEquals("1", info[0][3]);
        assertEquals("09121111111", info[0][12]);
        assertEquals("1", localCustomer()[2]);
        // The password is kept.
        assertEquals("101", new WebService(app).Login(ONLINE, "101", "1234")[0][0]);
    }

    @Test
    public void emptyNameOrMobileAndLockedEditingAreRefused() throws Exception {
        signIn("101", "1234");
        Intent intent = new Intent(app, ActivityRegister.class).putExtra("isEdit", true);
        ActivityRegister register = open(ActivityRegister.class, intent);
        waitFor(() -> register.edit_name.getText().length() > 0);

        // A single space is refused like an empty name.
        type(register, R.id.edit_name, " ");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast(R.string.reg_enter_name);

        type(register, R.id.edit_name, "علی");
        type(register, R.id.edit_tell2, "");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast(R.string.reg_enter_mobile);

        type(register, R.id.edit_tell2, "09121111111");
        // The lock is set only after name and mobile are valid, so this third refusal comes from
        // the lock alone.
        Constant.settings.setCustomerEditable(false);
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast(R.string.reg_edit_not_allowed);

        // None of the three submissions closed the screen or changed the server's name.
        assertFalse(register.isFinishing());
        assertEquals("علی رضایی", new WebService(app).getCustomerInfo(ONLINE, 101)[0][1]);
    }

    @Test
    public void orderHistoryListsTheOrdersWithTheirLines() throws Exception {
        signIn("101", "1234");
        MyFactorsActivity factors = open(MyFactorsActivity.class, new Intent(app, MyFactorsActivity.class));
        RecyclerView list = factors.recyclerView;
        waitFor(() -> list.getAdapter() != null);
        // Two orders, listed newest first: 1002 before 1001.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1002, factors.itemFactorList.get(0).getFactorId());
        assertEquals(1001, factors.itemFactorList.get(1).getFactorId());

        // The confirmed order 1001 has kala 1 x12 and kala 3 x6.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is order 1001; its click opens a dialog listing the order's lines.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, lines.getListView().getAdapter().getCount());
    }

    @Test
    public void ledgerShowsRowsAndBalanceOrNoInternet() throws Exception {
        signIn("101", "1234");
        ActivityReportMoein moein = open(ActivityReportMoein.class, new Intent(app, ActivityReportMoein.class));
        waitFor(() -> moein.recyclerView.getAdapter() != null);
        // Opening balance, factor 1001, payment, factor 1002: the running balance ends at 8094000.
        assertEquals(4, moein.recyclerView.getAdapter().getItemCount());
        // getRes is the running balance, compared with zero tolerance on the first and last rows.
        assertEquals(2000000, moein.itemMoeins.get(0).getRes(), 0);
        assertEquals(8094000, moein.itemMoeins.get(3).getRes(), 0);
        // The expected text uses the same Currency formatting and decimal settings the screen
        // uses, so only the amount is tested.
        assertEquals(tools.Currency(8094000, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()),
                moein.txt_sum.getText().toString());
        assertEquals(app.getString(R.string.debtor), moein.txt_state.getText().toString());

        // The server address now points at an unused local port, so the second ledger load fails
        // and the no-internet dialog appears.
        new Settings(app).saveData("IP", "127.0.0.1:1");
        open(ActivityReportMoein.class, new Intent(app, ActivityReportMoein.class));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
    }

    @Test
    public void guestSignsInAgainAfterARestart() throws Exception {
        signInAsGuest();
        // After a restart the company search holds nothing.
        SearchCodeActivity.itemCompanyInfo = new ArrayList<>();
        // With the company list empty, ReLoginActivity starts LoginActivity; Robolectric records
        // that intent instead of opening it.
        Robolectric.buildActivity(ReLoginActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, next);
        assertEquals("شرکت پخش زرین", ((TextView) login.findViewById(R.id.txt_customer_title)).getText().toString());

        type(login, R.id.edit_username, "101");
        type(login, R.id.edit_password, "1234");
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda keep the intent, since getNextStartedActivity hands
        // each recorded intent out only once.
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertFalse(Constant.settings.getGuest());
        assertEquals(101, Constant.settings.getcustomerId());
        assertEquals("علی رضایی", Constant.settings.getcustomerName());
    }

    @Test
    public void passwordChangeChecksFieldsAndStoresTheNewOne() throws Exception {
        signIn("102", "5678");
        ActivityChangePassword change = open(ActivityChangePassword.class, new Intent(app, ActivityChangePassword.class));

        // All three fields are empty here, which gives the fill error.
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast(R.string.fill_error);

        type(change, R.id.edit_passwordOld, "0000");
        type(change, R.id.edit_passwordNew, "4444");
        type(change, R.id.edit_passwordAgain, "4444");
        change.findViewById(R.id.btn_submit).performClick();
        // This message and the next are compared as literal text rather than string resources.
        waitFor(() -> "لطفا رمز عبور فعلی را صحیح وارد نمایید.".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.edit_passwordOld, "5678");
        // The old password is now right but the repeat differs from the new one.
        type(change, R.id.edit_passwordAgain, "4445");
        change.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "رمز عبور جدید با تکرار آن یکسان نیست.".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.edit_passwordAgain, "4444");
        change.findViewById(R.id.btn_submit).performClick();
        // The stored password changes only after the server accepts the change.
        waitFor(() -> "4444".equals(Constant.settings.getPassword()));
        assertEquals("102", new WebService(app).Login(ONLINE, "102", "4444")[0][0]);
    }

    @Test
    public void newPasswordIsSentBySmsAndStored() throws Exception {
        signIn("104", "2222");
        ActivityChangePassword change = open(ActivityChangePassword.class, new Intent(app, ActivityChangePassword.class));
        // The forget-password panel is shown for customer 104.
        assertEquals(View.VISIBLE, change.findViewById(R.id.linear_forgetPassword).getVisibility());

        change.findViewById(R.id.btn_sendNewPassword).performClick();
        waitForToast(R.string.new_pass_sent_by_sms);
        String password = Constant.settings.getPassword();
        // The password sent by SMS is stored locally, differs from the seed's, and signs in on the
        // server.
        assertFalse("2222".equals(password));
        assertEquals("104", new WebService(app).Login(ONLINE, "104", password)[0][0]);
    }
}
