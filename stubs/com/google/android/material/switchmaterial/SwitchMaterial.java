package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for Material's SwitchMaterial: a framework Switch under that name.
 */
public class SwitchMaterial extends Switch
{
	/**
	 * This draws as a framework Switch, without Material's themed thumb and track colors.
	 */
	public SwitchMaterial(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
