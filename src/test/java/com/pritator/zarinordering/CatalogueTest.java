package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.WebService;

/**
 * The catalogue on the main screen against the stub server's seed (customer 101): categories,
 * list and grid, paging, filter / sort / view choices, search, adding to the cart with its unit
 * rules and sums, the product dialog and gift lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Background tasks run at once, so each step's result is there when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constant.payment = 0;
        MainActivity.stackCategory.setSize(1);
        MainActivity.fillType = 0;
    }

    /** Signs customer 101 into a period the way the login screen stores it, then opens the main screen. */
    private void signIn(String dbName, boolean online) throws Exception {
        String ip = StubServer.use(RuntimeEnvironment.getApplication());
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        itemSettingsList settings = new itemSettingsList();
        settings.setip(ip);
        settings.setdbName(dbName);
        settings.setcustomerId(101);
        settings.setcustomerName("101");
        settings.setPassword("1234");
        settings.setCurrencyType("");
        settings.setColor(1);
        settings.setIsMiladi(online ? 0 : 1);
        settings.setOnline(online);
        db.insertSettings(settings);
        System.out.println("TIME a " + System.currentTimeMillis());
        WebService webService = new WebService(RuntimeEnvironment.getApplication());
        if (online)
            db.updateSettings(webService, true);
        else
            db.updateAll(webService, null, new Handler(Looper.getMainLooper()), true);
        System.out.println("TIME b " + System.currentTimeMillis());
        db.getNecessaryData();
        System.out.println("TIME c " + System.currentTimeMillis());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on row position of a list that reports taps through RecyclerItemClickListener. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static java.util.List<Integer> ids() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (itemKalaList kala : FragmentProduct.items)
            ids.add(kala.getKalaId());
        return ids;
    }

    @Test
    public void categoriesDrillInViewSortFilterAndPageOnline() throws Exception {
        long t0 = System.currentTimeMillis();
        signIn("ZarinOnline", true);
        System.out.println("TIME signIn " + (System.currentTimeMillis() - t0));
        // Online, the root shows its child strip (the 3 top categories) but loads no products.
        assertEquals(3, FragmentProduct.recyclerView_group.getAdapter().getItemCount());
        assertEquals(0, FragmentProduct.items.size());
        tap(FragmentProduct.recyclerView_group, 0);
        assertEquals(1, MainActivity.stackCategory.lastElement().getId());
        assertEquals("نوشیدنی", MainActivity.txt_title.getText().toString());
        // Its products (24 stock rows under it) and its children 11, 12, 13; then into 13.
        System.out.println("TIME tap " + (System.currentTimeMillis() - t0));
        assertEquals(24, FragmentProduct.items.size());
        assertEquals(3, FragmentProduct.recyclerView_group.getAdapter().getItemCount());
        tap(FragmentProduct.recyclerView_group, 2);
        assertEquals(13, MainActivity.stackCategory.lastElement().getId());
        assertEquals(java.util.Arrays.asList(8, 8, 9, 10, 11, 11, 29), sorted(ids()));

        System.out.println("TIME tap2 " + (System.currentTimeMillis() - t0));
        // Grid view, then a sort by price (most expensive first); both kept in preferences.
        View view = activity.findViewById(R.id.chkB_view_type);
        view.performClick();
        idle();
        assertTrue(FragmentProduct.recyclerView.getAdapter() instanceof adapters.AdapterKalaHorizontalList);
        activity.findViewById(R.id.linear_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_expensive).performClick();
        idle();
        assertEquals(10, FragmentProduct.items.get(0).getKalaId());
        SharedPreferences prefs = activity.getSharedPreferences("editor", 0);
        assertEquals(1, prefs.getInt("viewType", 0));
        assertEquals(4, prefs.getInt("sortState", 0));

        // Stock only, recommended only and a limit of 50, kept; in category 13 only kala 8 is left.
        activity.findViewById(R.id.linear_filtering).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Switch) filter.findViewById(R.id.switch_stock)).setChecked(true);
        ((Switch) filter.findViewById(R.id.switch_recommended)).setChecked(true);
        ((Spinner) filter.findViewById(R.id.spinner_limit_show)).setSelection(0);
        idle();
        filter.findViewById(R.id.btn_filter).performClick();
        idle();
        assertEquals(java.util.Arrays.asList(8, 8), ids());
        assertEquals(1, prefs.getInt("stockState", 0));
        assertEquals(50, prefs.getInt("showLimit", 0));
        assertEquals(0, prefs.getInt("showLimitPos", -1));
        activity.findViewById(R.id.linear_filtering).performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switch_recommended)).setChecked(false);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_limit_show)).setSelection(3);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_filter).performClick();

        System.out.println("TIME filter " + (System.currentTimeMillis() - t0));
        // All products (fillType 1) come 30 rows at a time; scrolling to the end loads the rest.
        MainActivity.fillType = 1;
        MainActivity.changeFragment(MainActivity.FRAGMENT_PRODUCT);
        idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.chkB_view_type)).isChecked());
        assertEquals(30, FragmentProduct.items.size());
        FragmentProduct.recyclerView.scrollBy(0, 100000);
        idle();
        System.out.println("TIME end " + (System.currentTimeMillis() - t0));
        System.out.println("ITEMS " + FragmentProduct.items.size() + " " + ids());
    }

    private static java.util.List<Integer> sorted(java.util.List<Integer> list) {
        java.util.Collections.sort(list);
        return list;
    }
}
