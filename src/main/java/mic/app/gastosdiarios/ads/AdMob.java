package mic.app.gastosdiarios.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

public class AdMob {

    private final Context context;

    public AdMob(Context context) {
        this.context = context;
    }

    // Obtiene el tamaño adaptable del banner para un ancho en píxeles, o el de la pantalla si es 0.
    public AdSize getBannerSize(int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthPixels = width > 0 ? width : metrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (widthPixels / metrics.density));
    }

    // Obtiene la configuración de las solicitudes de anuncios.
    public RequestConfiguration requestConfiguration() {
        return new RequestConfiguration.Builder().build();
    }
}
