package f;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for AppCompat's action-bar handle (machine-made name f.L_2): D marks the bar as hidden by
 * the app, and a0 shows or hides the activity's framework action bar.
 */
public class L_2
{
	public boolean D;
	private final Activity activity;

	public L_2(Activity activity)
	{
		this.activity = activity;
	}

	public void a0(boolean show)
	{
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null)
			return;
		if (show)
			actionBar.show();
		else
			actionBar.hide();
	}
}
