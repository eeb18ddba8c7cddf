/*
 * Drives MainActivity under Robolectric, using the stub ad views, to check four things: which
 * banner network is chosen, when the banner slot shows or hides, how the "+" button's margins
 * follow the banner, and how lifecycle calls reach the banner. Each test starts the activity
 * through start(), which idles the main looper so that the stubs' posted answers and layout passes
 * finish before anything is asserted. Preferences and qualifiers set before start() decide the
 * path taken.
 */
package mic.app.gastosdiarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import mic.app.gastosdiarios.ads.BannerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MobileAds keeps its status and configuration in static fields that survive from one test to
     * the next, so they are cleared here. Without this, the null check on the Yandex path could
     * see a status left by an earlier test.
     */
    @Before
    public void resetMobileAds() {
        ReflectionHelpers.setStaticField(MobileAds.class, "initializationStatus", null);
        ReflectionHelpers.setStaticField(MobileAds.class, "requestConfiguration", null);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs whatever is queued on the main looper within 300 ms, which is where the stubs deliver
     * initialisation and load results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * lets layout and the posted ad callbacks finish.
     */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static FrameLayout banner(Activity activity) {
        return activity.findViewById(R.id.layoutBanner);
    }

    @Test
    public void launcherStartsAdMobBannerOutsideRussia() {
        MainActivity activity = start().get();
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        assertNotNull(MobileAds.getInitializationStatus());
        FrameLayout layoutBanner = banner(activity);
        assertEquals(1, layoutBanner.getChildCount());
        AdView adView = (AdView) layoutBanner.getChildAt(0);
        assertEquals(activity.getString(R.string.id_admob_banner_main), adView.getAdUnitId());
        // This is the anchored adaptive size for the whole screen width. In the stub its height is
        // 15% of the screen height in dp, clamped to 50..90; for example, 640 dp tall gives 96,
        // clamped to 90.
        int screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
        AdSize anchored = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, screenWidthDp);
        assertEquals(screenWidthDp, adView.getAdSize().getWidth());
        assertEquals(anchored.getHeight(), adView.getAdSize().getHeight());
        assertNotNull(MobileAds.getRequestConfiguration());

        // Hiding the slot first shows that a successful load is what makes it visible again. An
        // empty ad unit id then makes the stub report a failure, which hides the slot.
        layoutBanner.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.VISIBLE, layoutBanner.getVisibility());
        adView.setAdUnitId("");
        adView.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.GONE, layoutBanner.getVisibility());
    }

    @Test
    public void russiaIsTheSavedCodeRusOrElseTheRussianLanguage() {
        // Only the exact saved code "RUS" picks Yandex, and that path leaves MobileAds
        // uninitialised. "rus" in lower case falls back to AdMob, and an empty code lets the "ru"
        // locale decide.
        preferences().edit().putString("user_country_code", "RUS").commit();
        assertTrue(banner(start().get()).getChildAt(0) instanceof BannerAdView);
        assertNull(MobileAds.getInitializationStatus());
        preferences().edit().putString("user_country_code", "rus").commit();
        assertTrue(banner(start().get()).getChildAt(0) instanceof AdView);
        preferences().edit().putString("user_country_code", "").commit();
        RuntimeEnvironment.setQualifiers("ru");
        assertTrue(banner(start().get()).getChildAt(0) instanceof BannerAdView);
    }

    @Test
    @Config(qualifiers = "ru")
    public void yandexBannerIsCreatedOnceAfterTheFirstLayout() {
        ActivityController<MainActivity> controller = start();
        FrameLayout layoutBanner = banner(controller.get());
        BannerAdView yandex = (BannerAdView) layoutBanner.getChildAt(0);
        assertEquals(controller.get().getString(R.string.id_yandex_banner_main), yandex.getAdUnitId());
        float density = controller.get().getResources().getDisplayMetrics().density;
        // The Yandex width is the slot's laid-out width in pixels divided by the density,
        // truncated: 1080 px at density 2.625 gives 411 dp.
        assertEquals((int) (layoutBanner.getWidth() / density), yandex.getAdSize().getWidth());
        // A second layout pass must not add another banner view.
        layoutBanner.requestLayout();
        idle();
        assertEquals(1, layoutBanner.getChildCount());

        // The listener is read from the stub's private field. The test expects
        // onReturnedToApplication to start a new load whose outcome sets the slot's visibility.
        BannerAdEventListener listener = ReflectionHelpers.getField(yandex, "listener");
        layoutBanner.setVisibility(View.GONE);
        listener.onReturnedToApplication();
        idle();
        assertEquals(View.VISIBLE, layoutBanner.getVisibility());
        yandex.setAdUnitId("");
        listener.onReturnedToApplication();
        idle();
        assertEquals(View.GONE, layoutBanner.getVisibility());

        yandex.setAdUnitId("demo");
        // Once the activity is destroyed, the stub drops the load, so the slot stays hidden even
        // though a non-empty id was restored.
        controller.pause().stop().destroy();
        listener.onReturnedToApplication();
        idle();
        assertEquals(View.GONE, layoutBanner.getVisibility());
    }

    @Test
    @Config(qualifiers = "ru")
    public void yandexBannerNeedsAWidth() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The zero width is set after create but before the first layout, so no Yandex banner is
        // added.
        banner(controller.get()).getLayoutParams().width = 0;
        controller.start().resume().visible();
        idle();
        assertEquals(0, banner(controller.get()).getChildCount());
    }

    @Test
    public void noBannerWithLicenceOrFinishedTour() {
        preferences().edit().putBoolean("license_purchased", true).commit();
        FrameLayout layoutBanner = banner(start().get());
        assertEquals(0, layoutBanner.getChildCount());
        assertEquals(View.GONE, layoutBanner.getVisibility());
        // clear() drops the licence, so only the finished tour hides the banner here. The "RUS"
        // code checks this on the Yandex path as well.
        preferences().edit().clear().putBoolean("tour_add_expense", true).putString("user_country_code", "RUS").commit();
        layoutBanner = banner(start().get());
        assertEquals(0, layoutBanner.getChildCount());
        assertEquals(View.GONE, layoutBanner.getVisibility());
    }

    @Test
    public void plusButtonRisesAboveTheLoadedAdMobBanner() {
        MainActivity activity = start().get();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.floatingButton).getLayoutParams();
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.action_button_margin);
        int bannerHeight = banner(activity).getChildAt(0).getHeight();
        assertTrue(bannerHeight > 0);
        assertEquals(Gravity.END | Gravity.BOTTOM, params.gravity);
        assertEquals(margin, params.getMarginStart());
        assertEquals(margin, params.topMargin);
        assertEquals(margin, params.getMarginEnd());
        // The bottom margin lifts the button over the banner's measured height. For example, a 16
        // px margin and a 50 dp banner at density 2 give 116 px.
        assertEquals(margin + bannerHeight, params.bottomMargin);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void plusButtonIsLeftAloneOnATabletInLandscape() {
        MainActivity activity = start().get();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.floatingButton).getLayoutParams();
        // With a smallest width of 600 dp in landscape, the bottom margin stays at the plain
        // margin, with no banner height added.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.action_button_margin), params.bottomMargin);
    }

    @Test
    public void reportsBannerIsInlineAdaptiveFor320dpAndLoading() {
        MainActivity activity = start().get();
        AdView adView = new BannerManager(activity).getItemBanner();
        assertEquals(activity.getString(R.string.id_admob_banner_reports), adView.getAdUnitId());
        assertEquals(320, adView.getAdSize().getWidth());
        assertEquals(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 320).getHeight(), adView.getAdSize().getHeight());
        // isLoading is checked before any idle, so the load must already have started inside
        // getItemBanner.
        assertTrue(adView.isLoading());
    }

    @Test
    public void lifecyclePausesResumesAndDestroysTheBanner() {
        ActivityController<MainActivity> controller = start();
        FrameLayout layoutBanner = banner(controller.get());
        AdView adView = (AdView) layoutBanner.getChildAt(0);
        // While paused, the stub holds the answer, so the view is still loading after idling. The
        // resume that the activity forwards lets the load complete.
        controller.pause();
        adView.loadAd(new AdRequest.Builder().build());
        idle();
        assertTrue(adView.isLoading());
        controller.resume();
        idle();
        assertFalse(adView.isLoading());

        // Buying the licence takes effect on the next resume, which hides the slot. After destroy,
        // a new loadAd does not start loading.
        preferences().edit().putBoolean("license_purchased", true).commit();
        controller.pause().resume();
        assertEquals(View.GONE, layoutBanner.getVisibility());
        controller.pause().stop().destroy();
        adView.loadAd(new AdRequest.Builder().build());
        assertFalse(adView.isLoading());
    }
}
