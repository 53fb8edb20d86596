/*
 * Carries no data; it is raised after the success or failure of a receive.
 */
package fm;

/**
 * End of a receive, after its success or failure.
 */
public class UdpReceiveCompleteArgs
{
	public UdpReceiveCompleteArgs()
	{
	}
}
