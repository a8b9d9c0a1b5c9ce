/*
 * Shows notifications with a title, a description, a relative time from tools.calTimeAgo, and a
 * one-letter badge colored by the notification's type. getFilter lazily creates one NameFilter.
 * Its performFiltering always starts from fullArrayList and matches titles without regard to case.
 * publishResults then swaps the displayed list and refreshes every row.
 */
package adapters;

import ListItem.itemNotification;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.coffee20.coffee20.R;

import java.text.ParseException;
import java.util.ArrayList;

import utility.tools;

/**
 * Binds notifications into item_notification and filters them by title. arrayList is what is
 * shown, and fullArrayList keeps the full list the constructor received.
 */
public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.MyViewHolder> {

    private Context context ;
    private ArrayList<itemNotification> arrayList ;
    private NameFilter filter ;
    private ArrayList<itemNotification> fullArrayList ;
    /**
     * Both typefaces are loaded once in the constructor, from asset paths held in string
     * resources. Only font is applied, to each holder's description.
     */
    Typeface fontBold,font;


    public AdapterNotification(Context context , ArrayList<itemNotification> arrayList){

        this.context = context ;
        this.arrayList = arrayList ;
        // fullArrayList is the same list object as arrayList, not a copy. Changes the caller makes
        // to that list show in both until a filter result replaces arrayList.
        fullArrayList = arrayList;

        fontBold = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_bold));
        font = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font));

    }

    @Override
    public AdapterNotification.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterNotification.MyViewHolder holder, final int position) {

        holder.txt_title.setText(arrayList.get(position).gettitle());
        holder.txt_desc.setText(arrayList.get(position).getdesc());
        // If calTimeAgo throws ParseException, the stack trace is printed and txt_time keeps
        // whatever text the recycled holder already had.
        try {
            holder.txt_time.setText(tools.calTimeAgo(arrayList.get(position).getDate(),context));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The badge shows the first character of the title. substring(0,1) throws on an empty
        // title, so each title needs at least one character.
        holder.img_icon.setText(arrayList.get(position).gettitle().substring(0,1));

        // Type 1 gives a yellow circle, and types 2 and 3 give the same green one. Any other value
        // sets no background, so the badge keeps the one from its last bind.
        switch (arrayList.get(position).gettype()){

            case 1:

                holder.img_icon.setBackground(context.getResources().getDrawable(R.drawable.btn_circle_yellow_light));

                break;

            case 2:

                holder.img_icon.setBackground(context.getResources().getDrawable(R.drawable.btn_circle_green_light));

                break;

            case 3:

                holder.img_icon.setBackground(context.getResources().getDrawable(R.drawable.btn_circle_green_light));

                break;

        }

    }

    public long getID(int position){

        return arrayList.get(position).getid();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Created on first use and reused afterward, so every call returns the same filter instance.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new NameFilter();
        return filter;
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

            // Lowercasing the constraint here, and each title below, makes the match ignore case.
            // For example, "Ord" matches a title "New order".
            constraint = constraint.toString().toLowerCase();

            CharSequence filterText = constraint;

            FilterResults results = new FilterResults();

            // A non-empty constraint builds a new list of the matching items from the full list.
            // An empty constraint falls through to the else branch.
            if (filterText != null && filterText.toString().length() > 0) {

                ArrayList<itemNotification> filteredItems = new ArrayList<>();

                for (int i = 0, l = fullArrayList.size(); i < l; i++) {

                    String title = fullArrayList.get(i).gettitle();

                    if (title.toLowerCase().contains(filterText))
                        filteredItems.add(fullArrayList.get(i));
                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {
                synchronized (this) {
                    // With no text to match, the full list itself is returned, which restores
                    // every notification.
                    results.values = fullArrayList;
                    results.count = fullArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {

            // Replaces only the displayed list. fullArrayList never changes, so later filters
            // still start from everything.
            arrayList = (ArrayList<itemNotification>) results.values;
            notifyDataSetChanged();

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{


        TextView txt_title,txt_desc,txt_time,img_icon ;

        public MyViewHolder(final View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_time = itemView.findViewById(R.id.txt_time);
            img_icon = itemView.findViewById(R.id.img_icon);
            txt_desc.setTypeface(font);

        }
    }
}
