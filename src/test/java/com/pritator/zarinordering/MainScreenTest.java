package com.pritator.zarinordering;

import static org.junit.Assert.assertEquals;
import static testsupport.Wait.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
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

import testsupport.StubServer;
import utility.DBHelper;
import utility.WebService;

/**
 * The main screen of a signed-in customer of the online period: the title, the best-tags strip
 * (its tag search is in CatalogueTest), the notifications and the full update with the image archive.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenTagsNotificationsAndUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper db = StubServer.signIn(app, "ZarinOnline", true, "101", "1234");
        db.updateSettings(new WebService(app), true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(main.getString(R.string.app_name), MainActivity.txt_title.getText().toString());
        // the best-tags strip is shown with the product list
        assertEquals(View.VISIBLE, main.findViewById(R.id.recyclerView_tags).getVisibility());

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
        File image = new File(Environment.getExternalStorageDirectory(), "ZarinOrder/" + app.getPackageName() + "/Img_1_1");
        waitFor(image::isFile);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView_tags).getVisibility());
    }
}
