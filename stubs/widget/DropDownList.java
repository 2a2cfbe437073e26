package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for AppCompat's DropDownListView: a list whose selection highlight can be hidden.
 */
public class DropDownList extends ListView
{
	public DropDownList(Context context)
	{
		super(context);
	}

	public void setListSelectionHidden(boolean hidden)
	{
		getSelector().setAlpha(hidden ? 0 : 255);
	}
}
