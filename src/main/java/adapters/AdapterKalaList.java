/*
 * Shows a product catalogue in a RecyclerView, one card per item with name, code, stock, price,
 * offer, margin, category and image. Each card also lets the user change that item's quantity in
 * the temporary factor. onBindViewHolder reads the item at a position from arrayList and reloads
 * its saved quantity through DBHelper. It then wires add and decrease buttons that compute new
 * counts and pass them, with a row sum from MainActivity.CalculateSum, to
 * MainActivity.addKalaToFactorButton. Each holder keeps its own counters and a Handler timer that
 * folds the quantity panel six seconds after the last tap. A name filter searches fullArrayList
 * and publishes its matches into arrayList, and setItems replaces arrayList directly.
 */
package adapters;

import ListItem.itemFactorKalaList;
import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinordering.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.Constant;
import utility.DBHelper;
import utility.WebService;
import utility.tools;

public class AdapterKalaList extends RecyclerView.Adapter<AdapterKalaList.MyViewHolder> {

    private final Context context;
    /**
     * List currently shown. Every position given to onBindViewHolder, getID and the click handlers
     * indexes into it, and both publishResults and setItems replace it.
     */
    private ArrayList<itemKalaList> arrayList;
    private NameFilter filter;
    /**
     * Source for every search. setItems does not touch it, so a search after setItems runs over
     * the constructor's list rather than the one set later.
     */
    private final ArrayList<itemKalaList> fullArrayList;
    /**
     * Per-adapter options: online mode, database name, price and profit display, decimals and
     * offers. Other display rules are read from the global Constant.settings.
     */
    private final itemSettingsList settings;
    private final DisplayImageOptions options;
    private final WebService webService;
    /**
     * Appended to every image name when the image URL is built. It is fixed at construction: the
     * catalogue image format when online, empty when offline.
     */
    String suffix = "";
    private final DBHelper dbHelper;

    public AdapterKalaList(Context context, ArrayList<itemKalaList> myDataset, itemSettingsList settings) {
        this.context = context;
        this.arrayList = myDataset;
        // Both fields start as the same list. The filter always searches fullArrayList and
        // publishes into arrayList, so clearing the search brings back the full list from the
        // constructor.
        this.fullArrayList = myDataset;
        this.settings = settings;
        this.options = tools.getImageLoaderOption(context);
        this.webService = new WebService(context);
        if (settings.isOnline()) {
            suffix = Constant.settings.getCatalogImagesFormat();
        } else {
            suffix = "";
        }
        dbHelper = new DBHelper(context);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);


        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;TextView txt_margin;
        TextView txt_cashing;
        TextView txt_manual_id, txt_unit, txt_count, txt_price, txt_price2,txt_desc_short;
        TextView btn_add_to_cart, btn_dec, txt_entered_count;
        ImageView img_kala;
        LinearLayout linear_main;
        TextView txt_category,txt_offer;
        LinearLayout linear_price,linear_add,linear_addCart;
        /**
         * Both are replaced on every bind, so they always belong to the item most recently bound
         * to this holder.
         */
        Handler handler;
        Runnable resetRunnable;
        /**
         * Quantity last known for this row, in the same units as the factor count. Bind sets it
         * from the database, and it changes only after a successful add or on any decrease.
         */
        double countKala = 0;
        /**
         * Per-unit split of countKala passed to the factor alongside it. unit1Count counts pieces
         * or whole boxes, and unit2Count counts single units for boxed items.
         */
        double unit1Count = 0;
        double unit2Count = 0;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_margin = itemView.findViewById(R.id.txt_margin);
            txt_cashing = itemView.findViewById(R.id.txt_cashing);
            txt_manual_id = itemView.findViewById(R.id.txt_manual_id);
            txt_unit = itemView.findViewById(R.id.txt_unit);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_price2 = itemView.findViewById(R.id.txt_price2);
            txt_desc_short = itemView.findViewById(R.id.txt_desc_short);
            btn_add_to_cart = itemView.findViewById(R.id.btn_add_to_cart);
            btn_dec = itemView.findViewById(R.id.btn_dec);
            txt_entered_count = itemView.findViewById(R.id.txt_entered_count);
            img_kala = itemView.findViewById(R.id.img_icon);
            linear_main = itemView.findViewById(R.id.linear_main);
            txt_category = itemView.findViewById(R.id.txt_category);
            txt_offer = itemView.findViewById(R.id.txt_offer);
            linear_price = itemView.findViewById(R.id.linear_price);
            linear_add = itemView.findViewById(R.id.linear_add);
            linear_addCart = itemView.findViewById(R.id.linear_addCart);

