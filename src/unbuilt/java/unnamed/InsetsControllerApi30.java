/*
 * Switches an Android window's navigation and status bars between light and dark appearance. Each
 * setter writes two places: the legacy system UI visibility flags on the decor view, and the
 * window's insets controller. The controller is fetched once in the constructor and shared by all
 * three methods. Reading status-bar lightness looks only at the controller.
 */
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
        this.insetsController = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void setLightNavigationBars(boolean isLight) {
        // A null window skips the legacy flags, but the controller is still updated.
        Window window = this.window;
        if (isLight) {
            if (window != null) {
                View view = window.getDecorView();
                // OR sets only the light-navigation bit and leaves every other visibility flag as
                // it was.
                view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            InsetsControllerCalls.setLightNavigationBarsAppearance(insetsController);
        } else {
            if (window != null) {
                View view = window.getDecorView();
                // AND with the complement clears just that bit; for example, 0x2010 & ~0x10 leaves
                // 0x2000, so the light-status flag survives.
                view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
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
                // The status bar follows the same order as the navigation bar: decor flag first,
                // then controller.
                view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            InsetsControllerCalls.setLightStatusBarsAppearance(insetsController);
        } else {
            if (window != null) {
                View view = window.getDecorView();
                view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            InsetsControllerCalls.clearLightStatusBarsAppearance(insetsController);
        }
    }

    /**
     * The appearance is tested after refreshAppearance is called.
     */
    @Override
    public boolean isLightStatusBars() {
        InsetsControllerCalls.refreshAppearance(insetsController);
        // The mask isolates the light-status bit, so other appearance bits never change the
        // result.
        return (insetsController.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }
}
