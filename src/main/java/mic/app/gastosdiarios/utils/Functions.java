package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

public class Functions {

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    // Obtiene las preferencias de la aplicación.
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Indica si el dispositivo es una tableta (ancho mínimo de 600 dp) en posición horizontal.
    public boolean isTabletLandscape() {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
