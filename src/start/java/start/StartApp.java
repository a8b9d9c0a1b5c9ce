package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritator.zarinordering.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (start.sh): runs the app in Robolectric from SplashActivity as a person
 * would, following every screen it opens, and prints the texts of each screen it reaches. The steps
 * given in the system property "start.steps" are done in order, each on the current screen:
 * "type:VIEW_ID=TEXT", "click:VIEW_ID", "tap:SHOWN TEXT" (a button or list row in a dialog or on
 * the screen), "pick:SPINNER_ID=SHOWN TEXT" (the spinner entry showing that text), "draw:VIEW_ID"
 * (a stroke across it, e.g. a signature), "menu:ITEM_ID" (an item of the screen's options menu) and
 * "back". The last screen is also saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private Activity current;
    /** The screens opened so far, the newest on top; back returns to the newest one still open. */
    private final java.util.ArrayDeque<Activity> screens = new java.util.ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // the person allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screens.push(current);
        settle();
        for (String step : System.getProperty("start.steps", "").trim().split("\\s*;\\s*")) {
            if (step.isEmpty())
                continue;
            System.out.println("> " + step);
            String what = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("type:"))
                ((EditText) view(what.substring(0, what.indexOf('=')))).setText(what.substring(what.indexOf('=') + 1));
            else if (step.startsWith("click:"))
                view(what).performClick();
            else if (step.startsWith("tap:"))
                tap(what);
            else if (step.startsWith("pick:"))
                pick(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            else if (step.startsWith("draw:"))
                draw(view(what));
            else if (step.equals("back"))
                current.onBackPressed();
            else if (step.startsWith("menu:"))
                shadowOf(current).clickMenuItem(current.getResources().getIdentifier(what, "id", current.getPackageName()));
            settle();
        }
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // the dialog is drawn where its window stands, over the screen
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    /**
     * Lets the app's background work finish, follows the screens it opens, then prints the screen.
     * A round counts as quiet only when no screen opened and the AsyncTask pool is idle.
     */
    private void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 8 && i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("-- opens outside the app: " + next);
            } else if (next != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
                screens.push(current);
                quiet = 0;
            } else {
                quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
                Thread.sleep(100);
            }
        }
        while (current.isFinishing() && screens.size() > 1) {
            screens.pop();
            current = screens.peek();
        }
        System.out.println("== " + current.getClass().getSimpleName());
        print(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("== message: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : current.findViewById(id);
    }

    private void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found == null)
            found = find(current.getWindow().getDecorView(), text);
        if (found == null)
            throw new IllegalStateException("nothing shows \"" + text + "\"");
        while (!found.isClickable() && found.getParent() instanceof View && !(found.getParent() instanceof android.widget.AdapterView)
                && !(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            found = (View) found.getParent();
        if (found.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) found.getParent();
            int position = list.getPositionForView(found);
            list.performItemClick(found, position, list.getItemIdAtPosition(position));
        } else if (!found.isClickable() && found.getParent() instanceof ViewGroup) {
            // a list row that reacts to touches (RecyclerItemClickListener): a finger taps it
            ViewGroup list = (ViewGroup) found.getParent();
            float x = found.getLeft() + found.getWidth() / 2f, y = found.getTop() + found.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else
            found.performClick();
    }

    /**
     * Selects the spinner's entry that shows text, as a person would: the screen first sees a user
     * interaction (LoginActivity only acts on selections after one), then the entry is selected.
     */
    private void pick(String idName, String text) {
        android.widget.Spinner spinner = (android.widget.Spinner) view(idName);
        android.widget.SpinnerAdapter adapter = spinner.getAdapter();
        int position = -1;
        for (int i = 0; adapter != null && i < adapter.getCount() && position < 0; i++)
            if (find(adapter.getDropDownView(i, null, spinner), text) != null || text.equals(String.valueOf(adapter.getItem(i))))
                position = i;
        if (position < 0)
            throw new IllegalStateException("no entry of " + idName + " shows \"" + text + "\"");
        current.onUserInteraction();
        spinner.setSelection(position);
    }

    /** A finger drawn across the view from corner to corner, as on a signature pad. */
    private static void draw(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40 * i, actions[i],
                    view.getWidth() * (i + 1) / 5f, view.getHeight() * (i + 1) / 5f, 0));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = "";
            try {
                if (view.getId() != View.NO_ID)
                    name = view.getResources().getResourceEntryName(view.getId()) + ": ";
            } catch (RuntimeException e) {
                // an id made at run time has no name
            }
            System.out.println(indent + name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
