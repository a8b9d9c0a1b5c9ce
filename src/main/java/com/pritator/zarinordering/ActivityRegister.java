/*
 * Shows a customer form, fills its province, city and customer-group spinners from the local
 * database, and on submit validates, stores and sends the customer. onCreate wires the views and
 * starts LoadTask. LoadTask's result fills the province spinner, and the selection it makes starts
 * GetCityTask. The submit button runs checkIfCanSubmit, then readFields, then SubmitTask. All
 * three tasks share the customer field: LoadTask replaces it in edit mode, the spinners preselect
 * the entries matching its province, city and group ids, and readFields overwrites its fields just
 * before SubmitTask reads them.
 */
package com.pritator.zarinordering;

import ListItem.Item_city;
import ListItem.Item_customerGroup;
import ListItem.Item_ostan;
import ListItem.itemCustomer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import utility.Constant;
import utility.DBHelper;
import utility.tools;

/**
 * Registers a new customer, or edits the signed-in one when the intent's "isEdit" is true. The
 * information is kept in tbl_customer and sent to the company; a guest who registers becomes
 * that customer.
 */
public class ActivityRegister extends AppCompatActivity {

    Activity activity;
    DBHelper dbHelper;
    KProgressHUD hud;
    TextView txt_title;
    EditText edit_name, edit_password, edit_nationalCode, edit_economicCode, edit_postalCode,
            edit_address, edit_tell1, edit_tell2, edit_introductionMobile;
    Spinner spinner_ostan, spinner_city, spinner_customerGroup;
    Button btn_submit;
    /**
     * Read once from the intent in onCreate. It picks the title, hides the password row, decides
     * whether LoadTask reads a customer back, and selects SubmitTask's branch.
     */
    boolean isEdit;
    /** The customer shown; in edit mode the one read back, so unshown fields keep their values. */
    itemCustomer customer = new itemCustomer();
    /**
     * These three lists are replaced wholesale by the tasks. Spinner positions index into them,
     * which is why readFields checks each position against the list's size.
     */
    ArrayList<Item_ostan> ostans = new ArrayList<>();
    ArrayList<Item_city> cities = new ArrayList<>();
    ArrayList<Item_customerGroup> customerGroups = new ArrayList<>();

    float fontScale = 0.8f;
    String language = "";

