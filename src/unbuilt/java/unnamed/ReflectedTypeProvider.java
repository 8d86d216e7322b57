/*
 * ResponseAdapter that reports a fixed Type and turns a RemoteCall into a CallFuture by enqueueing
 * the call with a callback bound to that future. The kind field has no effect on getType. In
 * createAdapter it selects only the second argument given to CallFutureCallback: 0 for kind 0 and
 * 1 for every other kind.
 */
package unnamed;

import java.lang.reflect.Type;

public final class ReflectedTypeProvider implements ResponseAdapter {
    public final int kind;
    public final Type type;

    public ReflectedTypeProvider(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Type getType() {
        switch (this.kind) {
            case 0:
                return this.type;
            default:
                return this.type;
        }
    }

    @Override
    public final Object createAdapter(RemoteCall call) {
        switch (this.kind) {
            case 0:
                CallFuture future = new CallFuture(call);
                call.enqueue(new CallFutureCallback(future, 0));
                return future;
            default:
                CallFuture otherFuture = new CallFuture(call);
                call.enqueue(new CallFutureCallback(otherFuture, 1));
                return otherFuture;
        }
    }
}
