package com.google.android.material.datepicker;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for a Material click listener (machine-made name datepicker.j_2): kind 4 closes the
 * activity it holds.
 */
public final class j_2 implements View.OnClickListener
{
	private final int kind;
	private final Object target;

	public j_2(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(View view)
	{
		if (kind == 4)
			((Activity) target).finish();
	}
}
