package mic.app.gastosdiarios.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.floatingbutton.FloatingActionButton;
import mic.app.gastosdiarios.utils.Functions;
import mic.app.gastosdiarios.utils.PurchaseManager;

/**
 * Shows one bottom banner per screen, from Yandex for Russian users and from AdMob otherwise, and
 * keeps the "+" button above the AdMob banner. The context must be an Activity whose layout
 * contains R.id.layoutBanner.
 */
public class BannerManager  {

    private static final String ADS = "AD_BANNER";

    private final Context context;
    private final Functions functions;
    private final SharedPreferences preferences;
    private final PurchaseManager purchaseManager;
    private final boolean isRussia;

    private FrameLayout layoutBanner;
    private FloatingActionButton floatingActionButton;

    private AdView bannerAdMob;
    private BannerAdView bannerYandex;


    public BannerManager(Context context) {
        this.context = context;
        this.functions = new Functions(context);
        this.preferences = functions.getSharedPreferences();
        this.purchaseManager = new PurchaseManager(context);
        // Decided once here. A later change to user_country_code or to the language only takes
        // effect in a new instance.
        this.isRussia = isRussia();
    }

    // Obtiene la altura, en píxeles, del banner de AdMob.
    private int getBannerHeight() {
        return bannerAdMob != null ? bannerAdMob.getHeight() : 0;
    }

    // Indica si el usuario es de Rusia, según el código de país guardado o, si no existe, el idioma.
    private boolean isRussia() {
        // An empty saved code falls back to the language string. A saved code must equal "RUS"
        // exactly; any other value counts as not Russia.
        String countryCode = preferences.getString("user_country_code", "");
        if (countryCode.isEmpty()) {
            return context.getString(R.string.language).equals("russian");
        } else {
            return countryCode.equals("RUS");
        }
    }

    // Carga el banner de AdMob, con el tamaño del banner calculado en AdMob.
    private void loadBannerAdMob() {
        // Requires setBannerAdMob to have assigned layoutBanner and bannerAdMob. If either is
        // null, the NullPointerException is logged and nothing loads.
        try {
            AdMob adMob = new AdMob(context);
            // Asigna el tamaño del banner.
            AdSize bannerSize = adMob.getBannerSize(layoutBanner.getWidth());
            bannerAdMob.setAdSize(bannerSize);
            // Asigna la configuración de las solicitudes.
            MobileAds.setRequestConfiguration(adMob.requestConfiguration());
            // Carga el banner.
            bannerAdMob.loadAd(new AdRequest.Builder().build());
        } catch (NullPointerException e) {
            Log.i(ADS, "error: " + e.getMessage());
        }
    }

    // Carga el banner de Yandex, con el tamaño del banner calculado.
    private void loadBannerYandex(int adWidthDp) {
        Log.i(ADS, "loadBannerYandex()");
        try {
            // Construye una solicitud de anuncio.
            com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
            // Asigna el tamaño de banner calculado.
            bannerYandex.setAdSize(BannerAdSize.stickySize(context, adWidthDp));
            // Carga el banner.
            bannerYandex.loadAd(adRequest);
        } catch (NullPointerException e) {
            Log.i(ADS, "error: " + e.getMessage());
        }
    }

