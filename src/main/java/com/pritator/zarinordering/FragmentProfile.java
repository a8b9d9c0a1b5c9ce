/*
 * Builds the customer profile screen with three panels: the customer's factors, festival targets
 * with progress, and the account balance with an online payment option. A radio group switches
 * panels through changeTab, and each panel loads through its own AsyncTask. Each task reads data
 * on a background thread, mostly from MainActivity.dbHelper (the balance task first asks
 * WebService for a fresh balance), then binds adapters and labels on the UI thread. The tasks
 * share the fields itemFactorList, itemFestivals, allSum and moein, and the detail and payment
 * dialogs later read those fields. onCreateView must run before any task or dialog, because it
 * binds every view and builds the ZarinPal billing client that paymentToZarinPalNew uses.
 */
package com.pritator.zarinordering;

import ListItem.ItemFestival;
import ListItem.ItemPayment;
import ListItem.itemFactorList;

import adapters.AdapterFactorListHorizontal;
import adapters.AdapterTarget;
import adapters.AdapterTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zarinpal.ZarinPalBillingClient;
import com.zarinpal.billing.purchase.Purchase;
import com.zarinpal.client.BillingClientStateListener;
import com.zarinpal.client.ClientState;
import com.zarinpal.provider.core.future.FutureCompletionListener;
import com.zarinpal.provider.core.future.TaskResult;
import com.zarinpal.provider.model.response.Receipt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import utility.Constant;
import utility.MyApplication;
import utility.RecyclerItemClickListener;
import utility.WebService;
import utility.tools;

/**
 * Extends the framework android.app.Fragment, so getActivity(), getString() and startActivity()
 * come from that class.
 */
public class FragmentProfile extends Fragment {

    RecyclerView recyclerView, recyclerView_target;
    ArrayList<itemFactorList> itemFactorList = new ArrayList<>();
    RadioGroup group_radio, group_radio_factor, group_radio_target;
    RadioButton radio_order, radio_target, radio_payment, radio_current, radio_confirmed;
    Button btn_show_factors, btn_show_moein;
    TextView txt_sum, txt_sum_payment, lbl_sum, lbl_state, btn_change_password, btn_edit_information, txt_customer_name, txt_customer_id, btn_transaction, txt_sumall, lbl_sumall;
    TextView btn_pay;
    Activity activity;
    /**
     * factorState is passed to getFactorList: 0 for the current radio and 2 for the confirmed
     * radio. tabIndex picks the panel (1 to 3). tabIndexFactor picks the sum label. tabIndexTarget
     * (1 to 3) picks the target type and the prefix in the target detail dialog.
     */
    int factorState = 0, tabIndex = 1, tabIndexFactor = 1, tabIndexTarget = 1;
    /**
     * Set only in getSumOfList(2) from the stored offline balance. showPayment uses it as the
     * displayed balance and as the default amount to pay.
     */
    double moein = 0;
    /**
     * The customer's total for the current target type. getFestivalTask sets it to 0 before
     * loading and replaces it from getCustomerSumAll. Each festival's end target is compared
     * against it.
     */
    double allSum = 6910000;
    LinearLayout linear_factor, linear_payment, linear_tab, linear_factor_state, linear_target;
    DisplayImageOptions options;
    private WebService webService;
    View rootView;
    /**
     * Starts as the truncated balance when the payment dialog opens. It is replaced on each
     * non-empty edit and checked against the minimum when pay is tapped.
     */
    long amountToPay = 0;
    /**
     * The target list's click listener indexes this list by adapter position, so it must be the
     * same list handed to AdapterTarget. getFestivalTask swaps both together in onPostExecute.
     */
    ArrayList<ItemFestival> itemFestivals = new ArrayList<>();
    /**
     * Appended after the image name in showTargetDetailsDialog. It is non-empty only when settings
     * report online mode.
     */
    String suffix = "";
    ProgressBar progressBar_factor, progressBar_payment, progressBar_target;

