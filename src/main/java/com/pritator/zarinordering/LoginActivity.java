/*
 * Runs the sign-in screen for the company picked in SearchCodeActivity, whose record is read from
 * the static itemCompanyInfo list at selectedPos throughout. onCreate applies theme and locale,
 * builds the language spinner and the rules link, then either starts a guest login at once for
 * auto-login companies or fills company details through selectFinance. Every login path sets the
 * userName, password and guest fields before running LoginTask, which calls the web service off
 * the UI thread and stores the returned settings through DBHelper. For online companies it then
 * gets storage permission and runs LoadDataTask; otherwise it opens MainActivity. Progress is
 * shown either by a KProgressHUD or by a full-screen dialog whose loading and retry views
 * fullScreenState switches.
 */
package com.pritator.zarinordering;

import ListItem.itemSettingsList;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import utility.AESCrypt;
import utility.Constant;
import utility.DBHelper;
import utility.MyApplication;
import utility.NoInternetDialog;
import utility.WebService;
import utility.tools;

public class LoginActivity extends AppCompatActivity {
    final private String TAG = LoginActivity.class.getSimpleName();
    Activity activity;
    WebService webService;
    DBHelper dbHelper;
    DisplayImageOptions options;
    /**
     * Holds the UI language code. attachBaseContext overwrites it with the saved choice before
     * onCreate, and the spinner listener overwrites it when the user picks another entry.
     */
    String language = "fa";
    String languageDefault = "";
    Typeface fontHarabara;
    KProgressHUD hud;
    EditText edit_username, edit_password;
    ImageView img_company_icon;
    Button btn_retry;
    Spinner spinner_language;
    LinearLayout linear_loading;
    TextView txt_customer_title, txt_forgetPassword, txt_privacy, txt_havent_username, txt_support_telephone, btn_login_guest;
    String support_phone = "";
    /**
     * attachBaseContext replaces this with the stored scale, which falls back to 0.9 when none is
     * saved.
     */
    float fontScale = 0.8f;
    /**
     * Set to 1 by LoginAsGuest and to 0 by the login button. LoginTask passes guest == 1 into
     * settings.setGuest.
     */
    int guest = 0;
    int splash;
    /**
     * Taken from the launching intent. When true, back and the up button close the whole task
     * instead of returning to the previous screen.
     */
    boolean automaticCodeSearch = false;
    String userName = "";
    String password = "";
    /**
     * Appended to "Companyicon" to build the logo file name in selectFinance.
     */
    String suffix = ".png";
    /**
     * Rewritten on each edit of the mobile field in the forgot-password dialog and read when its
     * OK button is pressed.
     */
    boolean isValidMobileNumber = false;
    /**
     * Filled in fillLanguageSpinner in step with the spinner entries, so a spinner position
     * indexes straight into this list.
     */
    List<String> languageCode = new ArrayList<>();
    /**
     * Stays false until onUserInteraction runs. This keeps the selection made by
     * setCurrentLanguagePos, and the spinner's first callback, from saving a language and
     * restarting the app.
     */
    boolean spinnerState = false;
    Dialog fullDialog;
    String supportedLanguage = "";
    /**
     * Runs before onCreate, so language and fontScale are already read from the "editor"
     * preferences when onCreate applies the locale. Wrapping the context with
     * ViewPumpContextWrapper lets ViewPump take part in view inflation.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefsEditor = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = prefsEditor.getString("selectedLanguage", "fa");
        fontScale = prefsEditor.getFloat("fontScale", 0.9f);
        newBase = ViewPumpContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    static {
        // Lets vector drawables be loaded from resources through AppCompat on older platform
        // versions. The drawables set with AppCompatResources in onCreate rely on this.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window and views
        // created afterwards.
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        // The locale is applied after super.onCreate and before setContentView, so the layout
        // inflates with strings in the chosen language.
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_login);
        activity = this;
        dbHelper = new DBHelper(getApplicationContext());
        options = tools.getImageLoaderOption(activity);
        webService = new WebService(activity);
        fontHarabara = Typeface.createFromAsset(getAssets(), "fonts/Harabara.ttf");
        // The custom action bar is configured and then hidden right away. The title is still set
        // on its custom view below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        getSupportActionBar().hide();
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).setText(tools.getAppName(activity) + " V " + tools.getVersion(activity));
        TextView txt_website = findViewById(R.id.txt_website);
        btn_login_guest = findViewById(R.id.btn_login_guest);
        txt_customer_title = findViewById(R.id.txt_customer_title);
        Button btn_login = findViewById(R.id.btn_login);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        txt_support_telephone = findViewById(R.id.txt_support_telephone);
        txt_havent_username = findViewById(R.id.txt_havent_username);
        txt_forgetPassword = findViewById(R.id.txt_forgetPassword);
        img_company_icon = findViewById(R.id.img_company_icon);
        spinner_language = findViewById(R.id.spinner_language);
        txt_privacy = findViewById(R.id.txt_privacy);
        automaticCodeSearch = getIntent().getBooleanExtra("automaticCodeSearch", false);
        edit_username.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_username_gray_24dp), null, null, null);
        edit_password.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_password_gray_24dp), null, null, null);
        txt_support_telephone.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_call_green_24dp), null, null, null);
        btn_login.setBackground(getResources().getDrawable(Constant.themeColor.getBtn_round()));
        edit_username.getBackground().mutate().setColorFilter(getResources().getColor(Constant.themeColor.getColor3()), PorterDuff.Mode.SRC_ATOP);
        edit_password.getBackground().mutate().setColorFilter(getResources().getColor(Constant.themeColor.getColor3()), PorterDuff.Mode.SRC_ATOP);
        // fillLanguageSpinner must run first, because setCurrentLanguagePos looks positions up in
        // the languageCode list it fills.
        fillLanguageSpinner();
        setCurrentLanguagePos();
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Only a selection made after real user input saves the language. The launcher
                // intent is then started with NEW_TASK | CLEAR_TASK, which clears the current
                // task, so the new activities read the saved language in attachBaseContext.
                if (spinnerState) {
                    language = languageCode.get(position);
                    SharedPreferences prefsEditor = getSharedPreferences("editor", Context.MODE_PRIVATE);
                    prefsEditor.edit().putString("selectedLanguage", language).apply();
                    Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(mStartActivity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // In auto-login mode selectFinance is not called here, so the company title, support phone
        // and logo are not filled in from onCreate.
        if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() == 1)
            LoginAsGuest();
        else
            selectFinance();
        btn_login_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAsGuest();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guest is reset because an earlier guest attempt may have left it at 1, and
                // LoginTask copies this flag into the saved settings.
                guest = 0;
                userName = edit_username.getText().toString();
                password = edit_password.getText().toString();
                // Empty fields show a message and start no task.
                if (userName.equals("") || password.equals("")) {
                    tools.showMsg(getString(R.string.enter_usercode_and_pass), 1, true, activity);
                } else {
                    new LoginTask().execute("");
                }
            }
        });
        txt_support_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. ActivityNotFoundException is thrown when no app handles it
                // and is only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + support_phone));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
            }
        });
        txt_havent_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // support_phone is set in selectFinance. Until that runs, the message and the
                // dialled number use an empty string.
                MaterialDialog dialog = new MaterialDialog.Builder(activity)
                        .content(getString(R.string.for_get_usercode_call) + support_phone)
                        .positiveText(R.string.call)
                        .buttonsGravity(GravityEnum.END)
                        .cancelable(true)
                        .typeface(SplashActivity.fontBold, SplashActivity.fontBold)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + support_phone));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Log.e("Calling a Phone Number", "Call failed", e);
                                }
                            }
                        })
                        .show();
            }
        });

        // The rules link is hidden when the company has no rules text.
        if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getRolls().equals(""))
            txt_privacy.setVisibility(View.GONE);
        else
            txt_privacy.setVisibility(View.VISIBLE);

        // The link colour follows the pressed state of the whole TextView: color2 while pressed,
        // color1 otherwise. invalidate forces a redraw so the change shows.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                if (txt_privacy.isPressed())
                    textPaint.setColor(getResources().getColor(Constant.themeColor.getColor2()));
                else
                    textPaint.setColor(getResources().getColor(Constant.themeColor.getColor1()));
                txt_privacy.invalidate();
            }

            @Override
            public void onClick(View textView) {
                // The dialog is not cancelable, so it closes only through its accept button, whose
                // listener is null.
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.rolls))
                        .setMessage(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getRolls())
                        .setPositiveButton(getString(R.string.i_accept), null)
                        .setCancelable(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        }).show();
                textView.invalidate();
            }
        };
        // A transparent highlight hides the background that LinkMovementMethod would otherwise
        // draw over the tapped span.
        txt_privacy.setHighlightColor(Color.TRANSPARENT);
        String with_login = getString(R.string.with_login);
        String privacy_rolls = getString(R.string.privacy_rolls);
        String use_our_service = getString(R.string.use_our_service);
        // Both spans cover only privacy_rolls, starting one character past with_login to skip the
        // space. For example, a 13-character with_login and a 9-character privacy_rolls give the
        // range 14 to 23, end exclusive.
        String text = with_login + " " + privacy_rolls + " " + use_our_service;
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(clickableSpan, with_login.length() + 1, (with_login.length() + 1) + privacy_rolls.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), with_login.length() + 1, (with_login.length() + 1) + privacy_rolls.length(), 0);
        txt_privacy.setText(spannable, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps are not routed to the ClickableSpan.
        txt_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        // When forgot-password is disabled, the view is hidden, so the listener attached below
        // never fires.
        if (!SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).isForgetPasswordState())
            txt_forgetPassword.setVisibility(View.GONE);
        txt_forgetPassword.setOnClickListener(view -> forgetPassword());
    }

    /**
     * Builds a phone-input field in code and recolours it green or red on every change, using the
     * isDecimal setting in the check. Only when the last check passed does OK start
     * ForgetPasswordTask with the typed number; otherwise a warning toast is shown.
     */
    private void forgetPassword() {
        EditText edit_mobile = new EditText(this);
        edit_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (tools.isValidMobileNumber(charSequence.toString(), Constant.settings.getIsDecimal())) {
                    edit_mobile.setTextColor(activity.getResources().getColor(R.color.greenPressed));
                    isValidMobileNumber = true;
                } else {
                    edit_mobile.setTextColor(activity.getResources().getColor(R.color.red));
                    isValidMobileNumber = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        new AlertDialog.Builder(this)
                .setTitle(R.string.forgat_password)
                .setMessage(R.string.please_enter_your_mobile)
                .setView(edit_mobile)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    if (isValidMobileNumber) {
                        String mobile = edit_mobile.getText().toString();
                        new ForgetPasswordTask().execute(mobile);
                    } else
                        Toasty.warning(activity, R.string.please_enter_valid_mobile).show();
                })
                .create()
                .show();
    }

    /**
     * Uses the company's guest user name with the fixed password "1". Since the password is never
     * empty, only an empty guest name stops the login here.
     */
    public void LoginAsGuest() {
        guest = 1;
        userName = SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getUserNameGuest();
        password = "1";
        if (userName.equals("") || password.equals(""))
            tools.showMsg(getString(R.string.enter_usercode_and_pass), 1, true, activity);
        else
            new LoginTask().execute("");
    }

    /**
     * Creates a new hud on every call and stores it in the field, which the tasks' onPostExecute
     * later dismisses.
     */
    public void showDialog(String msg) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait_dot))
                .setDetailsLabel(msg)
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * The result travels in res, and doInBackground returns null. A value above 0 is the server's
     * answer; -2 means the server was unreachable and -1 that an exception was thrown. 0 and -4
     * are mapped to messages in onPostExecute, and any other value shows nothing.
     */
    public class ForgetPasswordTask extends AsyncTask<String, Integer, Boolean> {
        long res = 0;

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.sending_sms));
            super.onPreExecute();
        }

        /**
         * strings[0] is the mobile number passed from forgetPassword.
         */
        protected Boolean doInBackground(String... strings) {
            final String mobile = strings[0];
            try {
                WebService ws = new WebService(activity);
                if (ws.isReachable())
                    res = ws.forgetPassword(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getDbName(), mobile);
                else
                    res = -2;
            } catch (Exception e) {
                res = -1;
            }
            return null;
        }

        protected void onPostExecute(final Boolean success) {
            // hud was created by showDialog in onPreExecute.
            hud.dismiss();
            if (res > 0) {
                try {
                    // A positive res is turned into a string and stored as the password in
                    // settings; for example, 48213 becomes "48213". getSettings then reloads the
                    // settings. A database failure is only printed, and the success message still
                    // shows.
                    dbHelper.updatePasswordInSettings("" + res);
                    dbHelper.getSettings();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tools.showMsg(getString(R.string.new_pass_sent_by_sms), 2, false, activity);
            } else if (res == 0)
                tools.showMsg(getString(R.string.sms_request_error), 0, false, activity);
            else if (res == -2)
                tools.showMsg(getString(R.string.issue_occurred_check_network), 0, false, activity);
            else if (res == -1)
                tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
            else if (res == -4)
                tools.showMsg(getString(R.string.please_enter_your_mobile), 0, false, activity);
            super.onPostExecute(success);
        }


    }

    /**
     * The login outcome is carried in res, not in the returned Boolean, which is always null. A
     * value above 0 comes from insertSettings, and 0 or -6 means the server rejected the
     * credentials. A value of 6 means the account is deactivated. Any other value gets the generic
     * error. res keeps its initial -2 when the server is unreachable or an exception is thrown
     * before an answer; doInBackground has shown that message already.
     */
    public class LoginTask extends AsyncTask<String, Integer, Boolean> {
        long res = -2;

        @Override
        protected void onPreExecute() {
            // Auto-login companies show the full-screen dialog; others show the spinner hud with a
            // "searching" label.
            if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() == 1)
                showFullScreenDialog();
            else
                showDialog(getString(R.string.searching));
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... strings) {
            try {
                if (webService.isReachable()) {
                    // Only row 0 of the answer is read. A first column of "0" or "-6" means
                    // rejected credentials. Otherwise columns 1 to 14 fill the settings, with
                    // column 11 not read.
                    String[][] result = webService.Login(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getDbName(),
                            tools.convertToEnglishDigits(userName), tools.convertToEnglishDigits(password));
                    if (result[0][0].equals("0"))
                        res = 0;
                    else if (result[0][0].equals("-6")) {
                        res = -6;
                    } else {
                        itemSettingsList settings = new itemSettingsList();
                        // userName must parse as a long. A non-numeric name throws, and the catch
                        // below shows the generic error while res stays at -2.
                        settings.setcustomerId(Long.parseLong(userName));
                        settings.setip(SearchCodeActivity.IP);
                        settings.setdbName(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getDbName());
                        settings.setPassword(AESCrypt.encrypt(password));
                        settings.setcustomerName(result[0][1]);
                        settings.setShowPrice(Integer.parseInt(result[0][2]));
                        settings.setShowStock(Integer.parseInt(result[0][3]));
                        settings.setForceUpdate(Integer.parseInt(result[0][4]));
                        settings.setUpdateTime(Integer.parseInt(result[0][5]));
                        settings.setIsMiladi(Integer.parseInt(result[0][6]));
                        settings.setDecimalDigit(Integer.parseInt(result[0][7]));
                        settings.setSellPolicy(Integer.parseInt(result[0][8]));
                        settings.setCurrencyType(result[0][9]);
                        settings.setIsDecimal(Integer.parseInt(result[0][10]));
                        settings.setVisitorId(Integer.parseInt(result[0][12]));
                        settings.setColor(Integer.parseInt(result[0][13]));
                        settings.setGuest(guest == 1);
                        settings.setOnline(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getOnline() != 0);
                        settings.setJSON(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getIsJson() != 0);
                        settings.setRolls(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getRolls());
                        // The colour type from column 13 is copied into both static fields, which
                        // later pick the theme before MainActivity opens.
                        SearchCodeActivity.colorType = Integer.parseInt(result[0][13]);
                        settings.setPassword(result[0][14]);
                        Constant.colorType = SearchCodeActivity.colorType;
                        res = dbHelper.insertSettings(settings);
                        // When Constant.settings reports offline, settings are refreshed from the
                        // server and the required data is fetched in this same task. Online
                        // companies fetch it later in LoadDataTask.
                        if (!Constant.settings.isOnline()) {
                            dbHelper.updateSettings(webService.getSettings(Constant.settings.getdbName(), Constant.settings.getcustomerId()), true);
                            dbHelper.getNecessaryData();

                        }
                    }
                } else
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tools.showMsg(getString(R.string.server_access_is_not_possible), 1, true, activity);
                            if (hud != null)
                                hud.dismiss();
                        }
                    });
            } catch (final Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
                        if (hud != null)
                            hud.dismiss();
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(final Boolean success) {
            try {
                // In auto-login mode, progress is shown by the full-screen dialog, and hud may
                // never have been created by this task. hud is only dismissed in the other mode;
                // a failed auto-login turns the full-screen dialog to its retry button.
                if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() != 1)
                    hud.dismiss();
                else if (res <= 0)
                    fullScreenState(0);
                if (res > 0) {
                    if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getOnline() == 1) {
                        // Request code 1 matches the case in onRequestPermissionsResult, so
                        // LoadDataTask starts either here, when permission is already held, or
                        // there after it is granted.
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        else
                            new LoadDataTask().execute("");
                    } else {
                        // SearchCodeActivity is closed first, then the theme from the stored
                        // colour type is applied. finish removes this screen, so back from
                        // MainActivity does not return here.
                        SearchCodeActivity.finishActivity();
                        Constant.themeColor = tools.getThemeColor(SearchCodeActivity.colorType, activity);
                        tools.setTheme(SearchCodeActivity.colorType, activity);
                        Intent mainActivity = new Intent(activity, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                } else if (res == 0 || res == -6)
                    tools.showMsg(getString(R.string.user_or_pass_wrong), 1, true, activity);
                else if (res == 6)
                    tools.showMsg(getString(R.string.cant_login_you_are_deactive), 1, true, activity);
                else if (res != -2)
                    tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(success);
        }

    }

    /**
     * The up button goes through onBackPressed, so it follows the same automaticCodeSearch rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        MyApplication.getInstance().trackScreenView("Login Activity");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task, leaving the app
        // instead of returning to the search screen.
        if (automaticCodeSearch)
            finishAffinity();
        else
            super.onBackPressed();
    }

    /**
     * Shows the company name, the support phone and the logo. The logo is loaded from the image
     * banner address plus "Companyicon.png". The loading listeners do nothing, and an exception
     * while building the address is only printed.
     */
    public void selectFinance() {
        txt_customer_title.setText(SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getcompanyName());
        support_phone = SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getphone();
        txt_support_telephone.setText(getString(R.string.support_phone) + ": " + support_phone);
        try {
            ImageLoader.getInstance().displayImage(webService.getImagesBannerAddress(true, SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getDbName()) + "Companyicon" + suffix, img_company_icon, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A guest name that is empty or "0" means there is no guest account: the "no user name"
        // hint is shown and the guest button is hidden. Any other guest name reverses this.
        if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getUserNameGuest().equals("") || SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getUserNameGuest().equals("0")) {
            txt_havent_username.setVisibility(View.VISIBLE);
            btn_login_guest.setVisibility(View.GONE);
        } else {
            txt_havent_username.setVisibility(View.GONE);
            btn_login_guest.setVisibility(View.VISIBLE);
        }

        if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() == 1 && !SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getUserNameGuest().equals("0"))
            LoginAsGuest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request was interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadDataTask().execute("");
                } else
                    tools.showMsg(getString(R.string.for_update_need_allow_permission), 1, false, activity);
                break;
            }
        }
    }

    /**
     * Fetches settings and required data after an online login. It returns 1 on success, -1 on
     * SQLException and -2 when the server is unreachable. Its own hud field shadows the
     * activity's.
     */
    class LoadDataTask extends AsyncTask<String, Integer, Integer> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            // In auto-login mode the local hud stays null and a new full-screen dialog is shown
            // instead.
            if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() == 1)
                showFullScreenDialog();
            else
                hud = KProgressHUD.create(LoginActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.please_wait_dot))
                        .setDetailsLabel(getString(R.string.getting_data))
                        .setMaxProgress(100)
                        .setCancellable(false)
                        .setDimAmount(0.5f)
                        .show();
            super.onPreExecute();
        }

        protected Integer doInBackground(String... strings) {
            if (webService.isReachable()) {
                try {
                    dbHelper.updateSettings(webService, true);
                    dbHelper.getNecessaryData();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return -1;
                }
                return 1;
            } else
                return -2;
        }

        protected void onPostExecute(Integer result) {
            // Only 1 leads to MainActivity. Both -1 and -2 show the not-cancelable
            // NoInternetDialog, whose button dismisses it and starts a fresh LoadDataTask.
            if (result == 1) {
                SearchCodeActivity.finishActivity();
                Constant.themeColor = tools.getThemeColor(SearchCodeActivity.colorType, activity);
                tools.setTheme(SearchCodeActivity.colorType, activity);
                Intent mainActivity = new Intent(activity, MainActivity.class);
                startActivity(mainActivity);
                finish();
            } else {
                NoInternetDialog mAlert = new NoInternetDialog(activity);
                mAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mAlert.setCancelable(false);
                mAlert.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlert.dismiss();
                        new LoadDataTask().execute("");
                    }
                });
                mAlert.show();
            }
            // The local hud exists only outside auto-login mode, which is also the only case in
            // which it is dismissed. In auto-login mode the full-screen dialog stays up.
            if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() != 1)
                hud.dismiss();
        }
    }

    /**
     * Creates the full-screen loading dialog and stores fullDialog, linear_loading and btn_retry
     * in fields. fullScreenState needs those fields set here first. Retry returns to the loading
     * state and runs the login again. Cancelling the dialog, for example with back, closes the
     * whole task through finishAffinity.
     */
    public void showFullScreenDialog() {
        fullDialog = new Dialog(activity, R.style.ThemeFullScreen);
        fullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullDialog.setContentView(R.layout.dialog_loading_fullscreen);
        fullDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        ProgressBar progressBar = fullDialog.findViewById(R.id.progressBar);
        linear_loading = fullDialog.findViewById(R.id.linear_loading);
        LinearLayout linear_main = fullDialog.findViewById(R.id.linear_main);
        btn_retry = fullDialog.findViewById(R.id.btn_retry);
        TextView tv_app_name = fullDialog.findViewById(R.id.txt_appname);
        TextView tv_loading = fullDialog.findViewById(R.id.txt_loading);
        // setLetterSpacing exists only from Lollipop on, so the spacing and font are set only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_app_name.setLetterSpacing(0.02f);
            tv_app_name.setTypeface(fontHarabara);
        }
        tv_app_name.setText(tools.getAppName(activity));
        tv_loading.setText(getString(R.string.getting_data));
        linear_main.setBackgroundColor(getResources().getColor(Constant.themeColor.getColor1()));
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScreenState(1);
                if (SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getAutoLogin() == 1)
                    LoginAsGuest();
                else
                    selectFinance();
            }
        });
        fullDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finishAffinity();
            }
        });
        fullDialog.show();
    }

    /**
     * 0 hides the loading views and shows retry; any other value does the opposite. linear_loading
     * and btn_retry are assigned only in showFullScreenDialog, so it must have run before this is
     * called.
     */
    public void fullScreenState(int newState) {
        if (newState == 0) {
            linear_loading.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        } else {
            linear_loading.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.GONE);
        }
    }

    /**
     * languageNames and languageCode are appended in step, so a spinner position is also the index of
     * its code in languageCode. Keep both adds together in each branch. The checks use contains(),
     * so the supported-language value is matched as a substring and its order does not matter.
     */
    public void fillLanguageSpinner() {
        List<String> languageNames = new ArrayList<String>();
        String supportedLang = SearchCodeActivity.itemCompanyInfo.get(SearchCodeActivity.selectedPos).getSupportedLanguage();
        if (supportedLang.contains("fa")) {
            languageNames.add(getString(R.string.persian));
            languageCode.add("fa");
        }
        if (supportedLang.contains("ku")) {
            languageNames.add(getString(R.string.kurdish));
            languageCode.add("ar");
        }
        if (supportedLang.contains("ar")) {
            languageNames.add(getString(R.string.arabic));
            languageCode.add("ps");
        }
        if (supportedLang.contains("en")) {
            languageNames.add(getString(R.string.english));
            languageCode.add("en");
        }
        // Both the closed view and the drop-down rows get the same font at 14sp. The casts rely on
        // the platform simple spinner layouts having a TextView as their root.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, languageNames) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(SplashActivity.font);
                ((TextView) v).setTextSize(14f);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(SplashActivity.font);
                ((TextView) v).setTextSize(14f);
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(dataAdapter);
        // Reset here so that filling the adapter and the selection that follows cannot count as a
        // user choice.
        spinnerState = false;
    }

    /**
     * Maps the saved code to its spinner position through indexOf. A code outside these four cases
     * leaves the spinner at its current item. A listed code whose entry was not added gives
     * indexOf -1.
     */
    public void setCurrentLanguagePos() {
        switch (language) {
            case "fa":
                spinner_language.setSelection(languageCode.indexOf("fa"), true);
                break;
            case "ar":
                spinner_language.setSelection(languageCode.indexOf("ar"), true);
                break;
            case "ps":
                spinner_language.setSelection(languageCode.indexOf("ps"), true);
                break;
            case "en":
                spinner_language.setSelection(languageCode.indexOf("en"), true);
                break;
            default:
                break;
        }
    }

    /**
     * The framework calls this before dispatching each key, touch or trackball event to the
     * activity. So the flag is true by the time a tapped spinner item reports its selection.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        spinnerState = true;
    }
}
