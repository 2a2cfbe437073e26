package f;

import compat.HostActivity;

/**
 * Stand-in for AppCompat's activity (machine-made name f.i_2), the base of every screen: k() hands
 * out the screen's action-bar handle.
 */
public class i_2 extends HostActivity
{
	private L_2 actionBar;

	public L_2 k()
	{
		if (actionBar == null)
			actionBar = new L_2(this);
		return actionBar;
	}
}
