package utility;
import ListItem.ItemCategory;
import ListItem.Item_city;
import ListItem.Item_customerGroup;
import ListItem.Item_ostan;
import ListItem.itemCompanyInfo;
import ListItem.itemCustomer;
import ListItem.itemNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads lookup data from the local SQLite tables, or from WebService when settings say the app is
 * online. Most methods swallow failures and return an empty list, an empty string or 0 instead of
 * throwing.
 */
public class DBHelper extends SQLiteOpenHelper {
    private final Context context;
    private SQLiteDatabase db;

    /**
     * Fills one itemCustomer from the web service rows, read by column position: 0 id (also used
     * as manual id), 1 name, 3 ostan, 4 city, 5 part, 6 national code, 7 economic code, 8 postal
     * code, 9 group, 10 address, 11 and 12 phones, 13 credit, 14 and 15 coordinates, 16
     * introduction mobile.
     */
    public itemCustomer getCustomersOnline() {
        itemCustomer item = new itemCustomer();
        try {
            WebService ws = new WebService(context);
            String[][] result = ws.getCustomerInfo(Constant.settings.getdbName(), Constant.settings.getcustomerId());
            if (result != null) {

                String query = "select * from tbl_customer";
                Cursor c = getData(query);

                // Every row writes into the same item, so with several rows the last row's values
                // stand. A parse failure stops the loop and returns the fields set so far.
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


                    // Visit pattern, visit, point state, type and send state do not come from the
                    // server. They are read from the first local tbl_customer row.
                    item.setVisitPattern(c.getInt(c.getColumnIndexOrThrow("visitPattern")));
                    item.setVisit(c.getInt(c.getColumnIndexOrThrow("visit")));


                    // An empty coordinate string is parsed as "0" so it does not throw
                    // NumberFormatException. For example, lat "" becomes 0.0 and lng "51.4"
                    // becomes 51.4.
                    item.setLat(Double.parseDouble(result[i][14].length() > 0 ? result[i][14] : "0"));
                    item.setLng(Double.parseDouble(result[i][15].length() > 0 ? result[i][15] : "0"));
                    item.setPointState(c.getInt(c.getColumnIndexOrThrow("pointState")));
                    item.setType(c.getInt(c.getColumnIndexOrThrow("type")));


                    item.setSendState(c.getInt(c.getColumnIndexOrThrow("sendState")));


                    item.setIntroductionMobile(result[i][16]);


                    c.moveToNext();

                }
            }
        } catch (Exception e) {

        }
        return item;

    }

    /**
     * Returns tell2 from the last tbl_customer row whose tell2 is not null. Returns an empty
     * string when there is no such row or the query fails.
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
     * Each row overwrites the value, so the last tbl_settings row supplies the name. Returns an
     * empty string when the table has no rows.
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

        return dbName;

    }

    /**
     * Returns 0 when tbl_settings has no rows or moein is null.
     */
    public double getOfflineMoein() {
        Cursor c = getData("select moein from tbl_settings");
        double moein = 0;
        if (c != null && c.getCount() > 0) {
            c.moveToLast();
            for (int i = 0; i < c.getCount(); i++) {

                if (c.getString(c.getColumnIndexOrThrow("moein")) != null)
                    moein = c.getDouble(c.getColumnIndexOrThrow("moein"));
                c.moveToNext();
            }
        }

        return moein;

    }

    /**
     * The online flag decides the source. The offline branch returns an empty list on any query
     * error.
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
     * Column 0 of each server row is the numeric id and column 1 is the name. A non-numeric id
     * ends the loop, keeping the rows already added.
     */
    public ArrayList<Item_ostan> getOstanOnline() {
        ArrayList<Item_ostan> Ostans = new ArrayList<Item_ostan>();

        try {
            WebService ws = new WebService(context);

            // The visitor id is turned into a string by concatenation because this call takes a
            // string.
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
     * Has the same online/offline split as getOstan, with the same empty-list result on error.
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
     * In offline mode, an idOstan of 0 or less means no filter, so every city is returned. The id
     * is an int, so only digits and a sign can reach the SQL text.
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

    public ArrayList<Item_city> getCityOnline(int idOstan) {
        ArrayList<Item_city> cities = new ArrayList<Item_city>();

        try {
            WebService ws = new WebService(context);

            String[][] result = ws.getDefine_CityByJson(Constant.settings.getdbName(), Constant.settings.getVisitorId() + "");
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    // Keeps only server rows whose column 2 equals idOstan. With an idOstan of 0
                    // or less, no row matches and the list stays empty.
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
     * Returns an empty string for an idOstan of 0 or less, an unknown id, or a query error.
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

    public String getCityName(int idCity) {
        Cursor c = null;
        String cityName = "";
        try {
            if (idCity > 0) {
                String sWhere = " where id = " + idCity;
                c = getData("select name from tbl_city" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // The name is prefixed with " - " so it can be appended to another label. For
                    // example, "Tabriz" becomes " - Tabriz". It stays empty when nothing is found.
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

    public String getPathName(int idPath) {
        Cursor c = null;
        String pathName = "";
        try {
            if (idPath > 0) {
                String sWhere = " where id = " + idPath;
                c = getData("select name from tbl_part" + sWhere);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // Uses the same " - " prefix as getCityName. The result is empty for an idPath
                    // of 0 or less or an unknown id.
                    pathName = " - " + c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && c != null)
                c.close();
        }
        return pathName;
    }

    /**
     * Reads customerId from the first tbl_settings row. Returns 0 when there is none.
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
     * Each row overwrites the fields, so the last tbl_companyInfo row wins. The logo name is
     * always the fixed value "Zlogo".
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
     * Takes visitorId from the first tbl_companyInfo row as text. Returns an empty string when the
     * table is empty.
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
                    // The icon name is derived from the id. For example, id 7 gives "Cat_7".
                    item.setIconName("Cat_" + c.getInt(c.getColumnIndexOrThrow("id")));
                    items.add(item);
                    c.moveToNext();
                }
            }
        }
        return items;

    }

    /**
     * This method has no outer catch, so a web service failure or a bad numeric column propagates
     * to the caller, including through getCategory.
     */
    public ArrayList<ItemCategory> getCategoryOnline() {

        ArrayList<ItemCategory> items = new ArrayList<ItemCategory>();
        WebService ws = new WebService(context);
        // In JSON mode the web service builds the category items itself, and no column mapping
        // happens here.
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
                    // Column 3, the manual id, is optional. An empty string leaves it unset, and a
                    // non-numeric value is logged while the item is still added.
                    try {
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
     * Builds the filters as " AND ..." pieces after "kalaId > 0". For example, idGroupMain 3 with
     * onlyInStock 1 gives "where kalaId > 0 AND mainGroupId = 3 AND count > 0". The favourite
     * filter applies only when fav is exactly 1.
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
        // Sort mode 11 switches to items with offerPercent above 0 and groups the rows by kalaId.
        if (sortMode == 11) {
            sWhere = sWhere + " AND offerPercent > 0 ";
            groupBy = " group by kalaId";
        }
        Cursor c = getData("select count(kalaId) from tbl_kala where kalaId > 0 " + sWhere + groupBy);
        if (c != null)
            if (c.moveToFirst()) {
                count = c.getLong(0);
            }

        return count;

    }

    /**
     * Returns a list of exactly two entries. Index 0 holds serverIds with factorState 2, and index
     * 1 holds those with factorState 0. Other states are ignored.
     */
    public List<String> getIdFactorString() {
        String idNew = "", idOld = "";
        List<String> ids = new ArrayList<String>();
        Cursor cursor = getData("SELECT serverId, factorState FROM tbl_factor");
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getInt(1) == 0) {
                    idNew = idNew + "," + cursor.getString(0);
                } else if (cursor.getInt(1) == 2) {
                    idOld = idOld + "," + cursor.getString(0);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Strips the leading comma left by the join. For example, rows (5,0), (9,2) and (12,0)
        // give ["9", "5,12"]. Either entry is empty when it has no ids.
        if (!idOld.equals("")) {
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
     * Returns every notification id joined by commas, such as "3,7,12". The leading comma is
     * removed before returning.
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
     * With no where clause, this marks every notification as seen.
     */
    public void updateNotificationSeen() {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("seen", "1");
        db.update("tbl_notification", values, null, null);
    }

    /**
     * A seen value of 0 counts only unseen notifications. Any other value counts all of them.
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

    public ArrayList<itemNotification> getNotification() {
        ArrayList<itemNotification> items = new ArrayList<itemNotification>();
        // Sorted with the newest id first.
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
     * Returns an empty string when no kala has this id or the query fails.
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

}
