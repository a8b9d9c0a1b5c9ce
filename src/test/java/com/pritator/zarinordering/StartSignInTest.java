package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static testsupport.Wait.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.Settings;
import utility.WebService;

/**
 * The start and the sign-in through the real activities against the stub server: SplashActivity
 * routing, the company search, LoginActivity's sign-in paths and its extras. Company codes,
 * customers and passwords are the seed facts of stubs/server/seed.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSignInTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.use(app);
        // The company list is process state; each test starts as a fresh process would.
        SearchCodeActivity.itemCompanyInfo = new ArrayList<>();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The forgotten-password test gives a customer a new password; later classes get the seed. */
    @AfterClass
    public static void resetServer() {
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds, while background tasks do real network work. */

    /** Waits for the next activity start and returns its intent. */
    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the intent names, as the system would. */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app and returns the company search it routes to without settings. */
    private SearchCodeActivity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return launch(SearchCodeActivity.class, nextStarted());
    }

    /** Searches the company code; the address field starts with the saved server address. */
    private void search(SearchCodeActivity searchCode, String code) {
        ((EditText) searchCode.findViewById(R.id.edit_company_code)).setText(code);
        searchCode.findViewById(R.id.btn_search).performClick();
    }

    /** The login screen of company 1001's period at position pos of the pick list. */
    private LoginActivity loginScreen(int pos) {
        SearchCodeActivity searchCode = startApp();
        search(searchCode, "1001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, pick.getListView().getAdapter().getCount());
        shadowOf(pick).clickOnItem(pos);
        return launch(LoginActivity.class, nextStarted());
    }

    private void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startWithoutSettingsShowsTheCompanySearch() {
        SearchCodeActivity searchCode = startApp();
        assertEquals(StubServer.use(app), ((EditText) searchCode.findViewById(R.id.edit_server_address)).getText().toString());
    }

    @Test
    public void unknownCodeAndUnreachableServerSaySo() {
        SearchCodeActivity searchCode = startApp();
        search(searchCode, "9999");
        waitForToast(searchCode.getString(R.string.company_code_not_found));

        ((EditText) searchCode.findViewById(R.id.edit_server_address)).setText("127.0.0.1:1");
        search(searchCode, "1001");
        waitForToast(searchCode.getString(R.string.server_access_is_not_possible));
    }

    @Test
    public void pickedPeriodShowsItsCompanyAndGuestButton() {
        LoginActivity login = loginScreen(1);
        assertEquals("ZarinOffline", SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getDbName());
        assertEquals("شرکت پخش زرین", ((TextView) login.findViewById(R.id.txt_customer_title)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_guest).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.txt_havent_username).getVisibility());
    }

    @Test
    public void onlineSignInSyncsAndOpensTheMainScreenAndTheNextStartToo() {
        signIn(loginScreen(0), "101", "1234");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The sync is stored: the settings row and the customer's three notifications.
        DBHelper db = new DBHelper(app);
        assertEquals(101, db.getSettings().getcustomerId());
        assertEquals("ZarinOnline", Constant.settings.getdbName());
        assertEquals(3, db.getNotificationCount(1));
        // and the cached lists the screens read
        assertEquals(14, Constant.itemsCategory.size());
        assertEquals(3, Constant.itemShippingMethods.size());
        assertEquals(6, Constant.itemDiscountCodes.size());
        assertEquals(4, Constant.itemBestTags.size());
        launch(MainActivity.class, main);

        // Signed in, the next start goes straight to the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity mainActivity = launch(MainActivity.class, nextStarted());
        assertEquals(3, MainActivity.bottomNavigation.getChildCount());
        assertNotNull(mainActivity.findViewById(R.id.navigation_factors));
    }

    @Test
    public void offlineSignInLoadsSettingsAndOpensTheMainScreen() {
        signIn(loginScreen(1), "102", "5678");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("ZarinOffline", new DBHelper(app).getSettings().getdbName());
        assertTrue(!Constant.settings.isOnline());
        assertEquals(2, Constant.colorType);
    }

    @Test
    public void refusedSignInsGiveTheirMessages() {
        LoginActivity login = loginScreen(0);
        signIn(login, "101", "");
        assertEquals(login.getString(R.string.enter_usercode_and_pass), ShadowToast.getTextOfLatestToast());
        signIn(login, "101", "0000");
        waitForToast(login.getString(R.string.user_or_pass_wrong));
        ShadowToast.reset();
        // The deactivated customer: ZOLogin answers -6, which LoginActivity reports like a wrong
        // password (its "deactivated" branch is for a result of 6).
        signIn(login, "103", "1111");
        waitForToast(login.getString(R.string.user_or_pass_wrong));
        assertEquals(0, new DBHelper(app).getSettings().getcustomerId());
    }

    @Test
    public void guestButtonSignsInAsTheCompanyGuest() {
        loginScreen(0).findViewById(R.id.btn_login_guest).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(900, Constant.settings.getcustomerId());
        assertTrue(Constant.settings.getGuest());
    }

    @Test
    public void autoLoginCompanySignsInAsGuestWithoutTheForm() {
        search(startApp(), "2002");
        launch(LoginActivity.class, nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("DemoGuest", Constant.settings.getdbName());
        assertTrue(Constant.settings.getGuest());
    }

    @Test
    public void autoLoginWithTheServerDownShowsTheErrorAndRetry() {
        search(startApp(), "2002");
        Intent login = nextStarted();
        new Settings(app).saveData("IP", "127.0.0.1:1");
        LoginActivity activity = launch(LoginActivity.class, login);
        waitFor(() -> activity.btn_retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.server_access_is_not_possible), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsRenewedForAKnownMobileOnly() {
        LoginActivity login = loginScreen(0);
        for (String mobile : new String[]{"09129999999", "09122222222"}) {
            login.findViewById(R.id.txt_forgetPassword).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(mobile);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast(login.getString(mobile.equals("09129999999") ? R.string.please_enter_your_mobile : R.string.new_pass_sent_by_sms));
        }
        // Customer 102's old password no longer signs in: the server stored the new one.
        assertEquals("0", new WebService(app).Login("ZarinOnline", "102", "5678")[0][0]);
    }

    @Test
    public void languageChoiceIsSavedAndAppliedAfterTheRestart() {
        LoginActivity login = loginScreen(0);
        login.onUserInteraction();
        ((Spinner) login.findViewById(R.id.spinner_language)).setSelection(1);
        Intent restart = nextStarted();
        assertEquals("en", app.getSharedPreferences("editor", Context.MODE_PRIVATE).getString("selectedLanguage", ""));

        launch(SplashActivity.class, restart);
        // The company search reopens the login screen of the same period, now in English.
        launch(SearchCodeActivity.class, nextStarted());
        Intent again = nextStarted();
        assertTrue(again.getBooleanExtra("automaticCodeSearch", false));
        LoginActivity english = launch(LoginActivity.class, again);
        assertEquals("Log in", ((TextView) english.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void rulesLinkAndSupportCallShowTheCompanysRulesAndPhone() {
        LoginActivity login = loginScreen(0);
        TextView privacy = login.findViewById(R.id.txt_privacy);
        Spanned text = (Spanned) privacy.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.rolls), shadowOf(rules).getTitle().toString());
        assertEquals("ثبت سفارش به معنای پذیرش قوانین فروش شرکت است.", shadowOf(rules).getMessage().toString());

        // The support line dials the company's phone.
        login.findViewById(R.id.txt_support_telephone).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-88776655", dial.getData().toString());
    }
}
