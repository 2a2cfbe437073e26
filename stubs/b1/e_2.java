package b1;

import android.content.Context;

import connection.ConnectionRequest;

/**
 * Stand-in for the Play update library's update manager (machine-made name b1.e_2): its update
 * service a and its context b.
 */
public final class e_2 implements ConnectionRequest
{
	public final i_2 a;
	public final Context b;

	public e_2(i_2 a, Context b)
	{
		this.a = a;
		this.b = b;
	}
}
