/*
 * Binds each ItemPayment of the given list to an item_transaction row, showing its stored date and
 * time, its amount formatted by the settings, its transaction id after a localized label, and a
 * coloured sent or not-sent label. The adapter keeps the caller's list rather than a copy and
 * reads it at bind time. getItemCount follows that list's size, so changes to it show only after
 * the caller notifies the adapter.
 */
package adapters;

import ListItem.ItemPayment;
import ListItem.itemSettingsList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.tools;

/**
 * The local payments in the transactions dialog: date, time, amount, the gateway's transaction id
 * and whether the payment reached the server.
 */
public class AdapterTransaction extends RecyclerView.Adapter<AdapterTransaction.MyViewHolder> {

    private Activity activity;
    private ArrayList<ItemPayment> arrayList;
    /**
     * Used only to format the amount, through its decimal digit count and isDecimal flag.
     */
    itemSettingsList settings;

    public AdapterTransaction(Activity activity, ArrayList<ItemPayment> arrayList, itemSettingsList settings) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.settings = settings;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemPayment item = arrayList.get(position);

        holder.txt_date.setText(item.getDate());
        holder.txt_time.setText(item.getTime());
        // tools.Currency takes the raw amount with the settings' digit count and decimal flag.
        holder.txt_amount.setText(tools.Currency(item.getAmount(), settings.getDecimalDigit(), settings.getIsDecimal()));
        holder.txt_transaction_id.setText(activity.getString(R.string.profile_transaction_id) + ": " + item.getTransactionId());
        // sendState becomes 1 once the server has stored the payment.
        if (item.getSendState() == 1) {
            holder.txt_state.setText(activity.getString(R.string.profile_sent));
            holder.txt_state.setTextColor(activity.getResources().getColor(R.color.greenPressed));
        } else {
            // Any state other than 1, 0 included, falls here and is shown as not sent in red.
            holder.txt_state.setText(activity.getString(R.string.profile_not_sent));
            holder.txt_state.setTextColor(activity.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_date, txt_time, txt_amount, txt_transaction_id, txt_state;

        /**
         * The five text views are looked up once per holder, so binding only sets text and colour.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_transaction_id = itemView.findViewById(R.id.txt_transaction_id);
            txt_state = itemView.findViewById(R.id.txt_state);
        }
    }
}
