package unnamed;

/**
 * Animation resource ids.
 */
public abstract class AnimResources {
    /**
     * These are non-final, so readers get them at run time; they are not compile-time inlined.
     */
    public static int fade_in = 2130772000;
    public static int fade_out = 2130772001;
}
