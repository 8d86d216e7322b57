/*
 * HostViolation subtype that passes its host and message unchanged to the superclass.
 */
package unnamed;

public final class ProcessException extends HostViolation
{
	public ProcessException(ContextHost host, String message)
	{
		super(host, message);
	}
}