    /**
     * Runs before onCreate, so the language and font scale read here are in place when onCreate
     * applies the locale. The defaults are "fa" and 0.9 when the preferences hold no values.
     */
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE);
        language = sp.getString("selectedLanguage", "fa");
        fontScale = sp.getFloat("fontScale", 0.9f);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the inflated views take the chosen
        // theme.
        tools.setTheme(Constant.colorType, this);
        super.onCreate(savedInstanceState);
        tools.setApplicationLocale(getBaseContext(), language, fontScale);
        setContentView(R.layout.activity_register);
        activity = this;
        dbHelper = new DBHelper(activity);
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        txt_title = actionBar.getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(isEdit ? R.string.edit_information : R.string.register);

        edit_name = findViewById(R.id.edit_name);
        edit_password = findViewById(R.id.edit_password);
        edit_nationalCode = findViewById(R.id.edit_nationalCode);
        edit_economicCode = findViewById(R.id.edit_economicCode);
        edit_postalCode = findViewById(R.id.edit_postalCode);
        edit_address = findViewById(R.id.edit_address);
        edit_tell1 = findViewById(R.id.edit_tell1);
        edit_tell2 = findViewById(R.id.edit_tell2);
        edit_introductionMobile = findViewById(R.id.edit_introductionMobile);
        spinner_ostan = findViewById(R.id.spinner_ostan);
        spinner_city = findViewById(R.id.spinner_city);
        spinner_customerGroup = findViewById(R.id.spinner_customerGroup);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setBackground(getResources().getDrawable(Constant.themeColor.getBtn_background()));

        // The password is asked only when registering; an edit keeps the current one.
        if (isEdit)
            findViewById(R.id.linear_password).setVisibility(View.GONE);
        // With group selection off, readFields leaves idGroup as it is: the read-back value in
        // edit mode, or the new item's default.
        if (!Constant.settings.isCustomerGroupSelection())
            findViewById(R.id.linear_customerGroup).setVisibility(View.GONE);

        // Choosing a province reloads its cities.
        spinner_ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ostans, the same list LoadTask built this spinner's names
                // from, so the two stay aligned.
                new GetCityTask().execute(ostans.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(view -> checkIfCanSubmit());

        // Started after the province listener is set, so the selection LoadTask makes reaches the
        // listener and loads the cities.
        new LoadTask().execute("");
    }

    /**
     * An empty name or mobile is refused, and so is any edit when the company does not let
     * customers edit their information.
     */
    public void checkIfCanSubmit() {
        // Checks run in this order and stop at the first failure, showing one message. For
        // example, a form with both name and mobile empty reports only the missing name. The
        // mobile checked is tell2.
        if (isEdit && !Constant.settings.isCustomerEditable())
            tools.showMsg(getString(R.string.reg_edit_not_allowed), 1, true, activity);
        else if (edit_name.getText().toString().trim().equals(""))
            tools.showMsg(getString(R.string.reg_enter_name), 1, true, activity);
        else if (edit_tell2.getText().toString().trim().equals(""))
            tools.showMsg(getString(R.string.reg_enter_mobile), 1, true, activity);
        else {
            // The form is copied into customer on the main thread before the background task reads
            // it.
            readFields();
            new SubmitTask().execute("");
        }
    }

    /** Shows the customer read back in edit mode. */
    private void fillFields() {
        // Only text fields are set here; the spinners are preselected from the customer's ids by
        // LoadTask and GetCityTask.
        edit_name.setText(customer.getName());
        edit_nationalCode.setText(customer.getNationalCode());
        edit_economicCode.setText(customer.getEconomicCode());
        edit_postalCode.setText(customer.getPostalCode());
        edit_address.setText(customer.getAddress());
        edit_tell1.setText(customer.getTell1());
        edit_tell2.setText(customer.getTell2());
        edit_introductionMobile.setText(customer.getIntroductionMobile());
    }

    /**
     * Copies the form into customer. Codes and phone numbers pass through convertToEnglishDigits,
     * the name is trimmed, and the address is kept as typed.
     */
    private void readFields() {
        customer.setName(edit_name.getText().toString().trim());
        // In edit mode the password row is hidden, so the stored settings password is sent
        // unchanged.
        if (isEdit)
            customer.setPassword(Constant.settings.getPassword());
        else
            customer.setPassword(edit_password.getText().toString());
        customer.setNationalCode(tools.convertToEnglishDigits(edit_nationalCode.getText().toString()));
        customer.setEconomicCode(tools.convertToEnglishDigits(edit_economicCode.getText().toString()));
        customer.setPostalCode(tools.convertToEnglishDigits(edit_postalCode.getText().toString()));
        customer.setAddress(edit_address.getText().toString());
        customer.setTell1(tools.convertToEnglishDigits(edit_tell1.getText().toString()));
        customer.setTell2(tools.convertToEnglishDigits(edit_tell2.getText().toString()));
        customer.setIntroductionMobile(tools.convertToEnglishDigits(edit_introductionMobile.getText().toString()));
        int pos = spinner_ostan.getSelectedItemPosition();
        // An out-of-range position gives id 0. For example, with no provinces loaded the position
        // is -1, so idOstan becomes 0.
        customer.setIdOstan(pos >= 0 && pos < ostans.size() ? ostans.get(pos).getId() : 0);
        pos = spinner_city.getSelectedItemPosition();
        customer.setIdCity(pos >= 0 && pos < cities.size() ? cities.get(pos).getId() : 0);
        if (Constant.settings.isCustomerGroupSelection()) {
            pos = spinner_customerGroup.getSelectedItemPosition();
            customer.setIdGroup(pos >= 0 && pos < customerGroups.size() ? customerGroups.get(pos).getId() : 0);
        }
    }

    private ArrayAdapter<String> namesAdapter(ArrayList<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Each task opens its own HUD through this method and keeps it in hud, which its onPostExecute
     * dismisses.
     */
    public void showDialog(String details) {
        hud = tools.showProgress(activity, details);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the provinces, the customer groups and, in edit mode, the customer (from the server
     * when the company is online). The province spinner's first selection then loads the cities.
     */
    public class LoadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.getting_data));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The fields are replaced on the background thread, and onPostExecute reads them
            // afterwards on the main thread.
            ostans = dbHelper.getOstan();
            if (Constant.settings.isCustomerGroupSelection())
                customerGroups = dbHelper.getCustomerGroup();
            if (isEdit)
                customer = dbHelper.getCustomers();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hud.dismiss();
            ArrayList<String> names = new ArrayList<>();
            // With no matching id the first entry is chosen. When several ids match, the last one
            // wins.
            int selected = 0;
            for (int i = 0; i < ostans.size(); i++) {
                names.add(ostans.get(i).getname());
                if (ostans.get(i).getId() == customer.getIdOstan())
                    selected = i;
            }
            spinner_ostan.setAdapter(namesAdapter(names));
            // This selection fires onItemSelected, which starts GetCityTask for that province.
            spinner_ostan.setSelection(selected);

            names = new ArrayList<>();
            selected = 0;
            for (int i = 0; i < customerGroups.size(); i++) {
                names.add(customerGroups.get(i).getname());
                if (customerGroups.get(i).getId() == customer.getIdGroup())
                    selected = i;
            }
            spinner_customerGroup.setAdapter(namesAdapter(names));
            spinner_customerGroup.setSelection(selected);

            // Called after the spinners are set, so the text fields show the customer read back.
            if (isEdit)
                fillFields();
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the cities of the province given, and selects the customer's city among them.
     */
    public class GetCityTask extends AsyncTask<Integer, Integer, ArrayList<Item_city>> {

        @Override
        protected ArrayList<Item_city> doInBackground(Integer... idOstan) {
            // idOstan[0] is the province id passed from the spinner listener.
            return dbHelper.getCity(idOstan[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Item_city> result) {
            // cities is replaced so that readFields reads positions against the current province's
            // list.
            cities = result;
            ArrayList<String> names = new ArrayList<>();
            int selected = 0;
            for (int i = 0; i < cities.size(); i++) {
                names.add(cities.get(i).getname());
                if (cities.get(i).getId() == customer.getIdCity())
                    selected = i;
            }
            spinner_city.setAdapter(namesAdapter(names));
            spinner_city.setSelection(selected);
            super.onPostExecute(result);
        }
    }

    /**
     * Writes the customer into tbl_customer and sends it. A registration is sent with id 0 and
     * the server's id then replaces the local one; an edit is sent with the customer's id. When
     * the server has it, the app's settings take the customer's name, mobile and (for a guest
     * who registered) id and password, so the app is signed in as that customer.
     */
    public class SubmitTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.reg_saving));
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            // Only a positive id from sendCustomer counts as success; zero or a negative number
            // leaves the customer unsent.
            long serverId = 0;
            try {
                if (isEdit) {
                    // Without a local row yet (a company whose login stores no customer), the
                    // edit is stored as the one local customer.
                    if (dbHelper.updateCustomer(customer) <= 0)
                        customer.setId((int) dbHelper.insertCustomer(customer));
                    // An edit is sent under the customerId held in settings.
                    serverId = dbHelper.sendCustomer(customer, Constant.settings.getcustomerId());
                    if (serverId > 0) {
                        dbHelper.updateCustomerSendState(customer.getId());
                        // The settings take the edited name, under the same customer id.
                        dbHelper.updateSettingsCustomer(0, Constant.settings.getcustomerId(), customer.getName());
                    }
                } else {
                    // Marked unsent until the server's id arrives.
                    customer.setSendState(0);
                    long localId = dbHelper.insertCustomer(customer);
                    customer.setId((int) localId);
                    serverId = dbHelper.sendCustomer(customer, 0);
                    if (serverId > 0) {
                        // The local row takes the server's id first, and the send state is then
                        // marked by serverId, so these two calls keep this order.
                        dbHelper.updateCustomerServerId(localId, (int) serverId);
                        dbHelper.updateCustomerSendState(serverId);
                        // Only a guest's settings switch to the new customer; otherwise the
                        // signed-in customer stays as is.
                        if (Constant.settings.getGuest()) {
                            dbHelper.updatePasswordInSettings(customer.getPassword());
                            dbHelper.updateSettingsCustomer(0, serverId, customer.getName());
                        }
                    }
                }
                // On either branch's success, the settings take the mobile (tell2) and are read
                // again.
                if (serverId > 0) {
                    dbHelper.updateMobileInSettings(customer.getTell2());
                    dbHelper.getSettings();
                }
            } catch (Exception e) {
                // An unreachable server gives no number to parse; the customer stays stored
                // locally, unsent.
                e.printStackTrace();
                // Any failure, a parse error included, becomes 0, so onPostExecute reports a send
                // error.
                serverId = 0;
            }
            return serverId;
        }

        @Override
        protected void onPostExecute(Long serverId) {
            hud.dismiss();
            // Success closes the screen. Failure keeps the form open with its values, so the user
            // can submit again.
            if (serverId > 0) {
                tools.showMsg(getString(R.string.reg_saved), 2, false, activity);
                finish();
            } else {
                tools.showMsg(getString(R.string.reg_send_error), 0, false, activity);
            }
            super.onPostExecute(serverId);
        }
    }
}
