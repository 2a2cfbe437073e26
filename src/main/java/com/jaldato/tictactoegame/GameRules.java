/*
 * Shows the game rules layout with the action bar hidden and a close button that finishes this
 * activity, returning to the screen that started it.
 */
package com.jaldato.tictactoegame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class GameRules extends Activity
{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rules);

		// hide the action bar
		getActionBar().hide();

		// setup close button
		Button close = findViewById(R.id.closeButton);
		close.setOnClickListener(view -> finish());

	}
}
