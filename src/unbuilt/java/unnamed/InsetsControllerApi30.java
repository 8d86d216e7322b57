package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Sets light system bars through both the legacy decor-view flags and the insets controller.
 */
public class InsetsControllerApi30 extends CursorUtil {
    public final Window window;
    public final WindowInsetsController insetsController;

    public InsetsControllerApi30(Window window, FileCacheUtils fileCacheUtils) {
        super();
        WindowInsetsController windowInsetsController = window.getInsetsController();
        this.insetsController = windowInsetsController;
        this.window = window;
    }

    @Override
    public final void setLightNavigationBars(boolean isLight) {
        // A null window skips the legacy flags, but the controller is still updated.
        Window window = this.window;
        if (isLight) {
            if (window != null) {
                View view = window.getDecorView();
                // 16 is SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. The mask -17 clears only that bit and
                // keeps the other flags.
                view.setSystemUiVisibility(view.getSystemUiVisibility() | 16);
            }
            InsetsControllerCalls.setLightNavigationBarsAppearance(insetsController);
        } else {
            if (window != null) {
                View view = window.getDecorView();
                view.setSystemUiVisibility(view.getSystemUiVisibility() & -17);
            }
            InsetsControllerCalls.clearLightNavigationBarsAppearance(insetsController);
        }
    }

    @Override
    public final void setLightStatusBars(boolean isLight) {
        Window window = this.window;
        if (isLight) {
            if (window != null) {
                View view = window.getDecorView();
                // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The mask -8193 clears only that bit.
                view.setSystemUiVisibility(view.getSystemUiVisibility() | 8192);
            }
            InsetsControllerCalls.setLightStatusBarsAppearance(insetsController);
        } else {
            if (window != null) {
                View view = window.getDecorView();
                view.setSystemUiVisibility(view.getSystemUiVisibility() & -8193);
            }
            InsetsControllerCalls.clearLightStatusBarsAppearance(insetsController);
        }
    }

    /**
     * Bit 8 is APPEARANCE_LIGHT_STATUS_BARS. It is tested after refreshAppearance is called.
     */
    @Override
    public boolean isLightStatusBars() {
        InsetsControllerCalls.refreshAppearance(insetsController);
        return (insetsController.getSystemBarsAppearance() & 8) != 0;
    }
}
