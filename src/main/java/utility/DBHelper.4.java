package utility;

import ListItem.ItemDiscountCode;
import ListItem.ItemFestival;
import ListItem.ItemKalaExpire;
import ListItem.ItemKalaGift;
import ListItem.ItemKalaSabadOffer;
import ListItem.ItemShippingMethod;
import ListItem.itemKalaList;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read-side queries over the local catalogue tables. Most readers here swallow any exception and
 * return whatever was collected before it, so a caller cannot tell an empty table from a failed
 * query.
 */
public class DBHelper extends SQLiteOpenHelper {

    private final Context context;

    /**
     * Returns gifts whose expire is on or after today; a kalaId of 0 or less returns all of them.
     * The comparison is between strings, so expire must be stored in the same format tools.getDate
     * produces for the configured calendar.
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
                    // The icon name is keyed by the gift item, not the bought item, e.g.
                    // idKalaGift 42 gives "Img_42_1".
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
     * A kalaId of 0 or less returns every expiry row.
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
     * Never returns null. With no matching row, the freshly constructed item is returned. limit 1
     * means the loop body runs at most once.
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
     * Online mode asks the web service. Offline, only the first matching row's amount is used, and
     * it falls back to 0 when there is no row or the query fails.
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

    /**
     * Only cell [0][0] is used. An empty reply or a non-numeric value leaves the result at 0.
     */
    public double getCustomerSumAllOnline(int type){
        double result = 0;

        try {
            WebService webService = new WebService(context);
            String[][] customerState = webService.getCustomerState(Constant.settings.getdbName(), Constant.settings.getcustomerId(),type);
            result = Double.parseDouble(customerState[0][0]);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * A festival is active when startDate <= today <= endDate, both inclusive. This carries the
     * same string-format requirement as the gift expiry check.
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
     * Columns are positional, from 0 (name) to 7 (image), and id is not set. A row that fails to
     * parse ends the loop and keeps the rows added before it.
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
     * Builds one SQL query from the filters. The search, tag, favourite, offer, group,
     * secondary-group and stock filters are all combined with AND, and limit caps the row count.
     * Unlike the other readers, this method has no try block, so an unknown column or bad SQL
     * propagates to the caller.
     */
    public ArrayList<itemKalaList> getKala(int groupId, String search, int secondaryGroupId, int onlyPositiveCount, int limit, int orderBy, int onlyFavorite, int suggestedOnly, int offerOnly, int taggedKala, boolean simple, int time, int page) {
        // Mode 11 forces the reduced column list when groupId is 0 or less. The row reader below
        // then skips manualId and the group ids, which getColumnIndexOrThrow would otherwise fail
        // on.
        if (orderBy == 11) {
            simple = true;
        }
        if (Constant.settings.isOnline()) {
            // In online mode, offerOnly is sent as 0 and secondaryGroupId is not forwarded, so
            // those two filters only take effect offline.
            return getKalaOnline(groupId, search, onlyPositiveCount, limit, orderBy, onlyFavorite,suggestedOnly,0, taggedKala, simple ? 1 : 0, time, page);
        }
        ArrayList<itemKalaList> list = new ArrayList<itemKalaList>();
        String WhereGroup = "";
        String WhereTag = "";
        String column = "*";
        String group = "";

        if (groupId > 0) {
            // Either every descendant category is matched through an IN list, or only the exact
            // group id.
            if (Constant.settings.getCategoryType() == 1 || getLastLeftChildCategory(groupId)){
                WhereGroup = " AND mainGroupId in (" + getAllChildCategory(groupId) + ") ";
            }else {
                WhereGroup = " AND mainGroupId = " + groupId + " ";
            }
        } else {
            // Without a group, the column list depends on simple. When groupId is positive, "*" is
            // used instead, so every column read below exists.
            column = simple ? "DISTINCT kalaId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId, favorite, unitType, giftState, offerPercent,cashing,controlStock" : "kalaId,manualId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId,mainGroupId,categoryParentId,secondaryGroupId, favorite, unitType, giftState, offerPercent,cashing,controlStock";
            // Rows identical in these columns collapse into one. Other selected columns, such as
            // mainGroupId, take their value from one row of each group, which SQLite allows.
            group = " group by kalaId,manualId,kalaName,kalaNameEN,kalaNameAR,kalaDesc,shortKalaDesc,unit,price,consumerPrice,consumerPercent,addedValue,count,AnbarId ,favorite";
        }

        if (taggedKala > 0) {
            String tags = getKalaTags(taggedKala);
            if (tags.equals("")) {
                // A tagged request whose tags are empty restricts results to kalaId 0, which
                // matches nothing unless such an id exists.
                WhereTag = " AND kalaId in (0)";
            } else {
                WhereTag = " AND kalaId in (" + getKalaIdByTags(tags) + ") ";
            }
        }

        String special = "";

        if (!tools.convertToEnglishDigits(search).equals("")) {
            String WhereItem = "";

            String query = "";
            // Words are split on single spaces. Two spaces in a row produce an empty term, and
            // LIKE '%%' then matches every non-null name.
            List<String> fields = Arrays.asList(tools.convertToEnglishDigits(search).split(" "));
            // each search word must match at least one of the configured search columns
            for (int field = 0; field < fields.size(); field++) {
                // Doubling a single quote keeps the term inside its SQL string literal.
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

                // Drops the trailing " OR " (4 characters) from the last configured column.
                if (WhereItem.length() > 0) WhereItem = WhereItem.substring(0, WhereItem.length() - 4);
                query += " (" + WhereItem + ") AND";
                WhereItem = "";
            }

            // Drops the final "AND" (3 characters). For example, "ab cd" with only kalaName
            // configured becomes " (KalaName LIKE '%ab%') AND (KalaName LIKE '%cd%') ". Since AND
            // binds tighter than OR, every word must match, or else the tag match below admits the
            // row on its own.
            query = query.substring(0, query.length() - 3);
            query = query + " OR kalaId in (" + getKalaIdByTags(tools.makesTagsQuery(tools.convertToEnglishDigits(search))) + ") ";

            special = query;

        } else special = " KalaName LIKE '%%'";

        String WhereSecondary = secondaryGroupId > 0 ? " AND secondaryGroupId = " + secondaryGroupId : "";
        String WhereOnlyPositive = onlyPositiveCount > 0 ? " AND count > 0" : "";
        String WhereForSort = "";
        String WhereSellCount = "";
        String sql = "";
        String WhereOnlyFavorite = onlyFavorite == 1 ? " AND kalaId in(select kalaId from tbl_favoriteKala) " : "";
        // offerOnly takes precedence; suggestedOnly is only honoured when offerOnly is not 1.
        String WhereOffer = offerOnly == 1 ? " AND offerPercent > 0 " : suggestedOnly == 1 ? " AND suggested = 1 " : "";

        // the trailing clause may be an order by or, for some modes, an extra condition
        switch (orderBy) {
            case 1:
                WhereForSort = " order by sellCount desc ";
                break;
            case 2:
                WhereForSort = " AND kalaId in(select kalaId from tbl_factorKala) ";
                break;
            case 3:
                WhereForSort = " order by price ";
                break;
            case 4:
                WhereForSort = " order by price desc ";
                break;
            case 5:
                WhereForSort = " AND suggested = 1 ";
                break;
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

            // With no kala in the basket-offer list, this falls back to all items with a positive
            // offerPercent, highest first. Otherwise it restricts to the listed ids, and that
            // replaces the favourites filter and the offer or suggested filter.
            case 11:

                String kalaIds = getKalaIdInSabadOfferList();
                if (kalaIds.equals("")){
                    WhereForSort = " order by offerPercent desc ";
                    WhereOffer = " AND offerPercent > 0 ";
                }else{
                    WhereOnlyFavorite = " AND kalaId in(" + kalaIds + ") ";
                    WhereForSort = "";
                    WhereOffer = "";
                }

                break;
        }

        // WhereForSort goes last before limit because it may hold an ORDER BY, which must follow
        // every condition.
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

        Cursor cursor = getData(sql);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int rowCount = cursor.getCount();
            for (int row = 0; row < rowCount; row++) {
                itemKalaList item = new itemKalaList();
                item.setKalaId(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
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
                // The image name comes from kalaId, e.g. id 42 gives "Img_42_1".
                item.setImageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                item.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("favorite")));
                item.setUnitType(cursor.getString(cursor.getColumnIndexOrThrow("unitType")));
                item.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));
                item.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")));
                item.setStockControl(cursor.getInt(cursor.getColumnIndexOrThrow("controlStock")));
                item.setOfferPercent(cursor.getDouble(cursor.getColumnIndexOrThrow("offerPercent")));
                // Runs one extra query per row to attach the basket offer.
                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                // The offer percent kept is the basket offer's, replacing the tbl_kala column read
                // just above.
                item.setOfferPercent(item.getSabadOffer().getOffer());

                if (item.getGiftState() > 0) {
                    item.setGiftGrouping(getKalaGiftGrouping(item.getKalaId()));
                } else {
                    item.setGiftGrouping("");
                }

                // "en" uses the English name and "ps" uses the AR column, each only when
                // non-empty. Otherwise the default kalaName stays.
                if (tools.getLanguage(context).equals("en") && !item.getKalaNameEN().equals("")) {
                    item.setKalaName(item.getKalaNameEN());
                } else if (tools.getLanguage(context).equals("ps") && !item.getKalaNameAR().equals("")) {
                    item.setKalaName(item.getKalaNameAR());
                }

                list.add(item);
                cursor.moveToNext();
            }
        }
        return list;
    }


}
