/*
 * Builds the game menu of nine image buttons. Each button shows a pressed drawable on ACTION_DOWN
 * and restores its normal one on ACTION_UP, where it acts. Seven buttons start another activity on
 * top of the menu: options, standings, players, who's playing, help, the reset confirmation and
 * about. New Game raises need_new_game on the shared non-saved singleton and closes the menu, and
 * Back just closes it. After attaching the listeners, onCreate sizes the title, a spacer and every
 * button through Common's translate_width and translate_height.
 */
package com.peltalin.fabulousfarkle;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity
{
	private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
	private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();


	private final Common common = new Common();

	/**
	 * Ends the menu, the same result as the on-screen Back button.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		final ImageView titleMenu = findViewById(R.id.titleMenu);
		final TextView vertMenuSpacer = findViewById(R.id.vertMenuSpacer);
		final ImageButton btnOptions = findViewById(R.id.btnMenuOptions);
		// Each listener returns true so the button keeps receiving the gesture; returning false on
		// ACTION_DOWN would mean no ACTION_UP, and the action would never fire. Other actions,
		// such as moves, are ignored.
		btnOptions.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnOptions.setImageResource(R.drawable.btn_menu_options_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnOptions.setImageResource(R.drawable.btn_menu_options);
					Intent i = new Intent(MenuActivity.this, OptionsActivity.class);
					// The menu stays in the back stack, so closing the options screen returns
					// here; the other launching buttons behave the same.
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnStandings = findViewById(R.id.btnMenuStandings);
		btnStandings.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnStandings.setImageResource(R.drawable.btn_menu_standings_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnStandings.setImageResource(R.drawable.btn_menu_standings);
					Intent i = new Intent(MenuActivity.this, StandingsActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnPlayers = findViewById(R.id.btnMenuPlayers);
		btnPlayers.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnPlayers.setImageResource(R.drawable.btn_menu_players_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnPlayers.setImageResource(R.drawable.btn_menu_players);
					Intent i = new Intent(MenuActivity.this, PlayersActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnWhosPlaying = findViewById(R.id.btnMenuWhosPlaying);
		btnWhosPlaying.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnWhosPlaying.setImageResource(R.drawable.btn_menu_whos_playing_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnWhosPlaying.setImageResource(R.drawable.btn_menu_whos_playing);
					Intent i = new Intent(MenuActivity.this, WhosActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnHelp = findViewById(R.id.btnMenuHelp);
		btnHelp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnHelp.setImageResource(R.drawable.btn_menu_help_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnHelp.setImageResource(R.drawable.btn_menu_help);
					// Opens the help screen at page 1, with its table of contents.
					Intent i = new Intent(MenuActivity.this, HelpActivity1.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnNewGame = findViewById(R.id.btnMenuNewGame);
		btnNewGame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnNewGame.setImageResource(R.drawable.btn_menu_new_game_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnNewGame.setImageResource(R.drawable.btn_menu_new_game);
					// Nothing is started here; the flag is set before finish so it is already in
					// place when the menu closes.
					nonSaveData.set_need_new_game(true);
					finish();
				}
				return true;
			}
		});
		final ImageButton btnReset = findViewById(R.id.btnMenuReset);
		btnReset.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnReset.setImageResource(R.drawable.btn_menu_reset_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnReset.setImageResource(R.drawable.btn_menu_reset);
					// Reset only opens a confirmation screen; the menu itself changes no data.
					Intent i = new Intent(MenuActivity.this, AreYouSureActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnAbout = findViewById(R.id.btnMenuAbout);
		btnAbout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnAbout.setImageResource(R.drawable.btn_menu_about_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnAbout.setImageResource(R.drawable.btn_menu_about);
					Intent i = new Intent(MenuActivity.this, AboutActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		final ImageButton btnBack = findViewById(R.id.btnMenuBack);
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnBack.setImageResource(R.drawable.btn_menu_back_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnBack.setImageResource(R.drawable.btn_menu_back);
					// Closes the menu without touching any shared flag, unlike New Game.
					finish();
				}
				return true;
			}
		});

		// Sizes are applied after the listeners are attached, and both happen before the first
		// layout pass, so this order has no visible effect.
		ViewGroup.LayoutParams params = titleMenu.getLayoutParams();
		// The title and the spacer use the same translation as the buttons, from design heights
		// 100 and 150.
		params.height = (int) common.translate_height(100);
		titleMenu.setLayoutParams(params);

		params = vertMenuSpacer.getLayoutParams();
		params.height = (int) common.translate_height(150);
		vertMenuSpacer.setLayoutParams(params);

		// One size, from a 280x180 design value, is shared by all nine buttons so they match.
		int buttonWidth = (int) common.translate_width(280);
		int buttonHeight = (int) common.translate_height(180);
		params = btnOptions.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnOptions.setLayoutParams(params);
		params = btnStandings.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnStandings.setLayoutParams(params);
		params = btnPlayers.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnPlayers.setLayoutParams(params);
		params = btnWhosPlaying.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnWhosPlaying.setLayoutParams(params);
		params = btnHelp.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnHelp.setLayoutParams(params);
		params = btnNewGame.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnNewGame.setLayoutParams(params);
		params = btnReset.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnReset.setLayoutParams(params);
		params = btnAbout.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnAbout.setLayoutParams(params);
		params = btnBack.getLayoutParams();
		params.height = buttonHeight;
		params.width = buttonWidth;
		btnBack.setLayoutParams(params);
	}
}
