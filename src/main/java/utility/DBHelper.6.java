package utility;
import ListItem.ItemPayment;
import ListItem.itemCustomer;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local SQLite database helper that also forwards factors, payments and customers
 * to the remote web service.
 */
public class DBHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;
    private final Context context;

    private static final String TAG = DBHelper.class.getSimpleName();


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
        // The limit applies only to the offline query. The online path returns every line.
        if(Constant.settings.isOnline()){
            return getFactorKalaByIdOnline(factorId, limit, isColleagueInfo);
        }
        else{
            ArrayList<itemFactorKalaList> items= new ArrayList<>();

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
                    // The image name comes from the kala id, so kalaId 42 gives "Img_42_1".
                    itm.setimageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                    itm.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("giftState")));
                    itm.setAnbarId(cursor.getInt(cursor.getColumnIndexOrThrow("anbarId")));
                    // A null or empty English name keeps the default kalaName.
                    if(tools.getLanguage(context).equals("en")){
                        if(itm.getKalaNameEN()!= null && !itm.getKalaNameEN().equals("")){
                            itm.setKalaName(itm.getKalaNameEN());
                        }
                    }
                    // For "ps" the kalaNameAR column replaces the name.
                    if(tools.getLanguage(context).equals("ps")){
                        if(itm.getKalaNameAR()!= null && !itm.getKalaNameAR().equals("")){
                            itm.setKalaName(itm.getKalaNameAR());
                        }
                    }
                    items.add(itm);
                    cursor.moveToNext();

                }
            }
            return items;
        }

    }


    public ArrayList<itemFactorKalaList> getFactorKalaByIdOnline(long factorId, int limit, int isColleagueInfo){
        ArrayList<itemFactorKalaList> items= new ArrayList<>();
        WebService ws = new WebService(context);
        String[][] result = ws.getFactorKalaListByFactorId(Constant.settings.getdbName(), factorId, isColleagueInfo);
        if(result != null){
            try{
                for (int x = 0; x < result.length; x++) {
                    itemFactorKalaList itm = new itemFactorKalaList();
                    // This id is only the row's position in the response (1, 2, 3, ...), not a
                    // database id.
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
                    // The online path always reports offer 0 and gift state 0.
                    itm.setOffer(Double.parseDouble("0"));
                    // Columns 9, 10 and 11 treat an empty string as 0. Every other numeric column
                    // throws on an empty string.
                    itm.setAddedValue(Double.parseDouble(result[x][9].equals("") ? "0" : result[x][9]));
                    itm.setPayable(Double.parseDouble(result[x][10].equals("") ? "0" : result[x][10]));
                    itm.setimageName("Img_" + Integer.parseInt(result[x][1]) + "_1");
                    itm.setGiftState(0);
                    itm.setAnbarId(Integer.parseInt(result[x][11].equals("") ? "0" : result[x][11]));
                    itm.setKalaNameEN(result[x][12]);
                    itm.setKalaNameAR(result[x][13]);
                    // Unlike the offline path there is no null check here, so columns 12 and 13
                    // must be present as strings.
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

    public ItemPayment getPrePayment(){
        ItemPayment item = new ItemPayment();
        Cursor cursor = getData("select * from tbl_prePayment");
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
            // Each row overwrites the same item, so the last row wins. An empty table returns an
            // item with default fields, never null.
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
        return item;
    }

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
                // max(id) on an empty table is NULL, so the result stays "0".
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

    public long getMaxFactorId(boolean onlyUnsent){
        // serverId 0 marks a factor the server has not accepted yet. sendFactor replaces it with
        // the server id on success.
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
                // MAX returns one row even on an empty table. Its NULL value reads as 0 here.
                factorId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                cursor.moveToNext();
            }
        }
        return factorId;

    }

    public long insertPrePayment(ItemPayment item){
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("date", item.getDate());
        contentValues.put("time", item.getTime());
        contentValues.put("sumFactor", item.getSumFactor());
        contentValues.put("offer", item.getOffer());
        contentValues.put("amount", item.getAmount());
        contentValues.put("transactionId", item.getTransactionId());

        // SQLite table names are case-insensitive, so this is the same table as tbl_prePayment.
        // The result is the new row id, or -1 on failure.
        long t =db.insert("tbl_PrePayment", null, contentValues);
        db.close();
        Log.d(TAG, "an PrePayment inserted into sqlite: " + t);
        return t;
    }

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
        // The prepayment is cleared only after the payment row exists, so it is used once.
        if (t>0)
            db.delete("tbl_prePayment", null, null);
        Log.d(TAG, "New payment inserted into sqlite: " + t);

        // The database is left open. insertFactor calls this method and closes it afterwards.
        return t;
    }
    /**
     *
     * @param itemFactorKala line item to store in the temporary factor table
     * @param kala_id > 0: UPDATE otherwise INSERT    اگر ایتم موجود باشد ایجاد تغییر در آن وگرنه ادخال رکورد جدید
     */
    public void InsertKalaToFactor(itemFactorKalaList itemFactorKala, int kala_id){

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

        long t = 0;
        // The update matches on the item's own kalaId, not on kala_id, which only selects update
        // versus insert.
        if(kala_id > 0)
            t = db.update("tbl_factorKalaTEMP", contentValues, "kalaId = "+itemFactorKala.getKalaId(), null);
        else
            t =db.insert("tbl_factorKalaTEMP", null, contentValues);
        db.close();
        Log.d(TAG, "New user inserted into sqlite: " + t);
    }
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
        // New factors start unsent with serverId 0, which getMaxFactorId(true) relies on.
        contentValues.put("sendState", 0);
        contentValues.put("factorState", 0);
        contentValues.put("serverId", 0);

        long factorId =db.insert("tbl_factor", null, contentValues);

        // Lines are written only when the header insert succeeded. A failed insert returns -1 and
        // is passed back unchanged.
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
                // Stock is reduced per line only when that line's stock control condition holds.
                if(tools.checkStockControlCond(listKala.get(i).getStockControl()))
                    decMojoodiInAnbar(listKala.get(i).getKalaId(), listKala.get(i).getCount());
            }
            // A new factor takes the pending prepayment as its payment and clears it through
            // insertPayment.
            if (isNew)
                insertPayment(factorId, getPrePayment());
        }
        db.close();
        Log.d(TAG, "New factor inserted into sqlite: " + factorId);
        return factorId;
    }


    public long sendFactor() {
        // This sends the factor with the highest local factorId, whether or not it was already
        // sent, because getMaxFactorId is called with false.
        long factorId = getMaxFactorId(false);
        ArrayList<itemFactorList> factor = getFactorList("", factorId, -1, true, true);
        List<String> listKala = getFactorsKalaToStringList(factorId);
        WebService ws = new WebService(context);


        // A positive return is the server's id for the factor. Zero or less leaves every local row
        // untouched, so the factor can be sent again later.
        long mostafe = ws.sendFactor(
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
            // SMS failures are caught here, so the local rows are still updated below whenever the
            // server accepted the factor.
            try {
                if (mostafe > 0 && tools.isNetworkConnected(context)){
                    String result = "";
                    if(Constant.settings.getServiceNumberFactor()==0){
                        String body = "مشتری گرامی فاکتور شما با شماره " +
                                mostafe +" ثبت شد \n \nمبلغ: "+
                                tools.Currency(factor.get(0).getFactorPayable(),Constant.settings.getDecimalDigit(),Constant.settings.getIsDecimal())
                                ;
                        result = ws.sendSMS(Constant.settings.getdbName(), getCustomerMobile(), body);
                    }
                    else{
                        String bodyNumber = "" + Constant.settings.getServiceNumberFactor();
                        // Arrays.toString gives "[a, b, c, d]" and the brackets are stripped. For
                        // {"N", "1205", "350000.0", "R"} the body becomes "N, 1205, 350000.0, R".
                        // Any bracket inside a value is removed as well.
                        String body = Arrays.toString(new String[]{Constant.settings.getcustomerName(),""+mostafe,""+factor.get(0).getFactorPayable(),Constant.settings.getCurrencyType()}).replace("[","").replace("]","");
                        result = ws.sendSMSService(Constant.settings.getdbName(), getCustomerMobile(), bodyNumber, body);
                    }
                    Log.i("SMSSENT", result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(mostafe > 0){
            ContentValues contentValues = new ContentValues();
            contentValues.put("serverId", mostafe);
            db.update("tbl_factor", contentValues, "factorId = " +factorId, null);
            contentValues = new ContentValues();
            contentValues.put("factorId", mostafe);
            contentValues.put("sendState", 1);
            // The lines are re-keyed from the local factorId to the server id and marked sent, so
            // after this step they can only be found by the server id.
            db.update("tbl_factorKala", contentValues, "factorId = " +factorId+ " AND sendState = 0", null);
            db.delete("tbl_factorKalaTEMP", null, null);
            // Only pay types 0 and 3 send a payment, and they send the first payment attached to
            // the factor.
            if(factor.get(0).getpayType() == 0 || factor.get(0).getpayType() == 3)
                sendPayment(mostafe, (ItemPayment) factor.get(0).getItemPayment().get(0));
        }
        return mostafe;
    }

    public long sendPayment(long serverFactorId, ItemPayment payItem) {
        WebService ws = new WebService(context);
        long mostafe =0;
        // A null payment returns 0 without contacting the server.
        if(payItem != null){
            mostafe = ws.sendPayment(payItem, Constant.settings, serverFactorId, ""+Constant.settings.getVisitorId());
            // Only a positive server id marks the payment sent. The local row otherwise keeps
            // sendState 0 for a later retry.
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
    public long sendPaymentWithoutFactor(long paymentId) {
        WebService ws = new WebService(context);
        long mostafe =0;
        // A paymentId of zero or less matches every payment, newest first, so the most recent
        // payment is the one sent.
        ArrayList<ItemPayment> items = getPaymentTransaction(0, paymentId);
        if(items.size() > 0){
            // Server factor id 0 sends the payment without linking it to any factor.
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

    public long sendCustomer(itemCustomer itemCustomer, long isNew) {
        WebService ws = new WebService(context);
        long mostafe =0;
        if(itemCustomer != null){
            mostafe = ws.sendCustomer(Constant.settings.getdbName(), itemCustomer, isNew);
            // The local customer row is updated only when the server returns a positive id.
            if(mostafe > 0){
                db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("sendState", 1);
                contentValues.put("serverId", mostafe);
                db.update("tbl_customer", contentValues, "id = " +itemCustomer.getId(), null);
            }
        }
        return mostafe;
    }


    public long updateTransactionId(String trans_id){
        db = this.getWritableDatabase();
        long t =0;

        try{
            ContentValues contentValues = new ContentValues();

            contentValues.put("transactionId", trans_id);

            // With no where clause, every prepayment row gets this transaction id. The return
            // value is the number of rows changed, or 0 if an exception occurred.
            t = db.update("tbl_prePayment", contentValues, null, null);
        }catch (Exception e){

        }
        return t;
    }

    public void decMojoodiInAnbar(int KalaId, double count){
        db = this.getWritableDatabase();
        try{
            ContentValues contentValues = new ContentValues();
            // This reads the stock and then writes the difference, so stock 10 with count 3
            // becomes 7. There is no lower bound, so stock can go below zero.
            double mojodi = getkalaMojoodi(KalaId);
            contentValues.put("count", mojodi - count);
            db.update("tbl_kala", contentValues, "kalaId = '"+KalaId+"'", null);
        }catch (Exception e){

        }
    }

    public double getkalaMojoodi(int KalaId){
        double r =0;
        // An unknown kala yields 0.
        Cursor cursor = getData("select count from tbl_kala where kalaId = "+ KalaId);
        if(cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            for(int i=0; i<cursor.getCount(); i++){
                r = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            }
        }
        return r;
    }

    public void deleteFactorWhenBugOccur(long factorId){
        db = this.getWritableDatabase();
        // Lines are deleted before their header, so no line is left pointing at a removed factor.
        db.delete("tbl_factorKala",  "factorId = "+factorId,null);
        db.delete("tbl_factor",  "factorId = "+factorId,null);
    }

    public void deleteFactorKalaGift(){
        db = this.getWritableDatabase();
        // Only gift lines are removed, and the rest of the temporary factor stays.
        db.delete("tbl_factorKalaTEMP",  "giftState = 1",null);
    }


}
