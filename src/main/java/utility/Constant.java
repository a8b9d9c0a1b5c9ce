package utility;

import ListItem.ItemBanner;
import ListItem.ItemBestTags;
import ListItem.ItemCategory;
import ListItem.ItemDiscountCode;
import ListItem.ItemKalaExpire;
import ListItem.ItemShippingMethod;
import ListItem.itemSettingsList;

import java.util.ArrayList;

/**
 * State shared by the whole app. settings is null until DBHelper.getSettings has run; the lists
 * start empty and are filled by DBHelper.getNecessaryData.
 */
public class Constant {

    public static itemSettingsList settings;
    /**
     * The theme's colour type; themeColor holds the resources of the same type.
     */
    public static int colorType = 1;
    public static ThemeColor themeColor = tools.getThemeColor(1, null);
    /**
     * 1 while a paid pre-payment waits in tbl_prePayment for its factor, else 0.
     */
    public static int payment = 0;
    public static ArrayList<ItemShippingMethod> itemShippingMethods = new ArrayList<>();
    public static ArrayList<ItemDiscountCode> itemDiscountCodes = new ArrayList<>();
    public static ArrayList<ItemCategory> itemsCategory = new ArrayList<>();
    public static ArrayList<ItemCategory> itemsCategoryMain = new ArrayList<>();
    public static ArrayList<ItemBanner> itemBanners = new ArrayList<>();
    public static ArrayList<ItemBestTags> itemBestTags = new ArrayList<>();
    public static ArrayList<ItemKalaExpire> itemKalaExpires = new ArrayList<>();
    /**
     * Name of the catalogue image archive, appended to WebService.getImagesZipFileAddress.
     */
    public static String imageFileName = "";
}
