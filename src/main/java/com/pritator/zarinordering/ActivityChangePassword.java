/*
 * Lets the user change their password, or ask for a new one by SMS, against both a remote web
 * service and the local settings database. onCreate builds the screen from the shared
 * Constant.settings state. Submitting goes through checkIfCanSubmit, which validates the fields on
 * the UI thread before starting SubmitTask; that task updates the server first and writes the
 * local copy only after the server accepts. ForgetPasswordTask asks the server for a new password
 * and turns its numeric result into a message. Both tasks share the hud field, which showDialog
 * fills in their onPreExecute and which they later dismiss.
 */
package com.pritator.zarinordering;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import utility.Constant;
import utility.DBHelper;
import utility.WebService;
import utility.tools;

public class ActivityChangePassword extends AppCompatActivity {

    DBHelper dbhelper;
    Activity activity;
    TextView txt_title;
    KProgressHUD hud;
    EditText edit_passwordOld,edit_passwordNew,edit_passwordAgain;
    LinearLayout linear_forgetPassword;
    Button btn_sendNewPassword,btn_submit;

    /**
     * The default 0.8 is replaced in attachBaseContext, before onCreate runs, by the stored value
     * or by 0.9 when none is stored.
     */
    float fontScale = 0.8f;
    String language="";
    /**
     * Runs before onCreate, so language and fontScale are read from the "editor" preferences in
     * time for onCreate to apply them; missing keys fall back to "fa" and 0.9. Wrapping the base
     * context with ViewPump sends inflated views through its interceptors.
     */
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = sp.getString("selectedLanguage", "fa");
        fontScale = sp.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the window and views are
        // created.
        tools.setTheme(Constant.colorType,this);
        super.onCreate(savedInstanceState);
        // Applies the locale and font scale read in attachBaseContext before the layout is
        // inflated, so strings and sizes use them.
        tools.setApplicationLocale(getBaseContext(),language,fontScale);
        setContentView(R.layout.activity_change_password);
        activity = this;
        dbhelper=new DBHelper(activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);

        txt_title=actionBar.getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(R.string.change_password);

        linear_forgetPassword=findViewById(R.id.linear_forgetPassword);

