/*
 * Shows a long Snackbar with an error icon to the left of centred text, on a background colour
 * chosen by the caller.
 */
package mobile.pilpres.function;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobile.pilpres.R;

public class ResponseCodeSingleton {

    public static void showSnackBar(View parentLayout, String message, int color) {
        Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG);

        View snackbarview = snackbar.getView();
        TextView snackbartext = snackbarview.findViewById(R.id.snackbar_text);
        snackbartext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_outline_white, 0, 0, 0);
        snackbartext.setCompoundDrawablePadding(4);
        snackbartext.setGravity(Gravity.CENTER);

        // color is a resolved ARGB int, not a resource id; callers pass
        // getResources().getColor(...).
        snackbarview.setBackgroundColor(color);
        snackbar.show();
    }

}
