/*
 * Applies an asynchronously retrieved font to a TextView held through a weak reference. The
 * typeface is restyled when fontStyle is set, stored in the shared PendingFontState, and applied
 * only while asyncFontPending is set and the view still exists.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TextViewFontCallback extends AppUtils {

    public final PendingFontState state;
    public final int fontStyle;
    public final int fontFlags;
    public final WeakReference viewRef;

    public TextViewFontCallback(PendingFontState pendingFontState, int fontStyle, int fontFlags, WeakReference weakReference) {
        this.state = pendingFontState;
        this.fontStyle = fontStyle;
        this.fontFlags = fontFlags;
        this.viewRef = weakReference;
    }

    @Override
    public final void onStatusChanged(int reason) {}

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        int fontStyle = this.fontStyle;
        // A fontStyle of -1 keeps the typeface as given. Otherwise the flag bit with value 2 in
        // fontFlags is passed to createTypeface as a boolean, so fontFlags 3 passes true and 1
        // passes false.
        Typeface newTypeface = fontStyle != -1 ? TypefaceUtils.createTypeface(typeface, fontStyle, (this.fontFlags & 2) != 0): typeface;
        PendingFontState pendingFontState = this.state;
        if (pendingFontState.asyncFontPending) {
            pendingFontState.fontTypeface = newTypeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                // read for its class-initialization side effect
                WeakHashMap weakHashMap = j51.a;
                // An attached view gets the typeface through post, so it is set from the view's
                // message queue. A detached view is set directly.
                if (textView.isAttachedToWindow()) {
                    textView.post(new TypefaceRunnable(this.state.style, 0, textView, newTypeface));
                } else {
                    textView.setTypeface(newTypeface, this.state.style);
                }
            }
        }
    }
}
