package b1;

/**
 * Stand-in for the Play update library's holder of its shared component (machine-made name b1.b_2).
 */
public final class b_2
{
	public static f_2 a;
}
