package widget;

/**
 * Stand-in for AppCompat's ListPopupWindow: the drop-down list that it shows.
 */
public class ListPopup
{
	public DropDownList dropDownList;
}
