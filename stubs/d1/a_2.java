package d1;

/**
 * Stand-in for the Play update library's install exception (machine-made name d1.a_2).
 */
public final class a_2 extends Exception
{
	public a_2(int errorCode)
	{
		super("Install Error(" + errorCode + ")");
	}
}
