package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ListItem.ItemPayment;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.WebService;
import utility.tools;

/**
 * The profile tab of the main screen against the stub server's seed (period ZarinOnline): orders,
 * targets, balance, transactions, paying through the gateway stand-in, and the guest variant.
 * Seed facts used: customer 101 owes 8,094,000 and has order 1001 (confirmed, 6,299,500, 18
 * pieces) and 1002 (pending, 1,294,500, 5 pieces); customer 102 is owed 1,149,800; the festivals
 * are 20,000,000 (amount), 200 (items) and 10 (orders).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DBHelper db;
    private FragmentProfile profile;

    @Before
    public void setUp() {
        // Background tasks run at once, so each step's result is there when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ZarinPalBillingClient.testPaidTransactionId = null;
    }

    /** Orders and payments sent here change balances and totals other tests read. */
    @After
    public void tearDown() {
        ZarinPalBillingClient.testPaidTransactionId = null;
        StubServer.reset();
    }

    @Test
    public void ordersAndTargetsAfterAnOrderWasSent() throws Exception {
        signIn("101", "1234");
        // 8 boxes of 24 pieces of kala 3
        sendOrder(3, 24, 8, 25000);
        open();

        RecyclerView orders = view(R.id.recyclerView);
        assertEquals(2, orders.getAdapter().getItemCount());
        // newest first: the order just sent, then 1002
        assertEquals("4,800,000", text(row(orders, 0), R.id.txt_payable));
        assertEquals(app.getString(R.string.profile_state_current), text(row(orders, 0), R.id.txt_state));
        assertEquals(app.getString(R.string.sum_current_factor), text(R.id.lbl_sum));
        assertEquals("6,094,500", text(R.id.txt_sum));

        click(R.id.radio_confirmed);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.profile_state_confirmed), text(row(orders, 0), R.id.txt_state));
        assertEquals("6,299,500", text(R.id.txt_sum));
        // a card shows its order's lines
        row(orders, 0).performClick();
        idle();
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, lines.getListView().getAdapter().getCount());
        lines.dismiss();

        // amount: 6,299,500 + 1,294,500 + 4,800,000 of 20,000,000
        click(R.id.radio_target);
        RecyclerView targets = view(R.id.recyclerView_target);
        assertEquals(1, targets.getAdapter().getItemCount());
        assertEquals("12,394,000", text(R.id.txt_sumall));
        assertEquals(61, ((android.widget.ProgressBar) row(targets, 0).findViewById(R.id.progress_target)).getProgress());
        TextView target = tapTarget(targets);
        assertTrue(target.getText().toString(), target.getText().toString().startsWith("38.03% "));
        assertNull(target.getCompoundDrawables()[0]);

        // items: 18 + 5 + 192 of 200, reached
        click(R.id.radio_count);
        assertEquals(1, targets.getAdapter().getItemCount());
        assertEquals("215", text(R.id.txt_sumall));
        assertEquals("\u06cc\u06a9 \u06a9\u0627\u0631\u062a\u0646 \u0642\u0647\u0648\u0647", text(row(targets, 0), R.id.txt_gift_name).split(": ")[1]);
        target = tapTarget(targets);
        assertTrue(target.getText().toString(), target.getText().toString().contains(" 200 \u0639\u062f\u062f "));
        assertNotNull(target.getCompoundDrawables()[0]);

        // orders: 3 of 10
        click(R.id.radio_factor);
        assertEquals("3", text(R.id.txt_sumall));
        assertTrue(tapTarget(targets).getText().toString().startsWith("70.00% "));
    }

    @Test
    public void balanceAsCreditorThenSettled() throws Exception {
        signIn("102", "5678");
        open();
        click(R.id.radio_payment);
        assertEquals("1,149,800", text(R.id.txt_sum_payment));
        assertEquals(app.getString(R.string.creditor), text(R.id.lbl_state));
        assertEquals(View.GONE, view(R.id.btn_pay).getVisibility());

        // an order of exactly the credit settles the account
        sendOrder(21, 0, 2, 574900);
        click(R.id.radio_order);
        click(R.id.radio_payment);
        assertEquals("0", text(R.id.txt_sum_payment));
        assertEquals(app.getString(R.string.bi_hesab), text(R.id.lbl_state));
    }

    @Test
    public void payingTheBalanceThroughTheGateway() throws Exception {
        signIn("101", "1234");
        open();
        click(R.id.radio_payment);
        assertEquals("8,094,000", text(R.id.txt_sum_payment));
        assertEquals(app.getString(R.string.debtor), text(R.id.lbl_state));
        assertEquals(View.VISIBLE, view(R.id.btn_pay).getVisibility());

        view(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("8,094,000", ((TextView) pay.findViewById(R.id.edit_amount)).getText().toString());
        // the gateway answers unpaid: nothing is stored
        pay.findViewById(R.id.btn_pay).performClick();
        idle();
        assertTrue(db.getPaymentTransaction(0, 0).isEmpty());

        // paid: the receipt's amount (rial sent to the gateway as toman) is stored and sent
        ZarinPalBillingClient.testPaidTransactionId = "ZP-PROFILE-1";
        pay.findViewById(R.id.btn_pay).performClick();
        idle();
        ArrayList<ItemPayment> payments = db.getPaymentTransaction(0, 0);
        assertEquals(1, payments.size());
        assertEquals("ZP-PROFILE-1", payments.get(0).getTransactionId());
        assertEquals(809400, payments.get(0).getAmount(), 0);
        assertEquals(0, payments.get(0).getFactorId());
        assertEquals(1, payments.get(0).getSendState());
        assertEquals(app.getString(R.string.profile_payment_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(7284600, Double.parseDouble(new WebService(app).getRemainedMoein("ZarinOnline", 101)), 0);

        // the transactions dialog lists it as sent
        pay.dismiss();
        view(R.id.btn_transaction).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = holder(list, 0);
        assertEquals(app.getString(R.string.profile_transaction_id) + ": ZP-PROFILE-1", text(row, R.id.txt_transaction_id));
        assertEquals("809,400", text(row, R.id.txt_amount));
        assertEquals(app.getString(R.string.profile_sent), text(row, R.id.txt_state));
    }

    @Test
    public void theAmountTypedIsPaidAndLessThan1000IsNot() throws Exception {
        signIn("101", "1234");
        open();
        click(R.id.radio_payment);
        view(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        EditText amount = pay.findViewById(R.id.edit_amount);
        amount.requestFocus();
        amount.setText("");
        ZarinPalBillingClient.testPaidTransactionId = "ZP-PROFILE-2";
        for (char digit : "500".toCharArray())
            amount.getText().append(digit);
        // the field shows 500: that is refused, not paid as 1000
        pay.findViewById(R.id.btn_pay).performClick();
        idle();
        assertEquals(app.getString(R.string.please_enter_more_amount_str), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getPaymentTransaction(0, 0).isEmpty());

        amount.getText().append("00");
        assertEquals("50,000", amount.getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        idle();
        // 50000 rial reach the gateway as 5000 toman
        assertEquals(5000, db.getPaymentTransaction(0, 0).get(0).getAmount(), 0);
    }

    @Test
    public void guestVariant() throws Exception {
        signIn("900", "1");
        db.updateSettingsCustomer(1, 900, Constant.settings.getcustomerName());
        open();
        assertEquals(View.GONE, view(R.id.txt_customer_id).getVisibility());
        assertEquals(app.getString(R.string.register), text(R.id.btn_edit_information));
        assertEquals(app.getString(R.string.login), text(R.id.btn_change_password));
        assertFalse(view(R.id.btn_show_factors).isEnabled());

        // no festivals are loaded for a guest
        click(R.id.radio_target);
        assertNull(((RecyclerView) view(R.id.recyclerView_target)).getAdapter());
        assertEquals(View.GONE, view(R.id.txt_sumall).getVisibility());
        click(R.id.radio_count);
        assertNull(((RecyclerView) view(R.id.recyclerView_target)).getAdapter());
    }

    /** Signs a customer in to the online period the way the login screen does, with its sync. */
    private void signIn(String code, String password) throws Exception {
        db = StubServer.signIn(app, "ZarinOnline", true, code, password);
        db.updateSettings(new WebService(app), true);
        db.getNecessaryData();
    }

    /** Opens the main screen and its profile tab. */
    private void open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.navigation_profile).performClick();
        idle();
        profile = (FragmentProfile) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(Constant.settings.getcustomerName(), text(R.id.txt_customer_name));
    }

    /**
     * Saves and sends an order of one line through the cart's tables, as checkout does: boxes of
     * unit pieces (unit 0: single pieces) of kalaId at price each.
     */
    private void sendOrder(int kalaId, double unit, double boxes, double price) {
        double count = unit > 0 ? boxes * unit : boxes;
        itemFactorKalaList line = new itemFactorKalaList();
        line.setKalaId(kalaId);
        line.setKalaName("kala " + kalaId);
        line.setKalaDesc("");
        line.setUnit(unit);
        line.setUnit1(boxes);
        line.setCount(count);
        line.setPrice(price);
        line.setSum(count * price);
        line.setPayable(count * price);
        line.setAnbarId(1);
        db.InsertKalaToFactor(line, 0);
        itemFactorList factor = new itemFactorList();
        factor.setCustomerId(Constant.settings.getcustomerId());
        factor.setDate(tools.getDate(Constant.settings.getIsMiladi()));
        factor.setTime(tools.getTime());
        factor.setFactorDesc("");
        factor.setSignature("");
        factor.setDocument("");
        factor.setFactorSum(line.getSum());
        factor.setFactorPayable(line.getPayable());
        factor.setpayType(1);
        db.insertFactor(factor, db.getFactorKalaTemp(), false);
        assertTrue(db.sendFactor() > 0);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) profile.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row at position of a list on the profile. */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row position of a list in a dialog, bound without a layout pass. */
    private static View holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the first festival, as a finger does, and returns the details dialog's target text. */
    private static TextView tapTarget(RecyclerView targets) {
        View row = row(targets, 0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        targets.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        targets.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return dialog.findViewById(R.id.txt_target);
    }
}
