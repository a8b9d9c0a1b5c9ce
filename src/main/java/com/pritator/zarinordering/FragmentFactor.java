/*
 * Shows the stored factor rows, lets the customer choose a payment method, shipping method and
 * discount code, and submits the signed factor. fillGridView loads the temp rows from the database
 * and calculateFactorSum totals them into static fields. calculate_offer then derives factorOffer
 * and factorPayable from those totals, payType, the applied code and shippingPrice. Submitting
 * goes through showConfirmRoll, checkSubmitFactor, an optional UpdateKalaStockTask and
 * checkSubmitOrPayment. That last step either starts a ZarinPal pre-payment first or runs the
 * submitFactor task straight away, and a successful insert then runs sendFactor. Most state is
 * static and shared by these steps and the static tasks, so each step reads what the one before it
 * left behind.
 */
package com.pritator.zarinordering;

import ListItem.ItemPayment;
import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemKalaList;

import adapters.AdapterFactorKalaList;
import adapters.AdapterKalaList;
import adapters.AdapterShippingMethod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zarinpal.ZarinPalBillingClient;
import com.zarinpal.billing.purchase.Purchase;
import com.zarinpal.client.BillingClientStateListener;
import com.zarinpal.client.ClientState;
import com.zarinpal.provider.core.future.FutureCompletionListener;
import com.zarinpal.provider.core.future.TaskResult;
import com.zarinpal.provider.model.response.Receipt;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utility.Constant;
import utility.DBHelper;
import utility.MyApplication;
import utility.NoInternetDialog;
import utility.RecyclerItemClickListener;
import utility.Settings;
import utility.WebService;
import utility.tools;

public class FragmentFactor extends Fragment{

