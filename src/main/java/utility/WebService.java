/*
 * Connects the app to a remote web service. Each public method sends one request and returns the
 * server's reply as a string, a number, a table of strings or a list of items. All methods share
 * one base address. SOAP calls reuse a single envelope and HttpTransportSE. Table calls build
 * name/value pairs and pass the base address plus a method path to the Json helper, or to
 * HttpHandler for the JSON-list methods. Each table method stores its row count in rowNum, so
 * getRowNum reports the size of the latest such reply. SOAP failures are caught and logged,
 * leaving a preset default reply; replies that are parsed as numbers can still throw
 * NumberFormatException when the text is not numeric.
 */
package utility;

import ListItem.ItemCategory;
import ListItem.ItemComment;
import ListItem.ItemPayment;
import ListItem.itemCustomer;
import ListItem.itemFactorList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import ir.coffee20.coffee20.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
    /**
     * Used in two places: as the namespace of every SoapObject request, and as the prefix of the
     * SOAP action, which is this namespace followed by the method name (for example, the namespace
     * plus "IsReachable").
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Static, so every instance shares it. The constructor that ran last decides the base address
     * that the Json and HttpHandler calls read at call time. Each instance's httpTransport keeps
     * the address it was built with.
     */
    private static String URL = "";
    /**
     * rowNum is overwritten by every table-returning method with that reply's row count, or with 0
     * when the reply was null.
     */
    private int rowNum, colNum;
    /**
     * Holds the last successful reply of getRemainedMoein. A later failed call returns this
     * earlier value, or "" if no call has succeeded yet.
     */
    private String remainedMoein;
    private String peopleName;
    private String ip;
    /**
     * Every SOAP method reuses this one envelope and transport. Each method installs its own
     * request with setOutputSoapObject just before calling, then reads the reply back from the
     * same envelope.
     */
    private SoapSerializationEnvelope envelope;
    private HttpTransportSE httpTransport;
    private Context context;
    public WebService(Context con) {
        Log.i("log","in con ws");
        context = con;
        // Reads the saved server IP, defaulting to "". The base address is then the IP, the port
        // string resource and Service1.asmx under http. For example, IP "srv" and port string "ws"
        // give srv/ws/Service1.asmx. An empty saved IP leaves the host part empty.
        Settings settings= Settings.getInstance(context);
        ip= settings.getData("IP", "");
        URL="http://"+ip+"/"+context.getResources().getString(R.string.port)+"/Service1.asmx";
        // Builds a SOAP 1.1 envelope. Setting dotNet to true selects ksoap2's encoding for
        // .NET-style services, which these asmx methods are.
        envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        httpTransport = new HttpTransportSE(URL);
        rowNum = 0;
        colNum = 0;
        remainedMoein = "";
        peopleName = "";
    }
    /**
     * Returns the server folder holding image zip files. It uses the same IP as the constructor
     * but has no port segment.
     */
    public String getImagesZipFileAddress()
    {
        return "http://"+ip+"/images/";
    }
    /**
     * With online true, the path is the server's images folder under folderName; for example, IP
     * "srv" and folder "shop" give srv/images/shop/ over http. With online false, the path is a
     * file path on the SD card under ZarinOrder, named by the package; folderName is not used in
     * that case.
     */
    public String getImagesAddress(boolean online,String folderName)
    {
        String imagePath;
        if(online)
            imagePath = "http://"+ip+"/images/"+folderName+"/";
        else
            imagePath="file:///mnt/sdcard/ZarinOrder/" + context.getPackageName()+"/";

        return imagePath;
    }
    /**
     * Same scheme as getImagesAddress with a Category subfolder appended. Online:
     * images/shop/Category/ on the server. Offline: <package>/Category/ on the card.
     */
    public String getImagesCategoryAddress(boolean online,String folderName)
    {
        String imagePath;
        if(online)
            imagePath = "http://"+ip+"/images/"+folderName+"/Category/";
        else
            imagePath="file:///mnt/sdcard/ZarinOrder/" + context.getPackageName()+"/Category/";

        return imagePath;
    }
    /**
     * Same scheme again with a Banner subfolder: images/shop/Banner/ online, or <package>/Banner/
     * on the card.
     */
    public String getImagesBannerAddress(boolean online,String folderName)
    {
        String imagePath;
        if(online)
            imagePath = "http://"+ip+"/images/"+folderName+"/Banner/";
        else
            imagePath="file:///mnt/sdcard/ZarinOrder/" + context.getPackageName()+"/Banner/";

        return imagePath;
    }
    /**
     * Builds the base address directly from the given ip, with no port segment; for example, ip
     * "srv" gives srv/Service1.asmx. It reads no saved settings. It resets the counters and the
     * moein cache the same way the first constructor does.
     */
    public WebService(Context con, String dbName, String ip) {
        Log.i("log","in con ws");
        URL="http://"+ip+"/Service1.asmx";
        envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        httpTransport = new HttpTransportSE(URL);
        rowNum = 0;
        colNum = 0;
        remainedMoein = "";
        peopleName = "";
    }
    /**
     * The reply is preset to "0". A failed call, or any reply other than exactly "1", therefore
     * reports false.
     */
    public boolean isReachable() {
            SoapObject request = new SoapObject(NAMESPACE, "IsReachable");
            envelope.setOutputSoapObject(request);
            String response = "0";
            try {
                // send the request to server
                httpTransport.call(NAMESPACE + "IsReachable", envelope);
                response = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            if (response.equals("1"))
                return true;
        return false;
    }
    /**
     * Returns the version text exactly as the server sent it, or "" when the call fails.
     */
    public String getVersion(){
        SoapObject request = new SoapObject(NAMESPACE, "getVersion");
        envelope.setOutputSoapObject(request);
        String versionCode="";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "getVersion", envelope);
            versionCode = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return versionCode;
    }
    public int getRowNum() {
        return rowNum;
    }
    /**
     * Posts the login fields to ZOLogin with NoPass fixed at "0". Returns the reply table, or null
     * when Json gives none.
     */
    public String[][] Login(String dbName, String CustomerId, String PassWord) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", CustomerId));
        nameValuePairs.add(new BasicNameValuePair("PassWord", PassWord));
        nameValuePairs.add(new BasicNameValuePair("NoPass", "0"));

        Json j = new Json(URL + "/ZOLogin", 1, nameValuePairs);
        String json[][] = j.getResponse();

        // Every table method repeats this step: rowNum becomes the number of rows, or 0 when Json
        // returned null, so getRowNum describes this call.
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * The reply is preset to "-1", so a failed call returns -1. A successful reply goes through
     * Long.parseLong, which throws NumberFormatException on non-numeric text.
     */
    public long requestSMSVerificationCode(String dbName,String mobile) {
        SoapObject request = new SoapObject(NAMESPACE, "RequestSMSVerificationCode");
        request.addProperty("dbName", dbName);
        request.addProperty("mobile", mobile);
        envelope.setOutputSoapObject(request);
        String response = "-1";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "RequestSMSVerificationCode", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Long.parseLong(response);
    }
    /**
     * Same contract as requestSMSVerificationCode, but calls ForgetPassword: -1 on a failed call,
     * otherwise the parsed number.
     */
    public long forgetPassword(String dbName,String mobile) {
        SoapObject request = new SoapObject(NAMESPACE, "ForgetPassword");
        request.addProperty("dbName", dbName);
        request.addProperty("mobile", mobile);
        envelope.setOutputSoapObject(request);
        String response = "-1";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "ForgetPassword", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Long.parseLong(response);
    }
    /**
     * Returns the server's reply text unchanged, or "" when the call fails.
     */
    public String sendSMS(String dbName,String mobile,String textSms){
        SoapObject request = new SoapObject(NAMESPACE, "SendSms");
        request.addProperty("dbName", dbName);
        request.addProperty("mobile", mobile);
        request.addProperty("textSms", textSms);
        envelope.setOutputSoapObject(request);
        String response = "";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "SendSms", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return response;
    }
    /**
     * The array argument is sent as a single string property, unchanged. The reply text is
     * returned as is, or "" on failure.
     */
    public String sendSMSService(String dbName,String mobile,String serviceNumber,String array){
        SoapObject request = new SoapObject(NAMESPACE, "SendSmsService");
        request.addProperty("dbName", dbName);
        request.addProperty("mobile", mobile);
        request.addProperty("serviceNumber", serviceNumber);
        request.addProperty("array", array);
        envelope.setOutputSoapObject(request);
        String response = "";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "SendSmsService", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return response;
    }
    /**
     * Posts the mobile number and the entered otp to VerifyicationCode. Returns the reply table
     * and updates rowNum.
     */
    public String[][] verifyVertificationCode(String dbName,String mobile,String otp) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("otp", otp));

        Json j = new Json(URL + "/VerifyicationCode", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * customerId is turned into text with ""+, so a value such as 12 is sent as "12".
     */
    public String[][] getSettings(String dbName, long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", "" + customerId));

        Json j = new Json(URL + "/ZOGetSettings", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }

    /**
     * Posts dbName and CustomerId to ZoGetCustomerInfo and returns the customer rows the server
     * sends.
     */
    public String[][] getCustomerInfo(String dbName, long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", ""+customerId));

        Json j = new Json(URL + "/ZoGetCustomerInfo", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Asks GetKalaGifts for the gift rows of one customer. The table is returned unchanged.
     */
    public String[][] getKalaGift(String dbName, long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", ""+customerId));

        Json j = new Json(URL + "/GetKalaGifts", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends dbName, CustomerId and a date to GetRowkalaSabadOffer.
     */
    public String[][] getKalaSabadOffer(String dbName, long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", ""+customerId));
        // The date comes from tools.getDate, called with the saved isMiladi flag from
        // Constant.settings, so that setting must already be loaded.
        nameValuePairs.add(new BasicNameValuePair("date", tools.getDate(Constant.settings.getIsMiladi())));

        Json j = new Json(URL + "/GetRowkalaSabadOffer", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Asks ZOgetShippingMethod for the shipping methods of the given customer.
     */
    public String[][] getShippingMethod(String dbName, long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", ""+customerId));

        Json j = new Json(URL + "/ZOgetShippingMethod", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Unlike the customer calls, this one keys the request by visitorId, sent as text.
     */
    public String[][] getKalaExpire(String dbName, int visitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("visitorId", "" + visitorId));

        Json j = new Json(URL + "/ZOGetKalaExpire", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Posts the customer id to ZOGetDiscountCode and returns its rows.
     */
    public String[][] getDiscountCode(String dbName,long customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", ""+customerId));

        Json j = new Json(URL + "/ZOGetDiscountCode", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Note the lower-case key customerId here, where most other calls use CustomerId. targetType
     * is sent as text, so 2 becomes "2".
     */
    public String[][] getFestival(String dbName,long customerId,int targetType) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("customerId", ""+customerId));
        nameValuePairs.add(new BasicNameValuePair("targetType", ""+targetType));

        Json j = new Json(URL + "/ZOGetFestival", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends the same three parameters as getFestival, but to ZOGetCustomerState.
     */
    public String[][] getCustomerState(String dbName,long customerId,int targetType) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("customerId", ""+customerId));
        nameValuePairs.add(new BasicNameValuePair("targetType", ""+targetType));

        Json j = new Json(URL + "/ZOGetCustomerState", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends only dbName; the reply is not filtered by customer.
     */
    public String[][] getBannerItems(String dbName){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        Json j = new Json(URL + "/getBannerItems", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Like getBannerItems, sends only dbName, here to getKalaTags.
     */
    public String[][] getKalaTags(String dbName){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        Json j = new Json(URL + "/getKalaTags", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * customerId is already a String here and is passed through unchanged.
     */
    public String[][] getCompanyInfo(String dbName, String customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("customerId", customerId));

        Json j = new Json(URL + "/ZOGetCompanyInfo", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * The only parameter is CompanyId; no dbName is sent.
     */
    public String[][] getAllFinence(String CompanyId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("CompanyId", CompanyId));
        Json j = new Json(URL + "/ZoGetPeriodList", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * The visitor id goes under the key IdVisitor, as it does in the other group and region calls.
     */
    public String[][] getDefine_OstanByJson(String dbName,String visitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", visitorId));
        Json j = new Json(URL + "/getDefine_Ostan_ByJson", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends the int visitor id as text under IdVisitor to getCustomerGroups.
     */
    public String[][] getCustomerGroups(String dbName,int VisitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", ""+VisitorId));
        Json j = new Json(URL + "/getCustomerGroups", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Calls the path getDfefine_City_ByJson with the visitor id under IdVisitor.
     */
    public String[][] getDefine_CityByJson(String dbName,String visitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", visitorId));
        Json j = new Json(URL + "/getDfefine_City_ByJson", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends CustomerId and notiId as given strings to ZOGetNotification.
     */
    public String[][] getNotification(String dbName, String customerId, String notiId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));
        nameValuePairs.add(new BasicNameValuePair("notiId", notiId));
        Json j = new Json(URL + "/ZOGetNotification", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Builds the GET query string by hand and passes null instead of pairs. Only searchStr and
     * searchText go through Uri.encode. The other values are appended raw, so they must not
     * contain & or = without breaking the query. CategoryType is read from Constant.settings, not
     * from the arguments. streamCount is fixed at 0. The trailing & leaves an empty last segment.
     */
    public String[][] getKala(String dbName,boolean online, long customerId, int mainGroup, String searchStr, int stockState, int showLimit, int sortState, int showRecommended,String specialKalaId,int kalaIdForTags,String searchText,int removeDuplicate,int rowStart,int rowCount) {
        String parameters="dbName="+dbName
        +"&online="+(online ? "1" : "0")
        +"&CustomerId="+customerId
        +"&CategoryType="+Constant.settings.getCategoryType()
        +"&CategoryId="+mainGroup
        +"&SearchStr="+Uri.encode(searchStr)
        +"&stockState="+stockState
        +"&showLimit="+showLimit
        +"&sortState="+sortState
        +"&showRecommended="+showRecommended
        +"&specialKalaId="+specialKalaId
        +"&kalaIdForTags="+kalaIdForTags
        +"&SearchText="+Uri.encode(searchText)
        +"&removeDuplicate="+removeDuplicate
        +"&streamCount="+0
        +"&rowStart="+rowStart
        +"&rowCount="+rowCount
        +"&";
        // The query is joined to the ZOGetKala path with "?".
        Json j = new Json(URL + "/ZOGetKala?"+parameters, 1, null);
        String json[][] = j.getResponse();
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends the same query as getKala, without streamCount, through HttpHandler. Each JSON object
     * is parsed into an itemKalaList. Each item is then completed from the local database through
     * DBHelper: its basket offer and, for items with a gift state, its gift grouping. Returns an
     * empty list when nothing is received.
     */
    public ArrayList<itemKalaList> getKalaJson(String dbName, boolean online, long customerId, int mainGroup, String searchStr, int stockState, int showLimit, int sortState, int showRecommended,String specialKalaId,int kalaIdForTags,String searchText,int removeDuplicate,int rowStart,int rowCount) {
        ArrayList<itemKalaList> kalas=new ArrayList<>();
        HttpHandler sh = new HttpHandler();
        String url = URL + "/ZOGetKalaJson";
        String parameters="dbName="+dbName
                +"&online="+(online ? "1" : "0")
                +"&CustomerId="+customerId
                +"&CategoryType="+Constant.settings.getCategoryType()
                +"&CategoryId="+mainGroup
                +"&SearchStr="+Uri.encode(searchStr)
                +"&stockState="+stockState
                +"&showLimit="+showLimit
                +"&sortState="+sortState
                +"&showRecommended="+showRecommended
                +"&specialKalaId="+specialKalaId
                +"&kalaIdForTags="+kalaIdForTags
                +"&SearchText="+Uri.encode(searchText)
                +"&removeDuplicate="+removeDuplicate
                +"&rowStart="+rowStart
                +"&rowCount="+rowCount
                +"&";
        String jsonStr = sh.makeServiceCall(url+"?"+parameters);
        DBHelper db=new DBHelper(context);

        // A null or empty reply skips parsing, logs, and returns the empty list.
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                // Wrapping the reply as the value of "data" lets a top-level JSON array be read
                // with getJSONArray. A reply that is not an array makes getJSONArray throw
                // JSONException, which is caught below.
                JSONObject jsonObj = new JSONObject("{\"data\": "+jsonStr+"}");
                // Getting JSON Array node
                JSONArray data = jsonObj.getJSONArray("data");

                // A missing or mistyped key throws JSONException and leaves the loop. The list
                // keeps the items parsed before that point; for example, an error in the third
                // object returns the first two.
                for (int i = 0; i < data.length(); i++) {
                    itemKalaList model=new itemKalaList();
                    JSONObject c = data.getJSONObject(i);
                    model.setKalaId(c.getInt("KalaId"));
                    model.setManualId(c.getString("ManualId"));
                    model.setKalaName(c.getString("kalaName"));
                    model.setKalaNameEN(c.getString("KalaNameEN"));
                    model.setKalaNameAR(c.getString("KalaNameAR"));
                    model.setUnit(c.getDouble("unit"));
                    model.setPrice(c.getDouble("price"));
                    model.setAddedValue(c.getDouble("DarsadAddedValue"));
                    model.setCount(c.getDouble("COUNT"));
                    model.setMainGroupId(c.getInt("categoryId"));
                    model.setAnbarId(c.getInt("IdAnbar"));
                    model.setSellCount(c.getDouble("SellCount"));
                    model.setSuggest(c.getInt("Suggested"));
                    model.setkalaDesc(c.getString("DescribKala"));
                    model.setPriceConsumer(c.getDouble("customerCost"));
                    model.setKalaDescShort(c.getString("ShortDesc"));
                    model.setMarginPercent(c.getDouble("ProfitMergin"));
                    model.setUnitType(c.getString("NamVahed"));
                    model.setGiftState(c.getInt("StateAward"));
                    model.setOfferPercent(c.getDouble("DiscountPrcent"));
                    // The basket offer is read from the local database by KalaId. The next line
                    // replaces the DiscountPrcent value just set with that offer's getOffer value.
                    model.setSabadOffer(db.getKalaSabadOffer(model.getKalaId()));
                    model.setOfferPercent(model.getSabadOffer().getOffer());
                    model.setPriceType(c.getInt("PriceType"));
                    model.setCashing(c.getInt("cashing"));
                    model.setStockControl(c.getInt("controlStock"));
                    model.setCategoryParentId(c.getInt("categoryParentId"));
                    // The image name is derived from the id: KalaId 42 gives Img_42_1.
                    model.setImageName("Img_"+model.getKalaId()+"_1");
                    // For language "en" with a non-empty English name, that name replaces
                    // kalaName. For "ps" with a non-empty KalaNameAR, that name is used. Otherwise
                    // the server's kalaName stays.
                    if(tools.getLanguage(context).equals("en") && !model.getKalaNameEN().equals(""))
                        model.setKalaName(model.getKalaNameEN());
                    if(tools.getLanguage(context).equals("ps") && !model.getKalaNameAR().equals(""))
                        model.setKalaName(model.getKalaNameAR());
                    // The gift grouping is looked up locally only when StateAward is above 0. A
                    // state of 0 or below stores "".
                    if(model.getGiftState()>0)
                        model.setGiftGrouping(db.getKalaGiftGrouping(model.getKalaId()));
                    else
                        model.setGiftGrouping("");
                    kalas.add(model);
                }
            } catch (final JSONException e) {
                Log.e("JSON", "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e("JSON", "Couldn't get json from server.");
        }
        return kalas;
    }
    /**
     * Fetches product rows after lastUpdatedId and turns them into one multi-row INSERT statement
     * for tbl_kala. Returns the statement. Returns "" when there are no rows or the reply is null.
     * Returns null when the address cannot form a URL.
     */
    public String getKalaForJson(String dbName,String customerId,String IdKala,String lastUpdatedId) {
        String query="";
        try {
            HttpHandler sh = new HttpHandler();
            String json,url = URL + "/ZOGetKalaForJsonPath";
            // Uri.Builder encodes each appended query value, so the ids and database name need no
            // manual escaping.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("dbName",dbName);
            builder.appendQueryParameter("CustomerId",customerId);
            builder.appendQueryParameter("IdKala","0");
            builder.appendQueryParameter("lastInsertedId",lastUpdatedId);

            // Passing the address through java.net.URL throws MalformedURLException for an invalid
            // address. That exception is handled at the end by returning null.
            url = new URL(builder.build().toString()).toString();
            json = sh.makeServiceCall(url);

           if (json != null) {
                try {
                    if (!json.equals("")) {
                        // Here the reply is parsed directly as a JSONArray. An empty reply skips
                        // this step and leaves query as "".
                        JSONArray data = new JSONArray(json);
                        for (int i = 0; i < data.length(); i++) {
                            // Each element becomes one value tuple. Its 18 fields follow the order
                            // of the 18 columns in the INSERT below, each written as a quoted text
                            // literal.
                            JSONObject c = data.getJSONObject(i);
                            // single quotes are doubled so that values stay inside their SQL literals
                            String Sql = ",('" + c.getString("id").replace("'", "''") + "'," +
                                    "'" + c.getString("KalaId").replace("'", "''") + "'," +
                                    "'" + c.getString("ManualId").replace("'", "''") + "'," +
                                    "'" + c.getString("kalaName").replace("'", "''") + "'," +
                                    "'" + c.getString("unit").replace("'", "''") + "'," +
                                    "'" + c.getString("Price").replace("'", "''") + "'," +
                                    "'" + c.getString("CustomerCost").replace("'", "''") + "'," +
                                    "'" + c.getString("ProfitMergin").replace("'", "''") + "'," +
                                    "'" + c.getString("Count").replace("'", "''") + "'," +
                                    "'" + c.getString("Idanbar").replace("'", "''") + "'," +
                                    "'" + c.getString("MaingroupId").replace("'", "''") + "'," +
                                    "'" + c.getString("secondaryGroupId").replace("'", "''") + "'," +
                                    "'" + c.getString("DarsadAddedValue").replace("'", "''") + "'," +
                                    "'" + c.getString("SellCount").replace("'", "''") + "'," +
                                    "'" + c.getString("Suggested").replace("'", "''") + "'," +
                                    "'" + c.getString("Icon").replace("'", "''") + "'," +
                                    "'" + c.getString("DescribKala").replace("'", "''") + "'," +
                                    "'" + c.getString("ShortDesc").replace("'", "''") + "')";
                            // Each tuple begins with a comma, so the rows chain as ",(...),(...)".
                            query = query + Sql;
                        }
                        // substring(1) drops the first comma. For example, two rows ",(a…),(b…)"
                        // become "VALUES (a…),(b…)". With no rows, query stays "".
                        if (!query.equals(""))
                            query = "INSERT INTO tbl_kala (id, kalaId ,manualId ,kalaName, unit ,price ,consumerPrice,consumerPercent,count,AnbarId,mainGroupId,secondaryGroupId ,addedValue , sellCount, suggested  ,Icon, kalaDesc, shortKalaDesc) VALUES " + query.substring(1);
                    }

                } catch (final JSONException e) {
                    Log.e("error", "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e("error", "Couldn't get json from server.");
            }
        }catch (MalformedURLException ex)
        {
            query = null;
            ex.printStackTrace();
        }
        return query;
    }

    /**
     * Posts dbName and CustomerId to ZOGetKala2 and returns the rows.
     */
    public String[][] getKala2(String dbName,String customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));
        Json j = new Json(URL + "/ZOGetKala2", 1, nameValuePairs);
        String json[][] = j.getResponse();
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Posts to the same ZOGetKala path as getKala, but sends only dbName and CustomerId, as pairs
     * rather than a query string.
     */
    public String[][] getKalaPriceCount(String dbName,String customerId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));

        Json j = new Json(URL + "/ZOGetKala", 1, nameValuePairs);
        String json[][] = j.getResponse();
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }

    /**
     * The request is installed before its properties are added. This still works because the
     * envelope holds the same SoapObject, so the later addProperty calls are part of what is sent.
     * peopleCode goes out as a long.
     */
    public String getRemainedMoein(String dbName, long peopleCode) {

        SoapObject request = new SoapObject(NAMESPACE, "getMoeinRemained");
        envelope.setOutputSoapObject(request);
        request.addProperty("dbName", dbName);
        request.addProperty("code", peopleCode);

        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "getMoeinRemained", envelope);
            remainedMoein = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }

        return remainedMoein;
    }

    /**
     * isPurFactor is a Boolean that the if unboxes, so it must not be null. true sends purFactor
     * "1" and false sends "0". code and recordNumber are sent as text.
     */
    public String[][] getMoein(String dbName, long code, int recordNumber, Boolean isPurFactor) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("code", code+""));
        nameValuePairs.add(new BasicNameValuePair("recordNum", recordNumber+""));
        if (isPurFactor)
            nameValuePairs.add(new BasicNameValuePair("purFactor", "1"));
        else
            nameValuePairs.add(new BasicNameValuePair("purFactor", "0"));

        Json j = new Json(URL+ "/getMoein", 1, nameValuePairs);
        String json[][] = j.getResponse();
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Asks ZOGetKalaImageAlbum for the album rows of one product id.
     */
    public String[][] getKalaImageAlbum(String dbName,int kalaId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("kalaId", kalaId+""));

        Json j = new Json(URL + "/ZOGetKalaImageAlbum", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends only dbName to ZOGetBestTag.
     */
    public String[][] getBestTag(String dbName) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        Json j = new Json(URL + "/ZOGetBestTag", 1, nameValuePairs);
        String json[][] = j.getResponse();
        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Sends the product id under KalaId to ZOgetKalaComment.
     */
    public String[][] getKalaComment(String dbName,int kalaId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("KalaId", kalaId+""));

        Json j = new Json(URL + "/ZOgetKalaComment", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * StateGetImage is always sent as "1". The visitor id goes under IdVisitor.
     */
    public String[][] getMainGroup(String dbName,String visitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("StateGetImage", "1"));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", visitorId));

        Json j = new Json(URL + "/getMainGroup2", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Same as getMainGroup, plus mainGroupId, sent to the path that lists secondary groups.
     */
    public String[][] getSecondaryGroup(String dbName,String visitorId,int mainGroupId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("StateGetImage", "1"));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", visitorId));
        nameValuePairs.add(new BasicNameValuePair("mainGroupId", mainGroupId+""));

        Json j = new Json(URL + "/getSecondaryGroupByMainGroupId2", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * BlockIdFactorList must hold at least two entries: index 0 goes as BlockIdFactorSystem, index
     * 1 as BlockIdFactorMobile. A shorter list throws IndexOutOfBoundsException.
     */
    public String[][] getFactorList(String dbName,String customerId,List<String> BlockIdFactorList,int factorState,String date,long factorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));
        nameValuePairs.add(new BasicNameValuePair("BlockIdFactorSystem", BlockIdFactorList.get(0)));
        nameValuePairs.add(new BasicNameValuePair("BlockIdFactorMobile", BlockIdFactorList.get(1)));

        // A state of -1 or 5 sends an empty FactorState. Any other state is sent as its number;
        // for example, 3 sends "3".
        if(factorState==-1 || factorState==5)//مديريت سفارشات،همه سفارشات را ميخواهيم نياز به ارسال متغير وضعيت سفارش نداريم
            nameValuePairs.add(new BasicNameValuePair("FactorState", ""));
        else
            nameValuePairs.add(new BasicNameValuePair("FactorState", factorState+""));

        nameValuePairs.add(new BasicNameValuePair("Date", date));

        // A factorId of 0 sends an empty FactorId. Any other id, such as 1205, is sent as "1205".
        if(factorId!=0)
            nameValuePairs.add(new BasicNameValuePair("FactorId", factorId+""));
        else
            nameValuePairs.add(new BasicNameValuePair("FactorId", ""));

        Json j = new Json(URL + "/ZOGetFactorList", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Needs the same two-entry BlockIdFactorList as getFactorList, read by index 0 and index 1.
     */
    public String[][] getFactorKalaList(String dbName,String customerId,List<String> BlockIdFactorList) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));
        nameValuePairs.add(new BasicNameValuePair("BlockIdFactorSystem", BlockIdFactorList.get(0)));
        nameValuePairs.add(new BasicNameValuePair("BlockIdFactorMobile", BlockIdFactorList.get(1)));

        Json j = new Json(URL + "/ZOGetFactorkalaList", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    public String[][] getFactorKalaListByFactorId(String dbName,long factorId,int factorType) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("FactorId", factorId+""));
        // For example, factorType 5 sends "1", and factorType 3 sends "2".
        if(factorType==2 || factorType==5)//سفارش هنوز فاکتور نشده-همه سفارشات
            nameValuePairs.add(new BasicNameValuePair("FactorType", "1"));//سفارش موقت
        else
            nameValuePairs.add(new BasicNameValuePair("FactorType", "2"));//فاکتور
        Json j = new Json(URL + "/ZOGetFactorkalaListByFactorId", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * Calls getConfirm and returns the reply as an int through Integer.parseInt.
     */
    public int getFactorState(String dbName,String factorId) {
        SoapObject request = new SoapObject(NAMESPACE, "getConfirm");
        request.addProperty("dbName", dbName);
        request.addProperty("factorId", factorId);
        envelope.setOutputSoapObject(request);
        String response = "";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "getConfirm", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Integer.parseInt(response);
    }
    /**
     * customerId is sent as text. The reply is preset to "0", so a failed call returns 0. A
     * successful reply is parsed as a long.
     */
    public long updatePassword(String dbName,long customerId, String password) {

        SoapObject request = new SoapObject(NAMESPACE, "ZOUpdateCustomerPassword");
        request.addProperty("dbName", dbName);
        request.addProperty("customerId", customerId + "");
        request.addProperty("password", password);
        envelope.setOutputSoapObject(request);

        String response = "0";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "ZOUpdateCustomerPassword", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }

        return Long.parseLong(response);
    }
    /**
     * The chosen item strings are joined by getStringItems into one items property. Fields such as
     * userId, anbarId, IMEI, factorDiscount and Delivery_Order are sent as fixed values. Returns
     * the parsed reply, or 0 when the call fails.
     */
    public long sendFactor(String dbName, itemFactorList model, List<String> chosenItems, String visitorId, long customerId,
                           boolean isKordi,boolean isMiladi,int GiftState) {
        String stringItems = getStringItems(chosenItems);
        SoapObject request = new SoapObject(NAMESPACE, "insertKalaToFactor");
        request.addProperty("dbName", dbName);
        request.addProperty("customerCode", customerId+"");
        request.addProperty("visitorId", visitorId);
        request.addProperty("userId", "0");
        request.addProperty("rate", model.getpayTime());
        request.addProperty("kind", model.getpayType());
        request.addProperty("desc", model.getFactorDesc());
        request.addProperty("anbarId", "0");
        request.addProperty("IMEI", "0");
        // isShamsiDate is the inverse of isMiladi: a miladi setting of false sends true.
        request.addProperty("isShamsiDate", !isMiladi);
        request.addProperty("isKordi", isKordi);
        request.addProperty("factorDiscount", "0");
        request.addProperty("items", stringItems);
        request.addProperty("Delivery", model.getdelivery());
        request.addProperty("Delivery_Order", "0");
        request.addProperty("Signature", model.getSignature());
        request.addProperty("selfSell", "1");
        request.addProperty("DateMobile", model.getDate());
        request.addProperty("TimeMobile", model.getTime());
        request.addProperty("GiftState", GiftState+"");
        request.addProperty("Document", model.getDocument());
        request.addProperty("Duration", 0);
        request.addProperty("ShippingType", model.getShippingType()+"");
        request.addProperty("ShippingCost", model.getShippingCost()+"");
        request.addProperty("factorPayable", model.getFactorPayable()+"");

        envelope.setOutputSoapObject(request);

        String response = "0";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "insertKalaToFactor", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Long.parseLong(response);
    }
    /**
     * dbName and the customer id come from settings. The payment amount is sent as MonHavaleh, its
     * offer as Discount, and its transaction id as FollowUpId. Cash and MonSellChk are fixed at
     * "0". Returns the parsed reply, or 0 on failure.
     */
    public long sendPayment(ItemPayment payment,itemSettingsList settings,long factorId,String visitorId) {


        SoapObject request = new SoapObject(NAMESPACE, "ZOInsertPayMent");
        request.addProperty("dbName", settings.getdbName());
        request.addProperty("D_date", payment.getDate());
        request.addProperty("Idpeople", settings.getcustomerId());
        request.addProperty("IdUser", 0);
        request.addProperty("VisitorId", visitorId);
        request.addProperty("DistributeId", 0);
        request.addProperty("FactorId", factorId);
        request.addProperty("State", 1);
        request.addProperty("Discount", payment.getOffer() + "");
        request.addProperty("DescDiscount", "");
        request.addProperty("Cash", "0");
        request.addProperty("DescCash", "");
        request.addProperty("MonHavaleh", payment.getAmount() + "");
        request.addProperty("IdBankHavaleh", "0");
        request.addProperty("DescHavale", "");
        request.addProperty("MonSellChk", "0");
        request.addProperty("DescSellChk", "");
        request.addProperty("DaftarDisc", "");
        request.addProperty("AllDisc", "");
        request.addProperty("confirmState", 0);
        request.addProperty("FollowUpId", payment.getTransactionId());

        envelope.setOutputSoapObject(request);

        String response = "0";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "ZOInsertPayMent", envelope);
            response = envelope.getResponse().toString();

        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }

        return Long.parseLong(response);
    }
    /**
     * Most customer fields are turned into text with ""+. customerId and idGroup are passed as
     * their own types. The reply is preset to "0", so a failed call returns 0.
     */
    public long sendCustomer(String dbName, itemCustomer customer, long customerId) {
        SoapObject request = new SoapObject(NAMESPACE, "InsertCustomerInfo");
        request.addProperty("dbName", dbName);
        request.addProperty("customerId", customerId);
        request.addProperty("name", customer.getName());
        request.addProperty("password", ""+customer.getPassword());
        request.addProperty("idOstan", "" + customer.getIdOstan());
        request.addProperty("idCity", "" + customer.getIdCity());
        request.addProperty("nationalCode", ""+customer.getNationalCode());
        request.addProperty("economicCode", ""+customer.getEconomicCode());
        request.addProperty("postalCode", "" + customer.getPostalCode());
        request.addProperty("address", customer.getAddress());
        request.addProperty("tell1", ""+customer.getTell1());
        request.addProperty("tell2", ""+customer.getTell2());
        request.addProperty("longitude", ""+customer.getLng());
        request.addProperty("latitude", ""+customer.getLat());
        request.addProperty("IntroductionMobile", customer.getIntroductionMobile());
        request.addProperty("idGroup", customer.getIdGroup());

        envelope.setOutputSoapObject(request);

        String response = "0";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "InsertCustomerInfo", envelope);
            response = envelope.getResponse().toString();

        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Long.parseLong(response);
    }
    /**
     * Each comment field is sent as text built with +"". Returns the parsed reply, or 0 when the
     * call fails.
     */
    public long insertComment(String dbName, ItemComment itemComment) {

        SoapObject request = new SoapObject(NAMESPACE, "ZOInsertComment");
        request.addProperty("dbName", dbName);
        request.addProperty("kalaId", itemComment.getKalaId() + "");
        request.addProperty("customerId", itemComment.getCustomerId() + "");
        request.addProperty("date", itemComment.getDate() + "");
        request.addProperty("score", itemComment.getScore() + "");
        request.addProperty("comment", itemComment.getComment() + "");

        envelope.setOutputSoapObject(request);

        String response = "0";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "ZOInsertComment", envelope);
            response = envelope.getResponse().toString();

        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }


        return Long.parseLong(response);
    }
    /**
     * Appends "t0" after every item. For example, ["5","9"] gives "5t09t0", and an empty list
     * gives "".
     */
    private String getStringItems(List<String> chosenItems) {
        String result = "";

        for (int i = 0; i < chosenItems.size(); i++) {
            result = result + chosenItems.get(i);
            result = result + "t0";
        }
        return result;
    }
    /**
     * Posts dbName and the visitor id to ZOGetCategory and returns the table.
     */
    public String[][] getCategory(String dbName,int visitorId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", visitorId+""));

        Json j = new Json(URL + "/ZOGetCategory", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * HttpHandler.addParameterToUrl attaches the pairs to the address. Each JSON object becomes an
     * ItemCategory. Only a null reply is checked here. An empty reply fails the JSON parse below
     * and is caught, so it also returns an empty list.
     */
    public ArrayList<ItemCategory>  getCategoryJson(String dbName, int visitorId) {
        ArrayList<ItemCategory> categories = new ArrayList<>();
        ItemCategory model;
        HttpHandler sh = new HttpHandler();
        String url = URL + "/ZOGetCategoryJson";

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", ""+visitorId));
        String jsonStr = sh.makeServiceCall(sh.addParameterToUrl(url,nameValuePairs));

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject("{\"data\": "+jsonStr+"}");
                // Getting JSON Array node
                JSONArray data = jsonObj.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    model=new ItemCategory();

                    JSONObject c = data.getJSONObject(i);

                    model.setId(c.getInt("id"));
                    model.setName(c.getString("name"));
                    model.setParent(c.getInt("parentid"));
                    model.setLevel(c.getInt("level"));
                    // manualId is set only when the text is non-empty. getInt then needs that text
                    // to be numeric, or the JSONException ends the loop.
                    if(!c.getString("manualId").equals(""))
                        model.setManualId(c.getInt("manualId"));
                    // The icon name is derived from the id: id 7 gives Cat_7.
                    model.setIconName("Cat_"+c.getInt("id"));
                    categories.add(model);
                }
            } catch (final JSONException e) {
                Log.e("JSON", "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e("JSON", "Couldn't get json from server.");
        }
        return categories;
    }
    /**
     * Sends the catalog image id and the visitor id to ZoGetCatalogImage and returns the rows.
     */
    public String[][] getImageZipFileAddress(String dbName,long catalogKalaImageId, int idVisitor) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("CatalogKalaImageId", catalogKalaImageId+""));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", idVisitor+""));

        Json j = new Json(URL + "/ZoGetCatalogImage", 1, nameValuePairs);
        String json[][] = j.getResponse();


        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * The state is preset to "-1" and is returned unchanged when the call fails. As in
     * getRemainedMoein, the properties are added after the request is installed, and they are
     * still sent.
     */
    public String deleteImageZipFile(String dbName,String fileName) {

        String state = "-1";

        SoapObject request = new SoapObject(NAMESPACE, "DeleteCatalogTemp");
        envelope.setOutputSoapObject(request);

        request.addProperty("dbName", dbName);
        request.addProperty("FileName", fileName);

        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "DeleteCatalogTemp", envelope);
            state = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return state;
    }
    /**
     * kalaList and anbarList are each passed unchanged as one string. The stream-count flag and
     * the visitor id are read from Constant.settings. factorId and TransferId are fixed at 0.
     */
    public String[][] getKalaCount(String dbName,String kalaList,String anbarList)
    {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbName", dbName));
        nameValuePairs.add(new BasicNameValuePair("kalaIds", kalaList));
        nameValuePairs.add(new BasicNameValuePair("anbarIds", anbarList));
        nameValuePairs.add(new BasicNameValuePair("checkStreamCount", Constant.settings.getStreamCount()+""));
        nameValuePairs.add(new BasicNameValuePair("factorId", 0+""));
        nameValuePairs.add(new BasicNameValuePair("TransferId", 0+""));
        nameValuePairs.add(new BasicNameValuePair("IdVisitor", Constant.settings.getVisitorId()+""));

        Json j = new Json(URL + "/getkalacount", 1, nameValuePairs);
        String json[][] = j.getResponse();

        if (json != null)
            rowNum = json.length;
        else
            rowNum = 0;

        return json;
    }
    /**
     * The dbName and the customer id are read from Constant.settings, so they must be loaded
     * first. The date comes from tools.getDate with the saved miladi flag; the time comes from
     * tools.getTime.
     */
    public long insertDeviceToken(String token){
        SoapObject request = new SoapObject(NAMESPACE, "InsertDeviceToken");
        request.addProperty("dbName", Constant.settings.getdbName());
        request.addProperty("customerId", Constant.settings.getcustomerId()+"");
        request.addProperty("date", tools.getDate(Constant.settings.getIsMiladi()));
        request.addProperty("time", tools.getTime());
        request.addProperty("token", token);

        envelope.setOutputSoapObject(request);
        String response = "";
        try {
            // send the request to server
            httpTransport.call(NAMESPACE + "InsertDeviceToken", envelope);
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        // An empty reply, which is also what a failed call leaves, gives 0. Any other reply is
        // parsed as a long.
        return response==null || response.equals("") ? 0 : Long.parseLong(response);
    }
}
