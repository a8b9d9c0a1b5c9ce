package utility;

import ListItem.ItemCategory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import es.dmoral.toasty.Toasty;
import ir.coffee20.coffee20.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for formatting, dates, the theme, the locale and messages. Numbers and dates
 * are always written with ASCII digits, whatever the UI language, because they are parsed back
 * and stored in the database.
 */
public class tools {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    /**
     * Options for Universal Image Loader: cached in memory and on disk, so a scrolled list does
     * not fetch an image twice.
     */
    public static DisplayImageOptions getImageLoaderOption(Context ctx) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * A quantity or percent with up to three decimals and no trailing zeros: 2.0 gives "2",
     * 0.25 gives "0.25".
     */
    public static String decimalFormat(double value) {
        return new DecimalFormat("0.###", SYMBOLS).format(value);
    }

    /**
     * A money amount grouped in threes. With isDecimal the amount keeps decimalDigit fraction
     * digits (1234.5 with 2 gives "1,234.50"); otherwise it is rounded to a whole number
     * ("1,235").
     */
    public static String Currency(double amount, int decimalDigit, boolean isDecimal) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (isDecimal && decimalDigit > 0) {
            pattern.append('.');
            for (int i = 0; i < decimalDigit; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), SYMBOLS).format(amount);
    }

    /**
     * A number with the given fraction digits, grouped in threes: 25 with 2 gives "25.00".
     */
    public static String currencyGrouping(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), SYMBOLS).format(value);
    }

    public static double calculatePriceWithOffer(double price, double offerPercent) {
        return price - price * offerPercent / 100;
    }

    /**
     * The stock count of a product is shown when its stock is controlled and the company shows
     * product counts.
     */
    public static boolean checkStockShowCond(int stockControl) {
        return stockControl > 0 && Constant.settings.getShowCountKala() > 0;
    }

    /**
     * Stock is reduced for a sold product when its stock is controlled and the company controls
     * stock.
     */
    public static boolean checkStockControlCond(int stockControl) {
        return stockControl > 0 && Constant.settings.getControlStock() > 0;
    }

    /**
     * The category with this id from Constant.itemsCategory. An id not there (such as the root,
     * 0) gives a category with that id and an empty name, so callers can use it as it is.
     */
    public static ItemCategory findCategoryById(int id) {
        for (ItemCategory category : Constant.itemsCategory) {
            if (category.getId() == id) {
                return category;
            }
        }
        return new ItemCategory(id, 0, 0, 0, "", "Cat_" + id);
    }

    /**
     * The categories whose parent is parentId (0: the top level). A level of 0 or more keeps
     * only the categories of that level; -1 keeps every level.
     */
    public static ArrayList<ItemCategory> filterList(int parentId, int level, ArrayList<ItemCategory> all) {
        ArrayList<ItemCategory> children = new ArrayList<>();
        if (all == null) {
            return children;
        }
        for (ItemCategory category : all) {
            if (category.getParent() == parentId && (level < 0 || category.getLevel() == level)) {
                children.add(category);
            }
        }
        return children;
    }

    /**
     * A toast: type 0 is an error, 1 a warning and 2 a success. withIcon puts the type's icon
     * beside the text.
     */
    public static void showMsg(String message, int type, boolean withIcon, Context ctx) {
        switch (type) {
            case 0:
                Toasty.error(ctx, message, Toast.LENGTH_LONG, withIcon).show();
                break;
            case 2:
                Toasty.success(ctx, message, Toast.LENGTH_LONG, withIcon).show();
                break;
            default:
                Toasty.warning(ctx, message, Toast.LENGTH_LONG, withIcon).show();
                break;
        }
    }

    /**
     * How long ago a Gregorian "yyyy/MM/dd HH:mm:ss" date was, in the current language, for
     * example "5 minutes ago".
     */
    public static String calTimeAgo(String date, Context ctx) throws ParseException {
        Date then = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(convertToEnglishDigits(date));
        return DateUtils.getRelativeTimeSpanString(then.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Shows the "please wait" spinner with details under it; the caller dismisses it.
     */
    public static KProgressHUD showProgress(Context ctx, String details) {
        return KProgressHUD.create(ctx)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(ctx.getString(R.string.please_wait))
                .setDetailsLabel(details)
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
    }

    public static int convertDpToPixelInt(int dp, Context ctx) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * Applies the AppCompat theme of a colour type: 2 is green, anything else blue. It must run
     * before the activity's super.onCreate.
     */
    public static void setTheme(int colorType, Activity activity) {
        activity.setTheme(colorType == 2 ? R.style.AppTheme2 : R.style.AppTheme1);
    }

    /**
     * The drawables, colours and dialog styles of a colour type: 2 is green, anything else blue.
     */
    public static ThemeColor getThemeColor(int colorType, Context ctx) {
        if (colorType == 2) {
            return new ThemeColor(R.drawable.theme2_btn_round, R.drawable.theme2_btn_background,
                    R.drawable.theme2_checkbox_button, R.color.theme2_color1, R.color.theme2_color2,
                    R.color.theme2_color3, R.style.Theme2Dialog, R.style.Theme2DialogShadow);
        }
        return new ThemeColor(R.drawable.theme1_btn_round, R.drawable.theme1_btn_background,
                R.drawable.theme1_checkbox_button, R.color.theme1_color1, R.color.theme1_color2,
                R.color.theme1_color3, R.style.Theme1Dialog, R.style.Theme1DialogShadow);
    }

    /**
     * Switches the resources of base to the language code and font scale. The codes are the
     * ones saved under "selectedLanguage": "ps" stands for Arabic and "ar" for Kurdish.
     */
    public static void setApplicationLocale(Context base, String language, float fontScale) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.fontScale = fontScale;
        base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
    }

    /**
     * The UI language code saved under "selectedLanguage" in the "editor" preferences, "fa" by
     * default.
     */
    public static String getLanguage(Context ctx) {
        return ctx.getSharedPreferences("editor", Context.MODE_PRIVATE).getString("selectedLanguage", "fa");
    }

    /**
     * The text without the thousands separators and with ASCII digits, ready for parsing:
     * "1,250,000" gives "1250000".
     */
    public static String removeDivideThree(String text) {
        return convertToEnglishDigits(text).replace(",", "").replace("\u066c", "");
    }

    /**
     * Rewrites the field's whole-number text grouped in threes and puts the cursor at its end.
     */
    public static void onTextChangeDevide(EditText edit, Editable s) {
        String plain = removeDivideThree(s.toString());
        if (plain.isEmpty()) {
            return;
        }
        try {
            String grouped = new DecimalFormat("#,##0", SYMBOLS).format(Long.parseLong(plain));
            edit.setText(grouped);
            edit.setSelection(grouped.length());
        } catch (NumberFormatException e) {
            // text that is not a whole number is left as typed
        }
    }

    /**
     * Today as yyyy/MM/dd: Gregorian when isMiladi, else the Solar Hijri (Persian) date.
     */
    public static String getDate(boolean isMiladi) {
        if (isMiladi) {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        }
        android.icu.util.Calendar persian = android.icu.util.Calendar.getInstance(
                new android.icu.util.ULocale("en_US@calendar=persian"));
        persian.setTimeInMillis(System.currentTimeMillis());
        return String.format(Locale.US, "%04d/%02d/%02d",
                persian.get(android.icu.util.Calendar.YEAR),
                persian.get(android.icu.util.Calendar.MONTH) + 1,
                persian.get(android.icu.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * The time now as HH:mm:ss.
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * True while expireDate is today or later. Both are yyyy/MM/dd of the same calendar; the parts
     * are compared as numbers, so "1403/1/5" and "1403/01/05" are the same day.
     */
    public static boolean compareTwoDate(String expireDate, String today) {
        String[] expire = convertToEnglishDigits(expireDate).trim().split("\\D+");
        String[] now = convertToEnglishDigits(today).trim().split("\\D+");
        for (int i = 0; i < Math.min(expire.length, now.length); i++) {
            int a = Integer.parseInt(expire[i]);
            int b = Integer.parseInt(now[i]);
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    /**
     * The bitmap as Base64 PNG text; no bitmap gives "".
     */
    public static String convertBitmapToBase64(Bitmap bmp) {
        if (bmp == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isOnline(Context ctx) {
        return isNetworkConnected(ctx);
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static String getVersion(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A mobile number of 11 digits: "07..." (Iraq) when isKordi, the flag the settings keep as
     * isDecimal, else "09..." (Iran).
     */
    public static boolean isValidMobileNumber(String number, boolean isKordi) {
        return convertToEnglishDigits(number).trim().matches(isKordi ? "07\\d{9}" : "09\\d{9}");
    }

    /**
     * Persian and Arabic-Indic digits become ASCII digits; null becomes "".
     */
    public static String convertToEnglishDigits(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + (c - '\u06f0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The condition on tbl_kalaTags.tags for the words of a tag list or search text (separated
     * by commas or spaces): any word contained in tags matches. No words give "".
     */
    public static String makesTagsQuery(String words) {
        StringBuilder query = new StringBuilder();
        if (words == null) {
            return "";
        }
        for (String word : words.split("[,\u060c\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (query.length() > 0) {
                query.append(" OR ");
            }
            query.append("tags LIKE '%").append(word.replace("'", "''")).append("%'");
        }
        return query.toString();
    }

    /**
     * The whole boxes of a factor line. unit1 and unit2 are the line's box and piece counts and
     * unit the pieces per box; without boxes (unit 0 or 1) the count is all in unit1.
     */
    public static String CalKol(String unit1, String unit2, double unit) {
        if (unit <= 1) {
            return decimalFormat(parse(unit1) != 0 ? parse(unit1) : parse(unit2));
        }
        return decimalFormat(Math.floor(pieces(unit1, unit2, unit) / unit));
    }

    /**
     * The single pieces of a factor line left over after CalKol's whole boxes.
     */
    public static String CalJoz(String unit1, String unit2, double unit) {
        if (unit <= 1) {
            return "0";
        }
        double pieces = pieces(unit1, unit2, unit);
        return decimalFormat(pieces - Math.floor(pieces / unit) * unit);
    }

    private static double pieces(String unit1, String unit2, double unit) {
        return parse(unit1) * unit + parse(unit2);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(convertToEnglishDigits(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Records whether the server reported a changed password, under "securityState" in the
     * "editor" preferences.
     */
    public static void setSecurityState(Context ctx, boolean changed) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("editor", Context.MODE_PRIVATE).edit();
        editor.putBoolean("securityState", changed).apply();
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns whether it is gone.
     */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
