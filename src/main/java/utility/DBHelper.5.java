package utility;
import ListItem.ItemBestTags;
import ListItem.ItemComment;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads products, tags, comments and factors either from WebService or from local SQLite tables.
 * Constant.settings decides which source is used, and each getter returns an empty list rather
 * than null when nothing is found.
 */
public class DBHelper extends SQLiteOpenHelper {

    private final Context context;

    //region Getter

    @SuppressWarnings("deprecation")
    public ArrayList<itemKalaList> getKalaOnline(int groupId , String manualId , int kalaId , int isBest, int isOfferGroup, int favorite, int isNew , int topSearchState, int inStock, int priceFrom, int priceUntil, int sl) {

        ArrayList<itemKalaList> itemKalaLists = new ArrayList<>();

        // manualId is converted once here, so both manualId arguments passed to the web service
        // below carry the converted value.
        manualId = tools.convertToEnglishDigits(manualId);

        String favoriteKalas = "";

        if (favorite == 1)
            favoriteKalas = getKalaFavoriteToStringList();

        // These filters share one string and the last match wins. isOfferGroup == 11 replaces a
        // topSearchState id, which replaces the favorite list.
        if (topSearchState > 0)
            favoriteKalas = "" + topSearchState;

        if (isOfferGroup == 11)
            favoriteKalas = getKalaIdInSabadOfferList();

        WebService webService = new WebService(context);
        //JSON region
        if(Constant.settings.isJSON()){
            // In JSON mode the server result is returned as is, and none of the row parsing or
            // offer and name handling below applies.
            return webService.getKalaJson(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(),groupId,manualId,kalaId,isBest, isOfferGroup, isNew,favoriteKalas,inStock,manualId,priceFrom,priceUntil, sl);
        }
        else {
            String[][] kalas = webService.getKala(Constant.settings.getdbName(), Constant.settings.isOnline(), Constant.settings.getcustomerId(), groupId, manualId, kalaId, isBest, isOfferGroup, isNew, favoriteKalas, inStock, manualId, priceFrom, priceUntil, sl);
            if (kalas != null) {
                for (int i = 0; i < kalas.length; i++) {
                    // A row with a malformed number is dropped, and later rows are still parsed.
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
                        // The image name is built from the id, not read from the row. For example,
                        // kalaId 42 gives "Img_42_1".
                        item.setImageName("Img_" + kalas[i][0] + "_1");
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

                        item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                        // This replaces the percent read from column 17, so the offer percent
                        // always ends up as the sabad offer's value.
                        item.setOfferPercent(item.getSabadOffer().getOffer());
                        //end regionoffer Checking


                        item.setPriceType(Integer.parseInt(kalas[i][18]));
                        item.setCategoryParentId(Integer.parseInt(kalas[i][19]));
                        item.setKalaNameEN(kalas[i][20]);
                        item.setKalaNameAR(kalas[i][21]);
                        item.setCashing(Integer.parseInt(kalas[i][22]));
                        item.setStockControl(Integer.parseInt(kalas[i][23]));

                        // An English name is used only when it is non-empty. Otherwise the name
                        // from column 2 stays.
                        if (tools.getLanguage(context).equals("en")) {
                            if (!item.getKalaNameEN().equals(""))
                                item.setKalaName(item.getKalaNameEN());
                        }

                        // For "ps", the kalaNameAR value is used, again only when non-empty.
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

    public ArrayList<ItemBestTags> getBestTags(){
        ArrayList<ItemBestTags> itemBestTagsList = new ArrayList<>();

        // In online mode tbl_bestTags is never read.
        if (Constant.settings.isOnline())
            return getBestTagsOnline();

        Cursor cursor = getData("select * from tbl_bestTags");

        // No rows or a null cursor leaves the list empty.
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


        return itemBestTagsList;
    }

    public ArrayList<ItemBestTags> getBestTagsOnline(){
        ArrayList<ItemBestTags> itemBestTags = new ArrayList<>();
        WebService webService = new WebService(context);
        String[][] temp = webService.getBestTag(Constant.settings.getdbName());
        if(temp!=null){
            for(int i=0;i<temp.length;i++){
                try{
                    // A row whose id or count fails to parse is skipped, and the other rows are
                    // kept.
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

    public String getKalaGiftGrouping(int kalaId){
        String result = "";

        Cursor cursor = null;
        try {
             // The result is the grouping of the last matching row. It is "" when there is no row
             // or when the query throws.
             cursor = getData("select grouping from tbl_kalaGift where idKala = " + kalaId);

             if (cursor == null || cursor.getCount() <= 0) {

             } else {
                 // The loop starts at the last row, so the first read is the last row's grouping.
                 cursor.moveToLast();
                 for (int i = 0; i < cursor.getCount(); i++) {
                     result = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
                     cursor.moveToNext();
                 }
             }
        }catch (Exception e)
        {
            // The finally block still runs after this return, so the cursor is closed on every
            // path.
            return result;
        }finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    public itemKalaList getKalaById(int kalaId){

        if (Constant.settings.isOnline()){
            // The product id is passed as topSearchState, which becomes the favoriteKalas filter
            // string. For example, kalaId 42 is sent as "42". isOfferGroup 7 and sl -1 go to the
            // server unchanged.
            ArrayList<itemKalaList> items = getKalaOnline(0,"",0,-1,7, 0, 0, kalaId, 0, 0, 0, -1 );

            // Online, a missing product gives null. Offline, the method returns a non-null item
            // with default fields.
            if (items.size()> 0)
                return items.get(0);
            else
                return null;
        }



        itemKalaList item = new itemKalaList();
        // kalaId is compared as a quoted literal.
        Cursor cursor = getData("select * from tbl_kala where kalaId = " + "'" + kalaId + "'");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            // Every matching row writes into the same item, so if there are duplicates the last
            // row's values are kept.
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
                // The icon name combines the secondary group and the id. For example, group 3 and
                // kala 42 give "Icon_3_42".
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

                // As in the online path, the sabad offer's percent overrides the offerPercent
                // column.
                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                item.setOfferPercent(item.getSabadOffer().getOffer());
                //end regionoffer Checking


                cursor.moveToNext();
            }
        }

        return item;
    }

    /**
     * Returns 0 when the product has no favorite row.
     */
    public int  getFavoriteKalaById(int kalaId){
        int result = 0;
        Cursor cursor = getData("select favorite from tbl_favoriteKala where kalaId = " + "'" + kalaId + "'");

        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        }

        return result;
    }

    /**
     * Returns "" when the product is not in tbl_kala.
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
        ArrayList<itemFactorKalaList> ItemFactorKalaListS = new ArrayList<>();

        // This reads every row of the temporary cart table, in the order SQLite returns them.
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
     * Returns 0 for an empty table or a null cursor, otherwise the number of rows.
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

    public ArrayList<itemFactorKalaList> getduplicatedFactorKalaTemp(int kalaId){
        ArrayList<itemFactorKalaList> ItemFactorKalaListS = new ArrayList<>();

        // Only non-gift rows for this product are returned, so gift lines for the same kalaId
        // never count as duplicates.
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
                // Each row also carries the product's current sabad offer, looked up per row.
                item.setSabadOffer(getKalaSabadOffer(item.getKalaId()));
                ItemFactorKalaListS.add(item);

                cursor.moveToNext();
            }
        }

        return ItemFactorKalaListS;
    }

    //SQL
    public ArrayList<itemFactorList> getFactorList(String from , long factorId, int sendState , boolean offline , boolean details){

        // offline = true forces the local table even when the settings say online.
        if (Constant.settings.isOnline() && !offline){
            return getFactorListOnline(from,factorId,sendState,details);
        }

        ArrayList<itemFactorList> ItemFactorListS = new ArrayList<>();
        String wherePhrase = "";

        // With sendState -1 there is no base WHERE, so the filter must open one. Otherwise it is
        // appended to the factorState clause with AND. For example, sendState 1 and factorId 5
        // give "Where factorState = '1' AND factorId = '5'".
        if (factorId > 0){
            if (sendState == -1)
                wherePhrase += " WHERE factorId = " + "'" + factorId + "'";
            else
                wherePhrase += " AND factorId = " + "'" + factorId + "'";
        }

        // a date filter replaces the factorId filter
        if (!from.equals("")){
            // The date is escaped with sqlEscapeString, while factorId and sendState are numbers
            // inserted inside quotes.
            if (sendState == -1)
                wherePhrase = " WHERE date = " + DatabaseUtils.sqlEscapeString(from);
            else
                wherePhrase = " AND date = " + DatabaseUtils.sqlEscapeString(from);
        }


        // Rows come newest serverId first.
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
                // Line items are counted by serverId, while payments below are looked up by
                // factorId.
                item.setkalaCount(getFactorKalaCountBy(cursor.getInt(cursor.getColumnIndexOrThrow("serverId"))));
                item.setpayType(cursor.getInt(cursor.getColumnIndexOrThrow("payType")));
                item.setpayTime(cursor.getInt(cursor.getColumnIndexOrThrow("payTime")));
                item.setShippingType(cursor.getInt(cursor.getColumnIndexOrThrow("shippingType")));
                item.setShippingCost(cursor.getDouble(cursor.getColumnIndexOrThrow("shippingCost")));

                //Check if in factor send mode write factor kala
                if(details){
                    ArrayList<itemFactorKalaList> temp;
                    try {
                        // If loading the line items fails, the factor is still added, just without
                        // its line items.
                        temp = getFactorKalaById(cursor.getInt(cursor.getColumnIndexOrThrow("serverId")), 10000, cursor.getInt(cursor.getColumnIndexOrThrow("factorState")));

                        item.setItemFactorKalaLists(temp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                item.setItemPayment(getPaymentTransaction(cursor.getInt(cursor.getColumnIndexOrThrow("factorId")),0));

                ItemFactorListS.add(item);

                cursor.moveToNext();
            }

        }
        return ItemFactorListS;
    }

    @SuppressWarnings("deprecation")
    public ArrayList<itemFactorList> getFactorListOnline(String from,long factorId,int sendState,boolean details){
        ArrayList<itemFactorList> itemFactorLists = new ArrayList<>();
        List<String> idArray = new ArrayList<>();
        idArray.add("0");
        idArray.add("0");
        WebService webService = new WebService(context);
        // The customer id is sent as a string, and the filters are passed straight to the server.
        String[][] temp = webService.getFactorList(Constant.settings.getdbName(),Constant.settings.getcustomerId() + "",idArray,sendState,from,factorId);
        if(temp!=null){
            // The try wraps the whole loop. A malformed row stops parsing of that row and all rows
            // after it, and the rows already added are kept.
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
                    // Online factors always report sendState 0 and kalaCount 0, and serverId is
                    // the same value as factorId from column 0.
                    item.setSendState(0);
                    item.setFactorState(Integer.parseInt(temp[i][6]));
                    item.setServerId(Integer.parseInt(temp[i][0]));
                    item.setkalaCount(0);
                    item.setpayType(Integer.parseInt(temp[i][7]));
                    // Column 8 overrides the empty signature set above.
                    item.setSignature(temp[i][8]);
                    item.setShippingType(Integer.parseInt(temp[i][9]));
                    item.setShippingCost(Double.parseDouble(temp[i][10]));

                    if(details){
                        ArrayList<itemFactorKalaList> factorKala;
                        try {
                            // A line-item parse failure here is caught locally, so the factor row
                            // is still added.
                            factorKala = getFactorKalaById(Integer.parseInt(temp[i][0]),10000,Integer.parseInt(temp[i][6]));
                            item.setItemFactorKalaLists(factorKala);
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

    public ArrayList<itemFactorList> getFactorLisForChart() {
        ArrayList<itemFactorList> ItemFactorListS = new ArrayList<>();
        // payable is cast to double before summing. The result has one item per distinct date, and
        // only date and payable are set.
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
        int result = 0;
        // The count covers every tbl_factorKala row with this factorId, with gift rows included.
        Cursor cursor = getData("select * from tbl_factorKala where factorId = " + factorId);
        result = cursor.getCount();
        cursor.moveToNext();
        return result;
    }

    //endregion
}
