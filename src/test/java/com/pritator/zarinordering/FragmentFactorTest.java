/*
 * Robolectric tests that drive the cart tab of MainActivity against the stub server. Each test
 * calls openCart to sign in, seed the cart and show the tab, then clicks through the cart, the
 * payment dialog and the rules and signature dialog. Assertions check shown sums, the latest toast
 * and rows in the local database. The helpers share the activity and fragment fields that openCart
 * sets. payment() and roll() read FragmentFactor's static dialogs, so they work only after a click
 * has opened them. Every click idles the main looper so queued UI work and AsyncTask results land
 * before an assertion.
 */
package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ListItem.ItemPayment;
import ListItem.itemKalaList;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zarinpal.ZarinPalBillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.Settings;
import utility.WebService;
import utility.tools;

/**
 * The cart tab and checkout against the stub server (seed facts at the top of
 * stubs/server/seed.sql): customer 101 of the online company, products 1 (5% offer), 2 (cash only,
 * 8 in stock), 8 (10% from 12 pieces) and 21 (95000, no offer).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFactorTest {

    /**
     * Set by openCart; every helper that touches views needs openCart to have run first.
     */
    private MainActivity activity;
    /**
     * Looked up again whenever the factors tab is clicked, since the container may then hold a new
     * instance.
     */
    private FragmentFactor fragment;

    @Before
    public void setUp() {
        // AsyncTasks run their background part at once; their results wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The field is static, so it is cleared before and after each test to keep one test's paid
        // transaction out of the next.
        ZarinPalBillingClient.testPaidTransactionId = null;
        // a fresh app process: no paid pre-payment is pending
        Constant.payment = 0;
    }

    @After
    public void tearDown() {
        ZarinPalBillingClient.testPaidTransactionId = null;
    }

    @Test
    public void sumsTakeOffersBasketOffersPaymentOfferAndShipping() throws Exception {
        // Cart: kala 1 ×12 is 5400000, kala 8 ×12 is 780000, kala 21 ×2 is 190000, 6370000 in all;
        // offers are 5% of 5400000 (270000) plus 10% of 780000 (78000), so 348000.
        openCart("101", "1234", 1, 12, 8, 12, 21, 2);
        // sums 5400000 + 780000 + 190000; payable after 5% on kala 1 and the basket's 10% on kala 8
        assertEquals(money(6022000), text(fragment.getView(), R.id.txt_factor_sum));

        // Saved before the submit click, so the payment dialog that click opens finds shipping
        // method 2 already chosen.
        new Settings(activity).saveData("selectedShippingMethodId", 2);
        click(fragment.getView(), R.id.btn_submit_factor);
        // full payment (the default) takes 2% of 6370000, offers 348000, shipping 250000
        assertEquals(money(250000), text(payment(), R.id.txt_shipping_cost));
        // 6370000 − 127400 (2%) − 348000 + 250000 = 6144600.
        assertEquals(money(6144600), text(payment(), R.id.txt_factor_payable));
        // Pay on delivery drops the 2%: 6370000 − 348000 + 250000 = 6272000.
        click(payment(), R.id.radio_pay_on_delivery);
        assertEquals(money(6272000), text(payment(), R.id.txt_factor_payable));
    }

    @Test
    public void aLineIsChangedThroughTheProductDialog() throws Exception {
        // Two pieces of kala 21 at 95000 each.
        openCart("101", "1234", 21, 2);
        click(row(0), R.id.btn_edit);
        // The product dialog is the latest dialog shown; its buttons are reached through the
        // window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.btn_inc);
        click(dialog, R.id.btn_add_to_cart);
        // One press of btn_inc raises the line from 2 to 3 pieces, and 3 × 95000 gives the 285000
        // sum below.
        assertEquals(3, MainActivity.dbHelper.getFactorKalaTemp().get(0).getCount(), 0);
        assertEquals(money(285000), text(fragment.getView(), R.id.txt_factor_sum));
    }

    @Test
    public void discountCodesAreCheckedInTurn() throws Exception {
        // 190000 for kala 21 plus 6 × 65000 for kala 8, 580000; six pieces is under kala 8's
        // 12-piece threshold, so no basket offer applies.
        openCart("101", "1234", 21, 2, 8, 6);
        click(fragment.getView(), R.id.btn_submit_factor);
        // Each applyCode asserts on the latest toast, so every code must raise its own message
        // before the next is typed.
        applyCode("NOPE", R.string.cant_apply_disscount_code_inccorect);
        applyCode("OLD20", R.string.cant_apply_disscount_code_expired);
        applyCode("USEDUP", R.string.cant_apply_disscount_code_used);
        applyCode("SAVE50", R.string.cant_apply_disscount_code_sum_cond);
        applyCode("MULTI3", R.string.cant_apply_disscount_code_count_cond);
        // The 2% is 11600 and OFF10's 10% is 58000.
        applyCode("OFF10", R.string.discount_code_successfull_apply);
        // 580000 less 2% (full payment) and 10%
        assertEquals(money(510400), text(payment(), R.id.txt_factor_payable));

        // The dialog is closed and reopened so it recomputes with kala 1's 12 pieces, 5400000
        // more, 5980000 in all.
        click(payment(), R.id.imgB_close);
        addToCart(1, 12);
        click(fragment.getView(), R.id.btn_submit_factor);
        applyCode("SAVE50", R.string.discount_code_successfull_apply);
        // 5980000 less 2%, 500000 and the 270000 of kala 1's offer
        assertEquals(money(5090400), text(payment(), R.id.txt_factor_payable));
    }

    @Test
    public void paymentTypesAreCheckedAndTheSignatureIsRequired() throws Exception {
        // Kala 2 is the cash-only product, which is what makes credit refused below.
        openCart("101", "1234", 2, 6, 21, 2);
        click(fragment.getView(), R.id.btn_submit_factor);
        RadioGroup group = payment().findViewById(R.id.radioGroup_payment);
        // The dialog opens with no payment type checked.
        assertEquals(-1, group.getCheckedRadioButtonId());
        checkPayment(R.string.please_select_a_pay_method_str);
        click(payment(), R.id.radio_nesie);
        // credit is refused and the choice falls back to pay on delivery
        assertMessage(R.string.cant_nesiye_payment);
        assertEquals(R.id.radio_pay_on_delivery, group.getCheckedRadioButtonId());

        // the cash-only line is deleted through its row; then credit and cheque are open
        click(payment(), R.id.imgB_close);
        View row = row(0);
        click(row, R.id.btn_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the kala 21 line is left.
        assertEquals(1, MainActivity.dbHelper.getFactorKalaTempCount());
        click(fragment.getView(), R.id.btn_submit_factor);

        click(payment(), R.id.radio_nesie);
        checkPayment(R.string.enter_pay_day);
        // 31 days is refused for credit and 61 days for cheque, both with the same less-date
        // message.
        type(R.id.edit_promiss1, "31");
        checkPayment(R.string.please_enter_less_date_str);
        click(payment(), R.id.radio_cheque);
        type(R.id.edit_promiss2, "61");
        checkPayment(R.string.please_enter_less_date_str);
        // Forcing a document makes a cheque picture required, so with 10 days the date passes and
        // the picture message comes next.
        Constant.settings.setForceDoc(1);
        type(R.id.edit_promiss2, "10");
        checkPayment(R.string.first_save_cheque_picture);
        click(payment(), R.id.radio_hybird);
        // 1000 is under the least hybrid part.
        type(R.id.edit_ammout, "1000");
        checkPayment(R.string.please_enter_more_amount_str);

        click(payment(), R.id.radio_nesie);
        type(R.id.edit_promiss1, "10");
        click(payment(), R.id.btn_check_payment);
        // A valid credit choice with 10 days opens the rules dialog.
        assertTrue(FragmentFactor.dialog_roll.isShowing());
        click(roll(), R.id.btn_confirm);
        assertMessage(R.string.enter_signature);
        // Confirming without a signature stops the order, and no factor row is written.
        assertEquals(0, count("tbl_factor"));
    }

    @Test
    public void aGuestIsSentToRegister() throws Exception {
        openCart("900", "1", 21, 2);
        // Set after openCart and before the submit click, which is where the guest check is
        // expected.
        Constant.settings.setGuest(true);
        click(fragment.getView(), R.id.btn_submit_factor);
        // The guest prompt is a framework AlertDialog, found through ShadowAlertDialog; its
        // positive button starts the register screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ActivityRegister.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStockInquiryMarksShortLines() throws Exception {
        // Kala 1 ×12, and 12 pieces of kala 2, which has 8 in stock.
        openCart("101", "1234", 1, 12, 2, 12);
        confirmOrder(R.id.radio_pay_on_delivery);
        assertMessage(R.string.dear_customer_kala_stock_less_as_system);
        // Row 0 (kala 1) shows no stock note; row 1 (kala 2) does.
        assertEquals(View.GONE, row(0).findViewById(R.id.txt_stock).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.txt_stock).getVisibility());
        assertEquals(0, count("tbl_factor"));
    }

    @Test
    public void anOrderIsSentAndTheCartEmptied() throws Exception {
        openCart("101", "1234", 21, 2);
        confirmOrder(R.id.radio_pay_on_delivery, "3");
        assertMessage(R.string.send_success);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.linear_no_factor).getVisibility());
        assertEquals(0, MainActivity.dbHelper.getFactorKalaTempCount());
        // Assumes exactly one saved factor; its server id links the local row to the server's
        // copy.
        long serverId = number("select serverId from tbl_factor");
        assertEquals(1, MainActivity.dbHelper.getFactorListOnline("", serverId, -1, false).size());
        // the delivery days typed reach the server: its factor list gives them back as [11]
        String[][] sent = new WebService(activity).getFactorList("ZarinOnline", "101", Arrays.asList("0", "0"), -1, "", serverId);
        assertEquals("3", sent[0][11]);
    }

    @Test
    public void withNoValidStoredChoiceTheOrderIsSentAsPayOnDelivery() throws Exception {
        openCart("101", "1234", 21, 2);
        // what saveState stores when no payment type is checked
        new Settings(activity).saveData("defaultPayment", -1);
        confirmOrder(R.id.radio_pay_on_delivery);
        assertMessage(R.string.send_success);
        // payType 4 is the stored value the test name ties to pay on delivery.
        assertEquals(4, number("select payType from tbl_factor"));
    }

    @Test
    public void theHybridAmountIsTypedDigitByDigit() throws Exception {
        openCart("101", "1234", 21, 2);
        click(fragment.getView(), R.id.btn_submit_factor);
        click(payment(), R.id.radio_hybird);
        // keystrokes, one digit at a time
        EditText amount = payment().findViewById(R.id.edit_ammout);
        // The digits are appended one at a time rather than set at once; the check compares after
        // tools.removeDivideThree.
        for (char digit : "25000".toCharArray())
            amount.getText().append(digit);
        assertEquals("25000", tools.removeDivideThree(amount.getText().toString()));
        // the least part (30% of 190000) is still asked for
        checkPayment(R.string.please_enter_more_amount_str);
    }

    @Test
    public void anOrderOverTheCreditLimitIsRefused() throws Exception {
        // Customer 104's order goes over its credit limit, so the send is refused and the cart
        // line stays.
        openCart("104", "2222", 21, 2);
        confirmOrder(R.id.radio_pay_on_delivery);
        assertMessage(R.string.cant_send_factor_please_checkout);
        assertEquals(1, MainActivity.dbHelper.getFactorKalaTempCount());
    }

    @Test
    public void onlinePaymentSendsTheOrderOnlyWhenPaid() throws Exception {
        openCart("101", "1234", 21, 2);
        confirmOrder(R.id.radio_full_payment);
        // Without a paid transaction the full online payment saves no factor and keeps the cart.
        assertEquals(0, count("tbl_factor"));
        assertEquals(1, MainActivity.dbHelper.getFactorKalaTempCount());

        // With a paid id set, confirming the still-open rules dialog again completes the payment
        // and the order.
        ZarinPalBillingClient.testPaidTransactionId = "ZP-TEST-1";
        click(roll(), R.id.btn_confirm);
        assertMessage(R.string.send_success);
        assertEquals(0, MainActivity.dbHelper.getFactorKalaTempCount());
        assertEquals("ZP-TEST-1", MainActivity.dbHelper.getPaymentTransaction(0, 0).get(0).getTransactionId());
        // The payment row got a server id, so it went out with the order.
        assertTrue(number("select serverId from tbl_payment") > 0);
    }

    @Test
    public void aPaidPrePaymentStillWaitingGoesWithTheOrderWithoutPayingAgain() throws Exception {
        openCart("101", "1234", 21, 2);
        // paid at the gateway, but the order was not saved then
        ItemPayment paid = new ItemPayment();
        paid.setDate(tools.getDate(Constant.settings.getIsMiladi()));
        paid.setTime(tools.getTime());
        // 190000 matches the cart total of kala 21 ×2.
        paid.setAmount(190000);
        paid.setTransactionId("ZP-EARLIER");
        MainActivity.dbHelper.insertPrePayment(paid);
        // The tab is clicked again so the fragment is rebuilt after the pre-payment was inserted.
        click(MainActivity.bottomNavigation, R.id.navigation_factors);
        fragment = (FragmentFactor) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        click(fragment.getView(), R.id.btn_submit_factor);
        // No payment type is chosen: the rules dialog is expected to open straight from the submit
        // click.
        signAndConfirm();
        assertMessage(R.string.send_success);
        // Only the earlier payment row exists, so no second payment was made.
        assertEquals(1, count("tbl_payment"));
        assertEquals("ZP-EARLIER", MainActivity.dbHelper.getPaymentTransaction(0, 0).get(0).getTransactionId());
    }

    /**
     * Signs the customer in to the online company as LoginActivity's online path does, opens the
     * main screen, puts each (kalaId, pieces) pair in the cart through the catalogue's own path and
     * shows the cart tab.
     */
    private void openCart(String code, String password, int... kalaAndCount) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stub server signs in and returns the DBHelper used for the setup below.
        DBHelper db = StubServer.signIn(context, "ZarinOnline", true, code, password);
        // Settings and base data are loaded before the activity is built, so its first screens
        // find them.
        db.updateSettings(new WebService(context), true);
        db.getNecessaryData();
        // Set on static Constant before any view is inflated.
        Constant.themeColor = tools.getThemeColor(Constant.colorType, context);
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Arguments are read in (kalaId, pieces) pairs; an odd count throws on the missing pieces
        // value.
        for (int i = 0; i < kalaAndCount.length; i += 2)
            addToCart(kalaAndCount[i], kalaAndCount[i + 1]);
        click(MainActivity.bottomNavigation, R.id.navigation_factors);
        fragment = (FragmentFactor) activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void addToCart(int kalaId, double count) {
        itemKalaList kala = MainActivity.dbHelper.getKalaById(kalaId);
        // With unit 12 and 14 pieces: 1 box and 14 − 12 = 2 loose pieces; with unit 1 or less,
        // boxes equals count and the remainder is 0.
        double boxes = kala.getUnit() > 1 ? Math.floor(count / kala.getUnit()) : count;
        MainActivity.addKalaToFactorButton(true, null, kala, count, boxes, count - boxes * Math.max(kala.getUnit(), 1),
                MainActivity.CalculateSum(count, kala.getPrice(), kala.getUnit(), kala.getOfferPercent(), kala.getSabadOffer().getCount()), "");
        idle();
    }

    private void confirmOrder(int radioId) {
        confirmOrder(radioId, "");
    }

    /** Chooses the payment type, types the delivery days (if any), confirms, signs and confirms the order. */
    private void confirmOrder(int radioId, String delivery) {
        click(fragment.getView(), R.id.btn_submit_factor);
        click(payment(), radioId);
        if (!delivery.isEmpty())
            type(R.id.edit_delivery, delivery);
        click(payment(), R.id.btn_check_payment);
        signAndConfirm();
    }

    /** Signs the rules dialog with a stroke and confirms it. */
    private void signAndConfirm() {
        SignaturePad pad = roll().findViewById(R.id.signature_pad);
        // The pad gets a real 400×200 size first, or the touch events would land on a view with no
        // area.
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        // Down, move and up 50 ms apart form one stroke, which is what counts as a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 150, 0));
        click(roll(), R.id.btn_confirm);
    }

    private void applyCode(String code, int messageId) {
        ((EditText) payment().findViewById(R.id.edit_discountCode)).setText(code);
        click(payment(), R.id.btn_discountApply);
        assertMessage(messageId);
    }

    private void checkPayment(int messageId) {
        click(payment(), R.id.btn_check_payment);
        assertMessage(messageId);
    }

    private void type(int editId, String text) {
        ((EditText) payment().findViewById(editId)).setText(text);
    }

    /** The cart line at position, bound by the cart's own adapter. */
    private View row(int position) {
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A fresh holder is built and bound each call, so a row is read without relying on the
        // RecyclerView laying out children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private View payment() {
        // Static and set by FragmentFactor; before the dialog exists this throws.
        return FragmentFactor.dialog_payment.getWindow().getDecorView();
    }

    private View roll() {
        return FragmentFactor.dialog_roll.getWindow().getDecorView();
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling after each click lets the click's queued work finish before the caller asserts.
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertMessage(int id) {
        // Checks only the latest toast, so an earlier toast does not count.
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static String money(double amount) {
        // Uses the same decimal settings as the screen, so strings compare equal.
        return tools.Currency(amount, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal());
    }

    private static int count(String table) {
        // The table name is concatenated into the query.
        return (int) number("select count(*) from " + table);
    }

    private static long number(String query) {
        Cursor cursor = MainActivity.dbHelper.getData(query);
        // count(*) always returns one row; other queries here assume at least one row.
        cursor.moveToFirst();
        long value = cursor.getLong(0);
        cursor.close();
        return value;
    }

    private static void idle() {
        // Runs everything queued on the main looper, including AsyncTask results posted back to
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
