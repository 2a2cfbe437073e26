package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Stand-in for Material's Chip: a check box whose onCheckedChangeListenerInternal is its own
 * checked-change listener.
 */
public class Chip extends CheckBox
{
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListenerInternal;

	/**
	 * This draws as a plain check box, without Material's chip background or styling.
	 */
	public Chip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
