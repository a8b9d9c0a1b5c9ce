package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import testsupport.StubServer;
import utility.Constant;
import utility.DBHelper;
import utility.WebService;

/**
 * The main screen of a signed-in customer of the online period: the title, the best-tags strip
 * and its tag search, the notifications and the full update with the image archive.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void mainScreenTagsNotificationsAndUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper db = StubServer.signIn(app, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(app), true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(main.getString(R.string.app_name), MainActivity.txt_title.getText().toString());

        // A tapped tag searches the whole catalogue for it.
        RecyclerView tags = main.findViewById(R.id.recyclerView_tags);
        waitFor(() -> tags.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, tags.getAdapter().getItemCount());
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentProduct);
        assertEquals(main.getString(R.string.whole), MainActivity.txt_title.getText().toString());
        assertEquals(Constant.itemBestTags.get(0).getTagName(), FragmentProduct.searchStr);

        // On the profile tab the menu offers the notifications with the unseen count.
        main.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> shadowOf(main).getOptionsMenu() != null && shadowOf(main).getOptionsMenu().findItem(R.id.action_notifications) != null);
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_notifications).getTitle().toString().endsWith("(3)"));
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, ((RecyclerView) shadowOf(dialog).getView()).getAdapter().getItemCount());
        assertEquals(0, db.getNotificationCount(0));

        // The update syncs everything and unpacks the catalogue images where offline use reads them.
        shadowOf(main).clickMenuItem(R.id.app_bar_update);
        waitFor(() -> main.getString(R.string.update_done).equals(ShadowToast.getTextOfLatestToast()));
        File image = new File(Environment.getExternalStorageDirectory(), "ZarinOrder/" + app.getPackageName() + "/Img_1_1.png");
        waitFor(image::isFile);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView_tags).getVisibility());
    }
}
