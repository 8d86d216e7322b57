/*
 * Abstract dispatcher base that can also be closed; its static block builds a DispatcherKey from
 * the base KEY and a filter.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableDispatcher extends CoroutineDispatcherBase implements Closeable
{
	static
	{
		new DispatcherKey(CoroutineDispatcherBase.KEY, CloseableElementFilter.INSTANCE);
	}
}
