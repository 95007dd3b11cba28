/*
 * Runs the dice game screen. It sizes and places the score squares, buttons, ad banner and six
 * dice, then drives each turn for a human or computer seat. A throw gives each free die a random
 * face and animates it falling to the bottom and bouncing back up. When the last die stops,
 * allDoneThrowingDice either shows a farkle or, for a computer, posts auto_hold_one, which sets
 * scoring dice aside one by one and then posts another throw or a bank. Banking flies the score to
 * the seat's square and adds the points, and next_player then moves to the next occupied seat or
 * ends the game. Turn, dice and player state live in the shared saveData, savePlayers and
 * nonSaveData instances, and most steps end with common.saveGameData on the preferences file so a
 * resume can redraw the board.
 */
package com.peltalin.fabulousfarkle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.util.Random;

//---
public class MainActivity extends AppCompatActivity
{
	/**
	 * These shared instances hold everything the game needs. nonSaveData holds screen geometry,
	 * the two dice row positions and the new-game and exit flags. saveData holds seats, the active
	 * seat, dice faces and hold states and options. savePlayers holds names, points, styles and
	 * statistics for player ids 0-7. Methods here read and write them rather than keeping their
	 * own copies.
	 */
	private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
	private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
	private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
	/**
	 * These buttons are enabled and disabled by updateButtons. A disabled view does not hand
	 * touches to its OnTouchListener, so that enabled state is what keeps the handlers in onCreate
	 * from running out of turn.
	 */
	ImageButton btnThrow,
				btnHold,
				btnBank,
				btnMenu;
	/**
	 * These spacer views are given widths in onCreate to push the score squares and the button row
	 * into place.
	 */
	TextView squareSpacer,
			btnSpacer,
			btnBetweenSpacer;
	private ReviewManager reviewManager;
	/**
	 * The six die views are also reachable by index through die_image; imgFarkle is the image
	 * shown over the board when a throw scores nothing.
	 */
	ImageView die0, die1, die2, die3, die4, die5, imgFarkle;
	ImageView square0, square1, square2, square3;
	TextView player0txt, player1txt, player2txt, player3txt, txtStatus, txtGameOver;
	TextView rightBlack, bottomBlack;

	/**
	 * The ad banner sits in adContainerView, with txtSponsored drawn on top; the container's size
	 * comes from the game width, and adViewW/adViewH are set by getAdSize.
	 */
	private AdView adView;
	private FrameLayout adContainerView;
	private TextView txtSponsored;
	private float adContainerWidth;
	private float adContainerHeight;
	private float adViewW;
	private float adViewH;
	AdSize adSize;

	TextView txtScore;
	/**
	 * txtScoreX is the X that centres txtScore over the dice area. It is recomputed when
	 * start_score_anim narrows the view and again when endAnimateScore restores its width.
	 */
	int txtScoreX;

	SharedPreferences gameData;
	
	private final Common common = new Common();

    private final Random r = new Random();
    final boolean menu_button_pressed = false;

	private boolean showing_game_is_over = false;
	private float sound_volume = 0.5f;

	/**
	 * The value is picked from the game speed option on each resume and used as the gap between
	 * the computer's steps.
	 */
	private int delayMs = 0; // use this to allow the human to easily see visual movements that happen faster than the eye can see
	float cellFontSize;

	/**
	 * This counts the dice still in their throw animation. throwDice sets it, each finished bounce
	 * decrements it, and while it is above zero dieTapped ignores taps.
	 */
	private int diceMovingCount = 0;
	private boolean resumed_before = false; // later resumes find a computer's turn still under way
	boolean tried_rating_this_session = false;
	boolean nav_bar_hidden = false;

	/**
	 * Each kind of delayed step has its own handler on the main looper, so the posted runnables
	 * touch views on the UI thread after the chosen delay.
	 */
	final Handler throw_handler = new Handler(Looper.getMainLooper()); 
	final Handler erase_farkle_handler = new Handler(Looper.getMainLooper());
	final Handler auto_hold_handler = new Handler(Looper.getMainLooper());
	final Handler delay_handler = new Handler(Looper.getMainLooper());
	final Handler bank_handler = new Handler(Looper.getMainLooper());

	/**
	 * Each sound is a preloaded MediaPlayer that the sound* methods rewind or start.
	 */
	private MediaPlayer dice12_sound, dice34_sound, dice5_sound, hold_sound, blip_sound, score_sound, start_sound, farkle_sound;
	
	/**
	 * This is an index cursor shared by allDoneThrowingDice, auto_hold_one and hold_all. The
	 * computer's hold chain reads and advances it across separate posted runs, so resetting it
	 * while that chain is pending changes which die is held next.
	 */
	private int die_to_consider_moving_up = 0;
	
	/**
	 * die_image maps indexes 0-5 to the die views. die_anims are each view's tumbling background,
	 * shown only in flight. move_anims hold the current fall or bounce animator of each die, and
	 * moving marks dice whose fall has not yet been matched to a bounce.
	 */
	final ImageView[] die_image = new ImageView[] {null, null, null, null, null, null};
	AnimationDrawable[] die_anims = new AnimationDrawable[] {null, null, null, null, null, null};
	ObjectAnimator[] move_anims = new ObjectAnimator[] {null, null, null, null, null, null};
	private final boolean[] moving = new boolean[] {false, false, false, false, false, false};

	/**
	 * This holds each die's fall speed in pixels per millisecond; the bounce reuses it so a die
	 * rises at the speed it fell.
	 */
	float[] die_speed = new float[] {0, 0, 0, 0, 0, 0};
	float dieWidth, dieHeight;
	/**
	 * max_travel is the distance from the lower dice row down to the top of the buttons.
	 */
	float max_travel;
	float sideWidth; // not used

	/**
	 * This is true while the throw button shows Start after a game has ended; its touch handler
	 * then starts a new game instead of throwing.
	 */
	boolean throw_button_is_start = false;
	private int square_width, square_height;
	int buttonW, buttonH;
	/**
	 * sh/sw are the screen size, gh/gw the game area size and inset the notch inset, all copied
	 * from nonSaveData in onCreate.
	 */
	private int sh = 0;
	private int sw = 0;
	private int gh = 0;
	private int gw = 0;
	private int inset = 0;
	/**
	 * down_limit is the Y at which a falling die stops, one die height above the screen bottom; it
	 * is recomputed on every fall.
	 */
	int down_limit;

