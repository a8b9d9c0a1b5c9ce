package adapters;

import ListItem.itemKalaList;
import ListItem.itemSettingsList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The grid form of the product list. Rows bind and behave as in AdapterKalaList (quantity panel,
 * add and remove into the temporary factor, product dialog); only the row layout differs, and it
 * is given by the caller. That layout must carry the same ids as item_product.
 */
public class AdapterKalaHorizontalList extends AdapterKalaList {

    private final int layout;

    public AdapterKalaHorizontalList(Context context, int layout, ArrayList<itemKalaList> myDataset, itemSettingsList settings) {
        super(context, myDataset, settings);
        this.layout = layout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }
}
