/*
 * Context-available callback whose kind selects the action: kind 0 attaches the host activity's
 * fragment controller, and any other kind delegates to ActivityBase.
 */
package unnamed;

public final class FragmentCallback implements ContextAvailableListener
{
	public final int kind;
	
	public final ActivityBase hostActivity;
	
	public FragmentCallback(ActivityBase activity, int kind)
	{
		this.kind = kind;
		this.hostActivity = activity;
	}
	
	@Override
	public final void onContextAvailable(ActivityBase activity) {
		switch (kind)
		{
			case 0:
			{
				// Kind 0 requires hostActivity to be a BaseWidgetActivity; any other type fails
				// this cast with ClassCastException.
				FragmentHost host = ((BaseWidgetActivity) hostActivity).mFragments.host;
				// The same host object is passed as both the first and second arguments, with a
				// null third argument.
				host.fragmentManager.attachController(host, host, null);
				return;
			}
			default:
				ActivityBase.handleContextAvailable(hostActivity, activity);
				return;
		}
	}
}
