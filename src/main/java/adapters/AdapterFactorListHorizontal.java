package adapters;

import ListItem.itemFactorKalaList;
import ListItem.itemFactorList;
import ListItem.itemSettingsList;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinordering.FragmentProfile;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.DBHelper;
import utility.tools;

/**
 * Order cards for the profile's horizontal list: date, sum, payable amount and state. Tapping a card
 * loads that order's lines and lists them in a dialog.
 */
public class AdapterFactorListHorizontal extends RecyclerView.Adapter<AdapterFactorListHorizontal.MyViewHolder> {

    private Activity activity;
    private ArrayList<itemFactorList> arrayList;
    itemSettingsList settings;

    /**
     * The fragment is what FragmentProfile passes for itself; the cards need nothing from it, so
     * other screens may pass null.
     */
    public AdapterFactorListHorizontal(Activity activity, ArrayList<itemFactorList> arrayList, itemSettingsList settings, FragmentProfile fragment) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.settings = settings;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factor_horizontal, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final itemFactorList item = arrayList.get(position);

        holder.txt_date.setText(item.getDate());
        holder.txt_factor_sum.setText(activity.getString(R.string.profile_factor_sum) + ": "
                + tools.Currency(item.getFactorSum(), settings.getDecimalDigit(), settings.getIsDecimal()));
        holder.txt_payable.setText(tools.Currency(item.getFactorPayable(), settings.getDecimalDigit(), settings.getIsDecimal()));
        // serverId stays 0 until the server has accepted the order. After that the state comes
        // from factorState, where 2 means confirmed.
        if (item.getServerId() == 0)
            holder.txt_state.setText(activity.getString(R.string.profile_state_not_sent));
        else if (item.getFactorState() == 2)
            holder.txt_state.setText(activity.getString(R.string.profile_state_confirmed));
        else
            holder.txt_state.setText(activity.getString(R.string.profile_state_current));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new getFactorKalaTask(item).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Loads the lines of one order and shows them as a list. Sent orders keep their lines under
     * the server id, unsent ones under the local factor id.
     */
    private class getFactorKalaTask extends AsyncTask<Void, Integer, ArrayList<itemFactorKalaList>> {
        private final itemFactorList factor;

        getFactorKalaTask(itemFactorList factor) {
            this.factor = factor;
        }

        protected ArrayList<itemFactorKalaList> doInBackground(Void... voids) {
            long id = factor.getServerId() > 0 ? factor.getServerId() : factor.getFactorId();
            return new DBHelper(activity).getFactorKalaById(id, 10000, factor.getFactorState());
        }

        protected void onPostExecute(ArrayList<itemFactorKalaList> lines) {
            String[] rows = new String[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                itemFactorKalaList line = lines.get(i);
                rows[i] = line.getKalaName() + "\n" + tools.decimalFormat(line.getCount()) + " \u00d7 "
                        + tools.Currency(line.getPrice(), settings.getDecimalDigit(), settings.getIsDecimal()) + " = "
                        + tools.Currency(line.getPayable(), settings.getDecimalDigit(), settings.getIsDecimal());
            }
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.profile_order_lines) + " " + factor.getDate())
                    .setItems(rows, null)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_date, txt_factor_sum, txt_payable, txt_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_factor_sum = itemView.findViewById(R.id.txt_factor_sum);
            txt_payable = itemView.findViewById(R.id.txt_payable);
            txt_state = itemView.findViewById(R.id.txt_state);
        }
    }
}
