/*
 * Shows categories as circular images with their names below. Each image is loaded through the
 * Universal Image Loader from an address built by WebService, plus the item's icon name and a
 * format suffix. The row whose category id equals selectedId gets a thick border in the theme
 * color. smallSize switches the image between a fixed 60dp square and wrap_content. setSelectedId
 * and makeSmallSize change this state and then rebind every row. A NameFilter narrows the list by
 * category name, always starting from fullArrayList.
 */
package adapters;

import ListItem.ItemCategory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.Constant;
import utility.WebService;
import utility.tools;

public class AdapterSecondaryGroup extends RecyclerView.Adapter<AdapterSecondaryGroup.MyViewHolder> {

    private Context context ;
    private ArrayList<ItemCategory> arrayList ;
    private NameFilter filter ;
    private ArrayList<ItemCategory> fullArrayList ;
    /**
     * -1 means nothing is selected. onBindViewHolder checks for it before comparing ids, so a
     * category whose id is -1 is never highlighted.
     */
    public int selectedId = -1;
    Typeface boldFont;
    private DisplayImageOptions options;
    /**
     * The suffix is chosen once, in the constructor. Online settings give the catalog image
     * format, and offline settings give an empty string. A later change to the online flag does
     * not affect this adapter.
     */
    String suffix = "";
    private WebService webService ;
    /**
     * When true, images are drawn at 60dp. When false, they use wrap_content. The value is set by
     * the constructor, setSelectedId and makeSmallSize.
     */
    private boolean smallSize = false ;


    public AdapterSecondaryGroup(Context context , ArrayList<ItemCategory> arrayList , Boolean smallSize){

        this.context = context ;
        this.arrayList = arrayList ;
        this.fullArrayList = arrayList;
        this.smallSize = smallSize ;
        // One set of display options is fetched here and shared by every image load.
        this.options = tools.getImageLoaderOption(context);
        this.webService = new WebService(context);
        if (Constant.settings.isOnline()){
            suffix = Constant.settings.getCatalogImagesFormat();
        }else {
            suffix = "";
        }

    }

    @Override
    public AdapterSecondaryGroup.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secondarygroup, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterSecondaryGroup.MyViewHolder holder, final int position) {

        // Both branches rewrite the width and height and request a new layout. Holders are
        // recycled, so a holder left at 60dp must be reset to wrap_content when smallSize is
        // false.
        if (smallSize){

            ViewGroup.LayoutParams params = holder.img_category.getLayoutParams();
            // The 60dp size is converted to pixels by tools for the device's display.
            params.width = tools.convertDpToPixelInt(60,context);
            params.height = tools.convertDpToPixelInt(60,context);
            holder.img_category.requestLayout();

        }else {

            ViewGroup.LayoutParams params = holder.img_category.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.img_category.requestLayout();

        }

        holder.textView.setText(arrayList.get(position).getName());

        try {

            // The address is the category image base for the current online flag and database
            // name, then the icon name, then the suffix. For an icon named "Img_3" while offline,
            // that is the base followed by "Img_3". The listeners do nothing. Any exception is
            // printed, and the view keeps its previous image.
            ImageLoader.getInstance().displayImage(webService.getImagesCategoryAddress(Constant.settings.isOnline(),Constant.settings.getdbName())
                            + arrayList.get(position).getIconName() + suffix,
                    holder.img_category, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The selected row gets a border of width 6 in the theme's first color. Every other row
        // gets width 1 in gray_dark. Both branches set the border so recycled holders are reset.
        if (selectedId != -1 && arrayList.get(position).getId() == selectedId){
            holder.img_category.setBorderColor(context.getResources().getColor(Constant.themeColor.getColor1()));
            holder.img_category.setBorderWidth(6);
        }else {
            holder.img_category.setBorderColor(context.getResources().getColor(R.color.gray_dark));
            holder.img_category.setBorderWidth(1);
        }

    }

    /**
     * Looks the position up in the displayed list, which after filtering may be only part of the
     * full list.
     */
    public int getID(int position){

        return arrayList.get(position).getId();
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

        LinearLayout linear ;
        TextView textView ;
        CircleImageView img_category ;

        public MyViewHolder(final View itemView) {
            super(itemView);

            Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_bold));
            Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font));

            linear = itemView.findViewById(R.id.linear);
            textView = itemView.findViewById(R.id.txt_name);
            img_category = itemView.findViewById(R.id.img_icon);

        }
    }

    /**
     * Sets the selection and the size together, then rebinds all rows so the old and new
     * selections both redraw their borders.
     */
    public void setSelectedId(int selectedId,boolean smallSize) {

        this.smallSize = smallSize ;
        this.selectedId = selectedId;
        notifyDataSetChanged();

    }

    /**
     * Rebinding every row applies the new size through the branch in onBindViewHolder.
     */
    public void makeSmallSize(boolean smallSize){

        this.smallSize = smallSize ;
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

            // Names are lowercased as well, so "Tea" matches a category named "green tea".
            constraint = constraint.toString().toLowerCase();

            CharSequence filterText = constraint;

            FilterResults results = new FilterResults();

            if (filterText != null && filterText.toString().length() > 0) {

                ArrayList<ItemCategory> filteredItems = new ArrayList<>();

                for (int i = 0, l = fullArrayList.size(); i < l; i++) {

                    String name = fullArrayList.get(i).getName();

                    if (name.toLowerCase().contains(filterText))
                        filteredItems.add(fullArrayList.get(i));
                }

                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {
                synchronized (this) {
                    // An empty constraint hands back the full list itself, which undoes any
                    // earlier filter.
                    results.values = fullArrayList;
                    results.count = fullArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the displayed list is replaced. fullArrayList is left as it is, so the next
            // filter still searches every category.
            arrayList = (ArrayList<ItemCategory>) results.values;
            notifyDataSetChanged();

        }
    }
}
