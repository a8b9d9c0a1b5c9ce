package com.pritator.zarinordering;

import ListItem.itemCompanyInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import utility.Constant;
import utility.Settings;
import utility.WebService;
import utility.tools;

/**
 * The company search. The customer gives the server address (host:port) and the company code; the
 * company's financial periods come from getAllFinence, one is picked when there are several, and
 * the login screen opens for it. LoginActivity reads the chosen period from the static members.
 */
public class SearchCodeActivity extends AppCompatActivity {
    /** The periods found for the code; LoginActivity reads element selectedPos. */
    public static List<itemCompanyInfo> itemCompanyInfo = new ArrayList<>();
    public static int selectedPos = 0;
    /** The server address, also saved in Settings under "IP", where WebService reads it. */
    public static String IP = "";
    /** Theme colour type, from the picked period and then from the login answer. */
    public static int colorType = 0;
    /**
     * The language in effect when the period was picked. When the saved language differs, the
     * app was restarted by the language choice on the login screen, and the login screen opens
     * again for the same period.
     */
    private static String pickedLanguage = "";
    private static Activity activity;
    String language = "fa";
    float fontScale = 0.9f;
    EditText edit_server_address, edit_company_code;
    KProgressHUD hud;

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefsEditor = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = prefsEditor.getString("selectedLanguage", "fa");
        fontScale = prefsEditor.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_search_code);
        activity = this;
        edit_server_address = findViewById(R.id.edit_server_address);
        edit_company_code = findViewById(R.id.edit_company_code);
        Button btn_search = findViewById(R.id.btn_search);
        // The title is taken again here, so it follows the chosen language.
        setTitle(R.string.app_name);
        btn_search.setBackground(getResources().getDrawable(Constant.themeColor.getBtn_round()));
        edit_server_address.setText(Settings.getInstance(activity).getData("IP", ""));
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = edit_server_address.getText().toString().trim();
                String code = tools.convertToEnglishDigits(edit_company_code.getText().toString().trim());
                if (address.equals("") || code.equals("")) {
                    tools.showMsg(getString(R.string.enter_address_and_code), 1, true, activity);
                } else {
                    // WebService reads the address from Settings when it is created, so it is
                    // saved before the search.
                    IP = address;
                    Settings.getInstance(activity).saveData("IP", address);
                    new SearchTask().execute(code);
                }
            }
        });
        if (!itemCompanyInfo.isEmpty() && !pickedLanguage.equals("") && !pickedLanguage.equals(language))
            openLogin(true);
    }

    /**
     * Finishes the company search once the login succeeded.
     */
    public static void finishActivity() {
        if (activity != null)
            activity.finish();
    }

    /**
     * Opens the login screen for the period at selectedPos, in that period's colours.
     */
    void openLogin(boolean automaticCodeSearch) {
        pickedLanguage = language;
        colorType = itemCompanyInfo.get(selectedPos).getColorType();
        Constant.colorType = colorType;
        Constant.themeColor = tools.getThemeColor(colorType, activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("automaticCodeSearch", automaticCodeSearch);
        startActivity(intent);
    }

    /**
     * Lets the customer pick one of several periods, each shown with its company name and database
     * name, since the periods of one company share its name.
     */
    void showPeriods() {
        String[] names = new String[itemCompanyInfo.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = itemCompanyInfo.get(i).getcompanyName() + " (" + itemCompanyInfo.get(i).getDbName() + ")";
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_period)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPos = which;
                        openLogin(false);
                    }
                })
                .show();
    }

    /**
     * The result is the number of periods found: 0 for an unknown code, -2 when the server is
     * unreachable and -1 for a failed or unreadable answer.
     */
    class SearchTask extends AsyncTask<String, Integer, Integer> {
        List<itemCompanyInfo> periods = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            hud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.please_wait_dot))
                    .setDetailsLabel(getString(R.string.searching))
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .show();
            super.onPreExecute();
        }

        protected Integer doInBackground(String... strings) {
            try {
                WebService webService = new WebService(activity);
                if (!webService.isReachable())
                    return -2;
                String[][] rows = webService.getAllFinence(strings[0]);
                if (rows == null)
                    return -1;
                for (String[] row : rows) {
                    itemCompanyInfo company = new itemCompanyInfo();
                    company.setDbName(row[0]);
                    company.setcompanyName(row[1]);
                    company.setphone(row[2]);
                    company.setaddress(row[3]);
                    company.setUserNameGuest(row[4]);
                    company.setAutoLogin(Integer.parseInt(row[5]));
                    company.setTypeLogin(Integer.parseInt(row[6]));
                    company.setOnline(Integer.parseInt(row[7]));
                    company.setColorType(Integer.parseInt(row[8]));
                    company.setIsJson(Integer.parseInt(row[9]));
                    company.setRolls(row[10]);
                    company.setSupportedLanguage(row[11]);
                    company.setForgetPasswordState(row[12].equals("1"));
                    company.setSplash(Integer.parseInt(row[13]));
                    periods.add(company);
                }
                return periods.size();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        protected void onPostExecute(Integer result) {
            hud.dismiss();
            if (result > 0) {
                itemCompanyInfo = periods;
                selectedPos = 0;
                if (result == 1)
                    openLogin(false);
                else
                    showPeriods();
            } else if (result == 0)
                tools.showMsg(getString(R.string.company_code_not_found), 1, true, activity);
            else if (result == -2)
                tools.showMsg(getString(R.string.server_access_is_not_possible), 1, true, activity);
            else
                tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
        }
    }
}