	//---
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The exit flag lives in the shared instance, so a later onResume of this screen finishes
		// again instead of showing the board.
		nonSaveData.set_trying_to_exit_game(true);
		finish();
	}

	//---
	@Override
	public void onResume()
	{
		super.onResume();
		// The first resume comes right after onCreate. The flag only decides which resume
		// schedules a computer throw below.
		boolean first_resume = !resumed_before;
		resumed_before = true;
		if (nonSaveData.get_trying_to_exit_game())
		{
			// finish() only requests the close; the rest of this method still runs on this pass.
			finish();
		}

		// The sound volume and the game speed are reread on every resume, so changed options take
		// effect when this screen comes back.
		sound_volume = saveData.get_option_sound();

		if (saveData.get_game_in_progress())
		{
			update_status_line();
		}

		// The game data is saved before the name cells are redrawn from it.
		common.saveGameData(gameData);
		updatePlayers();

		if (showing_game_is_over)
		{
			txtGameOver.setAlpha(1f);
		}


		// Delay speed is user selectable. If slower, the user can somewhat follow what is going on.
		int option_game_speed = saveData.get_option_game_speed();
		// Worked example: speed 0 gives 300 ms, speed 1 gives 200 ms and any other value gives 100
		// ms. The auto-hold chain waits twice this before its first hold and before its throw or
		// bank.
		switch (option_game_speed)
		{
		case 0:
			delayMs = 300;
			break;
		case 1:
			delayMs = 200;
			break;
		default:
			delayMs = 100;
			break;
		}

		if (nonSaveData.get_need_new_game())
		{
			// A pending new-game request wins over resuming. The flag is cleared first so the
			// request runs once, and the early return skips the redraw below because
			// start_a_new_game redraws everything.
			nonSaveData.set_need_new_game(false);
			start_a_new_game();
			return;
		}

		// Resume play where it was left off.
		update_score_squares();
		// Buttons follow the restored state; for a computer seat all four stay disabled.
		updateButtons();
		// A computer seat does not wait for input, so a new screen schedules its throw after the
		// usual pause. On a later resume its throws, holds or bank are still pending.
		if ((saveData.isComputerPlayer()) && (first_resume))
		{
			throw_handler.postDelayed(goto_throwDice,delayMs);
		}

		// Arriving from the start screen with no game in progress also starts a game, after the
		// buttons were drawn for the old state.
		if ((saveData.get_coming_from_start_activity()) && (!saveData.get_game_in_progress()))
		{
			start_a_new_game();
		}
		updateDice(); // realign the dice
		// Clearing this flag keeps a later resume from starting yet another game.
		saveData.reset_coming_from_start_activity();
	}

	//---
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The review manager is used by game_is_over and Review to request the in-app review flow.
		reviewManager = ReviewManagerFactory.create(this);

		// gameData is the private preferences file handed to every common.saveGameData call in
		// this class.
		gameData = getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE);
		
		ConstraintLayout cl = findViewById(R.id.gameLayout);
		ViewGroup.LayoutParams params = cl.getLayoutParams();
		// The root layout is forced to the recorded screen size so that every size derived below
		// from the same geometry lines up with it.
		params.height = nonSaveData.get_screenHeight();
		params.width = nonSaveData.get_screenWidth();
		cl.setLayoutParams(params);

		// --------------------------//
		// Setup the sound variables //
		// --------------------------//
		dice12_sound = MediaPlayer.create(this,R.raw.dice12);
		// The MediaPlayers are created once here and only restarted later; the volume read below
		// is applied when a sound starts.
		dice34_sound = MediaPlayer.create(this,R.raw.dice34);
		dice5_sound = MediaPlayer.create(this,R.raw.dice5);
		blip_sound = MediaPlayer.create(this,R.raw.blip);
		hold_sound = MediaPlayer.create(this,R.raw.hold);
		score_sound = MediaPlayer.create(this,R.raw.score);
		start_sound = MediaPlayer.create(this,R.raw.start);
		farkle_sound = MediaPlayer.create(this, R.raw.farkle);
		sound_volume = saveData.get_option_sound();

		// ----------------------//
		// Setup the game's UI's //
		// ----------------------//
		btnThrow = findViewById(R.id.btnThrow);
		btnHold = findViewById(R.id.btnHold);
		btnBank = findViewById(R.id.btnBank);
		btnMenu = findViewById(R.id.btnMenu);

		squareSpacer = findViewById(R.id.squareLeftSpacer);
		btnSpacer = findViewById(R.id.btnLeftSpacer);
		btnBetweenSpacer = findViewById(R.id.btnBetweenSpacer);
		die0 = findViewById(R.id.die0);
		die1 = findViewById(R.id.die1);
		die2 = findViewById(R.id.die2);
		die3 = findViewById(R.id.die3);
		die4 = findViewById(R.id.die4);
		die5 = findViewById(R.id.die5);

		// Each die view carries the tumbling animation as its background. Its alpha is set to 0
		// below, so only the face image shows until a throw brings the animation up.
		die0.setBackgroundResource(R.drawable.anim_images1);
		die1.setBackgroundResource(R.drawable.anim_images1);
		die2.setBackgroundResource(R.drawable.anim_images1);
		die3.setBackgroundResource(R.drawable.anim_images1);
		die4.setBackgroundResource(R.drawable.anim_images1);
		die5.setBackgroundResource(R.drawable.anim_images1);

		square0 = findViewById(R.id.score_square_0);
		square1 = findViewById(R.id.score_square_1);
		square2 = findViewById(R.id.score_square_2);
		square3 = findViewById(R.id.score_square_3);

		player0txt = findViewById(R.id.player0text);
		player1txt = findViewById(R.id.player1text);
		player2txt = findViewById(R.id.player2text);
		player3txt = findViewById(R.id.player3text);

		// This array lets loops and index-based code such as setup_die_image and the animators
		// address the six views.
		die_image[0] = die0;
		die_image[1] = die1;
		die_image[2] = die2;
		die_image[3] = die3;
		die_image[4] = die4;
		die_image[5] = die5;

		for (int i = 0; i < 6; i++)
		{
			// The cast holds only while anim_images1 is an animation-list drawable; getBackground
			// returns the drawable set just above.
			die_anims[i] = (AnimationDrawable)die_image[i].getBackground();
			die_anims[i].setAlpha(0);
		}
		
		imgFarkle = findViewById(R.id.imgFarkle);
		// At start the farkle image and status line are hidden and the score line is visible.
		imgFarkle.setImageAlpha(0);
		txtStatus = findViewById(R.id.txtStatus);
		txtStatus.setAlpha(0f);
		txtScore = findViewById(R.id.txtScore);
		txtScore.setAlpha(1f);
		txtGameOver = findViewById(R.id.txtGameOver);
		adContainerView = findViewById(R.id.adContainerView);
		txtSponsored = findViewById(R.id.txtSponsored);
		rightBlack = findViewById(R.id.rightBlack);
		bottomBlack = findViewById(R.id.bottomBlack);

		// ---------------------//
		// Setup the listeners. //
		// ---------------------//		
		player0txt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touching any name cell opens WhosActivity on the press itself. Returning true
				// consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					MainActivity.this.startActivity(new Intent(MainActivity.this, WhosActivity.class));
				}
				return true;
			}
		});

		player1txt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					MainActivity.this.startActivity(new Intent(MainActivity.this, WhosActivity.class));
				}
				return true;
			}
		});

		player2txt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					MainActivity.this.startActivity(new Intent(MainActivity.this, WhosActivity.class));
				}
				return true;
			}
		});

		player3txt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					MainActivity.this.startActivity(new Intent(MainActivity.this, WhosActivity.class));
				}
				return true;
			}
		});

		btnThrow.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The pressed image depends on whether the button is currently Start or Throw; the
				// action itself happens on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (throw_button_is_start)
					{
						btnThrow.setImageResource(R.drawable.button_start_down);
					}
					else
					{
						btnThrow.setImageResource(R.drawable.button_throw_down);
					}
				}
                else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// On release the image is reset to Throw in both cases, so after Start is
					// pressed the button already shows Throw for the new game.
					btnThrow.setImageResource(R.drawable.button_throw);
					if (throw_button_is_start)
					{
						// The flag is cleared and the faces hidden by dim_dice are shown again
						// before the new game repositions them.
						throw_button_is_start = false;
						undim_dice();
						start_a_new_game();
					}
					else
					{
						throwDice();
					}
				}
				return true;
			}
		});

		btnHold.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnHold.setImageResource(R.drawable.button_hold_all_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnHold.setImageResource(R.drawable.button_hold_all);
					// Releasing Hold All sets aside every scoring die at once.
					hold_all();
				}
				return true;
			}
		});

		btnBank.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnBank.setImageResource(R.drawable.button_bank_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnBank.setImageResource(R.drawable.button_bank);
					// Banking moves any remaining scoring dice aside and starts the score
					// animation; the points are added when that animation ends.
					bank();
				}
				return true;
			}
		});

		btnMenu.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnMenu.setImageResource(R.drawable.button_menu_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnMenu.setImageResource(R.drawable.button_menu);
					startActivity(new Intent(MainActivity.this, MenuActivity.class));
				}
				// This runs on every touch event of the menu button, not only on release,
				// realigning the dice to the saved state.
				updateDice();
				return true;
			}
		});

		die0.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Taps register on release; dieTapped decides whether they count.
					dieTapped(0);
				}
				return true;
			}
		});

		die1.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dieTapped(1);
				}
				return true;
			}
		});

		die2.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dieTapped(2);
				}
				return true;
			}
		});

		die3.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dieTapped(3);
				}
				return true;
			}
		});

		die4.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dieTapped(4);
				}
				return true;
			}
		});

		die5.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dieTapped(5);
				}
				return true;
			}
		});

		// --------------------------------//
		// Setup the game's sizes & sizers //
		// --------------------------------//
		sh = nonSaveData.get_screenHeight();
		sw = nonSaveData.get_screenWidth();
		gh = nonSaveData.get_gameHeight();
		gw = nonSaveData.get_gameWidth();
		inset = nonSaveData.get_notchInset();

		// Worked example: if the translated square width is 400, buttonW is (int)(400 / 2.2) =
		// 181. Each square is one sixth of the game height.
		square_width = (int) (common.translate_game_width(360f));
		square_height = gh / 6;
		buttonW = (int) (square_width / 2.2);

		// The ads SDK is initialised with an empty completion callback; the banner set up below is
		// loaded without waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus initializationStatus) { }});

		params = adContainerView.getLayoutParams();
		// Worked example: gw 2000, square_width 400 and buttonW 181 give a width of 2000 - 400 -
		// 90 = 1510, because buttonW / 2 is integer division. The height is 55 * 1510 / 330 ≈
		// 251.7, a 330:55 box.
		adContainerWidth = gw - square_width - buttonW / 2;
		adContainerHeight = 55 * adContainerWidth / 330;
		params.width = (int) adContainerWidth;
		params.height = (int) adContainerHeight;
		adContainerView.setLayoutParams(params);
		adContainerView.setX(buttonW / 4);
		adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_id));
        adContainerView.addView(adView);
        // getAdSize must run before the margin is computed, because it is what sets adViewW and
        // adViewH.
        adSize = getAdSize();

		// Continuing the example: adViewW ≈ 1510 * 320 / 330 ≈ 1464.2 and adViewH ≈ 228.8, so
		// delta ≈ 22.9. Doubled that is ≈ 45.8, and 45 px becomes the ad view's bottom margin.
		float delta = adContainerHeight - adViewH;
		ViewGroup.MarginLayoutParams paramsAdView = (ViewGroup.MarginLayoutParams)adView.getLayoutParams();
		delta *= 2;
		paramsAdView.bottomMargin = (int) delta;
		adView.setLayoutParams(paramsAdView);

		loadBanner();

		float base_font_size = 18f;
		// Screens whose ratio is above 0.75 get a base font of 14 instead of 18 before it is
		// scaled.
		if (nonSaveData.get_screenRatio() > 0.75)
		{
			base_font_size = 14f;
		}

		cellFontSize = common.translate_font_size(base_font_size);
		ViewGroup.LayoutParams paramsSponsored = txtSponsored.getLayoutParams();
		float sponsoredHeight = adContainerHeight * 0.22f;
		paramsSponsored.height = (int) sponsoredHeight;
		txtSponsored.setLayoutParams(paramsSponsored);
		// delta here is already doubled. Dividing it by the density turns that pixel gap into the
		// scaled-pixel unit that setTextSize(float) expects.
		txtSponsored.setTextSize(delta / nonSaveData.get_screenDensity());
		txtSponsored.bringToFront();
		paramsAdView = (ViewGroup.MarginLayoutParams)txtSponsored.getLayoutParams();
		// The sponsored label's bottom margin is one sixth of its own height.
		paramsAdView.bottomMargin = (int) (sponsoredHeight / 6f);
		txtSponsored.setLayoutParams(paramsAdView);

		ViewGroup.LayoutParams params_statusLine = txtStatus.getLayoutParams();
		int statusHeight = (int) common.translate_height(50f);
		params_statusLine.height = statusHeight;
		txtStatus.setLayoutParams(params_statusLine);
		txtStatus.setTextSize(cellFontSize);
		txtStatus.setShadowLayer(3,3,3,Color.BLACK);

		ViewGroup.LayoutParams params_scoreLine = txtScore.getLayoutParams();
		int scoreWidth = (int) common.translate_game_width(800f);
		params_scoreLine.width = scoreWidth;
		params_scoreLine.height = statusHeight;
		txtScore.setLayoutParams(params_scoreLine);
		txtScore.setTextSize(cellFontSize);
		// The score line is centred over the area left of the score squares: (screen width -
		// square width - score width) / 2.
		txtScoreX = (sw - square_width - scoreWidth) / 2;
		txtScore.setX(txtScoreX);
		txtScore.setShadowLayer(3,3,3,Color.BLACK);

		ViewGroup.LayoutParams params_squareSpacer = squareSpacer.getLayoutParams();
		int squareSpacerWidth = (int)(common.translate_game_width(660f));
		params_squareSpacer.width = squareSpacerWidth;
		squareSpacer.setLayoutParams(params_squareSpacer);
		ViewGroup.LayoutParams params_btnSpacer = btnSpacer.getLayoutParams();
		int btnSpacerWidth = (int)(common.translate_game_width(665f));
		params_btnSpacer.width = btnSpacerWidth;
		btnSpacer.setLayoutParams(params_btnSpacer);

		ViewGroup.LayoutParams params_btnBetweenSpacer = btnBetweenSpacer.getLayoutParams();
		int btnBetweenSpacerWidth = (int)(common.translate_width(12f));
		params_btnBetweenSpacer.width = btnBetweenSpacerWidth;
		btnBetweenSpacer.setLayoutParams(params_btnBetweenSpacer);

		ViewGroup.LayoutParams params_square0 = square0.getLayoutParams();
		params_square0.width = square_width;
		params_square0.height = square_height;
		square0.setLayoutParams(params_square0);
		ViewGroup.LayoutParams params_square1 = square1.getLayoutParams();
		params_square1.width = square_width;
		params_square1.height = square_height;
		square1.setLayoutParams(params_square1);
		ViewGroup.LayoutParams params_square2 = square2.getLayoutParams();
		params_square2.width = square_width;
		params_square2.height = square_height;
		square2.setLayoutParams(params_square2);
		ViewGroup.LayoutParams params_square3 = square3.getLayoutParams();
		params_square3.width = square_width;
		params_square3.height = square_height;
		square3.setLayoutParams(params_square3);

		player0txt.setText("");
		player0txt.setTextSize(cellFontSize);
		player0txt.setShadowLayer(3,3,3,Color.BLACK);
		player1txt.setText("");
		player1txt.setTextSize(cellFontSize);
		player1txt.setShadowLayer(3,3,3,Color.BLACK);
		player2txt.setText("");
		player2txt.setTextSize(cellFontSize);
		player2txt.setShadowLayer(3,3,3,Color.BLACK);
		player3txt.setText("");
		player3txt.setTextSize(cellFontSize);
		player3txt.setShadowLayer(3,3,3,Color.BLACK);
		updatePlayers();

		txtGameOver.setTextSize(common.translate_font_size(48f));
		float shadow_size = common.translate_game_width(4f);
		txtGameOver.setShadowLayer(shadow_size,shadow_size,shadow_size,Color.BLACK);
		txtGameOver.setAlpha(0f);

		// Worked example: with gw - square_width = 1600, cellWidth is 266 and the gap is 266 * 217
		// / 721 ≈ 80.06. The remainder is 1600 - 7 * 80.06 ≈ 1039.6, so dieWidth ≈ 1039.6 / 6 +
		// 160.1 ≈ 333.4 and dieHeight ≈ 409.5 from the 938:1152 image ratio.
		int cellWidth = (gw - square_width) / 6;
		float gapWidth = cellWidth * 217f / 721f;
		float remainder = gw - square_width - gapWidth * 7f;
		dieWidth = remainder / 6f + gapWidth + gapWidth;
		dieHeight = dieWidth * 1152f / 938f;

		ViewGroup.LayoutParams params_die0 = die0.getLayoutParams();
		params_die0.width = (int) dieWidth;
		params_die0.height = (int) dieHeight;
		die0.setLayoutParams(params_die0);
		ViewGroup.LayoutParams params_die1 = die1.getLayoutParams();
		params_die1.width = (int) dieWidth;
		params_die1.height = (int) dieHeight;
		die1.setLayoutParams(params_die1);
		ViewGroup.LayoutParams params_die2 = die2.getLayoutParams();
		params_die2.width = (int) dieWidth;
		params_die2.height = (int) dieHeight;
		die2.setLayoutParams(params_die2);
		ViewGroup.LayoutParams params_die3 = die3.getLayoutParams();
		params_die3.width = (int) dieWidth;
		params_die3.height = (int) dieHeight;
		die3.setLayoutParams(params_die3);
		ViewGroup.LayoutParams params_die4 = die4.getLayoutParams();
		params_die4.width = (int) dieWidth;
		params_die4.height = (int) dieHeight;
		die4.setLayoutParams(params_die4);
		ViewGroup.LayoutParams params_die5 = die5.getLayoutParams();
		params_die5.width = (int) dieWidth;
		params_die5.height = (int) dieHeight;
		die5.setLayoutParams(params_die5);
		
		// Six dice of that width add up to the area plus five gaps. Shifting die i left by i gaps
		// makes neighbours overlap by one gap and brings die 5's right edge back to the area's
		// edge.
		die1.setTranslationX(-gapWidth);
		die2.setTranslationX(-gapWidth*2.0f);
		die3.setTranslationX(-gapWidth*3.0f);
		die4.setTranslationX(-gapWidth*4.0f);
		die5.setTranslationX(-gapWidth*5.0f);

		buttonH = square_height;
		ViewGroup.LayoutParams params_btnThrow = btnThrow.getLayoutParams();
		params_btnThrow.width = buttonW;
		params_btnThrow.height = buttonH;
		btnThrow.setLayoutParams(params_btnThrow);
		ViewGroup.LayoutParams params_btnHold = btnHold.getLayoutParams();
		params_btnHold.width = buttonW;
		params_btnHold.height = buttonH;
		btnHold.setLayoutParams(params_btnHold);
		ViewGroup.LayoutParams params_btnBank = btnBank.getLayoutParams();
		params_btnBank.width = buttonW;
		params_btnBank.height = buttonH;
		btnBank.setLayoutParams(params_btnBank);
		ViewGroup.LayoutParams params_btnMenu = btnMenu.getLayoutParams();
		params_btnMenu.width = buttonW;
		params_btnMenu.height = buttonH;
		btnMenu.setLayoutParams(params_btnMenu);

		// The lower row sits one sixth of a die height below the upper row.
		float row_gap = dieHeight / 6f;

		// The upper row starts below the ad box plus a status-line height, raised by 220/1152 of a
		// die's height. In the example, dieHeight 409.5 gives a raise of ≈ 78.2 and a row gap of ≈
		// 68.3.
		float top_padding = dieHeight * 220f / 1152f;
		int upper_y = (int) (adContainerHeight + common.translate_height(50f) - top_padding);
		nonSaveData.set_dice_startY_Upper(upper_y);
		nonSaveData.set_dice_startY_Lower((int) (upper_y + row_gap));
		// This uses the lower row just stored, so the two setters above must run first.
		max_travel = gh - nonSaveData.get_dice_startY_Lower() - buttonH;

		// A black strip covers the navigation bar: on the right for location 0, otherwise along
		// the bottom. The unused strip gets zero size.
		if (nonSaveData.get_nav_bar_location() == 0)
		{
			// vertical nav bar on right
			params = rightBlack.getLayoutParams();
			params.width = nonSaveData.get_nav_bar_thickness();
			params.height = 500;
			rightBlack.setLayoutParams(params);

			params = bottomBlack.getLayoutParams();
			params.height = 0;
			bottomBlack.setLayoutParams(params);
		}
		else
		{
			// horizontal nav bar at bottom
			params = rightBlack.getLayoutParams();
			params.width = 0;
			rightBlack.setLayoutParams(params);

			params = bottomBlack.getLayoutParams();
			params.height = nonSaveData.get_nav_bar_thickness();
			bottomBlack.setLayoutParams(params);
		}
	}

	//---position_die
	private void position_die(int _die_num, int _new_y)
	{
		// Any index other than 0-4 moves die5.
		switch (_die_num)
		{
			case 0:
				die0.setY(_new_y);
				break;
			case 1:
				die1.setY(_new_y);
				break;
			case 2:
				die2.setY(_new_y);
				break;
			case 3:
				die3.setY(_new_y);
				break;
			case 4:
				die4.setY(_new_y);
				break;
			default:
				die5.setY(_new_y);
				break;
		}
		// The Y is also stored, so updateDice can put a free die back where it landed; every call
		// writes the game data.
		saveData.set_die_current_y(_die_num, _new_y); // touch save now
		common.saveGameData(gameData);
	}
	
	//---
	private void setStatusLine(String _txt)
	{
		// The status and score lines share one spot, so showing one hides the other.
		txtStatus.setText(_txt);
		txtStatus.setAlpha(1f);
		txtScore.setAlpha(0f);
	}

	//---
	private void setScoreLine(String _txt)
	{
		txtScore.setText(_txt);
		txtScore.setAlpha(1f);
		txtStatus.setAlpha(0f);
	}

	//---
	private void start_a_new_game()
	{
		// The order matters. init_game resets seats, points and dice before faces are drawn, and
		// get_computer_opponents assigns fresh computer ids before updatePlayers shows their
		// names. A computer in the first seat then throws at once, without the usual delay.
		saveData.set_should_start_game(false);
		saveData.increment_number_of_games_started();
		showing_game_is_over = false;
		txtGameOver.setAlpha(0f);
		// The on-board reminder shown here may be replaced by update_status_line at the end of
		// this method.
		setStatusLine("500 pts needed to get on the board");
		init_game();
		for (int i = 0; i < 6; i++)
		{
			setup_die_image(i, false);
		}
		move_dice_to_top();
		update_score_squares();
		get_computer_opponents();
		updatePlayers();
		if (isComputerPlayer())
		{
			imgFarkle.setImageAlpha(0);
			throwDice();
		}
		updateButtons();
		update_status_line();
		common.saveGameData(gameData);
	}
	
	//---
	private void show_start_game_screen()
	{
		// Only Throw, now showing Start, and Menu stay usable. The active seat is set to the human
		// so updateButtons does not treat this screen as a computer turn.
		btnThrow.setImageResource(R.drawable.button_start);
		btnHoldDisable();
		btnBankDisable();
		btnMenuEnable();
		throw_button_is_start = true;
		btnThrowEnable();
		txtStatus.setAlpha(0f);
		txtScore.setAlpha(0f);
		saveData.set_active_seat_to_human();
	}
	
	//---
	private void dim_dice()
	{
		// An image alpha of 0 hides the faces; undim_dice restores them with 255.
		int newAlpha = 0;
		die0.setImageAlpha(newAlpha);
		die1.setImageAlpha(newAlpha);
		die2.setImageAlpha(newAlpha);
		die3.setImageAlpha(newAlpha);
		die4.setImageAlpha(newAlpha);
		die5.setImageAlpha(newAlpha);
	}
	
	//---
	private void undim_dice()
	{
		int newAlpha = 255;
		die0.setImageAlpha(newAlpha);
		die1.setImageAlpha(newAlpha);
		die2.setImageAlpha(newAlpha);
		die3.setImageAlpha(newAlpha);
		die4.setImageAlpha(newAlpha);
		die5.setImageAlpha(newAlpha);
	}
	
	//---
	private void game_is_over()
	{
		String txt = "";		
		// The winner is found by counting the occupied seats whose total equals the leader's. One
		// such seat is a sole winner, more than one is a tie, and with none the text stays empty.
		int leader_seat = saveData.get_leader_seat();
		int chal_player = saveData.get_game_players(leader_seat);
		int points = savePlayers.get_player_points(chal_player);
		int count = 0;
		for (int seat_num = 0; seat_num < 4; seat_num++)
		{
			if ((saveData.get_game_players(seat_num) >= 0) && (savePlayers.get_player_points(saveData.get_game_players(seat_num)) == points))
			{
				count++;
			}
		}
	
		if (count == 1)
		{
			txt = "Game Over\n" + savePlayers.get_player_name(chal_player) + " Wins";
			// A review prompt is requested only when player 7 wins and more than three games have
			// been started. If the request fails, nothing happens.
			if ((chal_player == 7) && (saveData.get_number_of_games_started() > 3))
			{
				Task<ReviewInfo> request = reviewManager.requestReviewFlow();
				request.addOnCompleteListener(task -> {
					if (task.isSuccessful())
					{
						// We can get the ReviewInfo object
						ReviewInfo reviewInfo = task.getResult();

						Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
						flow.addOnCompleteListener(task2 -> {
							// The flow has finished; no matter the result, the game continues.
						});
					}
				});

			}
		}
		else if (count > 1)
		{
			txt = "Game ends in tie";
		}

		// From here the board is frozen: the dice are hidden, the game is marked as not in
		// progress, statistics are recorded, and the Start button is shown.
		soundStart();
		
		dim_dice();
		txtStatus.setAlpha(0f);
		txtScore.setAlpha(0f);
		txtGameOver.setText(txt);
		txtGameOver.setAlpha(1f);
		saveData.set_game_in_progress(false);
		btnBankDisable();
		btnHoldDisable();
		// gather_stats must run before play_background_games, because the latter catches computer
		// players up to player 7's updated games-played count.
		gather_stats();
		play_background_games();
		showing_game_is_over = true;
		show_start_game_screen();
		common.saveGameData(gameData);
	}
	
	//---
	private void updateButtons()
	{
		int player_num;

		// During a computer turn every button, including Menu, is disabled so the posted throw,
		// hold and bank steps are not interrupted.
		if (isComputerPlayer())
		{
			btnThrowDisable();
			btnHoldDisable();
			btnBankDisable();
			btnMenuDisable();
			return;
		}
		
		if (showing_game_is_over)
		{
			btnThrowEnable();
			return;
		}

		// Once a throw is made, Throw stays disabled until at least one scoring die is set aside,
		// that is until throw_hold_points is above zero.
		if ((saveData.get_player_has_thrown()) && (saveData.get_throw_hold_points() <= 0))
		{
			btnThrowDisable();
		}
		else
		{
			btnThrowEnable();
		}
		
		if (saveData.get_player_has_thrown())
		{
			btnHoldEnable();
		}
		else
		{
			btnHoldDisable();
		}

		player_num = saveData.get_active_player();

		// In the endgame, Bank is allowed only if banking would reach the leader's total, so a tie
		// counts. For example, leader 10200 and total_if_banked 10200 enables it, while 10150 does
		// not.
		if (saveData.get_someone_is_over()) // someone is over and human has a chance
		{
			if (saveData.get_total_if_banked() >= saveData.get_leader_points())
			{
				btnBankEnable();
			}
			else
			{
				btnBankDisable();
			}
		}
		else
		{
			// A player already on the board may bank any positive potential points. A player not
			// yet on it needs bankable points of at least rulesOnBoard.
			if (savePlayers.get_player_points(player_num) > 0)
			{
				if (saveData.get_potential_points() > 0)
				{
					btnBankEnable();
				}
				else
				{
					btnBankDisable();
				}
			}
			else
			{
				// player is not on the board yet
				if (saveData.get_bankable_points() >= Common.rulesOnBoard)
				{
					btnBankEnable();
				}
				else
				{
					btnBankDisable();
				}
			}
		}

		btnMenuEnable();
	}
	
	//---
	private void updatePlayers()
	{
		// An empty seat (-1) shows a dimmed "Empty". An occupied seat shows the name and points
		// this game and recomputes its desperation mode, which in turn recomputes the leader.
		if (saveData.get_game_players(0) == -1)
		{
			player0txt.setText("Empty");
			player0txt.setAlpha(.5f);
			square0.setAlpha(.3f);
		}
		else
		{
			int plr_num = saveData.get_game_players(0);
			String txt = savePlayers.get_player_name(plr_num) + "\n";
			txt = txt + Integer.toString(savePlayers.get_points_this_game(plr_num));
			player0txt.setText(txt);
			calc_desperation_mode(0);
			player0txt.setAlpha(1f);
			square0.setAlpha(1f);
		}
		
		if (saveData.get_game_players(1) == -1)
		{
			player1txt.setText("Empty");
			player1txt.setAlpha(.5f);
			square1.setAlpha(.3f);
		}
		else
		{
			int plr_num = saveData.get_game_players(1);
			String txt = savePlayers.get_player_name(plr_num) + "\n";
			txt = txt + Integer.toString(savePlayers.get_points_this_game(plr_num));
			player1txt.setText(txt);
			calc_desperation_mode(1);
			player1txt.setAlpha(1f);
			square1.setAlpha(1f);
		}
		if (saveData.get_game_players(2) == -1)
		{
			player2txt.setText("Empty");
			player2txt.setAlpha(.5f);
			square2.setAlpha(.3f);
		}
		else
		{
			int plr_num = saveData.get_game_players(2);
			String txt = savePlayers.get_player_name(plr_num) + "\n";
			txt = txt + Integer.toString(savePlayers.get_points_this_game(plr_num));
			player2txt.setText(txt);
			calc_desperation_mode(2);
			player2txt.setAlpha(1f);
			square2.setAlpha(1f);
		}
		if (saveData.get_game_players(3) == -1)
		{
			player3txt.setText("Empty");
			player3txt.setAlpha(.5f);
			square3.setAlpha(.3f);
		}
		else
		{
			int plr_num = saveData.get_game_players(3);
			String txt = savePlayers.get_player_name(plr_num) + "\n";
			txt = txt + Integer.toString(savePlayers.get_points_this_game(plr_num));
			player3txt.setText(txt);
			calc_desperation_mode(3);
			player3txt.setAlpha(1f);
			square3.setAlpha(1f);
		}
	}
	
	//---
	private void updateDice()
	{
		// Banked holds go to the upper row, dice set aside from this throw to the lower row, and
		// the rest back to their saved Y; the same rule repeats for each die below.
		if (saveData.get_holds(0))
		{
			position_die(0, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(0))
		{
			position_die(0, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(0, saveData.get_die_current_y(0));
		}

		if (saveData.get_holds(1))
		{
			position_die(1, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(1))
		{
			position_die(1, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(1, saveData.get_die_current_y(1));
		}
		if (saveData.get_holds(2))
		{
			position_die(2, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(2))
		{
			position_die(2, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(2, saveData.get_die_current_y(2));
		}
		if (saveData.get_holds(3))
		{
			position_die(3, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(3))
		{
			position_die(3, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(3, saveData.get_die_current_y(3));
		}
		if (saveData.get_holds(4))
		{
			position_die(4, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(4))
		{
			position_die(4, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(4, saveData.get_die_current_y(4));
		}
		if (saveData.get_holds(5))
		{
			position_die(5, nonSaveData.get_dice_startY_Upper());
		}
		else if (saveData.get_throw_holds(5))
		{
			position_die(5, nonSaveData.get_dice_startY_Lower());
		}
		else
		{
			position_die(5, saveData.get_die_current_y(5));
		}

		// Faces are redrawn plain first, and scoring dice are then switched to their highlighted
		// images when the option is on.
		for (int die_num = 0; die_num < 6; die_num++)
		{
			setup_die_image(die_num, false);
		}

		if (saveData.get_option_highlight())
		{
			highlight_potential_scoring_dice();
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void update_score_squares()
	{
		// All four squares are reset before the active one is lit. The default case lights seat 3
		// for any value other than 0-2.
		square0.setImageResource(R.drawable.score_square);
		square1.setImageResource(R.drawable.score_square);
		square2.setImageResource(R.drawable.score_square);
		square3.setImageResource(R.drawable.score_square);
		int seat = saveData.get_active_seat();
		switch (seat)
		{
		case 0:
			square0.setImageResource(R.drawable.score_square_on);
			break;
		case 1:
			square1.setImageResource(R.drawable.score_square_on);
			break;
		case 2:
			square2.setImageResource(R.drawable.score_square_on);
			break;
		default:
			square3.setImageResource(R.drawable.score_square_on);
		}
	}
	
	//---
	private void next_seat()
	{
		// Seats are walked cyclically, skipping empty ones. For example, from seat 1 with seat 2
		// empty and seat 3 occupied the turn goes to 3, and from 3 it wraps to 0.
		int seat = saveData.get_active_seat();
		seat++;
		if (seat > 3)
		{
			seat = 0;
		}
		while (saveData.get_game_players(seat) == -1)
		{
			seat++;
			if (seat > 3)
			{
				seat = 0;
			}
		}
		saveData.set_active_seat(seat);

		// When someone has passed the goal and the turn comes back to that seat, every other seat
		// has had its last turn, so the game ends instead of a new turn starting.
		if ((saveData.get_someone_is_over()) && (saveData.get_seat_that_is_over() == seat))
		{
			saveData.set_game_over(true);
		}
		else
		{
			saveData.init_turn();
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void next_player()
	{
		next_seat();

		// game_is_over handles the end. Otherwise the board is reset for the new seat.
		if (saveData.get_game_over())
		{
			game_is_over();
		}
		else
		{
			txtStatus.setAlpha(0f);
			txtScore.setAlpha(0f);
			updatePlayers();
			move_dice_to_top();
			update_score_squares();
			updateButtons();

			int player_seat = saveData.get_active_seat();	
			int plr_num = saveData.get_game_players(player_seat);
			if (savePlayers.get_player_points(plr_num) == 0)
			{
				setStatusLine("500 pts needed to get on the board");
			}
			// Once the leader has reached rulesPointsToWin, this message replaces the on-board
			// reminder and the seat's desperation mode is refreshed.
			if (saveData.get_leader_points() >= Common.rulesPointsToWin)
			{
				setStatusLine("Last chance for " + savePlayers.get_player_name(plr_num));
				calc_desperation_mode(player_seat);
			}

			// A computer seat starts its turn by itself after delayMs.
			if (saveData.isComputerPlayer())
			{
				imgFarkle.setImageAlpha(0);
				throw_handler.postDelayed(goto_throwDice, delayMs);
			}
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void btnThrowDisable()
	{
		btnThrow.setEnabled(false);
		// Disabled buttons are also drawn at half alpha so their state is visible.
		btnThrow.setAlpha(.5f);
	}

	//---
	private void btnThrowEnable()
	{
		btnThrow.setEnabled(true);
		btnThrow.setAlpha(1f);
	}

	//---
	private void btnHoldDisable()
	{
		btnHold.setEnabled(false);
		btnHold.setAlpha(.5f);
	}

	//---
	private void btnHoldEnable()
	{
		btnHold.setEnabled(true);
		btnHold.setAlpha(1f);
	}

	//---
	private void btnBankDisable()
	{
		btnBank.setEnabled(false);
		btnBank.setAlpha(.5f);
	}

	//---
	private void btnBankEnable()
	{
		btnBank.setEnabled(true);
		btnBank.setAlpha(1f);
	}

	//---
	private void btnMenuDisable()
	{
		btnMenu.setEnabled(false);
		btnMenu.setAlpha(.5f);
	}

	//---
	private void btnMenuEnable()
	{
		btnMenu.setEnabled(true);
		btnMenu.setAlpha(1f);
	}
	
	//---
	private void enableDiceTouches()
	{		
		for (int die_num = 0; die_num < 6; die_num++)
		{
			// All six dice are made clickable; whether a tap counts is decided in dieTapped.
			die_image[die_num].setClickable(true);
		}
	}
	
	//---
	private boolean more_players_to_play()
	{
		boolean more_players = false;
		// This answers whether any seat is still to play after the active one before the turn
		// reaches the leader again. With leader seat 2 and active seat 1 it is false; with leader
		// seat 0 it is false only for active seat 3. Empty seats are not skipped.
		int leader_seat = saveData.get_leader_seat();
		int seat_to_check = saveData.get_active_seat() + 1;
		
		if (leader_seat == 0)
		{
			more_players = (seat_to_check != 4);
		}
		else
		{
			more_players = (seat_to_check != leader_seat);
		}
		return more_players;
	}
	
	//---
	private void update_status_line()
	{
		int player_num = saveData.get_active_player();

		// A negative active player means nothing has been drawn yet, so both lines are left as
		// they are.
		if (player_num < 0)
		{
			return; // no active player yet
		}

		// Both lines are hidden first, so only the message chosen below ends up visible.
		txtStatus.setAlpha(0f);
		txtScore.setAlpha(0f);

		if (saveData.get_someone_is_over())
		{
			update_end_game_status_line();
		}
		else
		{
			// total_if_banked is the banked points plus the and-rolling, held and
			// not-yet-set-aside potential points; updateButtons compares it with the leader in the
			// endgame.
			saveData.set_total_if_banked(savePlayers.get_player_points(player_num) + saveData.get_and_rolling_points() + saveData.get_hold_points() + saveData.get_potential_points());
			// A human who has no points this game, nothing held and is not rolling again sees the
			// on-board reminder instead of a total.
			if ((!saveData.isComputerPlayer()) && (savePlayers.get_points_this_game(player_num) == 0) && (saveData.get_hold_points() == 0) && ( ! saveData.get_and_rolling()))
			{
				setStatusLine("500 points needed to get on the board");
				txtStatus.setAlpha(1f);
			}
			else
			{
				// Worked example: throw holds 150, holds 300 and no and-rolling points show "450".
				// With and-rolling set, only its points are shown.
				int scorable_points = saveData.get_throw_hold_points() + saveData.get_hold_points() + saveData.get_and_rolling_points();
				if (saveData.get_and_rolling())
				{
					setStatusLine(saveData.get_and_rolling_points() + " and rolling");
					txtStatus.setAlpha(1f);
				}
				else
				{
					if (scorable_points > 0)
					{
						setStatusLine(String.valueOf(scorable_points));
						txtStatus.setAlpha(1f);
					}					
				}
			}
		}
	}
	
	//---
	private void update_end_game_status_line()
	{
		int seat_num = saveData.get_active_seat();
		int player_num = saveData.get_active_player();
		
		// Passing the goal only matters once a seat has passed it. Here, with no potential and no
		// and-rolling points, just the last-chance line is shown.
		if ((saveData.get_potential_points() == 0) && (saveData.get_and_rolling_points() == 0))
		{
			// never any points
			setStatusLine("Last chance for " + savePlayers.get_player_name(player_num));
			txtStatus.setAlpha(1f);
		}
		else if ((!saveData.isComputerPlayer()) && (savePlayers.get_points_this_game(player_num) == 0) && (saveData.get_throw_hold_points() == 0) && ( ! saveData.get_and_rolling()))
		{
			// need 500
			setStatusLine("500 points needed to get on the board");
			txtStatus.setAlpha(1f);
		}
		else
		{
			int base = savePlayers.get_points_this_game(player_num);
            int potential_points = saveData.get_hold_points() + saveData.get_and_rolling_points() + saveData.get_throw_hold_points();
            // Worked example: leader 10300, points this game 9800 and potential 350 give need_more
            // = 150, shown as "350 (need 150 more)".
            int need_more = saveData.get_leader_points() - base - potential_points;
			
			// A computer gets a message only while it is behind; when it ties or leads, the line
			// stays hidden.
			if (saveData.isComputerPlayer())
			{
				if (need_more > 0)
				{
					if (potential_points > 0)
					{
						setStatusLine(potential_points + " (need " + need_more + " more)");
						txtStatus.setAlpha(1f);
					}
					else
					{
						setStatusLine("Need " + need_more + " points");
						txtStatus.setAlpha(1f);
						btnBankEnable();
					}
				}
			}
			else // human
			{			
				if (need_more <= 0)
				{
					// find the next seat that still has its last turn to take, stopping at the leader
					int seat_ptr = seat_num + 1;
					// The search for the next seat that still has its last turn starts at the seat
					// after this one and wraps past 3.
					if (seat_ptr == 4)
					{
						seat_ptr = 0;
					}

					// For example, from seat 1 with leader seat 3 and seat 2 having taken its last
					// turn, seat_ptr moves 2 → 3 and stops at the leader, so banking would end the
					// game with a win or a tie.
					while (((seat_ptr != saveData.get_leader_seat()) && (saveData.get_last_turn_taken(seat_ptr))) && (seat_ptr != 4))
					{
						seat_ptr++;
						if (seat_ptr == 4)
						{
							seat_ptr = 0;
						}
					}
					// Reaching the leader seat means no other seat still has a turn, so the
					// message speaks of winning or tying the game; otherwise it speaks of taking
					// or tying the lead.
					if (seat_ptr == saveData.get_leader_seat())
					{
						// nobody still requires a throw
						if (need_more < 0)
						{
							if (potential_points > 0)
							{
								setStatusLine(potential_points + " (bank now to win game)");
							}
							else
							{
								setStatusLine("Bank now to win game");
							}
							btnBankEnable();
						}
						else
						{
							if (potential_points > 0)
							{
								setStatusLine(potential_points + " (bank now for a tie game)");
							}
							else
							{
								setStatusLine("Bank now for a tie game");
							}
							btnBankEnable();
						}
					}
					else
					{
						// others still need throws
						if (need_more < 0)
						{
							if (potential_points > 0)
							{
								setStatusLine(potential_points + " (bank now to take the lead)");
							}
							else
							{
								setStatusLine("Bank now to take the lead");
							}
							btnBankEnable();
						}
						else
						{
							if (potential_points > 0)
							{
								setStatusLine(potential_points + " (bank now to tie the leader)");
							}
							else
							{
								setStatusLine("Bank now to tie the leader");
							}
							btnBankEnable();
						}
					}
					txtStatus.setAlpha(1f);						
				}
				else
				{
					if (potential_points > 0)
					{
						setStatusLine(potential_points + " (need " + need_more + " more)");
						txtStatus.setAlpha(1f);
					}
					else
					{
						setStatusLine("Need " + need_more + " points");
						txtStatus.setAlpha(1f);
						btnBankEnable();
					}
				}
			}
		}
	}
	
	//---
	private void update_status_line(boolean _allow_update_if_leader)
	{
		// This version writes the score line for the current turn: held plus and-rolling points
		// plus the dice set aside from this throw. The flag decides whether endgame advice is
		// added; bank passes false.
		int potential_points = saveData.get_and_rolling_points() + saveData.get_hold_points();
		int player_num = saveData.get_active_player();
		// total_if_banked is refreshed exactly as in the no-argument version, so the two stay
		// consistent.
		saveData.set_total_if_banked(savePlayers.get_player_points(player_num) + saveData.get_and_rolling_points() + saveData.get_hold_points() + saveData.get_potential_points());
		int tempScoreThrow = potential_points + saveData.get_throw_hold_points();
		
		if (tempScoreThrow > 0)
		{
			if (saveData.get_someone_is_over())
			{
				if (_allow_update_if_leader)
				{
					// Worked example: leader 10000, player 9500 and turn total 600 give a lead of
					// -100, so the text is "bank now to become leader", or "to win game" when no
					// seat is left to play.
					int potential_point_lead = saveData.get_leader_points() - (savePlayers.get_player_points(saveData.get_active_player()) + tempScoreThrow);				
					if (potential_point_lead < 0)
					{
						if (more_players_to_play())
						{
							setScoreLine(tempScoreThrow + " (bank now to become leader)");
						}
						else
						{
							setScoreLine(tempScoreThrow + " (bank now to win game)");
						}
					}
					else if (potential_point_lead == 0)
					{
						setScoreLine(tempScoreThrow + " (bank now to tie leader)");
					}
					else
					{
						setScoreLine(tempScoreThrow + " (need " + potential_point_lead + " more)");
					}
				}
				else
				{
					setScoreLine(String.valueOf(tempScoreThrow));
				}
			}
			else
			{
				setScoreLine(String.valueOf(tempScoreThrow));
			}
		}
		else
		{
			// With nothing scored this turn, the score line is hidden.
			txtScore.setAlpha(0f);
		}
	}
	
	//---
	private void dieTapped(int _die_num)
	{
		// Only the human's own dice, once they have landed, can be tapped.
		if ((!saveData.get_game_in_progress()) || (saveData.isComputerPlayer()) || (diceMovingCount > 0))
		{
			return;
		}
		
		// Dice banked earlier in the turn stay where they are.
		if (saveData.get_holds(_die_num))
		{
			// Do nothing
			return;
		}
		else if (saveData.get_throw_holds(_die_num))
		{
			// Move from Throw holds to potential scorables
			soundStart();
			// Tapping a set-aside die returns it to where it landed and makes it a scoring
			// candidate again.
			saveData.set_throw_holds(_die_num, false);
			saveData.decrement_num_throw_holds();
			saveData.set_potential_holds(_die_num, true);
			saveData.increment_num_potential_holds();

			position_die(_die_num, saveData.get_die_throw_y(_die_num)); // touch save in here

		}
		else if (saveData.get_potential_holds(_die_num))
		{
			// Move from potential Scorables to Throw holds
			soundHold();
			// Tapping a scoring candidate sets it aside on the lower row.
			saveData.set_throw_holds(_die_num, true);
			saveData.increment_num_throw_holds();

			position_die(_die_num, nonSaveData.get_dice_startY_Lower()); // touch save in here
		}
		// The set-aside dice are rescored and the score line refreshed with endgame advice.
		analyzeThrowHolds();
		update_status_line(true);

		int hold_count = saveData.get_num_holds() + saveData.get_num_throw_holds();

		// and_rolling is true only when all six dice are held or set aside. throwDice reads it to
		// append " and rolling" and to call hold_to_and_rolling.
		saveData.set_and_rolling(false);
		if (hold_count == 6)
		{
			saveData.set_and_rolling(true);
		}
		 
		updateButtons();
		updatePlayers();
		common.saveGameData(gameData);
	}
	
	//---
	private final Runnable erase_farkle = new Runnable()
	{
		@Override
		public void run()
		{
			// This clears the farkle image and hands the turn on; show_farkle posts it after the
			// speed-dependent pause.
			imgFarkle.setImageAlpha(0);
			next_player();
		}
	};

	//---
	private void allDoneThrowingDice()
	{
		// The buttons and dice are redrawn from the state that analyzeDice set during the fall.
		updateButtons();
		updateDice();
		// No scoring candidates means the throw scored nothing. The farkle is shown, and
		// erase_farkle is posted to pass the turn.
		if (saveData.get_num_potential_holds() == 0)
		{
			imgFarkle.setImageAlpha(255);
			soundFarkle();
			show_farkle();
		}

		// Computer player: hold the scoring dice one at a time.
		if (saveData.isComputerPlayer())
		{
			// The search finds the first scoring die. On a farkle there is none, nothing is posted
			// here, and the turn ends through erase_farkle alone.
			die_to_consider_moving_up = 0;
			while ((die_to_consider_moving_up < 6) && (!saveData.get_potential_holds(die_to_consider_moving_up)))
			{
				die_to_consider_moving_up++;
			}
			if (die_to_consider_moving_up < 6)
			{
				auto_hold_handler.postDelayed(auto_hold_one,2 * delayMs);
			}
		}
		common.saveGameData(gameData);
	}
	
	//---
	private final Runnable goto_allDoneThrowingDice = new Runnable()
	{
		@Override
		public void run()
		{
			allDoneThrowingDice();
		}
	};
	
	//---
	private void setup_die_image(int dindex, boolean show_if_pot)
	{
		// Faces are stored as 0-5, and 0 draws the one image; for example, face 4 draws five or
		// five_on.
		int face_val = saveData.get_die_face(dindex);
		
		// The highlighted image is used only when the caller asks for it and the highlight option
		// is on.
		if ((!show_if_pot) || (!saveData.get_option_highlight()))
		{
			switch (face_val)
			{
			case 0:
				die_image[dindex].setImageResource(R.drawable.one);
				break;
			case 1:
				die_image[dindex].setImageResource(R.drawable.two);
				break;
			case 2:
				die_image[dindex].setImageResource(R.drawable.three);
				break;
			case 3:
				die_image[dindex].setImageResource(R.drawable.four);
				break;
			case 4:
				die_image[dindex].setImageResource(R.drawable.five);
				break;
			default:
				die_image[dindex].setImageResource(R.drawable.six);
				break;
			}			
		}
		else
		{
			switch (face_val)
			{
			case 0:
				die_image[dindex].setImageResource(R.drawable.one_on);
				break;
			case 1:
				die_image[dindex].setImageResource(R.drawable.two_on);
				break;
			case 2:
				die_image[dindex].setImageResource(R.drawable.three_on);
				break;
			case 3:
				die_image[dindex].setImageResource(R.drawable.four_on);
				break;
			case 4:
				die_image[dindex].setImageResource(R.drawable.five_on);
				break;
			default:
				die_image[dindex].setImageResource(R.drawable.six_on);
				break;
			}
		}
	}
	
	//---
	private void highlight_potential_scoring_dice()
	{
		for (int i = 0; i < 6; i++)
		{
			if (saveData.get_potential_holds(i))
			{
				setup_die_image(i, true);
			}
		}
	}
	
	//---
	private void throwDice()
	{
		// With all six dice held, hold_to_and_rolling is called before the throw.
		if (saveData.get_num_holds() == 6)
		{
			saveData.hold_to_and_rolling();
		}

		// Dice set aside on the lower row are lifted to the upper row before throw_hold_to_hold
		// turns them into holds. On the first throw of a turn there are none to convert.
		for (int i = 0; i < 6; i++)
		{
			setup_die_image(i, false);
			if (saveData.get_throw_holds(i))
			{
				position_die(i, nonSaveData.get_dice_startY_Upper());
			}
		}

		if (saveData.get_player_has_thrown())
		{
			saveData.throw_hold_to_hold();
		}

		saveData.set_player_has_thrown(true);

		diceMovingCount = 0;

		// The score line gets " and rolling" before hold_to_and_rolling runs, and the flag is then
		// cleared for the new throw.
		if (saveData.get_and_rolling())
		{
			txtScore.append(" and rolling");
			saveData.hold_to_and_rolling();
		}
		saveData.set_and_rolling(false);

		if ((!saveData.isComputerPlayer()) && (saveData.get_option_fantasy()))
		{
			// a throw that scores nothing is thrown once more
			boolean rethrow = true;
			// The loop allows at most two throws, and the second is kept even if it scores
			// nothing. Animations start only after the final faces are chosen, because the faces
			// are drawn before the fall.
			int attempts = 0;

			while (rethrow && (attempts < 2))
			{
				diceMovingCount = 0;

				saveData.set_number_thrown(0);

				for (int j = 0; j < 6; j++)
				{
					if (!saveData.get_holds(j))
					{
						position_die(j, nonSaveData.get_dice_startY_Lower());
						saveData.set_die_face(j, r.nextInt(6));
						setup_die_image(j, false);
						saveData.increment_number_thrown();
						diceMovingCount++;
						moving[j] = true;
					}
				}
				analyzeDice();

				rethrow = (saveData.get_potential_points() == 0);
				attempts++;
			}

			for (int n = 0; n < 6; n++)
			{
				if (moving[n])
				{
					animate_one_die_down(n);
				}
			}
		}
		else
		{
			// Each die not held gets a new face, is placed on the lower row and starts falling at
			// once; analyzeDice scores the faces while the dice are still moving.
			saveData.set_number_thrown(0);
			for (int i = 0; i < 6; i++)
			{
				if (!saveData.get_holds(i))
				{
					position_die(i, nonSaveData.get_dice_startY_Lower());
					saveData.set_die_face(i, r.nextInt(6));
					setup_die_image(i, false);
					saveData.set_die_current_y(i, nonSaveData.get_dice_startY_Lower());
					saveData.increment_number_thrown();
					diceMovingCount++;
					moving[i] = true;
					animate_one_die_down(i);
				}
			}
			analyzeDice();
			if (!saveData.isComputerPlayer())
			{
				enableDiceTouches();
				updateButtons();
			}
		}

		// Dice touches are enabled and the state saved for every throw, computer or human.
		enableDiceTouches();
		common.saveGameData(gameData);
		updateButtons();

		// The number of dice thrown picks the sound: 1-2 and 3-4 have their own sounds.
		if ((diceMovingCount == 1) || (diceMovingCount == 2))
			soundDice12();
		else if ((diceMovingCount == 3) || (diceMovingCount == 4))
			soundDice34();
		else
			soundDice5();  // more than 4 dice get the same sound
	}
	
	//---
	void animate_one_die_down(final int dindex)
	{
		// Falls end at the screen bottom minus one die height, measured from the lower row where
		// each die starts.
		down_limit = (int) (sh - dieHeight);

		int limit = down_limit - nonSaveData.get_dice_startY_Lower();
		int count;
		
		// During the fall the tumbling background is shown and the face image hidden; the end of
		// the bounce swaps them back.
		die_anims[dindex].setAlpha(255);
		die_image[dindex].setImageAlpha(0);
		die_anims[dindex].start();

		// fall duration in ms, depends on the game speed
		int option_game_speed = saveData.get_option_game_speed();
		// Fall times in ms: speed 0 gives 201-500, speed 1 gives 201-400 and other speeds 101-200,
		// so the dice land at different times.
		switch (option_game_speed)
		{
			case 0:
				count = 500 - r.nextInt(300);
				break;
			case 1:
				count = 400 - r.nextInt(200);
				break;
			default:
				count = 200 - r.nextInt(100);
				break;
		}

		// Worked example: down_limit 1800, lower row 400 and count 350 give 1400 / 350 = 4 px per
		// ms.
		die_speed[dindex] = (float) limit / count;

		// The animator moves the view's Y property to the absolute down_limit.
		move_anims[dindex] = ObjectAnimator.ofFloat(die_image[dindex], "Y", down_limit);

		move_anims[dindex].setInterpolator(new LinearInterpolator());
		move_anims[dindex].setDuration(count);
		move_anims[dindex].addListener(new Animator.AnimatorListener()
			{
				//---
				@Override
				public void onAnimationEnd(Animator animation)
				{
					float y_val = 0f;
					int one_that_hit_bottom_first = 0;

					// Since they don't fall at the same speed, the one that hit the bottom first might not be the one I am setting moving false
					// for, so figure out who was first, and we'll use that one's index number.
					for (int i = 0; i < 6; i++) // find the lowest so we know which one hit bottom first
					{
						// The die with the greatest Y among those still marked moving is taken as
						// the one that landed.
						if (moving[i])
						{
							if (die_image[i].getY() > y_val)
							{
								y_val = die_image[i].getY();
								one_that_hit_bottom_first = i;
							}
						}
					}
					moving[one_that_hit_bottom_first] = false;
					
					// animate_one_die_up only builds the bounce animator, so it is started here.
					// Each finished fall starts exactly one bounce and clears one moving flag, so
					// every thrown die bounces once.
					animate_one_die_up(one_that_hit_bottom_first);
					move_anims[one_that_hit_bottom_first].start();
				}

				//---
				@Override
				public void onAnimationCancel(Animator arg0)
				{
					// do nothing
				}

				//---
				@Override
				public void onAnimationRepeat(Animator arg0)
				{
					// do nothing
				}

				//---
				@Override
				public void onAnimationStart(Animator arg0)
				{
					// do nothing
				}
			});
		move_anims[dindex].start();
	}

	//---
	void animate_one_die_up(final int dindex)
	{
		int count;
		// Worked example: Y 1000 and top limit 300 (upper row plus half a die) give a range of
		// 700, a small amount of 140 and a bigger amount of 560. The rise is 140 + rand(560),
		// between 140 and 699; 420 at 4 px per ms takes 105 ms and ends at Y 580.
		int limit = nonSaveData.get_dice_startY_Upper() + (int)(dieHeight / 2f);	
		int range;
		float val;

		range = (int)(die_image[dindex].getY() - limit);
		int small_amount = range / 5;
		int bigger_amount = range - small_amount;
		limit = small_amount + r.nextInt(bigger_amount);
		float y_val = die_image[dindex].getY();
		val = limit;
		count = (int)(val / die_speed[dindex]);
		limit = (int)(y_val - val);

		move_anims[dindex] = ObjectAnimator.ofFloat(die_image[dindex], "Y", limit);
		move_anims[dindex].setInterpolator(new LinearInterpolator());
		move_anims[dindex].setDuration(count);
		move_anims[dindex].addListener(new Animator.AnimatorListener()
		{
			//---
			@Override
			public void onAnimationEnd(Animator animation)
			{
				die_anims[dindex].setAlpha(0);
				die_image[dindex].setImageAlpha(255);
				// The landing Y becomes the throw Y, which dieTapped uses to send a die back, and
				// also the current Y that updateDice restores.
				saveData.set_die_throw_y(dindex,(int)die_image[dindex].getY());
				saveData.set_die_current_y(dindex,(int)die_image[dindex].getY());
				diceMovingCount--;
				
				if (diceMovingCount == 0)
				{
					// When the last die lands, the finish step is posted rather than called, so it
					// runs after this listener returns.
					delay_handler.postDelayed(goto_allDoneThrowingDice,0L);
				}
			}

			//---
			@Override
			public void onAnimationCancel(Animator arg0)
			{
				// do nothing
			}

			//---
			@Override
			public void onAnimationRepeat(Animator arg0)
			{
				// do nothing
			}

			//---
			@Override
			public void onAnimationStart(Animator arg0)
			{
				// do nothing
			}
		});
	}

	//---
	private int dominant_die()
	{
		// This returns the face shown most often among dice not held, or -1 if none qualify. On a
		// tie, the face that reached the top count first wins; for example faces 3,1,3,1 give 3.
		int[] die_vals = new int[] {0, 0, 0, 0, 0, 0};
		int most_die = -1;
		int most_die_count = 0;
			
		for (int x = 0; x < 6; x++)
		{
			die_vals[x] = 0;
		}
		
		// While dice are set aside from the throw, only those count.
		for (int i = 0; i < 6; i++)
		{
			// While any die is set aside from this throw, only set-aside dice are counted. With
			// none set aside, all dice not held are counted.
			if ((!saveData.get_holds(i)) && ((saveData.get_num_throw_holds() == 0) || (saveData.get_throw_holds(i))))
			{
				die_vals[saveData.get_die_face(i)]++;
				if (die_vals[saveData.get_die_face(i)] > most_die_count)
				{
					most_die_count = die_vals[saveData.get_die_face(i)];
					most_die = saveData.get_die_face(i);
				}
			}
		}
		
		return most_die;
	}
	
	//---
	private boolean only_things_not_held_are_fives()
	{
		// This is true when every die that is neither held nor set aside shows face index 4, a
		// five, and also when there is no such die.
		boolean only_fives = true;
		for (int i = 0; i < 6; i++)
		{
			if ((!saveData.get_holds(i)) && (!saveData.get_throw_holds(i)))
			{
				if (saveData.get_die_face(i) != 4)
				{
					only_fives = false;
				}
			}
		}
		return only_fives;
	}
	
	// Scores the dice that are not on hold; die_match_count is the number of equal pairs among them.
	private void analyzeDice()
	{
		// Scoring uses the count of equal pairs: a triple gives 3, a triple plus a pair 4, four of
		// a kind 6, four plus a pair 7, five of a kind 10 and six of a kind 15. Six distinct faces
		// give 0.
		boolean face_seen[] = new boolean[] {false, false, false, false, false, false};
		boolean counted_die[] = new boolean[] {false, false, false, false, false, false};
		int current_score = 0;
		int current_num_scorable = 0;
		int die_match_count = 0;
		int total_distinct = 0;
		int player_num = saveData.get_game_players(saveData.get_active_seat());
		int dominant_die = dominant_die();
		
		// The pairs (i, j) need j > i, so the outer loop stops at die 4 and die 5's face is added
		// to face_seen after the loop.
		for (int i = 0; i < 5; i++)
		{
			if (saveData.get_holds(i))
			{
				continue; // don't consider dice that are already on hold
			}
			else
			{
				if (!face_seen[saveData.get_die_face(i)])
				{
					face_seen[saveData.get_die_face(i)] = true;
					total_distinct++;
				}
				
				for (int j = i + 1; j < 6; j++)
				{
					if (saveData.get_holds(j))
					{
						continue;
					}
					else
					{
						if (saveData.get_die_face(i) == saveData.get_die_face(j))
						{
							die_match_count++;
						}
					}
				}
			}
		}

		if (!face_seen[saveData.get_die_face(5)])
		{
			face_seen[saveData.get_die_face(5)] = true;
			total_distinct++;
		}

		switch (die_match_count)
		{
		case 0:
			// No pairs with all six dice thrown means six distinct faces, which is a straight.
			// With fewer dice thrown, only single 1s and 5s can score.
			if (saveData.get_number_thrown() == 6)
			{
				// Straight
				current_score = Common.rulesStraight;
				for (int j = 0; j < 6; j++)
				{
					counted_die[j] = true;
					current_num_scorable++;
				}
			}
			break;
		case 3:
			// Three pairs among six thrown dice fall into two shapes. Three distinct faces, such
			// as 1,1,3,3,6,6, are three pairs. Otherwise the dice hold a triple, such as
			// 2,2,2,1,4,6, with four distinct faces.
			if ((saveData.get_number_thrown() == 6) && (total_distinct == 3))
			{
				// Three-Pair
				current_score = Common.rulesThreePairs;
				for (int j = 0; j < 6; j++)
				{
					counted_die[j] = true;
					current_num_scorable++;
				}
			}
			else // 3-of-a-kind
			{
				switch (dominant_die)
				{
					case 0:
						current_score = Common.rulesthreeKind1;
						break;
					case 1:
						current_score = Common.rulesthreeKind2;
						break;
					case 2:
						current_score = Common.rulesthreeKind3;
						break;
					case 3:
						current_score = Common.rulesthreeKind4;
						break;
					case 4:
						current_score = Common.rulesthreeKind5;
						break;
					case 5:
						current_score = Common.rulesthreeKind6;
						break;
					default:
						current_score = 0;
				}
				for (int j = 0; j < 6; j++)
				{
					if (!saveData.get_holds(j))
					{
						if (saveData.get_die_face(j) == dominant_die)
						{
							counted_die[j] = true;
							current_num_scorable++;
						}
					}
				}
			}
			break;
		// A triple plus a pair, such as 4,4,4,2,2,6, scores only the triple; the pair dice are
		// left uncounted and can still score as singles below.
		case 4: // 3-of-a-kind
			switch (dominant_die)
			{
			case 0: // 1s 
				current_score = Common.rulesthreeKind1;
				break;
			case 1: // 2s 
				current_score = Common.rulesthreeKind2;
				break;
			case 2: // 3s 
				current_score = Common.rulesthreeKind3;
				break;
			case 3: // 4s 
				current_score = Common.rulesthreeKind4;
				break;
			case 4: // 5s 
				current_score = Common.rulesthreeKind5;
				break;
			case 5: // 6s 
				current_score = Common.rulesthreeKind6;
				break;
			default:
				current_score = 0;
			}
			for (int j = 0; j < 6; j++)
			{
				if ((!saveData.get_holds(j)) && (saveData.get_die_face(j) == dominant_die))
				{
					counted_die[j] = true;
					current_num_scorable++;
				}
			}
			break;
		case 6:
			// Six dice with only two distinct faces are two triples. Any other six-pair result is
			// four of a kind, scored 1000 whatever the face.
			if ((saveData.get_number_thrown() == 6) && (total_distinct == 2))
			{
				// Two sets of 3-of-a-kind
				current_score = Common.rulesTriplets;
				for (int j = 0; j < 6; j++)
				{
					counted_die[j] = true;
					current_num_scorable++;
				}					
			}
			else // 4-of-a-kind
			{
				current_score = 1000;
				switch (dominant_die)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						break;
					default:
						current_score = 0;
				}
				for (int j = 0; j < 6; j++)
				{
					if ((!saveData.get_holds(j)) && (saveData.get_die_face(j) == dominant_die))
					{
						counted_die[j] = true;
						current_num_scorable++;
					}
				}
			}
			break;
		case 7:
			// 4-of-a-kind plus a pair
			current_score = Common.rulesfourKindwPair;
			// A count of 7 is only possible as four of a kind plus a pair, so all six dice count.
			for (int j = 0; j < 6; j++)
			{
				counted_die[j] = true;
				current_num_scorable++;
			}
			break;
		case 10: // 5-of-a-kind
			switch (dominant_die)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					current_score = 2000;
					break;
				default:
					current_score = 0;
			}
			for (int j = 0; j < 6; j++)
			{
				if ((!saveData.get_holds(j)) && (saveData.get_die_face(j) == dominant_die))
				{
					counted_die[j] = true;
					current_num_scorable++;
				}
			}
			break;
		case 15: // 6-of-a-kind
			switch (dominant_die)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					current_score = 3000;
					break;
				default:
					current_score = 0;
			}
			for (int j = 0; j < 6; j++)
			{
				counted_die[j] = true;
				current_num_scorable++;
			}
			break;
		default:
			current_score = 0;
		}
		
		// Single 1s (100) and 5s (50) are added for humans, and for the computer only when nothing
		// is pending. Dice already counted in a set are not counted again.
		if ((!saveData.isComputerPlayer()) || (saveData.get_num_potential_holds() == 0))
		{
			// Worked example: a throw of faces 0,4,2,2,3,5 (1,5,3,3,4,6) has one pair, so no set.
			// The single 1 and 5 add rulesSingle1 + rulesSingle5, and two dice become scoring
			// candidates.
			if (saveData.can_roll())
			{
				for (int j = 0; j < 6; j++)
					if ((!saveData.get_holds(j)) && (!counted_die[j]))
						if (saveData.get_die_face(j) == 0) // 1s
						{
							current_score += Common.rulesSingle1;
							counted_die[j] = true;
							current_num_scorable++;
						}
						else if (saveData.get_die_face(j) == 4) // 5s
						{
							current_score += Common.rulesSingle5;
							counted_die[j] = true;
							current_num_scorable++;
						}
			}
			else
			{
				for (int i = 0; i < 6; i++) // first see if there are any 1's
					if ((!saveData.get_holds(i)) && (!counted_die[i]))
						if (saveData.get_die_face(i) == 0) // 1s
						{
							current_score += Common.rulesSingle1;
							counted_die[i] = true;
							current_num_scorable++;
						}
				for (int i = 0; i < 6; i++) // second see if there are any 5's
					if ((!saveData.get_holds(i)) && (!counted_die[i]))
						if (saveData.get_die_face(i) == 4) // 5s
						{
							current_score += Common.rulesSingle5;
							counted_die[i] = true;
							current_num_scorable++;
						}
			}
		}		
		
		// The results replace the previous ones: counted dice become scoring candidates and all
		// other dice are cleared.
		saveData.set_potential_points(current_score);
		saveData.set_num_potential_holds(current_num_scorable);
		for (int i = 0; i < 6; i++)
		{
			saveData.set_potential_holds(i, counted_die[i]);
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void analyzeThrowHolds()
	{
		// This uses the same pair-count scoring, but only over the dice set aside from this throw,
		// and its only result is throw_hold_points. For example, set-aside faces 0,0,0,4 give
		// three pairs among four dice, scoring rulesthreeKind1 plus rulesSingle5.
		boolean face_seen[] = new boolean[] {false, false, false, false, false, false};
		boolean counted_die[] = new boolean[] {false, false, false, false, false, false};
		int current_score = 0;
		int die_match_count = 0;
		int total_distinct = 0;
		int dominant_die = dominant_die();

		for (int i = 0; i < 5; i++)
		{
			if (saveData.get_throw_holds(i))
			{
				if (!face_seen[saveData.get_die_face(i)])
				{
					face_seen[saveData.get_die_face(i)] = true;
					total_distinct++;
				}
				
				for (int j = i + 1; j < 6; j++)
				{
					if (i != j)
					{
						if (saveData.get_throw_holds(j))
						{
							if (saveData.get_die_face(i) == saveData.get_die_face(j))
							{
								die_match_count++;
							}
						}
					}
				}
			}
		}
		
		if (saveData.get_throw_holds(5))
		{
			if (!face_seen[saveData.get_die_face(5)])
			{
				face_seen[saveData.get_die_face(5)] = true;
				total_distinct++;
			}
		}

		switch (die_match_count)
		{
			case 0:
				if (saveData.get_num_throw_holds() == 6)
				{
					// Straight
					current_score = Common.rulesStraight;
					for (int j = 0; j < 6; j++)
					{
						counted_die[j] = true;
					}
				}
				break;
			case 3:
				if ((saveData.get_num_throw_holds() == 6) && (total_distinct == 3))
				{
					//Three-Pair
					current_score = Common.rulesThreePairs;
					for (int j = 0; j < 6; j++)
					{
						counted_die[j] = true;
					}
				}
				else //3-of-a-kind
				{
					switch (dominant_die)
					{
						case 0:
							current_score = Common.rulesthreeKind1;
							break;
						case 1:
							current_score = Common.rulesthreeKind2;
							break;
						case 2:
							current_score = Common.rulesthreeKind3;
							break;
						case 3:
							current_score = Common.rulesthreeKind4;
							break;
						case 4:
							current_score = Common.rulesthreeKind5;
							break;
						case 5:
							current_score = Common.rulesthreeKind6;
							break;
						default:
							current_score = 0;
					}
					for (int j = 0; j < 6; j++)
					{
						if ((saveData.get_throw_holds(j)) && (saveData.get_die_face(j)) == dominant_die)
						{
							counted_die[j] = true;
						}
					}
				}
				break;
			case 4: //3-of-a-kind
				switch (dominant_die)
				{
					case 0: // 1s
						current_score = Common.rulesthreeKind1;
						break;
					case 1: // 2s
						current_score = Common.rulesthreeKind2;
						break;
					case 2: // 3s
						current_score = Common.rulesthreeKind3;
						break;
					case 3: // 4s
						current_score = Common.rulesthreeKind4;
						break;
					case 4: // 5s
						current_score = Common.rulesthreeKind5;
						break;
					case 5: // 6s
						current_score = Common.rulesthreeKind6;
						break;
					default:
						current_score = 0;
				}
				for (int j = 0; j < 6; j++)
				{
					if (saveData.get_die_face(j) == dominant_die)
					{
						counted_die[j] = true;
					}
				}
				break;
			case 6:
				if ((saveData.get_num_throw_holds() == 6) && (total_distinct == 2))
				{
					// Two sets of 3-of-a-kind
					current_score = Common.rulesTriplets;
					for (int j = 0; j < 6; j++)
					{
						counted_die[j] = true;
					}
				}
				else // 4-of-a-kind
				{
					current_score = 1000;

					switch (dominant_die)
					{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						break;
					default:
						current_score = 0;
					}
					for (int j = 0; j < 6; j++)
					{
						if (saveData.get_die_face(j) == dominant_die)
						{
							counted_die[j] = true;
						}
					}
				}
				break;
			case 7:						
				// 4-of-a-kind plus a pair
				current_score = Common.rulesfourKindwPair;
				for (int j = 0; j < 6; j++)
				{
					counted_die[j] = true;
				}
				break;
			case 10: // 5-of-a-kind
				switch (dominant_die)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						current_score = 2000;
						break;
					default:
						current_score = 0;
				}
				for (int j = 0; j < 6; j++)
				{
					if (saveData.get_die_face(j) == dominant_die)
					{
						counted_die[j] = true;
					}
				}
				break;
			case 15: // 6-of-a-kind
				switch (dominant_die)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						current_score = 3000;
						break;
					default:
						current_score = 0;
				}
				for (int j = 0; j < 6; j++)
				{
					counted_die[j] = true;
				}
				break;
			default:
				current_score = 0;
		}
		// Single 1s and 5s are added only for set-aside dice not already counted in a set.
		for (int i = 0; i < 6; i++) // add the single 1s and 5s
		{
			if ((!saveData.get_holds(i))
                    && (saveData.get_throw_holds(i))
                    && (!counted_die[i]))
			{
				if (saveData.get_die_face(i) == 4) // 5s
				{
					current_score += Common.rulesSingle5;
					counted_die[i] = true;
				}
				else if (saveData.get_die_face(i) == 0) // 1s
				{
					current_score += Common.rulesSingle1;
					counted_die[i] = true;
				}
			}
		}
		saveData.set_throw_hold_points(current_score);
		common.saveGameData(gameData);
	}
	
	//---
	private void move_dice_to_top()
	{
		// Every die goes to the upper row with a plain face, whatever its hold state; used when a
		// game or a new seat's turn starts.
		position_die(0, nonSaveData.get_dice_startY_Upper());
		setup_die_image(0, false);
		position_die(1, nonSaveData.get_dice_startY_Upper());
		setup_die_image(1, false);		
		position_die(2, nonSaveData.get_dice_startY_Upper());
		setup_die_image(2, false);		
		position_die(3, nonSaveData.get_dice_startY_Upper());
		setup_die_image(3, false);		
		position_die(4, nonSaveData.get_dice_startY_Upper());
		setup_die_image(4, false);		
		position_die(5, nonSaveData.get_dice_startY_Upper());
		setup_die_image(5, false);		
		common.saveGameData(gameData);
	}
	
	//---
	private final Runnable auto_hold_one = new Runnable()
	{
		@Override
		public void run()
		{
			// One step of the computer's hold chain: set aside the current scoring die, then
			// advance the cursor to the next one. Each step reposts itself after delayMs until
			// none are left.
			move_die_up(die_to_consider_moving_up);
			soundHold();
			die_to_consider_moving_up++;
			
			while ((die_to_consider_moving_up < 6) && (!saveData.get_potential_holds(die_to_consider_moving_up)))
			{
				die_to_consider_moving_up++;
			}
			
			if (die_to_consider_moving_up < 6)
			{
				auto_hold_handler.postDelayed(auto_hold_one,delayMs);
			}
			else
			{
				long delay = 2 * delayMs;
				
				// When no scoring die is left, the seat decides to throw or bank. If all six dice
				// are held or set aside, and_rolling is set first so the next throw starts with
				// fresh dice.
				if (should_computer_player_throw())
				{
					if (saveData.get_num_holds() + saveData.get_num_throw_holds() == 6)
					{
						saveData.set_and_rolling(true);
					}
					throw_handler.postDelayed(goto_throwDice, delay);
				}
				else
				{
					bank_handler.postDelayed(goto_bank, delay);
				}
			}
			common.saveGameData(gameData);
		}
	};
	
	//---
	private void move_die_up(int _die_num)
	{
		// The die moves from scoring candidate to set aside, on the lower row; both counters
		// change so the totals stay in step with the flags.
		saveData.set_throw_holds(_die_num, true);
		saveData.increment_num_throw_holds();
		saveData.set_potential_holds(_die_num, false);
		saveData.decrement_num_potential_holds();

		switch (_die_num)
		{
		case 0:
			position_die(0, nonSaveData.get_dice_startY_Lower());
			break;
		case 1:
			position_die(1, nonSaveData.get_dice_startY_Lower());
			break;
		case 2:
			position_die(2, nonSaveData.get_dice_startY_Lower());
			break;
		case 3:
			position_die(3, nonSaveData.get_dice_startY_Lower());
			break;
		case 4:
			position_die(4, nonSaveData.get_dice_startY_Lower());
			break;
		default:
			position_die(5, nonSaveData.get_dice_startY_Lower());
		}
		// Rescoring after each single move keeps the score line current while the computer's chain
		// runs.
		analyzeThrowHolds();
		update_status_line(true);
	}
	
	//---
	private void hold_all() // this is the Hold All button
	{
		boolean die_moved = false;

		// Only dice that are neither held nor set aside and are scoring candidates move. The
		// shared cursor ends at 6.
		die_to_consider_moving_up = 0;
		while (die_to_consider_moving_up < 6)
		{
			if ((!saveData.get_holds(die_to_consider_moving_up)) && (!saveData.get_throw_holds(die_to_consider_moving_up)))
			{
				if (saveData.get_potential_holds(die_to_consider_moving_up))
				{
					move_die_up(die_to_consider_moving_up);
					die_moved = true;
				}
			}
			die_to_consider_moving_up++;
		}
		
		if (die_moved)
		{
			soundHold();
		}
		
		post_hold_all();				
	}
	
	//---
	private void post_hold_all()
	{
		// and_rolling is recomputed like in dieTapped. init_potential runs last, so the status
		// line and buttons still see the potential points.
		analyzeThrowHolds();
		int hold_count = saveData.get_num_holds() + saveData.get_num_throw_holds();
		
		saveData.set_and_rolling(false);
		if (hold_count == 6)
		{
			saveData.set_and_rolling(true);
		}	

		update_status_line(true);
		
		updateButtons();
		saveData.init_potential();		
		common.saveGameData(gameData);
	}
	
	//---
	private void show_farkle()
	{
		long delay;
		int option_game_speed = saveData.get_option_game_speed();
		// The farkle stays on screen for 1100, 800 or 500 ms depending on the speed, before
		// erase_farkle passes the turn.
		switch (option_game_speed)
		{
		case 0:
			delay = 1100;
			break;
		case 1:
			delay = 800;
			break;
		default:
			delay = 500;
		}

		erase_farkle_handler.postDelayed(erase_farkle,delay);
	}
	
	//---
	private void start_score_anim()
	{
		// The score text is narrowed to a square's width and flies in a straight line to the
		// vertical middle of the active seat's name cell, a little left of the squares.
		int half_cell_height = player0txt.getHeight() / 2;
		float dest_x = square0.getX() - square_width / 20;
		float dest_y = player0txt.getY();
        int seat_num = saveData.get_active_seat();
		switch (seat_num)
		{
		case 0:
			dest_y = player0txt.getY();
			break;
		case 1:
			dest_y = player1txt.getY();
			break;
		case 2:
			dest_y = player2txt.getY();
			break;
		default:
			dest_y = player3txt.getY();
		}
		dest_y += half_cell_height;
		
		ViewGroup.LayoutParams params = txtScore.getLayoutParams();
		int newWidth = square_width;
		params.width = newWidth;
		
		txtScore.setLayoutParams(params);
		
		txtScoreX = (sw - square_width - newWidth) / 2;
		txtScore.setX(txtScoreX);

		Path path = new Path();
		path.setLastPoint(txtScore.getX(), txtScore.getY());
		path.lineTo(dest_x, dest_y);
		
		// This ObjectAnimator form drives both X and Y from the one path.
		ObjectAnimator anim = ObjectAnimator.ofFloat(txtScore, "X", "Y", path);

		int option_game_speed = saveData.get_option_game_speed();
		switch (option_game_speed)
		{
		case 0:
			anim.setDuration(800);
			break;
		case 1:
			anim.setDuration(500);
			break;
		default:
			anim.setDuration(250);
			break;
		}
		anim.addListener(new Animator.AnimatorListener()
			{
				//---
				@Override
				public void onAnimationEnd(Animator animation)
				{
					txtScore.setAlpha(0f);
					
					int seat_num = saveData.get_active_seat();
					int player_num = saveData.get_active_player();
					// The banked points are added to the player only here, when the animation
					// ends, and the seat's cell is updated before the finish step is posted.
					savePlayers.add_to_points_this_game(player_num, saveData.get_bankable_points());

					String txt = savePlayers.get_player_name(player_num) + "\n" + savePlayers.get_points_this_game(player_num);
					switch (seat_num)
					{
					case 0:
						player0txt.setText(txt);
						break;
					case 1:
						player1txt.setText(txt);
						break;
					case 2:
						player2txt.setText(txt);
						break;
					default:
						player3txt.setText(txt);
					}
					delay_handler.postDelayed(goto_endAnimateScore,0L);
				}

				//---
				@Override
				public void onAnimationCancel(Animator arg0)
				{
					// do nothing
				}

				//---
				@Override
				public void onAnimationRepeat(Animator arg0)
				{
					// do nothing
				}

				//---
				@Override
				public void onAnimationStart(Animator arg0)
				{
					// do nothing
				}
			});
		anim.start();
	}
	
	//---
	private final Runnable goto_endAnimateScore = new Runnable()
	{
		@Override
		public void run()
		{
			endAnimateScore();
		}
	};
	
	//---
	private void endAnimateScore()
	{
		soundScore();
		// The leader is recomputed before next_player, so the check for the end of the game sees
		// the total just added.
		determine_leader();
		updatePlayers();
		next_player();
		if (!saveData.isComputerPlayer())
		{
			updateButtons();
		}

		// The score line gets back its wide size and its place over the status line, hidden, ready
		// for the next turn.
		ViewGroup.LayoutParams scoreParams = txtScore.getLayoutParams();
		int newScoreWidth = (int)(common.translate_game_width(800f));
		scoreParams.width = newScoreWidth;
		txtScore.setLayoutParams(scoreParams);
		txtScoreX = (sw - square_width - newScoreWidth) / 2;
		txtScore.setX(txtScoreX);
		txtScore.setY(txtStatus.getY());
		txtScore.setAlpha(0f);	
	}
	
	//---
	private void bank()
	{
		// Every remaining scoring die is set aside before rescoring, so banking includes the
		// candidates the player did not tap.
		for (int i = 0; i < 6; i++)
		{
			if ((!saveData.get_holds(i)) && (!saveData.get_throw_holds(i)))
			{
				if (saveData.get_potential_holds(i))
				{
					saveData.set_throw_holds(i, true);
					saveData.increment_num_throw_holds();
					saveData.set_potential_holds(i, false);
					saveData.decrement_num_potential_holds();

					switch (i)
					{
					case 0:
						position_die(0, nonSaveData.get_dice_startY_Lower());
						break;
					case 1:
						position_die(1, nonSaveData.get_dice_startY_Lower());
						break;
					case 2:
						position_die(2, nonSaveData.get_dice_startY_Lower());
						break;
					case 3:
						position_die(3, nonSaveData.get_dice_startY_Lower());
						break;
					case 4:
						position_die(4, nonSaveData.get_dice_startY_Lower());
						break;
					default:
						position_die(5, nonSaveData.get_dice_startY_Lower());
					}
				}
			}
		}
		analyzeThrowHolds();
		// false keeps endgame advice off the score line while the total flies to the square.
		update_status_line(false);
		start_score_anim();
		common.saveGameData(gameData);
	}
	
	/**
	 * These wrappers let throwDice and bank be posted to the handlers with a delay.
	 */
	private final Runnable goto_throwDice = new Runnable()
	{
		@Override
		public void run()
		{
			throwDice();
		}
	};
	
	private final Runnable goto_bank = new Runnable()
	{
		@Override
		public void run()
		{
			bank();
		}
	};
	
	//---
	public void init_game()
	{
		// This resets the shared state for a fresh game with seat 0 active. It clears points and
		// desperation modes of all eight player ids and the last-turn flags of all four seats.
		saveData.set_active_seat(0);
		saveData.set_game_over(false);
		saveData.set_someone_is_over(false);
		saveData.set_seat_that_is_over(-1);
		saveData.set_game_in_progress(true);
		
		for (int i = 0; i < 8; i++)
		{
			savePlayers.set_player_points(i, 0);
			savePlayers.set_player_desp_mode(i, 0);

		}
		for (int i = 0; i < 4; i++)
		{
			saveData.set_last_turn_taken(i,false);
		}

		int seat_num = 0;
		// The first occupied seat becomes the active one; if all four are empty the walk settles
		// on seat 0.
		while (saveData.get_game_players(seat_num) == -1) // if first seat was not open
		{
			seat_num++;
			if (seat_num == 4) // if nobody is in a seat (should never happen)
			{
				saveData.set_active_seat(0);
				continue;
			}
			saveData.set_active_seat(seat_num);
		}

		saveData.init_turn();

		// The dice are reset with the upper row's Y, and updateDice then draws them from that
		// state.
		saveData.reset_dice(nonSaveData.get_dice_startY_Upper());

		updateDice();
		common.saveGameData(gameData);
	}
	
	//---
	private void gather_stats()
	{
		// Every occupied seat's player gets a game played. Those on the top total get a win when
		// they alone hold it and a tie when several do.
		determine_leader();
		int player_seat = saveData.get_leader_seat();
		int leader_player = saveData.get_game_players(player_seat);
		int chal_points = savePlayers.get_points_this_game(leader_player);		
		int count = 0;
		for (int seat_num = 0; seat_num < 4; seat_num++)
		{
			int player = saveData.get_game_players(seat_num);
			if (player >= 0)
			{
				if (savePlayers.get_points_this_game(player) == chal_points)
				{
					count++;
				}
				savePlayers.increment_player_games_played(player);
			}
		}

		for (int seat_num = 0; seat_num < 4; seat_num++)
		{
			int player = saveData.get_game_players(seat_num);
			if (player >= 0)
			{
				if (savePlayers.get_points_this_game(player) == chal_points)
				{
					if (count == 1)
					{
						savePlayers.increment_player_wins(player);
					}
					else if (count > 1)
					{
						savePlayers.increment_player_ties(player);
					}
				}
			}
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void determine_leader()
	{
		// The leader is the seat with the highest points this game, found by a strict comparison,
		// so on equal totals the lower seat stays leader. For example, seats 1 and 3 both on 9000
		// make seat 1 the leader.
		saveData.set_leader_seat(-1);
		saveData.set_leader_points(-1);
		for (int seat_num = 0; seat_num < 4; seat_num++)
		{
			if (saveData.get_game_players(seat_num) >= 0)
			{
				int temp_points = savePlayers.get_points_this_game(saveData.get_game_players(seat_num));
				if (temp_points > saveData.get_leader_points())
				{
					saveData.set_leader_points(temp_points);
					saveData.set_leader_seat(seat_num);
				}
			}
		}
		
		// someone_is_over is set once, the first time a leader reaches rulesPointsToWin, and
		// records that seat; later calls leave it alone.
		if (!saveData.get_someone_is_over())
		{
			if (saveData.get_leader_points() >= Common.rulesPointsToWin)
			{
				saveData.set_someone_is_over(true);
				saveData.set_seat_that_is_over(saveData.get_leader_seat());
			}
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void calc_desperation_mode(int _seat)
	{
		// The leader seat gets mode 0, and any seat gets mode 3 once the leader has reached the
		// goal. Otherwise the mode follows the ratio of this player's distance to the goal over
		// the leader's distance.
		determine_leader();
		int _player = saveData.get_game_players(_seat);
		if (_seat == saveData.get_leader_seat())
		{
			savePlayers.set_player_desp_mode(_player,0);
		}
		else
		{
			int leader_pts = savePlayers.get_points_this_game(saveData.get_game_players(saveData.get_leader_seat()));
			
			if (leader_pts >= Common.rulesPointsToWin)
			{
				savePlayers.set_player_desp_mode(_player,3);
			}
			else
			{
				double dif_leader = (Common.rulesPointsToWin - savePlayers.get_player_points(_player));
				double dif_player = (Common.rulesPointsToWin - leader_pts);
				
				// Worked example: a player 7000 short against a leader 2000 short gives 3.5, which
				// is mode 2. A ratio of 2.0 gives mode 1 and 1.5 gives mode 0.
				double ratio = dif_leader / dif_player;

				if (ratio < 1.75)
				{
					savePlayers.set_player_desp_mode(_player,0);
				}
				else if (ratio < 3.0)
				{
					savePlayers.set_player_desp_mode(_player,1);
				}
				else
				{
					savePlayers.set_player_desp_mode(_player,2);
				}
			}
		}
		common.saveGameData(gameData);
	}
	
	//---
	private void get_computer_opponents()
	{
		// Three distinct computer ids from 0-6 are drawn, redrawing on repeats. Each occupied seat
		// holding an id below 7 then gets the next one in seat order, and seats with id 7 or
		// higher keep their player.
		int[] computer_players = new int[] {0, 0, 0};
	
		computer_players[0] = r.nextInt(7);
		computer_players[1] = r.nextInt(7);
		while (computer_players[0] == computer_players[1])
		{
			computer_players[1] = r.nextInt(7);
		}

		computer_players[2] = r.nextInt(7);
		while ((computer_players[0] == computer_players[2]) || (computer_players[1] == computer_players[2]))
		{
			computer_players[2] = r.nextInt(7);
		}

		int player_ptr = 0;
		for (int seat_num = 0; seat_num < 4; seat_num++)
		{
			if (saveData.get_game_players(seat_num) >= 0)
			{
				if (saveData.get_game_players(seat_num) < 7)
				{
					saveData.set_game_players(seat_num, computer_players[player_ptr]);
					player_ptr++;
				}
			}
		}
		
		common.saveGameData(gameData);
	}
	
	//---
	private boolean isComputerPlayer()
	{
		int active_seat = saveData.get_active_seat();
		
		int desired_player = saveData.get_game_players(active_seat);
		// Ids 0-6 are computer players; anything else, including an empty seat (-1), counts as
		// human.
		if (desired_player == -1) // an open seat (should never happen)
		{
			return false;
		}
		
		if (desired_player < 7) // players 0-6 are computer players
		{
			return true;
		}
		
		return false;
	}
	
	//---
	private boolean should_computer_player_throw()
	{
		// chal_style is one of the player_styles (0-2) cautious, medium, aggressive
		int chal_style, chal_points, remaining_dice, desperation_mode;
		// This answers whether a computer seat throws again rather than banking, comparing the
		// turn's bankable points with a target.
		int threshold;
		int bankable = saveData.get_bankable_points();
		
		int player_num = saveData.get_active_player();
		
		// dice left to throw
		remaining_dice = (6 - (saveData.get_num_holds() + saveData.get_num_throw_holds()));
		// remaining_dice counts the dice neither held nor set aside; 0 means all six are used.
		chal_style = savePlayers.get_player_style(player_num);
		chal_points = savePlayers.get_points_this_game(player_num);		
		desperation_mode = savePlayers.get_player_desp_mode(player_num);

		if (desperation_mode == 3) // the leader has reached the goal
		{
			// When the leader has reached the goal, the seat keeps throwing until its bankable
			// points would cover the gap to the leader.
			return (bankable < (savePlayers.get_points_this_game(saveData.get_game_players(saveData.get_leader_seat())) - chal_points));
		}
		else if (remaining_dice == 0)
		{
			// Aggressive always throws again, medium half of the time, otherwise only to get on the board
			int yes_throw_chance;
	
			if (chal_style == 2)
			{
				return true;
			}
			else
			{
				if (chal_style == 1)
				{
					yes_throw_chance = r.nextInt(1000);
					if (yes_throw_chance < 500)
					{
						return true;
					}
				}
				// When the dice are used up, a seat that does not throw again by style still
				// throws again to get on the board.
				return ((chal_points == 0) && (bankable < Common.rulesOnBoard));
			}
		}
		else if (chal_points == 0)
		{
			// A seat with no points this game keeps throwing until it has the on-board minimum.
			return (bankable < Common.rulesOnBoard);
		}
		else
		{		
			// The tables are indexed [style][desperation mode][remaining dice - 1], with style 0-2
			// being cautious, medium and aggressive. For example, medium style in mode 1 with 3
			// dice left gives 800, so 650 bankable points mean throwing again.
			threshold = threshold_tables[chal_style][desperation_mode][remaining_dice - 1];
			return (bankable < threshold);			
		}
	}
	
	//---
	// [style][desperation mode][remaining dice - 1]
	final int[][][] threshold_tables = new int[][][]
	{
	      { // Cautious_Thresholds
	          {200, 200, 300, 300, 400, 400},
	          {300, 400, 400, 500, 500, 500},
	          {600, 700, 800, 900, 900, 900}
	      },
	      { // Medium_Thresholds
	          {300, 400, 500, 500, 500, 500},
	          {400, 600, 800, 800, 800, 800},
	          {600, 800, 1000, 1500, 1500, 1500}
	      },
	      { // Aggressive_Thresholds
	          {400, 500, 600, 600, 600, 600},
	          {700, 900, 1100, 1100, 1100, 1100},
	          {1000, 1200, 1500, 2000, 2000, 2000}
	      }
	};
	
	//---
	private void play_background_games()
	{
		// This plays simulated games among computer players 0-6 so none has fewer games than
		// player 7, using as many players per game as there are occupied seats. With one seat
		// nothing is simulated.
		int seat_num,
			player1, player2, player3, player4,
			random_val, // 0-999
			target_count;
		int occupied_seats;
		
		occupied_seats = 0;
		for (seat_num = 0; seat_num < 4; seat_num++) // count occupied seats
		{
			if (saveData.get_game_players(seat_num) >= 0)
			{
				occupied_seats++; // open seats are -1
			}
		}

		target_count = savePlayers.get_player_games_played(7);
		switch (occupied_seats)
		{
		case 1:
			break;
		case 2:
			// catch everybody up to player 7
			player1 = -1;
			player2 = -1;
	
			boolean keep_playing = true;
			while (keep_playing)
			{
				player1 = -1;
				// Each round takes the lowest ids still below the target. For example, target 10
				// with counts 10,8,10,9,10,10,10 pairs ids 1 and 3; after that only id 1 is below,
				// so the loop stops.
				for (int i = 0; i < 7; i++)
				{
					if (savePlayers.get_player_games_played(i) < target_count)
					{
						player1 = i;
						break;
					}
				} 
	
				player2 = -1;
				if (player1 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if (i != player1)
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player2 = i;
								break;
							}
						}
					} 
				}
	
				if ((player1 == -1) || (player2 == -1))
				{
					keep_playing = false;
				}
				else
				{
					savePlayers.increment_player_games_played(player1);
					savePlayers.increment_player_games_played(player2);
					// The winner is drawn from 0-999: below 500 the first player wins, otherwise
					// the second.
					random_val = r.nextInt(1000);
					if (random_val < 500)
					{
						savePlayers.increment_player_wins(player1);
					}
					else
					{
						savePlayers.increment_player_wins(player2);
					}
				}
			} 
			break;
		case 3:
			// catch everybody up to player 7
			player1 = -1;
			player2 = -1;
			player3 = -1;
	
			keep_playing = true;
			while (keep_playing)
			{
				player1 = -1;
				for (int i = 0; i < 7; i++)
				{
					if (savePlayers.get_player_games_played(i) < target_count)
					{
						player1 = i;
						break;
					}
				} 
	
				player2 = -1;
				if (player1 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if (i != player1)
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player2 = i;
								break;
							}
						}
					} 
				}
	
				player3 = -1;
				if (player2 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if ((i != player1) && (i != player2))
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player3 = i;
								break;
							}
						}
					} 
				}
	
				if ((player1 == -1) || (player2 == -1) || (player3 == -1))
				{
					keep_playing = false;
				}
				else
				{
					savePlayers.increment_player_games_played(player1);
					savePlayers.increment_player_games_played(player2);
					savePlayers.increment_player_games_played(player3);

					random_val = r.nextInt(1000); // 0-999

					// The three players each win about a third of the time: 0-332, 333-665 and
					// 666-999.
					if (random_val < 333)
					{
						savePlayers.increment_player_wins(player1);
					}
					else if (random_val < 666)
					{
						savePlayers.increment_player_wins(player2);
					}
					else
					{
						savePlayers.increment_player_wins(player3);
					}
				}
			} 
			break;
		default:
			// catch everybody up to player 7
			player1 = -1;
			player2 = -1;
			player3 = -1;
			player4 = -1;
	
			keep_playing = true;
			while (keep_playing)
			{
				player1 = -1;
				for (int i = 0; i < 7; i++)
				{
					if (savePlayers.get_player_games_played(i) < target_count)
					{
						player1 = i;
						break;
					}
				} 
	
				player2 = -1;
				if (player1 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if (i != player1)
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player2 = i;
								break;
							}
						}
					} 
				}
	
				player3 = -1;
				if (player2 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if ((i != player1) && (i != player2))
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player3 = i;
								break;
							}
						}
					} 
				}
	
				player4 = -1;
				if (player3 >= 0)
				{
					for (int i = 0; i < 7; i++)
					{
						if ((i != player1) && (i != player2) && (i != player3))
						{
							if (savePlayers.get_player_games_played(i) < target_count)
							{
								player4 = i;
								break;
							}
						}
					} 
				}
	
				if ((player1 == -1) || (player2 == -1) || (player3 == -1) || (player4 == -1))
				{
					keep_playing = false;
				}
				else
				{
					savePlayers.increment_player_games_played(player1);
					savePlayers.increment_player_games_played(player2);
					savePlayers.increment_player_games_played(player3);
					savePlayers.increment_player_games_played(player4);
	
					random_val = r.nextInt(1000); // 0-999

					// Each of the four players wins a quarter of the time.
					if (random_val < 250)
					{
						savePlayers.increment_player_wins(player1);
					}
					else if (random_val < 500)
					{
						savePlayers.increment_player_wins(player2);
					}
					else if (random_val < 750)
					{
						savePlayers.increment_player_wins(player3);
					}
					else
					{
						savePlayers.increment_player_wins(player4);
					}
				}
			}
			break;
		}
	}
	
	//---
    private AdSize getAdSize()
	{
        // Calculate the width of the ad, taking into account the padding in the ad container.
        adViewW = adContainerWidth * 320f / 330f;
		// The ad is 320/330 of the container's width with a 320:50 shape. Its width in pixels is
		// divided by the density to get the width in dp that the adaptive size call expects.
		adViewH = adViewW * 50f / 320f;

        float density = nonSaveData.get_screenDensity();

        // Return the landscape adaptive size for that width.
        return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, (int) (adViewW / density));
    }
	
	//---
    private void loadBanner()
	{
        // The size must be set on the view before loadAd; the sponsored label is brought back on
        // top of the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(adSize);
        adView.loadAd(adRequest);
		txtSponsored.bringToFront();
    }
	
	//---
	private void soundDice12()
	{
		// Each sound method works the same way: a playing sound is rewound and restarted, and a
		// stopped one gets the current volume first. So a volume change applies from the next
		// start that was not already playing.
		if (dice12_sound.isPlaying())
		{
			dice12_sound.seekTo(0);
		}
		else
		{
			dice12_sound.setVolume(sound_volume, sound_volume);
		}
		dice12_sound.start();
	}
	
	//---
	private void soundDice34()
	{
		if (dice34_sound.isPlaying())
		{
			dice34_sound.seekTo(0);
		}
		else
		{
			dice34_sound.setVolume(sound_volume, sound_volume);
		}
		dice34_sound.start();
	}

	//---
	private void soundDice5()
	{
		if (dice5_sound.isPlaying())
		{
			dice5_sound.seekTo(0);
		}
		else
		{
			dice5_sound.setVolume(sound_volume, sound_volume);
		}
		dice5_sound.start();
	}

	//---
	private void soundHold()
	{
		if (hold_sound.isPlaying())
		{
			hold_sound.seekTo(0);
		}
		else
		{
			hold_sound.setVolume(sound_volume, sound_volume);
		}
		hold_sound.start();
	}

	//---
	private void soundBlip()
	{
		if (blip_sound.isPlaying())
		{
			blip_sound.seekTo(0);
		}
		else
		{
			blip_sound.setVolume(sound_volume, sound_volume);
		}
		blip_sound.start();
	}

	//---
	private void soundScore()
	{
		if (score_sound.isPlaying())
		{
			score_sound.seekTo(0);
		}
		else
		{
			score_sound.setVolume(sound_volume, sound_volume);
		}
		score_sound.start();
	}

	//---
	private void soundStart()
	{
		if (start_sound.isPlaying())
		{
			start_sound.seekTo(0);
		}
		else
		{
			start_sound.setVolume(sound_volume, sound_volume);
		}
		start_sound.start();
	}

	//---
	private void soundFarkle()
	{
		if (farkle_sound.isPlaying())
		{
			farkle_sound.seekTo(0);
		}
		else
		{
			farkle_sound.setVolume(sound_volume, sound_volume);
		}
		farkle_sound.start();
	}

	//---
	private void Review()
	{
		// This requests the in-app review flow and launches it if the request succeeds, with
		// toasts for a failed request, a failed flow and a completed flow.
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>()
		{
			@Override
			public void onComplete(Task<ReviewInfo> task)
			{
				if (task.isSuccessful())
				{
					// We can get the ReviewInfo object
					ReviewInfo reviewInfo = task.getResult();

					Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
					flow.addOnFailureListener(new OnFailureListener()
					{
						@Override
						public void onFailure(Exception e)
						{
							Toast.makeText(MainActivity.this, "Rating Failed", Toast.LENGTH_SHORT).show();
						}
					})
							.addOnCompleteListener(new OnCompleteListener<Void>()
							{
								@Override
								public void onComplete(Task<Void> task)
								{
									Toast.makeText(MainActivity.this, "Review Completed, Thank You!", Toast.LENGTH_SHORT).show();
								}
							});
				}
			}
		})
				.addOnFailureListener(new OnFailureListener()
				{
					@Override
					public void onFailure(Exception e)
					{
						Toast.makeText(MainActivity.this, "In-App Request Failed", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
