// Stands in for the SafeToast toast helper (toast.support.widget.compat.SafeToast), which Maven Central does not serve:
// a toast that does not crash when its window token is gone, made by drakeet's ToastCompat (served, in the pom).
package toast.support.widget.compat;

import android.content.Context;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public class SafeToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return ToastCompat.makeText(context, text, duration);
    }
}
