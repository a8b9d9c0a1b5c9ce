package utility;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    private void insertKalaGiftToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_kalaGift (idKala ,count ,idKalaGift ,countGift ,grouping , customerGroupsId, progressive , expire, applyProgressive, kalaName, unitKala, unitKalaGift) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "','"
                + arr[start][4] + "','"
                + arr[start][5] + "','"
                + arr[start][6] + "','"
                + arr[start][7] + "','"
                +1 + "','"
                +arr[start][9] + "','"
                +arr[start][10] + "','"
                +arr[start][11] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "','"
                    + arr[n][4] + "','"
                    + arr[n][5] + "','"
                    + arr[n][6] + "','"
                    + arr[n][7] + "','"
                    + arr[n][8] + "','"
                    + arr[n][9] + "','"
                    + arr[n][10] + "','"
                    + arr[n][11] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertShippingMethodToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_shippingMethod (idMethod , idZone, manualId, methodName, description, zoneName, time, cost) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "','"
                + arr[start][4] + "','"
                + arr[start][5] + "','"
                + arr[start][6] + "','"
                + arr[start][7] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "','"
                    + arr[n][4] + "','"
                    + arr[n][5] + "','"
                    + arr[n][6] + "','"
                    + arr[n][7] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertKalaExpireToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_kalaExpire (kalaId, anbarId, shamsiDate, miladiDate) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertDiscountCodeToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_discountCode (code, expireDate, useCount, used, sumCond,countCond,type,kalaId, auto, discountPercent, discountAmount) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "','"
                + arr[start][4] + "','"
                + arr[start][5] + "','"
                + arr[start][6] + "','"
                + arr[start][7] + "','"
                + arr[start][8] + "','"
                + arr[start][9] + "','"
                + arr[start][10] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "','"
                    + arr[n][4] + "','"
                    + arr[n][5] + "','"
                    + arr[n][6] + "','"
                    + arr[n][7] + "','"
                    + arr[n][8] + "','"
                    + arr[n][9] + "','"
                    + arr[n][10] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertKalaSabadOfferToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_kalaSabadOffer (kalaId, sabadId ,count ,offer , customerGroupsId) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "','"
                + arr[start][4] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "','"
                    + arr[n][4] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertKalaTagsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_kalaTags (kalaId ,tags) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertBestTagsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_BestTags (id ,tagName, tagCount) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertFestivalToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_festival (festivalName,targetType,startDate,endDate,startTarget,endTarget,giftName,imageName) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "','"
                + arr[start][3] + "','"
                + arr[start][4] + "','"
                + arr[start][5] + "','"
                + arr[start][6] + "','"
                + arr[start][7] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "','"
                    + arr[n][3] + "','"
                    + arr[n][4] + "','"
                    + arr[n][5] + "','"
                    + arr[n][6] + "','"
                    + arr[n][7] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertCustomerStateToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_customerState (amount,targetType) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    private void insertBannerItemsToDB(int start, int end, String[][] arr, long inNum, long rowCnt) {
        String stmnt = "INSERT INTO tbl_banner (image ,link ,type) VALUES ('"
                + arr[start][0] + "','"
                + arr[start][1] + "','"
                + arr[start][2] + "')";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);
        for (int n = start + 1; n < end; n++) {
            String stmnt2 = ",('"
                    + arr[n][0] + "','"
                    + arr[n][1] + "','"
                    + arr[n][2] + "')";
            stmnt = stmnt + "" + stmnt2;
        }
        db = this.getWritableDatabase();
        db.execSQL(stmnt + ";");
        db.close();
    }

    public long updateAll(WebService webService2, KProgressHUD hud, Handler uiThreadHandler, boolean imsetting) throws java.sql.SQLException {
        final List<String> idFactorStringArt;
        final String[][][] allMyArr = new String[20][][];
        long rowCnt = 0;
        long rowNumber = 0;
        idFactorStringArt = this.getIdFactorString();
        allMyArr[0] = webService2.getKala(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(),
                0, "0", 0, 0, 0, 0, "0", 0,
                "0", 0, 0,-1);
        rowCnt += webService2.getRowNum();
        allMyArr[1] = webService2.getCategory(Constant.settings.getdbName(), Constant.settings.getVisitorId());
        rowCnt += webService2.getRowNum();
        allMyArr[2] = webService2.getFactorList(Constant.settings.getdbName(), "" + Constant.settings.getcustomerId(), idFactorStringArt, -1,"",0L);
        rowCnt += webService2.getRowNum();
        allMyArr[3] = webService2.getFactorKalaList(Constant.settings.getdbName(), "" + Constant.settings.getcustomerId(), idFactorStringArt);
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
        updateSettings(allMyArr[7], imsetting);
        if (rowCnt > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_kala", null, null);
                db.delete("tbl_category", null, null);
                if (idFactorStringArt.isEmpty()) {
                    db.delete("tbl_factor", null, null);
                }
                if (idFactorStringArt.isEmpty()) {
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
                db.close();
            } catch (Exception e) {
                Log.e("updateing", e.getMessage());
            }
        }
        for (int i = 0; i < 20; i++) {
            try {
                if (allMyArr[i].length <= 0) {
                    continue;
                }
            } catch (NullPointerException ex) {
                Log.i("Exception",i+"- sql: "+ex.getMessage());
                continue;
            }
            // insert full batches of maxRow rows first, then the remaining rows
            int maxRow = 500;
            int bound = allMyArr[i].length / maxRow;
            Log.i("log", " hi " + this.mod(bound, maxRow));
            int rowEnd =0;
            for (int r = 0; r < bound; r++) {
                int rowStart = r * maxRow;
                rowEnd = (r + 1) * maxRow;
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
}
