package utility;
import ListItem.itemSettingsList;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's SQLite file by DB_NAME. Tables are created in createDataBase, and columns added
 * after a table exists are handled in onUpgrade. Reads and raw statements go through getData and
 * dml.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_USER = "user";
    private static final String TAG = "DBHelper";

    private static final String DB_NAME = "db_zarin.db";
    private SQLiteDatabase db;
    SharedPreferences.Editor spEdit;
    String outFileName = "";
    private final Context context;
    private final String DB_PATH;


    public DBHelper(Context c) {
        // SQLiteOpenHelper calls onUpgrade when the version stored in the file is lower than this
        // number. Raise it whenever a column is added to onUpgrade, or installed copies will never
        // receive that column.
        super(c, DB_NAME, null, 136);
        context = c;
        // checkDataBase, copyDataBase and dml reach the file through this path. It must therefore
        // name the same file that SQLiteOpenHelper opens for DB_NAME.
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }

    public void createDataBase() throws IOException {
        // This opens the file first, creating it and running any pending onCreate or onUpgrade, so
        // the statements below apply to the current version.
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


        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaSabadOffer (id INTEGER PRIMARY KEY AUTOINCREMENT ,kalaId INTEGER," +
                "sabadId INTEGER,count DOUBLE,offer DOUBLE,customerGroupsId INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_shippingMethod (idMethod INTEGER ,idZone INTEGER," +
                "manualId INTEGER,methodName VARCHAR,description VARCHAR,zoneName VARCHAR,time INTEGER, cost DOUBLE);");

        //-------------------------------------------------------------------------------- tbl_kalaExpire
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_kalaExpire (kalaId INTEGER ,anbarId INTEGER,shamsiDate VARCHAR,miladiDate VARCHAR);");

        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_discountCode (code VARCHAR,expireDate VARCHAR, useCount int, used int, sumCond DOUBLE,countCond DOUBLE,type VARCHAR,kalaId int, auto int, discountPercent DOUBLE, discountAmount DOUBLE);");

    }

    /**
     * This only checks that the file exists. It does not check that it opens or holds the expected
     * tables.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Replaces any file at DB_PATH + DB_NAME with the bundled asset of the same name. The copy is
     * made in 1 KB chunks until read returns -1 at the end of the stream.
     */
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
     * Returns null if the query throws. In that case the shared database is also closed, so
     * callers must check for null. On success the caller owns the cursor and must close it, while
     * the database stays open for it.
     */
    public Cursor getData(String query) {
        db = this.getWritableDatabase();
        Cursor mCur = null;
        try {
            mCur = db.rawQuery(query, null);
        } catch (Exception ex) {
            Log.e("Err", ex.toString());
            db.close();
        }
        return mCur;
    }

    /**
     * This reuses whatever database object createDataBase, getData or insertSettings last left in
     * db. The file is opened by path only when db has never been set. Errors are logged only, so
     * the caller cannot tell whether the statement ran.
     */
    public void dml(String query) {
        String myPath = DB_PATH + DB_NAME;
        if (db == null) {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            db.execSQL(query);
        } catch (Exception ex) {
            Log.e("Error", ex.toString());

        }

    }




    /**
     * Unlike Java's %, the result is never negative when m > 0; it lies in [0, m). Example:
     * mod(-7, 3) gives -7 % 3 = -1, and -1 + 3 = 2.
     */
    private int mod(long x, int m) {
        long r = x % m;
        // This cast is lossless because r lies between -m and m, which fits in an int.
        return (int) (r < 0 ? r + m : r);
    }

    // update db for new version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every ALTER below shares one try block. The first one that throws, usually because the
        // column already exists, stops all the ones after it, and the exception is only printed. A
        // new column must therefore be added at the top. If it were placed below a column an
        // install already has, it would never be added there.
        if (newVersion > oldVersion) {
            try {
                // Fresh installs get these columns from createDataBase, since the table is created
                // with its full column list. This block only matters for files created under an
                // older version.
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
                // SQLite fills existing rows with the DEFAULT given here. Columns added without a
                // DEFAULT read as null in old rows.
                db.execSQL("ALTER TABLE tbl_settings ADD COLUMN json INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE tbl_kala ADD COLUMN categoryParentId INTEGER");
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
     * Writes one settings row and then reloads Constant.settings from the table. The return value
     * is the new rowid, or -1 if SQLiteDatabase.insert failed.
     */
    public long insertSettings(itemSettingsList settings) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // ip, dbName, customerId and customerName are declared NOT NULL, so a null from any of
        // these getters makes the insert fail and return -1.
        values.put("ip", settings.getip());
        values.put("dbName", settings.getdbName());
        values.put("customerId", Long.valueOf(settings.getcustomerId()));
        // If encryption throws, password is left out of the row and is stored as null. The insert
        // still goes ahead.
        try {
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
        // SQLite has no boolean type, so flags are stored as 1 or 0.
        values.put("online", settings.isOnline() ? 1 : 0);
        values.put("json", settings.isJSON() ? 1 : 0);
        values.put("rolls", settings.getRolls());
        values.put("supportedLanguages", settings.getSupportedLanguages());

        long id = db.insert("tbl_settings", null, values);
        // The database is closed here, before getSettings runs, so getSettings has to get its own
        // open database.
        db.close();
        Log.d(TAG, "setting inserted into sqlite: " + id);

        // Constant.settings is refreshed from the table, so it reflects what was actually stored,
        // including a missing password.
        Constant.settings = getSettings();
        return id;
    }
}