            // Theme backgrounds and the struck-through old price do not depend on the item, so
            // they are applied once when the holder is created rather than on each bind.
            btn_add_to_cart.setBackground(context.getResources().getDrawable(Constant.themeColor.getBtn_round()));
            txt_entered_count.setBackground(context.getResources().getDrawable(Constant.themeColor.getBtn_round()));
            linear_addCart.setBackground(context.getResources().getDrawable(Constant.themeColor.getBtn_round()));
            btn_dec.setBackground(context.getResources().getDrawable(Constant.themeColor.getBtn_round()));

            // The quantity panel starts folded. A first tap on the add button may only open it, as
            // described in the add handler.
            linear_add.setVisibility(View.GONE);
            txt_price2.setPaintFlags(txt_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_margin.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_star_24dp));
            txt_category.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(context,R.drawable.ic_circle_black_24dp), null, null, null);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.txt_name.setText(arrayList.get(position).getKalaName());
        holder.txt_manual_id.setText(arrayList.get(position).getManualId());
        // The reset task folds the panel after 6000 ms and shows the saved count on the add
        // button, or "+" at zero. It is posted here so a freshly bound row also folds on its own.
        holder.handler = new Handler();
        holder.resetRunnable = () -> {
            // Hide the linear_add and reset texts
            holder.linear_add.setVisibility(View.GONE);
            if(holder.countKala > 0){
                holder.btn_add_to_cart.setText(tools.decimalFormat(holder.countKala));
            }
            else {
                holder.btn_add_to_cart.setText("+");
            }
        };
        holder.handler.postDelayed(holder.resetRunnable, 6000);

        MainActivity.duplicateItem.clear();
        // The quantity already in the temporary factor is loaded, so a rebound row shows what is
        // in the cart, and none when its item is not there.
        ArrayList<itemFactorKalaList> filteredFactorKalaList = dbHelper.getduplicatedFactorKalaTemp(arrayList.get(position).getKalaId());

        if(filteredFactorKalaList.size() > 0){
            holder.countKala = filteredFactorKalaList.get(0).getCount();
            holder.btn_add_to_cart.setText(tools.decimalFormat(holder.countKala));
        }
        else {
            // All three counters are cleared so that counts left by an earlier item bound to this
            // holder do not carry over.
            holder.countKala = holder.unit1Count = holder.unit2Count = 0;
            holder.btn_add_to_cart.setText("+");
        }

        // getUnit is the number of pieces in a box, and zero means the item is not sold by the
        // box.
        if (arrayList.get(position).getUnit() > 0) {
            holder.txt_unit.setText(context.getString(R.string.count_in_box) +": "+ tools.decimalFormat(arrayList.get(position).getUnit()));
        } else {
            holder.txt_unit.setVisibility(View.GONE);
        }

        if (arrayList.get(position).getCashing() == 1) {
            holder.txt_cashing.setVisibility(View.VISIBLE);
        }

        if (arrayList.get(position).getCount() == 0) {
            holder.txt_count.setText(context.getString(R.string.not_in_stock));
        } else {

            String labelUnit = "";

            // Boxed items use the unit2 label and loose items the unit1 label. A setting of "-1"
            // falls back to the item's own unit type, or to nothing when that is null. For
            // example, box size 12, unit2 label "-1", unit type "box" and stock 40 give "<stock>:
            // 40 box".
            if (arrayList.get(position).getUnit() > 0) {
                if (!Constant.settings.getUnit2Label().equals("-1"))
                    labelUnit = Constant.settings.getUnit2Label();
                else
                    labelUnit = arrayList.get(position).getUnitType() != null ? arrayList.get(position).getUnitType() : "";
            } else {
                if (!Constant.settings.getUnit1Label().equals("-1"))
                    labelUnit = Constant.settings.getUnit1Label();
                else
                    labelUnit = arrayList.get(position).getUnitType() != null ? arrayList.get(position).getUnitType() : "";
            }
            holder.txt_count.setText(context.getString(R.string.stock) +": " + tools.decimalFormat(arrayList.get(position).getCount()) + " " + labelUnit);
        }

        if(arrayList.get(position).getKalaDescShort().equals("")){
            holder.txt_desc_short.setVisibility(View.GONE);

        }
        else {
            holder.txt_desc_short.setText(arrayList.get(position).getKalaDescShort());

        }

        // The offer percent is passed as 0 when the item's basket offer has more than one entry.
        // So price 1000 with 10 percent off is computed as (1000, 10) for a plain offer and as
        // (1000, 0) in that case.
        if (settings.getShowPrice() == 1) {
            holder.txt_price.setText(tools.Currency(tools.calculatePriceWithOffer(arrayList.get(position).getPrice(), arrayList.get(position).getSabadOffer().getCount() > 1 ? 0 : arrayList.get(position).getOfferPercent()), settings.getDecimalDigit(), settings.getIsDecimal()));
        } else {
            holder.txt_price.setVisibility(View.GONE);
        }


        // The item's stock-control value decides through tools.checkStockShowCond whether the
        // stock line stays.
        if (!tools.checkStockShowCond(arrayList.get(position).getStockControl())) {
            holder.txt_count.setVisibility(View.GONE);
        }



        // With more than one basket-offer entry, a "with offer" label replaces the crossed-out old
        // price. Otherwise the full price is shown struck through and the percent is rounded, so
        // 12.5 shows as "%13".
        if (settings.ApplyOffer() && arrayList.get(position).getOfferPercent() > 0) {
            if (arrayList.get(position).getSabadOffer().getCount() > 1) {
                holder.txt_offer.setText(R.string.with_offer);
                holder.txt_price2.setVisibility(View.GONE);
            } else {
                holder.txt_price2.setVisibility(View.VISIBLE);
                holder.txt_price2.setText(tools.Currency(arrayList.get(position).getPrice(), settings.getDecimalDigit(), settings.getIsDecimal()));
                holder.txt_offer.setText("%"+String.valueOf(Math.round(arrayList.get(position).getOfferPercent())));
            }
        } else {
            holder.txt_price2.setVisibility(View.GONE);
            holder.txt_offer.setVisibility(View.GONE);
        }

        // Category type 1 shows "parent category - main group" names, each looked up by id through
        // tools.findCategoryById.
        if(Constant.settings.getCategoryType()==1){
            holder.txt_category.setText(tools.findCategoryById(arrayList.get(position).getCategoryParentId()).getName()+" - "+tools.findCategoryById(arrayList.get(position).getMainGroupId()).getName());
        }
        else {
            holder.txt_category.setVisibility(View.GONE);
        }

    try {
        // The URL joins the image base address for the online flag and database name, the item's
        // image name and the suffix. All listener callbacks are empty, and any exception thrown
        // here is printed so the rest of the row still binds.
        ImageLoader.getInstance().displayImage(webService.getImagesAddress(settings.isOnline(),settings.getdbName()) + arrayList.get(position).getImageName() + suffix, holder.img_kala, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

            }
        });
    }catch (Exception ex){
        ex.printStackTrace();
    }

        // Margins above 1 are cut to a whole number, so 12.7 shows as "%12". Margins at or below 1
        // keep their fraction through decimalFormat, for example 0.5.
        if(arrayList.get(position).getMarginPercent() > 1){
            holder.txt_margin.setText("%"+ (int)arrayList.get(position).getMarginPercent());
        }
        else {
            holder.txt_margin.setText("%"+ tools.decimalFormat(arrayList.get(position).getMarginPercent()));
        }

        // The margin badge is hidden when profit display is off or the margin is exactly zero.
        if(settings.getShowProfit() == 0 || arrayList.get(position).getMarginPercent() == 0){
            holder.txt_margin.setVisibility(View.GONE);
        }

        // Tapping the image or the whole card opens ShowConfirmKala2 with the item, the shown list
        // and the position captured at bind, tagged "fragCategory".
        holder.img_kala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.ShowConfirmKala2(arrayList.get(position),arrayList,"fragCategory",position);
            }
        });

        holder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A nonzero Constant.payment blocks quantity changes and only shows the message to
                // send the factor first.
                if(Constant.payment == 0) {
                    double calculatedCount = 0;

                    // While the panel is open the button shows "+" and the quantity shows in
                    // txt_entered_count. The quantity is read again from the database, so the step
                    // starts from the factor's stored count.
                    holder.btn_add_to_cart.setText("+");
                    MainActivity.duplicateItem.clear();
                    ArrayList<itemFactorKalaList> filteredFactorKalaList = dbHelper.getduplicatedFactorKalaTemp(arrayList.get(position).getKalaId());

                    if(filteredFactorKalaList.size() > 0){
                        holder.countKala = filteredFactorKalaList.get(0).getCount();
                        holder.txt_entered_count.setText(tools.decimalFormat(holder.countKala));
                    }

                    // Every tap restarts the six-second fold timer.
                    holder.handler.removeCallbacks(holder.resetRunnable);
                    holder.handler.postDelayed(holder.resetRunnable, 6000);
                    calculatedCount = holder.countKala;
                    double unit1Count = holder.unit1Count;
                    double unit2Count = holder.unit2Count;

                    // The count grows only when nothing is in the factor yet or the panel is
                    // already open. A first tap on an item already in the factor just opens the
                    // panel to show its count. New values are built in locals and copied into the
                    // holder only when addKalaToFactorButton returns true, so a refused add leaves
                    // the row as it was.
                    if (holder.countKala == 0 || holder.linear_add.getVisibility() == View.VISIBLE) {

                        // Step sizes work as follows. Loose items and boxes of 1 add one piece,
                        // and a box of 1 also sets unit2Count. Boxes above 1 under quick-add type
                        // 0, or type 1 without unit2 permission, add a whole box and unit1Count
                        // counts boxes: with box 12, 0 becomes 12 with unit1Count 1, then 24 with
                        // 2. Type 1 with unit2 permission adds one unit and records it in
                        // unit2Count. Any other combination leaves the counts as they were.
                        if (arrayList.get(position).getUnit() == 0) {
                            calculatedCount = calculatedCount + 1;
                            unit1Count = calculatedCount;

                        } else if (arrayList.get(position).getUnit() == 1) {
                            calculatedCount = calculatedCount + 1;
                            unit1Count = calculatedCount;
                            unit2Count = calculatedCount;


                        } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 0) {
                            calculatedCount = calculatedCount + arrayList.get(position).getUnit();
                            unit1Count = calculatedCount / arrayList.get(position).getUnit();

                        } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 1 && Constant.settings.getUnit2Permission() == 1) {
                            calculatedCount = calculatedCount + 1;
                            unit2Count = calculatedCount;

                        } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 1 && Constant.settings.getUnit2Permission() == 0) {
                            calculatedCount = calculatedCount + arrayList.get(position).getUnit();
                            unit1Count = calculatedCount / arrayList.get(position).getUnit();

                        }

                        // The row sum is computed from the new count, price, box size, offer
                        // percent and number of basket-offer entries, and is stored with the
                        // counts.
                        double rowSum = MainActivity.CalculateSum(calculatedCount,
                                arrayList.get(position).getPrice(),
                                arrayList.get(position).getUnit(),
                                arrayList.get(position).getOfferPercent(),
                                arrayList.get(position).getSabadOffer().getCount());

                        if (MainActivity.addKalaToFactorButton(true, null, arrayList.get(position), calculatedCount, unit1Count, unit2Count, rowSum, "")) {
                            holder.countKala = calculatedCount;
                            holder.unit1Count = unit1Count;
                            holder.unit2Count = unit2Count;

                            holder.txt_entered_count.setText(tools.decimalFormat(holder.countKala));
                        }
                    }

                    // The panel opens after every allowed tap, whether or not the quantity
                    // changed.
                    holder.linear_add.setVisibility(View.VISIBLE);
                }
                else {
                    tools.showMsg(context.getString(R.string.please_first_send_factor), 1,true,context);
                }
            }
        });

        holder.btn_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap restarts the six-second fold timer.
                holder.handler.removeCallbacks(holder.resetRunnable);
                holder.handler.postDelayed(holder.resetRunnable, 6000);

                // Nothing happens at zero. The step sizes mirror the add button, so a boxed item
                // loses a whole box per tap, or what is left when that is less.
                if (holder.countKala > 0) {

                    if (arrayList.get(position).getUnit() == 0) {
                        holder.countKala = holder.countKala - 1;
                        holder.unit1Count = holder.countKala;

                    } else if (arrayList.get(position).getUnit() == 1) {
                        holder.countKala = holder.countKala - 1;
                        holder.unit1Count = holder.countKala;
                        holder.unit2Count = holder.countKala;

                    } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 0) {
                        // Whole-box steps stop at zero, and unit1Count can become fractional. With
                        // box 12, a count of 30 becomes 18 with unit1Count 1.5, and a count of 5
                        // becomes 0.
                        holder.countKala = Math.max(0, holder.countKala - arrayList.get(position).getUnit());
                        holder.unit1Count = holder.countKala / arrayList.get(position).getUnit();

                    } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 1 && Constant.settings.getUnit2Permission() == 1) {
                        holder.countKala = holder.countKala - 1;
                        holder.unit2Count = holder.countKala;

                    } else if (arrayList.get(position).getUnit() > 1 && Constant.settings.getQuickAddType() == 1 && Constant.settings.getUnit2Permission() == 0) {
                        holder.countKala = Math.max(0, holder.countKala - arrayList.get(position).getUnit());
                        holder.unit1Count = holder.countKala / arrayList.get(position).getUnit();
                    }

                    holder.txt_entered_count.setText(tools.decimalFormat(holder.countKala));
                    double rowSum = MainActivity.CalculateSum(holder.countKala,
                            arrayList.get(position).getPrice(),
                            arrayList.get(position).getUnit(),
                            arrayList.get(position).getOfferPercent(),
                            arrayList.get(position).getSabadOffer().getCount());
                    // The new count is written through addKalaToFactorButton even when it has
                    // reached zero. At zero, zero-count rows are then removed and the factor badge
                    // is updated to the remaining row count or removed. A failure in the delete or
                    // the count shows a toast with its message, while a badge failure is only
                    // printed.
                    MainActivity.addKalaToFactorButton(true, null, arrayList.get(position), holder.countKala, holder.unit1Count, holder.unit2Count, rowSum, "");
                    if (holder.countKala == 0) {

                        try {
                            dbHelper.deleteKalaFromFactorZeroCount();
                            int FactorCount = dbHelper.getFactorKalaTempCount();

                            if (FactorCount > 0) {

                                try {
                                    MainActivity.showBadge(context, MainActivity.bottomNavigation, R.id.navigation_factors, "" + FactorCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                MainActivity.removeBadge(MainActivity.bottomNavigation,R.id.navigation_factors);
                            }

                        } catch (Exception ex) {
                            Toast.makeText(context, context.getString(R.string.issue_occourred_in_delete) + "\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // The empty listener still makes the price area clickable, so it handles taps on itself.
        holder.linear_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.ShowConfirmKala2(arrayList.get(position),arrayList,"fragCategory",position);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // This counts the shown list, so it is the number of matches while a search is active.
        return arrayList.size();
    }

    /**
     * Gives the item id at a position in the shown list, which may be filtered, not in the full
     * list.
     */
    public int getID(int listPosition) {
        return arrayList.get(listPosition).getKalaId();
    }

    /**
     * One filter is created on first use and reused for every search.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {


            // Matching is a case-insensitive substring test on the item name, so "cof" matches
            // "Iced Coffee". The constraint must not be null.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Empty text publishes fullArrayList itself rather than a copy.
            if (filterString.toString().length() > 0) {

                final ArrayList<itemKalaList> list = fullArrayList;

                int count = list.size();
                final ArrayList<itemKalaList> nlist = new ArrayList(count);

                for (int i = 0; i < count; i++) {
                    {
                        if (list.get(i).getKalaName().toLowerCase().contains(filterString))
                            nlist.add(list.get(i));

                    }

                }
                results.values = nlist;
                results.count = nlist.size();

            }

            else {

                synchronized (this) {
                    results.values = fullArrayList;
                    results.count = fullArrayList.size();
                }

            }


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Filter calls this on the UI thread. It swaps the shown list for the results and
            // redraws every row.
            arrayList = (ArrayList<itemKalaList>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Only the shown list changes here; the search source stays the constructor's list.
     */
    public void setItems(ArrayList<itemKalaList> items) {
        this.arrayList = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so the same item gets a different id after
        // filtering changes its place.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position. Views hidden while binding one item therefore never appear under another item.
        return position;
    }



}
