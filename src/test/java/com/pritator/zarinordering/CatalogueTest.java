package com.pritator.zarinordering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ListItem.itemFactorKalaList;
import ListItem.itemKalaList;

import adapters.AdapterKalaList;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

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
        MainActivity.fillType = 0;
    }

    /** Signs customer 101 into a period and syncs it as the login screen does, then opens the main screen. */
    private void signIn(String dbName, boolean online) throws Exception {
        DBHelper db = StubServer.signIn(RuntimeEnvironment.getApplication(), dbName, online, "101", "1234");
        WebService webService = new WebService(RuntimeEnvironment.getApplication());
        if (online)
            db.updateSettings(webService, true);
        else
            db.updateAll(webService, null, new Handler(Looper.getMainLooper()), true);
        db.getNecessaryData();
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

    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (itemKalaList kala : FragmentProduct.items)
            ids.add(kala.getKalaId());
        return ids;
    }

    @Test
    public void categoriesDrillInViewSortFilterAndPageOnline() throws Exception {
        signIn("ZarinOnline", true);
        // Online, the root shows its child strip (the 3 top categories) but loads no products.
        assertEquals(3, FragmentProduct.recyclerView_group.getAdapter().getItemCount());
        assertEquals(0, FragmentProduct.items.size());
        tap(FragmentProduct.recyclerView_group, 0);
        assertEquals(1, MainActivity.stackCategory.lastElement().getId());
        assertEquals("نوشیدنی", MainActivity.txt_title.getText().toString());
        // Its products (24 stock rows under it) and its children 11, 12, 13; then into 13.
        assertEquals(24, FragmentProduct.items.size());
        assertEquals(3, FragmentProduct.recyclerView_group.getAdapter().getItemCount());
        tap(FragmentProduct.recyclerView_group, 2);
        assertEquals(13, MainActivity.stackCategory.lastElement().getId());
        assertEquals(Arrays.asList(8, 8, 9, 10, 11, 11, 29), sorted(ids()));
        // Grid view, then a sort by price (most expensive first); both kept in preferences.
        activity.findViewById(R.id.chkB_view_type).performClick();
        idle();
        assertTrue(FragmentProduct.recyclerView.getAdapter() instanceof adapters.AdapterKalaHorizontalList);
        activity.findViewById(R.id.linear_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_expensive).performClick();
        idle();
        assertEquals(10, FragmentProduct.items.get(0).getKalaId());
        SharedPreferences prefs = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("viewType", 0));
        assertEquals(4, prefs.getInt("sortState", 0));

        // The view made again (as on a return from the back stack) lists the four limits once.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        // Stock only, recommended only and a limit of 50, kept; in category 13 only kala 8 is left.
        activity.findViewById(R.id.linear_filtering).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(4, ((Spinner) filter.findViewById(R.id.spinner_limit_show)).getAdapter().getCount());
        ((Switch) filter.findViewById(R.id.switch_stock)).setChecked(true);
        ((Switch) filter.findViewById(R.id.switch_recommended)).setChecked(true);
        ((Spinner) filter.findViewById(R.id.spinner_limit_show)).setSelection(0);
        idle();
        filter.findViewById(R.id.btn_filter).performClick();
        idle();
        assertEquals(Arrays.asList(8, 8), ids());
        assertEquals(1, prefs.getInt("stockState", 0));
        assertEquals(50, prefs.getInt("showLimit", 0));
        assertEquals(0, prefs.getInt("showLimitPos", -1));
        activity.findViewById(R.id.linear_filtering).performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switch_recommended)).setChecked(false);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_limit_show)).setSelection(3);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_filter).performClick();
        // All products (fillType 1) come 30 rows at a time; scrolling to the end loads the rest.
        MainActivity.fillType = 1;
        MainActivity.changeFragment(MainActivity.FRAGMENT_PRODUCT);
        idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.chkB_view_type)).isChecked());
        assertEquals(30, FragmentProduct.items.size());
        FragmentProduct.recyclerView.scrollBy(0, 100000);
        idle();
        // The stock filter kept from above leaves out kalas 4 and 29 (38 rows less 3).
        assertEquals(35, FragmentProduct.items.size());
    }

    @Test
    public void pagingInsertsTheNewRowsAndALoadReplacedMeanwhileAddsNone() throws Exception {
        signIn("ZarinOnline", true);
        MainActivity.fillType = 1;
        MainActivity.changeFragment(MainActivity.FRAGMENT_PRODUCT);
        idle();
        // A sort while the second page loads: that page's rows are not added to the new list.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        FragmentProduct.recyclerView.scrollBy(0, 100000);
        activity.findViewById(R.id.linear_sorting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_expensive).performClick();
        background.forEach(Runnable::run);
        idle();
        assertEquals(30, FragmentProduct.items.size());
        // The second page is inserted after the first: rows 30 to 37.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.changeFragment(MainActivity.FRAGMENT_PRODUCT);
        idle();
        List<Integer> inserted = new ArrayList<>();
        FragmentProduct.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        FragmentProduct.recyclerView.scrollBy(0, 100000);
        idle();
        assertEquals(38, FragmentProduct.items.size());
        assertEquals(Arrays.asList(30, 8), inserted);
    }

    @Test
    public void rootShowsBannersAndStripsAndSeeAllGoesBackToIt() throws Exception {
        signIn("ZarinOnline", true);
        // The 3 banners and the settings' Banner1 and Banner2; online the empty list gives way.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_root).getVisibility());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.linear_banners)).getChildCount());
        assertEquals(View.GONE, FragmentProduct.linear_main.getVisibility());
        // No favourites yet: that strip stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.strip_favorite).getVisibility());
        View recommended = activity.findViewById(R.id.strip_recommended);
        assertEquals(View.VISIBLE, recommended.getVisibility());
        recommended.findViewById(R.id.linear_strip_header).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_root).getVisibility());
        assertEquals(Arrays.asList(1, 5, 8, 14, 21, 26), new ArrayList<>(new TreeSet<>(ids())));
        activity.onBackPressed();
        idle();
        assertEquals(0, MainActivity.fillType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_root).getVisibility());
    }

    @Test
    public void categoryType2RootOpensMainCategoriesAndBackGoesUp() throws Exception {
        signIn("ZarinOffline", false);
        RecyclerView main = activity.findViewById(R.id.recyclerView_category_main);
        assertEquals(3, main.getAdapter().getItemCount());
        tap(main, 0);
        assertEquals("نوشیدنی", MainActivity.txt_title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_root).getVisibility());
        // Above the leaves' parents type 2 lists the children alone; قهوه lists its products.
        tap(FragmentProduct.recyclerView_group, 0);
        assertEquals(11, MainActivity.stackCategory.lastElement().getId());
        assertEquals(Arrays.asList(1, 2, 3, 4, 12, 13, 28), new ArrayList<>(new TreeSet<>(ids())));
        activity.onBackPressed();
        idle();
        assertEquals(1, MainActivity.stackCategory.lastElement().getId());
        assertEquals(3, FragmentProduct.recyclerView_group.getAdapter().getItemCount());
        activity.onBackPressed();
        idle();
        assertEquals(1, MainActivity.stackCategory.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_root).getVisibility());
        assertEquals(38, FragmentProduct.items.size());
    }

    @Test
    public void searchOnlineOnSubmitAndFromATag() throws Exception {
        signIn("ZarinOnline", true);
        // Online, typing alone does not search; submitting does.
        FragmentProduct.searchView.setQuery("قهوه", false);
        idle();
        assertEquals(0, FragmentProduct.items.size());
        FragmentProduct.searchView.setQuery("قهوه", true);
        idle();
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 12, 13, 28), sorted(ids()));
        // Opened again and closed (the close button empties the text, then closes), the search
        // is gone and the category lists all its rows again.
        tap(FragmentProduct.recyclerView_group, 0);
        FragmentProduct.searchView.setQuery("قهوه", true);
        idle();
        FragmentProduct.searchView.setIconified(false);
        idle();
        FragmentProduct.searchView.setIconified(true);
        FragmentProduct.searchView.setIconified(true);
        idle();
        assertEquals(24, FragmentProduct.items.size());
        assertEquals(View.VISIBLE, MainActivity.txt_title.getVisibility());
        assertTrue(FragmentProduct.searchView.isIconified());
        // On another tab the menu's search opens the product list with the text.
        activity.findViewById(R.id.navigation_profile).performClick();
        idle();
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.app_bar_search).getActionView()).setQuery("قهوه", true);
        idle();
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 12, 13, 28), sorted(ids()));
        // A tag of the strip searches all products for it.
        RecyclerView tags = activity.findViewById(R.id.recyclerView_tags);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, MainActivity.fillType);
        assertEquals(0, MainActivity.stackCategory.lastElement().getId());
        assertEquals(Arrays.asList(5, 6, 7, 14, 15), sorted(ids()));
    }

    @Test
    public void searchOfflineWhileTyping() throws Exception {
        signIn("ZarinOffline", false);
        // Offline the root lists the whole catalogue, and opening the search view searches as
        // the text is typed.
        assertEquals(38, FragmentProduct.items.size());
        FragmentProduct.searchView.setIconified(false);
        idle();
        FragmentProduct.searchView.setQuery("قهوه", false);
        idle();
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 12, 13, 28), new ArrayList<>(new TreeSet<>(ids())));
    }

    /** Binds row position of a fresh AdapterKalaList over kalas (fetched from the server). */
    private View row(ArrayList<itemKalaList> kalas, int position) {
        adapters.AdapterKalaList adapter = new adapters.AdapterKalaList(activity, kalas, Constant.settings);
        adapters.AdapterKalaList.MyViewHolder holder = adapter.createViewHolder(FragmentProduct.recyclerView, position);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static ArrayList<itemKalaList> kalas(int... ids) {
        ArrayList<itemKalaList> kalas = new ArrayList<>();
        for (int id : ids)
            kalas.add(MainActivity.dbHelper.getKalaById(id));
        return kalas;
    }

    private static void tapTimes(View row, int id, int times) {
        for (int i = 0; i < times; i++)
            row.findViewById(id).performClick();
        idle();
    }

    /** The cart line of kalaId as {count, unit1, unit2, payable}, or null. */
    private static double[] line(int kalaId) {
        ArrayList<itemFactorKalaList> lines = MainActivity.dbHelper.getduplicatedFactorKalaTemp(kalaId);
        return lines.isEmpty() ? null : new double[]{lines.get(0).getCount(), lines.get(0).getUnit1(), lines.get(0).getUnit2(), lines.get(0).getPayable()};
    }

    @Test
    public void addAndRemoveFollowTheUnitRulesOffersAndBadge() throws Exception {
        signIn("ZarinOnline", true);
        ArrayList<itemKalaList> kalas = kalas(21, 26, 1, 8, 5);
        kalas.get(1).setUnit(1);
        // Unit 0: one piece a tap (the first tap opens the panel with one; later taps add).
        tapTimes(row(kalas, 0), R.id.btn_add_to_cart, 2);
        assertArrayEquals(new double[]{2, 2, 0, 190000}, line(21), 0.001);
        // Its row bound again for kala 2, which is not in the cart, shows none and takes none off.
        ArrayList<itemKalaList> rebound = kalas(21);
        AdapterKalaList adapter = new AdapterKalaList(activity, rebound, Constant.settings);
        AdapterKalaList.MyViewHolder holder = adapter.createViewHolder(FragmentProduct.recyclerView, 0);
        adapter.bindViewHolder(holder, 0);
        rebound.set(0, MainActivity.dbHelper.getKalaById(2));
        adapter.bindViewHolder(holder, 0);
        assertEquals("+", ((TextView) holder.itemView.findViewById(R.id.btn_add_to_cart)).getText().toString());
        tapTimes(holder.itemView, R.id.btn_dec, 1);
        assertNull(line(2));
        // Unit 1: one piece a tap, in both unit counts.
        tapTimes(row(kalas, 1), R.id.btn_add_to_cart, 1);
        assertArrayEquals(new double[]{1, 1, 1, 130000}, line(26), 0.001);
        // A box with quick add type 0: a whole box a tap; basket offer 5% from 1 piece.
        View box = row(kalas, 2);
        tapTimes(box, R.id.btn_add_to_cart, 1);
        assertArrayEquals(new double[]{12, 1, 0, 12 * 450000 * 0.95}, line(1), 0.001);
        TextView badge = activity.findViewById(R.id.navigation_factors).findViewById(R.id.txt_badge);
        assertEquals("3", badge.getText().toString());
        // ... and a box less a tap; at zero the line goes.
        tapTimes(box, R.id.btn_dec, 1);
        assertNull(line(1));
        assertEquals("2", badge.getText().toString());
        // Quick add type 1 with unit2 permission: single pieces; the 10% basket offer from 12.
        Constant.settings.setQuickAddType(1);
        View pieces = row(kalas, 3);
        tapTimes(pieces, R.id.btn_add_to_cart, 1);
        assertArrayEquals(new double[]{1, 0, 1, 65000}, line(8), 0.001);
        tapTimes(pieces, R.id.btn_add_to_cart, 11);
        assertArrayEquals(new double[]{12, 0, 12, 12 * 65000 * 0.9}, line(8), 0.001);
        // A box less from less than a box (a piece of kala 1) leaves none, not a negative count.
        View piece = row(kalas, 2);
        tapTimes(piece, R.id.btn_add_to_cart, 1);
        Constant.settings.setQuickAddType(0);
        tapTimes(piece, R.id.btn_dec, 1);
        assertNull(line(1));
        Constant.settings.setQuickAddType(1);
        // Quick add type 1 without the permission: whole boxes again.
        Constant.settings.setUnit2Permission(0);
        tapTimes(row(kalas, 4), R.id.btn_add_to_cart, 1);
        assertArrayEquals(new double[]{10, 1, 0, 2100000}, line(5), 0.001);

        // While a paid pre-payment waits for its factor, nothing changes in the cart.
        Constant.payment = 1;
        View refused = row(kalas, 0);
        tapTimes(refused, R.id.btn_add_to_cart, 2);
        tapTimes(refused, R.id.btn_dec, 1);
        assertEquals(2, line(21)[0], 0);
        assertEquals(activity.getString(R.string.please_first_send_factor), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDialogQuantityFavouriteAndComment() throws Exception {
        signIn("ZarinOnline", true);
        FragmentProduct.searchView.setQuery("اسپرسو", true);
        idle();
        View row = FragmentProduct.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.linear_main).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(FragmentProduct.items.get(0).getKalaName(), ((TextView) dialog.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_expire).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_gift).getVisibility());
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.linear_album)).getChildCount());
        ViewGroup comments = dialog.findViewById(R.id.linear_comments);
        assertEquals(3, comments.getChildCount());

        dialog.findViewById(R.id.chk_favorite).performClick();
        assertEquals(1, MainActivity.dbHelper.getFavoriteKalaById(1));
        ((TextView) dialog.findViewById(R.id.edit_comment)).setText("خوش طعم");
        dialog.findViewById(R.id.btn_send_comment).performClick();
        idle();
        assertEquals(4, comments.getChildCount());
        assertEquals("خوش طعم", ((TextView) comments.getChildAt(3).findViewById(R.id.txt_desc)).getText().toString());

        // The quantity starts at one box and moves by boxes; taken, it is the cart line.
        TextView quantity = dialog.findViewById(R.id.txt_entered_count);
        assertEquals("12", quantity.getText().toString());
        tapTimes(dialog.getWindow().getDecorView(), R.id.btn_inc, 2);
        tapTimes(dialog.getWindow().getDecorView(), R.id.btn_dec, 1);
        assertEquals("24", quantity.getText().toString());
        dialog.findViewById(R.id.btn_add_to_cart).performClick();
        idle();
        assertArrayEquals(new double[]{24, 2, 0, 24 * 450000 * 0.95}, line(1), 0.001);
        assertFalse(dialog.isShowing());
        row = FragmentProduct.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("24", ((TextView) row.findViewById(R.id.btn_add_to_cart)).getText().toString());
    }

    /** The gift lines of the cart as kalaId -> count. */
    private static Map<Integer, Double> gifts() {
        Map<Integer, Double> gifts = new TreeMap<>();
        for (itemFactorKalaList line : MainActivity.dbHelper.getFactorKalaTemp())
            if (line.getGiftState() == 1)
                gifts.put(line.getKalaId(), line.getCount());
        return gifts;
    }

    @Test
    public void giftLinesFollowTheCart() throws Exception {
        signIn("ZarinOnline", true);
        ArrayList<itemKalaList> kalas = kalas(3, 5);
        // Kala 3: 2 of itself per 24 (progressive); kala 5: 1 of kala 22 from 10, once (20 too).
        View instant = row(kalas, 0);
        tapTimes(instant, R.id.btn_add_to_cart, 1);
        assertEquals(Collections.singletonMap(3, 2.0), gifts());
        // The gift leaves the warehouse of the line that earned it, where the stock inquiry looks.
        for (itemFactorKalaList line : MainActivity.dbHelper.getFactorKalaTemp())
            assertEquals(kalas.get(0).getAnbarId(), line.getAnbarId());
        tapTimes(instant, R.id.btn_add_to_cart, 1);
        tapTimes(row(kalas, 1), R.id.btn_add_to_cart, 2);
        assertEquals("{3=4.0, 22=1.0}", gifts().toString());
        assertEquals(48, line(3)[0], 0);
        // Below the rule's count its gift goes; the other stays.
        tapTimes(instant, R.id.btn_dec, 2);
        assertEquals("{22=1.0}", gifts().toString());
        // A company that works gifts out itself gets none.
        Constant.settings.setGiftCalculate(0);
        new MainActivity.CalculateGiftTask().execute("");
        idle();
        assertTrue(gifts().isEmpty());
    }

    private static List<Integer> sorted(List<Integer> list) {
        Collections.sort(list);
        return list;
    }
}
