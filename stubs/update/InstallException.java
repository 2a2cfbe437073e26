package update;

/**
 * Stand-in for the Play update library's install exception.
 */
public final class InstallException extends Exception
{
	public InstallException(int errorCode)
	{
		super("Install Error(" + errorCode + ")");
	}
}
