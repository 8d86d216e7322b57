/*
 * Records the cause of a cancellation; when AbstractFuture.g is false the static block builds two
 * shared instances with a null cause, otherwise both stay null.
 */
package unnamed;

public final class Cancellation {

    public final Throwable cause;
    public static Cancellation causelessCancelled = null;
    public static Cancellation causelessInterrupted = null;

    public Cancellation(Throwable cause, boolean interrupted) {
        this.cause = cause;
    }

    static {
        if (AbstractFuture.g) {
            Cancellation.causelessInterrupted = null;
            Cancellation.causelessCancelled = null;
        } else {
            Cancellation.causelessCancelled = new Cancellation(null, false);
            Cancellation.causelessInterrupted = new Cancellation(null, true);
        }
    }
}
