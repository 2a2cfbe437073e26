package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Stand-in for Material's Chip: a check box whose field i holds its own checked-change listener.
 */
public class Chip extends CheckBox
{
	public CompoundButton.OnCheckedChangeListener i;

	public Chip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
