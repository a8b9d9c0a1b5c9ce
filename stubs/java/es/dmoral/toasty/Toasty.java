package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (com.github.GrenderG:Toasty), which no registry serves.
 * Real toasts on a coloured rounded background: red for errors, orange for warnings, green for
 * success and blue for information, optionally with an icon. Each call returns the toast unshown;
 * the caller calls show(). Only the argument forms the app uses are here.
 */
public class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int WARNING_COLOR = Color.parseColor("#E65100");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int INFO_COLOR = Color.parseColor("#1565C0");

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, ERROR_COLOR,
                withIcon ? android.R.drawable.ic_delete : 0);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, WARNING_COLOR,
                withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, SUCCESS_COLOR,
                withIcon ? android.R.drawable.checkbox_on_background : 0);
    }

    public static Toast info(Context context, int message) {
        return custom(context, context.getString(message), Toast.LENGTH_SHORT, INFO_COLOR,
                android.R.drawable.ic_dialog_info);
    }

    /** A toast whose view is the message on a rounded background of the given colour. */
    private static Toast custom(Context context, CharSequence message, int duration, int color, int icon) {
        // makeText keeps the message on the toast itself; the view below only changes its look.
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(16 * density);
        int padV = Math.round(10 * density);

        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        view.setBackground(background);
        if (icon != 0) {
            view.setCompoundDrawablePadding(Math.round(8 * density));
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        }
        toast.setView(view);
        return toast;
    }
}