    /**
     * Built once in onCreateView. Every payment started from this fragment goes through this
     * client.
     */
    ZarinPalBillingClient client;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cached because the listeners and tasks use it later, including from background threads
        // in the error paths.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.frag_profile, container, false);

        options = tools.getImageLoaderOption(activity);
        webService = new WebService(activity);
        if (Constant.settings.isOnline())
            suffix = Constant.settings.getCatalogImagesFormat();
        else
            suffix = "";

        progressBar_factor = rootView.findViewById(R.id.progressBar_factor);
        progressBar_payment = rootView.findViewById(R.id.progressBar_payment);
        progressBar_target = rootView.findViewById(R.id.progressBar_target);


        txt_customer_name = rootView.findViewById(R.id.txt_customer_name);
        txt_customer_id = rootView.findViewById(R.id.txt_customer_id);
        txt_sumall = rootView.findViewById(R.id.txt_sumall);
        lbl_sumall = rootView.findViewById(R.id.lbl_sumall);
        btn_show_factors = rootView.findViewById(R.id.btn_show_factors);
        btn_show_moein = rootView.findViewById(R.id.btn_show_moein);
        btn_pay = rootView.findViewById(R.id.btn_pay);
        btn_transaction = rootView.findViewById(R.id.btn_transaction);


        btn_edit_information = rootView.findViewById(R.id.btn_edit_information);
        btn_change_password = rootView.findViewById(R.id.btn_change_password);
        linear_tab = rootView.findViewById(R.id.linear_tab);
        linear_factor_state = rootView.findViewById(R.id.linear_factor_state);
        linear_target = rootView.findViewById(R.id.linear_target);
        linear_factor = rootView.findViewById(R.id.linear_factor);
        linear_payment = rootView.findViewById(R.id.linear_payment);
        txt_sum = rootView.findViewById(R.id.txt_sum);
        txt_sum_payment = rootView.findViewById(R.id.txt_sum_payment);
        lbl_sum = rootView.findViewById(R.id.lbl_sum);
        lbl_state = rootView.findViewById(R.id.lbl_state);
        group_radio = rootView.findViewById(R.id.group_radio);
        group_radio_factor = rootView.findViewById(R.id.group_radio_factor);
        group_radio_target = rootView.findViewById(R.id.group_radio_target);
        radio_order = rootView.findViewById(R.id.radio_order);
        radio_target = rootView.findViewById(R.id.radio_target);
        radio_payment = rootView.findViewById(R.id.radio_payment);
        radio_current = rootView.findViewById(R.id.radio_current);
        radio_confirmed = rootView.findViewById(R.id.radio_confirmed);

        // Theme backgrounds come from resource ids held by Constant.themeColor, so changing the
        // theme object restyles these views without layout changes.
        btn_show_factors.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        btn_show_moein.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        linear_tab.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        txt_customer_id.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        radio_order.setBackground(activity.getResources().getDrawable(Constant.themeColor.getCheckbox_button()));
        radio_target.setBackground(activity.getResources().getDrawable(Constant.themeColor.getCheckbox_button()));
        radio_payment.setBackground(activity.getResources().getDrawable(Constant.themeColor.getCheckbox_button()));


        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView_target = rootView.findViewById(R.id.recyclerView_target);
        // The factor list scrolls horizontally and is laid out right to left, so its first item
        // sits at the right edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager); // set LayoutManager to RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The target list is vertical and also right to left. Its item clicks are handled by the
        // touch listener added further down.
        LinearLayoutManager linearLayoutManager_target = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView_target.setLayoutManager(linearLayoutManager_target); // set LayoutManager to RecyclerView
        recyclerView_target.setItemAnimator(new DefaultItemAnimator());
        recyclerView_target.setHasFixedSize(true);
        recyclerView_target.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        // The font path comes from a string resource. Only lbl_sum receives this typeface.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font));
        lbl_sum.setTypeface(font);

