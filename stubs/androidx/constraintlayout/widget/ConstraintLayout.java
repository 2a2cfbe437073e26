package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX's ConstraintLayout: a plain framework layout under that name.
 */
public class ConstraintLayout extends LinearLayout
{
	/**
	 * Children are placed as LinearLayout places them, and constraint attributes are ignored,
	 * unlike AndroidX's ConstraintLayout.
	 */
	public ConstraintLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
