/*
 * Accepts a float array exactly when FloatArrayChecks.matches rejects it.
 */
package unnamed;

public final class NonEmptyFloatsPredicate implements FloatArrayFilter
{
	@Override
	public final boolean accept(float[] values)
	{
		return !FloatArrayChecks.matches(values);
	}
}
