/*
 * Shows shipping methods as cards, each with a delivery time, a cost and the method name. The cost
 * and its currency come from Constant.settings, and a cost of zero or less shows the free price
 * text instead. The card whose method id equals selectedId gets a greenPressed background.
 * selectedId is set by the constructor and by setSelectedId. A NameFilter narrows the cards by
 * method name without regard to case, always starting from fullArrayList.
 */
package adapters;

import ListItem.ItemShippingMethod;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.Constant;
import utility.tools;

public class AdapterShippingMethod extends RecyclerView.Adapter<AdapterShippingMethod.MyViewHolder> {

    private Context context ;
    private ArrayList<ItemShippingMethod> arrayList ;
    private NameFilter filter ;
    private ArrayList<ItemShippingMethod> fullArrayList ;
    /**
     * -1 means no method is selected, so no card gets the green background.
     */
    public int selectedId = -1;
    Typeface boldFont;


    public AdapterShippingMethod(Context context , ArrayList<ItemShippingMethod> arrayList , int selectedId){

        this.context = context ;
        this.arrayList = arrayList ;
        this.fullArrayList = arrayList;
        this.selectedId = selectedId ;

    }

    @Override
    public AdapterShippingMethod.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_method, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterShippingMethod.MyViewHolder holder, final int position) {


        // The time value is followed by a space and the roze string.
        holder.txt_time.setText(arrayList.get(position).getTime() + " " +  context.getString(R.string.roze));

        // A positive cost is formatted by tools.Currency with the global decimal settings, then a
        // space and the currency type are appended. A cost of 0 or below shows the free_price
        // string instead.
        if (arrayList.get(position).getCost() > 0)
            holder.txt_cost.setText(tools.Currency(arrayList.get(position).getCost(),Constant.settings.getDecimalDigit(),Constant.settings.getIsDecimal()) + " " + Constant.settings.getCurrencyType());
        else
            holder.txt_cost.setText(context.getResources().getString(R.string.free_price));

        holder.txt_method.setText(arrayList.get(position).getMethodName());

        // Matching on the method id rather than the position keeps the right card selected after a
        // filter changes positions. The white else branch clears the highlight from recycled
        // cards.
        if (selectedId != -1 && arrayList.get(position).getIdMethod() == selectedId){
            holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.greenPressed));
        }else {
            holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    /**
     * Returns the method id of the displayed item at that position, which is the value
     * setSelectedId compares against.
     */
    public int getID(int position){

        return arrayList.get(position).getIdMethod();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new NameFilter();
        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txt_time,txt_cost,txt_desc,txt_method ;
        CardView card_main ;

        public MyViewHolder(final View itemView) {
            super(itemView);

            Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_bold));
            Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font));

            txt_time = itemView.findViewById(R.id.txt_time);
            txt_cost = itemView.findViewById(R.id.txt_cost);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_method = itemView.findViewById(R.id.txt_method);
            card_main = itemView.findViewById(R.id.card_main);

        }
    }

    /**
     * Rebinding every row is needed because both the old and the new selected cards must change
     * color.
     */
    public void setSelectedId(int selectedId) {

        this.selectedId = selectedId;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position ;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint is lowercased here and the method names are lowercased below, so the
            // match ignores case.
            constraint = constraint.toString().toLowerCase();

            CharSequence filterText = constraint;

            FilterResults results = new FilterResults();

            // A non-empty constraint collects the methods whose name contains it. For example,
            // "exp" keeps a method named "Express".
            if (filterText != null && filterText.toString().length() > 0) {

                ArrayList<ItemShippingMethod> filteredItems = new ArrayList<>();

                for (int i = 0, l = fullArrayList.size(); i < l; i++) {

                    String methodName = fullArrayList.get(i).getMethodName();

                    if (methodName.toLowerCase().contains(filterText))
                        filteredItems.add(fullArrayList.get(i));
                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {
                synchronized (this) {
                    // An empty constraint returns the full list itself, restoring every method.
                    results.values = fullArrayList;
                    results.count = fullArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the displayed list changes, and fullArrayList keeps everything.
            arrayList = (ArrayList<ItemShippingMethod>) results.values;
            notifyDataSetChanged();

        }
    }
}
