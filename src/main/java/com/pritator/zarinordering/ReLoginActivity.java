package com.pritator.zarinordering;

import ListItem.itemCompanyInfo;
import ListItem.itemSettingsList;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import utility.Constant;
import utility.DBHelper;
import utility.Settings;
import utility.tools;

/**
 * Lets a guest sign in as a customer of the same company. The company the app is signed in to is
 * put back where the company search leaves its choice, built from the stored settings and company
 * info, so this also works after the app was restarted; then the login screen opens for it.
 * Signing in there replaces the guest, as a first sign-in would.
 */
public class ReLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);

        itemSettingsList settings = Constant.settings;
        itemCompanyInfo company = new DBHelper(this).getCompanyInfo();
        company.setDbName(settings.getdbName());
        // No guest button and no automatic guest sign-in: the guest came here to leave that.
        company.setUserNameGuest("");
        company.setAutoLogin(0);
        company.setOnline(settings.isOnline() ? 1 : 0);
        company.setIsJson(settings.isJSON() ? 1 : 0);
        company.setColorType(Constant.colorType);
        company.setRolls(settings.getRolls() == null ? "" : settings.getRolls());
        company.setSupportedLanguage(settings.getSupportedLanguages() == null ? "" : settings.getSupportedLanguages());
        company.setForgetPasswordState(settings.isForgetPasswordState());
        if (company.getphone() == null)
            company.setphone("");

        SearchCodeActivity.itemCompanyInfo = new ArrayList<>();
        SearchCodeActivity.itemCompanyInfo.add(company);
        SearchCodeActivity.selectedPos = 0;
        SearchCodeActivity.IP = Settings.getInstance(this).getData("IP", "");
        SearchCodeActivity.colorType = Constant.colorType;

        // The guest's screens are closed, so after the sign-in only the new main screen is left.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
