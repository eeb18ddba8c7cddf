/*
 * A plain Button subclass with only the constructor that layout XML inflation uses, taking its
 * attributes.
 */
package mic.app.gastosdiarios.floatingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// Botón "+" de la pantalla principal.
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
