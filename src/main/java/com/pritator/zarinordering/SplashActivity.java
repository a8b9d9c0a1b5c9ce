package com.pritator.zarinordering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

import utility.Constant;
import utility.DBHelper;
import utility.tools;

/**
 * The launcher. It creates the tables, loads the saved settings and the fonts, and routes: a
 * signed-in customer goes to the main screen with the cached lists loaded, anyone else to the
 * company search.
 */
public class SplashActivity extends AppCompatActivity {
    /** The app fonts, from the assets named by R.string.font and R.string.font_bold. */
    public static Typeface font;
    public static Typeface fontBold;
    Activity activity;
    DBHelper dbHelper;
    String language = "fa";
    float fontScale = 0.9f;

    /**
     * Language and font scale are read before onCreate, the same way LoginActivity reads them, so
     * a language chosen on the login screen takes effect from the first screen after the restart.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefsEditor = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = prefsEditor.getString("selectedLanguage", "fa");
        fontScale = prefsEditor.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        activity = this;
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        fontBold = Typeface.createFromAsset(getAssets(), getString(R.string.font_bold));
        ((TextView) findViewById(R.id.txt_appname)).setText(tools.getAppName(activity));
        ((TextView) findViewById(R.id.txt_version)).setText("V " + tools.getVersion(activity));
        dbHelper = new DBHelper(getApplicationContext());
        try {
            dbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new StartTask().execute("");
    }

    /**
     * Loads the settings row off the UI thread; when a customer is signed in it also loads the
     * cached lists, which for an online company reach the server. The result says whether a
     * customer is signed in.
     */
    class StartTask extends AsyncTask<String, Integer, Boolean> {

        protected Boolean doInBackground(String... strings) {
            if (dbHelper.getSettings().getcustomerId() > 0) {
                dbHelper.getNecessaryData();
                return true;
            }
            return false;
        }

        protected void onPostExecute(Boolean signedIn) {
            // getSettings set Constant.colorType from the stored row; with no row the palette
            // falls back to the first one.
            Constant.themeColor = tools.getThemeColor(Constant.colorType, activity);
            if (signedIn)
                startActivity(new Intent(activity, MainActivity.class));
            else
                startActivity(new Intent(activity, SearchCodeActivity.class));
            finish();
        }
    }
}
