package adapters;

import ListItem.itemFactorKalaList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinordering.FragmentFactor;
import com.pritator.zarinordering.MainActivity;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.Constant;
import utility.tools;

/**
 * Lists the lines of a factor: name, quantity in boxes and pieces, unit price, offer and sum.
 * Gift lines are marked. After a stock inquiry (updateListItem) lines whose isStock() is 0 are
 * marked as short of stock. In mode 0 (the cart) a line's quantity is changed through the product
 * dialog and a line is deleted through FragmentFactor; any other mode only shows the lines.
 */
public class AdapterFactorKalaList extends RecyclerView.Adapter<AdapterFactorKalaList.MyViewHolder> {

    private final Activity activity;
    private ArrayList<itemFactorKalaList> arrayList;
    private final int mode;
    private final itemSettingsList settings;
    /** Set once a stock inquiry has filled isStock(); before that no line is marked. */
    private boolean stockChecked = false;

    public AdapterFactorKalaList(Activity activity, ArrayList<itemFactorKalaList> arrayList, int mode, itemSettingsList settings) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.mode = mode;
        this.settings = settings;
    }

    /**
     * Shows the lines again after the stock inquiry has set isStock() on each of them.
     */
    public void updateListItem(ArrayList<itemFactorKalaList> arrayList) {
        this.arrayList = arrayList;
        stockChecked = true;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factor_kala, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_main;
        TextView txt_name, txt_gift, txt_count, txt_price, txt_offer, txt_sum, txt_stock;
        LinearLayout linear_actions;
        ImageButton btn_edit, btn_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_main = itemView.findViewById(R.id.card_main);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_gift = itemView.findViewById(R.id.txt_gift);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_offer = itemView.findViewById(R.id.txt_offer);
            txt_sum = itemView.findViewById(R.id.txt_sum);
            txt_stock = itemView.findViewById(R.id.txt_stock);
            linear_actions = itemView.findViewById(R.id.linear_actions);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final itemFactorKalaList line = arrayList.get(position);
        String currency = settings.getCurrencyType().equals("0") ? "" : " " + settings.getCurrencyType();

        holder.txt_name.setText(line.getKalaName());
        boolean gift = line.getGiftState() == 1;
        holder.txt_gift.setVisibility(gift ? View.VISIBLE : View.GONE);

        // Boxed products show whole boxes and loose pieces as the factor sends them, beside the
        // total count.
        String count = activity.getString(R.string.cart_count) + ": " + tools.decimalFormat(line.getCount());
        if (line.getUnit() > 1) {
            count += " (" + activity.getString(R.string.cart_box) + ": " + tools.CalKol(line.getUnit1() + "", line.getUnit2() + "", line.getUnit())
                    + " - " + activity.getString(R.string.cart_piece) + ": " + tools.CalJoz(line.getUnit1() + "", line.getUnit2() + "", line.getUnit()) + ")";
        }
        holder.txt_count.setText(count);

        if (settings.getShowPrice() == 1) {
            holder.txt_price.setText(activity.getString(R.string.cart_price) + ": "
                    + tools.Currency(line.getPrice(), settings.getDecimalDigit(), settings.getIsDecimal()) + currency);
            holder.txt_sum.setText(tools.Currency(line.getPayable(), settings.getDecimalDigit(), settings.getIsDecimal()) + currency);
            // The offer is what the line's offers take off its sum.
            double offer = line.getSum() - line.getPayable();
            if (offer > 0) {
                holder.txt_offer.setVisibility(View.VISIBLE);
                holder.txt_offer.setText(activity.getString(R.string.cart_offer) + ": "
                        + tools.Currency(offer, settings.getDecimalDigit(), settings.getIsDecimal()));
            } else {
                holder.txt_offer.setVisibility(View.GONE);
            }
        } else {
            holder.txt_price.setVisibility(View.GONE);
            holder.txt_offer.setVisibility(View.GONE);
            holder.txt_sum.setVisibility(View.GONE);
        }

        boolean shortOfStock = stockChecked && line.isStock() == 0;
        holder.txt_stock.setVisibility(shortOfStock ? View.VISIBLE : View.GONE);
        holder.card_main.setCardBackgroundColor(shortOfStock ? 0xFFFFEBEE : 0xFFFFFFFF);

        // Gift lines follow the gift rules, so only the cart's bought lines can be changed.
        if (mode != 0 || gift) {
            holder.linear_actions.setVisibility(View.GONE);
            return;
        }
        holder.linear_actions.setVisibility(View.VISIBLE);
        holder.btn_edit.setOnClickListener(v -> {
            if (Constant.payment == 0) {
                new LoadKalaTask().execute(line.getKalaId());
            } else {
                tools.showMsg(activity.getString(R.string.please_first_send_factor), 1, true, activity);
            }
        });
        holder.btn_delete.setOnClickListener(v -> {
            if (Constant.payment == 0) {
                FragmentFactor.ShowDeleteAlertDialog(line.getId());
            } else {
                tools.showMsg(activity.getString(R.string.please_first_send_factor), 1, true, activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Loads the line's product (from the server when the company is online) and opens the product
     * dialog on it, where its quantity in the cart is changed.
     */
    class LoadKalaTask extends AsyncTask<Integer, Integer, itemKalaList> {
        @Override
        protected itemKalaList doInBackground(Integer... kalaId) {
            try {
                return MainActivity.dbHelper.getKalaById(kalaId[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(itemKalaList kala) {
            if (kala == null || kala.getKalaId() == 0) {
                tools.showMsg(activity.getString(R.string.issue_occourred), 0, true, activity);
                return;
            }
            ArrayList<itemKalaList> list = new ArrayList<>();
            list.add(kala);
            MainActivity.ShowConfirmKala2(kala, list, "fragFactor", 0);
        }
    }
}
