package utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ir.coffee20.coffee20.R;

/**
 * Tells the user that the server could not be reached. Its one button is the retry; the caller
 * sets what the retry does with setPositiveButton.
 */
public class NoInternetDialog extends Dialog {

    private final Button btn_retry;

    public NoInternetDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_internet);
        btn_retry = findViewById(R.id.btn_no_internet_retry);
    }

    /**
     * Sets the retry button. An empty text keeps the button's own label.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        if (!text.equals(""))
            btn_retry.setText(text);
        btn_retry.setOnClickListener(listener);
    }
}