    // Configura el banner con AdMob.
    private void setBannerAdMob(int id) {
        // Obtiene el estatus del tour de agregar gasto.
        boolean completed = preferences.getBoolean("tour_add_expense", false);
        // Obtiene el banner FrameLayout.
        layoutBanner = ((Activity) context).findViewById(R.id.layoutBanner);
        // Limpia el banner.
        layoutBanner.removeAllViews();

        // A banner is created only when there is no license and the add-expense tour flag is still
        // false. Otherwise the container is hidden.
        if (!purchaseManager.isLicensed() && !completed) {
            // Asigna un nuevo AdMob banner.
            bannerAdMob = new AdView(context);
            // Obtiene el ID del banner.
            bannerAdMob.setAdUnitId(context.getString(id));
            // Agrega el banner al FrameLayout.
            layoutBanner.addView(bannerAdMob);
            // Carga el banner.
            loadBannerAdMob();
            // Configura el AdMob listener.
            bannerAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // El anuncio de AdMob fue cerrado.
                    Log.i(ADS, "setBannerAdMob.onAdClosed()");
                    // Carga nuevamente el banner después de un evento en la aplicación.
                    loadBannerAdMob();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError e) {
                    // Error en el anuncio de AdMob.
                    Log.i(ADS, "setBannerAdMob.onAdFailedToLoad(): " + e.getMessage());
                    // Oculta el anuncio de AdMob.
                    showBanner(false);
                }

                // getBannerHeight reads the view height, which is only set by a layout pass. The
                // button update is posted 250 ms later on the main thread so it runs after the
                // loaded banner has been laid out.
                @Override
                public void onAdLoaded() {
                    // El anuncio de AdMob fue cargado.
                    Log.i(ADS, "setBannerAdMob.onAdLoaded()");
                    // Muestra el anuncio de AdMob.
                    showBanner(true);
                    // Actualiza el botón "+" para no quedar sobre el banner.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> updateFloatingButton(), 250L);
                }
            });
        } else {
            // Oculta el anuncio de AdMob.
            showBanner(false);
        }
    }

    // Configura el banner de Yandex.
    private void setBannerYandex(int id) {
        Log.i(ADS, "setBannerYandex()");
        // Obtiene el estatus del tour de agregar gasto.
        boolean completed = preferences.getBoolean("tour_add_expense", false);
        // Obtiene el banner FrameLayout.
        layoutBanner = ((Activity) context).findViewById(R.id.layoutBanner);
        // Limpia el banner.
        layoutBanner.removeAllViews();
        
        // Same rule as the AdMob path. Here the banner is created later, once the container's
        // width is known.
        if (!purchaseManager.isLicensed() && !completed) {
            // Obtiene el ancho del banner de Yandex.
            setWidthBannerYandex(layoutBanner, adWidthDp -> {
                // A width of 0 means the container has no measured width yet. In that case no
                // banner is created and the container keeps its current visibility.
                if (adWidthDp > 0) {
                    // Asigna un nuevo Yandex banner.
                    bannerYandex = new BannerAdView(context);
                    // Obtiene el ID del banner.
                    bannerYandex.setAdUnitId(context.getString(id));
                    // Agrega el banner al FrameLayout.
                    layoutBanner.addView(bannerYandex);
                    // Carga el banner.
                    loadBannerYandex(adWidthDp);
                    // Configura el Yandex listener.
                    bannerYandex.setBannerAdEventListener(new BannerAdEventListener() {
                        @Override
                        public void onAdClicked() {
                            // Se hizo clic en el anuncio de Yandex.
                            Log.i(ADS, "setBannerYandex.onAdClicked()");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull AdRequestError error) {
                            // Error en el anuncio de Yandex.
                            Log.e(ADS, "setBannerYandex.onAdFailedToLoad() -> error: " + error.getCode() + ": " + error.getDescription());
                            // Oculta el anuncio de Yandex.
                            showBanner(false);
                        }

                        @Override
                        public void onAdLoaded() {
                            // El anuncio de Yandex fue cargado.
                            Log.i(ADS, "setBannerYandex.onAdLoaded()");
                            // Muestra el anuncio de Yandex.
                            showBanner(true);
                        }

                        @Override
                        public void onImpression(@Nullable ImpressionData data) {
                            // Se registró una impresión del anuncio de Yandex.
                            // Sus datos se encuentran en data.getRawData().
                            Log.i(ADS, "setBannerYandex.onImpression(): " + (data != null ? data.getRawData() : "null"));
                        }

                        @Override
                        public void onLeftApplication() {
                            // Se sale de la aplicación.
                            Log.i(ADS, "setBannerYandex.onLeftApplication()");
                        }

                        @Override
                        public void onReturnedToApplication() {
                            // El usuario regresa a la aplicación después de tocar el anuncio.
                            Log.i(ADS, "setBannerYandex.onReturnedToApplication()");
                            // Carga nuevamente el banner después de un evento en la aplicación.
                            loadBannerYandex(adWidthDp);
                        }
                    });
                }
            });
        } else {
            // Oculta el anuncio de Yandex.
            showBanner(false);
        }
    }

    // Asigna la variable ancho, en Dp, del anuncio.
    private void setWidthBannerYandex(final View view, OnViewUpdated listener) {
        Log.i(ADS, "setWidthBannerYandex()");
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only once. If it stayed attached,
                // every later layout pass would call onUpdate again and create another Yandex
                // banner.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Converts the measured pixel width to dp and truncates it. For example, 1080 px
                // at density 3.0 gives 360 dp, and 1081 px also gives 360.
                int adWidthDp = (int) (view.getWidth() / context.getResources().getDisplayMetrics().density);
                Log.i(ADS, "adWidthDp: " + adWidthDp);
                listener.onUpdate(adWidthDp);
            }
        });
    }

    // Muestra u oculta los anuncios de AdMob o Yandex.
    private void showBanner(boolean visible) {
        // Needs layoutBanner, which only setBannerAdMob or setBannerYandex assign. The ad
        // listeners call this after that has happened.
        layoutBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Actualiza el botón "+" para no quedar sobre el banner de AdMob.
    private void updateFloatingButton() {
        // On a tablet in landscape, the button's layout is left untouched.
        if (!functions.isTabletLandscape()) {
            if (floatingActionButton != null) {
                // Obtiene los tamaños y márgenes del botón flotante.
                int buttonSize = context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
                int buttonMargin = context.getResources().getDimensionPixelSize(R.dimen.action_button_margin);
                // The bottom margin lifts the button above the banner. With a 16 px margin and a
                // 150 px banner it is 166 px. The sum is 0 only when both are 0, and then the
                // button size is used instead.
                int bottomMargin = buttonMargin + getBannerHeight();
                if (bottomMargin == 0) {
                    bottomMargin = buttonSize;
                }
                // Asigna el tamaño y la posición del botón.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.BOTTOM);
                layoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, bottomMargin);
                floatingActionButton.setLayoutParams(layoutParams);
            }
        }
    }

    // Obtiene el AdMob banner para usar en los reportes.
    public AdView getItemBanner() {
        // Obtiene el tamaño adaptable del banner para un ancho de 320.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320);
        // Asigna un nuevo AdMob banner.
        AdView adView = new AdView(context);
        // Asigna el ID del banner.
        adView.setAdUnitId(context.getString(R.string.id_admob_banner_reports));
        // Asigna el tamaño del banner.
        adView.setAdSize(adSize);
        // Carga el banner.
        adView.loadAd(new AdRequest.Builder().build());
        // The caller must add the returned view to a layout. Its size is the inline adaptive size
        // for a 320 dp width in the current orientation.
        return adView;
    }

    // Inicializa la librería de AdMob.
    public void initialize() {
        // The AdMob SDK is initialized only for users outside Russia, matching the split setBanner
        // uses to pick AdMob or Yandex.
        if (!isRussia) {
            // Inicializa la AdMob SDK.
            try {
                MobileAds.initialize(context, initializationStatus -> { });
            } catch (NullPointerException e) {
                Log.e(ADS, "" + e);
            }
        }
    }

    // Carga el banner según el país del usuario.
    public void setBanner(int idAdMob, int idYandex) {
        if (isRussia) {
            setBannerYandex(idYandex);
        } else {
            setBannerAdMob(idAdMob);
        }
    }
    
    // Método para destruir anuncios.
    public void setDestroy() {
        // Destruye los banners si existen.
        if (bannerAdMob != null) {
            bannerAdMob.destroy();
        }
        if (bannerYandex != null) {
            bannerYandex.destroy();
        }
    }

    // Asigna el botón flotante que se ajusta sobre el banner de AdMob.
    public void setFloatingActionButton(FloatingActionButton fab) {
        floatingActionButton = fab;
    }

    // Método para pausar anuncios.
    public void setPause() {
        // Only the AdMob banner is paused here.
        if (bannerAdMob != null) {
            bannerAdMob.pause();
        }
    }
    
    // Método para continuar anuncios.
    public void setResume() {
        if (bannerAdMob != null) {
            bannerAdMob.resume();
        }
        // Si la licencia está instalada, se oculta el banner.
        if (purchaseManager.isLicensed()) {
            if (layoutBanner != null) {
                layoutBanner.setVisibility(View.GONE);
            }
        }
    }

    // Evento para obtener el ancho del banner de Yandex.
    public interface OnViewUpdated {
        /**
         * The width is in dp, truncated to an int. It may be 0 when the view has no width yet; the
         * caller checks for that.
         */
        void onUpdate(int adWidthOnDp);
    }
}
