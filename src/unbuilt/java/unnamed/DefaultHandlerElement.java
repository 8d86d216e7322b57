/*
 * Context element registered under HandlerKey.KEY whose _preHandler field starts as the element
 * itself and whose prepare step does nothing.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class DefaultHandlerElement extends AbstractCoroutineContextElement implements HandlerElement
{
	private volatile Object _preHandler = this;
	
	public DefaultHandlerElement()
	{
		super(HandlerKey.KEY);
	}
	
	@Override
	public final void prepare()
	{
	}
}
