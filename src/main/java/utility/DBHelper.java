/*
 * Keeps a local SQLite copy of settings, the customer, the tbl_kala catalogue with its side
 * tables, and factor data. When Constant.settings.isOnline() is true, most readers ask WebService
 * for the same data instead and map its string rows into the ListItem classes. Bulk refreshes
 * (updateAll, updateSettings with a WebService, updateNotification) fetch every dataset first,
 * then empty the matching tables and reinsert rows through insertRows in fixed-size transactions.
 * Factors are built in tbl_factorKalaTEMP, stored by insertFactor, then pushed by sendFactor,
 * which rewrites local ids to the server's ids. All methods share the db field and the global
 * Constant.settings, so createDataBase must run before any table is read, and getSettings must
 * fill Constant.settings before any method that consults it.
 */
package utility;

import ListItem.ItemBanner;
import ListItem.ItemBestTags;
import ListItem.ItemCategory;
import ListItem.ItemComment;
import ListItem.ItemDiscountCode;
import ListItem.ItemFestival;
import ListItem.ItemKalaExpire;
import ListItem.ItemKalaGift;
import ListItem.ItemKalaSabadOffer;
import ListItem.ItemPayment;
import ListItem.ItemShippingMethod;
import ListItem.Item_city;
import ListItem.Item_customerGroup;
import ListItem.Item_ostan;
import ListItem.itemCompanyInfo;
import ListItem.itemCustomer;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import ListItem.itemNotification;
import ListItem.itemSettingsList;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.golshadi.majid.core.DownloadManagerPro;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses SQLiteOpenHelper only for opening and versioning. onCreate does nothing, tables come from
 * createDataBase, and columns added for older installs come from onUpgrade. Every instance has its
 * own db field and its own connection, so whether db is open or closed is never shared between two
 * DBHelper objects.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_USER = "user";
    private static final String TAG = "DBHelper";

    private static final String DB_NAME = "db_zarin.db";
    /**
     * Handle shared by almost every method. Most of them reassign it from getWritableDatabase(),
     * which hands back the helper's cached open instance, and several close it when done. A method
     * that keeps using db after calling others, such as insertFactor or sendFactor, depends on
     * none of those calls having closed it in between.
     */
    private SQLiteDatabase db;
    SharedPreferences.Editor spEdit;
    String outFileName = "";
    /**
     * Used to build each WebService, for tools.getLanguage and tools.setSecurityState, and for the
     * package name in DB_PATH and in the image download folder.
     */
    private final Context context;
    private final String DB_PATH;


    public DBHelper(Context c) {
        // 136 is the schema version given to SQLiteOpenHelper. When an installed file carries a
        // lower version, the first getWritableDatabase call runs onUpgrade before returning.
        // Raising this number is how new ALTER statements in onUpgrade reach existing installs.
        super(c, DB_NAME, null, 136);
        context = c;
        // dml opens DB_NAME in this directory directly when db is null or closed. It therefore has
        // to be the same directory in which SQLiteOpenHelper keeps DB_NAME, otherwise dml would
        // open a different file or fail.
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }

    /**
     * Builds the schema with CREATE TABLE IF NOT EXISTS, so it can run on every start. Tables that
     * already exist are left untouched, and only missing ones are created with the full current
     * column list. tbl_category is declared twice; the second statement does nothing, so a fresh
     * install gets the first one's column order. The handle stays open in db afterwards for the
     * methods that follow.
     */
    public void createDataBase() throws IOException {
        // getWritableDatabase runs onCreate (which is empty) for a new file, or onUpgrade for an
        // older version, before it returns, so upgrades finish before any CREATE here. tbl_ostan,
        // tbl_customerGroup and tbl_city are filled by INSERTs with no column list, so their
        // declared order must stay id, name (plus idOstan for tbl_city). tbl_ostan and
        // tbl_customerGroup declare no column types, which is why their loaders cast the id to
        // NUMERIC.
        db = this.getWritableDatabase();

        //-------------------------------------------------------------------------------- tbl_ostan
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_ostan (id , name );");

        //-------------------------------------------------------------------------------- tbl_city
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_city (id INTEGER, name VARCHAR, idOstan INTEGER);");

        //-------------------------------------------------------------------------------- tbl_customerGroup
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_customerGroup (id , name );");

        //-------------------------------------------------------------------------------- tbl_companyInfo
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_companyInfo (name VARCHAR, phone VARCHAR, telegram VARCHAR, website VARCHAR, address VARCHAR, ads VARCHAR, logo VARCHAR, visitorId INTEGER);");

        //-------------------------------------------------------------------------------- tbl_factor
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_factor (factorId INTEGER PRIMARY KEY  AUTOINCREMENT, customerId INTEGER, date VARCHAR, time VARCHAR, factorDesc VARCHAR, signature VARCHAR, sum DOUBLE, payable DOUBLE, sendState INTEGER, factorState INTEGER, serverId REAL, payType INTEGER, payTime INTEGER, delivery INTEGER, document VARCHAR, shippingType INTEGER, shippingCost DOUBLE);");

        //-------------------------------------------------------------------------------- tbl_factorKala
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_factorKala ( id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                "factorId INTEGER, kalaId INTEGER, kalaName VARCHAR, unit1 DOUBLE, unit2 DOUBLE, count DOUBLE, price DOUBLE," +
                " kalaDesc VARCHAR, sum DOUBLE, payable DOUBLE, addedValue DOUBLE, anbarId INTEGER, sendState INTEGER, offer DOUBLE, giftState INTEGER," +
                " imageName VARCHAR, unit DOUBLE, kalaNameEN VARCHAR, kalaNameAR VARCHAR);");


        //--------------------------------------------------------------------------------tbl_factorKalaTEMP
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_factorKalaTEMP (id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                "factorId INTEGER, kalaId INTEGER, kalaName VARCHAR, unit1 DOUBLE, unit2 DOUBLE, count DOUBLE, price DOUBLE," +
                " kalaDesc VARCHAR, sum DOUBLE, payable DOUBLE, addedValue DOUBLE, anbarId INTEGER, offer DOUBLE, giftState INTEGER, grouping VARCHAR," +
                " imageName VARCHAR, unit DOUBLE, isStock INTEGER, cashing , controlStock INTEGER);");

        //--------------------------------------------------------------------------------tbl_kala
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kala (id INTEGER DEFAULT 0," +
                " kalaId INTEGER NOT NULL ,manualId VARCHAR,kalaName VARCHAR,unit DOUBLE,price DOUBLE,addedValue DOUBLE," +
                "count DOUBLE, streamCount DOUBLE,mainGroupId INTEGER DEFAULT (null) ,secondaryGroupId INTEGER,AnbarId INTEGER,Icon VARCHAR,Image VARCHAR," +
                " sellCount REAL, suggested INTEGER, kalaDesc VARCHAR,consumerPrice DOUBLE, consumerPercent DOUBLE, shortKalaDesc VARCHAR, favorite INTEGER DEFAULT 0, unitType VARCHAR, giftState INTEGER, offerPercent DOUBLE, priceType INTEGER, categoryParentId INTEGER,kalaNameEN VARCHAR, kalaNameAR VARCHAR, cashing INTEGER, controlStock INTEGER);");

        //--------------------------------------------------------------------------------tbl_favoriteKala
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_favoriteKala (id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                " kalaId INTEGER NOT NULL , favorite INTEGER DEFAULT 0);");

        //--------------------------------------------------------------------------------tbl_kalaTags
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaTags (id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                " kalaId INTEGER NOT NULL , tags VARCHAR);");

        //--------------------------------------------------------------------------------tbl_kalaTEMP
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaTEMP " +
                " (kalaId2 INTEGER NOT NULL ,manualId2 VARCHAR,kalaName2 VARCHAR,unit2 DOUBLE,price2 DOUBLE,addedValue2 DOUBLE," +
                " count2 DOUBLE,mainGroupId2 INTEGER DEFAULT (null) ,secondaryGroupId2 INTEGER,AnbarId2 INTEGER," +
                "Icon2 VARCHAR,Image2 VARCHAR, sellCount2 REAL, suggested2 INTEGER, kalaDesc2 VARCHAR,consumerPrice2 DOUBLE," +
                " consumerPercent2 DOUBLE, shortKalaDesc2 VARCHAR, unitType2 VARCHAR, giftState2 INTEGER, offerPercent2 DOUBLE);");

        //--------------------------------------------------------------------------------tbl_category
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_category (id INTEGER NOT NULL  DEFAULT (null) ,manualId INTEGER DEFAULT (null) ,parent INTEGER DEFAULT (null) " +
                ",level INTEGER DEFAULT (null) ,name VARCHAR DEFAULT (null));");

        //--------------------------------------------------------------------------------tbl_notification
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_notification (autoId INTEGER PRIMARY KEY  NOT NULL ,id INTEGER,title VARCHAR,description VARCHAR,type INTEGER,date REAL,seen INTEGER DEFAULT (0) );");



        //--------------------------------------------------------------- tbl_settings
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_settings (ip VARCHAR NOT NULL ,dbName VARCHAR NOT NULL " +
                ",customerId REAL NOT NULL ,customerName VARCHAR NOT NULL ,showPrice INTEGER DEFAULT (1) " +
                ", showCount INTEGER DEFAULT 1, controlCount INTEGER DEFAULT 1,forceUpdate INTEGER, updateTime INTEGER, banner1 VARCHAR," +
                " banner2 VARCHAR, showProfit INTEGER, showBanner1 INTEGER, showBanner2 INTEGER, showCategory INTEGER" +
                ", showBestProfit INTEGER, showBestSeller INTEGER, showRecommender INTEGER, showNew INTEGER," +
                " showFavorite INTEGER, isMiladi INTEGER, decimalDigit INTEGER, sellPolicy INTEGER, currencyType VARCHAR, isDecimal INTEGER, unit2Permission INTEGER," +
                "offerPercent DOUBLE, minPayAmount DOUBLE,maxPromiseDayNesie INTEGER,maxPromiseDayCheque INTEGER,merchentIdZarinPal VARCHAR" +
                ",payNaghdi INTEGER,payHybird INTEGER,payNesie INTEGER,payCheque INTEGER,iconType INTEGER,color INTEGER, guest INTEGER, password VARCHAR" +
                ", customerEditable INTEGER, customerPoint INTEGER, rolls VARCHAR, " +
                "moein DOUBLE, payOnDelivery INTEGER, forceDoc INTEGER, visitorId INTEGER, giftCalculate INTEGER, online INTEGER, applyOffer INTEGER, videoUrl VARCHAR " +
                ", updateUrl VARCHAR, telegramUrl VARCHAR, websiteUrl VARCHAR, instagramUrl VARCHAR, defaultSortState INTEGER, factorSms INTEGER, json INTEGER, " +
                "unit1Label VARCHAR, unit2Label VARCHAR,categoryType INTEGER, serviceNumberFactor LONG, mobile VARCHAR, splashLogo VARCHAR, splashBackgroundColor INTEGER," +
                "splashText1 VARCHAR,splashText2 VARCHAR, splashText3 VARCHAR, maxInsertedCatalog LONG, quickAddType INTEGER,whatsAppNumber VARCHAR, customSplash INTEGER, " +
                "streamCount INTEGER, inquiryStock INTEGER, supportedLanguages VARCHAR, catalogImagesFormat VARCHAR,DeliveryTimeBox INTEGER, " +
                "kalaSearchItem VARCHAR , showCountKala INTEGER, forgetPasswordState INTEGER, quickFactorSubmit INTEGER, customerGroupSelection INTEGER);");


        //--------------------------------------------------------------- tbl_payment
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_payment (id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                "date VARCHAR,time VARCHAR ,factorId INTEGER,sumFactor DOUBLE,offer DOUBLE,amount DOUBLE,transactionId LONG,sendState INTEGER, serverId INTEGER);");


        //--------------------------------------------------------------- tbl_prePayment
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_prePayment (date VARCHAR,time VARCHAR ,sumFactor DOUBLE,offer DOUBLE,amount DOUBLE,transactionId LONG);");


        //-------------- tbl_customer
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_customer (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,name VARCHAR,password VARCHAR,rate INTEGER," +
                "idOstan INTEGER,idCity INTEGER,idPart INTEGER,nationalCode VARCHAR,economicCode VARCHAR,postalCode VARCHAR,idGroup INTEGER," +
                "address VARCHAR,tell1 VARCHAR,tell2 VARCHAR,credit FLOAT,manualId INTEGER,visitPattern INTEGER,visit INTEGER DEFAULT (0) ,lat DOUBLE," +
                "lng DOUBLE DEFAULT (null) ,pointState INTEGER DEFAULT (0) , type INTEGER, sendState INTEGER, serverId REAL, introductionMobile VARCHAR);");


        //-------------------------------------------------------------------------------- tbl_kalaGift
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaGift (id INTEGER PRIMARY KEY AUTOINCREMENT ,idKala INTEGER,kalaName VARCHAR,count DOUBLE," +
                "idKalaGift INTEGER,countGift DOUBLE,grouping VARCHAR, customerGroupsId INTEGER, progressive INTEGER, expire VARCHAR, applyProgressive INTEGER, unitKala DOUBLE, unitKalaGift DOUBLE);");


        // getBannerItems reads image, link and type by name. id is filled by AUTOINCREMENT because
        // insertBannerItemsToDB names only the other three columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_banner (id INTEGER PRIMARY KEY AUTOINCREMENT ,image VARCHAR,link VARCHAR,type INTEGER);");


        //--------------------------------------------------------------- tbl_category
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_category (id INTEGER NOT NULL  DEFAULT (null) ,manualId INTEGER DEFAULT (null) ,name VARCHAR DEFAULT (null) ,parent INTEGER DEFAULT (null)," +
                "level INTEGER DEFAULT (null) );");


        //--------------------------------------------------------------- tbl_bestTags
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_bestTags (id INTEGER NOT NULL  DEFAULT (null) ," +
                "tagCount INTEGER DEFAULT (null) ,tagName VARCHAR DEFAULT (null) );");

        //-------------- tbl_festival
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_festival (id INTEGER PRIMARY KEY AUTOINCREMENT ,festivalName INTEGER, " +
                "targetType INTEGER, startDate VARCHAR, endDate VARCHAR, startTarget DOUBLE, endTarget DOUBLE, giftName VARCHAR, imageName VARCHAR );");


        //-------------- tbl_customerState
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_customerState (amount DOUBLE, targetType INTEGER);");


        // Read one row per kalaId by getKalaSabadOffer (limit 1). getKalaIdInSabadOfferList
        // collects the distinct kalaIds whose offer is above 0, which feeds sort mode 11 in
        // getKala and getKalaOnline.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaSabadOffer (id INTEGER PRIMARY KEY AUTOINCREMENT ,kalaId INTEGER," +
                "sabadId INTEGER,count DOUBLE,offer DOUBLE,customerGroupsId INTEGER);");

        // Has no key column. updateAll and updateSettings empty it and reinsert every row from the
        // server, so duplicates never build up across refreshes.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_shippingMethod (idMethod INTEGER ,idZone INTEGER," +
                "manualId INTEGER,methodName VARCHAR,description VARCHAR,zoneName VARCHAR,time INTEGER, cost DOUBLE);");

        //-------------------------------------------------------------------------------- tbl_kalaExpire
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaExpire (kalaId INTEGER ,anbarId INTEGER,shamsiDate VARCHAR,miladiDate VARCHAR);");

        // Column names here must match the list in insertDiscountCodeToDB and the names
        // getDiscountCode reads. The server's row order must follow that insert list: code first,
        // discountAmount last.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_discountCode (code VARCHAR,expireDate VARCHAR, useCount int, used int, sumCond DOUBLE,countCond DOUBLE,type VARCHAR,kalaId int, auto int, discountPercent DOUBLE, discountAmount DOUBLE);");

    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Runs a read query on the shared writable handle and passes the cursor to the caller, who has
     * to close it. On any exception it logs, closes db and returns null, which is why callers test
     * for null before reading. The next call reopens the handle through getWritableDatabase, since
     * SQLiteOpenHelper reopens a closed cached instance.
     */
    public Cursor getData(String query) {
        // Reassigning db here means any method that uses db after calling getData works on this
        // same open handle.
        db = this.getWritableDatabase();
        Cursor mCur = null;
        try {
            mCur = db.rawQuery(query, null);
        } catch (Exception ex) {
            Log.e("Err", ex.toString());
            // Closing db here also closes it for any caller that was about to use db directly
            // after this call.
            db.close();
        }
        return mCur;
    }

    /**
     * This reuses whatever database object createDataBase, getData or insertSettings last left in
     * db. The file is opened by path when db has never been set or was closed since. Errors are
     * logged only, so the caller cannot tell whether the statement ran.
     */
    public void dml(String query) {
        String myPath = DB_PATH + DB_NAME;
        if (db == null || !db.isOpen()) {
            // OPEN_READWRITE without CREATE_IF_NECESSARY does not create the file, so this branch
            // needs the database to exist already, for example after createDataBase has run once.
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            db.execSQL(query);
        } catch (Exception ex) {
            Log.e("Error", ex.toString());

        }

    }




    /**
     * Non-negative remainder. Java's % keeps the sign of x, so the result is shifted by m when
     * negative: mod(-3, 500) gives -3 + 500 = 497, while mod(1234, 500) gives 234. The bulk
     * loaders use it to size the final partial batch.
     */
    private int mod(long x, int m) {
        long r = x % m;
        return (int) (r < 0 ? r + m : r);
    }

    // update db for new version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below the 136 passed in
        // the constructor. It then records the new version once this method returns normally.
        if (newVersion > oldVersion) {
            // All statements share one try. The first ALTER that throws ends the block, for
            // example because the column is already there; the stack trace is printed and
            // onUpgrade still returns normally. The statements after the failing one do not run.
            try {
                // ADD COLUMN gives every existing row a null in the new column. Readers such as
                // getSettings then see 0 from getInt, or null from getString, until updateSettings
                // or another writer stores a value.
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN customerGroupSelection INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN quickFactorSubmit INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN forgetPasswordState INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN showCountKala INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN kalaSearchItem VARCHAR");
                db.execSQL("ALTER TABLE tbl_factorKalaTEMP ADD COLUMN controlStock INTEGER");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN controlStock INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN controlCount INTEGER");
                db.execSQL("ALTER TABLE tbl_factorKalaTEMP ADD COLUMN cashing INTEGER");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN cashing INTEGER");
                db.execSQL("ALTER TABLE tbl_customer ADD COLUMN  introductionMobile VARCHAR");
                db.execSQL("ALTER TABLE tbl_factor ADD COLUMN  shippingType INTEGER");
                db.execSQL("ALTER TABLE tbl_factor ADD COLUMN  shippingCost DOUBLE");
                db.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN  unitKala VARCHAR");
                db.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN  unitKalaGift VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN DeliveryTimeBox INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN catalogImagesFormat VARCHAR");
                db.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN  kalaName VARCHAR");
                db.execSQL("ALTER TABLE tbl_factorKala ADD COLUMN  kalaNameAR VARCHAR");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN kalaNameAR VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN supportedLanguages VARCHAR");
                db.execSQL("ALTER TABLE tbl_factorKalaTEMP ADD COLUMN isStock INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN inquiryStock INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN streamCount INTEGER");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN streamCount DOUBLE");
                db.execSQL("ALTER TABLE tbl_factorKala ADD COLUMN kalaNameEN VARCHAR");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN kalaNameEN VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN customSplash INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN whatsAppNumber VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN quickAddType INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN maxInsertedCatalog LONG");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN splashLogo VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN splashBackgroundColor INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN splashText1 VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN splashText2 VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN splashText3 VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN mobile VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN serviceNumberFactor LONG");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN manualId VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN categoryType INTEGER");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN unit1Label VARCHAR");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN unit2Label VARCHAR");
                // DEFAULT 0 gives rows that existed before the upgrade a json of 0, so isJSON()
                // stays false for them until insertSettings writes the flag.
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN json INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN categoryParentId INTEGER");
                // Existing rows read factorSms as 0, so sendFactor sends no message until a
                // settings refresh stores 1 in this column.
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN factorSms VARCHAR DEFAULT 0");
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN defaultSortState VARCHAR DEFAULT 0");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN priceType DOUBLE");
                db.execSQL("ALTER TABLE tbl_factorKalaTEMP ADD COLUMN unit DOUBLE");
                db.execSQL("ALTER TABLE tbl_factorKala ADD COLUMN unit DOUBLE");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends a new tbl_settings row holding only the values known at login. Every other column
     * stays null or takes its declared default until updateSettings fills it. The table has no
     * key: the update methods below change all rows with no where clause, and getSettings lets the
     * last row win. The return value is the new rowid, or -1 when the insert fails.
     */
    public long insertSettings(itemSettingsList settings) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ip", settings.getip());
        values.put("dbName", settings.getdbName());
        values.put("customerId", Long.valueOf(settings.getcustomerId()));
        try {
            // If AESCrypt.encrypt throws, the trace is printed and password is left out of the
            // row, but the insert below still runs.
            values.put("password", AESCrypt.encrypt(settings.getPassword()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.put("customerName", settings.getcustomerName());
        values.put("showPrice", settings.getShowPrice());
        values.put("showCount", settings.getShowStock());
        values.put("forceUpdate", settings.getForceUpdate());
        values.put("updateTime", settings.getUpdateTime());
        values.put("isDecimal", settings.getIsDecimal());
        values.put("isMiladi", settings.getIsMiladi());
        values.put("decimalDigit", settings.getDecimalDigit());
        values.put("sellPolicy", settings.getSellPolicy());
        values.put("currencyType", settings.getCurrencyType());
        values.put("guest", settings.getGuest());
        values.put("color", settings.getColor());
        values.put("visitorId", settings.getVisitorId());
        values.put("online", settings.isOnline() ? 1 : 0);
        values.put("json", settings.isJSON() ? 1 : 0);
        values.put("rolls", settings.getRolls());
        values.put("supportedLanguages", settings.getSupportedLanguages());

        // db is closed right after the insert. The getSettings call below reopens it through
        // getData, so the reload sees the committed row.
        long id = db.insert("tbl_settings", null, values);
        db.close();
        Log.d(TAG, "setting inserted into sqlite: " + id);

        // getSettings also assigns Constant.settings and Constant.colorType itself. The assignment
        // here stores the same object a second time.
        Constant.settings = getSettings();
        return id;
    }


    /**
     * Copies the server's settings row, settings[0], into every tbl_settings row, since the update
     * has no where clause. The mapping is by fixed position: index 0 is showPrice and index 66 is
     * customerGroupSelection, so the server's column order and this list must change together. A
     * row shorter than 67 cells throws ArrayIndexOutOfBoundsException before anything is written.
     * Returns the number of rows updated, which is 0 when insertSettings has not yet created a
     * row.
     */
    public long updateSettings(String[][] settings, boolean ignorePasswordChanges) {

        // Reassigns the shared handle. The close below therefore also closes it for whichever
        // caller had it open, and the getSettings at the end reopens it.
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
        // An empty cell falls back to the fixed language list. A null cell throws
        // NullPointerException here instead, because equals is called on it.
        if (settings[0][55].equals("")) {
            cv.put("supportedLanguages", "fa,ku,ar,en");
        } else {
            cv.put("supportedLanguages", settings[0][55]);
        }
        cv.put("dbName", settings[0][56]);
        cv.put("catalogImagesFormat", settings[0][57]);
        cv.put("DeliveryTimeBox", settings[0][58]);
        cv.put("controlCount", settings[0][59]);
        // iconType is not taken from the server row; every call stores 2.
        cv.put("iconType", 2);
        // Index 60 carries the password. If AESCrypt.encrypt throws, password is left out of cv,
        // so the stored value stays as it was while the other columns are still updated.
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

        // Compares the incoming password with Constant.settings, which still holds the old values
        // here because the reload happens only after the update below. tools.setSecurityState
        // receives true when the password changed. Constant.settings and its password must be
        // non-null here. Passing ignorePasswordChanges as true skips the call entirely.
        if (!ignorePasswordChanges) {
            tools.setSecurityState(context, !Constant.settings.getPassword().equals(settings[0][60]));
        }

        // update returns the number of rows changed. With several settings rows they all receive
        // the same values.
        long res = db.update("tbl_settings", cv, null, null);

        db.close();

        Log.d(TAG, "setting updated into sqlite: " + res);

        // Reloads Constant.settings so every later Constant.settings check sees the values just
        // written.
        Constant.settings = getSettings();

        return res;

    }

    /**
     * Stores the value in every settings row and reloads Constant.settings so
     * getMaxInsertedCatalog() reflects it at once.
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
     * Toggles a kalaId in tbl_favoriteKala. If getFavoriteKalaById finds favorite above 0, the
     * rows for that kalaId are deleted and the result is the number deleted. Otherwise a row with
     * favorite 1 is inserted and the result is its rowid, or -1 on failure. The return value
     * therefore means different things depending on the branch taken.
     */
    public long updateFavoriteKala(int kalaId) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("favorite", 1);
        cv.put("kalaId", kalaId);

        long res = 0;
        // getFavoriteKalaById goes through getData, which reassigns db from getWritableDatabase.
        // SQLiteOpenHelper returns the same open instance, so the delete or insert below works on
        // an open handle.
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
     * Exceptions from AESCrypt.encrypt propagate to the caller here, and then nothing is written.
     * Constant.settings is not reloaded, so its getPassword() keeps the old value until the next
     * getSettings call.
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
     * Writes moein into every settings row. getOfflineMoein reads it back. Constant.settings is
     * not reloaded here.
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

    /**
     * Writes mobile into every settings row without reloading Constant.settings, so getMobile()
     * there changes only after the next getSettings.
     */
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
     * Switches the stored identity, including guest flag, customerId and customerName, in every
     * settings row. It then reloads Constant.settings, so WebService calls that pass
     * getcustomerId() use the new id from then on.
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
     * Builds an itemSettingsList from tbl_settings. With several rows each row overwrites the
     * fields, so the last row returned wins. With no rows, or a failed query, the item keeps
     * whatever a new itemSettingsList holds. In every case the result is stored in
     * Constant.settings and its color in Constant.colorType, so any call to this method also
     * refreshes those globals.
     */
    public itemSettingsList getSettings() {

        itemSettingsList setting = new itemSettingsList();

        String sql = "select * from tbl_settings";

        Cursor cursor;

        cursor = getData(sql);

        // getData returns null when the query fails, and the count check covers an empty table.
        // Either way the loop is skipped and the unfilled item is returned.
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                setting.setip(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
                setting.setdbName(cursor.getString(cursor.getColumnIndexOrThrow("dbName")));
                // customerId is stored as REAL but read with getInt, so any fraction is dropped.
                setting.setcustomerId(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                try {
                    // If AESCrypt.decrypt throws, for example on a null password column, the trace
                    // is printed and the item's password is left unset.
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
                // Only a stored value of exactly 1 makes guest true. The flags below treat any
                // non-zero value as true.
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
                // The stored format gets a leading dot. A null column yields ".null", because
                // string concatenation turns null into the text null.
                setting.setCatalogImagesFormat("." + cursor.getString(cursor.getColumnIndexOrThrow("catalogImagesFormat")));
                setting.setDeliveryTimeBox(cursor.getInt(cursor.getColumnIndexOrThrow("DeliveryTimeBox")));
                setting.setShowCountKala(cursor.getInt(cursor.getColumnIndexOrThrow("showCountKala")));
                setting.setKalaSearchItem(cursor.getString(cursor.getColumnIndexOrThrow("kalaSearchItem")));
                // These three flags are true only for values above 0. A null column reads as 0, so
                // rows from before the upgrade that added them give false.
                setting.setForgetPasswordState(cursor.getInt(cursor.getColumnIndexOrThrow("forgetPasswordState")) > 0);
                setting.setCustomerGroupSelection(cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupSelection")) > 0);
                setting.setQuickFactorSubmit(cursor.getInt(cursor.getColumnIndexOrThrow("quickFactorSubmit")) > 0);

                cursor.moveToNext();
            }

        }

        // Runs even when nothing was read, so an empty table resets Constant.settings to the
        // unfilled item.
        Constant.colorType = setting.getColor();
        Constant.settings = setting;

        if (cursor != null) cursor.close();
        return setting;
    }

    /**
     * Online mode skips the local table and goes straight to the web service. Offline, every
     * tbl_banner row becomes an ItemBanner in the order the query returns.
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

        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * Maps each string row from WebService.getBannerItems: cell 0 is the image, 1 the link and 2
     * the type. A null result gives an empty list.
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
                // Nothing in this method catches the parse, so a non-numeric type cell throws
                // NumberFormatException out to the caller.
                item.setType(Integer.parseInt(itemsStr[i][2]));

                list.add(item);
            }

        return list;
    }

    /**
     * Replaces the single local customer row and returns the new rowid, or -1 on failure. The type
     * column is set to 0 on every insert. idPart and visitPattern are not among the columns
     * written, so they start null.
     */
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
        cv.put("type", 0);
        cv.put("introductionMobile", nCustomer.getIntroductionMobile());

        // only one local customer is kept
        db.delete("tbl_customer", null, null);
        // The delete and insert are separate statements without a transaction. If this insert
        // fails, the table is left empty.
        long res = db.insert("tbl_customer", null, cv);

        db.close();

        return res;

    }

    /**
     * Updates every tbl_customer row, since there is no where clause; this relies on
     * insertCustomer keeping one row. rate, credit, manualId, pointState, serverId, sendState and
     * type are not in cv, so they keep their stored values.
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

        // Returns the number of rows changed, which is 0 when no customer row exists yet. In that
        // case nothing is created.
        long res = db.update("tbl_customer", cv, null, null);

        db.close();

        return res;

    }

    /**
     * Marks the customer row with local id as sent by setting sendState to 1. The id must be the
     * current value of the id column, which updateCustomerServerId may already have replaced.
     */
    public void updateCustomerSendState(long id) {
        db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("sendState", 1);

        db.update("tbl_customer", cv, "id = " + id, null);

        db.close();
    }

    /**
     * Overwrites both the local id and serverId with the server's id. After this, lookups by the
     * old local id find nothing, and the row is reached by serverId instead.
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
     * Online mode asks the web service. Offline, every tbl_customer row overwrites the same item,
     * so the last row wins. An empty table, or an exception partway through, returns the item with
     * whatever was set so far.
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
                    // tell1 and tell2 are set only when the column is non-null, so a null column
                    // leaves the item's own default in place.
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



    /**
     * Merges server fields from WebService.getCustomerInfo with local-only fields (visitPattern,
     * visit, pointState, type and sendState) read from the first tbl_customer row. moveToFirst
     * runs on every pass, so each server row pairs with that same first local row, and a later
     * server row overwrites an earlier one in the single item. If tbl_customer is empty, reading
     * those columns throws, and the catch returns the item as far as it was filled.
     */
    public itemCustomer getCustomersOnline() {
        itemCustomer item = new itemCustomer();
        try {
            WebService ws = new WebService(context);
            String[][] result = ws.getCustomerInfo(Constant.settings.getdbName(), Constant.settings.getcustomerId());
            if (result != null) {

                String query = "select * from tbl_customer";
                Cursor c = getData(query);

                // The server row layout is fixed by position: 0 id, 1 name, 3 idOstan, 4 idCity, 5
                // idPart, 6 nationalCode, 7 economicCode, 8 postalCode, 9 idGroup, 10 address, 11
                // and 12 the two phones, 13 credit, 14 and 15 lat and lng, 16 introductionMobile.
                for (int i = 0; i < result.length; i++) {

                    c.moveToFirst();
                    item.setId(Integer.parseInt(result[i][0]));
                    item.setManualId(Integer.parseInt(result[i][0]));
                    item.setName(result[i][1]);
                    item.setAddress(result[i][10]);
                    item.setCredit(Double.parseDouble(result[i][13]));
                    item.setEconomicCode(result[i][7]);
                    item.setIdCity(Integer.parseInt(result[i][4]));
                    item.setIdGroup(Integer.parseInt(result[i][9]));
                    item.setIdOstan(Integer.parseInt(result[i][3]));
                    item.setIdPart(Integer.parseInt(result[i][5]));
                    item.setNationalCode(result[i][6]);
                    item.setPostalCode(result[i][8]);
                    if (result[i][11] != null)
                        item.setTell1(result[i][11]);
                    if (result[i][12] != null)
                        item.setTell2(result[i][12]);


                    item.setVisitPattern(c.getInt(c.getColumnIndexOrThrow("visitPattern")));
                    item.setVisit(c.getInt(c.getColumnIndexOrThrow("visit")));


                    // An empty lat or lng cell is replaced by "0" before parsing, so a missing
                    // coordinate becomes 0.0 instead of throwing.
                    item.setLat(Double.parseDouble(result[i][14].length() > 0 ? result[i][14] : "0"));
                    item.setLng(Double.parseDouble(result[i][15].length() > 0 ? result[i][15] : "0"));
                    item.setPointState(c.getInt(c.getColumnIndexOrThrow("pointState")));
                    item.setType(c.getInt(c.getColumnIndexOrThrow("type")));


                    item.setSendState(c.getInt(c.getColumnIndexOrThrow("sendState")));


                    item.setIntroductionMobile(result[i][16]);


                    c.moveToNext();

                }
                c.close();
            }
        } catch (Exception e) {

        }
        return item;

    }

    /**
     * Returns tell2 from the last customer row that has one, or an empty string when there is none
     * or the query fails. sendFactor uses this value as the destination of its message.
     */
    public String getCustomerMobile() {
        String mobile = "";
        Cursor c = null;
        try {
            String query = "select tell2 from tbl_customer";
            c = getData(query);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {

                    if (c.getString(c.getColumnIndexOrThrow("tell2")) != null)
                        mobile = c.getString(c.getColumnIndexOrThrow("tell2"));
                    c.moveToNext();

                }

            }

        } catch (Exception e) {

        } finally {
            if (c != null && c != null)
                c.close();
        }
        return mobile;

    }

    /**
     * Reads dbName from tbl_settings directly, without going through Constant.settings. With
     * several rows the last one wins; with none, or a failed query, it returns an empty string.
     */
    public String getDbName() {
        Cursor c = getData("select dbName from tbl_settings");
        String dbName = "";
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                dbName = c.getString(c.getColumnIndexOrThrow("dbName"));
                c.moveToNext();
            }
        }

        if (c != null) c.close();
        return dbName;

    }

    /**
     * Returns 0 when tbl_settings has no rows or moein is null. Each row with a moein overwrites
     * the value, so the last such row supplies it.
     */
    public double getOfflineMoein() {
        Cursor c = getData("select moein from tbl_settings");
        double moein = 0;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {

                // Checking getString for null first matters because getDouble turns a null into 0.
                // Without the check, a null in a later row would overwrite an earlier row's value
                // with 0.
                if (c.getString(c.getColumnIndexOrThrow("moein")) != null)
                    moein = c.getDouble(c.getColumnIndexOrThrow("moein"));
                c.moveToNext();
            }
        }

        if (c != null) c.close();
        return moein;

    }

    /**
     * Online mode returns the server list. Offline, every tbl_ostan row is mapped, and an
     * exception partway through returns the rows mapped so far.
     */
    public ArrayList<Item_ostan> getOstan() {
        ArrayList<Item_ostan> Ostans = new ArrayList<Item_ostan>();
        if (Constant.settings.isOnline()) {
            Ostans = getOstanOnline();
        } else {
            Cursor c = null;
            try {
                c = getData("select * from tbl_ostan");
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        Item_ostan item = new Item_ostan();
                        item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                        item.setname(c.getString(c.getColumnIndexOrThrow("name")));

                        Ostans.add(item);
                        c.moveToNext();
                    }
                }
            } catch (Exception e) {

            } finally {
                if (c != null && c != null)
                    c.close();
            }
        }

        return Ostans;

    }

    /**
     * Parses cell 0 as the id and cell 1 as the name. visitorId is sent as text. A parse failure
     * logs and returns the rows added before it.
     */
    public ArrayList<Item_ostan> getOstanOnline() {
        ArrayList<Item_ostan> Ostans = new ArrayList<Item_ostan>();

        try {
            WebService ws = new WebService(context);

            String[][] result = ws.getDefine_OstanByJson(Constant.settings.getdbName(), Constant.settings.getVisitorId() + "");
            if (result != null) {

                for (int i = 0; i < result.length; i++) {
                    Item_ostan item = new Item_ostan();
                    item.setId(Integer.parseInt(result[i][0]));
                    item.setname(result[i][1]);
                    Ostans.add(item);

                }

            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return Ostans;

    }

    /**
     * Same split as getOstan, using tbl_customerGroup offline and WebService.getCustomerGroups
     * online.
     */
    public ArrayList<Item_customerGroup> getCustomerGroup() {
        ArrayList<Item_customerGroup> customerGroups = new ArrayList<Item_customerGroup>();
        if (Constant.settings.isOnline()) {
            customerGroups = getCustomerGroupOnline();
        } else {
            Cursor c = null;
            try {
                c = getData("select * from tbl_customerGroup");
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        Item_customerGroup item = new Item_customerGroup();
                        item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                        item.setname(c.getString(c.getColumnIndexOrThrow("name")));
                        customerGroups.add(item);
                        c.moveToNext();
                    }
                }
            } catch (Exception e) {

            } finally {
                if (c != null && c != null)
                    c.close();
            }
        }

        return customerGroups;

    }

    public ArrayList<Item_customerGroup> getCustomerGroupOnline() {
        ArrayList<Item_customerGroup> customerGroups = new ArrayList<Item_customerGroup>();

        try {
            WebService ws = new WebService(context);

            // visitorId is passed here as a number, unlike getOstanOnline and getCityOnline, which
            // send it as text.
            String[][] result = ws.getCustomerGroups(Constant.settings.getdbName(), Constant.settings.getVisitorId());
            if (result != null) {

                for (int i = 0; i < result.length; i++) {
                    Item_customerGroup item = new Item_customerGroup();
                    item.setId(Integer.parseInt(result[i][0]));
                    item.setname(result[i][1]);
                    customerGroups.add(item);

                }

            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return customerGroups;

    }

    /**
     * An idOstan of 0 or less drops the where clause, so the offline path returns every city.
     */
    public ArrayList<Item_city> getCity(int idOstan) {
        ArrayList<Item_city> cities = new ArrayList<Item_city>();
        if (Constant.settings.isOnline()) {
            cities = getCityOnline(idOstan);
        } else {
            Cursor c = null;
            try {
                String sWhere = "";
                if (idOstan > 0) {
                    sWhere = " where idOstan = " + idOstan;
                }
                c = getData("select * from tbl_city" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        Item_city item = new Item_city();
                        item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                        item.setname(c.getString(c.getColumnIndexOrThrow("name")));
                        item.setidOstan(c.getInt(c.getColumnIndexOrThrow("idOstan")));
                        cities.add(item);
                        c.moveToNext();
                    }
                }
            } catch (Exception e) {

            } finally {
                if (c != null && c != null)
                    c.close();
            }
        }

        return cities;

    }

    /**
     * Downloads every city and keeps only rows whose cell 2 equals idOstan. For example, with
     * idOstan 4, a row ["17", "X", "4"] becomes city 17. An idOstan of 0 or less therefore yields
     * an empty list here.
     */
    public ArrayList<Item_city> getCityOnline(int idOstan) {
        ArrayList<Item_city> cities = new ArrayList<Item_city>();

        try {
            WebService ws = new WebService(context);

            String[][] result = ws.getDefine_CityByJson(Constant.settings.getdbName(), Constant.settings.getVisitorId() + "");
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    if (idOstan > 0 && Integer.parseInt(result[i][2]) == idOstan) {
                        Item_city item = new Item_city();
                        item.setId(Integer.parseInt(result[i][0]));
                        item.setname(result[i][1]);
                        item.setidOstan(Integer.parseInt(result[i][2]));
                        cities.add(item);
                    }
                }
            }
        } catch (Exception e) {

        }
        return cities;

    }

    /**
     * Returns an empty string when idOstan is 0 or less, when no row matches, or when the query
     * fails.
     */
    public String getOstanName(int idOstan) {
        Cursor c = null;
        String ostanName = "";
        try {
            if (idOstan > 0) {
                String sWhere = " where id = " + idOstan;
                c = getData("select name from tbl_ostan" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    ostanName = c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && c != null)
                c.close();
        }
        return ostanName;

    }

    /**
     * Returns the name with a " - " prefix, for example " - X" for a city named X. It returns an
     * empty string when idCity is 0 or less, when no row matches, or when the query fails.
     */
    public String getCityName(int idCity) {
        Cursor c = null;
        String cityName = "";
        try {
            if (idCity > 0) {
                String sWhere = " where id = " + idCity;
                c = getData("select name from tbl_city" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    cityName = " - " + c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && c != null)
                c.close();
        }
        return cityName;

    }

    public String getPartName(int idPart) {
        Cursor c = null;
        String partName = "";
        try {
            if (idPart > 0) {
                String sWhere = " where id = " + idPart;
                c = getData("select name from tbl_part" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // Uses the same " - " prefix as getCityName. The result is empty for an idPart
                    // of 0 or less or an unknown id.
                    partName = " - " + c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && c != null)
                c.close();
        }
        return partName;
    }

    /**
     * Returns the first settings row's customerId, read with getInt, or 0 when the table is empty
     * or the query fails. Unlike getSettings, this takes the first row rather than the last.
     */
    public long getCustomerId() {
        Cursor c = getData("select * from tbl_settings");
        long customerId = 0;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
        }
        return customerId;

    }


    /**
     * Each tbl_companyInfo row overwrites the same item, so the last row wins. The logo name is
     * always the fixed text set below, not a value from the table. With no rows the item keeps its
     * defaults.
     */
    public itemCompanyInfo getCompanyInfo() {


        itemCompanyInfo item = new itemCompanyInfo();

        Cursor c = getData("select * from tbl_companyInfo ");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                item.setcompanyName(c.getString(c.getColumnIndexOrThrow("name")));
                item.setphone(c.getString(c.getColumnIndexOrThrow("phone")));
                item.setads(c.getString(c.getColumnIndexOrThrow("ads")));
                item.setaddress(c.getString(c.getColumnIndexOrThrow("address")));
                item.setlogo(c.getString(c.getColumnIndexOrThrow("logo")));
                item.setlogoName("Zlogo");
                c.moveToNext();
            }

        }


        return item;
    }

    /**
     * Returns the first row's visitorId as text, or an empty string when tbl_companyInfo has no
     * rows or the query fails.
     */
    public String getVisitorId() {
        String visitorId = "";

        itemCompanyInfo item = new itemCompanyInfo();
        Cursor c = getData("select visitorId from tbl_companyInfo ");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            visitorId = c.getString(c.getColumnIndexOrThrow("visitorId"));

        }


        return visitorId;
    }


    /**
     * Offline, every tbl_category row becomes an item whose icon name is "Cat_" plus its id; for
     * example, id 12 gives "Cat_12". Online mode goes to getCategoryOnline.
     */
    public ArrayList<ItemCategory> getCategory() {

        ArrayList<ItemCategory> items = new ArrayList<ItemCategory>();
        if (Constant.settings.isOnline()) {
            items = getCategoryOnline();
        } else {
            Cursor c = getData("select * from tbl_category");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    ItemCategory item = new ItemCategory();
                    item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    item.setManualId(c.getInt(c.getColumnIndexOrThrow("manualId")));
                    item.setParent(c.getInt(c.getColumnIndexOrThrow("parent")));
                    item.setLevel(c.getInt(c.getColumnIndexOrThrow("level")));
                    item.setName(c.getString(c.getColumnIndexOrThrow("name")));
                    item.setIconName("Cat_" + c.getInt(c.getColumnIndexOrThrow("id")));
                    items.add(item);
                    c.moveToNext();
                }
            }
        }
        return items;

    }

    /**
     * JSON mode returns the web service's list as it is. Otherwise cells are read by position: 0
     * id, 1 name, 2 parent, 3 manualId, 4 level. The insert order in insertCategoryToDB follows
     * the same layout.
     */
    public ArrayList<ItemCategory> getCategoryOnline() {

        ArrayList<ItemCategory> items = new ArrayList<ItemCategory>();
        WebService ws = new WebService(context);
        if (Constant.settings.isJSON()) {
            items = ws.getCategoryJson(Constant.settings.getdbName(), Constant.settings.getVisitorId());
        } else {
            String[][] result = ws.getCategory(Constant.settings.getdbName(), Constant.settings.getVisitorId());
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    ItemCategory item = new ItemCategory();
                    item.setId(Integer.parseInt(result[i][0]));
                    item.setName(result[i][1]);
                    item.setParent(Integer.parseInt(result[i][2]));
                    item.setLevel(Integer.parseInt(result[i][4]));
                    try {
                        // An empty manualId leaves the item's default. A non-numeric one is
                        // printed and skipped. Non-numeric id, parent or level cells are not
                        // caught and throw out of the method.
                        if (!result[i][3].equals("")) {
                            item.setManualId(Integer.parseInt(result[i][3]));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    item.setIconName("Cat_" + Integer.parseInt(result[i][0]));
                    items.add(item);
                }
            }
        }

        return items;


    }

    /**
     * Counts tbl_kala rows locally, with no online branch, using the same kind of filters as
     * getKala; each positive argument adds an AND clause. For example, idGroupMain 5, onlyInStock
     * 1 and sortMode 11 give: select kalaId from tbl_kala where kalaId > 0 AND mainGroupId = 5 AND
     * count > 0 AND offerPercent > 0 group by kalaId, wrapped in count(*). Rows with kalaId 0 or
     * less are never counted.
     */
    public long getKalaCount(int idGroupMain, int idGroupSub, int onlyInStock, int fav,
                             int suggestedOnly, int sortMode) {
        String sWhere = "";
        long count = 0;
        if (idGroupMain > 0) {
            sWhere = sWhere + " AND mainGroupId = " + idGroupMain;
        }
        if (idGroupSub > 0) {
            sWhere = sWhere + " AND secondaryGroupId = " + idGroupSub;
        }
        if (onlyInStock > 0) {
            sWhere = sWhere + " AND count > 0";
        }
        if (fav == 1) {
            sWhere = sWhere + " AND kalaId in(select kalaId from tbl_favoriteKala) ";
        }
        // sort mode 11 replaces the suggested filter with the offer filter
        if (suggestedOnly == 1 && sortMode != 11) {
            sWhere = sWhere + " AND suggested = 1 ";
        }
        String groupBy = "";
        // Sort mode 11 switches to items with offerPercent above 0 and groups the rows by kalaId,
        // so each product counts once.
        if (sortMode == 11) {
            sWhere = sWhere + " AND offerPercent > 0 ";
            groupBy = " group by kalaId";
        }
        // Without the group by, a kalaId stored in several rows counts once per row. A failed
        // query leaves count at 0.
        Cursor c = getData("select count(*) from (select kalaId from tbl_kala where kalaId > 0 " + sWhere + groupBy + ")");
        if (c != null)
            if (c.moveToFirst()) {
                count = c.getLong(0);
            }

        return count;

    }

    /**
     * Returns a list that always holds two entries. The first is a comma list of serverIds of
     * factors in state 2, the second of those in state 0; other states are skipped. For example,
     * rows (101, 0), (102, 2) and (103, 0) give ["102", "101,103"]. An entry is an empty string
     * when no factor has that state. updateAll sends this list with its factor requests.
     */
    public List<String> getIdFactorString() {
        String idNew = "", idOld = "";
        List<String> ids = new ArrayList<String>();
        Cursor cursor = getData("SELECT serverId, factorState FROM tbl_factor");
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is factorState. getInt reads a null state as 0, so such a factor lands
                // in the state-0 list.
                if (cursor.getInt(1) == 0) {
                    idNew = idNew + "," + cursor.getString(0);
                } else if (cursor.getInt(1) == 2) {
                    idOld = idOld + "," + cursor.getString(0);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!idOld.equals("")) {
            // Each id was appended with a leading comma, so substring(1) drops only the first one:
            // ",102" becomes "102".
            idOld = idOld.substring(1);
        }
        if (!idNew.equals("")) {
            idNew = idNew.substring(1);
        }
        ids.add(idOld);
        ids.add(idNew);
        return ids;
    }

    /**
     * Joins every stored notification id with commas, for example 3 and 5 give "3,5".
     * updateSettings and updateNotification send this string with their notification request.
     */
    public String getIdNotificationString() {
        String id = "";
        Cursor cursor = getData("SELECT id FROM tbl_notification");

        if (cursor.moveToFirst()) {
            do {
                id = id + "," + cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (id == "") {
            return id;
        } else {
            return id.substring(1);
        }
    }

    /**
     * Marks every notification as seen. db is left open for later callers.
     */
    public void updateNotificationSeen() {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("seen", "1");
        db.update("tbl_notification", values, null, null);
    }

    /**
     * A seen of 0 counts only unseen notifications; any other value counts all of them. Returns 0
     * when the query fails.
     */
    public int getNotificationCount(int seen) {
        String sWhere = "";
        if (seen == 0) {
            sWhere = " where seen = 0";
        }
        Cursor cursor = getData("select count(*) from tbl_notification" + sWhere);
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        return count;
    }

    /**
     * Newest ids first. date is stored as REAL but read as a string.
     */
    public ArrayList<itemNotification> getNotification() {
        ArrayList<itemNotification> items = new ArrayList<itemNotification>();
        Cursor c = getData("select * from tbl_notification order by id desc");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                itemNotification item = new itemNotification();

                item.setid(c.getInt(c.getColumnIndexOrThrow("id")));
                item.settitle(c.getString(c.getColumnIndexOrThrow("title")));
                item.setdesc(c.getString(c.getColumnIndexOrThrow("description")));
                item.settype(c.getInt(c.getColumnIndexOrThrow("type")));
                item.setDate(c.getString(c.getColumnIndexOrThrow("date")));


                items.add(item);
                c.moveToNext();
            }
        }
        return items;
    }

    /**
     * Returns the first matching row's name, or an empty string when kalaId has no row or the
     * query fails.
     */
    public String getkalaName(int kalaId) {
        Cursor c = null;
        String kalaName = "";
        String sql = "select kalaName from tbl_kala where kalaId = " + kalaId;
        try {
            c = getData(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                kalaName = c.getString(c.getColumnIndexOrThrow("kalaName"));
            }
        } catch (Exception e) {
        } finally {
            if (c != null && c != null)
                c.close();
        }
        return kalaName;

    }




    /**
     * Returns gift rules whose expire text is on or after today's date from tools.getDate. The
     * comparison is between strings, so expire has to be stored in the same sortable format that
     * tools.getDate produces. A kalaId of 0 or less returns every unexpired rule. An exception
     * partway through returns the rules read so far.
     */
    public ArrayList<ItemKalaGift> getKalaGift(int kalaId) {
        ArrayList<ItemKalaGift> list = new ArrayList<ItemKalaGift>();
        String where = "";
        if (kalaId > 0) where = " AND idKala = " + kalaId;

        Cursor cursor = null;
        try {

            String query = "select * from tbl_kalaGift where expire >= '" + tools.getDate(Constant.settings.getIsMiladi()) + "' " + where;
            cursor = getData(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {
                    ItemKalaGift kalaGift = new ItemKalaGift();
                    kalaGift.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    kalaGift.setIdKala(cursor.getInt(cursor.getColumnIndexOrThrow("idKala")));
                    kalaGift.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                    kalaGift.setIdKalaGift(cursor.getInt(cursor.getColumnIndexOrThrow("idKalaGift")));
                    kalaGift.setKalaGiftName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                    kalaGift.setCountGift(cursor.getDouble(cursor.getColumnIndexOrThrow("countGift")));
                    kalaGift.setGrouping(cursor.getString(cursor.getColumnIndexOrThrow("grouping")));
                    kalaGift.setCustomerGroupsId(cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId")));
                    kalaGift.setProgressive(cursor.getInt(cursor.getColumnIndexOrThrow("progressive")));
                    kalaGift.setApplyProgressive(cursor.getInt(cursor.getColumnIndexOrThrow("applyProgressive")));
                    kalaGift.setExpire(cursor.getString(cursor.getColumnIndexOrThrow("expire")));
                    // The icon name uses the gift's own kala id: idKalaGift 42 gives "Img_42_1".
                    kalaGift.setIconName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("idKalaGift")) + "_1");
                    kalaGift.setUnitKala(cursor.getDouble(cursor.getColumnIndexOrThrow("unitKala")));
                    kalaGift.setUnitKalaGift(cursor.getDouble(cursor.getColumnIndexOrThrow("unitKalaGift")));
                    list.add(kalaGift);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Every shipping method row, in the order the query returns. A failed query or read gives the
     * rows read so far.
     */
    public ArrayList<ItemShippingMethod> getShippingMethod() {
        ArrayList<ItemShippingMethod> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = getData("select * from tbl_shippingMethod");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {
                    ItemShippingMethod item = new ItemShippingMethod();
                    item.setIdMethod(cursor.getInt(cursor.getColumnIndexOrThrow("idMethod")));
                    item.setIdZone(cursor.getInt(cursor.getColumnIndexOrThrow("idZone")));
                    item.setManualId(cursor.getInt(cursor.getColumnIndexOrThrow("manualId")));
                    item.setMethodName(cursor.getString(cursor.getColumnIndexOrThrow("methodName")));
                    item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    item.setZoneName(cursor.getString(cursor.getColumnIndexOrThrow("zoneName")));
                    item.setTime(cursor.getInt(cursor.getColumnIndexOrThrow("time")));
                    item.setCost(cursor.getDouble(cursor.getColumnIndexOrThrow("cost")));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A kalaId of 0 or less returns every expiry row. getNecessaryData loads them all this way
     * into Constant.itemKalaExpires.
     */
    public ArrayList<ItemKalaExpire> getKalaExpires(int kalaId) {
        ArrayList<ItemKalaExpire> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String where = "";
            if (kalaId > 0) where = " where kalaId = " + kalaId;
            cursor = getData("select * from tbl_kalaExpire" + where);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {
                    ItemKalaExpire item = new ItemKalaExpire();
                    item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("anbarId")));
                    item.setShamsiDate(cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate")));
                    item.setMiladiDate(cursor.getString(cursor.getColumnIndexOrThrow("miladiDate")));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Every discount code row, mapped by column name. A failed read returns the codes read so far.
     */
    public ArrayList<ItemDiscountCode> getDiscountCode() {
        ArrayList<ItemDiscountCode> list = new ArrayList<ItemDiscountCode>();

        Cursor cursor = null;
        try {
            cursor = getData("select * from tbl_discountCode");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {
                    ItemDiscountCode item = new ItemDiscountCode();
                    item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    item.setExpireDate(cursor.getString(cursor.getColumnIndexOrThrow("expireDate")));
                    item.setUseCount(cursor.getInt(cursor.getColumnIndexOrThrow("useCount")));
                    item.setUsed(cursor.getInt(cursor.getColumnIndexOrThrow("used")));
                    item.setSumCond(cursor.getDouble(cursor.getColumnIndexOrThrow("sumCond")));
                    item.setCountCond(cursor.getDouble(cursor.getColumnIndexOrThrow("countCond")));
                    item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.setAuto(cursor.getInt(cursor.getColumnIndexOrThrow("auto")));
                    item.setDiscountPercent(cursor.getDouble(cursor.getColumnIndexOrThrow("discountPercent")));
                    item.setDiscountAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("discountAmount")));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Returns the first tbl_kalaSabadOffer row for kalaId. When there is none, it returns a new
     * ItemKalaSabadOffer with whatever that holds by default. getKala, getKalaOnline and
     * getKalaById copy its getOffer() into the item's offerPercent either way.
     */
    public ItemKalaSabadOffer getKalaSabadOffer(int kalaId){
        ItemKalaSabadOffer item = new ItemKalaSabadOffer();
        Cursor cursor = null;

        try {
            String where = "where kalaId = " + kalaId + " limit 1";
            cursor = getData("select * from tbl_kalaSabadOffer " + where);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {

                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.setSabadId(cursor.getInt(cursor.getColumnIndexOrThrow("sabadId")));
                    item.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                    item.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                    item.setCustomerGroupsId(cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }



    /**
     * Offline, returns the amount of the first tbl_customerState row for that target type. Returns
     * 0 when there is no such row or the query fails.
     */
    public double getCustomerSumAll(int type) {
        if (Constant.settings.isOnline()){
            return getCustomerSumAllOnline(type);
        }
        double customerSumAll = 0;
        Cursor cursor = null;
        try {
            cursor = getData("select amount from tbl_customerState where targetType = " + type);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                customerSumAll = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customerSumAll;
    }

    public double getCustomerSumAllOnline(int type){
        double result = 0;

        try {
            WebService webService = new WebService(context);
            String[][] customerState = webService.getCustomerState(Constant.settings.getdbName(), Constant.settings.getcustomerId(),type);
            // A null or empty reply makes this line throw, and the catch leaves the result at 0.
            result = Double.parseDouble(customerState[0][0]);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Offline, returns festivals of the given target type whose date range contains today's
     * tools.getDate text; both ends are inclusive. The dates are compared as strings, so they must
     * share the format of tools.getDate.
     */
    public ArrayList<ItemFestival> getFestival(int targetType) {
        if (Constant.settings.isOnline()){
            return getFestivalOnline(targetType);
        }

        ArrayList<ItemFestival> list = new ArrayList<ItemFestival>();

        Cursor cursor = null;
        try {
            String qry = "select * from tbl_festival where targetType = " + targetType +
                    " AND startDate <= '" + tools.getDate(Constant.settings.getIsMiladi()) + "'" +
                    " AND endDate >= '" + tools.getDate(Constant.settings.getIsMiladi()) + "'";

            cursor = getData(qry);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                for (int row = 0; row < rowCount; row++) {
                    ItemFestival item = new ItemFestival();
                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    item.setFestivalName(cursor.getString(cursor.getColumnIndexOrThrow("festivalName")));
                    item.setTargetType(cursor.getInt(cursor.getColumnIndexOrThrow("targetType")));
                    item.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("startDate")));
                    item.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("endDate")));
                    item.setStartTarget(cursor.getDouble(cursor.getColumnIndexOrThrow("startTarget")));
                    item.setEndTarget(cursor.getDouble(cursor.getColumnIndexOrThrow("endTarget")));
                    item.setGiftName(cursor.getString(cursor.getColumnIndexOrThrow("giftName")));
                    item.setImageName(cursor.getString(cursor.getColumnIndexOrThrow("imageName")));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps server cells 0 to 7 onto the item by position. No id is set, so online festivals keep
     * the item's default id. Any parse failure ends the loop and returns the festivals added so
     * far.
     */
    public ArrayList<ItemFestival> getFestivalOnline(int targetType) {
        ArrayList<ItemFestival> list = new ArrayList<ItemFestival>();
        try {
            WebService webService = new WebService(context);
            String[][] festival = webService.getFestival(Constant.settings.getdbName(), Constant.settings.getcustomerId(),targetType);

            if (festival != null){

                for (int i = 0; i < festival.length ; i++) {
                    ItemFestival item = new ItemFestival();

                    item.setFestivalName(festival[i][0]);
                    item.setTargetType(Integer.parseInt(festival[i][1]));
                    item.setStartDate(festival[i][2]);
                    item.setEndDate(festival[i][3]);
                    item.setStartTarget(Double.parseDouble(festival[i][4]));
                    item.setEndTarget(Double.parseDouble(festival[i][5]));
                    item.setGiftName(festival[i][6]);
                    item.setImageName(festival[i][7]);
                    list.add(item);
                }
            }
        } catch (Exception ignore) {
        }

        return list;
    }

    /**
     * Builds one select over tbl_kala from the filter arguments and maps each row to an
     * itemKalaList, or delegates to getKalaOnline when online. On that path offerOnly is not
     * forwarded and 0 goes in the kalaId slot. rowStart and pageSize are used only online; the
     * offline path is bounded by limit alone.
     */
    public ArrayList<itemKalaList> getKala(int groupId, String search, int secondaryGroupId, int onlyPositiveCount, int limit, int orderBy, int onlyFavorite, int suggestedOnly, int offerOnly, int taggedKala, boolean simple, int rowStart, int pageSize) {
        // Sort mode 11 forces the simple column set, so manualId and the group ids are not read
        // for it when groupId is 0.
        if (orderBy == 11) {
            simple = true;
        }
        if (Constant.settings.isOnline()) {
            return getKalaOnline(groupId, search, onlyPositiveCount, limit, orderBy, onlyFavorite,suggestedOnly,0, taggedKala, simple ? 1 : 0, rowStart, pageSize);
        }
        ArrayList<itemKalaList> list = new ArrayList<itemKalaList>();
        String WhereGroup = "";
        String WhereTag = "";
        String column = "*";
        String group = "";

        // For category type 1, or when getLastLeftChildCategory reports a category at or next to
        // the deepest level, the filter takes the category and all its descendants from
        // getAllChildCategory. Otherwise it matches mainGroupId exactly.
        if (groupId > 0) {
            // getLastLeftChildCategory closes db in its finally block. The getData calls that
            // follow reopen it through getWritableDatabase.
            if (Constant.settings.getCategoryType() == 1 || getLastLeftChildCategory(groupId)){
                WhereGroup = " AND mainGroupId in (" + getAllChildCategory(groupId) + ") ";
            }else {
                WhereGroup = " AND mainGroupId = " + groupId + " ";
            }
        } else {
            // Only when groupId is 0 are column and group set; with a group filter the query
            // selects * with no group by. The simple list leaves out manualId, mainGroupId,
            // categoryParentId and secondaryGroupId, which is why the mapping below reads them
            // only when simple is false.
            column = simple ? "DISTINCT kalaId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId, favorite, unitType, giftState, offerPercent,cashing,controlStock" : "kalaId,manualId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId,mainGroupId,categoryParentId,secondaryGroupId, favorite, unitType, giftState, offerPercent,cashing,controlStock";
            group = " group by kalaId,manualId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId ,favorite";
        }

        // taggedKala names a kala whose tags are looked up. Its tag query then selects every
        // kalaId sharing those tags.
        if (taggedKala > 0) {
            String tags = getKalaTags(taggedKala);
            if (tags.equals("")) {
                // No tags means no related items: the clause admits only a kalaId of 0.
                WhereTag = " AND kalaId in (0)";
            } else {
                WhereTag = " AND kalaId in (" + getKalaIdByTags(tags) + ") ";
            }
        }

        String special = "";

        // With a search text, each space-separated word must match at least one column listed in
        // kalaSearchItem, and the whole group is ORed with a tag match. For example, "tea 12" with
        // kalaName and kalaId enabled gives (KalaName LIKE '%tea%' OR kalaId = 'tea') AND
        // (KalaName LIKE '%12%' OR kalaId = '12') OR kalaId in (...). An empty search gives a LIKE
        // '%%' condition that matches every non-null name.
        if (!tools.convertToEnglishDigits(search).trim().equals("")) {
            String WhereItem = "";

            String query = "";
            List<String> fields = Arrays.asList(tools.convertToEnglishDigits(search).split(" "));
            // each search word must match at least one of the configured search columns
            for (int field = 0; field < fields.size(); field++) {
                // Doubling quotes keeps a word inside its SQL literal: it's becomes it''s.
                String term = fields.get(field).replace("'", "''");

                if (Constant.settings.getKalaSearchItem().contains("kalaName")) {
                    WhereItem += "KalaName LIKE '%" + term + "%' OR ";
                }
                if (Constant.settings.getKalaSearchItem().contains("kalaId")) {
                    WhereItem += "kalaId = '" + term + "' OR ";
                }
                if (Constant.settings.getKalaSearchItem().contains("manualId")) {
                    WhereItem += "manualId LIKE '%" + term + "%' OR ";
                }

                // Drops the trailing " OR " (four characters) left after the last column test.
                if (WhereItem.length() > 0) WhereItem = WhereItem.substring(0, WhereItem.length() - 4);
                query += " (" + WhereItem + ") AND";
                WhereItem = "";
            }

            // Drops the final "AND" (three characters) left after the last word's group.
            query = query.substring(0, query.length() - 3);
            // This OR sits inside the outer parentheses of the where clause, so a tag match admits
            // an item even when no word matched the columns.
            query = query + " OR kalaId in (" + getKalaIdByTags(tools.makesTagsQuery(tools.convertToEnglishDigits(search))) + ") ";

            special = query;

        } else special = " KalaName LIKE '%%'";

        // A secondaryGroupId of 0 or less adds no filter.
        String WhereSecondary = secondaryGroupId > 0 ? " AND secondaryGroupId = " + secondaryGroupId : "";
        String WhereOnlyPositive = onlyPositiveCount > 0 ? " AND count > 0" : "";
        String WhereForSort = "";
        String WhereSellCount = "";
        String sql = "";
        // Sort mode 11 may replace this favorite filter with a list of items that have a sabad
        // offer.
        String WhereOnlyFavorite = onlyFavorite == 1 ? " AND kalaId in(select kalaId from tbl_favoriteKala) " : "";
        // offerOnly takes precedence over suggestedOnly; only one of the two clauses is ever
        // added.
        String WhereOffer = offerOnly == 1 ? " AND offerPercent > 0 " : suggestedOnly == 1 ? " AND suggested = 1 " : "";

        // the trailing clause may be an order by or, for some modes, an extra condition
        switch (orderBy) {
            case 1:
                WhereForSort = " order by sellCount desc ";
                break;
            case 2:
                // A condition must come before the group by that a groupId of 0 adds, so modes 2
                // and 5 put theirs with the sell-count condition.
                WhereSellCount = " AND kalaId in(select kalaId from tbl_factorKala) ";
                break;
            case 3:
                WhereForSort = " order by price ";
                break;
            case 4:
                WhereForSort = " order by price desc ";
                break;
            case 5:
                WhereSellCount = " AND suggested = 1 ";
                break;
            // Unlike mode 1, mode 6 also drops items that have never sold, so the list holds only
            // items with sellCount above 0.
            case 6:
                WhereSellCount = " AND sellCount > 0 ";
                WhereForSort = " order by sellCount desc ";
                break;
            case 7:
                WhereForSort = " order by kalaName ";
                break;
            case 8:
                WhereForSort = " order by manualId ";
                break;
            case 9:
                WhereForSort = " order by kalaId desc ";
                break;
            case 10:
                WhereForSort = " order by consumerPercent desc ";
                break;

            case 11:

                // getKalaIdInSabadOfferList returns its ids joined with commas, or "0" when none
                // have an offer above 0.
                String kalaIds = getKalaIdInSabadOfferList();
                if (kalaIds.equals("")){
                    WhereForSort = " order by offerPercent desc ";
                    WhereOffer = " AND offerPercent > 0 ";
                }else{
                    // Reuses the favorite slot to restrict the list to items with a sabad offer,
                    // replacing any favorite filter. It also clears the offer and sort clauses.
                    WhereOnlyFavorite = " AND kalaId in(" + kalaIds + ") ";
                    WhereForSort = "";
                    WhereOffer = "";
                }

                break;
        }

        // Clause order matters: every AND filter has to come before group, which has to come
        // before the order by and limit. In SQLite a negative limit returns all rows.
        sql = "select " + column + " from tbl_kala where (" + special + ") " +
                WhereOnlyFavorite +
                WhereTag +
                WhereOffer +
                WhereGroup +
                WhereSecondary +
                WhereOnlyPositive +
                WhereSellCount +
                group +
                WhereForSort +
                " limit " + limit;

        // A malformed query makes getData return null, and the method then returns an empty list.
        Cursor cursor = getData(sql);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int rowCount = cursor.getCount();
            for (int row = 0; row < rowCount; row++) {
                itemKalaList item = new itemKalaList();
                item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                // manualId is read only when simple is false, because the simple column list does
                // not select it.
                if (!simple) item.setManualId(cursor.getString(cursor.getColumnIndexOrThrow("manualId")));
                item.setKalaName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                item.setKalaNameEN(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameEN")));
                item.setKalaNameAR(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameAR")));
                item.setkalaDesc(cursor.getString(cursor.getColumnIndexOrThrow("kalaDesc")));
                item.setKalaDescShort(cursor.getString(cursor.getColumnIndexOrThrow("shortKalaDesc")));
                item.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
                item.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
                item.setPriceConsumer(cursor.getDouble(cursor.getColumnIndexOrThrow("consumerPrice")));
                item.setMarginPercent(cursor.getDouble(cursor.getColumnIndexOrThrow("consumerPercent")));
                item.setAddedValue(cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue")));
                item.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                if (!simple) {
                    item.setMainGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("mainGroupId")));
                    item.setCategoryParentId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryParentId")));
                    item.setSecondaryGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("secondaryGroupId")));
                }
                item.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("AnbarId")));
                // Image names follow the kala id: kalaId 42 gives "Img_42_1".
                item.setImageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                item.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("favorite")));
                item.setUnitType(cursor.getString(cursor.getColumnIndexOrThrow("unitType")));
                item.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));
                item.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")));
                item.setStockControl(cursor.getInt(cursor.getColumnIndexOrThrow("controlStock")));
                item.setOfferPercent(cursor.getDouble(cursor.getColumnIndexOrThrow("offerPercent")));
                // One extra query per row to fetch the sabad offer, so long lists cost one lookup
                // per item.
                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                // Overwrites the offerPercent read from tbl_kala just above, so the returned
                // offerPercent always comes from the sabad offer object.
                item.setOfferPercent(item.getSabadOffer().getOffer());

                if (item.getGiftState() > 0) {
                    item.setGiftGrouping(getKalaGiftGrouping(item.getKalaId()));
                } else {
                    item.setGiftGrouping("");
                }

                // An "en" UI shows the EN name when it is non-empty, and a "ps" UI uses the
                // kalaNameAR column. Any other language keeps kalaName.
                if (tools.getLanguage(context).equals("en") && !item.getKalaNameEN().equals("")) {
                    item.setKalaName(item.getKalaNameEN());
                } else if (tools.getLanguage(context).equals("ps") && !item.getKalaNameAR().equals("")) {
                    item.setKalaName(item.getKalaNameAR());
                }

                list.add(item);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return list;
    }





    //region Getter

    @SuppressWarnings("deprecation")
    public ArrayList<itemKalaList> getKalaOnline(int groupId , String searchStr , int stockState , int showLimit, int sortState, int favorite, int showRecommended , int kalaId, int kalaIdForTags, int removeDuplicate, int rowStart, int rowCount) {

        // Sends all filters to WebService.getKala, or getKalaJson in JSON mode, where the
        // service's list is returned as it is. Otherwise cells are read by position: 0 kalaId, 1
        // manualId, 2 name, 3 unit, 4 price, 5 addedValue, 6 count, 7 mainGroupId, 8 AnbarId, 11
        // desc, 12 consumer price, 13 short desc, 14 margin, 15 unitType, 16 giftState, 17 offer,
        // 18 priceType, 19 categoryParentId, 20 EN name, 21 AR name, 22 cashing, 23 controlStock.
        ArrayList<itemKalaList> itemKalaLists = new ArrayList<>();

        // searchStr is converted once here, so both searchStr arguments passed to the web service
        // below carry the converted value.
        searchStr = tools.convertToEnglishDigits(searchStr);

        // getKalaFavoriteToStringList returns "0" when nothing is marked, so the server still
        // receives a non-empty id list.
        String favoriteKalas = "";

        if (favorite == 1)
            favoriteKalas = getKalaFavoriteToStringList();

        // These filters share one string and the last match wins. sortState == 11 replaces a
        // kalaId, which replaces the favorite list.
        if (kalaId > 0)
            favoriteKalas = "" + kalaId;

        // getKalaIdInSabadOfferList likewise returns "0" when no item has a sabad offer.
        if (sortState == 11)
            favoriteKalas = getKalaIdInSabadOfferList();

        // Both branches send Constant.settings.isOnline(), which is true on this path, since
        // getKala only calls here when online.
        WebService webService = new WebService(context);
        //JSON region
        if(Constant.settings.isJSON()){
            return webService.getKalaJson(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(),groupId,searchStr,stockState,showLimit, sortState, showRecommended,favoriteKalas,kalaIdForTags,searchStr,removeDuplicate,rowStart, rowCount);
        }
        else {
            // A null reply leaves the list empty. Each row is parsed inside its own try, so a row
            // with a bad number is printed and skipped while the others are kept.
            String[][] kalas = webService.getKala(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(), groupId, searchStr, stockState, showLimit, sortState, showRecommended, favoriteKalas, kalaIdForTags, searchStr, removeDuplicate, rowStart, rowCount);
            if (kalas != null) {
                for (int i = 0; i < kalas.length; i++) {
                    try {
                        itemKalaList item = new itemKalaList();
                        item.setKalaId(Integer.parseInt(kalas[i][0]));
                        item.setManualId(kalas[i][1]);
                        item.setKalaName(kalas[i][2]);
                        item.setkalaDesc(kalas[i][11]);
                        item.setKalaDescShort(kalas[i][13]);
                        item.setUnit(Double.parseDouble(kalas[i][3]));
                        item.setPrice(Double.parseDouble(kalas[i][4]));
                        item.setPriceConsumer(Double.parseDouble(kalas[i][12]));
                        item.setMarginPercent(Double.parseDouble(kalas[i][14]));
                        item.setAddedValue(Double.parseDouble(kalas[i][5]));
                        item.setCount(Double.parseDouble(kalas[i][6]));
                        item.setMainGroupId(Integer.parseInt(kalas[i][7]));
                        item.setAnbarId(Integer.parseInt(kalas[i][8]));
                        item.setImageName("Img_" + kalas[i][0] + "_1");
                        // The server row carries no favorite flag, so online items always start as
                        // not favorite.
                        item.setFavorite(0);
                        item.setUnitType(kalas[i][15]);
                        item.setGiftState(Integer.parseInt(kalas[i][16]));

                        /// gift checker
                        if (item.getGiftState() > 0) {
                            //gift groupping
                            item.setGiftGrouping(getKalaGiftGrouping(item.getKalaId()));
                        } else {
                            //gift groupping
                            item.setGiftGrouping("");
                        }

                        //region offer Checking
                        item.setOfferPercent(Double.parseDouble(kalas[i][17]));

                        // The sabad offer comes from the local table even on the online path, so
                        // its percentage depends on the last refresh having filled
                        // tbl_kalaSabadOffer.
                        item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                        item.setOfferPercent(item.getSabadOffer().getOffer());
                        //end regionoffer Checking


                        item.setPriceType(Integer.parseInt(kalas[i][18]));
                        item.setCategoryParentId(Integer.parseInt(kalas[i][19]));
                        item.setKalaNameEN(kalas[i][20]);
                        item.setKalaNameAR(kalas[i][21]);
                        item.setCashing(Integer.parseInt(kalas[i][22]));
                        item.setStockControl(Integer.parseInt(kalas[i][23]));

                        // Same language rule as the offline path: the EN name for "en" and the AR
                        // column for "ps", each only when non-empty.
                        if (tools.getLanguage(context).equals("en")) {
                            if (!item.getKalaNameEN().equals(""))
                                item.setKalaName(item.getKalaNameEN());
                        }

                        if (tools.getLanguage(context).equals("ps")) {
                            if (!item.getKalaNameAR().equals(""))
                                item.setKalaName(item.getKalaNameAR());
                        }

                        itemKalaLists.add(item);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return itemKalaLists;
    }

    /**
     * Asks the server for the kala's image list and returns one itemKalaList per image name in
     * cell 0, all with the same kalaId. A null reply gives an empty list.
     */
    public ArrayList<itemKalaList> getKalaImageAlbum(int kalaId){
        ArrayList<itemKalaList> imageList = new ArrayList<>();
        WebService webService = new WebService(context);
        String [][] temp = webService.getKalaImageAlbum(Constant.settings.getdbName(),kalaId);
        if(temp!=null){
            for(int i=0;i<temp.length;i++){
                try{
                    itemKalaList item = new itemKalaList();
                    item.setKalaId(kalaId);
                    item.setImageName(temp[i][0]);
                    imageList.add(item);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                }
            }
        }
        return imageList;
    }

    /**
     * Offline, every tbl_bestTags row is mapped to an ItemBestTags in the order the query returns.
     * An empty table or a failed query gives an empty list.
     */
    public ArrayList<ItemBestTags> getBestTags(){
        ArrayList<ItemBestTags> itemBestTagsList = new ArrayList<>();

        if (Constant.settings.isOnline())
            return getBestTagsOnline();

        Cursor cursor = getData("select * from tbl_bestTags");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ItemBestTags itemBestTags = new ItemBestTags();
                itemBestTags.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                itemBestTags.setTagName(cursor.getString(cursor.getColumnIndexOrThrow("tagName")));
                itemBestTags.setTagCount(cursor.getInt(cursor.getColumnIndexOrThrow("tagCount")));
                itemBestTagsList.add(itemBestTags);
                cursor.moveToNext();
            }
        }


        if (cursor != null) cursor.close();
        return itemBestTagsList;
    }

    /**
     * Cells are 0 id, 1 tag name and 2 count. A row with a non-numeric id or count is printed and
     * skipped.
     */
    public ArrayList<ItemBestTags> getBestTagsOnline(){
        ArrayList<ItemBestTags> itemBestTags = new ArrayList<>();
        WebService webService = new WebService(context);
        String[][] temp = webService.getBestTag(Constant.settings.getdbName());
        if(temp!=null){
            for(int i=0;i<temp.length;i++){
                try{
                    ItemBestTags item = new ItemBestTags();
                    item.setId(Integer.parseInt(temp[i][0]));
                    item.setTagName(temp[i][1]);
                    item.setTagCount(Integer.parseInt(temp[i][2]));
                    itemBestTags.add(item);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                }
            }
        }
        return itemBestTags;
    }

    /**
     * Cells are 0 id, 1 kalaId, 2 customerId, 3 date, 4 score, 5 text, 6 confirm flag and 7
     * customer name. A row with a bad number is printed and skipped.
     */
    public ArrayList<ItemComment> getKalaCommentOnline(int kalaId){
        ArrayList<ItemComment> commentList = new ArrayList<>();
        WebService webService = new WebService(context);
        String [][] temp = webService.getKalaComment(Constant.settings.getdbName(),kalaId);
        if(temp!=null){
            for(int i=0;i<temp.length;i++){
                try{
                    ItemComment item = new ItemComment();
                    item.setId(Integer.parseInt(temp[i][0]));
                    item.setKalaId(Integer.parseInt(temp[i][1]));
                    item.setCustomerId(Integer.parseInt(temp[i][2]));
                    item.setDate(temp[i][3]);
                    item.setScore(Integer.parseInt(temp[i][4]));
                    item.setComment(temp[i][5]);
                    item.setConfirm(Integer.parseInt(temp[i][6]));
                    item.setCustomerName(temp[i][7]);
                    commentList.add(item);
                }catch(NumberFormatException nfe){
                    nfe.printStackTrace();
                }
            }
        }
        return commentList;
    }

    /**
     * Returns the grouping of the last gift row for kalaId, or an empty string when there is none
     * or the query fails. getKala and getKalaById call it only for items whose giftState is above
     * 0.
     */
    public String getKalaGiftGrouping(int kalaId){
        String result = "";

        Cursor cursor = null;
        try {
             cursor = getData("select grouping from tbl_kalaGift where idKala = " + kalaId);

             if (cursor == null || cursor.getCount() <= 0) {

             } else {
                 cursor.moveToLast();
                 for (int i = 0; i < cursor.getCount(); i++) {
                     result = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
                     cursor.moveToNext();
                 }
             }
        }catch (Exception e)
        {
            return result;
        }finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * The two paths answer "not found" differently. Online returns null, while offline returns a
     * new, unfilled itemKalaList, so callers must handle both.
     */
    public itemKalaList getKalaById(int kalaId){

        if (Constant.settings.isOnline()){
            // The product id is passed as kalaId, which becomes the favoriteKalas filter
            // string. For example, kalaId 42 is sent as "42". sortState 7 and rowCount -1 go to the
            // server unchanged.
            ArrayList<itemKalaList> items = getKalaOnline(0,"",0,-1,7, 0, 0, kalaId, 0, 0, 0, -1 );

            // Only the first item of the reply is used, even if the service returns several rows.
            if (items.size()> 0)
                return items.get(0);
            else
                return null;
        }



        itemKalaList item = new itemKalaList();
        // The quoted id still matches: the INTEGER column applies numeric affinity to a text
        // literal such as '42' before comparing. Several rows with the same kalaId overwrite the
        // item, so the last wins.
        Cursor cursor = getData("select * from tbl_kala where kalaId = " + "'" + kalaId + "'");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                item.setManualId(cursor.getString(cursor.getColumnIndexOrThrow("manualId")));
                item.setKalaName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                item.setKalaNameEN(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameEN")));
                item.setKalaNameAR(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameAR")));
                item.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
                item.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
                item.setAddedValue(cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue")));
                item.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                item.setkalaDesc(cursor.getString(cursor.getColumnIndexOrThrow("kalaDesc")));
                item.setMainGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("mainGroupId")));
                item.setSecondaryGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("secondaryGroupId")));
                item.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("AnbarId")));
                item.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")));
                item.setStockControl(cursor.getInt(cursor.getColumnIndexOrThrow("controlStock")));
                // Icon names combine the secondary group and the kala id: secondary group 3 and
                // kalaId 42 give "Icon_3_42".
                item.setIconName("Icon_" + cursor.getInt(cursor.getColumnIndexOrThrow("secondaryGroupId")) + "_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")));
                item.setImageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                item.setUnitType(cursor.getString(cursor.getColumnIndexOrThrow("unitType")));
                item.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));


                /// gift checker
                if (item.getGiftState() > 0) {
                    //gift groupping
                    item.setGiftGrouping(getKalaGiftGrouping(item.getKalaId()));
                } else {
                    //gift groupping
                    item.setGiftGrouping("");
                }

                //region offer Checking
                item.setOfferPercent(cursor.getDouble(cursor.getColumnIndexOrThrow("offerPercent")));

                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                item.setOfferPercent(item.getSabadOffer().getOffer());
                //end regionoffer Checking


                cursor.moveToNext();
            }
        }

        if (cursor != null) cursor.close();
        return item;
    }

    /**
     * Returns the favorite value of the first row for kalaId, or 0 when there is none.
     * updateFavoriteKala treats anything above 0 as already a favorite.
     */
    public int  getFavoriteKalaById(int kalaId){
        int result = 0;
        Cursor cursor = getData("select favorite from tbl_favoriteKala where kalaId = " + "'" + kalaId + "'");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        }

        if (cursor != null) cursor.close();
        return result;
    }

    /**
     * Returns the Image column of the first row for kalaId, or an empty string when there is none
     * or the query fails.
     */
    public String  getKalaImageById(int kalaId){
        String result = "";
        Cursor cursor = getData("select Image from tbl_kala where kalaId = " + "'" + kalaId + "'");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndexOrThrow("Image"));
        }

        return result;
    }

    //Temp Factor
    public ArrayList<itemFactorKalaList> getFactorKalaTemp(){
        // Reads every row of tbl_factorKalaTEMP, the working list that InsertKalaToFactor fills
        // and sendFactor clears after a successful send. A failed query returns an empty list.
        ArrayList<itemFactorKalaList> ItemFactorKalaListS = new ArrayList<>();

        Cursor cursor = getData("select * from tbl_factorKalaTEMP");

        if (cursor == null || cursor.getCount() <= 0) {

        }else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                itemFactorKalaList item = new itemFactorKalaList();
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                item.setKalaName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                item.setUnit1(cursor.getDouble(cursor.getColumnIndexOrThrow("unit1")));
                item.setUnit2(cursor.getDouble(cursor.getColumnIndexOrThrow("unit2")));
                item.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                item.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
                item.setKalaDesc(cursor.getString(cursor.getColumnIndexOrThrow("kalaDesc")));
                item.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                item.setSum(cursor.getDouble(cursor.getColumnIndexOrThrow("sum")));
                item.setAddedValue(cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue")));
                item.setPayable(cursor.getDouble(cursor.getColumnIndexOrThrow("payable")));
                item.setimageName(cursor.getString(cursor.getColumnIndexOrThrow("imageName")));
                item.setGrouping(cursor.getString(cursor.getColumnIndexOrThrow("grouping")));
                item.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));
                item.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
                item.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("anbarId")));
                item.setStock(cursor.getInt((cursor.getColumnIndexOrThrow("isStock"))));
                item.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")));
                item.setStockControl(cursor.getInt(cursor.getColumnIndexOrThrow("controlStock")));

                ItemFactorKalaListS.add(item);
                cursor.moveToNext();
            }
        }
        return ItemFactorKalaListS;
    }

    /**
     * Counts the working list's rows; a failed query or an empty table gives 0.
     */
    public int getFactorKalaTempCount(){
        int result;

        Cursor cursor = getData("select id from tbl_factorKalaTEMP");

        if(cursor == null || cursor.getCount() <= 0){
            result = 0;
        }else{
            result = cursor.getCount();
        }

        return result;
    }

    /**
     * Returns the non-gift working rows for kalaId, so gift lines added with giftState 1 are never
     * returned as duplicates.
     */
    public ArrayList<itemFactorKalaList> getduplicatedFactorKalaTemp(int kalaId){
        ArrayList<itemFactorKalaList> ItemFactorKalaListS = new ArrayList<>();

        Cursor cursor = getData("select * from tbl_factorKalaTEMP where kalaId = " + kalaId + " AND giftState = 0");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                itemFactorKalaList item = new itemFactorKalaList();
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                item.setKalaName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                item.setUnit1(cursor.getDouble(cursor.getColumnIndexOrThrow("unit1")));
                item.setUnit2(cursor.getDouble(cursor.getColumnIndexOrThrow("unit2")));
                item.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                item.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
                item.setKalaDesc(cursor.getString(cursor.getColumnIndexOrThrow("kalaDesc")));
                item.setSum(cursor.getDouble(cursor.getColumnIndexOrThrow("sum")));
                item.setAddedValue(cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue")));
                item.setPayable(cursor.getDouble(cursor.getColumnIndexOrThrow("payable")));
                item.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                item.setGiftState(cursor.getInt((cursor.getColumnIndexOrThrow("giftState"))));
                item.setGrouping(cursor.getString((cursor.getColumnIndexOrThrow("grouping"))));
                item.setimageName(cursor.getString((cursor.getColumnIndexOrThrow("imageName"))));
                item.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
                item.setStock(cursor.getInt(cursor.getColumnIndexOrThrow("isStock")));
                item.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")));
                item.setStockControl(cursor.getInt(cursor.getColumnIndexOrThrow("controlStock")));
                // Attaches the sabad offer here, unlike getFactorKalaTemp, which does not.
                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                ItemFactorKalaListS.add(item);

                cursor.moveToNext();
            }
        }

        return ItemFactorKalaListS;
    }

    //SQL
    public ArrayList<itemFactorList> getFactorList(String from , long factorId, int sendState , boolean offline , boolean details){

        // The offline flag forces the local table even in online mode; sendFactor relies on this
        // to read the factor it has just stored.
        if (Constant.settings.isOnline() && !offline){
            return getFactorListOnline(from,factorId,sendState,details);
        }

        ArrayList<itemFactorList> ItemFactorListS = new ArrayList<>();
        String wherePhrase = "";

        // The sendState argument filters the factorState column. At -1 no state filter is added,
        // so the id clause has to open with WHERE; otherwise it follows the state filter with AND.
        // For example, sendState 0 and factorId 7 give: Where factorState = '0' AND factorId = '7'
        // order by serverId desc.
        if (factorId > 0){
            if (sendState == -1)
                wherePhrase += " WHERE factorId = " + "'" + factorId + "'";
            else
                wherePhrase += " AND factorId = " + "'" + factorId + "'";
        }

        // a date filter replaces the factorId filter
        if (!from.equals("")){
            if (sendState == -1)
                wherePhrase = " WHERE date = " + DatabaseUtils.sqlEscapeString(from);
            else
                wherePhrase = " AND date = " + DatabaseUtils.sqlEscapeString(from);
        }


        // Factors with higher serverIds come first. Unsent ones, whose serverId is 0, come last.
        Cursor cursor = getData("select * from tbl_factor " + (sendState > -1 ? " Where factorState = " + "'" + sendState + "'" : "") + wherePhrase + " order by serverId desc");
        DatabaseUtils.dumpCursorToString(cursor);
        if (cursor == null || cursor.getCount() <= 0) {

        } else {

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                itemFactorList item = new itemFactorList();
                item.setFactorId(cursor.getInt(cursor.getColumnIndexOrThrow("factorId")));
                item.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                item.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                item.setFactorDesc(cursor.getString(cursor.getColumnIndexOrThrow("factorDesc")));
                item.setSignature(cursor.getString(cursor.getColumnIndexOrThrow("signature")));
                item.setDocument(cursor.getString(cursor.getColumnIndexOrThrow("document")));
                item.setFactorSum(cursor.getDouble(cursor.getColumnIndexOrThrow("sum")));
                item.setFactorPayable(cursor.getDouble(cursor.getColumnIndexOrThrow("payable")));
                item.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("sendState")));
                item.setFactorState(cursor.getInt(cursor.getColumnIndexOrThrow("factorState")));
                item.setServerId(cursor.getLong(cursor.getColumnIndexOrThrow("serverId")));
                // Lines are counted by the factor's serverId, because sendFactor rewrites
                // tbl_factorKala.factorId to the server id after a send, and the bulk loaders
                // store server ids there too. An unsent factor's serverId is 0.
                item.setkalaCount(getFactorKalaCountBy(cursor.getInt(cursor.getColumnIndexOrThrow("serverId"))));
                item.setpayType(cursor.getInt(cursor.getColumnIndexOrThrow("payType")));
                item.setpayTime(cursor.getInt(cursor.getColumnIndexOrThrow("payTime")));
                item.setdelivery(cursor.getInt(cursor.getColumnIndexOrThrow("delivery")));
                item.setShippingType(cursor.getInt(cursor.getColumnIndexOrThrow("shippingType")));
                item.setShippingCost(cursor.getDouble(cursor.getColumnIndexOrThrow("shippingCost")));

                //Check if in factor send mode write factor kala
                if(details){
                    try {
                        // details loads the lines by serverId, with factorState passed as the
                        // third argument and at most 10000 rows. In online mode getFactorKalaById
                        // goes to the server even though this list was read locally.
                        item.setItemFactorKalaLists(getFactorKalaById(cursor.getInt(cursor.getColumnIndexOrThrow("serverId")), 10000, cursor.getInt(cursor.getColumnIndexOrThrow("factorState"))));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Payments are keyed by the local factorId, as insertPayment stores them.
                item.setItemPayment(getPaymentTransaction(cursor.getInt(cursor.getColumnIndexOrThrow("factorId")),0));

                ItemFactorListS.add(item);

                cursor.moveToNext();
            }

        }
        if (cursor != null) cursor.close();
        return ItemFactorListS;
    }

    /**
     * Reads factors from the server with both id lists set to "0". Cells are 0 id (also used as
     * serverId), 1 date, 2 time, 3 desc, 4 sum, 5 payable, 6 state, 7 payType, 8 signature, 9
     * shipping type, 10 shipping cost. One bad number ends the whole loop, keeping the factors
     * added before it.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<itemFactorList> getFactorListOnline(String from,long factorId,int sendState,boolean details){
        ArrayList<itemFactorList> itemFactorLists = new ArrayList<>();
        // Same two-entry shape as getIdFactorString, so the web service receives the list it
        // expects.
        List<String> idArray = new ArrayList<>();
        idArray.add("0");
        idArray.add("0");
        WebService webService = new WebService(context);
        String[][] temp = webService.getFactorList(Constant.settings.getdbName(),Constant.settings.getcustomerId() + "",idArray,sendState,from,factorId);
        if(temp!=null){
            try {
                for (int i=0;i<temp.length;i++){
                    itemFactorList item = new itemFactorList();
                    item.setFactorId(Integer.parseInt(temp[i][0]));
                    item.setDate(temp[i][1]);
                    item.setTime(temp[i][2]);
                    item.setFactorDesc(temp[i][3]);
                    item.setSignature("");
                    item.setDocument("");
                    item.setFactorSum(Double.parseDouble(temp[i][4]));
                    item.setFactorPayable(Double.parseDouble(temp[i][5]));
                    item.setSendState(0);
                    item.setFactorState(Integer.parseInt(temp[i][6]));
                    // Online factors carry no local id, so the server id fills both factorId and
                    // serverId.
                    item.setServerId(Integer.parseInt(temp[i][0]));
                    item.setkalaCount(0);
                    item.setpayType(Integer.parseInt(temp[i][7]));
                    item.setSignature(temp[i][8]);
                    item.setShippingType(Integer.parseInt(temp[i][9]));
                    item.setShippingCost(Double.parseDouble(temp[i][10]));

                    if(details){
                        try {
                            item.setItemFactorKalaLists(getFactorKalaById(Integer.parseInt(temp[i][0]),10000,Integer.parseInt(temp[i][6])));
                        }catch (NumberFormatException nfe){
                            nfe.printStackTrace();
                        }
                    }
                    item.setItemPayment(getPaymentTransaction(Integer.parseInt(temp[i][0]),0));

                    itemFactorLists.add(item);

                }
            }catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
        }
        return itemFactorLists;
    }

    /**
     * Sums payable for each distinct date text, for a per-day chart. Dates that differ only in
     * format count as separate days.
     */
    public ArrayList<itemFactorList> getFactorListForChart() {
        ArrayList<itemFactorList> ItemFactorListS = new ArrayList<>();
        Cursor cursor = getData("select SUM(CAST(payable AS double)) as p, date from tbl_factor group by date");

        DatabaseUtils.dumpCursorToString(cursor);
        if (cursor == null || cursor.getCount() <= 0) {

        } else {

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                itemFactorList item = new itemFactorList();
                item.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                item.setFactorPayable(cursor.getDouble(cursor.getColumnIndexOrThrow("p")));
                ItemFactorListS.add(item);
                cursor.moveToNext();
            }
        }

        return ItemFactorListS;
    }

    //Factor
    public int getFactorKalaCountBy(int factorId) {
        // Counts tbl_factorKala rows whose factorId equals the given id; getFactorList passes
        // serverIds here.
        int result = 0;
        Cursor cursor = getData("select * from tbl_factorKala where factorId = " + factorId);
        result = cursor.getCount();
        cursor.moveToNext();
        cursor.close();
        return result;
    }

    //endregion

    /*
     * Local SQLite database helper that also forwards factors, payments and customers
     * to the remote web service.
     */




    /**
     * Loads all line items on a factor. When the app is online this fetches live data from the
     * server via {@link #getFactorKalaByIdOnline(long, int, int)}, otherwise it reads the local
     * cache.
     *
     * @param factorId factor id to load items for
     * @param limit maximum number of rows to return (offline path)
     * @param isColleagueInfo passed through to the online path
     * @return factor line items
     */
    public ArrayList<itemFactorKalaList> getFactorKalaById(long factorId, int limit, int isColleagueInfo){
        if(Constant.settings.isOnline()){
            return getFactorKalaByIdOnline(factorId, limit, isColleagueInfo);
        }
        else{
            ArrayList<itemFactorKalaList> items= new ArrayList<>();

            // In SQLite a negative limit returns every row, so callers can pass -1 for no cap.
            Cursor cursor = getData("select * from tbl_factorKala where factorId = " +factorId + " limit "+limit);
            if (cursor != null && cursor.getCount()>0){
                cursor.moveToFirst();
                for (int i=0; i<cursor.getCount(); i++){

                    itemFactorKalaList itm = new itemFactorKalaList();
                    itm.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    itm.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    itm.setKalaName(cursor.getString(cursor.getColumnIndexOrThrow("kalaName")));
                    itm.setKalaNameEN(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameEN")));
                    itm.setKalaNameAR(cursor.getString(cursor.getColumnIndexOrThrow("kalaNameAR")));
                    itm.setUnit1(cursor.getDouble(cursor.getColumnIndexOrThrow("unit1")));
                    itm.setUnit2(cursor.getDouble(cursor.getColumnIndexOrThrow("unit2")));
                    itm.setCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")));
                    itm.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("price")));
                    itm.setKalaDesc(cursor.getString(cursor.getColumnIndexOrThrow("kalaDesc")));
                    itm.setSum(cursor.getDouble(cursor.getColumnIndexOrThrow("sum")));
                    itm.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                    itm.setAddedValue(cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue")));
                    itm.setPayable(cursor.getDouble(cursor.getColumnIndexOrThrow("payable")));
                    // The image name is rebuilt from kalaId, following the same Img_ pattern as
                    // getKala, rather than read from the stored imageName column.
                    itm.setimageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                    itm.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));
                    itm.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("anbarId")));
                    if(tools.getLanguage(context).equals("en")){
                        if(itm.getKalaNameEN()!= null && !itm.getKalaNameEN().equals("")){
                            itm.setKalaName(itm.getKalaNameEN());
                        }
                    }
                    if(tools.getLanguage(context).equals("ps")){
                        if(itm.getKalaNameAR()!= null && !itm.getKalaNameAR().equals("")){
                            itm.setKalaName(itm.getKalaNameAR());
                        }
                    }
                    items.add(itm);
                    cursor.moveToNext();

                }
            }
            if (cursor != null) cursor.close();
            return items;
        }

    }


    /**
     * Reads the lines of one factor from the server. Cells are 0 factorId, 1 kalaId, 2 name, 3 and
     * 4 unit1 and unit2, 5 count, 6 price, 7 desc, 8 sum, 9 addedValue, 10 payable, 11 anbarId, 12
     * EN name, 13 AR name. The first bad number ends the loop, keeping the lines parsed before it.
     */
    public ArrayList<itemFactorKalaList> getFactorKalaByIdOnline(long factorId, int limit, int isColleagueInfo){
        ArrayList<itemFactorKalaList> items= new ArrayList<>();
        WebService ws = new WebService(context);
        String[][] result = ws.getFactorKalaListByFactorId(Constant.settings.getdbName(), factorId, isColleagueInfo);
        if(result != null){
            try{
                for (int x = 0; x < result.length; x++) {
                    itemFactorKalaList itm = new itemFactorKalaList();
                    // The id is the 1-based position in the reply, not a database id: the third
                    // line gets id 3.
                    itm.setId(x+1);
                    itm.setFactorId(Integer.parseInt(result[x][0]));
                    itm.setKalaId(Integer.parseInt(result[x][1]));
                    itm.setKalaName(result[x][2]);
                    itm.setUnit1(Double.parseDouble(result[x][3]));
                    itm.setUnit2(Double.parseDouble(result[x][4]));
                    itm.setCount(Double.parseDouble(result[x][5]));
                    itm.setPrice(Double.parseDouble(result[x][6]));
                    itm.setKalaDesc(result[x][7]);
                    itm.setSum(Double.parseDouble(result[x][8]));
                    // The server row carries no offer or gift flag, so every online line has offer
                    // 0 and giftState 0.
                    itm.setOffer(Double.parseDouble("0"));
                    // Empty addedValue, payable and anbarId cells fall back to 0 instead of
                    // failing to parse.
                    itm.setAddedValue(Double.parseDouble(result[x][9].equals("") ? "0" : result[x][9]));
                    itm.setPayable(Double.parseDouble(result[x][10].equals("") ? "0" : result[x][10]));
                    itm.setimageName("Img_" + Integer.parseInt(result[x][1]) + "_1");
                    itm.setGiftState(0);
                    itm.setAnbarId(Integer.parseInt(result[x][11].equals("") ? "0" : result[x][11]));
                    itm.setKalaNameEN(result[x][12]);
                    itm.setKalaNameAR(result[x][13]);
                    if(tools.getLanguage(context).equals("en")){
                        if(!itm.getKalaNameEN().equals("")){
                            itm.setKalaName(itm.getKalaNameEN());
                        }
                    }
                    if(tools.getLanguage(context).equals("ps")){
                        if(!itm.getKalaNameAR().equals("")){
                            itm.setKalaName(itm.getKalaNameAR());
                        }
                    }
                    items.add(itm);

                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Returns the staged payment from tbl_prePayment. With several rows the last wins; with none,
     * a new ItemPayment is returned. insertFactor hands this to insertPayment, which clears the
     * table once the payment is stored.
     */
    public ItemPayment getPrePayment(){
        ItemPayment item = new ItemPayment();
        Cursor cursor = getData("select * from tbl_prePayment");
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            for (int i=0; i<cursor.getCount(); i++){

                item.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                item.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                item.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow("transactionId")));
                item.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));
                item.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                item.setSumFactor(cursor.getDouble(cursor.getColumnIndexOrThrow("sumFactor")));

                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return item;
    }

    /**
     * With both ids at 0 every payment is returned. Results are newest id first.
     */
    public ArrayList<ItemPayment> getPaymentTransaction(long factorId, long id) {
        ArrayList<ItemPayment> itemPayment = new ArrayList<>();
        String query = "";
        // a payment id takes precedence over the factor id
        if (id > 0) {
            query += " where " + "id = " + id;
        }
        else if (factorId > 0) {
            query += " where " + "factorId = " + factorId;
        }
        // A failed query gives an empty list.
        Cursor cursor = getData("select * from tbl_payment" + query + " order by id desc");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ItemPayment item = new ItemPayment();

                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                item.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                item.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                item.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow("transactionId")));
                item.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));
                item.setOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("offer")));
                item.setSumFactor(cursor.getDouble(cursor.getColumnIndexOrThrow("sumFactor")));
                item.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("sendState")));
                item.setFactorId(cursor.getInt(cursor.getColumnIndexOrThrow("factorId")));
                item.setServerId(cursor.getInt(cursor.getColumnIndexOrThrow("serverId")));
                itemPayment.add(item);

                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return itemPayment;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private String getKalaImagelatestId(){
        String id = "0";
        Cursor cursor = null;
        try {
            cursor = getData("select max(id) from tbl_kala");
            if(cursor !=null && cursor.getCount()>0){
                cursor.moveToFirst();
                if (cursor.getString(0) != null){
                    id = cursor.getString(0);
                }
            }
        }catch (Exception e){
            Log.e("error", e.getMessage());
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return id;
    }

    /**
     * With onlyUnsent, only factors still holding serverId 0 (as insertFactor stores them) are
     * considered. MAX over no rows still returns one row with a null, which getLong turns into 0.
     */
    public long getMaxFactorId(boolean onlyUnsent){
        String unsentQuery = " where serverId = 0";
        String query = "select MAX(factorId) as id from tbl_factor";
        if (onlyUnsent){
            query += unsentQuery;
        }
        Cursor cursor = getData(query);
        long factorId = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                factorId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return factorId;

    }

    /**
     * Stages a payment before its factor exists. The table name differs in case from the CREATE
     * statement, which SQLite ignores. Returns the rowid, or -1 on failure.
     */
    public long insertPrePayment(ItemPayment item){
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("date", item.getDate());
        contentValues.put("time", item.getTime());
        contentValues.put("sumFactor", item.getSumFactor());
        contentValues.put("offer", item.getOffer());
        contentValues.put("amount", item.getAmount());
        contentValues.put("transactionId", item.getTransactionId());

        long t =db.insert("tbl_PrePayment", null, contentValues);
        db.close();
        Log.d(TAG, "an PrePayment inserted into sqlite: " + t);
        return t;
    }

    /**
     * Stores a payment for a local factorId with sendState 0, so sendPayment or
     * sendPaymentWithoutFactor can push it later. db is left open, which lets insertFactor keep
     * inserting after calling this.
     */
    public long insertPayment(long factorId, ItemPayment item){
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("date", item.getDate());
        contentValues.put("time", item.getTime());
        contentValues.put("sumFactor", item.getSumFactor());
        contentValues.put("factorId", factorId);
        contentValues.put("offer", item.getOffer());
        contentValues.put("amount", item.getAmount());
        contentValues.put("transactionId", item.getTransactionId());
        contentValues.put("sendState", 0);

        long t =db.insert("tbl_payment", null, contentValues);
        // The staged prePayment is deleted only when the insert produced a rowid, so a failed
        // insert leaves the staged row for another attempt.
        if (t>0)
            db.delete("tbl_prePayment", null, null);
        Log.d(TAG, "New payment inserted into sqlite: " + t);

        return t;
    }
    /**
     *
     * @param itemFactorKala line item to store in the temporary factor table
     * @param existingCount > 0: UPDATE otherwise INSERT    اگر ایتم موجود باشد ایجاد تغییر در آن وگرنه ادخال رکورد جدید
     */
    public void InsertKalaToFactor(itemFactorKalaList itemFactorKala, int existingCount){

        // The working list lives in tbl_factorKalaTEMP until sendFactor succeeds, when that table
        // is cleared.
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("kalaId", itemFactorKala.getKalaId());
        contentValues.put("kalaName", itemFactorKala.getKalaName());
        contentValues.put("unit1", itemFactorKala.getUnit1());
        contentValues.put("unit2", itemFactorKala.getUnit2());
        contentValues.put("count", itemFactorKala.getCount());
        contentValues.put("price", itemFactorKala.getPrice());
        contentValues.put("kalaDesc", itemFactorKala.getKalaDesc());
        contentValues.put("sum", itemFactorKala.getSum());
        contentValues.put("addedValue", itemFactorKala.getAddedValue());
        contentValues.put("payable", itemFactorKala.getPayable());
        contentValues.put("offer", itemFactorKala.getOffer());
        contentValues.put("giftState", itemFactorKala.getGiftState());
        contentValues.put("grouping", itemFactorKala.getGrouping());
        contentValues.put("imageName", itemFactorKala.getimageName());
        contentValues.put("unit", itemFactorKala.getUnit());
        contentValues.put("anbarId", itemFactorKala.getAnbarId());
        contentValues.put("isStock", itemFactorKala.isStock());
        contentValues.put("cashing", itemFactorKala.getCashing());
        contentValues.put("controlStock", itemFactorKala.getStockControl());

        // A failed insert leaves t at -1, and an update that matches nothing leaves 0. Either way
        // the method returns normally and only the log line shows it.
        long t = 0;
        // The update matches on the item's own kalaId, not on existingCount, which only selects update
        // versus insert.
        if(existingCount > 0)
            t = db.update("tbl_factorKalaTEMP", contentValues, "kalaId = "+itemFactorKala.getKalaId(), null);
        else
            t =db.insert("tbl_factorKalaTEMP", null, contentValues);
        db.close();
        Log.d(TAG, "New user inserted into sqlite: " + t);
    }
    /**
     * Stores a factor header, then one tbl_factorKala row per item in listKala, keyed by the new
     * local factorId. Lines are written only when the header insert returned a rowid above 0. The
     * return value is that rowid, or -1 on failure.
     */
    public long insertFactor(itemFactorList item, ArrayList<itemFactorKalaList> listKala, boolean isNew){
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("customerId", item.getCustomerId());
        contentValues.put("date", item.getDate());
        contentValues.put("time", item.getTime());
        contentValues.put("factorDesc", item.getFactorDesc());
        contentValues.put("signature", item.getSignature());
        contentValues.put("document", item.getDocument());
        contentValues.put("sum", item.getFactorSum());
        contentValues.put("payable", item.getFactorPayable());
        contentValues.put("payType", item.getpayType());
        contentValues.put("payTime", item.getpayTime());
        contentValues.put("delivery", item.getdelivery());
        contentValues.put("shippingType", item.getShippingType());
        contentValues.put("shippingCost", item.getShippingCost());
        // sendState, factorState and serverId all start at 0. A serverId of 0 is what
        // getMaxFactorId(true) looks for to find unsent factors.
        contentValues.put("sendState", 0);
        contentValues.put("factorState", 0);
        contentValues.put("serverId", 0);

        long factorId =db.insert("tbl_factor", null, contentValues);

        if (factorId > 0){
            for (int i=0; i<listKala.size(); i++){
                contentValues = new ContentValues();

                contentValues.put("factorId", factorId);
                contentValues.put("kalaId", listKala.get(i).getKalaId());
                contentValues.put("kalaName", listKala.get(i).getKalaName());
                contentValues.put("unit1", listKala.get(i).getUnit1());
                contentValues.put("unit2", listKala.get(i).getUnit2());
                contentValues.put("count", listKala.get(i).getCount());
                contentValues.put("price", listKala.get(i).getPrice());
                contentValues.put("kalaDesc", listKala.get(i).getKalaDesc());
                contentValues.put("sum", listKala.get(i).getSum());
                contentValues.put("addedValue", listKala.get(i).getAddedValue());
                contentValues.put("payable", listKala.get(i).getPayable());
                contentValues.put("offer", listKala.get(i).getOffer());
                contentValues.put("giftState", listKala.get(i).getGiftState());
                contentValues.put("sendState", 0);
                contentValues.put("imageName", listKala.get(i).getimageName());
                contentValues.put("anbarId", listKala.get(i).getAnbarId());
                db.insert("tbl_factorKala", null, contentValues);
                // When tools.checkStockControlCond accepts the line's stock-control value, the
                // local count drops by the line count: a stored count of 10 and a line count of 3
                // leave 7. decMojoodiInAnbar reassigns db from getWritableDatabase, which returns
                // the same open instance, so this loop keeps working.
                if(tools.checkStockControlCond(listKala.get(i).getStockControl()))
                    decMojoodiInAnbar(listKala.get(i).getKalaId(), listKala.get(i).getCount());
            }
            // Only a new factor takes the staged prePayment. insertPayment then deletes the staged
            // row, so the next factor starts without one.
            if (isNew)
                insertPayment(factorId, getPrePayment());
        }
        // Closing here also ends the handle that insertPayment left open.
        db.close();
        Log.d(TAG, "New factor inserted into sqlite: " + factorId);
        return factorId;
    }


    /**
     * Sends the newest local factor, the highest factorId whether sent or not, to the server. The
     * header comes from tbl_factor through getFactorList with offline and details set. The line
     * strings come from tbl_factorKalaTEMP through getFactorsKalaToStringList, not from
     * tbl_factorKala. A returned serverId above 0 counts as success and triggers the local
     * rewrites below. The return value is that serverId.
     */
    public long sendFactor() {
        long factorId = getMaxFactorId(false);
        // offline true forces the local header even in online mode, because the factor exists only
        // locally until this send.
        ArrayList<itemFactorList> factor = getFactorList("", factorId, -1, true, true);
        // Lines are read from the working list, so it must still hold this factor's items when
        // this runs.
        List<String> listKala = getFactorsKalaToStringList(factorId);
        WebService ws = new WebService(context);


        // Visitor id is sent as text and the customer id as a number, alongside the decimal,
        // date-type and gift-calculation flags.
        long serverId = ws.sendFactor(
                Constant.settings.getdbName(),
                factor.get(0),
                listKala,
                ""+Constant.settings.getVisitorId(),
                Constant.settings.getcustomerId(),
                Constant.settings.getIsDecimal(),
                Constant.settings.getIsMiladi(),
                Constant.settings.getGiftCalculate()
        );
        /**
         * send sms notif
         */
        if(Constant.settings.getFactorSms() == 1){
            try {
                // A message is attempted only after a successful send and when
                // tools.isNetworkConnected reports a connection. Any exception is printed, and the
                // database updates below still run.
                if (serverId > 0 && tools.isNetworkConnected(context)){
                    String result = "";
                    // A serviceNumberFactor of 0 sends a free-text message built from the server
                    // id and the payable formatted by tools.Currency. Any other value goes to
                    // sendSMSService with that number and a comma list of fields.
                    if(Constant.settings.getServiceNumberFactor()==0){
                        String body = "مشتری گرامی فاکتور شما با شماره " +
                                serverId +" ثبت شد \n \nمبلغ: "+
                                tools.Currency(factor.get(0).getFactorPayable(),Constant.settings.getDecimalDigit(),Constant.settings.getIsDecimal())
                                ;
                        result = ws.sendSMS(Constant.settings.getdbName(), getCustomerMobile(), body);
                    }
                    else{
                        String bodyNumber = "" + Constant.settings.getServiceNumberFactor();
                        // Arrays.toString yields "[a, b, c, d]", and removing the brackets leaves
                        // a comma-and-space list. For example, name N, server id 1052, payable
                        // 250000.0 and currency C give "N, 1052, 250000.0, C".
                        String body = Arrays.toString(new String[]{Constant.settings.getcustomerName(),""+serverId,""+factor.get(0).getFactorPayable(),Constant.settings.getCurrencyType()}).replace("[","").replace("]","");
                        result = ws.sendSMSService(Constant.settings.getdbName(), getCustomerMobile(), bodyNumber, body);
                    }
                    Log.i("SMSSENT", result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // db is used directly here and must still be open from the getData calls above. The server
        // id is stored on the header, and unsent lines of this factor are moved to the server id
        // with sendState 1. That is why getFactorList counts lines by serverId.
        if(serverId > 0){
            ContentValues contentValues = new ContentValues();
            contentValues.put("serverId", serverId);
            db.update("tbl_factor", contentValues, "factorId = " +factorId, null);
            contentValues = new ContentValues();
            contentValues.put("factorId", serverId);
            contentValues.put("sendState", 1);
            db.update("tbl_factorKala", contentValues, "factorId = " +factorId+ " AND sendState = 0", null);
            // Clears the whole working list, gift lines included, once the server has accepted the
            // factor.
            db.delete("tbl_factorKalaTEMP", null, null);
            // Only pay types 0 and 3 push a payment straight away, using the first payment
            // attached to the factor.
            if(factor.get(0).getpayType() == 0 || factor.get(0).getpayType() == 3)
                sendPayment(serverId, (ItemPayment) factor.get(0).getItemPayment().get(0));
        }
        return serverId;
    }

    /**
     * Posts a payment with the server's factor id. A null item returns 0 without calling the
     * service. On success the local row is marked sent and given the server's id. "mostafe" holds
     * the service's reply id, and any value of 0 or less leaves the row untouched.
     */
    public long sendPayment(long serverFactorId, ItemPayment payItem) {
        WebService ws = new WebService(context);
        long mostafe =0;
        if(payItem != null){
            mostafe = ws.sendPayment(payItem, Constant.settings, serverFactorId, ""+Constant.settings.getVisitorId());
            if(mostafe > 0){
                db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("sendState", 1);
                contentValues.put("serverId", mostafe);
                db.update("tbl_payment", contentValues, "id = " +payItem.getId(), null);
            }
        }
        return mostafe;
    }
    /**
     * Sends a single stored payment with a server factor id of 0. An unknown paymentId finds no
     * row and returns 0 without calling the service.
     */
    public long sendPaymentWithoutFactor(long paymentId) {
        WebService ws = new WebService(context);
        long mostafe =0;
        ArrayList<ItemPayment> items = getPaymentTransaction(0, paymentId);
        if(items.size() > 0){
            mostafe = ws.sendPayment(items.get(0), Constant.settings, 0, ""+Constant.settings.getVisitorId());
            if(mostafe > 0){
                db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("sendState", 1);
                contentValues.put("serverId", mostafe);
                db.update("tbl_payment", contentValues, "id = " +items.get(0).getId(), null);
            }
        }
        return mostafe;
    }

    /**
     * Sends the customer and, when the server answers with an id above 0, marks the local row with
     * that local id as sent and stores the server id. A null customer returns 0.
     */
    public long sendCustomer(itemCustomer itemCustomer, long customerId) {
        WebService ws = new WebService(context);
        long serverId =0;
        if(itemCustomer != null){
            serverId = ws.sendCustomer(Constant.settings.getdbName(), itemCustomer, customerId);
            if(serverId > 0){
                db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("sendState", 1);
                contentValues.put("serverId", serverId);
                db.update("tbl_customer", contentValues, "id = " +itemCustomer.getId(), null);
            }
        }
        return serverId;
    }


    /**
     * Writes the transaction id into every staged prePayment row. Returns the number of rows
     * changed, or 0 when the update throws.
     */
    public long updateTransactionId(String trans_id){
        db = this.getWritableDatabase();
        long t =0;

        try{
            ContentValues contentValues = new ContentValues();

            contentValues.put("transactionId", trans_id);

            t = db.update("tbl_prePayment", contentValues, null, null);
        }catch (Exception e){

        }
        return t;
    }

    /**
     * Reads the current count through getkalaMojoodi and writes count minus the given amount to
     * every tbl_kala row with that kalaId, whatever its AnbarId. A result below zero is stored as
     * it is: 2 minus 5 stores -3. Failures are ignored silently.
     */
    public void decMojoodiInAnbar(int KalaId, double count){
        db = this.getWritableDatabase();
        try{
            ContentValues contentValues = new ContentValues();
            // getkalaMojoodi goes through getData, which reassigns db to the same open instance,
            // so the update below uses a live handle.
            double mojodi = getkalaMojoodi(KalaId);
            contentValues.put("count", mojodi - count);
            db.update("tbl_kala", contentValues, "kalaId = '"+KalaId+"'", null);
        }catch (Exception e){

        }
    }

    /**
     * The loop never moves the cursor, so the value is the first matching row's count. Returns 0
     * when there is no row or the query fails.
     */
    public double getkalaMojoodi(int KalaId){
        double mojoodi =0;
        Cursor cursor = getData("select count from tbl_kala where kalaId = "+ KalaId);
        if(cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            for(int i=0; i<cursor.getCount(); i++){
                mojoodi = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            }
        }
        if (cursor != null) cursor.close();
        return mojoodi;
    }

    /**
     * Removes the lines first, then the header, for one local factorId. This is the same key
     * insertFactor used, so call it before sendFactor rewrites the lines to the server id.
     */
    public void deleteFactorWhenBugOccur(long factorId){
        db = this.getWritableDatabase();
        db.delete("tbl_factorKala",  "factorId = "+factorId,null);
        db.delete("tbl_factor",  "factorId = "+factorId,null);
    }

    /**
     * Removes only gift lines (giftState 1) from the working list, leaving ordinary lines in
     * place.
     */
    public void deleteFactorKalaGift(){
        db = this.getWritableDatabase();
        db.delete("tbl_factorKalaTEMP",  "giftState = 1",null);
    }




    /**
     * Turns each working-list row into one comma-separated string for WebService.sendFactor. The
     * string holds kalaId, the tools.CalKol and tools.CalJoz results, price, offer and price
     * again, then sum (decimal mode only), the desc as N'...', anbarId, and a fixed -1 and 0.
     * Returns null when the working list is empty.
     */
    public List<String> getFactorsKalaToStringList(long factorNumber) {
        db = this.getWritableDatabase();
        List<String> resultList = null;
        // Reads the working list, not tbl_factorKala, so the result is whatever the cart holds
        // when sendFactor runs.
        Cursor data = getData("SELECT kalaId, unit1 ,unit2 ,count ,price, kalaDesc, sum, "
                + "payable,anbarId ,unit, offer FROM tbl_factorKalaTEMP");
        if (data != null && data.getCount() > 0) {
            resultList = new ArrayList<>(data.getCount());
            try {
                if (data.moveToFirst()) {
                    do {
                        // getSettings is called once per row. Each call re-queries tbl_settings
                        // and also replaces Constant.settings.
                        if (getSettings().getIsDecimal()) {
                            // A null desc becomes the text null through String.valueOf. Quotes are
                            // doubled so the desc stays inside its N'...' literal.
                            resultList.add(
                                    data.getString(data.getColumnIndexOrThrow("kalaId")) + ","
                                            + tools.CalKol(data.getString(data.getColumnIndexOrThrow("unit1")),
                                                data.getString(data.getColumnIndexOrThrow("unit2")),
                                                data.getDouble(data.getColumnIndexOrThrow("unit"))) + ","
                                            + tools.CalJoz(data.getString(data.getColumnIndexOrThrow("unit1")),
                                                data.getString(data.getColumnIndexOrThrow("unit2")),
                                                data.getDouble(data.getColumnIndexOrThrow("unit"))) + ","
                                            + data.getString(data.getColumnIndexOrThrow("price")) + ","
                                            + data.getString(data.getColumnIndexOrThrow("offer")) + ","
                                            + data.getString(data.getColumnIndexOrThrow("price")) + ","
                                            + data.getString(data.getColumnIndexOrThrow("sum")) + ",N'"
                                            + String.valueOf(data.getString(data.getColumnIndexOrThrow("kalaDesc"))).replace("'", "''") + "',"
                                            + data.getString(data.getColumnIndexOrThrow("anbarId")) + ",-1,0");
                        } else {
                            // The non-decimal form leaves out the sum field, so the server
                            // receives one field fewer per line.
                            resultList.add(data.getString(data.getColumnIndexOrThrow("kalaId")) + ","
                                    + tools.CalKol(data.getString(data.getColumnIndexOrThrow("unit1")),
                                        data.getString(data.getColumnIndexOrThrow("unit2")),
                                        data.getDouble(data.getColumnIndexOrThrow("unit"))) + ","
                                    + tools.CalJoz(data.getString(data.getColumnIndexOrThrow("unit1")),
                                        data.getString(data.getColumnIndexOrThrow("unit2")),
                                        data.getDouble(data.getColumnIndexOrThrow("unit"))) + ","
                                    + data.getString(data.getColumnIndexOrThrow("price")) + ","
                                    + data.getString(data.getColumnIndexOrThrow("offer")) + ","
                                    + data.getString(data.getColumnIndexOrThrow("price")) + ",N'"
                                    + String.valueOf(data.getString(data.getColumnIndexOrThrow("kalaDesc"))).replace("'", "''") + "',"
                                    + data.getString(data.getColumnIndexOrThrow("anbarId")) + ",-1,0");
                        }
                    } while (data.moveToNext());
                }
            } catch (Exception e) {
            }
        }
        data.close();
        return resultList;
    }

    /**
     * Returns favorite kalaIds joined with commas, for example "3,7", or "0" when none are marked,
     * so an in (...) clause built from it stays valid.
     */
    public String getKalaFavoriteToStringList() {
        db = this.getWritableDatabase();
        String favoriteKalas = "";
        Cursor data = getData("SELECT kalaId FROM tbl_favoriteKala where favorite = 1");
        if (data != null && data.getCount() > 0) {
            try {
                if (data.moveToFirst()) {
                    do {
                        favoriteKalas += data.getString(data.getColumnIndexOrThrow("kalaId")) + ",";
                    } while (data.moveToNext());
                }
            } catch (Exception e) {
            }
        }
        data.close();
        // The last character removed is the trailing comma that each id was appended with.
        return favoriteKalas.equals("") ? "0" : favoriteKalas.substring(0, favoriteKalas.length() - 1);
    }

    /**
     * Same shape as getKalaFavoriteToStringList: distinct kalaIds with a sabad offer above 0, or
     * "0" when there are none.
     */
    public String getKalaIdInSabadOfferList() {
        db = this.getWritableDatabase();
        String kalaIds = "";
        Cursor data = getData("SELECT kalaId FROM tbl_kalaSabadOffer where offer > 0 group by kalaId");
        if (data != null && data.getCount() > 0) {
            try {
                if (data.moveToFirst()) {
                    do {
                        kalaIds += data.getString(data.getColumnIndexOrThrow("kalaId")) + ",";
                    } while (data.moveToNext());
                }
            } catch (Exception e) {
            }
        }
        data.close();
        return kalaIds.equals("") ? "0" : kalaIds.substring(0, kalaIds.length() - 1);
    }

    /**
     * Walks the category tree with a recursive CTE and returns id followed by all of its
     * descendants. For example, 5 with children 8 and 9 and grandchild 12 gives "5,8,9,12", in the
     * order SQLite returns them. On failure, or with no children, it returns just the id.
     */
    public String getAllChildCategory(int id) {
        String childIds = "";
        try {
            db = getWritableDatabase();
            Cursor data = getData("" +
                    "WITH tree (id, parentid, level, name) AS" +
                    " (" +
                    " SELECT id, Parent, " +
                    " 0 AS level, name" +
                    " FROM tbl_category" +
                    " WHERE Parent = " + id +
                    " UNION ALL" +
                    " SELECT c2.id, c2.Parent, " +
                    " tree.level + 1, c2.name" +
                    " FROM tbl_category c2" +
                    " INNER JOIN tree ON tree.id = c2.Parent" +
                    " ) " +
                    " SELECT id FROM tree;");

            if (data != null && data.getCount() > 0) {
                if (data.moveToFirst()) {
                    do {
                        childIds += "," + data.getString(data.getColumnIndexOrThrow("id"));
                    } while (data.moveToNext());
                }
            }
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each child was appended with a leading comma, so a length above 1 means at least one
        // descendant was found.
        return childIds.length() > 1 ? id + childIds : id + "";
    }

    /**
     * Returns true when the category is at the deepest level in tbl_category or one level above
     * it. For example, with maximum level 3, level 2 gives 1 (true) and level 1 gives 2 (false).
     * An unknown id leaves lastLeft at 0 and also returns true.
     */
    public boolean getLastLeftChildCategory(int id) {
        int lastLeft = 0;
        try {
            db = getWritableDatabase();
            Cursor data = getData("" +
                    "select a.maxLevel - level as lastLeft from" +
                    " (SELECT level , (select MAX(level) from tbl_category) as maxLevel FROM tbl_category where id = " + id + ") as a");

            if (data != null && data.getCount() > 0) {
                if (data.moveToFirst()) {
                    do {
                        lastLeft = data.getInt(data.getColumnIndexOrThrow("lastLeft"));
                    } while (data.moveToNext());
                }
            }
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the shared handle. Callers such as getKala reopen it through their next
            // getData call.
            db.close();
        }
        return lastLeft <= 1;
    }

    /**
     * Takes the tags text of the first tbl_kalaTags row for id, or an empty string when there is
     * none, and returns it passed through tools.makesTagsQuery. getKala tests the result for empty
     * and otherwise hands it to getKalaIdByTags as a where clause.
     */
    public String getKalaTags(int id) {
        db = getWritableDatabase();
        String Tags = "";
        Cursor data = getData("SELECT tags FROM tbl_kalaTags where kalaId = " + id);
        if (data != null && data.getCount() > 0) {
            try {
                if (data.moveToFirst()) {
                    Tags = data.getString(data.getColumnIndexOrThrow("tags"));
                }
            } catch (Exception e) {
            }
        }
        data.close();

        return tools.makesTagsQuery(Tags);
    }

    /**
     * tagsQuery is used as the entire where condition, so it must be a complete SQL condition such
     * as the one tools.makesTagsQuery builds. Returns matching kalaIds joined with commas, or an
     * empty string.
     */
    public String getKalaIdByTags(String tagsQuery) {
        db = this.getWritableDatabase();
        String kalaIds = "";

        Cursor data = getData("SELECT kalaId FROM tbl_kalaTags where " + tagsQuery);

        if (data != null && data.getCount() > 0) {
            try {
                if (data.moveToFirst()) {
                    do {
                        kalaIds += "," + data.getString(data.getColumnIndexOrThrow("kalaId"));
                    } while (data.moveToNext());
                }
            } catch (Exception e) {
            }
        }
        data.close();
        return kalaIds.length() > 1 ? kalaIds.substring(1) : "";
    }

    /**
     * Fetches the factor's state from the server, stores it on every local factor with that
     * serverId, and returns it. The id must be a server id, not a local factorId.
     */
    public int getFactorState(long id) {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        int factorState = new WebService(context).getFactorState(Constant.settings.getdbName(), id + "");
        ContentValues cv = new ContentValues();
        cv.put("factorState", factorState);
        writableDatabase.update("tbl_factor", cv, "serverId = " + id, null);
        return factorState;
    }

    /**
     * Removes one working-list line by its own row id, not by kalaId.
     */
    public void deleteKalaFromFactor(int id) {
        db = this.getWritableDatabase();
        db.delete("tbl_factorKalaTEMP", "id = " + id, null);
        db.close();
    }


    /**
     * Removes working-list lines whose count is exactly 0.
     */
    public void deleteKalaFromFactorZeroCount() {
        db = this.getWritableDatabase();
        db.delete("tbl_factorKalaTEMP", "count = 0", null);
        db.close();
    }

    /**
     * Inserts rows start to end - 1 of arr in one transaction, one statement a row. Each ? of
     * insert takes the row's next cell in order, bound as text ("null" for a null cell), so a
     * quote in the server's data stays part of the value.
     */
    private void insertRows(String insert, String[][] arr, int start, int end) {
        // Counts placeholders by how much the text shrinks when every ? is removed: "VALUES (?, ?,
        // ?)" gives 3. Each row in arr must have at least that many cells, and any extra cells are
        // ignored.
        int cells = insert.length() - insert.replace("?", "").length();
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int row = start; row < end; row++) {
                Object[] values = new Object[cells];
                for (int cell = 0; cell < cells; cell++) {
                    values[cell] = String.valueOf(arr[row][cell]);
                }
                // Each row is bound separately, so a value containing quotes cannot change the
                // statement.
                db.execSQL(insert, values);
            }
            // If any row throws, endTransaction rolls back the whole batch and the exception
            // reaches the caller. None of the loaders catches it, so updateAll stops at that
            // point.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts rows start to end - 1 of the kala data. The first 24 cells of each server row must
     * follow the column list below in order.
     */
    public void insertKalaItemToDB(int start, int end, String[][] arr, long inNum, long max, KProgressHUD progress, Handler handler, WebService webService) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_kala (kalaId ,manualId ,kalaName, unit ,price ,addedValue ,count ,mainGroupId ,AnbarId , sellCount, suggested, kalaDesc, consumerPrice, shortKalaDesc,consumerPercent, unitType, giftState, offerPercent, priceType, categoryParentId, kalaNameEN, kalaNameAR,cashing,controlStock"
                + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
    }

    public void insertCategoryToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // The cell order id, name, parent, manualId, level matches the layout getCategoryOnline
        // reads.
        insertRows("INSERT INTO tbl_category (id,name,parent, manualId,level) VALUES (?, ?, ?, ?, ?)", arr, start, end);
    }

    public void insertFactorItemToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // The first nine cells come from the server, with serverId first; customerId is appended
        // as a literal, so 15 becomes '15'. The local factorId is assigned by AUTOINCREMENT.
        insertRows("INSERT INTO tbl_factor (serverId,date,time,factorDesc,sum,payable,factorState,payType,signature,customerId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, '"
                + Constant.settings.getcustomerId() + "')", arr, start, end);
    }

    public void insertFactorKalaItemToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // sendState is fixed to '1' because these lines already exist on the server. Their
        // factorId is a server id, which matches how getFactorList counts lines.
        insertRows("INSERT INTO tbl_factorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,kalaDesc,sum,addedValue,payable,kalaNameEN, kalaNameAR,sendState) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '1')", arr, start, end);
    }

    public void insertCompanyInfoToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // Columns are named, so the server's order (name, phone, address, logo, ads, visitorId)
        // need not match the CREATE order.
        insertRows("INSERT INTO tbl_companyInfo (name,phone,address,logo,ads,visitorId"
                + ") VALUES (?, ?, ?, ?, ?, ?)", arr, start, end);
    }

    public void insertNotificationToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_notification (id ,title ,description, type ,date) VALUES (?, ?, ?, ?, ?)", arr, start, end);
    }

    public void insertCustomerGroupToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // tbl_customerGroup declares no column types, so a value bound as text would be stored as
        // text. The cast stores ids as numbers. With no column list, the table's order (id, name)
        // must hold. db is closed after each batch.
        insertRows("INSERT INTO tbl_customerGroup VALUES (CAST(? AS NUMERIC), ?)", arr, start, end);
        db.close();
    }

    public void insertOstanToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // Same cast and positional order as tbl_customerGroup, because tbl_ostan is also untyped.
        insertRows("INSERT INTO tbl_ostan VALUES (CAST(? AS NUMERIC), ?)", arr, start, end);
        db.close();
    }

    public void insertCitiesToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // tbl_city's INTEGER columns convert numeric text through affinity, so no cast is needed.
        // Cells must come in the declared order id, name, idOstan.
        insertRows("INSERT INTO tbl_city VALUES (?, ?, ?)", arr, start, end);
        db.close();
    }

    public void insertCustomerInfoToDB(int start, int end, String[][] arr, long inNum, long max) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + String.valueOf(inNum + 1));
        // The id is taken from the server, so the local customer id equals the server's customer
        // id after a refresh.
        insertRows("INSERT INTO tbl_customer (id ,name ,rate ,idOstan ,idCity ,idPart ,nationalCode ,economicCode ,postalCode ,idGroup ,address ,tell1 ,tell2 ,credit, lat, lng, IntroductionMobile) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }


    private void insertKalaGiftToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // Each server gift row supplies twelve cells in the order of this column list.
        insertRows("INSERT INTO tbl_kalaGift (idKala ,count ,idKalaGift ,countGift ,grouping , customerGroupsId, progressive , expire, applyProgressive, kalaName, unitKala, unitKalaGift) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertShippingMethodToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_shippingMethod (idMethod , idZone, manualId, methodName, description, zoneName, time, cost) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertKalaExpireToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_kalaExpire (kalaId, anbarId, shamsiDate, miladiDate) VALUES (?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertDiscountCodeToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_discountCode (code, expireDate, useCount, used, sumCond,countCond,type,kalaId, auto, discountPercent, discountAmount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertKalaSabadOfferToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // Five cells per row, with customerGroupsId last.
        insertRows("INSERT INTO tbl_kalaSabadOffer (kalaId, sabadId ,count ,offer , customerGroupsId) VALUES (?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertKalaTagsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_kalaTags (kalaId ,tags) VALUES (?, ?)", arr, start, end);
        db.close();
    }

    private void insertBestTagsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        // tbl_BestTags differs in case from the CREATE name, which SQLite ignores.
        insertRows("INSERT INTO tbl_BestTags (id ,tagName, tagCount) VALUES (?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertFestivalToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_festival (festivalName,targetType,startDate,endDate,startTarget,endTarget,giftName,imageName) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", arr, start, end);
        db.close();
    }

    private void insertCustomerStateToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_customerState (amount,targetType) VALUES (?, ?)", arr, start, end);
        db.close();
    }

    private void insertBannerItemsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        insertRows("INSERT INTO tbl_banner (image ,link ,type) VALUES (?, ?, ?)", arr, start, end);
        db.close();
    }

    /**
     * Full refresh in two phases. First, twenty datasets are fetched into fixed slots while each
     * call's getRowNum is added to rowCnt; then the tables are emptied and every non-empty slot is
     * reinserted in batches of 500. Because all fetches finish before any delete, an exception
     * during fetching leaves the local tables as they were. Slot 7 is the settings row and has no
     * insert branch; it is applied through updateSettings instead. Returns the summed row count.
     */
    public long updateAll(WebService webService2, KProgressHUD hud, Handler uiThreadHandler, boolean ignorePasswordChanges) throws java.sql.SQLException {
        final List<String> idFactors;
        final String[][][] allMyArr = new String[20][][];
        long rowCnt = 0;
        long rowNumber = 0;
        // The factor id lists are sent with the factor and factor-line requests in slots 2 and 3.
        idFactors = this.getIdFactorString();
        allMyArr[0] = webService2.getKala(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(),
                0, "0", 0, 0, 0, 0, "0", 0,
                "0", 0, 0,-1);
        // getRowNum reports the row count of the call just made, so it has to be read right after
        // each fetch, before the next one replaces it.
        rowCnt += webService2.getRowNum();
        allMyArr[1] = webService2.getCategory(Constant.settings.getdbName(), Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        allMyArr[2] = webService2.getFactorList(Constant.settings.getdbName(), "" + Constant.settings.getcustomerId(), idFactors, -1,"",0L);
        rowCnt += webService2.getRowNum();
        allMyArr[3] = webService2.getFactorKalaList(Constant.settings.getdbName(), "" + Constant.settings.getcustomerId(), idFactors);
        rowCnt += webService2.getRowNum();
        allMyArr[4] = webService2.getCompanyInfo(Constant.settings.getdbName(), "" + Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[5] = webService2.getDefine_OstanByJson(Constant.settings.getdbName(), "" + Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        allMyArr[6] = webService2.getDefine_CityByJson(Constant.settings.getdbName(), "" + Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        allMyArr[7] = webService2.getSettings(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[8] = webService2.getCustomerInfo(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[9] = webService2.getKalaGift(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[10] = webService2.getBannerItems(Constant.settings.getdbName());
        rowCnt += webService2.getRowNum();
        allMyArr[11] = webService2.getKalaTags(Constant.settings.getdbName());
        rowCnt += webService2.getRowNum();
        allMyArr[12] = webService2.getBestTag(Constant.settings.getdbName());
        rowCnt += webService2.getRowNum();
        allMyArr[13] = webService2.getFestival(Constant.settings.getdbName(), Constant.settings.getcustomerId(), 0);
        rowCnt += webService2.getRowNum();
        allMyArr[14] = webService2.getCustomerState(Constant.settings.getdbName(), Constant.settings.getcustomerId(), 0);
        rowCnt += webService2.getRowNum();
        allMyArr[15] = webService2.getKalaSabadOffer(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[16] = webService2.getShippingMethod(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[17] = webService2.getKalaExpire(Constant.settings.getdbName(), Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        allMyArr[18] = webService2.getDiscountCode(Constant.settings.getdbName(), Constant.settings.getcustomerId());
        rowCnt += webService2.getRowNum();
        allMyArr[19] = webService2.getCustomerGroups(Constant.settings.getdbName(), Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        // Settings are applied even when rowCnt is 0. Slot 7 must hold at least one row, because
        // updateSettings indexes settings[0] directly.
        updateSettings(allMyArr[7], ignorePasswordChanges);
        // Tables are emptied only when the server reported rows, so a reply with nothing in it
        // keeps the local data.
        if (rowCnt > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_kala", null, null);
                db.delete("tbl_category", null, null);
                if (idFactors.isEmpty()) {
                    db.delete("tbl_factor", null, null);
                }
                if (idFactors.isEmpty()) {
                    db.delete("tbl_factorKala", null, null);
                }
                db.delete("tbl_ostan", null, null);
                db.delete("tbl_city", null, null);
                db.delete("tbl_companyInfo", null, null);
                db.delete("tbl_customer", null, null);
                db.delete("tbl_kalaGift", null, null);
                db.delete("tbl_banner", null, null);
                db.delete("tbl_kalaTags", null, null);
                db.delete("tbl_bestTags", null, null);
                db.delete("tbl_festival", null, null);
                db.delete("tbl_customerState", null, null);
                db.delete("tbl_kalaSabadOffer", null, null);
                db.delete("tbl_shippingMethod", null, null);
                db.delete("tbl_kalaExpire", null, null);
                db.delete("tbl_discountCode", null, null);
                db.delete("tbl_customerGroup", null, null);
                // db is closed here. Each loader reopens it through insertRows.
                db.close();
            } catch (Exception e) {
                Log.e("updateing", e.getMessage());
            }
        }
        // The slot index selects the loader, so the fetch order above and these branches must stay
        // in step.
        for (int i = 0; i < 20; i++) {
            try {
                // A null slot throws NullPointerException on .length, which is caught, logged and
                // skipped. An empty slot is skipped too.
                if (allMyArr[i].length <= 0) {
                    continue;
                }
            } catch (NullPointerException ex) {
                Log.i("Exception",i+"- sql: "+ex.getMessage());
                continue;
            }
            // insert full batches of maxRow rows first, then the remaining rows
            int maxRow = 500;
            // Number of full 500-row batches. For example, 1234 rows give 2 batches, [0, 500) and
            // [500, 1000), and then a remainder of mod(1234, 500) = 234 rows, [1000, 1234).
            int bound = allMyArr[i].length / maxRow;
            Log.i("log", " hi " + this.mod(bound, maxRow));
            // Holds the end of the last full batch. With fewer than 500 rows it stays 0, so the
            // remainder covers the whole slot, from 0 to its length.
            int rowEnd =0;
            for (int r = 0; r < bound; r++) {
                int rowStart = r * maxRow;
                rowEnd = (r + 1) * maxRow;
                // rowNumber is a running total across all slots, passed on as the progress figure.
                rowNumber += maxRow;
                if (i == 0) {
                    insertKalaItemToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt,hud,uiThreadHandler,webService2);
                } else if (i == 1) {
                    insertCategoryToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 2) {
                    insertFactorItemToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 3) {
                    insertFactorKalaItemToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 4) {
                    insertCompanyInfoToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 5) {
                    insertOstanToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 6) {
                    insertCitiesToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 8) {
                    insertCustomerInfoToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 9) {
                    insertKalaGiftToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 10) {
                    insertBannerItemsToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 11) {
                    insertKalaTagsToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 12) {
                    insertBestTagsToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 13) {
                    insertFestivalToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 14) {
                    insertCustomerStateToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 15) {
                    insertKalaSabadOfferToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 16) {
                    insertShippingMethodToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 17) {
                    insertKalaExpireToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 18) {
                    insertDiscountCodeToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                } else if (i == 19) {
                    insertCustomerGroupToDB(rowStart, rowEnd, allMyArr[i], rowNumber, rowCnt);
                }
            }
            // Runs only for a non-zero remainder. A slot of exactly 1000 rows is fully covered by
            // its two full batches.
            if (this.mod(allMyArr[i].length, maxRow) > 0&&allMyArr[i].length>0) {
                rowNumber += this.mod(allMyArr[i].length, maxRow);
                if (i == 0) {
                    insertKalaItemToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt,hud,uiThreadHandler,webService2);
                } else if (i == 1) {
                    insertCategoryToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 2) {
                    insertFactorItemToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 3) {
                    insertFactorKalaItemToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 4) {
                    insertCompanyInfoToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 5) {
                    insertOstanToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 6) {
                    insertCitiesToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 8) {
                    insertCustomerInfoToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 9) {
                    insertKalaGiftToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 10) {
                    insertBannerItemsToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 11) {
                    insertKalaTagsToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 12) {
                    insertBestTagsToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 13) {
                    insertFestivalToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 14) {
                    insertCustomerStateToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 15) {
                    insertKalaSabadOfferToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 16) {
                    insertShippingMethodToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 17) {
                    insertKalaExpireToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 18) {
                    insertDiscountCodeToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                } else if (i == 19) {
                    insertCustomerGroupToDB(rowEnd, rowEnd + this.mod(allMyArr[i].length, maxRow), allMyArr[i], rowNumber, rowCnt);
                }
            }
        }
        return rowCnt;
    }


	/**
	 * Lighter refresh of nine datasets: company info, settings, kala gifts, notifications,
	 * customer, sabad offers, shipping, expiries and discount codes. The settings row is applied
	 * before anything is deleted. Notifications are appended rather than replaced, with the ids
	 * already stored sent along with the request. The remaining tables are emptied and refilled in
	 * 500-row batches. Returns the summed row count.
	 */
	public long updateSettings(WebService wsObj, boolean ignorePasswordChanges) throws java.sql.SQLException {

		String table[][][] = new String[9][][];
		// Collected before any insert, so notifications added during this run are not included in
		// the request.
		String idNotifications = getIdNotificationString();

		table[0] = wsObj.getCompanyInfo(Constant.settings.getdbName(),
				Constant.settings.getcustomerId() + "");
		long rowNum = wsObj.getRowNum();// تعداد ردیف

		long SUMrowNum = 0 + rowNum;

		table[1] = wsObj.getSettings(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[2] = wsObj.getKalaGift(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[3] = wsObj.getNotification(Constant.settings.getdbName(),
				Constant.settings.getcustomerId() + "", idNotifications);
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[4] = wsObj.getCustomerInfo(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();

		table[5] = wsObj.getKalaSabadOffer(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[6] = wsObj.getShippingMethod(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[7] = wsObj.getKalaExpire(Constant.settings.getdbName(),
				Constant.settings.getVisitorId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس

		table[8] = wsObj.getDiscountCode(Constant.settings.getdbName(),
				Constant.settings.getcustomerId());
		SUMrowNum += wsObj.getRowNum();// تعداد ردیف جهت نمایش پروگرس


        // Settings are applied only when the server returned them. A missing settings reply leaves
        // tbl_settings as it was.
        if (table[1]!=null) {
            updateSettings(table[1], ignorePasswordChanges);
            getSettings();
        }



		// tbl_notification is not in this list, so notifications build up across refreshes.
		if (SUMrowNum > 0){
			try{
				db = getWritableDatabase();

				db.delete("tbl_companyInfo", null, null);
				db.delete("tbl_kalaGift", null, null);
				db.delete("tbl_customer", null, null);
				db.delete("tbl_kalaSabadOffer", null, null);
				db.delete("tbl_shippingMethod", null, null);
				db.delete("tbl_kalaExpire", null, null);
				db.delete("tbl_discountCode", null, null);
				db.close();
			}catch (Exception e) {
				Log.e("updateing", e.getMessage());
			}


		}

		// rows inserted so far, reported as progress against SUMrowNum
		long progress = 0;
		// Slot 1 holds settings and has no insert branch, so it is skipped here after being
		// applied above.
		for (int b = 0; b < table.length; b++) {

			try {
				if (table[b].length <= 0)
					continue;
			}catch (NullPointerException e) {
				Log.i("Exception", b + "- sql: " +e.getMessage());
				continue;
			}

			// insert in packets of 500 rows, then the remainder
			int n = table[b].length / 500;
			Log.i("log", " hi " + mod(n, 500));
			int rowStart = 0;
			// With fewer than 500 rows, no full batch runs, rowEnd stays 0, and the remainder
			// branch inserts from row 0.
			int rowEnd = 0;
			for (int i = 0; i < n; i++) {
				rowStart = i * 500;
				rowEnd = (i + 1) * 500;
				progress += 500;
				if (b == 0) {
					this.insertCompanyInfoToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);
				} else if (b == 2) {
					this.insertKalaGiftToDB(rowStart, rowEnd, table[b], progress,
							SUMrowNum);
				} else if (b == 3) {
					this.insertNotificationToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);
				} else if (b == 4) {
					this.insertCustomerInfoToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);
				} else if (b == 5) {
					this.insertKalaSabadOfferToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);
				} else if (b == 6) {
					this.insertShippingMethodToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);
				} else if (b == 7) {
					this.insertKalaExpireToDB(rowStart, rowEnd, table[b], progress,
							SUMrowNum);
				} else if (b == 8) {
					this.insertDiscountCodeToDB(rowStart, rowEnd, table[b], progress,
							SUMrowNum);
				}
			}
			// Same remainder rule as updateAll: 730 rows give one full batch, [0, 500), and then
			// 230 rows, [500, 730).
			if (mod(table[b].length, 500) > 0
					&& table[b].length > 0) {
				progress += mod(table[b].length, 500);
				if (b == 0) {
					this.insertCompanyInfoToDB(rowEnd, rowEnd + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 2) {
					this.insertKalaGiftToDB(rowEnd, rowEnd + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 3) {
					this.insertNotificationToDB(rowEnd, rowEnd
							+ mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 4) {
					this.insertCustomerInfoToDB(rowEnd, rowEnd + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 5) {
					this.insertKalaSabadOfferToDB(rowEnd,
							rowEnd + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 6) {
					this.insertShippingMethodToDB(rowEnd,
							rowEnd + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 7) {
					this.insertKalaExpireToDB(rowEnd, rowEnd + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 8) {
					this.insertDiscountCodeToDB(rowEnd,
							rowEnd + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				}
			}

		}
		// Reloads Constant.settings after all inserts, and derives Constant.themeColor from the
		// reloaded color through tools.getThemeColor.
		Constant.settings = getSettings();
		Constant.themeColor = tools.getThemeColor(Constant.settings.getColor(), context);
		return SUMrowNum;
	}

	/**
	 * Fetches only notifications, sending the ids already stored, and appends the reply in batches
	 * of 50; nothing is deleted. Returns the row count the web service reported.
	 */
	public long updateNotification(WebService wsObj) throws java.sql.SQLException {

		String table[][][] = new String[1][][];
		String idNotifications = getIdNotificationString();


		table[0] = wsObj.getNotification(Constant.settings.getdbName(),
				Constant.settings.getcustomerId() + "", idNotifications);
		long rowNum = wsObj.getRowNum();// تعداد ردیف

		long SUMrowNum = 0 + rowNum;

		if (SUMrowNum > 0){
			try{
				db = getWritableDatabase();
				db.close();
			}catch (Exception e){

			}


		}

		// rows inserted so far, reported as progress against SUMrowNum
		long progress = 0;
		for (int b = 0; b < table.length; b++) {

			try {
				if (table[b].length <= 0)
					continue;
			}catch (NullPointerException e) {
				Log.i("Exception", b + "- sql: " +e.getMessage());
				continue;
			}

			// insert in packets of 50 rows, then the remainder
			int n = table[b].length / 50;
			// 120 rows give two full batches, [0, 50) and [50, 100), and then a remainder of 20,
			// [100, 120).
			Log.i("log", " hi " + mod(n, 50));
			int rowStart = 0;
			int rowEnd = 0;
			for (int i = 0; i < n; i++) {
				rowStart = i * 50;
				rowEnd = (i + 1) * 50;
				progress += 50;
				if (b == 0) {
					this.insertNotificationToDB(rowStart, rowEnd, table[b],
							progress, SUMrowNum);

				}
			}
			if (mod(table[b].length, 50) > 0
					&& table[b].length > 0) {
				progress += mod(table[b].length, 50);
				if (b == 0) {
					this.insertNotificationToDB(rowEnd, rowEnd
							+ mod(table[b].length, 50), table[b], progress,
							SUMrowNum);
				}
			}

		}
		return SUMrowNum;
	}

	/**
	 * A kalaLastCode of 0 deletes the app's image folders under external storage before
	 * downloading. Every call clears the ImageLoader memory and disk caches, removes earlier
	 * download tasks, and starts one new task for the images file. The file comes from
	 * wsObj.getImagesZipFileAddress() plus Constant.imageFileName and is saved into the package
	 * folder.
	 */
	public void downloadAllKalaImages(WebService wsObj, final KProgressHUD pDialog, Handler mHandler, DownloadManagerPro dm, long kalaLastCode){

        if(kalaLastCode == 0){
			File imageDir = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName()+"/Banner");
			tools.deleteDirectory(imageDir);
			imageDir = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName()+"/Category");
			tools.deleteDirectory(imageDir);
			imageDir = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName());
			tools.deleteDirectory(imageDir);

        }

		// Cached images are dropped even when folders are kept, so views reload from disk or the
		// new download.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		String StrDownloadpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZarinOrder/"+context.getPackageName();
        ArrayList<Integer> ids;
        ids = new ArrayList<Integer>();
        // Removing earlier tasks leaves the new task as the only one, and its id is the one
        // started below.
        dm.deleteAll();
        int tid = dm.addTask("images", wsObj.getImagesZipFileAddress() + Constant.imageFileName, 3,
                StrDownloadpath, true, false);
        ids.add(tid);
        try {
            dm.startDownload(ids.get(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Loads the global lists in dependency order. Settings come first because every getter below
	 * checks Constant.settings.isOnline(). itemsCategoryMain is derived from itemsCategory, so it
	 * must follow it.
	 */
	public void getNecessaryData(){


        Log.i("PAYMENT", "STARTgetNecessaryData");
		Constant.settings		= getSettings();
        Constant.itemsCategory   = getCategory();
        Constant.itemsCategoryMain = tools.filterList(0, -1, Constant.itemsCategory);
        Constant.itemBanners      = getBannerItems();
        Constant.itemBestTags    = getBestTags();
        Constant.itemShippingMethods = getShippingMethod();
        Constant.itemKalaExpires = getKalaExpires(0);
        Constant.itemDiscountCodes = getDiscountCode();
        Log.i("PAYMENT", "ENDgetNecessaryData");
    }

	/**
	 * Asks the server for stock of the given ids and returns the kalaIds that cannot cover their
	 * cart count. Row i of the reply is paired with sabad.get(i), so the reply must come back in
	 * the same order as sabad. Offline, the local count and streamCount of each kala and anbar
	 * pair are also refreshed.
	 */
	public List<Integer> updateKalaCount(String kalaIds, String anbarIds, ArrayList<itemFactorKalaList> sabad){
		db = getWritableDatabase();
		List<Integer> errorList = new ArrayList<Integer>();
        WebService ws = new WebService(context);
        double count;
        double inventory;
        double frozen;
        ContentValues cv;
	    String[][] table = ws.getKalaCount(Constant.settings.getdbName(), kalaIds, anbarIds);
	    for(int i = 0 ; i < table.length ; i++){
	    	// The cart's count for the matching reply row; cells 2 and 3 of the reply are
	    	// inventory and the frozen amount.
	    	count	  = sabad.get(i).getCount();
	    	inventory = Double.parseDouble(table[i][2]);
            frozen = Double.parseDouble(table[i][3]);

            // Only the offline catalogue is written back. Online mode has no local stock to keep
            // in step.
            if (!Constant.settings.isOnline()) {
                cv = new ContentValues();
                cv.put("count", inventory);
                cv.put("streamCount", frozen);
                db.update("tbl_kala", cv, "kalaId = ? AND anbarId = ?", new String[]{table[i][0], table[i][1]});
            }

	    	// With streamCount mode 0 only inventory counts; with mode 1 the frozen part is
	    	// subtracted. Inventory 10, frozen 4 and cart count 7 pass in mode 0 but fail in mode
	    	// 1 (7 > 6). Other mode values never flag an item.
	    	if(Constant.settings.getStreamCount() == 0 && count > inventory)
	    		errorList.add(Integer.parseInt(table[i][0]));
            else if(Constant.settings.getStreamCount() == 1 && count > inventory - frozen)
                errorList.add(Integer.parseInt(table[i][0]));
	    }
        db.close();
	    return errorList;
	}

	/**
	 * Local check: a cart line fails when its count exceeds count minus streamCount for its kalaId
	 * and anbarId. A line with no local row is not flagged. An exception ends the loop and returns
	 * the failures found so far.
	 */
	public List<Integer> checkInquiryKalaStock(ArrayList<itemFactorKalaList> sabad){
		db = getWritableDatabase();
		List<Integer> errorList = new ArrayList<Integer>();
		Cursor cur = null;
	    try{

        for(int i = 0 ; i < sabad.size() ; i++){
            cur = getData("SELECT count, streamCount from tbl_kala where " +
                    "kalaId = "+sabad.get(i).getKalaId() +" AND anbarId = "+sabad.get(i).getAnbarId() );
            if (cur != null)
                if(cur.getCount() > 0){
                    cur.moveToFirst();
                    if(sabad.get(i).getCount() > cur.getDouble(cur.getColumnIndexOrThrow("count")) -
                            cur.getDouble(cur.getColumnIndexOrThrow("streamCount")))
                        errorList.add(sabad.get(i).getKalaId());
                }
            if (cur != null) cur.close();

        }
	    }catch (Exception e){

	    	Log.e("getKala", e.getMessage());
	    }finally{
	    	if(cur != null)
	    		if(cur != null)
	    			cur.close();
	    }

	    return errorList;
	}

	/**
	 * True only when a local row exists and the line's count is at most count minus streamCount:
	 * count 10, streamCount 3 and line count 7 give true. A missing row or a failed query gives
	 * false.
	 */
	public boolean checkInquiryKalaStockById(itemFactorKalaList sabad){
		db = getWritableDatabase();
		List<Integer> errorList = new ArrayList<Integer>();
		Cursor cur = null;
        boolean status = false;
	    try{
            cur = getData("SELECT count, streamCount from tbl_kala where " +
                    "kalaId = "+sabad.getKalaId() +" AND anbarId = "+sabad.getAnbarId() );
            if (cur != null)
                if(cur.getCount() > 0){
                    cur.moveToFirst();
                    if(sabad.getCount() <= cur.getDouble(cur.getColumnIndexOrThrow("count")) -
                        cur.getDouble(cur.getColumnIndexOrThrow("streamCount")))
                        status = true;
                }

	    }catch (Exception e){

	    	Log.e("getKala", e.getMessage());
	    }finally{
	    	if(cur != null)
	    		if(cur != null)
	    			cur.close();
	    }

	    return status;
	}

	public void UpdateUser(String string, String string2, String string3) {
	}

	/**
	 * Tables are built by createDataBase, which callers run after construction. SQLiteOpenHelper
	 * still records version 136 for a new file, so onUpgrade is reached only by files created with
	 * a lower version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

}
