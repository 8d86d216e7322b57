package unnamed;

/**
 * Animation resource ids.
 */
public abstract class AnimResources {
    /**
     * These are non-final, so readers get them at run time; they are not compile-time inlined.
     * aapt v1 gives anims no fixed number, so they read the generated R.
     */
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
}
