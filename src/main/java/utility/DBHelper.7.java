package utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;
    private final Context context;

    public List<String> getFactorsKalaToStringList(long factorNumber) {
        db = this.getWritableDatabase();
        List<String> resultList = null;
        Cursor data = getData("SELECT kalaId, unit1 ,unit2 ,count ,price, kalaDesc, sum, "
                + "payable,anbarId ,unit, offer FROM tbl_factorKalaTEMP");
        if (data != null && data.getCount() > 0) {
            resultList = new ArrayList<>(data.getCount());
            try {
                if (data.moveToFirst()) {
                    do {
                        if (getSettings().getIsDecimal()) {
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
                                            + data.getString(data.getColumnIndexOrThrow("kalaDesc")) + "',"
                                            + data.getString(data.getColumnIndexOrThrow("anbarId")) + ",-1,0");
                        } else {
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
                                    + data.getString(data.getColumnIndexOrThrow("kalaDesc")) + "',"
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
        return favoriteKalas.equals("") ? "0" : favoriteKalas.substring(0, favoriteKalas.length() - 1);
    }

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

    public String getAllChildCategory(int id) {
        String tags = "";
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
                        tags += "," + data.getString(data.getColumnIndexOrThrow("id"));
                    } while (data.moveToNext());
                }
            }
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags.length() > 1 ? id + tags : id + "";
    }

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
            db.close();
        }
        return lastLeft <= 1;
    }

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

    public String getKalaIdByTags(String strings) {
        db = this.getWritableDatabase();
        String kalaIds = "";

        Cursor data = getData("SELECT kalaId FROM tbl_kalaTags where " + strings);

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

    public int getFactorState(long id) {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        int factorState = new WebService(context).getFactorState(Constant.settings.getdbName(), id + "");
        ContentValues cv = new ContentValues();
        cv.put("factorState", factorState);
        writableDatabase.update("tbl_factor", cv, "serverId = " + id, null);
        return factorState;
    }

    public void deleteKalaFromFactor(int id) {
        db = this.getWritableDatabase();
        db.delete("tbl_factorKalaTEMP", "id = " + id, null);
        db.close();
    }


    public void deleteKalaFromFactorZeroCount() {
        db = this.getWritableDatabase();
        db.delete("tbl_factorKalaTEMP", "count = 0", null);
        db.close();
    }

    public void insertKalaItemToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max, KProgressHUD progress, Handler handler, WebService webService) {
        String insertQuery = "INSERT INTO tbl_kala (kalaId ,manualId ,kalaName, unit ,price ,addedValue ,count ,mainGroupId ,AnbarId , sellCount, suggested, kalaDesc, consumerPrice, shortKalaDesc,consumerPercent, unitType, giftState, offerPercent, priceType, categoryParentId, kalaNameEN, kalaNameAR,cashing,controlStock"
                + ") VALUES ('"
                + sabad[i][0] + "', '"
                + sabad[i][1] + "', '"
                + sabad[i][2] + "', '"
                + sabad[i][3] + "', '"
                + sabad[i][4] + "', '"
                + sabad[i][5] + "', '"
                + sabad[i][6] + "', '"
                + sabad[i][7] + "', '"
                + sabad[i][8] + "', '"
                + sabad[i][9] + "', '"
                + sabad[i][10] + "', '"
                + sabad[i][11] + "', '"
                + sabad[i][12] + "', '"
                + sabad[i][13] + "', '"
                + sabad[i][14] + "', '"
                + sabad[i][15] + "', '"
                + sabad[i][16] + "', '"
                + sabad[i][17] + "', '"
                + sabad[i][18] + "', '"
                + sabad[i][19] + "', '"
                + sabad[i][20] + "', '"
                + sabad[i][21] + "', '"
                + sabad[i][22] + "', '"
                + sabad[i][23] + "'"
                + ")";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + sabad[i][0] + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "', '"
                    + sabad[i][5] + "', '"
                    + sabad[i][6] + "', '"
                    + sabad[i][7] + "', '"
                    + sabad[i][8] + "', '"
                    + sabad[i][9] + "', '"
                    + sabad[i][10] + "', '"
                    + sabad[i][11] + "', '"
                    + sabad[i][12] + "', '"
                    + sabad[i][13] + "', '"
                    + sabad[i][14] + "', '"
                    + sabad[i][15] + "', '"
                    + sabad[i][16] + "', '"
                    + sabad[i][17] + "', '"
                    + sabad[i][18] + "', '"
                    + sabad[i][19] + "', '"
                    + sabad[i][20] + "', '"
                    + sabad[i][21] + "', '"
                    + sabad[i][22] + "', '"
                    + sabad[i][23] + "')";
            inNum++;
            long n = (inNum * 100) / max;
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertCategoryToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_category (id,name,parent, manualId,level) VALUES ('"
                + sabad[i][0] + "', '"
                + sabad[i][1] + "', '"
                + sabad[i][2] + "', '"
                + sabad[i][3] + "', '"
                + sabad[i][4] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + sabad[i][0] + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "')";
            inNum++;
            long n = (inNum * 100) / max;
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertFactorItemToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_factor (customerId,date,time,factorDesc,sum,payable,factorState,serverId,payType,signature) VALUES ('"
                + Constant.settings.getcustomerId() + "', '"
                + sabad[i][1] + "', '"
                + sabad[i][2] + "', '"
                + sabad[i][3] + "', '"
                + sabad[i][4] + "', '"
                + sabad[i][5] + "', '"
                + sabad[i][6] + "', '"
                + sabad[i][0] + "', '"
                + sabad[i][7] + "', '"
                + sabad[i][8] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + Constant.settings.getcustomerId() + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "', '"
                    + sabad[i][5] + "', '"
                    + sabad[i][6] + "', '"
                    + sabad[i][0] + "', '"
                    + sabad[i][7] + "', '"
                    + sabad[i][8] + "')";
            inNum++;
            long n = (inNum * 100) / max;
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertFactorKalaItemToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_factorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,kalaDesc,sum,addedValue,payable,sendState, kalaNameEN, kalaNameAR) VALUES ('"
                + sabad[i][0] + "', '"//factorId
                + sabad[i][1] + "', '" //kalaId
                + sabad[i][2] + "', '" //kalaName
                + sabad[i][3] + "', '" //unit1
                + sabad[i][4] + "', '" //unit2
                + sabad[i][5] + "', '" //count
                + sabad[i][6] + "', '" //price
                + sabad[i][7] + "', '" //desc
                + sabad[i][8] + "', '" //sum
                + sabad[i][9] + "', '" //addedvalue
                + sabad[i][10] + "', '" //payable
                + "1" + "', '" //sendState
                + sabad[i][11] + "', '"
                + sabad[i][12] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + sabad[i][0] + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "', '"
                    + sabad[i][5] + "', '"
                    + sabad[i][6] + "', '"
                    + sabad[i][7] + "', '"
                    + sabad[i][8] + "', '"
                    + sabad[i][9] + "', '"
                    + sabad[i][10] + "', '"
                    + "1" + "', '"
                    + sabad[i][11] + "', '"
                    + sabad[i][12] + "')";
            inNum++;
            long n = (inNum * 100) / max;
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertCompanyInfoToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_companyInfo (name,phone,address,logo,ads,visitorId"
                + ") VALUES ('"
                + sabad[i][0] + "', '"
                + sabad[i][1] + "', '"
                + sabad[i][2] + "', '"
                + sabad[i][3] + "', '"
                + sabad[i][4] + "', '"
                + sabad[i][5] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + sabad[i][0] + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "', '"
                    + sabad[i][5] + "')";
            inNum++;
            long n = (inNum * 100) / max;
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertNotificationToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_notification (id ,title ,description, type ,date) VALUES ('"
                + sabad[i][0] + "', '"
                + sabad[i][1] + "', '"
                + sabad[i][2] + "', '"
                + sabad[i][3] + "', '"
                + sabad[i][4] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "('"
                    + sabad[i][0] + "', '"
                    + sabad[i][1] + "', '"
                    + sabad[i][2] + "', '"
                    + sabad[i][3] + "', '"
                    + sabad[i][4] + "')";
            inNum++;
            long n = (inNum * 100) / max;
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
    }

    public void insertCustomerGroupToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_customerGroup VALUES (" + sabad[i][0] + ",'" + sabad[i][1] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "(" + sabad[i][0] + ",'" + sabad[i][1] + "')";
            inNum++;
            if (max != 0) {
                long n = (inNum * 100) / max;
            }
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
        db.close();
    }

    public void insertOstanToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_ostan VALUES (" + sabad[i][0] + ",'" + sabad[i][1] + "')";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "(" + sabad[i][0] + ",'" + sabad[i][1] + "')";
            inNum++;
            if (max != 0) {
                long n = (inNum * 100) / max;
            }
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
        db.close();
    }

    public void insertCitiesToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_city VALUES (" + sabad[i][0] + ",'" + sabad[i][1] + "'," + sabad[i][2] + ")";
        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + inNum);
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "(" + sabad[i][0] + ",'" + sabad[i][1] + "'," + sabad[i][2] + ")";
            inNum++;
            if (max != 0) {
                long n = (inNum * 100) / max;
            }
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
        db.close();
    }

    public void insertCustomerInfoToDB(int i, int incrementTXT, String[][] sabad, long inNum, long max) {
        String insertQuery = "INSERT INTO tbl_customer (id ,name ,rate ,idOstan ,idCity ,idPart ,nationalCode ,economicCode ,postalCode ,idGroup ,address ,tell1 ,tell2 ,credit, lat, lng, IntroductionMobile) VALUES ("
                + sabad[i][0] + ",'"
                + sabad[i][1] + "',"
                + sabad[i][2] + ",'"
                + sabad[i][3] + "','"
                + sabad[i][4] + "','"
                + sabad[i][5] + "','"
                + sabad[i][6] + "','"
                + sabad[i][7] + "','"
                + sabad[i][8] + "','"
                + sabad[i][9] + "','"
                + sabad[i][10] + "','"
                + sabad[i][11] + "','"
                + sabad[i][12] + "','"
                + sabad[i][13] + "','"
                + sabad[i][14] + "','"
                + sabad[i][15] + "','"
                + sabad[i][16] + "')";

        Log.i("log", "start:" + i + " end:" + incrementTXT + " inNum:" + String.valueOf(inNum + 1));
        for (i = i + 1; i < incrementTXT; i++) {
            insertQuery += "," + "(" + sabad[i][0] + ",'"
                    + sabad[i][1] + "',"
                    + sabad[i][2] + ",'"
                    + sabad[i][3] + "','"
                    + sabad[i][4] + "','"
                    + sabad[i][5] + "','"
                    + sabad[i][6] + "','"
                    + sabad[i][7] + "','"
                    + sabad[i][8] + "','"
                    + sabad[i][9] + "','"
                    + sabad[i][10] + "','"
                    + sabad[i][11] + "','"
                    + sabad[i][12] + "','"
                    + sabad[i][13] + "','"
                    + sabad[i][14] + "','"
                    + sabad[i][15] + "','"
                    + sabad[i][16] + "')";
        }
        db = this.getWritableDatabase();
        db.execSQL(insertQuery + ";");
        db.close();
    }
}
