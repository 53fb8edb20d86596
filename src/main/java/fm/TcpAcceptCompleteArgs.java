/*
 * Carries no data; its arrival only marks that an accept has ended.
 */
package fm;

/**
 * End of an accept, after its success or failure.
 */
public class TcpAcceptCompleteArgs
{
	public TcpAcceptCompleteArgs()
	{
	}
}
