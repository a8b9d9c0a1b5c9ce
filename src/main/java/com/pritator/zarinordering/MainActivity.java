package com.pritator.zarinordering;

import adapters.AdapterKalaHorizontalList;
import adapters.AdapterNotification;
import adapters.AdapterSecondaryGroup;
import adapters.AdapterTagsHorizontal;

import ListItem.ItemBanner;
import ListItem.ItemCategory;
import ListItem.ItemComment;
import ListItem.ItemKalaExpire;
import ListItem.ItemKalaGift;
import ListItem.ItemPayment;
import ListItem.itemFactorKalaList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.golshadi.majid.core.DownloadManagerPro;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import utility.Constant;
import utility.DBHelper;
import utility.MyApplication;
import utility.RecyclerItemClickListener;
import utility.WebService;
import utility.tools;

/**
 * The main screen: an action bar with the current title, the products, cart and profile tabs in a
 * bottom bar, and the app shell's shared state, which the fragments and adapters reach statically.
 */
public class MainActivity extends AppCompatActivity {

    /** The local database every fragment reads and writes through. */
    public static DBHelper dbHelper;
    /** The title view of the custom action bar. */
    public static TextView txt_title;
    /** The bottom bar; each tab is a child whose id is its menu item id (R.menu.navigation). */
    public static LinearLayout bottomNavigation;
    /** The regular app font, for dialogs opened from the fragments. */
    public static Typeface font;
    /**
     * FragmentFactor dismisses this HUD when a factor send ends; the main screen starts no send of
     * its own, so it stays null.
     */
    public static KProgressHUD hud;
    /** Fragment numbers for changeFragment. */
    public static final int FRAGMENT_FACTOR = 1, FRAGMENT_PROFILE = 2, FRAGMENT_PRODUCT = 6;
    private static MainActivity activity;
    private static int currentFragment = 0;
    String language = "fa";
    float fontScale = 0.9f;
    RecyclerView recyclerView_tags;

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefsEditor = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = prefsEditor.getString("selectedLanguage", "fa");
        fontScale = prefsEditor.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_main);
        activity = this;
        dbHelper = new DBHelper(getApplicationContext());
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_custom);
        txt_title = actionBar.getCustomView().findViewById(R.id.txt_title);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        fillBottomNavigation();
        recyclerView_tags = findViewById(R.id.recyclerView_tags);
        recyclerView_tags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_tags.setAdapter(new AdapterTagsHorizontal(this, Constant.itemBestTags));
        // A new main screen opens at the whole catalogue, whatever an earlier one left on the stack.
        stackCategory.clear();
        stackCategory.push(new ItemCategory(0, 0, 0, 0, "", "Img_0_1"));
        // The products tab's root lives in its layout; it is shown (and filled) once the tab's view is there.
        getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof FragmentProduct)
                    showRoot();
            }
        }, false);
        int count = dbHelper.getFactorKalaTempCount();
        if (count > 0)
            showBadge(this, bottomNavigation, R.id.navigation_factors, "" + count);
        changeFragment(FRAGMENT_PRODUCT);
    }

    /**
     * One tab per item of R.menu.navigation: its icon over its title, and a badge that stays
     * hidden until showBadge. The tab view takes the item's id, so showBadge finds it by that id.
     */
    private void fillBottomNavigation() {
        PopupMenu popupMenu = new PopupMenu(this, bottomNavigation);
        popupMenu.getMenuInflater().inflate(R.menu.navigation, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View tab = getLayoutInflater().inflate(R.layout.item_bottom_navigation, bottomNavigation, false);
            tab.setId(item.getItemId());
            TextView txt_tab = tab.findViewById(R.id.txt_tab_title);
            txt_tab.setText(item.getTitle());
            txt_tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.navigation_products)
                        changeFragment(FRAGMENT_PRODUCT);
                    else if (v.getId() == R.id.navigation_factors)
                        changeFragment(FRAGMENT_FACTOR);
                    else if (v.getId() == R.id.navigation_profile)
                        changeFragment(FRAGMENT_PROFILE);
                }
            });
            bottomNavigation.addView(tab);
        }
    }

    /**
     * Shows fragment number index in the container: 6 the product list (FragmentProduct), 1 the
     * cart (FragmentFactor), 2 the profile (FragmentProfile). Other numbers change nothing. The
     * tag strip is shown with the product list only.
     */
    public static void changeFragment(int index) {
        Fragment fragment;
        int tabId;
        if (index == FRAGMENT_PRODUCT) {
            fragment = new FragmentProduct();
            tabId = R.id.navigation_products;
        } else if (index == FRAGMENT_FACTOR) {
            fragment = new FragmentFactor();
            tabId = R.id.navigation_factors;
        } else if (index == FRAGMENT_PROFILE) {
            fragment = new FragmentProfile();
            tabId = R.id.navigation_profile;
        } else
            return;
        currentFragment = index;
        // The fragment on screen goes first and at once: FragmentProduct's onDestroy clears the
        // search, which must not happen after the new one took over the search it opens with.
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.frame_container);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commit();
            fragmentManager.executePendingTransactions();
        }
        fragmentManager.beginTransaction().add(R.id.frame_container, fragment).commit();
        for (int i = 0; i < bottomNavigation.getChildCount(); i++)
            bottomNavigation.getChildAt(i).setSelected(bottomNavigation.getChildAt(i).getId() == tabId);
        activity.recyclerView_tags.setVisibility(index == FRAGMENT_PRODUCT && Constant.itemBestTags.size() > 0 ? View.VISIBLE : View.GONE);
        updateTitle();
        activity.invalidateOptionsMenu();
    }

    /**
     * The title is the name of the category on top of stackCategory; the unnamed root shows the
     * app name. The products tab's root follows the stack too (showRoot).
     */
    public static void updateTitle() {
        String name = stackCategory.lastElement().getName();
        txt_title.setText(name == null || name.equals("") ? activity.getString(R.string.app_name) : name);
        showRoot();
    }

    /**
     * On the products tab back goes up: above the root one category (title, child strip and list
     * follow), and from a list opened by a tag, a search or "see all" (fillType 1) to the root.
     * At the root, and on the other tabs, back is as usual.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == FRAGMENT_PRODUCT && stackCategory.size() > 1) {
            stackCategory.pop();
            changeFragment(FRAGMENT_PRODUCT);
        } else if (currentFragment == FRAGMENT_PRODUCT && fillType == 1) {
            fillType = 0;
            idFilter = 0;
            FragmentProduct.show_fav = 0;
            changeFragment(FRAGMENT_PRODUCT);
        } else
            super.onBackPressed();
    }

    /**
     * Shows text as a badge on the bottom-bar tab menuItemId.
     */
    public static void showBadge(Context ctx, LinearLayout nav, int menuItemId, String text) {
        TextView txt_badge = nav.findViewById(menuItemId).findViewById(R.id.txt_badge);
        txt_badge.setText(text);
        txt_badge.setVisibility(View.VISIBLE);
    }

    public static void removeBadge(LinearLayout nav, int menuItemId) {
        nav.findViewById(menuItemId).findViewById(R.id.txt_badge).setVisibility(View.GONE);
    }

    /**
     * FragmentProduct adds this menu itself, with its own search view, and hides the update and
     * notification actions, so the activity adds it only while another tab is shown. There a
     * submitted search opens the product list with that text. The notification title carries the
     * unseen count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentFragment == FRAGMENT_PRODUCT) {
            // the product list's search opened or closed: the root follows
            showRoot();
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        searchView.setQueryHint(getString(R.string.search_dot));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // All products, as a tapped tag searches: online, the root category alone loads
                // nothing (fillType 0).
                fillType = 1;
                searchStr = query;
                changeFragment(FRAGMENT_PRODUCT);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        int unseen = dbHelper.getNotificationCount(0);
        if (unseen > 0)
            menu.findItem(R.id.action_notifications).setTitle(getString(R.string.notifications) + " (" + unseen + ")");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            showNotifications();
            return true;
        } else if (item.getItemId() == R.id.app_bar_update) {
            new UpdateTask().execute("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the stored notifications, newest first, and marks them all seen.
     */
    void showNotifications() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.notifications)
                .setPositiveButton(R.string.ok, null);
        if (dbHelper.getNotificationCount(1) > 0) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new AdapterNotification(this, dbHelper.getNotification()));
            builder.setView(recyclerView);
        } else
            builder.setMessage(R.string.no_notifications);
        builder.show();
        dbHelper.updateNotificationSeen();
        invalidateOptionsMenu();
    }

    /**
     * The full sync: every table from the server (updateAll), the cached lists again, then the
     * catalogue image archive the server names for the images after the last one downloaded. The
     * result is the row count, -2 when the server is unreachable and -1 when the sync failed.
     */
    class UpdateTask extends AsyncTask<String, Integer, Long> {
        KProgressHUD hud;
        WebService webService;

        @Override
        protected void onPreExecute() {
            hud = KProgressHUD.create(MainActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait_dot))
                    .setDetailsLabel(getString(R.string.getting_data))
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .show();
        }

        protected Long doInBackground(String... strings) {
            webService = new WebService(MainActivity.this);
            if (!webService.isReachable())
                return -2L;
            try {
                long rows = dbHelper.updateAll(webService, hud, new Handler(Looper.getMainLooper()), true);
                dbHelper.getNecessaryData();
                // The server names an archive of the images added after the last one downloaded;
                // no row means there is nothing new.
                final String[][] zip = webService.getImageZipFileAddress(Constant.settings.getdbName(), Constant.settings.getMaxInsertedCatalog(), Constant.settings.getVisitorId());
                if (zip != null && zip.length > 0) {
                    Constant.imageFileName = zip[0][0];
                    DownloadManagerPro dm = new DownloadManagerPro(MainActivity.this);
                    dm.setListener(new DownloadManagerPro.Listener() {
                        @Override
                        public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
                        }

                        /**
                         * The archive is unpacked where the offline image addresses point, then
                         * the server's copy is deleted and the last image id kept for next time.
                         */
                        @Override
                        public void onDownloadCompleted(long taskId, File file) {
                            try {
                                unzip(file);
                                file.delete();
                                webService.deleteImageZipFile(Constant.settings.getdbName(), zip[0][0]);
                                dbHelper.updateMaxInsertedCatalog(Long.parseLong(zip[0][1]));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDownloadFailed(long taskId, Exception error) {
                            error.printStackTrace();
                        }
                    });
                    dbHelper.downloadAllKalaImages(webService, hud, new Handler(Looper.getMainLooper()), dm, Constant.settings.getMaxInsertedCatalog());
                }
                return rows;
            } catch (Exception e) {
                e.printStackTrace();
                return -1L;
            }
        }

        protected void onPostExecute(Long result) {
            hud.dismiss();
            if (result >= 0) {
                recyclerView_tags.setAdapter(new AdapterTagsHorizontal(MainActivity.this, Constant.itemBestTags));
                tools.showMsg(getString(R.string.update_done), 2, false, MainActivity.this);
                changeFragment(currentFragment);
            } else if (result == -2)
                tools.showMsg(getString(R.string.server_access_is_not_possible), 1, false, MainActivity.this);
            else
                tools.showMsg(getString(R.string.issue_occourred), 0, false, MainActivity.this);
        }
    }

    /**
     * Unpacks an archive into the folder it is in, keeping the folders inside it.
     */
    static void unzip(File zipFile) throws IOException {
        File folder = zipFile.getParentFile();
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                        os.write(buffer, 0, n);
                }
            }
        }
    }

    // region catalogue
    /**
     * Category navigation; FragmentProduct lists the category on top. It is never empty: onCreate
     * puts the root entry (id 0, the whole catalogue) on it.
     */
    public static Stack<ItemCategory> stackCategory = new Stack<>();
    /** How FragmentProduct loads: 0 the top category, 1 all products by idFilter, 2 all by its sort. */
    public static int fillType = 0;
    /** The getKala order code used when fillType is 1. */
    public static int idFilter = 0;
    /** The search state FragmentProduct opens with (the fragment reads these two fields). */
    public static boolean isFocus = false;
    public static String searchStr = "";
    /** Scratch list the product rows clear before reading their line from the temporary factor. */
    public static ArrayList<itemFactorKalaList> duplicateItem = new ArrayList<>();

    /**
     * The row sum of count pieces at price each, less offerPercent. A basket offer
     * (sabadOfferCount above 1) gives its percent only from that many pieces on; below that the
     * full price is charged, which is why the list then shows the undiscounted price with "with
     * offer". The box size (unit) does not enter: count is already in single pieces.
     */
    public static double CalculateSum(double count, double price, double unit, double offerPercent, double sabadOfferCount) {
        if (sabadOfferCount > 1 && count < sabadOfferCount)
            offerPercent = 0;
        return tools.calculatePriceWithOffer(count * price, offerPercent);
    }

    /**
     * Writes kala into the temporary factor with count pieces as its new total (unit1Count boxes
     * and unit2Count pieces, as the factor sends them), rowSum as its payable and desc as its
     * note, then works the gift lines out again (CalculateGiftTask, which also refreshes the cart
     * badge). While a paid pre-payment waits for its factor (Constant.payment) nothing is written;
     * with showMessage the customer is told why. A dialog given is closed once the line is taken.
     *
     * @return whether the line was written
     */
    public static boolean addKalaToFactorButton(boolean showMessage, Dialog dialog, itemKalaList kala,
                                                double count, double unit1Count, double unit2Count, double rowSum, String desc) {
        if (Constant.payment != 0) {
            if (showMessage)
                tools.showMsg(activity.getString(R.string.please_first_send_factor), 1, true, activity);
            return false;
        }
        itemFactorKalaList line = new itemFactorKalaList();
        line.setKalaId(kala.getKalaId());
        line.setKalaName(kala.getKalaName());
        line.setUnit(kala.getUnit());
        line.setUnit1(unit1Count);
        line.setUnit2(unit2Count);
        line.setCount(count);
        line.setPrice(kala.getPrice());
        line.setSum(count * kala.getPrice());
        // The offer kept is the percent actually given: none below a basket offer's count.
        line.setOffer(rowSum < line.getSum() ? kala.getOfferPercent() : 0);
        line.setPayable(rowSum);
        line.setAddedValue(kala.getAddedValue());
        line.setKalaDesc(desc);
        line.setGrouping(kala.getGiftGrouping());
        line.setimageName(kala.getImageName());
        line.setAnbarId(kala.getAnbarId());
        line.setStock(1);
        line.setCashing(kala.getCashing());
        line.setStockControl(kala.getStockControl());
        // Gift lines go first: InsertKalaToFactor updates every line of the kalaId, gifts too.
        removeGiftsKala();
        dbHelper.InsertKalaToFactor(line, dbHelper.getduplicatedFactorKalaTemp(kala.getKalaId()).size());
        new CalculateGiftTask().execute("");
        if (dialog != null)
            dialog.dismiss();
        return true;
    }

    /**
     * count pieces of a product with unit pieces a box as the factor's {unit1, unit2}: whole boxes
     * and the pieces left over; without boxes all in unit1 (and in unit2 too for unit 1, as the
     * list's add button keeps them).
     */
    private static double[] unitCounts(double count, double unit) {
        if (unit > 1)
            return new double[]{Math.floor(count / unit), count - Math.floor(count / unit) * unit};
        return new double[]{count, unit == 1 ? count : 0};
    }

    /** Removes the gift lines from the temporary factor; the bought lines stay. */
    public static void removeGiftsKala() {
        dbHelper.deleteFactorKalaGift();
    }

    /**
     * Works the gift lines of the temporary factor out again from the gift rules in force
     * (DBHelper.getKalaGift). The old gift lines are removed first, so running it twice gives the
     * same lines. A rule counts the pieces of its product in the cart, and of every product that
     * shares its grouping when it has one (such a rule is listed once per product of the group
     * and applied once). From count pieces on it gives countGift pieces of the gift product free
     * (boxes of unitKalaGift): once, or once per whole count when the rule is progressive.
     * Nothing is added for a company that works gifts out itself (giftCalculate 0). Afterwards
     * the cart (when shown) or the cart badge is refreshed.
     */
    public static class CalculateGiftTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            removeGiftsKala();
            if (Constant.settings.getGiftCalculate() == 0)
                return null;
            ArrayList<itemFactorKalaList> lines = dbHelper.getFactorKalaTemp();
            HashSet<String> applied = new HashSet<>();
            for (ItemKalaGift rule : dbHelper.getKalaGift(0)) {
                String grouping = rule.getGrouping() == null ? "" : rule.getGrouping();
                if (!grouping.isEmpty() && !applied.add(grouping + "/" + rule.getIdKalaGift() + "/" + rule.getCount()))
                    continue;
                double bought = 0;
                int anbarId = 0;
                for (itemFactorKalaList line : lines) {
                    if (line.getKalaId() == rule.getIdKala() || (!grouping.isEmpty() && grouping.equals(line.getGrouping()))) {
                        bought += line.getCount();
                        // the gift leaves the warehouse of the lines that earned it
                        anbarId = line.getAnbarId();
                    }
                }
                if (rule.getCount() <= 0 || bought < rule.getCount())
                    continue;
                itemFactorKalaList gift = new itemFactorKalaList();
                gift.setKalaId(rule.getIdKalaGift());
                gift.setKalaName(rule.getKalaGiftName());
                gift.setCount((rule.getProgressive() == 1 ? Math.floor(bought / rule.getCount()) : 1) * rule.getCountGift());
                gift.setUnit(rule.getUnitKalaGift());
                double[] units = unitCounts(gift.getCount(), gift.getUnit());
                gift.setUnit1(units[0]);
                gift.setUnit2(units[1]);
                gift.setKalaDesc("");
                gift.setGiftState(1);
                gift.setAnbarId(anbarId);
                gift.setGrouping("");
                gift.setimageName(rule.getIconName());
                gift.setStock(1);
                dbHelper.InsertKalaToFactor(gift, 0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (currentFragment == FRAGMENT_FACTOR) {
                FragmentFactor.fillGridView();
                return;
            }
            int count = dbHelper.getFactorKalaTempCount();
            if (count > 0)
                showBadge(activity, bottomNavigation, R.id.navigation_factors, "" + count);
            else
                removeBadge(bottomNavigation, R.id.navigation_factors);
        }
    }

    /**
     * The product dialog: name, image (the placeholder when it has none or it does not load),
     * the album, price with its offer, stock, unit, gifts, expiry dates, description, the
     * favourite toggle, comments with a form to post one, and a quantity that goes into the cart
     * through addKalaToFactorButton. The quantity starts at what the cart holds, or one step, and
     * moves by the list's step. Once taken, the list row at position is bound again so it shows
     * the new quantity. Album and comments come from the server in the background.
     */
    public static void ShowConfirmKala2(final itemKalaList kala, ArrayList<itemKalaList> list, final String source, final int position) {
        final itemSettingsList settings = Constant.settings;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_product);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final WebService webService = new WebService(activity);
        final String imagesAddress = webService.getImagesAddress(settings.isOnline(), settings.getdbName());
        final String suffix = settings.isOnline() ? settings.getCatalogImagesFormat() : "";
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(tools.getImageLoaderOption(activity))
                .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
        final ImageView img_icon = dialog.findViewById(R.id.img_icon);
        if (kala.getImageName() != null && !kala.getImageName().equals(""))
            ImageLoader.getInstance().displayImage(imagesAddress + kala.getImageName() + suffix, img_icon, options);

        ((TextView) dialog.findViewById(R.id.txt_name)).setText(kala.getKalaName());
        ((TextView) dialog.findViewById(R.id.txt_desc)).setText(kala.getkalaDesc());
        TextView txt_price = dialog.findViewById(R.id.txt_price);
        TextView txt_price2 = dialog.findViewById(R.id.txt_price2);
        TextView txt_offer = dialog.findViewById(R.id.txt_offer);
        // As in the list: a basket offer (count above 1) is not taken off the shown price.
        boolean basketOffer = kala.getSabadOffer().getCount() > 1;
        txt_price.setText(tools.Currency(tools.calculatePriceWithOffer(kala.getPrice(), basketOffer ? 0 : kala.getOfferPercent()), settings.getDecimalDigit(), settings.getIsDecimal()));
        txt_price.setVisibility(settings.getShowPrice() == 1 ? View.VISIBLE : View.GONE);
        if (settings.ApplyOffer() && kala.getOfferPercent() > 0) {
            txt_offer.setText(basketOffer ? activity.getString(R.string.with_offer) : "%" + Math.round(kala.getOfferPercent()));
            txt_price2.setText(basketOffer ? "" : tools.Currency(kala.getPrice(), settings.getDecimalDigit(), settings.getIsDecimal()));
            txt_price2.setPaintFlags(txt_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        TextView txt_count = dialog.findViewById(R.id.txt_count);
        txt_count.setText(kala.getCount() == 0 ? activity.getString(R.string.not_in_stock)
                : activity.getString(R.string.stock) + ": " + tools.decimalFormat(kala.getCount()));
        txt_count.setVisibility(tools.checkStockShowCond(kala.getStockControl()) ? View.VISIBLE : View.GONE);
        ((TextView) dialog.findViewById(R.id.txt_unit)).setText(kala.getUnit() > 0
                ? activity.getString(R.string.count_in_box) + ": " + tools.decimalFormat(kala.getUnit())
                : kala.getUnitType() == null ? "" : kala.getUnitType());

        // The gift rules of the product and of its gift grouping, as CalculateGiftTask applies them.
        String grouping = dbHelper.getKalaGiftGrouping(kala.getKalaId());
        StringBuilder gifts = new StringBuilder();
        for (ItemKalaGift rule : dbHelper.getKalaGift(0)) {
            if (rule.getIdKala() == kala.getKalaId() || (!grouping.equals("") && grouping.equals(rule.getGrouping())))
                gifts.append("\n").append(activity.getString(R.string.catalogue_gift_rule, tools.decimalFormat(rule.getCount()),
                        tools.decimalFormat(rule.getCountGift()), rule.getKalaGiftName()));
        }
        showIfAny(dialog.findViewById(R.id.txt_gift), activity.getString(R.string.catalogue_gift), gifts.toString());
        StringBuilder expires = new StringBuilder();
        for (ItemKalaExpire expire : Constant.itemKalaExpires) {
            if (expire.getKalaId() == kala.getKalaId())
                expires.append(expires.length() > 0 ? "، " : "").append(settings.getIsMiladi() ? expire.getMiladiDate() : expire.getShamsiDate());
        }
        showIfAny(dialog.findViewById(R.id.txt_expire), activity.getString(R.string.catalogue_expire), expires.toString());

        CheckBox chk_favorite = dialog.findViewById(R.id.chk_favorite);
        chk_favorite.setChecked(dbHelper.getFavoriteKalaById(kala.getKalaId()) > 0);
        chk_favorite.setOnCheckedChangeListener((buttonView, isChecked) -> dbHelper.updateFavoriteKala(kala.getKalaId()));

        // The step is the list's: a whole box for a boxed product, unless single pieces of it may
        // be ordered (quick add type 1 with unit2 permission).
        final double step = kala.getUnit() > 1 && !(settings.getQuickAddType() == 1 && settings.getUnit2Permission() == 1) ? kala.getUnit() : 1;
        ArrayList<itemFactorKalaList> inCart = dbHelper.getduplicatedFactorKalaTemp(kala.getKalaId());
        final double[] count = {inCart.size() > 0 ? inCart.get(0).getCount() : step};
        final TextView txt_entered_count = dialog.findViewById(R.id.txt_entered_count);
        txt_entered_count.setText(tools.decimalFormat(count[0]));
        View.OnClickListener changeCount = v -> {
            count[0] = Math.max(step, count[0] + (v.getId() == R.id.btn_inc ? step : -step));
            txt_entered_count.setText(tools.decimalFormat(count[0]));
        };
        dialog.findViewById(R.id.btn_inc).setOnClickListener(changeCount);
        dialog.findViewById(R.id.btn_dec).setOnClickListener(changeCount);
        dialog.findViewById(R.id.btn_add_to_cart).setOnClickListener(v -> {
            double[] units = unitCounts(count[0], kala.getUnit());
            double rowSum = CalculateSum(count[0], kala.getPrice(), kala.getUnit(), kala.getOfferPercent(), kala.getSabadOffer().getCount());
            if (addKalaToFactorButton(true, dialog, kala, count[0], units[0], units[1], rowSum, "") && source.equals("fragCategory"))
                FragmentProduct.recyclerView.getAdapter().notifyItemChanged(position);
        });
        for (int id : new int[]{R.id.btn_inc, R.id.btn_dec, R.id.btn_add_to_cart, R.id.btn_send_comment})
            dialog.findViewById(id).setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        dialog.findViewById(R.id.imgB_close).setOnClickListener(v -> dialog.dismiss());

        final LinearLayout linear_album = dialog.findViewById(R.id.linear_album);
        final LinearLayout linear_comments = dialog.findViewById(R.id.linear_comments);
        final TextView edit_comment = dialog.findViewById(R.id.edit_comment);
        final RatingBar rating_comment = dialog.findViewById(R.id.rating_comment);
        new AsyncTask<String, Integer, ArrayList<itemKalaList>>() {
            @Override
            protected ArrayList<itemKalaList> doInBackground(String... params) {
                return dbHelper.getKalaImageAlbum(kala.getKalaId());
            }

            @Override
            protected void onPostExecute(ArrayList<itemKalaList> album) {
                for (final itemKalaList image : album) {
                    ImageView img = (ImageView) activity.getLayoutInflater().inflate(R.layout.item_kala_album, linear_album, false);
                    ImageLoader.getInstance().displayImage(imagesAddress + image.getImageName() + suffix, img, options);
                    img.setOnClickListener(v -> ImageLoader.getInstance().displayImage(imagesAddress + image.getImageName() + suffix, img_icon, options));
                    linear_album.addView(img);
                }
            }
        }.execute("");
        new CommentTask(kala.getKalaId(), null, linear_comments).execute("");
        dialog.findViewById(R.id.btn_send_comment).setOnClickListener(v -> {
            if (edit_comment.getText().toString().trim().equals(""))
                return;
            ItemComment comment = new ItemComment();
            comment.setKalaId(kala.getKalaId());
            comment.setCustomerId((int) settings.getcustomerId());
            comment.setDate(tools.getDate(settings.getIsMiladi()));
            comment.setScore((int) rating_comment.getRating());
            comment.setComment(edit_comment.getText().toString().trim());
            edit_comment.setText("");
            new CommentTask(kala.getKalaId(), comment, linear_comments).execute("");
        });
        dialog.show();
    }

    /** Shows label: text in view, or hides view when text is empty. */
    private static void showIfAny(TextView view, String label, String text) {
        view.setText(label + ": " + text);
        view.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Posts comment (when given, with WebService.insertComment) and then lists the product's
     * comments from the server into linear_comments. The customer is told whether the post was
     * taken.
     */
    static class CommentTask extends AsyncTask<String, Integer, ArrayList<ItemComment>> {
        final int kalaId;
        final ItemComment comment;
        final LinearLayout linear_comments;
        long posted = 0;

        CommentTask(int kalaId, ItemComment comment, LinearLayout linear_comments) {
            this.kalaId = kalaId;
            this.comment = comment;
            this.linear_comments = linear_comments;
        }

        @Override
        protected ArrayList<ItemComment> doInBackground(String... params) {
            if (comment != null) {
                try {
                    posted = new WebService(activity).insertComment(Constant.settings.getdbName(), comment);
                } catch (NumberFormatException e) {
                    // No answer from the server: nothing was posted.
                    posted = -1;
                }
            }
            return dbHelper.getKalaCommentOnline(kalaId);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemComment> comments) {
            if (comment != null)
                tools.showMsg(activity.getString(posted > 0 ? R.string.catalogue_comment_sent : R.string.issue_occourred), posted > 0 ? 2 : 0, false, activity);
            linear_comments.removeAllViews();
            for (ItemComment item : comments) {
                View row = activity.getLayoutInflater().inflate(R.layout.item_comment, linear_comments, false);
                ((TextView) row.findViewById(R.id.txt_title)).setText(item.getCustomerName() + " - " + item.getDate() + " - " + item.getScore() + "/5");
                ((TextView) row.findViewById(R.id.txt_desc)).setText(item.getComment());
                linear_comments.addView(row);
            }
        }
    }

    // region products root
    /** Products a strip of the root shows at most. */
    static final int STRIP_SIZE = 10;

    /**
     * Shows the products tab's root (scroll_root) only at the top of the catalogue: category 0, no
     * list by filter (fillType 0) and no search. The first time it shows it is filled (fillRoot).
     * Online the product list loads nothing there, so the root takes its place; offline the whole
     * catalogue stays listed below.
     */
    static void showRoot() {
        View root = activity.findViewById(R.id.scroll_root);
        if (root == null)
            return;
        boolean atRoot = stackCategory.lastElement().getId() == 0 && fillType == 0
                && FragmentProduct.searchStr.equals("") && !FragmentProduct.isFocus;
        if (atRoot && root.getTag() == null) {
            root.setTag(true);
            activity.fillRoot(root);
        }
        root.setVisibility(atRoot ? View.VISIBLE : View.GONE);
        FragmentProduct.linear_main.setVisibility(atRoot && Constant.settings.isOnline() ? View.GONE : View.VISIBLE);
    }

    /**
     * The root: the banners (Constant.itemBanners, then the settings' Banner1 and Banner2 where
     * switched on; one with a link opens it), the main categories for category type 2 (type 1 has
     * the child strip), and the product strips the settings switch on.
     */
    void fillRoot(View root) {
        itemSettingsList settings = Constant.settings;
        String bannerAddress = new WebService(this).getImagesBannerAddress(settings.isOnline(), settings.getdbName());
        String suffix = settings.isOnline() ? settings.getCatalogImagesFormat() : "";
        ArrayList<ItemBanner> banners = new ArrayList<>(Constant.itemBanners);
        for (String image : new String[]{settings.getShowBanner1() == 1 ? settings.getBanner1() : "", settings.getShowBanner2() == 1 ? settings.getBanner2() : ""}) {
            if (image != null && !image.equals("")) {
                ItemBanner banner = new ItemBanner();
                banner.setImg(image);
                banners.add(banner);
            }
        }
        LinearLayout linear_banners = root.findViewById(R.id.linear_banners);
        float dp = getResources().getDisplayMetrics().density;
        DisplayImageOptions options = tools.getImageLoaderOption(this);
        for (final ItemBanner banner : banners) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * dp), (int) (120 * dp)));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
            ImageLoader.getInstance().displayImage(bannerAddress + banner.getImg() + suffix, img, options);
            if (banner.getLink() != null && !banner.getLink().equals(""))
                img.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()))));
            linear_banners.addView(img);
        }

        final RecyclerView recyclerView_category_main = root.findViewById(R.id.recyclerView_category_main);
        if (settings.getCategoryType() == 2 && settings.getShowCategory() == 1) {
            recyclerView_category_main.setVisibility(View.VISIBLE);
            recyclerView_category_main.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView_category_main.setAdapter(new AdapterSecondaryGroup(this, Constant.itemsCategoryMain, false));
            // As a tapped child of the strip: the category goes on the stack and the tab opens it.
            recyclerView_category_main.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) ->
                    recyclerView_category_main.post(() -> {
                        stackCategory.push(Constant.itemsCategoryMain.get(position));
                        changeFragment(FRAGMENT_PRODUCT);
                    })));
        }

        fillStrip(root.findViewById(R.id.strip_best_seller), settings.getShowBestSeller(), R.string.root_best_seller, 6, 0);
        fillStrip(root.findViewById(R.id.strip_recommended), settings.getShowRecommender(), R.string.root_recommended, 5, 0);
        fillStrip(root.findViewById(R.id.strip_new), settings.getShowNew(), R.string.root_new, 9, 0);
        fillStrip(root.findViewById(R.id.strip_best_profit), settings.getShowBestProfit(), R.string.root_best_profit, 10, 0);
        fillStrip(root.findViewById(R.id.strip_favorite), settings.getShowFavorite(), R.string.root_favorite, 0, 1);
    }

    /**
     * A product strip of the root where show is 1: up to STRIP_SIZE products of getKala order
     * (favorite 1: the favourites alone), loaded in the background; it stays hidden while empty.
     * Its header opens the whole list in the products tab: fillType 1 by idFilter order, the
     * favourites with the list's favourite filter.
     */
    private void fillStrip(final View strip, int show, int title, final int order, final int favorite) {
        if (show != 1)
            return;
        ((TextView) strip.findViewById(R.id.txt_strip_title)).setText(title);
        strip.findViewById(R.id.linear_strip_header).setOnClickListener(v -> {
            fillType = 1;
            idFilter = order;
            FragmentProduct.show_fav = favorite;
            changeFragment(FRAGMENT_PRODUCT);
        });
        final RecyclerView recyclerView = strip.findViewById(R.id.recyclerView_strip);
        final int rowWidth = (int) (160 * getResources().getDisplayMetrics().density);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // the rows are those of the grid, which fill their column: here each gets a fixed width
                lp.width = rowWidth;
                return true;
            }
        });
        new AsyncTask<String, Integer, ArrayList<itemKalaList>>() {
            @Override
            protected ArrayList<itemKalaList> doInBackground(String... params) {
                return dbHelper.getKala(0, "", 0, 0, STRIP_SIZE, order, favorite, 0, 0, 0, false, 0, STRIP_SIZE);
            }

            @Override
            protected void onPostExecute(ArrayList<itemKalaList> kalas) {
                if (kalas.size() == 0)
                    return;
                recyclerView.setAdapter(new AdapterKalaHorizontalList(MainActivity.this, R.layout.item_product2, kalas, Constant.settings));
                strip.setVisibility(View.VISIBLE);
            }
        }.execute("");
    }
    // endregion products root
    // endregion catalogue

    // region cart
    /**
     * Tells a guest that an order needs a customer: register (ActivityRegister, not in edit mode)
     * or sign in with a customer code (ReLoginActivity).
     */
    public static void showNotRegisteredDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cart_not_registered)
                .setPositiveButton(R.string.cart_register, (dialog, which) ->
                        activity.startActivity(new Intent(activity, ActivityRegister.class)))
                .setNeutralButton(R.string.cart_sign_in, (dialog, which) ->
                        activity.startActivity(new Intent(activity, ReLoginActivity.class)))
                .show();
    }
    // endregion cart

    // region profile

    /**
     * An account payment the gateway reported paid: execute(transactionId, amount), the amount as
     * the receipt gives it. The payment is stored under factor 0, since it settles the balance and
     * not an order, then sent to the server, and the customer is told whether the server got it.
     */
    public static class sendPayment extends AsyncTask<String, Integer, Long> {
        protected Long doInBackground(String... strings) {
            ItemPayment payment = new ItemPayment();
            payment.setDate(tools.getDate(Constant.settings.getIsMiladi()));
            payment.setTime(tools.getTime());
            payment.setTransactionId(strings[0]);
            payment.setAmount(Double.parseDouble(strings[1]));
            long paymentId = dbHelper.insertPayment(0, payment);
            // An id of 0 or less would make sendPaymentWithoutFactor send the newest older payment.
            if (paymentId <= 0)
                return 0L;
            try {
                return dbHelper.sendPaymentWithoutFactor(paymentId);
            } catch (Exception e) {
                // An unreachable server gives no number; the payment stays stored as not sent.
                e.printStackTrace();
                return 0L;
            }
        }

        protected void onPostExecute(Long serverId) {
            Context context = MyApplication.getInstance();
            if (serverId > 0)
                tools.showMsg(context.getString(R.string.profile_payment_sent), 2, false, context);
            else
                tools.showMsg(context.getString(R.string.profile_payment_not_sent), 1, false, context);
        }
    }
    // endregion profile
}
