package b1;

import V.s_2;

import c1.o_2;

/**
 * Stand-in for the Play update library's update service (machine-made name b1.i_2). No store is bound
 * here, so its connection a stays null and the game takes its "-9" (API not available) branch.
 */
public final class i_2
{
	public static final s_2 e = new s_2("AppUpdateService");
	public o_2 a;
}
