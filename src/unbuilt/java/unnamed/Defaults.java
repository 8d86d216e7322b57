package unnamed;

public abstract class Defaults
{
	/**
	 * Assigned before the static block, so Config is not yet loaded here.
	 */
	public static final ContextElement defaultSpec = ContextElement.INSTANCE;
	
	public static final ScopeDispatcher defaultAnimations;
	
	static {
		// Reading the field makes sure Config is initialized first
		int flag = Config.flag;
		defaultAnimations = ScopeDispatcher.INSTANCE;
	}
}
