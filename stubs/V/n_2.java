package V;

import android.content.Context;

import b1.e_2;
import b1.i_2;

/**
 * Stand-in for the Play update library's provider (machine-made name V.n_2): g() builds the update
 * manager for its context. The update manager is the only kind asked for, so kind is not read.
 */
public final class n_2
{
	private final Context context;

	public n_2(Context context, int kind)
	{
		this.context = context;
	}

	public Object g()
	{
		return new e_2(new i_2(), context);
	}
}
