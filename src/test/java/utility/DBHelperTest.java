/*
 * Checks the local SQLite store through DBHelper's own methods. Before each test, setUp creates
 * the tables and inserts one settings row. seedCatalogue and serverSettings build a small known
 * catalogue and a server settings row, so getKala's filters, sorts and paging can be checked by
 * exact id order. The cart test follows the data from InsertKalaToFactor through insertFactor to
 * stock, purchase history and payments, so its steps depend on each other's order.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ListItem.ItemPayment;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

/**
 * The local database: tables, the settings row, the offline catalogue query and the temporary
 * factor, each through DBHelper's own methods.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private Context context;
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = new DBHelper(context);
        // Tables must exist before insertSettings writes to tbl_settings.
        db.createDataBase();

        itemSettingsList settings = new itemSettingsList();
        settings.setip("127.0.0.1:8080");
        settings.setdbName("db1");
        settings.setcustomerId(42);
        settings.setcustomerName("Ali");
        settings.setPassword("secret");
        settings.setCurrencyType("IRR");
        settings.setColor(2);
        settings.setIsMiladi(1);
        settings.setJSON(true);
        // This row is what getSettings returns in the tests until updateSettings changes it or
        // another insert adds a second row.
        assertTrue(db.insertSettings(settings) > 0);
    }

    @Test
    public void createDataBaseMakesTheTables() {
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table, so containsAll requires the listed ones without failing
        // on extra tables.
        Cursor c = db.getData("SELECT name FROM sqlite_master WHERE type = 'table'");
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.containsAll(Arrays.asList("tbl_settings", "tbl_kala", "tbl_category",
                "tbl_factor", "tbl_factorKala", "tbl_factorKalaTEMP", "tbl_payment", "tbl_prePayment",
                "tbl_customer", "tbl_kalaGift", "tbl_kalaSabadOffer", "tbl_kalaTags", "tbl_favoriteKala",
                "tbl_notification", "tbl_festival", "tbl_shippingMethod", "tbl_discountCode")));
    }

    @Test
    public void insertSettingsStoresThePasswordEncryptedAndGetSettingsDecryptsIt() {
        Cursor c = db.getData("SELECT password FROM tbl_settings");
        c.moveToFirst();
        // Only inequality with the plain text is checked; the stored form itself is not compared
        // with anything.
        assertNotEquals("secret", c.getString(0));
        c.close();

        itemSettingsList read = db.getSettings();
        assertEquals("secret", read.getPassword());
        assertEquals(42, read.getcustomerId());
        assertEquals("db1", read.getdbName());
        assertTrue(read.getIsMiladi());
        assertTrue(read.isJSON());
        // After these calls Constant.colorType holds 2, the colour saved in setUp.
        assertEquals(2, Constant.colorType);
    }

    @Test
    public void updateSettingsStoresTheServerRowWhereGetSettingsReadsIt() {
        // Only the cells read back below differ from serverSettings' defaults.
        String[][] row = serverSettings();
        row[0][1] = "1";            // showCount
        row[0][16] = "USD";         // currencyType
        row[0][23] = "30";          // minPayAmount
        row[0][43] = "2";           // categoryType
        row[0][52] = "1";           // quickAddType
        row[0][55] = "";            // supportedLanguages: the default list
        row[0][56] = "db2";         // dbName
        row[0][57] = "png";         // catalogImagesFormat
        row[0][60] = "newpass";     // password
        row[0][61] = "kalaName";    // kalaSearchItem
        row[0][62] = "1";           // showCountKala

        // updateSettings answers 1 for this row.
        assertEquals(1, db.updateSettings(row, false));

        itemSettingsList read = db.getSettings();
        // The single showCount cell set to 1 comes back as both showStock and controlStock.
        assertEquals(1, read.getShowStock());
        assertEquals(1, read.getControlStock());
        assertEquals("USD", read.getCurrencyType());
        assertEquals(30, read.getMinPayAmmount());
        assertEquals(2, read.getCategoryType());
        assertEquals(1, read.getQuickAddType());
        // The empty supportedLanguages cell falls back to the list fa,ku,ar,en.
        assertEquals("fa,ku,ar,en", read.getSupportedLanguages());
        assertEquals("db2", read.getdbName());
        // The image format is stored with a leading dot, so png is read back as .png.
        assertEquals(".png", read.getCatalogImagesFormat());
        assertEquals("newpass", read.getPassword());
        assertEquals("kalaName", read.getKalaSearchItem());
        assertEquals(1, read.getShowCountKala());
        // the password differed from the one stored, so the security state records a change
        assertTrue(context.getSharedPreferences("editor", Context.MODE_PRIVATE).getBoolean("securityState", false));
    }

    @Test
    public void getKalaOfflineFiltersSortsAndLimits() {
        seedCatalogue();
        // The server row is stored before querying, giving search fields kalaName,manualId from
        // cell 61.
        db.updateSettings(serverSettings(), true);

        // category 1 takes in its children 2 and 3; category 2 only itself
        assertEquals(Arrays.asList(3, 2, 1), ids(db.getKala(1, "", 0, 0, 100, 9, 0, 0, 0, 0, false, 0, 30)));
        // Products 1 and 2 are in group 2 and product 3 in group 3, so category 1 yields three
        // products and category 2 two; in every case here, sort code 9 lists higher kalaId first.
        assertEquals(Arrays.asList(2, 1), ids(db.getKala(2, "", 0, 0, 100, 9, 0, 0, 0, 0, false, 0, 30)));
        // every search word must be in the name, or a word is one of the product's tags
        assertEquals(Arrays.asList(2), ids(db.getKala(0, "tea black", 0, 0, 100, 9, 0, 0, 0, 0, false, 0, 30)));
        // Green Tea matches green by name and Bread through its tag list green,breakfast; with
        // "tea black" only Black Tea has both words.
        assertEquals(Arrays.asList(4, 1), ids(db.getKala(0, "green", 0, 0, 100, 9, 0, 0, 0, 0, false, 0, 30)));
        // a search of spaces alone searches nothing
        assertEquals(4, db.getKala(0, "   ", 0, 0, 100, 9, 0, 0, 0, 0, false, 0, 30).size());
        // stock, favourites and suggested
        assertEquals(Arrays.asList(4, 3, 1), ids(db.getKala(0, "", 0, 1, 100, 9, 0, 0, 0, 0, false, 0, 30)));
        db.updateFavoriteKala(3);
        // With the seventh argument 1 only favourites are listed, and product 3 is the only one
        // marked.
        assertEquals(Arrays.asList(3), ids(db.getKala(0, "", 0, 0, 100, 9, 1, 0, 0, 0, false, 0, 30)));
        // Sort code 5 keeps only suggested products, and Green Tea is the only one seeded with
        // suggested 1.
        assertEquals(Arrays.asList(1), ids(db.getKala(0, "", 0, 0, 100, 5, 0, 0, 0, 0, false, 0, 30)));
        // sort codes: cheapest, most expensive, name, best seller, sold only, basket offers
        assertEquals(Arrays.asList(4, 2, 3, 1), ids(db.getKala(0, "", 0, 0, 100, 3, 0, 0, 0, 0, false, 0, 30)));
        assertEquals(Arrays.asList(1, 3, 2, 4), ids(db.getKala(0, "", 0, 0, 100, 4, 0, 0, 0, 0, false, 0, 30)));
        // Code 7 orders by name: Black Tea, Bread, Espresso, Green Tea.
        assertEquals(Arrays.asList(2, 4, 3, 1), ids(db.getKala(0, "", 0, 0, 100, 7, 0, 0, 0, 0, false, 0, 30)));
        // Code 1 orders by sellCount 20, 10, 5, 0; code 6 then drops Black Tea, which sold
        // nothing.
        assertEquals(Arrays.asList(4, 1, 3, 2), ids(db.getKala(0, "", 0, 0, 100, 1, 0, 0, 0, 0, false, 0, 30)));
        assertEquals(Arrays.asList(4, 1, 3), ids(db.getKala(0, "", 0, 0, 100, 6, 0, 0, 0, 0, false, 0, 30)));
        ArrayList<itemKalaList> offers = db.getKala(0, "", 0, 0, 100, 11, 0, 0, 0, 0, false, 0, 30);
        assertEquals(Arrays.asList(3), ids(offers));
        // Espresso's basket offer of 15 is read back as its offer percent.
        assertEquals(15, offers.get(0).getOfferPercent(), 0);
        // a page holds at most limit rows
        assertEquals(Arrays.asList(4, 3), ids(db.getKala(0, "", 0, 0, 2, 9, 0, 0, 0, 0, false, 0, 30)));
        // the offer count counts a product kept in two warehouses once
        SQLiteDatabase w = db.getWritableDatabase();
        w.execSQL("UPDATE tbl_kala SET offerPercent = 10 WHERE kalaId IN (1, 3)");
        w.execSQL("INSERT INTO tbl_kala (kalaId, kalaName, offerPercent, AnbarId) VALUES (3, 'Espresso', 10, 2)");
        // Products 1 and 3 now carry offerPercent 10 and product 3 has a second row in warehouse
        // 2, yet the count is 2, not 3.
        assertEquals(2, db.getKalaCount(0, 0, 0, 0, 0, 11));
    }

    @Test
    public void theOfflineBalanceReadsTwoSettingsRows() {
        // a second sign-in adds a settings row
        db.insertSettings(db.getSettings());
        // The update sets every settings row, so both rows hold 250 and getOfflineMoein reports
        // 250.
        db.getWritableDatabase().execSQL("UPDATE tbl_settings SET moein = 250");
        assertEquals(250, db.getOfflineMoein(), 0);
    }

    @Test
    public void temporaryFactorBecomesAFactor() {
        seedCatalogue();
        db.updateSettings(serverSettings(), true);

        db.InsertKalaToFactor(line(3, 2, 1), 0);
        db.InsertKalaToFactor(line(4, 1, 0), 0);
        // a second write of a product already in the cart updates its line
        db.InsertKalaToFactor(line(3, 3, 1), 3);
        ArrayList<itemFactorKalaList> temp = db.getFactorKalaTemp();
        assertEquals(2, temp.size());
        // The merged line holds the later count 3, and its sum is that count times line()'s fixed
        // price.
        assertEquals(3, temp.get(0).getCount(), 0);
        assertEquals(600, temp.get(0).getSum(), 0);

        db.InsertKalaToFactor(line(2, 1, 1), 0);
        // Product 2 is the third line listed, and deleting by that row id brings the cart back to
        // two lines.
        db.deleteKalaFromFactor(db.getFactorKalaTemp().get(2).getId());
        temp = db.getFactorKalaTemp();
        assertEquals(2, temp.size());

        itemFactorList factor = new itemFactorList();
        factor.setCustomerId(42);
        factor.setDate("1403/05/10");
        factor.setTime("10:00:00");
        // The third argument is false here and true in the second insertFactor; only the true call
        // takes the waiting pre-payment.
        long factorId = db.insertFactor(factor, temp, false);
        assertTrue(factorId > 0);
        Cursor lines = db.getReadableDatabase().rawQuery("SELECT kalaId, count FROM tbl_factorKala WHERE factorId = ?",
                new String[]{String.valueOf(factorId)});
        assertEquals(2, lines.getCount());
        lines.close();
        // stock goes down only for the line whose stock is controlled
        assertEquals(0, db.getkalaMojoodi(3), 0);
        assertEquals(7, db.getkalaMojoodi(4), 0);
        // sort code 2 lists what was already bought
        assertEquals(Arrays.asList(3, 4), ids(db.getKala(0, "", 0, 0, 100, 2, 0, 0, 0, 0, false, 0, 30)));
        assertTrue(db.getPaymentTransaction(factorId, 0).isEmpty());

        // a new factor takes the waiting pre-payment with it
        ItemPayment pre = new ItemPayment();
        pre.setTransactionId("T-1");
        pre.setAmount(500);
        db.insertPrePayment(pre);
        long paidId = db.insertFactor(factor, temp, true);
        ArrayList<ItemPayment> paid = db.getPaymentTransaction(paidId, 0);
        assertEquals(1, paid.size());
        assertEquals("T-1", paid.get(0).getTransactionId());
        // Once insertFactor has taken the pre-payment, getPrePayment returns an item without a
        // transaction id.
        assertNull(db.getPrePayment().getTransactionId());
    }

    /** A 67-cell settings row as the server sends it, offline search by name and manual id. */
    private static String[][] serverSettings() {
        String[] cells = new String[67];
        // Every cell starts as "0", so updateSettings reads a zero for each numeric cell not set
        // below.
        Arrays.fill(cells, "0");
        cells[16] = "IRR";
        cells[55] = "fa,en";
        cells[56] = "db1";
        cells[57] = "jpg";
        cells[59] = "1";
        cells[60] = "secret";
        cells[61] = "kalaName,manualId";
        return new String[][]{cells};
    }

    /**
     * Categories 1 (children 2 and 3) and 4; products 1 Green Tea and 2 Black Tea in 2, 3 Espresso
     * in 3 with a basket offer, 4 Bread in 4 tagged "green".
     */
    private void seedCatalogue() {
        SQLiteDatabase w = db.getWritableDatabase();
        // Each triple is id, parent and level: 2 and 3 sit under 1 at level 1, and 4 is a root.
        int[][] categories = {{1, 0, 0}, {2, 1, 1}, {3, 1, 1}, {4, 0, 0}};
        for (int[] cat : categories) {
            ContentValues cv = new ContentValues();
            cv.put("id", cat[0]);
            cv.put("parent", cat[1]);
            cv.put("level", cat[2]);
            cv.put("name", "cat" + cat[0]);
            w.insert("tbl_category", null, cv);
        }
        Object[][] kala = {
                // kalaId, name, price, count, group, sellCount, suggested
                {1, "Green Tea", 300, 5, 2, 10, 1},
                {2, "Black Tea", 100, 0, 2, 0, 0},
                {3, "Espresso", 200, 3, 3, 5, 0},
                {4, "Bread", 50, 7, 4, 20, 0}};
        for (Object[] k : kala) {
            ContentValues cv = new ContentValues();
            cv.put("kalaId", (Integer) k[0]);
            cv.put("manualId", "M" + k[0]);
            cv.put("kalaName", (String) k[1]);
            cv.put("kalaNameEN", "");
            cv.put("kalaNameAR", "");
            cv.put("unit", 1);
            cv.put("price", (Integer) k[2]);
            cv.put("count", (Integer) k[3]);
            cv.put("mainGroupId", (Integer) k[4]);
            // categoryParentId and AnbarId are the same for every product, so the category results
            // above follow mainGroupId.
            cv.put("categoryParentId", 1);
            cv.put("secondaryGroupId", 0);
            cv.put("AnbarId", 1);
            cv.put("sellCount", (Integer) k[5]);
            cv.put("suggested", (Integer) k[6]);
            cv.put("giftState", 0);
            cv.put("offerPercent", 0);
            // Every product controls stock; whether insertFactor lowers stock is decided by the
            // cart line's own stockControl.
            cv.put("controlStock", 1);
            w.insert("tbl_kala", null, cv);
        }
        ContentValues tag = new ContentValues();
        tag.put("kalaId", 4);
        tag.put("tags", "green,breakfast");
        w.insert("tbl_kalaTags", null, tag);
        ContentValues offer = new ContentValues();
        offer.put("kalaId", 3);
        offer.put("sabadId", 1);
        offer.put("count", 1);
        // 15 is the percent that getKala's sort code 11 reports for Espresso.
        offer.put("offer", 15);
        w.insert("tbl_kalaSabadOffer", null, offer);
    }

    private static itemFactorKalaList line(int kalaId, double count, int stockControl) {
        itemFactorKalaList line = new itemFactorKalaList();
        line.setKalaId(kalaId);
        line.setKalaName("kala" + kalaId);
        line.setCount(count);
        line.setUnit1(count);
        line.setUnit(1);
        line.setPrice(200);
        // Sum and payable are price 200 times count, for example 3 × 200 = 600 for line(3, 3, 1).
        line.setSum(200 * count);
        line.setPayable(200 * count);
        line.setGrouping("");
        line.setimageName("Img_" + kalaId + "_1");
        line.setStockControl(stockControl);
        return line;
    }

    /**
     * Keeps getKala's row order, so the assertions check ordering as well as membership.
     */
    private static List<Integer> ids(ArrayList<itemKalaList> items) {
        List<Integer> ids = new ArrayList<>();
        for (itemKalaList item : items) {
            ids.add(item.getKalaId());
        }
        return ids;
    }
}