        txt_customer_name.setText(Constant.settings.getcustomerName());

        // Both callbacks only log. No field in this fragment records the client's setup state.
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onClientSetupFinished(ClientState state) {
                Log.e("", "");
            }

            @Override
            public void onClientServiceDisconnected() {
                // Client service has been disconnected
                Log.v("TAG_INAPP", "Billing client Disconnected");
            }
        };

        // The client is built with invoice display enabled, this listener attached and night mode
        // flag 1.
        client = ZarinPalBillingClient.newBuilder(activity)
                .enableShowInvoice()
                .setListener(billingClientStateListener)
                .setNightMode(1)
                .build();

        btn_show_factors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyFactorsActivity.class);
                startActivity(intent);
            }
        });
        btn_show_moein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityReportMoein.class);
                startActivity(intent);
            }
        });
        // Guests open the register screen without extras. Registered users get isEdit set to true
        // so the same screen opens in edit mode.
        btn_edit_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityRegister.class);
                if (!Constant.settings.getGuest())
                    intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });
        // Guests see a login action here, as set in updateCustomerInfo, so they are sent to the
        // relogin screen instead of the password change screen.
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constant.settings.getGuest()) {
                    Intent intent = new Intent(activity, ReLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityChangePassword.class);
                    startActivity(intent);
                }
            }
        });

        // Maps the checked radio to tabIndex. An id outside the three cases keeps the previous
        // tabIndex, so changeTab reloads that same panel.
        group_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group_radio.getCheckedRadioButtonId()) {
                    case R.id.radio_order:
                        tabIndex = 1;
                        break;
                    case R.id.radio_target:
                        tabIndex = 2;
                        break;
                    case R.id.radio_payment:
                        tabIndex = 3;
                        break;


                }
                changeTab(tabIndex);
            }
        });

        // Each change reloads the factor list from the database. factorState filters the query,
        // and tabIndexFactor is read only after loading, when changeTabFactor sets the label.
        group_radio_factor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group_radio_factor.getCheckedRadioButtonId()) {
                    case R.id.radio_current:
                        tabIndexFactor = 1;
                        factorState = 0;
                        break;
                    case R.id.radio_confirmed:
                        tabIndexFactor = 2;
                        factorState = 2;
                        break;

                }
                new getFactorTask().execute("");
            }
        });
        // Target types are 1, 2 and 3 for radio_amount, radio_count and radio_factor. The type
        // travels to the task as a String because the task's parameter type is String, and
        // doInBackground parses it back. Guests get no reload.
        group_radio_target.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group_radio_target.getCheckedRadioButtonId()) {
                    case R.id.radio_amount:
                        tabIndexTarget = 1;
                        break;
                    case R.id.radio_count:
                        tabIndexTarget = 2;
                        break;
                    case R.id.radio_factor:
                        tabIndexTarget = 3;
                        break;

                }
                if (!Constant.settings.getGuest())
                    new getFestivalTask().execute(tabIndexTarget + "");
            }
        });
        btn_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransaction();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayment();
            }
        });

        // The click position indexes itemFestivals directly, which is valid only while that list
        // is the one the adapter was built with.
        recyclerView_target.addOnItemTouchListener(new RecyclerItemClickListener(activity,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showTargetDetailsDialog(itemFestivals.get(position));
                    }
                })
        );
        // Calling changeTab directly starts the first factor load. Setting up the listeners above
        // does not trigger any load by itself.
        changeTab(1);
        return rootView;
    }

    /**
     * Shows one of the three panels, hides the other two and starts that panel's load. For guests,
     * the target panel hides its progress bar and totals and loads nothing. When amounts are
     * decimal, the payment panel hides its pay and transaction buttons before loading.
     */
    private void changeTab(int tabIndex) {
        switch (tabIndex) {
            case 1:
                linear_factor.setVisibility(View.VISIBLE);
                linear_target.setVisibility(View.GONE);
                linear_payment.setVisibility(View.GONE);
                new getFactorTask().execute("");
                break;
            case 2:
                linear_factor.setVisibility(View.GONE);
                linear_target.setVisibility(View.VISIBLE);
                linear_payment.setVisibility(View.GONE);
                // The target panel always loads type 1 when entered through the tab switch.
                if (!Constant.settings.getGuest())
                    new getFestivalTask().execute("1");
                else {
                    progressBar_target.setVisibility(View.GONE);
                    txt_sumall.setVisibility(View.GONE);
                    lbl_sumall.setVisibility(View.GONE);
                }
                break;
            case 3:
                linear_factor.setVisibility(View.GONE);
                linear_target.setVisibility(View.GONE);
                linear_payment.setVisibility(View.VISIBLE);
                if (Constant.settings.getIsDecimal()) {
                    btn_pay.setVisibility(View.GONE);
                    btn_transaction.setVisibility(View.GONE);
                }
                new getPaymentTask().execute("");
                break;

        }
    }

    /**
     * Sets the sum label for the selected factor tab, then shows the total of the freshly loaded
     * list. For example, payables of 120000 and 80000 display as 200000, formatted by
     * tools.Currency with the configured decimal digits.
     */
    private void changeTabFactor(int tabIndex) {
        switch (tabIndex) {
            case 1:
                lbl_sum.setText(getString(R.string.sum_current_factor));
                btn_show_factors.setText(getString(R.string.show_order_history));
                break;
            case 2:
                lbl_sum.setText(getString(R.string.sum_confirmed_factor));
                btn_show_factors.setText(getString(R.string.show_order_history));

                break;

        }

        txt_sum.setText(tools.Currency(getSumOfList(1), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
    }

    /**
     * Mode 1 sums getFactorPayable over itemFactorList. Mode 2 reads the stored balance, keeps it
     * in moein and sets the pay button and the debtor, creditor or zero-balance label. Any other
     * mode returns 0. Because mode 2 touches views, it must run on the UI thread. For example, a
     * balance of -50000 shows the creditor label, hides pay and returns -50000.
     */
    private double getSumOfList(int mode) {
        double sum = 0;
        if (mode == 1)
            for (int i = 0; i < itemFactorList.size(); i++)
                sum += itemFactorList.get(i).getFactorPayable();
        else if (mode == 2) {
            // sum and moein receive the same stored value from two separate reads.
            sum = MainActivity.dbHelper.getOfflineMoein();
            moein = MainActivity.dbHelper.getOfflineMoein();
            // A positive balance shows the pay button (unless amounts are decimal, see changeTab).
            // A zero or negative balance hides it.
            if (sum > 0) {
                btn_pay.setVisibility(Constant.settings.getIsDecimal() ? View.GONE : View.VISIBLE);
                lbl_state.setText(activity.getString(R.string.debtor));
                lbl_state.setTextColor(activity.getResources().getColor(R.color.red));
            } else if (sum < 0) {
                btn_pay.setVisibility(View.GONE);
                lbl_state.setText(activity.getString(R.string.creditor));
                lbl_state.setTextColor(activity.getResources().getColor(R.color.greenPressed));
            } else if (sum == 0) {
                btn_pay.setVisibility(View.GONE);
                lbl_state.setText(activity.getString(R.string.bi_hesab));
                lbl_state.setTextColor(activity.getResources().getColor(R.color.textColor));
            }
        }


        return sum;

    }

    /**
     * Runs inside getPaymentTask.doInBackground, so the network call stays off the UI thread. For
     * guests, for an unreachable service or for a null result, the stored balance is left as it
     * is, and getSumOfList(2) then shows that stored value. A result that is not a number makes
     * Double.parseDouble throw, and the task's catch handles it.
     */
    public void fillPaymentSum() {
        if (!Constant.settings.getGuest()) {
            WebService webService = new WebService(activity);
            if (webService.isReachable()) {
                String result = webService.getRemainedMoein(Constant.settings.getdbName(), Constant.settings.getcustomerId());

                if (result != null) {
                    MainActivity.dbHelper.updateMoeinInSettings(Double.parseDouble(result));
                }
            }
        }

    }

    /**
     * Loads factors in state factorState and sorts them by factor id, highest first. For example,
     * ids 3, 7, 5 become 7, 5, 3. Integer.compare avoids the overflow that subtracting two ids
     * could cause.
     */
    public void fillFactorList() {
        // The list is replaced on a background thread. onPostExecute reads it only after
        // doInBackground finishes.
        itemFactorList = MainActivity.dbHelper.getFactorList("", 0, factorState, false, false);
        Collections.sort(itemFactorList, (first, second) -> Integer.compare(second.getFactorId(), first.getFactorId()));
    }

    /**
     * A new adapter is built on every load and receives this fragment along with the list and
     * settings.
     */
    private void setAdapterList() {
        AdapterFactorListHorizontal adapter = new AdapterFactorListHorizontal(activity, itemFactorList, Constant.settings, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Static and shared. showDialog assigns it, and the three tasks' error handlers call dismiss
     * on it.
     */
    public static KProgressHUD hud;

    /**
     * A cancellable spinner with a fixed title and the given detail text. Each call replaces the
     * static hud reference.
     */
    public void showDialog(String label) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDetailsLabel(label)
                .setMaxProgress(100)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * The return value of getSettings is not used. The lines below read Constant.settings. Guests
     * get no id badge, register and login labels, and a disabled order history button. Registered
     * users get the id prefixed with "#".
     */
    public void updateCustomerInfo() {
        MainActivity.dbHelper.getSettings();

        txt_customer_name.setText(Constant.settings.getcustomerName());
        if (Constant.settings.getGuest()) {
            txt_customer_id.setVisibility(View.GONE);
            btn_edit_information.setText(getString(R.string.register));
            btn_change_password.setText(getString(R.string.login));
            btn_show_factors.setEnabled(false);
        } else {
            txt_customer_id.setVisibility(View.VISIBLE);
            txt_customer_id.setText("#" + Constant.settings.getcustomerId() + "");
            btn_edit_information.setText(getString(R.string.edit_information));
            btn_change_password.setText(getString(R.string.change_password));
            btn_show_factors.setEnabled(true);

        }
    }

    /**
     * Runs again after the register, login and password screens started from this fragment close,
     * so the name and button labels reflect any change made there.
     */
    @Override
    public void onResume() {
        MyApplication.getInstance().trackScreenView("Profile Fragment");

        updateCustomerInfo();
        super.onResume();
    }

    /**
     * Shows payment transactions from the database (queried with 0, 0) in a single-column grid
     * inside a titleless dialog. Only the close button dismisses it from code.
     */
    public void showTransaction() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_transaction);

        ImageButton imgB_close = dialog.findViewById(R.id.imgB_close);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        ArrayList<ItemPayment> transactionList = MainActivity.dbHelper.getPaymentTransaction(0, 0);
        AdapterTransaction adapter = new AdapterTransaction(activity, transactionList, Constant.settings);
        recyclerView.setAdapter(adapter);

        imgB_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the payment dialog pre-filled with the balance held in moein. The payable amount
     * starts as that balance truncated to a whole number. For example, 125000.75 gives amountToPay
     * 125000.
     */
    public void showPayment() {
        final Dialog dialog = new Dialog(activity, Constant.themeColor.getDialogStyleShadow());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dialog_payment);
        Button btn_pay = dialog.findViewById(R.id.btn_pay);
        TextView txt_date = dialog.findViewById(R.id.txt_date);
        TextView txt_time = dialog.findViewById(R.id.txt_time);
        TextView txt_amount = dialog.findViewById(R.id.txt_amount);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        EditText edit_amount = dialog.findViewById(R.id.edit_amount);

        txt_date.setText(tools.getDate(Constant.settings.getIsMiladi()));
        txt_time.setText(tools.getTime());
        txt_title.setText(getString(R.string.pay_account_amount) + " " + Constant.settings.getcustomerName());
        txt_amount.setText(tools.Currency(moein, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
        edit_amount.setText(tools.Currency(moein, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
        // The cast drops any fraction, so the default amount never exceeds the balance when the
        // balance is positive.
        amountToPay = (long) moein;


        btn_pay.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_round()));
        // Tapping the shown balance writes it back into the field. That text change runs
        // onTextChanged, which resets amountToPay to the balance.
        txt_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_amount.setText(tools.Currency(moein, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
            }
        });
        edit_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field leaves amountToPay at its last value, so clearing the field and
                // tapping pay uses the previous amount.
                if (!charSequence.toString().equals("")) {
                    // Each keystroke stores the typed amount; the 1000 minimum is applied on pay.
                    // Long.parseLong accepts only whole numbers.
                    amountToPay = Long.parseLong(tools.removeDivideThree(edit_amount.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Regrouping runs only while the field has focus, so the programmatic writes from
                // showPayment and the balance tap are not reformatted. The watcher is removed
                // during the rewrite so the rewrite does not call back into afterTextChanged.
                if (edit_amount.isFocused()) {
                    edit_amount.removeTextChangedListener(this);
                    tools.onTextChangeDevide(edit_amount, editable);
                    edit_amount.addTextChangedListener(this);
                }
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The description is the customer name and ID joined with " - ". The amount is the
                // last value amountToPay received, and no less than 1000 is paid.
                if (amountToPay < 1000)
                    tools.showMsg(getString(R.string.please_enter_more_amount_str), 1, true, activity);
                else
                    paymentToZarinPalNew(activity, amountToPay, Constant.settings.getMerchentIdZarinPal(), (Constant.settings.getcustomerName() + " - " + Constant.settings.getcustomerId()), Constant.settings.getCurrencyType(), MainActivity.dbHelper.getCustomerMobile());
            }
        });
        dialog.show();
    }

    /**
     * Shows allSum as the grand total and rebuilds the target adapter with the list, that total
     * and the target type, so each row can be measured against the same total.
     */
    private void fillTarget(int targetType) {
        txt_sumall.setText(tools.Currency(allSum, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
        AdapterTarget adapter = new AdapterTarget(activity, itemFestivals, allSum, targetType);
        recyclerView_target.setAdapter(adapter);

    }

    /**
     * Shows one festival's gift image and name, plus either a reached message with a done icon or
     * the remaining percentage. The image URL is the images address, then the image name, then
     * suffix. Any exception while starting the load is printed, and the dialog still opens. The
     * prefix text depends on tabIndexTarget, and other values keep it empty.
     */
    public void showTargetDetailsDialog(ItemFestival itemFestival) {
        final Dialog dialog = new Dialog(activity, Constant.themeColor.getDialogStyleShadow());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dialog_target_gift);
        dialog.setCanceledOnTouchOutside(true);

        TextView txt_target = dialog.findViewById(R.id.txt_target);
        TextView txt_gift_name = dialog.findViewById(R.id.txt_gift_name);
        CircleImageView img_icon = dialog.findViewById(R.id.img_icon);

        try {
            ImageLoader.getInstance().displayImage(webService.getImagesAddress(Constant.settings.isOnline(), Constant.settings.getdbName()) + itemFestival.getImageName() + suffix,
                    img_icon, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current,
                                                     int total) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        txt_gift_name.setText(itemFestival.getGiftName());
        String prefix = "";
        switch (tabIndexTarget) {
            case 1:
                prefix = "";
                break;
            case 2:
                prefix = "\u0639\u062f\u062f ";
                break;
            case 3:
                prefix = "\u0639\u062f\u062f \u0641\u0627\u06a9\u062a\u0648\u0631 ";
                break;
        }
        // Reaching or passing the end target counts as reached. An end target of 0 always lands
        // here while allSum is 0 or more.
        if (allSum >= itemFestival.getEndTarget()) {

            txt_target.setText("\u0634\u0645\u0627 \u0628\u0647 \u0647\u062f\u0641 " + tools.Currency(itemFestival.getEndTarget(), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()) + " " + prefix + "\u0631\u0633\u06cc\u062f\u0647 \u0627\u06cc\u062f.");
            Drawable doneIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_done_green_24dp);
            txt_target.setCompoundDrawablesWithIntrinsicBounds(doneIcon, null, null, null);

        } else {
            // The achieved percent is allSum * 100 / end target, rounded to two places through
            // currencyGrouping and parsed back, then taken from 100. For example, allSum 300000
            // against an end target of 1000000 gives 30, so 70 is shown.
            double remainingPercent = 100 - Double.parseDouble(tools.currencyGrouping((allSum * 100 / itemFestival.getEndTarget()), 2));
            txt_target.setText(tools.currencyGrouping(remainingPercent, 2) + "% \u062a\u0627 \u0631\u0633\u06cc\u062f\u0646 \u0628\u0647 \u0647\u062f\u0641 " + tools.Currency(itemFestival.getEndTarget(), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()) + " " + prefix + "\u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a.");
            txt_target.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        dialog.show();
    }


    /**
     * A non-cancellable spinner with only detail text, stored in the instance field hudPayment
     * rather than the static hud.
     */
    public void showDialogDialog(String label) {
        hudPayment = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(label)
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();


    }

    /**
     * An instance field, unlike the static hud, so it belongs to this fragment object only.
     */
    public KProgressHUD hudPayment;

    /**
     * Starts a ZarinPal payment for the given amount. Only a successful result whose receipt also
     * reports success gets its transaction ID and amount sent on through MainActivity.sendPayment.
     * A receipt that is not successful is reported; a failed result is only logged.
     */
    public void paymentToZarinPalNew(Activity activity, long amount, String merchent_id, String description, String currency, String mobile) {
        // the gateway expects toman, so rial amounts are divided by ten
        if (currency.equals("\u0631\u06cc\u0627\u0644"))
            amount = amount / 10;
        // The request carries the merchant id, the possibly divided amount, the description and
        // the mobile number, along with fixed callback and address strings.
        Purchase purchase = Purchase.newBuilder().asPaymentRequest(merchent_id, amount, "app://app", description, mobile, "@1.com").build();
        client.launchBillingFlow(purchase, new FutureCompletionListener<Receipt>() {
            @Override
            public void onComplete(TaskResult<Receipt> result) {
                // Logs only the success flag. A failed result goes no further than this line.
                Log.i("zarinpal", result.isSuccess() + "");
                if (result.isSuccess()) {
                    Receipt receipt = result.getSuccess();
                    // Throws NullPointerException if a successful result carries no receipt.
                    Objects.requireNonNull(receipt);
                    if (receipt.isSuccess()) {
                        // The same receipt is fetched again. Its transaction ID and amount are
                        // what get forwarded.
                        Receipt zpSuccess = result.getSuccess();
                        Log.v("ZP_RECEIPT", zpSuccess.getTransactionID());
                        // Both values go to the sendPayment task as Strings. The amount is the one
                        // the receipt reports, which for rial is the already divided value.
                        new MainActivity.sendPayment().execute(zpSuccess.getTransactionID(), zpSuccess.getAmount() + "");
                    } else {

                        // Posted to the UI thread so the message shows whatever thread delivers
                        // the callback.
                        activity.runOnUiThread(() -> tools.showMsg(activity.getString(R.string.issue_occourred), 1, true, activity));
                    }
                }
            }
        });
    }

    /**
     * Loads festivals and the customer total for one target type, passed as a numeric String.
     */
    public class getFestivalTask extends AsyncTask<String, Integer, Boolean> {
        int targetType = 0;
        // the list shown stays until the new one is handed to the adapter in onPostExecute
        ArrayList<ItemFestival> festivals = itemFestivals;

        /**
         * Resetting allSum and the shown total to 0 means a failed load leaves 0 rather than the
         * previous type's total.
         */
        protected void onPreExecute() {
            progressBar_target.setVisibility(ProgressBar.VISIBLE);
            allSum = 0;
            txt_sumall.setText("0");
            super.onPreExecute();
        }

        /**
         * Integer.parseInt runs outside the try, so a non-numeric parameter ends the task with an
         * exception instead of the message. If getFestival throws, festivals keeps the previous
         * list. If only getCustomerSumAll throws, the new list is kept with allSum at 0.
         */
        protected Boolean doInBackground(String... strings) {
            targetType = Integer.parseInt(strings[0]);
            try {
                festivals = MainActivity.dbHelper.getFestival(targetType);
                allSum = MainActivity.dbHelper.getCustomerSumAll(targetType);


            } catch (final Exception ex) {
                ex.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
                        // Dismisses the static hud that showDialog assigns.
                        hud.dismiss();
                    }
                });
            }

            // The Boolean result is never read by onPostExecute, so null here has no effect.
            return null;
        }

        /**
         * The list swap and the adapter rebuild happen together on the UI thread, keeping the
         * click listener's indexes aligned with what is shown.
         */
        protected void onPostExecute(Boolean result) {

            progressBar_target.setVisibility(ProgressBar.GONE);
            itemFestivals = festivals;
            fillTarget(targetType);
            super.onPostExecute(result);
        }
    }

    /**
     * Hides the factor list and clears both sum texts while loading, then restores them after the
     * database read.
     */
    public class getFactorTask extends AsyncTask<String, Integer, Boolean> {
        protected void onPreExecute() {
            progressBar_factor.setVisibility(ProgressBar.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txt_sum.setText("");
            lbl_sum.setText("");
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... strings) {
            try {
                fillFactorList();
            } catch (final Exception ex) {
                ex.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
                        hud.dismiss();
                    }
                });
            }

            return null;
        }

        /**
         * The adapter is rebuilt before changeTabFactor so the displayed total comes from the same
         * list the adapter shows.
         */
        protected void onPostExecute(Boolean result) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar_factor.setVisibility(ProgressBar.GONE);
            setAdapterList();
            changeTabFactor(tabIndexFactor);

            super.onPostExecute(result);
        }
    }

    /**
     * Shows 0 and clears the state label, refreshes the balance in the background, then displays
     * it.
     */
    public class getPaymentTask extends AsyncTask<String, Integer, Boolean> {
        protected void onPreExecute() {
            progressBar_payment.setVisibility(ProgressBar.VISIBLE);
            txt_sum_payment.setText("0");
            lbl_state.setText("");
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... strings) {
            try {
                fillPaymentSum();
            } catch (final Exception ex) {
                ex.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tools.showMsg(getString(R.string.issue_occourred), 0, false, activity);
                        hud.dismiss();
                    }
                });
            }

            return null;
        }

        protected void onPostExecute(Boolean result) {
            // getSumOfList(2) is called here rather than in doInBackground because it changes
            // views. The absolute value is shown, and the sign appears only through lbl_state. For
            // example, -50000 shows 50000 with the creditor label.
            txt_sum_payment.setText(tools.Currency(Math.abs(getSumOfList(2)), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
            progressBar_payment.setVisibility(ProgressBar.GONE);

            super.onPostExecute(result);
        }
    }

}
