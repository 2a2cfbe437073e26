package b1;

import V.n_2;

/**
 * Stand-in for the Play update library's component (machine-made name b1.f_2): a provides the update
 * manager.
 */
public final class f_2
{
	public final n_2 a;

	public f_2(n_2 a)
	{
		this.a = a;
	}
}