	/**
	 * Static so that the static fillGridView, which is also called from ShowDeleteAlertDialog and
	 * sendFactor, can reset its adapter. It is only set once onCreateView has run.
	 */
	static RecyclerView recyclerView;
	RecyclerView recyclerView_kala;
	View rootView;
	/**
	 * Every showDialog call replaces hud, so each task dismisses whichever spinner was created
	 * last. hudPayment is created only by showDialogPayment, and sendFactor dismisses it after a
	 * successful send.
	 */
	public static KProgressHUD hud,hudPayment;
	static LinearLayout linear_factor,linear_no_factor;
	LinearLayout linear_favorite;
	RelativeLayout relative_factor;
	Button btn_show_factors,btn_submit_factor,btn_check_payment;
	/**
	 * Rows of the factor being built, reloaded from the database by fillGridView.
	 * calculateFactorSum, calculateKalaIds, checkInquiryStock and submitFactor all read this same
	 * list.
	 */
	public static ArrayList<itemFactorKalaList> itemFactorKala=new ArrayList<>();
	ArrayList<itemKalaList> itemsFavorite;
	/**
	 * Recreated on each onCreateView and filled field by field in submitFactor just before it is
	 * inserted.
	 */
	static itemFactorList itemFactor;
	static SignaturePad signaturePad;
	/**
	 * Static copy of the host activity, set first thing in onCreateView. Each static method and
	 * task uses it for context, strings and runOnUiThread, so none of them may run before the view
	 * is created.
	 */
	static Activity activity;
	/**
	 * factorSum and factorOfferHajmi come only from calculateFactorSum. factorPayable is first set
	 * there and is later overwritten by calculate_offer once discounts and shipping are applied.
	 */
	static double factorSum=0,factorPayable=0,factorOfferHajmi=0,factorOffer=0;
	/**
	 * Percent and fixed-amount discounts from an applied code, plus the percent earned by the
	 * payment type. fillGridView zeroes all three, and calculateDiscountCode zeroes the code
	 * values before looking a code up again.
	 */
	static double offerPercentCode,offerPercentPayment,offerAmountCode;
	/**
	 * Picture of the cheque or document chosen in onActivityResult. It is cleared by the delete
	 * button and converted to Base64 in submitFactor.
	 */
	static Bitmap doc;
	ScrollView scrollView;
	static AdapterFactorKalaList adapterFactorKalaList;
	RadioButton radio_pay_on_delivery,radio_full_payment,radio_hybird,radio_nesie,radio_cheque;
	RadioGroup radioGroup_payment;
	LinearLayout linear_pay_on_delivery,linear_offer1,linear_ammount,linear_promiss1,linear_promiss2;
	Animation shake;
	/**
	 * Kept static so the tasks can close both dialogs after a stock shortfall or a successful
	 * send. Each is null until its dialog is first shown.
	 */
	static Dialog dialog_payment, dialog_roll;
	static TextView txt_factor_sum,txt_currency;
	TextView txt_factor_offer,lbl_factor_offer,txt_offer_percent,txt_sum,txt_currency2,txt_payment_state,
			txt_factor_payable,txt_shipping_cost,lbl_shipping_cost,txt_currency6,lbl_factor_sum;
	static TextView btn_discountApply;
	EditText edit_ammout,edit_promiss1,edit_promiss2,edit_desc;
	static EditText edit_discountCode,edit_delivery;
	/**
	 * Set by the signature pad's onSigned. It is cleared when the pad is cleared and whenever
	 * either dialog is dismissed, so a signature never carries over to another confirmation.
	 */
	static Bitmap signature=null;
	static String factorDesc="";
	RadioGroup group_radio;
	RadioButton radio_favorite,radio_factor;
	WebService webService;
	/**
	 * Amount of the pre-payment: the whole payable for full payment, or the typed amount for the
	 * hybrid choice. paymentToZarinPalNew receives it as is.
	 */
	static long ammountToPay=0;
	/**
	 * payType values are set by setPaymentDefault: 0 full payment, 1 cheque, 2 nesie, 3 hybrid, 4
	 * pay on delivery or any other choice. The quick-submit path also uses 4. promiseDay is stored
	 * as the factor's pay time.
	 */
	static int promiseDay=0,payType;
	ImageButton imgB_camera;
	/**
	 * payment tells checkSubmitOrPayment whether to collect a pre-payment before inserting the
	 * factor. forceDoc makes checkPayment demand a cheque picture.
	 */
	static boolean payment=false,forceDoc=false;
	ImageView img_doc;
	ImageView  imgB_delete;
	/**
	 * True when a pre-payment with a transaction id is already stored. The submit button then
	 * skips the payment dialog and goes straight to confirmation.
	 */
	boolean paymentState=false;
	/**
	 * 1 shows the factor tab and 2 the favourites tab, as set by the group_radio listener.
	 */
	int tabIndex=1;
	LinearLayout linear_shipping_cost;
	/**
	 * 0 means no shipping method is chosen. Any other value is matched against getIdMethod of the
	 * entries in Constant.itemShippingMethods.
	 */
	static int selectedShippingMethodId=0;
	AdapterShippingMethod adapterShippingMethod;
	static double shippingPrice=0;
	/**
	 * Count of rows whose getCashing() is 1. When above 0, the payment dialog refuses the cheque
	 * and nesie options.
	 */
	static int kalaCash=0;
	/**
	 * Comma-joined ids built by calculateKalaIds, for example "5,9", and passed to
	 * updateKalaCount.
	 */
	String  insertedKalaIds="",insertedAnbarIds="";
	CardView card_shipping;
	LinearLayout linear_shipping;
	int payTime;
	/////Inapp zarinpal
	ZarinPalBillingClient client;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity must be assigned before fillGridView and the static helpers run, because they
		// read it instead of calling getActivity().
		activity=getActivity();
        rootView = inflater.inflate(R.layout.frag_factor, container, false);
    	webService=new WebService(activity);
		recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);




		linear_factor=rootView.findViewById(R.id.linear_factor);
        linear_no_factor=rootView.findViewById(R.id.linear_no_factor);
		btn_show_factors=rootView.findViewById(R.id.btn_show_factors);
		TextView txt_no_factor=rootView.findViewById(R.id.txt_no_factor);
	    btn_submit_factor=rootView.findViewById(R.id.btn_submit_factor);
	    // Button backgrounds follow the theme chosen in Constant.themeColor. The same call is
	    // repeated for each themed button in the dialogs.
	    btn_submit_factor.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_background()));
	    CardView cardView=rootView.findViewById(R.id.cardView);
	    lbl_factor_sum =rootView.findViewById(R.id.lbl_factor_sum);
	    txt_factor_sum=rootView.findViewById(R.id.txt_factor_sum);
	    txt_currency =rootView.findViewById(R.id.txt_currency);
		txt_payment_state=rootView.findViewById(R.id.txt_payment_state);
        linear_favorite=rootView.findViewById(R.id.linear_favorite);
        relative_factor=rootView.findViewById(R.id.relative_factor);
		group_radio=rootView.findViewById(R.id.group_radio);
		radio_factor=rootView.findViewById(R.id.radio_factor);
		radio_favorite=rootView.findViewById(R.id.radio_favorite);
        recyclerView_kala = rootView.findViewById(R.id.recyclerView_kala);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(),1);
        recyclerView_kala.setLayoutManager(mLayoutManager2);
        recyclerView_kala.setItemAnimator(new DefaultItemAnimator());
        recyclerView_kala.setHasFixedSize(true);
	    btn_show_factors.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_assignment_black_24dp), null);
		txt_payment_state.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity,R.drawable.ic_success_20dp),null,null,null);
	    shake = AnimationUtils.loadAnimation(activity, R.anim.shakeanim);
	    itemFactor=new itemFactorList();
		// A getShowPrice() of 0 hides the total card, so the customer sees rows without a sum.
		if(Constant.settings.getShowPrice()==0){
			cardView.setVisibility(View.GONE);
		}
		// Guests can browse the factor but cannot open the list of sent factors.
		if(Constant.settings.getGuest()){
			btn_show_factors.setEnabled(false);
		}
		
		// Fills the list and the total before the payment state below is read. It also sets the
		// navigation badge to the row count.
		fillGridView();



		// A stored pre-payment counts as done only when it has a non-empty transaction id.
		// Constant.payment and both local flags mirror that, so the submit button reuses the
		// payment instead of charging again.
		ItemPayment payment = MainActivity.dbHelper.getPrePayment();
		if (payment.getTransactionId() != null && payment.getTransactionId().length() > 0)
		{
			Constant.payment = 1;
		}
		else
		{
			Constant.payment = 0;
		}
		if (Constant.payment > 0)
		{
			txt_payment_state.setVisibility(View.VISIBLE);
			paymentState = true;
			FragmentFactor.payment = true;
		}
		else
		{
			txt_payment_state.setVisibility(View.GONE);
			paymentState = false;
		}
		
		// The listener only logs. Setup and disconnect do not change any state here.
		BillingClientStateListener listener = new BillingClientStateListener() {
			@Override
			public void onClientSetupFinished(ClientState clientState) {
				Log.e("","");
			}

			@Override
			public void onClientServiceDisconnected() {
				Log.v("TAG_INAPP", "Billing client Disconnected");
			}
		};
		// Built once per view creation. paymentToZarinPalNew later uses this client to launch the
		// purchase flow.
		client = ZarinPalBillingClient.newBuilder(activity)
				.enableShowInvoice()
				.setListener(listener)
				.setNightMode(1)
				.build();
		
					
	    // The checks run in order. With a stored payment it goes straight to confirmation.
	    // Otherwise guests are stopped, a customer without a name is sent to the register screen
	    // in edit mode, quick-submit mode confirms with payType 4, and the payment dialog opens in
	    // all other cases.
	    btn_submit_factor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(paymentState){
					showConfirmRoll();
				}else {
					if (Constant.settings.getGuest()) {
						MainActivity.showNotRegisteredDialog();
					} else if (Constant.settings.getcustomerName().equals("")) {
						Toast.makeText(activity, getString(R.string.please_first_fill_info), Toast.LENGTH_LONG).show();
						Intent intent = new Intent(activity, ActivityRegister.class);
						intent.putExtra("isEdit", true);
						startActivity(intent);
					} else {
						if (Constant.settings.isQuickFactorSubmit()) {
							payType = 4;
							showConfirmRoll();
						} else {
							ShowPaymentFactor();
						}
					}
				}
			}
		});

	    // Opens the list of factors already sent. This button is disabled for guests.
	    btn_show_factors.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, MyFactorsActivity.class);
				startActivity(intent);
			}
		});

		// Maps the checked tab button to tabIndex, and changeTab then swaps the visible panel.
		group_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int optionId) {

				switch (group_radio.getCheckedRadioButtonId()) {
					case R.id.radio_factor:
						tabIndex = 1;
						break;
					case R.id.radio_favorite:
						tabIndex = 2;
						break;
				}
				changeTab(tabIndex);
			}
		});

		return rootView;

	}

	/**
	 * Tab 1 reloads the factor list from the database, and tab 2 loads favourites in the
	 * background through GetKalaTask. Any other value changes nothing.
	 */
	private void changeTab(int tabIndex) {
		switch (tabIndex) {
			case 1:
				relative_factor.setVisibility(View.VISIBLE);
				linear_favorite.setVisibility(View.GONE);
				fillGridView();
				break;
			case 2:
				relative_factor.setVisibility(View.GONE);
				linear_favorite.setVisibility(View.VISIBLE);
				new GetKalaTask().execute("");
				break;
		}

	}


	/**
	 * Rebuilds the list from the temp factor rows, recomputes totals and toggles between the list
	 * and the empty view. Resetting the code and payment discounts here means any code the user
	 * applied must be applied again after rows change.
	 */
	public static void fillGridView(){
		offerPercentCode=0;
		offerPercentPayment=0;
		offerAmountCode=0;
		itemFactorKala=MainActivity.dbHelper.getFactorKalaTemp();
		// A new adapter is created on each call instead of updating the old one. checkInquiryStock
		// works through whichever adapter was created last.
		adapterFactorKalaList=new AdapterFactorKalaList(activity, itemFactorKala, 0,Constant.settings);
		recyclerView.setAdapter(adapterFactorKalaList);
		// The total shown here is factorPayable from calculateFactorSum, which is before payment
		// or code discounts and shipping.
		calculateFactorSum();
		txt_factor_sum.setText(tools.Currency(factorPayable, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
		// A currency type of "0" means no currency label is shown.
		if(Constant.settings.getCurrencyType().equals("0")){
			txt_currency.setVisibility(View.GONE);
		}else{
			txt_currency.setText(Constant.settings.getCurrencyType());
		}
		// Covers both a null and an empty list. The badge shows the row count, so three rows show
		// "3", and it is removed when no rows are left.
		if(itemFactorKala!=null && itemFactorKala.size()>0){
			linear_factor.setVisibility(View.VISIBLE);
			linear_no_factor.setVisibility(View.GONE);
			MainActivity.showBadge(activity, MainActivity.bottomNavigation, R.id.navigation_factors,itemFactorKala.size()+"");
		}else{
			linear_factor.setVisibility(View.GONE);
			linear_no_factor.setVisibility(View.VISIBLE);
			MainActivity.removeBadge(MainActivity.bottomNavigation,R.id.navigation_factors);
		}
	}


	/**
	 * Sums each row's payable and gross sum, and treats their difference as the row-level offer.
	 * For example, rows with sum/payable of 50000/45000 and 30000/30000 give factorSum 80000,
	 * factorPayable 75000 and factorOfferHajmi 5000. kalaCash counts rows flagged for cash
	 * payment.
	 */
	public static void calculateFactorSum(){
		factorPayable=0;
		factorSum=0;
		factorOfferHajmi=0;
		kalaCash=0;
		for (int i=0;i<itemFactorKala.size();i++){
			factorPayable+=itemFactorKala.get(i).getPayable();
			factorSum+=itemFactorKala.get(i).getSum();
			factorOfferHajmi+=(itemFactorKala.get(i).getSum()-itemFactorKala.get(i).getPayable());
			if(itemFactorKala.get(i).getCashing()==1){
				kalaCash++;
			}
		}
	}



	/**
	 * Looks up the cost of the selected method and refreshes the totals. If the id matches no
	 * entry, shippingPrice keeps its previous value; if several entries match, the last one wins.
	 * An id of 0 hides the shipping row and zeroes the cost.
	 */
	public void updateShippingMethod(){
		if (selectedShippingMethodId>0) {
			linear_shipping_cost.setVisibility(View.VISIBLE);
			for (int i=0;i<Constant.itemShippingMethods.size();i++){
				if (Constant.itemShippingMethods.get(i).getIdMethod()==selectedShippingMethodId) {
					shippingPrice=Constant.itemShippingMethods.get(i).getCost();
				}
			}
		}else{
			linear_shipping_cost.setVisibility(View.GONE);
			shippingPrice=0;
		}
		txt_shipping_cost.setText(tools.Currency(shippingPrice,Constant.settings.getDecimalDigit(),Constant.settings.getIsDecimal()));
		// Shipping enters factorPayable only through calculate_offer, so the totals must be
		// recomputed after every change of shippingPrice.
		calculate_offer();
	}
	
	/**
	 * Builds the payment dialog, restores the last payment and shipping choices, and wires its
	 * controls. The views looked up here are stored in instance fields that setPaymentDefault,
	 * calculate_offer and checkPayment use later, so those methods only work while this dialog has
	 * been built.
	 */
	public  void ShowPaymentFactor(){
		dialog_payment = new Dialog(activity, Constant.themeColor.getDialogStyle());
		dialog_payment.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_payment.setContentView(R.layout.dialog_payment_factor);
		dialog_payment.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ImageButton imgB_close =dialog_payment.findViewById(R.id.imgB_close);
		TextView txt_title=dialog_payment.findViewById(R.id.txt_title);
		TextView txt_pay_type=dialog_payment.findViewById(R.id.txt_pay_type);
		TextView txt_delivery=dialog_payment.findViewById(R.id.txt_delivery);
		TextView txt_desc=dialog_payment.findViewById(R.id.txt_desc);
		TextView lbl_factor_sum =dialog_payment.findViewById(R.id.lbl_factor_sum);
		txt_sum=dialog_payment.findViewById(R.id.txt_factor_sum);
		TextView txt_currency5=dialog_payment.findViewById(R.id.txt_currency);
		lbl_factor_offer=dialog_payment.findViewById(R.id.lbl_factor_offer);
		txt_factor_offer=dialog_payment.findViewById(R.id.txt_factor_offer);
		txt_currency2=dialog_payment.findViewById(R.id.txt_currency2);
		lbl_shipping_cost=dialog_payment.findViewById(R.id.lbl_shipping_cost);
		txt_shipping_cost=dialog_payment.findViewById(R.id.txt_shipping_cost);
		txt_currency6=dialog_payment.findViewById(R.id.txt_currency6);
		linear_shipping_cost=dialog_payment.findViewById(R.id.linear_shipping_cost);
		TextView lbl_factor_payable =dialog_payment.findViewById(R.id.lbl_factor_payable);
		txt_factor_payable=dialog_payment.findViewById(R.id.txt_factor_payable);
		TextView txt_currency3=dialog_payment.findViewById(R.id.txt_currency3);
		TextView txt_delivery_desc=dialog_payment.findViewById(R.id.txt_delivery_desc);
		scrollView = dialog_payment.findViewById(R.id.scrollView);

		RecyclerView recyclerView_shipping_method=dialog_payment.findViewById(R.id.recyclerView_shipping_method);
		recyclerView_shipping_method.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
		recyclerView_shipping_method.setItemAnimator(new DefaultItemAnimator());
		recyclerView_shipping_method.setHasFixedSize(true);
		final CardView card_delivery=dialog_payment.findViewById(R.id.card_delivery);
		final CardView card_discountCode=dialog_payment.findViewById(R.id.card_discountCode);
		edit_delivery=dialog_payment.findViewById(R.id.edit_delivery);
		edit_discountCode=dialog_payment.findViewById(R.id.edit_discountCode);
		txt_offer_percent=dialog_payment.findViewById(R.id.txt_offer_percent);
		edit_ammout=dialog_payment.findViewById(R.id.edit_ammout);
		edit_promiss1=dialog_payment.findViewById(R.id.edit_promiss1);
		edit_promiss2=dialog_payment.findViewById(R.id.edit_promiss2);
		imgB_camera=dialog_payment.findViewById(R.id.imgB_camera);
		edit_desc=dialog_payment.findViewById(R.id.edit_desc);
		btn_check_payment=dialog_payment.findViewById(R.id.btn_check_payment);
		radio_pay_on_delivery=dialog_payment.findViewById(R.id.radio_pay_on_delivery);
		radio_full_payment=dialog_payment.findViewById(R.id.radio_full_payment);
		radio_hybird=dialog_payment.findViewById(R.id.radio_hybird);
		radio_nesie=dialog_payment.findViewById(R.id.radio_nesie);
		radio_cheque=dialog_payment.findViewById(R.id.radio_cheque);
		radioGroup_payment=dialog_payment.findViewById(R.id.radioGroup_payment);
		card_shipping=dialog_payment.findViewById(R.id.card_shipping);
		ImageView img_discountCode=dialog_payment.findViewById(R.id.img_discountCode);
		linear_shipping=dialog_payment.findViewById(R.id.linear_shipping);





		img_doc=dialog_payment.findViewById(R.id.img_doc);
		imgB_delete=dialog_payment.findViewById(R.id.imgB_delete);
		linear_pay_on_delivery=dialog_payment.findViewById(R.id.linear_pay_on_delivery);
		linear_offer1=dialog_payment.findViewById(R.id.linear_offer1);
		linear_ammount=dialog_payment.findViewById(R.id.linear_ammount);
		linear_promiss1=dialog_payment.findViewById(R.id.linear_promiss1);
		linear_promiss2=dialog_payment.findViewById(R.id.linear_promiss2);
		CardView card_sum=dialog_payment.findViewById(R.id.card_sum);
		btn_discountApply =dialog_payment.findViewById(R.id.btn_discountApply);

		btn_check_payment.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_background()));
		// The shipping card is hidden when the shop defines no shipping methods.
		if(Constant.itemShippingMethods.isEmpty()){
			card_shipping.setVisibility(View.GONE);
		}
		img_discountCode.startAnimation(shake);
		// The code card is shown only when at least one discount code is loaded.
		if(Constant.itemDiscountCodes.size()>0){
			card_discountCode.setVisibility(View.VISIBLE);
		}else{
			card_discountCode.setVisibility(View.GONE);
		}
		// Must run after the views above are found, because setPaymentDefault writes to them and
		// calls calculate_offer. It also restores selectedShippingMethodId before the shipping
		// adapter is created with that id.
		restoreState();
		// updateShippingMethod runs after restoreState here, so the restored shipping cost is
		// added to the totals shown when the dialog opens.
		try {
			recyclerView_shipping_method.setAdapter(adapterShippingMethod=new AdapterShippingMethod(activity,Constant.itemShippingMethods,selectedShippingMethodId));
			recyclerView_shipping_method.requestLayout();
			updateShippingMethod();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tapping a shipping method selects it, recomputes the totals and saves the id under
		// "selectedShippingMethodId", which restoreState reads the next time the dialog opens.
		recyclerView_shipping_method.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view, position) -> {
				   selectedShippingMethodId=Constant.itemShippingMethods.get(position).getIdMethod();
				   adapterShippingMethod.setSelectedId(selectedShippingMethodId);
				   updateShippingMethod();
				   Settings settings=new Settings(activity);
				   settings.saveData("selectedShippingMethodId", selectedShippingMethodId);
				  }
				));
		// The code text turns green when calculateDiscountCode accepts it and dark gray otherwise.
		// In both cases the totals have already been recomputed.
		btn_discountApply.setOnClickListener((v) -> {
			if (calculateDiscountCode()) {
				edit_discountCode.setTextColor(activity.getResources().getColor(R.color.greenPressed));
			}else{
				edit_discountCode.setTextColor(activity.getResources().getColor(R.color.gray_dark2));
			}
		});
		txt_currency5.setText(Constant.settings.getCurrencyType());
		txt_currency2.setText(Constant.settings.getCurrencyType());
		txt_currency3.setText(Constant.settings.getCurrencyType());
		txt_currency6.setText(Constant.settings.getCurrencyType());
		if(Constant.settings.getShowPrice()==0){
			card_sum.setVisibility(View.GONE);
		}
		if(Constant.settings.getDeliveryTimeBox()==0){
			card_delivery.setVisibility(View.GONE);
		}
		// Without a cash discount percent, the percent label and the offer row are hidden.
		// calculate_offer may show the offer row again if a row offer or code discount exists.
		if (Constant.settings.getOfferPercent()>0) {
			txt_offer_percent.setText(tools.decimalFormat(Constant.settings.getOfferPercent())+"% تخفیف");
		}else{
			txt_offer_percent.setVisibility(View.GONE);
			txt_factor_offer.setVisibility(View.GONE);
			lbl_factor_offer.setVisibility(View.GONE);
			txt_currency2.setVisibility(View.GONE);
		}
		// Clears any restored choice so a cash-only factor never starts with a credit option
		// selected.
		if (kalaCash>0) {
			radioGroup_payment.clearCheck();
		}
		// items that must be paid in cash rule out credit and cheque payment
		radioGroup_payment.setOnCheckedChangeListener((group, checkedId) -> {
				   if (kalaCash>0 && (checkedId==R.id.radio_cheque || checkedId==R.id.radio_nesie)) {
					   tools.showMsg(getString(R.string.cant_nesiye_payment),1,true,activity);
					   radioGroup_payment.clearCheck();
				   }else {
					   setPaymentDefault(checkedId);
				   }
			   });
		// Closing the dialog also clears the signature through the dismiss listener below.
		imgB_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_payment.dismiss();
			}
		});
		btn_check_payment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Constant.settings.getGuest()){
					MainActivity.showNotRegisteredDialog();
				}else{
					if (Constant.settings.getcustomerName().equals("")) {
			        	Toast.makeText(activity, getString(R.string.please_first_fill_info), Toast.LENGTH_LONG).show();
			        	Intent intent=new Intent(activity, ActivityRegister.class);
						intent.putExtra("isEdit", true);
			        	startActivity(intent);
			        }else{
			        	checkPayment();
			        }
				}
				
			}
		});
		dialog_payment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				signature=null;
				
			}
		});
		
		// The watcher removes itself before reformatting the text and adds itself back afterwards.
		// Otherwise the edit made by onTextChangeDevide would fire afterTextChanged again and
		// loop. It only reformats while the field has focus.
		edit_ammout.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (edit_ammout.isFocused()) {
					edit_ammout.removeTextChangedListener(this);
					tools.onTextChangeDevide(edit_ammout,s);
					edit_ammout.addTextChangedListener(this);
				}
				
			}
		});
		
		// Opens the camera or gallery picker, and the result arrives in onActivityResult.
		imgB_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChequeDialog();
			}
		});
		// Removing the picture means a cheque that requires a document will fail the forceDoc
		// check again.
		imgB_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doc=null;
				img_doc.setImageBitmap(null);
				imgB_delete.setVisibility(View.GONE);
			}
		});
		
		dialog_payment.show();
	}
	/**
	 * Reads the chosen method's inputs into the static payment fields, validates them, and opens
	 * the confirmation dialog only if every check passes. Each failing check shows one message and
	 * stops there.
	 */
	public void checkPayment(){
		// The description is captured here and written into the factor by submitFactor.
		factorDesc=edit_desc.getText().toString();
		switch (radioGroup_payment.getCheckedRadioButtonId()) {
		case R.id.radio_pay_on_delivery:

			promiseDay= 1;
			payment=false;
			forceDoc=false;
			break;
		case R.id.radio_full_payment:
			// The cast drops any fraction, so a payable of 12345.67 becomes a pre-payment of
			// 12345.
			ammountToPay=(long)factorPayable;
			payment=true;
			forceDoc=false;
			break;
			
		case R.id.radio_hybird:
			if (!edit_ammout.getText().toString().equals("")) {
				// The typed amount carries group separators from the watcher, and
				// removeDivideThree strips them before parsing. An empty field counts as 0 and
				// then fails the minimum check.
				ammountToPay=Long.parseLong(tools.removeDivideThree(edit_ammout.getText().toString()));
			}else{
				ammountToPay=0;
			}
			payment=true;
			
			forceDoc=false;
			break;
		case R.id.radio_nesie:
			if (!edit_promiss1.getText().toString().equals("")) {
				promiseDay=Integer.parseInt(edit_promiss1.getText().toString());
			}else{
				promiseDay=0;
			}
			payment=false;
			
			
			forceDoc=false;
			break;
		case R.id.radio_cheque:
			if (!edit_promiss2.getText().toString().equals("")) {
				promiseDay=Integer.parseInt(edit_promiss2.getText().toString());
			}else{
				promiseDay=0;
			}
			payment=false;
			// The document is required for cheques only when the getForceDoc() setting is 1.
			if (Constant.settings.getForceDoc()==1) {
				forceDoc=true;
			}else{
				forceDoc=false;
			}
			break;
		}
		// getCheckedRadioButtonId() returns -1 when no button is checked, which includes the case
		// where a cash-only factor had its selection cleared.
		if(radioGroup_payment.getCheckedRadioButtonId()==-1){
			tools.showMsg(getString(R.string.please_select_a_pay_method_str),1,true,activity);
		}
		else if((radioGroup_payment.getCheckedRadioButtonId()==R.id.radio_nesie || radioGroup_payment.getCheckedRadioButtonId()==R.id.radio_nesie)
				&& (promiseDay>Constant.settings.getMaxPromiseDayNesie() || promiseDay<=0)){
			// promiseDay must be between 1 and getMaxPromiseDayNesie(). An empty field gives 0 and
			// asks for a day. If the limit is 30, entering 45 asks for a smaller number.
			if(promiseDay==0){
				tools.showMsg(getString(R.string.enter_pay_day),1,true,activity);
			}else if(promiseDay>Constant.settings.getMaxPromiseDayNesie()){
				tools.showMsg(getString(R.string.please_enter_less_date_str),1,true,activity);
			}
		}else if ((radioGroup_payment.getCheckedRadioButtonId()==R.id.radio_cheque || radioGroup_payment.getCheckedRadioButtonId()==R.id.radio_cheque) 
				&& (promiseDay>Constant.settings.getMaxPromiseDayCheque() || promiseDay<=0)) {
			// Same day range check as for nesie, but against getMaxPromiseDayCheque().
			if(promiseDay==0){
				tools.showMsg(getString(R.string.enter_pay_day),1,true,activity);
			}else if(promiseDay>Constant.settings.getMaxPromiseDayCheque()){
				tools.showMsg(getString(R.string.please_enter_less_date_str),1,true,activity);
			}
		}else if (radioGroup_payment.getCheckedRadioButtonId()==R.id.radio_hybird && ammountToPay<getMinPayAmount()) {
			// The hybrid amount must reach getMinPayAmount(). For example, with a payable of
			// 200000 and a 30 percent minimum, 50000 is rejected and 60000 passes.
			tools.showMsg(getString(R.string.please_enter_more_amount_str),1,true,activity);
		}else if(forceDoc && doc==null){
			tools.showMsg(getString(R.string.first_save_cheque_picture),1,true,activity);
			// The message is shown first, and after 2.5 seconds the dialog scrolls to the bottom
			// where the picture controls are.
			new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            // Posting to the scroll view defers the scroll until its layout has run.
		            scrollView.post(new Runnable() {
		                @Override
		                public void run() {
		                    scrollView.fullScroll(View.FOCUS_DOWN);
		                }
		            });
		        }
			}, 2500);
		}else{
			// All checks passed, so the signature dialog opens with the payment fields already
			// set.
			showConfirmRoll();
		}
	}
	/**
	 * Minimum hybrid pre-payment, as a percent of factorPayable. With a payable of 200000 and a 30
	 * percent setting it returns 60000. With a payable of 2000 the percent gives 600, so 1000 is
	 * returned.
	 */
	public double getMinPayAmount(){
		// the part paid now is never under 1000
		return Math.max(1000, factorPayable*Constant.settings.getMinPayAmmount()/100.0);
	}
	/**
	 * Shows only the payment options the settings allow and unchecks any disabled one. It then
	 * applies the chosen option's inputs, button label and payType, recomputes the offer and saves
	 * the choice. It is called both from restoreState and from the group's change listener.
	 */
	public  void setPaymentDefault(int id){

		if (Constant.settings.getPayNaghdi()==1){
			radio_full_payment.setVisibility(View.VISIBLE);
			linear_offer1.setVisibility(View.VISIBLE);
		}else{
			radio_full_payment.setVisibility(View.GONE);
			linear_offer1.setVisibility(View.GONE);
			radio_full_payment.setChecked(false);
		}
		if (Constant.settings.getPayHybird()==1){
			radio_hybird.setVisibility(View.VISIBLE);
			linear_ammount.setVisibility(View.VISIBLE);
		}else{
			radio_hybird.setVisibility(View.GONE);
			linear_ammount.setVisibility(View.GONE);
			radio_hybird.setChecked(false);
		}
		if (Constant.settings.getPayNesie()==1){
			radio_nesie.setVisibility(View.VISIBLE);
			linear_promiss1.setVisibility(View.VISIBLE);;
		}else{
			radio_nesie.setVisibility(View.GONE);
			linear_promiss1.setVisibility(View.GONE);
			radio_nesie.setChecked(false);
		}
		if (Constant.settings.getPayCheque()==1){
			radio_cheque.setVisibility(View.VISIBLE);
			linear_promiss2.setVisibility(View.VISIBLE);
		}else{
			radio_cheque.setVisibility(View.GONE);
			linear_promiss2.setVisibility(View.GONE);
			radio_cheque.setChecked(false);
		}
		if (Constant.settings.getPayOnDelivery()==1){
			radio_pay_on_delivery.setVisibility(View.VISIBLE);
			linear_pay_on_delivery.setVisibility(View.VISIBLE);
		}else{
			radio_pay_on_delivery.setVisibility(View.GONE);
			linear_pay_on_delivery.setVisibility(View.GONE);
			radio_pay_on_delivery.setChecked(false);
		}
		// With getIsMiladi() set, full and hybrid payment are hidden even when their own settings
		// enable them.
		if(Constant.settings.getIsMiladi()){
			radio_full_payment.setVisibility(View.GONE);
			linear_offer1.setVisibility(View.GONE);
			radio_hybird.setVisibility(View.GONE);
			linear_ammount.setVisibility(View.GONE);
			radio_hybird.setChecked(false);
		}


		// Calling setChecked(true) does not run this method again. From restoreState the group's
		// listener is not attached yet, and from the listener the button is already checked.
		switch (id) {
		case R.id.radio_pay_on_delivery:
			txt_offer_percent.setVisibility(View.GONE);
			edit_ammout.setVisibility(View.GONE);
			edit_promiss1.setVisibility(View.GONE);
			edit_promiss2.setVisibility(View.GONE);
			btn_check_payment.setText(getString(R.string.confirm_and_send));
			if (Constant.settings.getPayOnDelivery()==1){
				radio_pay_on_delivery.setChecked(true);
			}
			payType=4;
			calculate_offer();
			break;
		// Only this choice shows the cash discount percent, and calculate_offer applies it only
		// when payType is 0.
		case R.id.radio_full_payment:
			if(Constant.settings.getOfferPercent()>0){
				txt_offer_percent.setVisibility(View.VISIBLE);
			}
			edit_ammout.setVisibility(View.GONE);
			edit_promiss1.setVisibility(View.GONE);
			edit_promiss2.setVisibility(View.GONE);
			btn_check_payment.setText(getString(R.string.confirm_and_pay_str));
			if (Constant.settings.getPayNaghdi()==1){
				radio_full_payment.setChecked(true);
			}
			payType=0;
			calculate_offer();
			break;
		case R.id.radio_hybird:
			txt_offer_percent.setVisibility(View.GONE);
			edit_ammout.setVisibility(View.VISIBLE);
			edit_promiss1.setVisibility(View.GONE);
			edit_promiss2.setVisibility(View.GONE);
			btn_check_payment.setText(getString(R.string.confirm_and_pay_str));
			if (Constant.settings.getPayHybird()==1){
				radio_hybird.setChecked(true);
			}
			payType=3;
			calculate_offer();
			break;
		case R.id.radio_nesie:
			txt_offer_percent.setVisibility(View.GONE);
			edit_ammout.setVisibility(View.GONE);
			edit_promiss1.setVisibility(View.VISIBLE);
			edit_promiss2.setVisibility(View.GONE);
			btn_check_payment.setText(getString(R.string.confirm_and_send));
			if (Constant.settings.getPayNesie()==1){
				radio_nesie.setChecked(true);
			}
			payType=2;
			calculate_offer();
			break;
		case R.id.radio_cheque:
			txt_offer_percent.setVisibility(View.GONE);
			edit_ammout.setVisibility(View.GONE);
			edit_promiss1.setVisibility(View.GONE);
			edit_promiss2.setVisibility(View.VISIBLE);
			
			btn_check_payment.setText(getString(R.string.confirm_and_send));
			if (Constant.settings.getPayCheque()==1){
				radio_cheque.setChecked(true);
			}
			payType=1;
			calculate_offer();
			break;
		// No choice or an unknown id, for example -1 after the check was cleared, falls back to
		// pay on delivery when that option is enabled. payType is set to 4 either way.
		default:
			txt_offer_percent.setVisibility(View.GONE);
			edit_ammout.setVisibility(View.GONE);
			edit_promiss1.setVisibility(View.GONE);
			edit_promiss2.setVisibility(View.GONE);
			btn_check_payment.setText(getString(R.string.confirm_and_send));
			if (Constant.settings.getPayOnDelivery()==1){
				radio_pay_on_delivery.setChecked(true);
			}
			payType=4;
			calculate_offer();
			break;
		}
		// Persists whatever id is checked now, which can be -1 if the chosen option was just
		// unchecked.
		saveState();
	}
	/**
	 * Confirmation dialog: optional rules text plus a signature pad. Confirming requires a
	 * signature and then hands off to checkSubmitFactor. It is reached from the payment dialog,
	 * from quick submit and from a stored pre-payment.
	 */
	public  void showConfirmRoll(){
		dialog_roll = new Dialog(activity);
		dialog_roll.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_roll.setContentView(R.layout.dialog_confirm_roll);
		dialog_roll.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView txt_factor_confirm=dialog_roll.findViewById(R.id.txt_factor_confirm);
		TextView txt_show_roll=dialog_roll.findViewById(R.id.txt_show_roll);
		TextView txt_signature=dialog_roll.findViewById(R.id.txt_signature);
		Button btn_confirm=dialog_roll.findViewById(R.id.btn_confirm);
		btn_confirm.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_background()));
		final ImageView imgB_clear=dialog_roll.findViewById(R.id.imgB_clear);
		
		txt_show_roll.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_visibility_black_24dp), null, null, null);
		
		// The rules link is hidden when the rules text is empty or "0".
		if(Constant.settings.getRolls().equals("") || Constant.settings.getRolls().equals("0")){
			txt_show_roll.setVisibility(View.GONE);
		}
		
		
		txt_show_roll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rules are shown in a non-cancelable alert that can only be closed with the
				// accept button. Closing it changes no state.
				new AlertDialog.Builder(activity)
			    .setTitle(activity.getString(R.string.rolls))
			    .setMessage(Constant.settings.getRolls())
			    .setPositiveButton(getString(R.string.i_accept), null)
			    .setCancelable(false)
			    .setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
					}
				})
			    .show();				
			}
		});

		// Static so that the clear button and the signed callback refer to the pad of the dialog
		// shown most recently.
		signaturePad = dialog_roll.findViewById(R.id.signature_pad);
		signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			
			@Override
			public void onStartSigning() {
				
			}
			
			@Override
			public void onSigned() {
				// The bitmap is captured each time a stroke ends, so signature always holds the
				// latest drawing.
				signature=signaturePad.getSignatureBitmap();
			}
			
			@Override
			public void onClear() {
				
			}
		});
		imgB_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				signaturePad.clear();
				signature=null;
			}
		});
		// Without a signature nothing is submitted and a message is shown. With one, the stock
		// check or payment flow starts.
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (signature!=null) {
					checkSubmitFactor();
					
				}else {
					tools.showMsg(getString(R.string.enter_signature),1,true,activity);
				}
				
			}
		});
		dialog_roll.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				signature=null;
			}
		});
		
	    dialog_roll.show();
	}
	/**
	 * Deletes one factor row after a yes/no prompt, rebuilds the gift rows through MainActivity,
	 * then reloads the list and totals. A failure in the gift step is only logged, but a failure
	 * in the delete itself shows its message in a toast.
	 */
	public static void ShowDeleteAlertDialog(final int factor_kala_id){
		new androidx.appcompat.app.AlertDialog.Builder(activity)
		.setMessage(R.string.do_you_sure_to_delete)
		.setPositiveButton(R.string.yes, (dialog, which) -> {
			try {
				MainActivity.dbHelper.deleteKalaFromFactor(factor_kala_id);

				try {
					MainActivity.removeGiftsKala();
					new MainActivity.CalculateGiftTask().execute("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				fillGridView();
			} catch (Exception e) {
				Toast.makeText(activity, activity.getString(R.string.issue_occourred_in_delete)+"\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		})
		
			.setNegativeButton(R.string.no, (dialog, which) -> {
			
		}).setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	/**
	 * Recomputes the discount and the payable from factorSum, the payment percent, the code
	 * percent, the code amount, the row offers and shipping. For example, with a sum of 100000, a
	 * 5 percent cash offer, a 10 percent code, 2000 of row offers and 5000 shipping, factorOffer
	 * is 15000 and factorPayable is 100000 - 17000 + 5000 = 88000.
	 */
	public void calculate_offer(){
		offerPercentPayment=0;
		// The cash percent applies only when cash payment is enabled and payType is 0. Every other
		// case leaves it at 0.
		if (Constant.settings.getPayNaghdi()==1) {
			if (payType==0) {
				offerPercentPayment=Constant.settings.getOfferPercent();
			}else{
				offerPercentPayment=0;
			}
		}
		factorOffer=factorSum*(offerPercentPayment+offerPercentCode)/100+offerAmountCode;
		factorPayable=factorSum-(factorOffer+factorOfferHajmi)+shippingPrice;

		// The offer row is shown when either row offers or payment/code discounts are above zero,
		// and it displays their sum.
		if (factorOfferHajmi>0 || factorOffer>0) {
			txt_factor_offer.setVisibility(View.VISIBLE);
			lbl_factor_offer.setVisibility(View.VISIBLE);
			txt_currency2.setVisibility(View.VISIBLE);
		}else{
			txt_factor_offer.setVisibility(View.GONE);
			lbl_factor_offer.setVisibility(View.GONE);
			txt_currency2.setVisibility(View.GONE);
		}
		txt_sum.setText(tools.Currency(factorSum, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
		txt_factor_offer.setText(tools.Currency(factorOffer+factorOfferHajmi, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
		txt_factor_payable.setText(tools.Currency(factorPayable, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal()));
	}
	/**
	 * Copies the current static state into itemFactor and inserts it together with its rows. It
	 * returns the value from insertFactor, which the submitFactor task treats as success when
	 * above 0. The delivery value is set only when the field exists and is not empty.
	 */
	public static long submitFactor(boolean payment){
		itemFactor.setCustomerId(MainActivity.dbHelper.getCustomerId());
		itemFactor.setDate(tools.getDate(Constant.settings.getIsMiladi()));
		itemFactor.setTime(tools.getTime());
		itemFactor.setFactorDesc(factorDesc);
		itemFactor.setSendState(0);
		itemFactor.setFactorPayable(factorPayable);
		itemFactor.setFactorSum(factorSum);
		itemFactor.setpayType(payType);
		itemFactor.setpayTime(promiseDay);
		itemFactor.setShippingType(selectedShippingMethodId);
		itemFactor.setShippingCost(shippingPrice);
		if (edit_delivery!=null && !edit_delivery.getText().toString().equals("")) {
			itemFactor.setdelivery(Integer.parseInt(edit_delivery.getText().toString()));
		}
		// The signature and document bitmaps are stored as Base64 text. doc may be null when no
		// picture was taken.
		itemFactor.setSignature(tools.convertBitmapToBase64(signature));
		itemFactor.setDocument(tools.convertBitmapToBase64(doc));
		return MainActivity.dbHelper.insertFactor(itemFactor, itemFactorKala,payment);
	}
	/**
	 * Inserts the pending pre-payment record that paymentToZarinPalNew later completes with a
	 * transaction id. The transaction id starts empty. When payment is false, an ItemPayment with
	 * none of these fields set is inserted.
	 */
	public long submitPrePayment(){
		ItemPayment itemPayment=new ItemPayment();
		if (payment) {
			itemPayment.setDate(tools.getDate(Constant.settings.getIsMiladi()));
			itemPayment.setTime(tools.getTime());
			itemPayment.setAmount(ammountToPay);
			itemPayment.setSumFactor(factorPayable);
			itemPayment.setOffer(factorOffer);
			itemPayment.setTransactionId("");
			itemPayment.setSendState(0);
		}
		return MainActivity.dbHelper.insertPrePayment(itemPayment);
	}

	/**
	 * Inserts the factor in the background behind a spinner and, when the insert returns above 0,
	 * starts sendFactor. The Boolean result is always null, so the outcome travels through the res
	 * field.
	 */
	public static class submitFactor extends AsyncTask<String, Integer,Boolean>{
		long res=0;
		
		@Override
		protected void onPreExecute() {
			
			showDialog(activity.getString(R.string.inserting_factor));
			
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				 
				// Reads the static payment flag at run time, which decides whether the insert is
				// tied to the pre-payment.
				res= submitFactor(payment);
			} catch (Exception e) {
				activity.runOnUiThread(() -> {

					tools.showMsg(activity.getString(R.string.issue_occourred), 0, true, activity);
					hud.dismiss();
				});
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			try {

				hud.dismiss();
				if (res>0) {
					new sendFactor().execute("");
				}else {
					tools.showMsg(activity.getString(R.string.issue_occourred), 0, true, activity);
				}
			} catch (Exception e) {
				tools.showMsg(activity.getString(R.string.issue_occourred), 0, true, activity);

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Asks the database layer to update stock for the factor's kala and anbar ids. An empty result
	 * list means everything is available and the flow continues. A non-empty list closes both
	 * dialogs and marks the short rows.
	 */
	class UpdateKalaStockTask extends AsyncTask<String,Integer,Boolean>{
		List<Integer>returnKalaId;
		@Override
		protected void onPreExecute() {
			showDialog(getString(R.string.inqury_stock));
			// Runs on the UI thread before doInBackground, so the id strings are ready when
			// updateKalaCount reads them.
			calculateKalaIds();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			try {
				// An exception leaves returnKalaId null, which onPostExecute reports as a general
				// error.
				returnKalaId=MainActivity.dbHelper.updateKalaCount(insertedKalaIds,insertedAnbarIds,itemFactorKala);

			} catch (Exception e) {
			}
			return  null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			hud.dismiss();
			if (returnKalaId!=null) {
				if (returnKalaId.size() == 0) {
					checkSubmitOrPayment();
				} else {
					tools.showMsg(getString(R.string.dear_customer_kala_stock_less_as_system), 1, false, activity);
					if (dialog_roll!=null){
						dialog_roll.dismiss();
					}
					if (dialog_payment!=null) {
						dialog_payment.dismiss();
					}
					checkInquiryStock(returnKalaId);
				}
			}else{
				tools.showMsg(activity.getString(R.string.issue_occourred), 1, false, activity);
			}
			super.onPostExecute(aBoolean);
		}
	}
	/**
	 * Sends the stored factors to the server when it is reachable. On success it resets the
	 * payment flag, closes the dialogs and reloads the list. As in submitFactor, the result
	 * travels through res and not through the return value.
	 */
	public static class sendFactor extends AsyncTask<String, Integer,Boolean>{
		long res=0;
		@Override
		protected void onPreExecute() {
			showDialog(activity.getString(R.string.sending_factor));
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// An unreachable server leaves res at 0. The message and spinner dismissal are
				// posted to the UI thread because this runs in the background.
				boolean reachable=new WebService(activity).isReachable();
				if (reachable) {
					res=MainActivity.dbHelper.sendFactor();
				}else{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tools.showMsg(activity.getString(R.string.server_access_is_not_possible),1,true,activity);
							hud.dismiss();
						}
					});
					
				}
			} catch (Exception e) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tools.showMsg(activity.getString(R.string.issue_occourred_in_send),0,true,activity);
						hud.dismiss();
					}
				});
				
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (res>0) {
					// the pre-payment went out with the factor, so none is pending any more
					Constant.payment=0;
					if (hudPayment!=null){
						hudPayment.dismiss();
					}
					tools.showMsg(activity.getString(R.string.send_success), 2,false,activity);
					
					try {
						if (dialog_roll!=null){
							dialog_roll.dismiss();
						}
						if (dialog_payment!=null) {
							dialog_payment.dismiss();
						}
					} catch (Exception e) {
					}
					hud.dismiss();
					fillGridView();
					
				} else {
					// A result of -7 shows its own message asking the customer to settle up. Any
					// other value of 0 or below shows the general send error.
					if (res==-7) {
						tools.showMsg(activity.getString(R.string.cant_send_factor_please_checkout), 1,false,activity);
						hud.dismiss();
					}else{
						tools.showMsg(activity.getString(R.string.issue_occourred_in_send),0,true,activity);
						hud.dismiss();
					}
					
				}
				// Also dismisses MainActivity's spinner, which may be showing when the send
				// started from there.
				if (MainActivity.hud!=null) {
					MainActivity.hud.dismiss();
				}
			} catch (Exception e) {
			}
			
			super.onPostExecute(result);
		}
	}
	/**
	 * Replaces the shared hud with a new non-cancelable spinner. Callers must dismiss hud before
	 * calling this again, or the earlier spinner loses its only reference.
	 */
	public static void showDialog(String msg){
		hud =  KProgressHUD.create(activity)
   		    	.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
   		    	.setLabel(activity.getString(R.string.please_wait))
   		    	.setDetailsLabel(msg)
   		    	.setMaxProgress(100)
   		    	.setCancellable(false)
				.setDimAmount(0.50f)
   		    	.show();
	}
	/**
	 * The payment spinner has no title label, and sendFactor dismisses it after a successful send.
	 */
	public static void showDialogPayment(String msg){
		hudPayment =  KProgressHUD.create(activity)
    		    	.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
    		    	.setDetailsLabel(msg)
    		    	.setMaxProgress(100)
    		    	.setCancellable(false)
					.setDimAmount(0.50f)
    		    	.show();
	}
	
	/**
	 * Loads the favourites list and fills the second tab. It uses its own hud field, separate from
	 * the static one, so it does not disturb the factor tasks.
	 */
	class GetKalaTask extends AsyncTask<String,Integer,Integer>{
		KProgressHUD hud;
		String searchStr="";
		@Override
		protected void onPreExecute() {
			hud =  KProgressHUD.create(activity)
		    		    	.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
		    		    	.setLabel(activity.getResources().getString(R.string.please_wait))
		    		    	.setDetailsLabel("")
		    		    	.setMaxProgress(100)
		    		    	.setCancellable(false)
							.setDimAmount(0.50f)
		    		    	.show();
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(String... param) {
			searchStr=param[0];
			return getKalaList();
		}
		@Override
		protected void onPostExecute(Integer result) {
			
			// 1 means the list was loaded. Any other value shows the no-internet dialog, whose
			// button starts a fresh GetKalaTask.
			if (result==1) {
				setAdapter();
			}else{
				
				final NoInternetDialog mAlert = new NoInternetDialog(activity);
				mAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				mAlert.setCancelable(false);
				mAlert.setPositiveButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAlert.dismiss();
						new GetKalaTask().execute("");
					}
				});
				mAlert.show();;
			}
			hud.dismiss();
		}
	}
	
	/**
	 * Returns -2 only when online mode is on and the server is unreachable. Otherwise it queries
	 * favourites locally and returns 1 even if the query throws, which leaves itemsFavorite
	 * unchanged.
	 */
	private int getKalaList(){
		if (Constant.settings.isOnline()) {
			if (!webService.isReachable()) {
				return -2;
			}
		}
		try {
			try {
				itemsFavorite =MainActivity.dbHelper.getKala(0,"",0,0,5000,12,1,0,0,0,true,0,-1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Throwable e) {
			
		}
		
		return 1;
	}
	/**
	 * A new adapter is created on each load, using the list that getKalaList left in
	 * itemsFavorite.
	 */
	private void setAdapter(){
		
		AdapterKalaList adapterKala=new AdapterKalaList(activity, itemsFavorite, Constant.settings);
		recyclerView_kala.setAdapter(adapterKala);
		
		
	}
	public void saveState() {
	    new Settings(activity).saveData("defaultPayment", radioGroup_payment.getCheckedRadioButtonId());
	}
	/**
	 * Reapplies the last saved payment choice, defaulting to full payment, and the saved shipping
	 * id, defaulting to the current value. The payment choice is stored as a view id, so it only
	 * matches buttons of this dialog's layout.
	 */
	public void restoreState() {
	    Settings settings=new Settings(activity);
	    setPaymentDefault(settings.getDataInteger("defaultPayment", R.id.radio_full_payment));
	    selectedShippingMethodId=settings.getDataInteger("selectedShippingMethodId", selectedShippingMethodId);
	}

	/**
	 * When getInquiryStock() is 1, the stock check runs first and moves on only if nothing is
	 * short. Otherwise the flow goes straight to payment or submission.
	 */
	private void checkSubmitFactor(){
		if (Constant.settings.getInquiryStock()==1){
			new UpdateKalaStockTask().execute();
		}else{
			checkSubmitOrPayment();
		}
	}
	private void checkSubmitOrPayment(){
		// a paid pre-payment still waiting (paymentState) is not paid again: the order takes it
		if (payment && !paymentState){
			// The pre-payment record is inserted before the payment starts, so that
			// updateTransactionId has a row to complete when the purchase succeeds.
			if (tools.isOnline(activity)){
				if (submitPrePayment() > 0) {
					try {

						// The description sent with the payment combines the customer name and id,
						// and the customer's mobile is passed along.
						paymentToZarinPalNew(activity, ammountToPay, Constant.settings.getMerchentIdZarinPal(),
								Constant.settings.getcustomerName() + " - " + Constant.settings.getcustomerId(),
								Constant.settings.getCurrencyType(), MainActivity.dbHelper.getCustomerMobile());
					} catch (Exception e) {
						tools.showMsg(getString(R.string.issue_occourred), 1, true, activity);
					}
				} else {
					tools.showMsg(getString(R.string.issue_occourred), 1, true, activity);
				}
			}else{
				tools.showMsg(getString(R.string.issue_occurred_check_network), 1, true, activity);
			}

		}else {
			// With no payment needed, or a stored one already paid, the factor is inserted and
			// then sent.
			new submitFactor().execute();
		}
	}
	/**
	 * Resets every row to in stock, then marks with stock 0 each row whose kala id is in the
	 * returned list. For example, with the list [7], only the rows for kala 7 become 0. The
	 * current adapter then redraws the rows.
	 */
	public void checkInquiryStock(List<Integer> inquiryKalaStock){
		for (int i=0;i<itemFactorKala.size();i++){
			itemFactorKala.get(i).setStock(1);
			for (int j=0;j<inquiryKalaStock.size();j++){
				if (inquiryKalaStock.get(j).intValue()==itemFactorKala.get(i).getKalaId()){
					itemFactorKala.get(i).setStock(0);
					break;
				}
			}
		}
		adapterFactorKalaList.updateListItem(itemFactorKala);
	}
	/**
	 * Builds comma lists by prefixing each id with a comma and then dropping the first character.
	 * Rows with kala 5 and 9 give ",5,9" and then "5,9". With no rows both strings stay empty.
	 */
	public void calculateKalaIds() {
		insertedKalaIds="";insertedAnbarIds="";
		for (int i = 0; i < itemFactorKala.size(); i++) {
			insertedKalaIds=insertedKalaIds+","+itemFactorKala.get(i).getKalaId();
			insertedAnbarIds=insertedAnbarIds+","+itemFactorKala.get(i).getAnbarId();

		}
		if (insertedKalaIds.length()>1){
			insertedKalaIds=insertedKalaIds.substring(1);
		}
		if (insertedAnbarIds.length()>1){
			insertedAnbarIds=insertedAnbarIds.substring(1);
		}
	}

	/**
	 * Looks up the typed code among the loaded codes; the first exact match is used. It must be
	 * unexpired by compareTwoDate, used fewer times than getUseCount(), and the factor must meet
	 * the sum and row-count conditions. A percent discount wins over a fixed amount. Every outcome
	 * recomputes the totals, and any failure leaves both code discounts at 0.
	 */
	public boolean calculateDiscountCode(){
		boolean codeIsTrue=false;
		offerPercentCode=0;
		offerAmountCode=0;
		for (int i=0;i<Constant.itemDiscountCodes.size();i++){
			if (edit_discountCode.getText().toString().equals(Constant.itemDiscountCodes.get(i).getCode())){
				if (tools.compareTwoDate(Constant.itemDiscountCodes.get(i).getExpireDate(),tools.getDate(Constant.settings.getIsMiladi()))){
					if (Constant.itemDiscountCodes.get(i).getUsed()<Constant.itemDiscountCodes.get(i).getUseCount()){
						if (factorSum>=Constant.itemDiscountCodes.get(i).getSumCond()){
							// For example, a code with a count condition of 3 is rejected for a
							// factor with two rows, even if its sum condition is met.
							if (itemFactorKala.size()>=Constant.itemDiscountCodes.get(i).getCountCond()){
								if (Constant.itemDiscountCodes.get(i).getDiscountPercent()>0){
									offerPercentCode=Constant.itemDiscountCodes.get(i).getDiscountPercent();
								}else if (Constant.itemDiscountCodes.get(i).getDiscountAmount()>0){
									offerAmountCode=Constant.itemDiscountCodes.get(i).getDiscountAmount();
								}
								codeIsTrue=true;
								calculate_offer();
								Toasty.success(activity,R.string.discount_code_successfull_apply).show();
								tools.hideKeyboard(activity);
								break;
							} else{
								calculate_offer();
								Toasty.info(activity,R.string.cant_apply_disscount_code_count_cond).show();
								return false;
							}
						}else{
							calculate_offer();
							Toasty.info(activity,R.string.cant_apply_disscount_code_sum_cond).show();
							return false;
						}
					}else{
						calculate_offer();
						Toasty.info(activity,R.string.cant_apply_disscount_code_used).show();
						return false;
					}
				}else{
					calculate_offer();
					Toasty.info(activity,R.string.cant_apply_disscount_code_expired).show();
					return false;
				}
			}else{
				// A non-matching entry only clears the flag; the loop goes on, so a later matching
				// entry can still apply.
				codeIsTrue=false;
			}

		}
		if (!codeIsTrue){
			Toasty.info(activity,R.string.cant_apply_disscount_code_inccorect).show();
			calculate_offer();
		}
		return codeIsTrue;
	}
	/**
	 * Offers the camera (request code 22) or the gallery (request code 33). onActivityResult uses
	 * those codes to read the picture into doc.
	 */
	public void showChequeDialog(){
		final Dialog dialog = new Dialog(activity,Constant.themeColor.getDialogStyleShadow());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cheque_image);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Button btn_camera=dialog.findViewById(R.id.btn_camera);
		Button btn_gallery=dialog.findViewById(R.id.btn_gallery);
		btn_camera.setOnClickListener(v -> {
			Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, 22);
			dialog.dismiss();
		});
		btn_gallery.setOnClickListener(v -> {
			Intent i=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 33);
			dialog.dismiss();
		});
		dialog.show();

	}

	/**
	 * Chooses the branch by whether data is present. Gallery results load the full image from its
	 * URI. Camera results read the small bitmap that the capture intent returns in the "data"
	 * extra. With no data, the delete button is hidden.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			if (requestCode==33) {
				Uri imageUri = data.getData();
	            try {
					// If loading fails, the error is only logged and the preview is set from
					// whatever doc holds.
					doc	=MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
	            img_doc.setImageBitmap(doc);
			}
			else if (requestCode==22) {
				doc=(Bitmap) data.getExtras().get("data");
				img_doc.setImageBitmap(doc);
			}
			imgB_delete.setVisibility(View.VISIBLE);
			
		}else {
			imgB_delete.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		// Records a screen view, then closes any shared spinner left open while the fragment was
		// away.
		MyApplication.getInstance().trackScreenView("Factor Fragment");
		if (hud!=null) {
			hud.dismiss();
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the shared spinner so it does not outlive the fragment.
		if (hud!=null) {
			hud.dismiss();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	//////////////Inapp zarinpal

	public void paymentToZarinPalNew(Activity activity, long amount, String Merchant_id, String description, String currency, String mobile) {
		// rial amounts are converted to toman
		if (currency.equals("ریال")) {
			// Integer division drops the remainder, so 12345 becomes 1234.
			amount = amount / 10;
		}
		// Builds a payment request for the given merchant id and amount with the description and
		// mobile. The callback and e-mail arguments are fixed values.
		Purchase newPurchase = Purchase.newBuilder()
				.asPaymentRequest(Merchant_id, amount, "app://app", description, mobile, "@1.com")
				.build();

		// The result can arrive off the UI thread, so every UI step below is posted with
		// runOnUiThread.
		client.launchBillingFlow(newPurchase, new FutureCompletionListener<Receipt>() {
					@Override
					public void onComplete(TaskResult<Receipt> result) {
						Log.i("zarinpal",result.isSuccess()+"");
						if (result.isSuccess()) {
							// Both the task and its receipt must report success. A failed receipt
							// shows a general error, and a failed task shows nothing.
							if (Objects.requireNonNull(result.getSuccess()).isSuccess()) {
								activity.runOnUiThread(() -> showDialogPayment(activity.getString(R.string.opening_payment_page_str)));
								DBHelper db=new DBHelper(activity);
								Log.v("ZP_RECEIPT", result.getSuccess().getTransactionID());
								// Stores the transaction id on the pending pre-payment and rereads
								// it, so Constant.payment reflects whether an id is now saved.
								if (db.updateTransactionId(result.getSuccess().getTransactionID()) > 0) {
									ItemPayment payment = db.getPrePayment();
									if (payment.getTransactionId()!=null && payment.getTransactionId().length()>0) {
										Constant.payment = 1;
									}else{
										Constant.payment=0;
									}

									// The factor is inserted only after the transaction id is
									// saved. The task is started on the UI thread, as AsyncTask
									// requires.
									activity.runOnUiThread(() -> new submitFactor().execute());
								}
							} else {
								activity.runOnUiThread(() -> tools.showMsg(activity.getString(R.string.issue_occourred), 1, true, activity));
							}
						}
					}
				});
	}
	
}
