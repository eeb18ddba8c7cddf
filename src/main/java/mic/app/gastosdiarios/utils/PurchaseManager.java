package mic.app.gastosdiarios.utils;

import android.content.Context;

/**
 * The store's billing service is not part of this build: the licence is read as a purchase would
 * record it in the app's preferences, and nothing in the project records one.
 */
public class PurchaseManager {

    private final Functions functions;

    public PurchaseManager(Context context) {
        this.functions = new Functions(context);
    }

    // Indica si el usuario tiene la licencia de la aplicación.
    public boolean isLicensed() {
        return functions.getSharedPreferences().getBoolean("license_purchased", false);
    }
}
