package utility;

import ListItem.ItemBanner;
import ListItem.itemCustomer;
import ListItem.itemSettingsList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG;
    private final Context context;
    private SQLiteDatabase db;

    /**
     * settings[0] must hold at least 67 entries, indexes 0 through 66, in the fixed order below. A
     * shorter row throws ArrayIndexOutOfBoundsException before anything is written. Only
     * settings[0] is read. After writing, the cached Constant.settings is reloaded from the table.
     */
    public long updateSettings(String[][] settings, boolean ignorePasswordChanges) {

        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("showPrice", settings[0][0]);
        cv.put("showCount", settings[0][1]);
        cv.put("forceUpdate", settings[0][2]);
        cv.put("updateTime", settings[0][3]);
        cv.put("showProfit", settings[0][4]);
        cv.put("showBanner1", settings[0][5]);
        cv.put("showBanner2", settings[0][6]);
        cv.put("showCategory", settings[0][7]);
        cv.put("showBestProfit", settings[0][8]);
        cv.put("showBestSeller", settings[0][9]);
        cv.put("showRecommender", settings[0][10]);
        cv.put("showNew", settings[0][11]);
        cv.put("showFavorite", settings[0][12]);
        cv.put("banner1", settings[0][13]);
        cv.put("banner2", settings[0][14]);
        cv.put("unit2Permission", settings[0][15]);
        cv.put("currencyType", settings[0][16]);
        cv.put("color", settings[0][17]);
        cv.put("payNaghdi", settings[0][18]);
        cv.put("payHybird", settings[0][19]);
        cv.put("payNesie", settings[0][20]);
        cv.put("payCheque", settings[0][21]);
        cv.put("offerPercent", settings[0][22]);
        cv.put("minPayAmount", settings[0][23]);
        cv.put("maxPromiseDayNesie", settings[0][24]);
        cv.put("maxPromiseDayCheque", settings[0][25]);
        cv.put("merchentIdZarinPal", settings[0][26]);
        cv.put("customerPoint", settings[0][27]);
        cv.put("customerEditable", settings[0][28]);
        cv.put("rolls", settings[0][29]);
        cv.put("payOnDelivery", settings[0][30]);
        cv.put("giftCalculate", settings[0][31]);
        cv.put("forceDoc", settings[0][32]);
        cv.put("videoUrl", settings[0][33]);
        cv.put("updateUrl", settings[0][34]);
        cv.put("telegramUrl", settings[0][35]);
        cv.put("websiteUrl", settings[0][36]);
        cv.put("applyOffer", settings[0][37]);
        cv.put("instagramUrl", settings[0][38]);
        cv.put("defaultSortState", settings[0][39]);
        cv.put("factorSms", settings[0][40]);
        cv.put("unit1Label", settings[0][41]);
        cv.put("unit2Label", settings[0][42]);
        cv.put("categoryType", settings[0][43]);
        cv.put("serviceNumberFactor", settings[0][44]);
        cv.put("splashLogo", settings[0][45]);
        cv.put("splashBackgroundColor", settings[0][46]);
        cv.put("splashText1", settings[0][47]);
        cv.put("splashText2", settings[0][48]);
        cv.put("splashText3", settings[0][49]);
        cv.put("customSplash", settings[0][50]);
        cv.put("whatsAppNumber", settings[0][51]);
        cv.put("quickAddType", settings[0][52]);
        cv.put("streamCount", settings[0][53]);
        cv.put("inquiryStock", settings[0][54]);
        // An empty string falls back to the default language list. A null entry here throws
        // NullPointerException instead.
        if (settings[0][55].equals("")) {
            cv.put("supportedLanguages", "fa,ku,ar,en");
        } else {
            cv.put("supportedLanguages", settings[0][55]);
        }
        cv.put("dbName", settings[0][56]);
        cv.put("catalogImagesFormat", settings[0][57]);
        cv.put("DeliveryTimeBox", settings[0][58]);
        cv.put("controlCount", settings[0][59]);
        // iconType is always stored as 2, whatever the incoming row holds.
        cv.put("iconType", 2);
        // If encryption throws, no password value is put, so the stored password stays as it was
        // while the other columns still change.
        try {
            cv.put("password", AESCrypt.encrypt(settings[0][60]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cv.put("kalaSearchItem", settings[0][61]);
        cv.put("showCountKala", settings[0][62]);
        cv.put("mobile", settings[0][63]);
        cv.put("forgetPasswordState", settings[0][64]);
        cv.put("quickFactorSubmit", settings[0][65]);
        cv.put("customerGroupSelection", settings[0][66]);

        // The old password is read from Constant.settings before the reload further down replaces
        // it, so this check must stay ahead of that reload. Moved after it, the new password would
        // be compared with itself and the security state would always be set to false. When
        // ignorePasswordChanges is false, Constant.settings must already be loaded.
        if (!ignorePasswordChanges) {
            tools.setSecurityState(context, !Constant.settings.getPassword().equals(settings[0][60]));
        }

        // There is no where clause, so every row of tbl_settings gets these values. The result is
        // the number of rows changed, and it is 0 if the table is empty, since update never
        // inserts a row.
        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);

        // Reloading here lets later reads of Constant.settings see what was just written.
        Constant.settings = getSettings();

        return res;

    }

    /**
     * This writes every settings row, then reloads Constant.settings so the cached
     * maxInsertedCatalog matches the table.
     */
    public void updateMaxInsertedCatalog(long value) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("maxInsertedCatalog", value);

        db.update("tbl_settings", cv, null, null);

        db.close();

        Constant.settings = getSettings();
    }

    /**
     * This toggles the favorite: when getFavoriteKalaById returns more than 0, the rows for kalaId
     * are deleted, otherwise a row is inserted. The return value means different things by branch.
     * It is the count of deleted rows when removing, and the new row id (or -1 on failure) when
     * adding. A caller cannot tell the two apart from the number alone.
     */
    public long updateFavoriteKala(int kalaId) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("favorite", 1);
        cv.put("kalaId", kalaId);

        long res = 0;
        if (getFavoriteKalaById(kalaId) > 0) {
            res = db.delete("tbl_favoriteKala", "kalaId = " + kalaId, null);
        } else {
            res = db.insert("tbl_favoriteKala", null, cv);
        }

        db.close();

        Log.d(TAG, "favorite kala updated into sqlite: " + res);


        return res;
    }

    /**
     * An encryption failure propagates to the caller and nothing is written. Constant.settings is
     * not reloaded here, so its cached password stays the old one until getSettings runs again.
     */
    public long updatePasswordInSettings(String value) throws Exception {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("password", AESCrypt.encrypt(value));

        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);

        return res;
    }

    /**
     * Like the password and mobile updates, this writes every settings row and does not reload
     * Constant.settings.
     */
    public long updateMoeinInSettings(double value) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("moein", value);

        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);

        return res;
    }

    public long updateMobileInSettings(String value) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("mobile", value);

        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);

        return res;
    }

    /**
     * This updates every settings row, then reloads Constant.settings so the new customer fields
     * are visible at once.
     */
    public long updateSettingsCustomer(int guest, long customerId, String customerName) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("guest", guest);
        cv.put("customerId", customerId);
        cv.put("customerName", customerName);

        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);
        Constant.settings = getSettings();
        return res;
    }

    /**
     * Each settings row overwrites the same object, so with several rows the last one wins. With
     * no rows, a fresh itemSettingsList is returned with nothing applied, and it still replaces
     * Constant.settings and Constant.colorType. Any listed column missing from the table makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public itemSettingsList getSettings() {

        itemSettingsList setting = new itemSettingsList();

        String sql = "select * from tbl_settings";

        Cursor cursor;

        cursor = getData(sql);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                setting.setip(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
                setting.setdbName(cursor.getString(cursor.getColumnIndexOrThrow("dbName")));
                setting.setcustomerId(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                // A decryption failure leaves the password as the new object had it, while the
                // remaining fields are still filled in.
                try {
                    setting.setPassword(AESCrypt.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("password"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setting.setcustomerName(cursor.getString(cursor.getColumnIndexOrThrow("customerName")));
                setting.setShowPrice(cursor.getInt(cursor.getColumnIndexOrThrow("showPrice")));
                setting.setShowStock(cursor.getInt(cursor.getColumnIndexOrThrow("showCount")));
                setting.setControlStock(cursor.getInt(cursor.getColumnIndexOrThrow("controlCount")));
                setting.setForceUpdate(cursor.getInt(cursor.getColumnIndexOrThrow("forceUpdate")));
                setting.setUpdateTime(cursor.getInt(cursor.getColumnIndexOrThrow("updateTime")));
                setting.setBanner1(cursor.getString(cursor.getColumnIndexOrThrow("banner1")));
                setting.setBanner2(cursor.getString(cursor.getColumnIndexOrThrow("banner2")));
                setting.setShowProfit(cursor.getInt(cursor.getColumnIndexOrThrow("showProfit")));
                setting.setShowBanner1(cursor.getInt(cursor.getColumnIndexOrThrow("showBanner1")));
                setting.setShowBanner2(cursor.getInt(cursor.getColumnIndexOrThrow("showBanner2")));
                setting.setShowCategory(cursor.getInt(cursor.getColumnIndexOrThrow("showCategory")));
                setting.setShowBestProfit(cursor.getInt(cursor.getColumnIndexOrThrow("showBestProfit")));
                setting.setShowBestSeller(cursor.getInt(cursor.getColumnIndexOrThrow("showBestSeller")));
                setting.setShowRecommender(cursor.getInt(cursor.getColumnIndexOrThrow("showRecommender")));
                setting.setShowNew(cursor.getInt(cursor.getColumnIndexOrThrow("showNew")));
                setting.setShowFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("showFavorite")));
                setting.setBanner1(cursor.getString(cursor.getColumnIndexOrThrow("banner1")));
                setting.setBanner2(cursor.getString(cursor.getColumnIndexOrThrow("banner2")));
                setting.setUnit2Permission(cursor.getInt(cursor.getColumnIndexOrThrow("unit2Permission")));
                setting.setOfferPercent(cursor.getFloat(cursor.getColumnIndexOrThrow("offerPercent")));
                setting.setMinPayAmmount(cursor.getLong(cursor.getColumnIndexOrThrow("minPayAmount")));
                setting.setMaxPromiseDayNesie(cursor.getInt(cursor.getColumnIndexOrThrow("maxPromiseDayNesie")));
                setting.setMaxPromiseDayCheque(cursor.getInt(cursor.getColumnIndexOrThrow("maxPromiseDayCheque")));
                setting.setMerchentIdZarinPal(cursor.getString(cursor.getColumnIndexOrThrow("merchentIdZarinPal")));
                setting.setPayNaghdi(cursor.getInt(cursor.getColumnIndexOrThrow("payNaghdi")));
                setting.setPayHybird(cursor.getInt(cursor.getColumnIndexOrThrow("payHybird")));
                setting.setPayNesie(cursor.getInt(cursor.getColumnIndexOrThrow("payNesie")));
                setting.setPayCheque(cursor.getInt(cursor.getColumnIndexOrThrow("payCheque")));
                setting.setIconType(cursor.getInt(cursor.getColumnIndexOrThrow("iconType")));
                setting.setColor(cursor.getInt(cursor.getColumnIndexOrThrow("color")));
                setting.setRolls(cursor.getString(cursor.getColumnIndexOrThrow("rolls")));
                setting.setPayOnDelivery(cursor.getInt(cursor.getColumnIndexOrThrow("payOnDelivery")));
                setting.setForceDoc(cursor.getInt(cursor.getColumnIndexOrThrow("forceDoc")));
                setting.setGiftCalculate(cursor.getInt(cursor.getColumnIndexOrThrow("giftCalculate")));
                setting.setVisitorId(cursor.getInt(cursor.getColumnIndexOrThrow("visitorId")));
                setting.setIsMiladi(cursor.getInt(cursor.getColumnIndexOrThrow("isMiladi")));
                setting.setIsDecimal(cursor.getInt(cursor.getColumnIndexOrThrow("isDecimal")));
                setting.setDecimalDigit(cursor.getInt(cursor.getColumnIndexOrThrow("decimalDigit")));
                setting.setSellPolicy(cursor.getInt(cursor.getColumnIndexOrThrow("sellPolicy")));
                setting.setCurrencyType(cursor.getString(cursor.getColumnIndexOrThrow("currencyType")));
                // guest is true only for the exact value 1, while the flags below treat any
                // nonzero value as true.
                setting.setGuest(cursor.getInt(cursor.getColumnIndexOrThrow("guest")) == 1);
                setting.setCustomerPoint(cursor.getInt(cursor.getColumnIndexOrThrow("customerPoint")) != 0);
                setting.setCustomerEditable(cursor.getInt(cursor.getColumnIndexOrThrow("customerEditable")) != 0);
                setting.setOnline(cursor.getInt(cursor.getColumnIndexOrThrow("online")) != 0);
                setting.setApplyOffer(cursor.getInt(cursor.getColumnIndexOrThrow("applyOffer")) != 0);
                setting.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("videoUrl")));
                setting.setUpdateUrl(cursor.getString(cursor.getColumnIndexOrThrow("updateUrl")));
                setting.setTelegramUrl(cursor.getString(cursor.getColumnIndexOrThrow("telegramUrl")));
                setting.setWebsiteUrl(cursor.getString(cursor.getColumnIndexOrThrow("websiteUrl")));
                setting.setInstagramUrl(cursor.getString(cursor.getColumnIndexOrThrow("instagramUrl")));
                setting.setDefaultSortState(cursor.getInt(cursor.getColumnIndexOrThrow("defaultSortState")));
                setting.setFactorSms(cursor.getInt(cursor.getColumnIndexOrThrow("factorSms")));
                setting.setJSON(cursor.getInt(cursor.getColumnIndexOrThrow("json")) != 0);
                setting.setUnit1Label(cursor.getString(cursor.getColumnIndexOrThrow("unit1Label")));
                setting.setUnit2Label(cursor.getString(cursor.getColumnIndexOrThrow("unit2Label")));
                setting.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("categoryType")));
                setting.setServiceNumberFactor(cursor.getInt(cursor.getColumnIndexOrThrow("serviceNumberFactor")));
                setting.setMobile(cursor.getString(cursor.getColumnIndexOrThrow("mobile")));
                setting.setSplashLogo(cursor.getString(cursor.getColumnIndexOrThrow("splashLogo")));
                setting.setSplashBackgroundColor(cursor.getInt(cursor.getColumnIndexOrThrow("splashBackgroundColor")));
                setting.setSplashText1(cursor.getString(cursor.getColumnIndexOrThrow("splashText1")));
                setting.setSplashText2(cursor.getString(cursor.getColumnIndexOrThrow("splashText2")));
                setting.setSplashText3(cursor.getString(cursor.getColumnIndexOrThrow("splashText3")));
                setting.setMaxInsertedCatalog(cursor.getLong(cursor.getColumnIndexOrThrow("maxInsertedCatalog")));
                setting.setQuickAddType(cursor.getInt(cursor.getColumnIndexOrThrow("quickAddType")));
                setting.setWhatsAppNumber(cursor.getString(cursor.getColumnIndexOrThrow("whatsAppNumber")));
                setting.setCustomSplash(cursor.getInt(cursor.getColumnIndexOrThrow("customSplash")));
                setting.setStreamCount(cursor.getInt(cursor.getColumnIndexOrThrow("streamCount")));
                setting.setInquiryStock(cursor.getInt(cursor.getColumnIndexOrThrow("inquiryStock")));
                setting.setSupportedLanguages(cursor.getString(cursor.getColumnIndexOrThrow("supportedLanguages")));
                // The format is stored without a dot and cached with one, so "jpg" becomes ".jpg".
                setting.setCatalogImagesFormat("." + cursor.getString(cursor.getColumnIndexOrThrow("catalogImagesFormat")));
                setting.setDeliveryTimeBox(cursor.getInt(cursor.getColumnIndexOrThrow("DeliveryTimeBox")));
                setting.setShowCountKala(cursor.getInt(cursor.getColumnIndexOrThrow("showCountKala")));
                setting.setKalaSearchItem(cursor.getString(cursor.getColumnIndexOrThrow("kalaSearchItem")));
                // Only positive values count as true here, so a negative value reads as false,
                // unlike the != 0 flags above.
                setting.setForgetPasswordState(cursor.getInt(cursor.getColumnIndexOrThrow("forgetPasswordState")) > 0);
                setting.setCustomerGroupSelection(cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupSelection")) > 0);
                setting.setQuickFactorSubmit(cursor.getInt(cursor.getColumnIndexOrThrow("quickFactorSubmit")) > 0);

                cursor.moveToNext();
            }

        }

        Constant.colorType = setting.getColor();
        Constant.settings = setting;

        return setting;
    }

    /**
     * In online mode, banners come from the web service instead of tbl_banner. Constant.settings
     * must already be loaded.
     */
    public ArrayList<ItemBanner> getBannerItems() {
        if (Constant.settings.isOnline()) {
            return getBannerItemsOnline();
        }

        ArrayList<ItemBanner> list = new ArrayList<>();

        String sql = "select * from tbl_banner";
        Cursor cursor;

        cursor = getData(sql);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ItemBanner item = new ItemBanner();
                item.setImg(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                item.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
                item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                list.add(item);
                cursor.moveToNext();
            }

        }

        return list;
    }

    /**
     * A null reply yields an empty list. Each row needs at least three entries: image, link and
     * type. The type must parse as an int, or NumberFormatException ends the whole call.
     */
    public ArrayList<ItemBanner> getBannerItemsOnline() {
        ArrayList<ItemBanner> list = new ArrayList<>();

        WebService webService = new WebService(context);
        String[][] itemsStr = webService.getBannerItems(Constant.settings.getdbName());

        if (itemsStr != null)
            for (int i = 0; i < itemsStr.length; i++) {
                ItemBanner item = new ItemBanner();
                item.setImg(itemsStr[i][0]);
                item.setLink(itemsStr[i][1]);
                item.setType(Integer.parseInt(itemsStr[i][2]));

                list.add(item);
            }

        return list;
    }

    public long insertCustomer(itemCustomer nCustomer) {

        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("name", nCustomer.getName());
        cv.put("password", nCustomer.getPassword());
        cv.put("rate", nCustomer.getRate());
        cv.put("idCity", nCustomer.getIdCity());
        cv.put("idOstan", nCustomer.getIdOstan());
        cv.put("idGroup", nCustomer.getIdGroup());
        cv.put("address", nCustomer.getAddress());
        cv.put("tell1", nCustomer.getTell1());
        cv.put("tell2", nCustomer.getTell2());
        cv.put("credit", nCustomer.getCredit());
        cv.put("manualId", nCustomer.getManualId());
        cv.put("nationalCode", nCustomer.getNationalCode());
        cv.put("postalCode", nCustomer.getPostalCode());
        cv.put("economicCode", nCustomer.getEconomicCode());
        cv.put("lat", nCustomer.getLat());
        cv.put("lng", nCustomer.getLng());
        cv.put("credit", nCustomer.getCredit());
        cv.put("pointState", nCustomer.getPointState());
        cv.put("serverId", nCustomer.getServerId());
        cv.put("sendState", nCustomer.getSendState());
        // New local customers are always stored with type 0.
        cv.put("type", 0);
        cv.put("introductionMobile", nCustomer.getIntroductionMobile());

        // only one local customer is kept
        db.delete("tbl_customer", null, null);
        // If this insert fails, it returns -1 and tbl_customer stays empty, since the delete
        // before it has already run.
        long res = db.insert("tbl_customer", null, cv);

        db.close();

        return res;

    }

    /**
     * There is no where clause, so every row of tbl_customer changes; this relies on
     * insertCustomer keeping a single row. rate, credit, serverId, sendState and type are left as
     * stored.
     */
    public long updateCustomer(itemCustomer nCustomer) {

        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("name", nCustomer.getName());
        cv.put("password", nCustomer.getPassword());
        cv.put("idCity", nCustomer.getIdCity());
        cv.put("idOstan", nCustomer.getIdOstan());
        cv.put("idPart", nCustomer.getIdPart());
        cv.put("idGroup", nCustomer.getIdGroup());
        cv.put("address", nCustomer.getAddress());
        cv.put("tell1", nCustomer.getTell1());
        cv.put("tell2", nCustomer.getTell2());
        cv.put("nationalCode", nCustomer.getNationalCode());
        cv.put("postalCode", nCustomer.getPostalCode());
        cv.put("economicCode", nCustomer.getEconomicCode());
        cv.put("lat", nCustomer.getLat());
        cv.put("lng", nCustomer.getLng());

        long res = db.update("tbl_customer", cv, null, null);

        db.close();

        return res;

    }

    public void updateCustomerSendState(long id) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("sendState", 1);

        db.update("tbl_customer", cv, "id = " + id, null);

        db.close();
    }

    /**
     * Both the local id and serverId take the server's value. After this call the row matches
     * serverId, and the old local id no longer finds it.
     */
    public void updateCustomerServerId(long id, int serverId) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("id", serverId);
        cv.put("serverId", serverId);

        db.update("tbl_customer", cv, "id = " + id, null);

        db.close();
    }

    /**
     * In online mode this delegates to getCustomersOnline. Locally, each row overwrites the same
     * object, so the last row wins. With no rows, a fresh itemCustomer is returned unchanged.
     */
    public itemCustomer getCustomers() {

        if (Constant.settings.isOnline())
            return getCustomersOnline();


        itemCustomer nCustomer = new itemCustomer();
        Cursor cursor = null;

        try {

            String sql = "select * from tbl_customer";

            cursor = getData(sql);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {

                    nCustomer.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    nCustomer.setManualId(cursor.getInt(cursor.getColumnIndexOrThrow("manualId")));
                    nCustomer.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    nCustomer.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    nCustomer.setCredit(cursor.getDouble(cursor.getColumnIndexOrThrow("credit")));
                    nCustomer.setEconomicCode(cursor.getString(cursor.getColumnIndexOrThrow("economicCode")));
                    nCustomer.setIdCity(cursor.getInt(cursor.getColumnIndexOrThrow("idCity")));
                    nCustomer.setIdGroup(cursor.getInt(cursor.getColumnIndexOrThrow("idGroup")));
                    nCustomer.setIdOstan(cursor.getInt(cursor.getColumnIndexOrThrow("idOstan")));
                    nCustomer.setIdPart(cursor.getInt(cursor.getColumnIndexOrThrow("idPart")));
                    nCustomer.setNationalCode(cursor.getString(cursor.getColumnIndexOrThrow("nationalCode")));
                    nCustomer.setPostalCode(cursor.getString(cursor.getColumnIndexOrThrow("postalCode")));
                    // A null phone column leaves the object's own value in place instead of
                    // setting null.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null)
                        nCustomer.setTell1(cursor.getString(cursor.getColumnIndexOrThrow("tell1")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null)
                        nCustomer.setTell2(cursor.getString(cursor.getColumnIndexOrThrow("tell2")));
                    nCustomer.setVisitPattern(cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern")));
                    nCustomer.setVisit(cursor.getInt(cursor.getColumnIndexOrThrow("visit")));
                    nCustomer.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("lat")));
                    nCustomer.setLng(cursor.getDouble(cursor.getColumnIndexOrThrow("lng")));
                    nCustomer.setPointState(cursor.getInt(cursor.getColumnIndexOrThrow("pointState")));
                    nCustomer.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    nCustomer.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("sendState")));
                    nCustomer.setIntroductionMobile(cursor.getString(cursor.getColumnIndexOrThrow("introductionMobile")));
                    cursor.moveToNext();
                }

            }

        } catch (Exception e) {
            // errors are ignored; whatever was read so far is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nCustomer;
    }

}
