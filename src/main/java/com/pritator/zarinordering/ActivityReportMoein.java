package com.pritator.zarinordering;

import ListItem.ItemMoein;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import adapters.AdapterMoeinReport;
import utility.Constant;
import utility.NoInternetDialog;
import utility.WebService;
import utility.tools;

/**
 * The customer's account ledger (moein). Every row the server gives is shown through
 * AdapterMoeinReport with its amount and the running balance after it, and the balance of the
 * last row is shown below the list as debtor, creditor or settled.
 */
public class ActivityReportMoein extends AppCompatActivity {

    Activity activity;
    KProgressHUD hud;
    RecyclerView recyclerView;
    TextView txt_title, txt_empty, txt_sum, txt_state;
    ArrayList<ItemMoein> itemMoeins = new ArrayList<>();

    float fontScale = 0.8f;
    String language = "";

    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = sp.getString("selectedLanguage", "fa");
        fontScale = sp.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_report_moein);
        activity = this;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        txt_title = actionBar.getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(R.string.moein_title);

        txt_empty = findViewById(R.id.txt_empty);
        txt_sum = findViewById(R.id.txt_sum);
        txt_state = findViewById(R.id.txt_state);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        new GetMoeinTask().execute("");
    }

    /**
     * Shows the rows, and the running balance of the last row as the account balance. The
     * absolute value is shown; whether it is owed or in credit is carried by txt_state, with the
     * same labels and colours as the rows.
     */
    public void fillList() {
        recyclerView.setAdapter(new AdapterMoeinReport(activity, itemMoeins, Constant.settings));
        txt_empty.setVisibility(itemMoeins.isEmpty() ? View.VISIBLE : View.GONE);

        double balance = itemMoeins.isEmpty() ? 0 : itemMoeins.get(itemMoeins.size() - 1).getRes();
        txt_sum.setText(tools.Currency(Math.abs(balance), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
        if (balance > 0) {
            txt_state.setText(getString(R.string.debtor));
            txt_state.setTextColor(getResources().getColor(R.color.red));
        } else if (balance < 0) {
            txt_state.setText(getString(R.string.creditor));
            txt_state.setTextColor(getResources().getColor(R.color.greenPressed));
        } else {
            txt_state.setText(getString(R.string.bi_hesab));
            txt_state.setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    public void showDialog(String details) {
        hud = tools.showProgress(activity, details);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole ledger (record number 0, sales rows) from /getMoein. Each row is
     * [0] id, [1] date, [2] desc, [3] cost, [4] res. The result is 1 on success, -2 when the server
     * is unreachable or gives no answer, and -1 when a row can't be read.
     */
    public class GetMoeinTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.getting_data));
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            WebService webService = new WebService(activity);
            if (!webService.isReachable())
                return -2;
            String[][] result = webService.getMoein(Constant.settings.getdbName(), Constant.settings.getcustomerId(), 0, false);
            if (result == null)
                return -2;
            ArrayList<ItemMoein> rows = new ArrayList<>();
            try {
                for (int i = 0; i < result.length; i++) {
                    ItemMoein item = new ItemMoein();
                    // Ids count from 0; the adapter labels a row with its id plus one.
                    item.setId(Integer.parseInt(result[i][0]));
                    item.setDate(result[i][1]);
                    item.setDesc(result[i][2]);
                    item.setCost(Double.parseDouble(result[i][3]));
                    item.setRes(Double.parseDouble(result[i][4]));
                    rows.add(item);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return -1;
            }
            itemMoeins = rows;
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            hud.dismiss();
            if (result == 1) {
                fillList();
            } else if (result == -2) {
                NoInternetDialog mAlert = new NoInternetDialog(activity);
                mAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mAlert.setCancelable(false);
                mAlert.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlert.dismiss();
                        new GetMoeinTask().execute("");
                    }
                });
                mAlert.show();
            } else {
                tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
            }
            super.onPostExecute(result);
        }
    }
}
