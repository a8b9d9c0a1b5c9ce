package utility;
import ListItem.itemFactorKalaList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.golshadi.majid.core.DownloadManagerPro;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	private final Context context;

	private SQLiteDatabase db;

	/**
	 * Fetches nine server tables and rebuilds the local copies. Returns the total row count, which
	 * is also the denominator for insert progress.
	 */
	public long updateSettings(WebService wsObj, boolean fullReset) throws java.sql.SQLException {

		String table[][][] = new String[9][][];
		String idNotifications = getIdNotificationString();

		table[0] = wsObj.getCompanyInfo(Constant.settings.getdbName(),
				Constant.settings.getcustomerId() + "");
		// getRowNum is read straight after each fetch because it reports the row count of the most
		// recent call only. Keep each read beside its fetch.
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


        // Settings rows are applied here and never pass through the insert loop below, which has
        // no branch for index 1.
        if (table[1]!=null) {
            updateSettings(table[1], fullReset);
            getSettings();
        }



		// Old rows are cleared only when the server sent something. tbl_notification is not
		// cleared, so new notification rows are added to the existing ones.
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
		// A null table is skipped through the caught NullPointerException, and an empty one
		// through the length check.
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
			int x = 0;
			int y = 0;
			for (int i = 0; i < n; i++) {
				x = i * 500;
				y = (i + 1) * 500;
				// Progress is advanced before the insert, so each call receives the total that
				// includes its own packet.
				progress += 500;
				if (b == 0) {
					this.insertCompanyInfoToDB(x, y, table[b],
							progress, SUMrowNum);
				} else if (b == 2) {
					this.insertKalaGiftToDB(x, y, table[b], progress,
							SUMrowNum);
				} else if (b == 3) {
					this.insertNotificationToDB(x, y, table[b],
							progress, SUMrowNum);
				} else if (b == 4) {
					this.insertCustomerInfoToDB(x, y, table[b],
							progress, SUMrowNum);
				} else if (b == 5) {
					this.insertKalaSabadOfferToDB(x, y, table[b],
							progress, SUMrowNum);
				} else if (b == 6) {
					this.insertShippingMethodToDB(x, y, table[b],
							progress, SUMrowNum);
				} else if (b == 7) {
					this.insertKalaExpireToDB(x, y, table[b], progress,
							SUMrowNum);
				} else if (b == 8) {
					this.insertDiscountCodeToDB(x, y, table[b], progress,
							SUMrowNum);
				}
			}
			if (mod(table[b].length, 500) > 0
					&& table[b].length > 0) {
				progress += mod(table[b].length, 500);
				if (b == 0) {
					this.insertCompanyInfoToDB(y, y + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 2) {
					this.insertKalaGiftToDB(y, y + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 3) {
					this.insertNotificationToDB(y, y
							+ mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 4) {
					this.insertCustomerInfoToDB(y, y + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 5) {
					this.insertKalaSabadOfferToDB(y,
							y + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 6) {
					this.insertShippingMethodToDB(y,
							y + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				} else if (b == 7) {
					this.insertKalaExpireToDB(y, y + mod(table[b].length, 500),
							table[b], progress, SUMrowNum);
				} else if (b == 8) {
					this.insertDiscountCodeToDB(y,
							y + mod(table[b].length, 500), table[b], progress,
							SUMrowNum);
				}
			}

		}
		// Settings and theme colour are reloaded after all inserts so that later reads see the new
		// data.
		Constant.settings = getSettings();
		Constant.themeColor = tools.getThemeColor(Constant.settings.getColor(), context);
		return SUMrowNum;
	}

	/**
	 * Same packet scheme as updateSettings, with packets of 50. For 120 rows: [0,50), [50,100),
	 * [100,120).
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
			Log.i("log", " hi " + mod(n, 50));
			int x = 0;
			int y = 0;
			for (int i = 0; i < n; i++) {
				x = i * 50;
				y = (i + 1) * 50;
				progress += 50;
				if (b == 0) {
					this.insertNotificationToDB(x, y, table[b],
							progress, SUMrowNum);

				}
			}
			if (mod(table[b].length, 50) > 0
					&& table[b].length > 0) {
				progress += mod(table[b].length, 50);
				if (b == 0) {
					this.insertNotificationToDB(y, y
							+ mod(table[b].length, 50), table[b], progress,
							SUMrowNum);
				}
			}

		}
		return SUMrowNum;
	}

	public void downloadAllKalaImages(WebService wsObj, final KProgressHUD pDialog, Handler mHandler, DownloadManagerPro dm, long kalaLastCode){

        // A kalaLastCode of 0 wipes the Banner, Category and package image folders before
        // downloading.
        if(kalaLastCode == 0){
			File HouseNumber = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName()+"/Banner");
			tools.deleteDirectory(HouseNumber);
			HouseNumber = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName()+"/Category");
			tools.deleteDirectory(HouseNumber);
			HouseNumber = new File(Environment .getExternalStorageDirectory().getAbsolutePath()
					+ "/ZarinOrder/"+context.getPackageName());
			tools.deleteDirectory(HouseNumber);

        }

		// Both image caches are cleared so that images are decoded again from the new files.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		String StrDownloadpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZarinOrder/"+context.getPackageName();
        ArrayList<Integer> ids;
        ids = new ArrayList<Integer>();
        // Previous download tasks are removed, so the task added next is the only one and
        // ids.get(0) refers to it.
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

	public void getNecessaryData(){


        Log.i("PAYMENT", "STARTgetNecessaryData");
		Constant.settings		= getSettings();
        Constant.itemsCategory   = getCategory();
        // itemsCategoryMain is derived from itemsCategory, so it must follow that line.
        Constant.itemsCategoryMain = tools.filterList(0, -1, Constant.itemsCategory);
        Constant.itemBanners      = getBannerItems();
        Constant.itemBestTags    = getBestTags();
        Constant.itemShippingMethods = getShippingMethod();
        Constant.itemKalaExpires = getKalaExpires(0);
        Constant.itemDiscountCodes = getDiscountCode();
        Log.i("PAYMENT", "ENDgetNecessaryData");
    }

	/**
	 * Server rows are matched to cart items by position. The call relies on the server returning
	 * them in cart order and no more rows than sabad holds. Columns are kalaId, anbarId,
	 * inventory, frozen.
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
	    	count	  = sabad.get(i).getCount();
	    	inventory = Double.parseDouble(table[i][2]);
            frozen = Double.parseDouble(table[i][3]);

            // In offline mode, the fetched stock is written into local tbl_kala.
            if (!Constant.settings.isOnline()) {
                cv = new ContentValues();
                cv.put("count", inventory);
                cv.put("streamCount", frozen);
                db.update("tbl_kala", cv, "kalaId = ? AND anbarId = ?", new String[]{table[i][0], table[i][1]});
            }

	    	// With streamCount 0, the check is against inventory alone. With 1, frozen stock is
	    	// subtracted: inventory 10, frozen 3 and count 8 is an error only in mode 1. Any other
	    	// streamCount value flags nothing.
	    	if(Constant.settings.getStreamCount() == 0 && count > inventory)
	    		errorList.add(Integer.parseInt(table[i][0]));
            else if(Constant.settings.getStreamCount() == 1 && count > inventory - frozen)
                errorList.add(Integer.parseInt(table[i][0]));
	    }
        db.close();
	    return errorList;
	}

	/**
	 * Always subtracts streamCount from count. Items with no local row are not reported. On an
	 * exception, the ids collected so far are returned.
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
	 * Returns true only when a local row exists and the requested count fits within count minus
	 * streamCount. A missing row or an exception gives false.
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

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

}
