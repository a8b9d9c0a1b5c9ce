/*
 * Loads the order list on a background task and shows it in a vertical RecyclerView. onCreate
 * applies the theme and the locale read in attachBaseContext, builds the custom action bar, then
 * starts GetFactorTask. The task shows a progress HUD, fetches and sorts itemFactorList off the UI
 * thread, then dismisses the HUD and either binds the list through fillList or shows an error
 * message. The hud field links onPreExecute to onPostExecute.
 */
package com.pritator.zarinordering;

import ListItem.itemFactorList;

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
import java.util.Collections;

import adapters.AdapterFactorListHorizontal;
import utility.Constant;
import utility.DBHelper;
import utility.tools;

/**
 * The customer's order history: every order of every state, from the server when the company is
 * online, else from the local tables, newest first. The profile's order cards show each one, and
 * a tapped card lists that order's lines.
 */
public class MyFactorsActivity extends AppCompatActivity {

    Activity activity;
    DBHelper dbHelper;
    KProgressHUD hud;
    RecyclerView recyclerView;
    TextView txt_title, txt_empty;
    /**
     * Starts empty and is replaced, not appended to, by the task; if loading throws, it keeps its
     * earlier contents and nothing is bound.
     */
    ArrayList<itemFactorList> itemFactorList = new ArrayList<>();

    /**
     * attachBaseContext runs before onCreate and always overwrites this, with 0.9 as the
     * preference default, so 0.8 never reaches setApplicationLocale.
     */
    float fontScale = 0.8f;
    String language = "";

    /**
     * Runs before onCreate, so the saved language and font scale are ready when onCreate calls
     * setApplicationLocale; the ViewPump wrapper hooks into view inflation for this activity.
     */
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = sp.getString("selectedLanguage", "fa");
        fontScale = sp.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_my_factors);
        activity = this;
        dbHelper = new DBHelper(activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected handles as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        txt_title = actionBar.getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(R.string.show_order_history);

        txt_empty = findViewById(R.id.txt_empty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        new GetFactorTask().execute("");
    }

    public void fillList() {
        // The cards need nothing from a profile fragment here.
        recyclerView.setAdapter(new AdapterFactorListHorizontal(activity, itemFactorList, Constant.settings, null));
        // The empty text appears only after a successful load that found no orders; a failed load
        // never reaches here.
        txt_empty.setVisibility(itemFactorList.isEmpty() ? View.VISIBLE : View.GONE);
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
     * Loads the orders of every state (-1) without their lines; a card loads its own lines.
     */
    public class GetFactorTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.getting_data));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Assigned on the background thread and read by fillList on the UI thread after
                // onPostExecute. For example, ids 3, 9 and 5 end up in the order 9, 5, 3.
                itemFactorList = dbHelper.getFactorList("", 0, -1, false, false);
                // Newest first by descending factor id, as on the profile.
                Collections.sort(itemFactorList, (first, second) -> Integer.compare(second.getFactorId(), first.getFactorId()));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from the sort, leads to the error message instead
                // of the list.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // hud was assigned in onPreExecute through showDialog, so it is set by the time this
            // runs.
            hud.dismiss();
            if (result)
                fillList();
            else
                tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
            super.onPostExecute(result);
        }
    }
}
