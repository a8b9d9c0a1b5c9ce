/*
 * Shows tag names in a list, each row clickable. Clicking a row resets static state on
 * MainActivity so that products are searched by that tag from a root category, then switches to
 * the product fragment. A NameFilter narrows the tags by name without regard to case. It always
 * starts from fullArrayList, and publishResults swaps only the displayed list.
 */
package adapters;

import ListItem.ItemBestTags;
import ListItem.ItemCategory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinordering.MainActivity;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

public class AdapterTagsHorizontal extends RecyclerView.Adapter<AdapterTagsHorizontal.MyViewHolder> {

    private Context context ;
    private ArrayList<ItemBestTags> arrayList ;
    private NameFilter filter ;
    private ArrayList<ItemBestTags> fullArrayList ;
    Typeface boldFont;


    public AdapterTagsHorizontal(Context context , ArrayList<ItemBestTags> arrayList){

        this.context = context ;
        this.arrayList = arrayList ;
        this.fullArrayList = arrayList;

    }

    @Override
    public AdapterTagsHorizontal.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags_horizontal, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTagsHorizontal.MyViewHolder holder, final int position) {

        holder.textView.setText(arrayList.get(position).getTagName());
        // A new listener is attached on every bind. It reads arrayList at click time using the
        // position from this bind. After a filter, notifyDataSetChanged rebinds the rows, so the
        // positions match the new list.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.isFocus = false;
                // The category stack is emptied and then holds a single ItemCategory with zero
                // numeric fields, the whole string and the icon name "Img_0_1".
                MainActivity.stackCategory.clear();
                MainActivity.stackCategory.push(new ItemCategory(0,
                        0, 0, 0,
                        context.getString(R.string.whole), "Img_0_1"));
                MainActivity.fillType = 1;
                // The clicked tag's name becomes the search string. These static fields are all
                // set before changeFragment is called.
                MainActivity.searchStr = arrayList.get(position).getTagName();
                MainActivity.changeFragment(MainActivity.FRAGMENT_PRODUCT);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which shrinks when a filter result replaces it.
        return arrayList.size();
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new NameFilter();
        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{


        TextView textView ;
        LinearLayout linear ;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.txt_name);
            linear = itemView.findViewById(R.id.linear);

        }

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

            // Lowercasing here and on each tag name below makes the match ignore case. For
            // example, "Cof" matches a tag "coffee".
            constraint = constraint.toString().toLowerCase();

            CharSequence filterText = constraint;

            FilterResults results = new FilterResults();

            // A non-empty constraint builds a new list of the matching tags. An empty one takes
            // the else branch.
            if (filterText != null && filterText.toString().length() > 0) {

                ArrayList<ItemBestTags> filteredItems = new ArrayList<>();


                for (int i = 0, l = fullArrayList.size(); i < l; i++) {

                    String tagName = fullArrayList.get(i).getTagName();

                    if (tagName.toLowerCase().contains(filterText))
                        filteredItems.add(fullArrayList.get(i));
                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {
                synchronized (this) {
                    // With no text, the full list itself is returned, so every tag shows again.
                    results.values = fullArrayList;
                    results.count = fullArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the displayed list is replaced, and fullArrayList still holds every tag.
            arrayList = (ArrayList<ItemBestTags>) results.values;
            notifyDataSetChanged();

        }

    }
}
