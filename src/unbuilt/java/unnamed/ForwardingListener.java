/*
 * Adapts a SuspendedContinuation to the SegmentWaiter callback by passing each event's segment and
 * error code unchanged to the continuation's registerCancellation.
 */
package unnamed;

public final class ForwardingListener implements SegmentWaiter {
    public final SuspendedContinuation delegate;

    public ForwardingListener(SuspendedContinuation continuation) {
        this.delegate = continuation;
    }

    @Override
    public final void onEvent(QueueSegment segment, int errorCode) {
        this.delegate.registerCancellation(segment, errorCode);
    }
}
