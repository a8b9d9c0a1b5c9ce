package utility;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object. It sets up the image loader the screens display through, and keeps
 * itself reachable for the screen-view hits the screens send from onResume.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Records that a screen was shown. Analytics is not part of this build, so the hit is only logged.
     */
    public void trackScreenView(String screenName) {
        Log.i("MyApplication", "screen view: " + screenName);
    }
}
