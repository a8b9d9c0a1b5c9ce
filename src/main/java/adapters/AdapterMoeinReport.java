/*
 * Shows a list of ItemMoein records, one row each, with a row number, description, date, and the
 * cost and res amounts. The amounts are formatted by tools.Currency using the decimal settings of
 * the itemSettingsList passed to the constructor. A state label takes its text and color from the
 * sign of res. Unlike the other adapters here, it has no filter: the list is shown exactly as
 * given.
 */
package adapters;

import ListItem.ItemMoein;
import ListItem.itemSettingsList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.tools;

public class AdapterMoeinReport extends RecyclerView.Adapter<AdapterMoeinReport.MyViewHolder> {

    private Context context ;
    private ArrayList<ItemMoein> arrayList ;
    itemSettingsList settings ;

    public AdapterMoeinReport(Context context , ArrayList<ItemMoein> arrayList,itemSettingsList settings){

        this.context = context ;
        this.arrayList = arrayList ;
        this.settings = settings ;

    }

    @Override
    public AdapterMoeinReport.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moein_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterMoeinReport.MyViewHolder holder, final int position) {

        // The row number comes from the item's id plus one, not from the position, so an item with
        // id 0 shows "1". Appending "" makes it a String, because setText(int) would treat a bare
        // number as a resource id.
        holder.txt_row.setText((arrayList.get(position).getId()+1) + "");
        holder.txt_desc.setText(arrayList.get(position).getDesc());
        holder.txt_date.setText(arrayList.get(position).getDate());
        // Both amount columns use the same settings object, so its digit count and decimal flag
        // apply to every row alike.
        holder.txt_cost.setText(tools.Currency(arrayList.get(position).getCost(),settings.getDecimalDigit(),settings.getIsDecimal()));
        holder.txt_res.setText(tools.Currency(arrayList.get(position).getRes(),settings.getDecimalDigit(),settings.getIsDecimal()));

        // The sign of res picks the label: positive gives debtor in red, negative gives creditor
        // in greenPressed, and zero gives bi_hesab in textColor. Each branch sets both the text
        // and the color, so a recycled holder does not keep the previous row's color.
        if (arrayList.get(position).getRes() > 0) {

            holder.txt_state.setText(context.getString(R.string.debtor));
            holder.txt_state.setTextColor(context.getResources().getColor(R.color.red));

        } else if (arrayList.get(position).getRes() < 0) {

            holder.txt_state.setText(context.getString(R.string.creditor));
            holder.txt_state.setTextColor(context.getResources().getColor(R.color.greenPressed));

        } else if (arrayList.get(position).getRes() == 0) {

            holder.txt_state.setText(context.getString(R.string.bi_hesab));
            holder.txt_state.setTextColor(context.getResources().getColor(R.color.textColor));

        }

    }

    /**
     * Returns the item's own id as a long. getItemId below returns the position instead.
     */
    public long getID(int position){

        return arrayList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position ;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView txt_row,txt_desc,txt_state,txt_date,txt_cost,txt_res ;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_row = itemView.findViewById(R.id.txt_row);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_state = itemView.findViewById(R.id.txt_state);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_cost = itemView.findViewById(R.id.txt_cost);
            txt_res = itemView.findViewById(R.id.txt_res);

        }

    }
}
