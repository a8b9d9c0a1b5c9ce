package adapters;

import ListItem.ItemFestival;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.coffee20.coffee20.R;

import java.util.ArrayList;

import utility.Constant;
import utility.tools;

/**
 * The active festivals of one target type: name, gift and the customer's total against the
 * festival's end target. Taps are handled by FragmentProfile, which opens the details dialog.
 */
public class AdapterTarget extends RecyclerView.Adapter<AdapterTarget.MyViewHolder> {

    private Activity activity;
    private ArrayList<ItemFestival> arrayList;
    private double allSum;
    private int targetType;

    /**
     * allSum is the customer's total for targetType: 1 the amount bought, 2 the item count and 3
     * the order count.
     */
    public AdapterTarget(Activity activity, ArrayList<ItemFestival> arrayList, double allSum, int targetType) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.allSum = allSum;
        this.targetType = targetType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemFestival item = arrayList.get(position);

        holder.txt_name.setText(item.getFestivalName());
        holder.txt_gift_name.setText(activity.getString(R.string.profile_gift) + ": " + item.getGiftName());

        // Reaching the end target fills the bar, as the details dialog counts it done. An end
        // target of zero counts as reached.
        int percent = 100;
        if (allSum < item.getEndTarget())
            percent = (int) (allSum * 100 / item.getEndTarget());
        holder.progress_target.setProgress(percent);

        String unit;
        switch (targetType) {
            case 2:
                unit = activity.getString(R.string.profile_unit_count);
                break;
            case 3:
                unit = activity.getString(R.string.profile_unit_factor);
                break;
            default:
                unit = Constant.settings.getCurrencyType();
                break;
        }
        holder.txt_progress.setText(tools.Currency(allSum, Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal())
                + " / " + tools.Currency(item.getEndTarget(), Constant.settings.getDecimalDigit(), Constant.settings.getIsDecimal())
                + " " + unit);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name, txt_gift_name, txt_progress;
        private ProgressBar progress_target;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_gift_name = itemView.findViewById(R.id.txt_gift_name);
            txt_progress = itemView.findViewById(R.id.txt_progress);
            progress_target = itemView.findViewById(R.id.progress_target);
        }
    }
}
