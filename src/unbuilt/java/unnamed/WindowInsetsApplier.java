/*
 * Wraps the supplied WindowInsets with p91.g, passes them to an InsetsListener, and returns the
 * listener's result converted back with f(). Below API 30 it first dispatches through
 * WindowInsetsHelper2. When the insets equal the last ones seen, it skips recording them and skips
 * the follow-up requestApplyInsets on the view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;
    public p91 lastInsets;
    public final InsetsListener listener;

    public WindowInsetsApplier(View view, InsetsListener listener) {
        this.view = view;
        this.listener = listener;
        lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets suppliedInsets) {
        p91 insetsCompat;
        insetsCompat = p91.g(view, suppliedInsets);

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 30) {
            WindowInsetsHelper2.dispatchInsetsCallback(suppliedInsets, this.view);
            // Insets equal to lastInsets still reach the listener, but this path skips the
            // lastInsets update and requestApplyInsets.
            if(insetsCompat.equals(this.lastInsets)) {
                return this.listener.onApplyInsets(view, insetsCompat).f();
            }
        }

        this.lastInsets = insetsCompat;
        p91 insetsCompatResult = this.listener.onApplyInsets(view, insetsCompat);
        if(sdkInt >= 30) {
            return insetsCompatResult.f();
        }
        else {
            // read for its class-initialization side effect
            WeakHashMap weakHashMap = j51.a;
            // Reached only below API 30 with insets that differ from the previous call's.
            ViewInsetsHelper.requestApplyInsets(view);
            return insetsCompatResult.f();
        }
    }
}
