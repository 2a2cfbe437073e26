package com.jaldato.tictactoegame;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.material.datepicker.j_2;

import f.L_2;
import f.i_2;

/**
 * Rules screen with the action bar hidden and a close button.
 */
public class GameRules extends i_2
{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rules);

		// hide the action bar
		L_2 actionBar = k();
		// Applies the hide only once, so a flag already set skips the second call.
		if (!actionBar.D)
		{
			actionBar.D = true;
			actionBar.a0(false);
		}

		// setup close button
		Button close = (Button) findViewById(R.id.closeButton);
		close.setOnClickListener(new j_2(4, this));

	}
}