        btn_sendNewPassword=findViewById(R.id.btn_sendNewPassword);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_background()));

        edit_passwordOld=findViewById(R.id.edit_passwordOld);
        edit_passwordNew=findViewById(R.id.edit_passwordNew);
        edit_passwordAgain=findViewById(R.id.edit_passwordAgain);

        LinearLayout linear_old_password=findViewById(R.id.linear_old_password);
        // An empty stored password means there is no current password, so the old-password row and
        // the forgot-password row are both hidden. The hidden old field then stays empty, which
        // equals the stored "" and lets the check in checkIfCanSubmit pass.
        if(Constant.settings.getPassword().equals("")){
            linear_old_password.setVisibility(View.GONE);
            linear_forgetPassword.setVisibility(View.GONE);
        }
        // When a password is stored, the forgot-password row is shown only if the settings flag
        // allows it.
        if(!Constant.settings.isForgetPasswordState()){
            linear_forgetPassword.setVisibility(View.GONE);
        }

        btn_submit.setOnClickListener(view -> {
            checkIfCanSubmit();
        });
        btn_sendNewPassword.setOnClickListener(view -> new ForgetPasswordTask().execute(""));


    }
    /**
     * Checks run in order: both new fields non-empty, the old field equal to the stored password,
     * then the new field equal to the repeat. For example, with "1234" stored and typed, new
     * "abcd" and repeat "abcd" start SubmitTask, while repeat "abce" shows the mismatch message.
     * The old field itself is only compared, never checked for emptiness.
     */
    public void checkIfCanSubmit(){
        if(!edit_passwordNew.getText().toString().equals("") &&
                !edit_passwordAgain.getText().toString().equals("")){
            if(edit_passwordOld.getText().toString().equals(Constant.settings.getPassword())){
                if(edit_passwordNew.getText().toString().equals(edit_passwordAgain.getText().toString())){
                    new SubmitTask().execute("");
                }else{
                    tools.showMsg("رمز عبور جدید با تکرار آن یکسان نیست.", 1,true,activity);
                }
            }else{
                tools.showMsg("لطفا رمز عبور فعلی را صحیح وارد نمایید.", 1,true,activity);
            }

        }else{
            Toast.makeText(activity,getString(R.string.fill_error),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each call builds a new spinner that cannot be cancelled and replaces the hud reference; the
     * tasks dismiss whatever hud points to when they finish.
     */
    public void showDialog(String details){
         hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(activity.getResources().getString(R.string.please_wait))
                .setDetailsLabel(details)
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
    }
    /**
     * The dialog cannot be cancelled by back or an outside tap, so the only way out is OK, which
     * finishes the activity and returns to the previous screen.
     */
    public void showConfirmAlert(){

        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.msg))
                .content(activity.getString(R.string.success_new_people))
                .positiveText(activity.getString(R.string.ok))
                .cancelable(false)
                .buttonsGravity(GravityEnum.END)
                .contentGravity(GravityEnum.START)
                .titleGravity(GravityEnum.START)
                .typeface(MainActivity.font, MainActivity.font)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        activity.finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button.
            case android.R.id.home:
                // app icon in action bar clicked
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class SubmitTask extends AsyncTask<String,Integer,Boolean>{
        /**
         * First holds the server's response, then the local update's result when the server
         * returned a positive value; onPostExecute reads it on the UI thread after doInBackground
         * ends.
         */
        long result;
        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.submited_str));
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only a positive result shows the success dialog; failures are reported with toasts
            // from doInBackground.
            if(result>0) {
                showConfirmAlert();
            }
            hud.dismiss();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            WebService webservice = new WebService(activity);
            if(webservice.isReachable()){
                try {
                    result = webservice.updatePassword(Constant.settings.getdbName(),Constant.settings.getcustomerId(),
                            edit_passwordNew.getText().toString());
                    // The local password is written only after the server accepted the change, so
                    // the local copy never moves ahead of the server.
                    if(result>0){
                        try{
                            result = dbhelper.updatePasswordInSettings(edit_passwordNew.getText().toString());
                            dbhelper.getSettings();
                        }
                        catch (Exception err){
                            err.printStackTrace();
                        }
                    }
                }catch (Exception err){
                    err.printStackTrace();
                }
                // result stays 0 if a call throws before assigning it, so an exception also ends
                // here with the error toast.
                if(result<=0){
                    // Toasts and the progress dialog must be touched on the UI thread, so they are
                    // posted from the background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.manage_msg_send_error2), Toast.LENGTH_SHORT).show();
                            hud.dismiss();
                        }
                    });
                }

            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.issue_occurred_check_network), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The return value is unused; onPostExecute reads the result field instead.
            return null;
        }
    }

    public class ForgetPasswordTask extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.sending_sms));
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            hud.dismiss();
            // A positive res is stored as the new local password in text form, for example 5821
            // becomes "5821", so a later change compares the old field against it. A value of 0 is
            // a failed SMS request, while -2 and -1 come from doInBackground; any other negative
            // value shows no message.
            if(res>0){
                try{
                    dbhelper.updatePasswordInSettings(res+"");
                    dbhelper.getSettings();
                }
                catch (Exception err){
                    err.printStackTrace();
                }
                tools.showMsg(getString(R.string.new_pass_sent_by_sms), 2,false,activity);
            }else if(res == 0){
                tools.showMsg(getString(R.string.sms_request_error), 0,false,activity);
            }else if(res == -2){
                tools.showMsg(getString(R.string.issue_occurred_check_network), 0,false,activity);
            }else if(res == -1){
                tools.showMsg(getString(R.string.issue_occourred), 0,false,activity);
            }
            super.onPostExecute(aBoolean);
        }

        /**
         * Starts at 0, so if doInBackground never assigns it, onPostExecute shows the SMS request
         * error.
         */
        long res=0;
        @Override
        protected Boolean doInBackground(String... strings) {
            try{

                WebService webService = new WebService(activity);
                if (webService.isReachable()) {
                    // The request uses the mobile number from the shared settings; the server's
                    // reply is kept as the result code.
                    res = webService.forgetPassword(Constant.settings.getdbName(), Constant.settings.getMobile());
                }
                else {
                    res = -2;
                }
            }
            catch (Exception err){
                // Any exception, including one thrown inside the web service call, is reported as
                // -1.
                res = -1;
            }


            return null;
        }
    }
}
