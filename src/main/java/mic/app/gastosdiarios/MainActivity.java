/*
 * Sets up the main screen, gives a BannerManager the banner and the "+" button, and then passes
 * the activity's pause, resume and destroy on to it.
 */
package mic.app.gastosdiarios;

import android.app.Activity;
import android.os.Bundle;

import mic.app.gastosdiarios.ads.BannerManager;

public class MainActivity extends Activity {

    private BannerManager bannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Muestra el banner inferior y mantiene el botón "+" sobre él.
        bannerManager = new BannerManager(this);
        bannerManager.initialize();
        bannerManager.setFloatingActionButton(findViewById(R.id.floatingButton));
        bannerManager.setBanner(R.string.id_admob_banner_main, R.string.id_yandex_banner_main);
    }

    /**
     * The banner is paused and destroyed before the superclass call and resumed after it, so it
     * runs only while the activity is active.
     */
    @Override
    protected void onPause() {
        bannerManager.setPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerManager.setResume();
    }

    @Override
    protected void onDestroy() {
        bannerManager.setDestroy();
        super.onDestroy();
    }
}
