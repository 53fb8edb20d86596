/*
 * Adds nothing to Dynamic; it only serves as a shared base type for results.
 */
package fm;

/**
 * Base of the results of TCP operations that carry extra values (see TcpOutputArgsExtensions).
 */
public class TcpOutputArgs extends Dynamic
{
	public TcpOutputArgs()
	{
	}
}
