/*
 * Shows a scrollable help document made of two tall page images by moving one ImageView's Y
 * position. onCreate scales the image from the shared screen metrics. It also derives
 * table-of-contents hit boxes and section offsets as fractions of a 4000-unit page 1 and a
 * 3000-unit page 2. The image's touch listener drags the image and starts a decaying fling on
 * release. A still tap on page 1's contents jumps to a section, and the right-hand column swaps in
 * page 2. The listeners and the fling task share imgTop, scroll_speed, current_page and the lower
 * scroll limit.
 */
package com.peltalin.fabulousfarkle;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity1 extends AppCompatActivity
{
	private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
	private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
	/**
	 * Set once in onCreate: sh_wo_blk is the screen height above the black strip, and helpHeight1
	 * and helpHeight2 are the scaled heights of pages 1 and 2.
	 */
	private int sh_wo_blk, blackHeight, helpHeight1, helpHeight2, helpWidth;
	/**
	 * Most negative imgTop allowed, so the image's bottom stops at the top of the black strip; it
	 * must be recomputed whenever the page image changes. Example: screenHeight 1536 gives
	 * blackHeight 200 and sh_wo_blk 1336, and with helpHeight1 8000 the limit is -6664.
	 */
	private int currentBottom_minus_sh;
	private final Common common = new Common();
	private int current_page = 0;
	/**
	 * Table-of-contents hit box: tocx splits the two columns in screen x, and tocy1 to tocy4 bound
	 * three rows measured down the image.
	 */
	private int tocx = 0;
	private int tocy1 = 0;
	private int tocy2 = 0;
	private int tocy3 = 0;
	private int tocy4 = 0;
	/**
	 * Section offsets down the image; a jump sets imgTop to minus one of these so that section
	 * reaches the top of the screen.
	 */
	private int topOverview = 0;
	private int topMainScreen = 0;
	private int topHowToPlay = 0;
	private int topButtons = 0;
	private int topMenu = 0;
	private int topChangePlayers = 0;
	private int imgTop = 0;
	private int touchX = 0, touchY = 0, oldY = 0, downY = 0;
	private float scroll_speed = 0;
	private final Handler scrollHandler = new Handler();
	/**
	 * Fling step that reposts itself with no delay until the speed's size is 1 or less, losing 3%
	 * each step. Example: speed 40 becomes 38.8, and imgTop -100 becomes -61 because the int
	 * compound assignment truncates toward zero.
	 */
	private final Runnable scrollHandlerTask = new Runnable() {
		@Override
		public void run()
		{
			ImageView imgHelp = findViewById(R.id.imgHelp1);
			if (scroll_speed != 0)
				scroll_speed -= (scroll_speed * 0.03); //constant deacceleration
			imgTop += scroll_speed; //scroll speed has direction
			if (imgTop > 0) //can't scroll page below top of page
			{
				imgTop = 0;
				scroll_speed = 0;
			}
			if (imgTop < currentBottom_minus_sh)  //can't scroll page above bottom of page
			{
				imgTop = currentBottom_minus_sh;
				scroll_speed = 0;
			}
			imgHelp.setY(imgTop);
			if ((scroll_speed > 1) || (scroll_speed < -1))
				scrollHandler.postDelayed(scrollHandlerTask, 0);
		}
	};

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
		setContentView(R.layout.activity_help1); //use content from file

		int screenWidth = nonSaveData.get_screenWidth();
		int screenHeight = nonSaveData.get_screenHeight();
		float screenRatio = nonSaveData.get_screenRatio();

		// Width of a 1024x768 design scaled to the full screen height; for example, height 1536
		// gives 2048.
		int imgScaleWidth = screenHeight * 1024 / 768;

		if (screenRatio < 0.75) //narrow screen: scale the help images to the screen height
		{
			helpHeight1 = screenHeight * 4000 / 768;
			helpHeight2 = screenHeight * 3000 / 768;
			helpWidth = imgScaleWidth; //wider than the screen, extends past left/right edges
		} else
		{
			helpHeight1 = screenWidth * 4000 / 1024;
			helpHeight2 = screenWidth * 3000 / 1024;
			helpWidth = screenWidth; //scaled to the screen width
		}

		// Half the width difference, negative when the image is wider than the screen; used only
		// to place tocx below.
		int shiftLeft = (screenWidth - helpWidth) / 2; //save for table of contents to select

		blackHeight = screenHeight * 100 / 768;

		sh_wo_blk = screenHeight - blackHeight;
		currentBottom_minus_sh = sh_wo_blk - helpHeight1;

		final ImageView imgHelp = findViewById(R.id.imgHelp1);
		final ImageButton btnTop = findViewById(R.id.btnHelpTop);
		final ImageButton btnExit = findViewById(R.id.btnHelpExit);

		ViewGroup.LayoutParams params = btnTop.getLayoutParams(); //standard menu buttons
		int buttonWidth = (int) common.translate_width(150);  // in pixels based upon original width
		int buttonHeight = (int) common.translate_height(100);  // in pixels based upon original height
		params.width = buttonWidth;
		params.height = buttonHeight;
		btnTop.setLayoutParams(params);
		// Top stops a fling, resets to page 1 at its first line and restores page 1's height, width
		// and scroll limit.
		btnTop.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnTop.setImageResource(R.drawable.btn_help_top_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnTop.setImageResource(R.drawable.btn_help_top);

					imgTop = 0;
					scroll_speed = 0;
					ViewGroup.LayoutParams params = imgHelp.getLayoutParams();
					current_page = 0;
					params.height = helpHeight1;
					params.width = helpWidth;
					imgHelp.setLayoutParams(params);
					imgHelp.setImageResource(R.drawable.fabulous_farkle_help_android_1);
					imgHelp.setY(imgTop);

					// Needed because a jump to page 2 left the shorter page's limit in place.
					currentBottom_minus_sh = sh_wo_blk - helpHeight1;
				}
				return true;
			}
		});

		params = btnExit.getLayoutParams(); //standard menu buttons
		params.width = buttonWidth;
		params.height = buttonHeight;
		btnExit.setLayoutParams(params);
		btnExit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnExit.setImageResource(R.drawable.btn_menu_back_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					btnExit.setImageResource(R.drawable.btn_menu_back);
					finish();
				}
				// Returning true claims the gesture; without it on ACTION_DOWN no ACTION_UP would
				// arrive and the screen would never close.
				return true;
			}
		});

		TextView underButton = findViewById(R.id.underButton);
		params = underButton.getLayoutParams(); //black space at the bottom
		params.height = blackHeight;
		underButton.setLayoutParams(params);

		params = imgHelp.getLayoutParams();
		params.width = helpWidth;
		params.height = helpHeight1;
		imgHelp.setLayoutParams(params);
		imgHelp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				touchX = (int) event.getRawX();
				touchY = (int) event.getRawY();
				// Position along the image: the raw Y minus the image's offset, so a given line of
				// the contents gives the same value at any scroll.
				int marginTouchY = touchY - imgTop;

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						scrollHandler.removeCallbacks(scrollHandlerTask); // a touch stops the fling
						oldY = touchY; //prepare for the next motion event
						downY = touchY;
						break;
					case MotionEvent.ACTION_UP:
						// A release whose last drag step moved more than 1 pixel continues as a
						// fling; otherwise the release may count as a tap.
						if ((scroll_speed < -1) || (scroll_speed > 1))
							scrollHandler.postDelayed(scrollHandlerTask, 0);
						else if ((current_page == 0) // first help page with the table of contents
								&& (Math.abs(touchY - downY) <= ViewConfiguration.get(v.getContext()).getScaledTouchSlop())) // a still tap, not a drag
						{
							// Rows are half-open, so a value exactly on tocy1 misses and one on
							// tocy2 picks the upper row. Example: helpHeight1 8000 gives rows
							// 260-500, 500-740 and 740-880, so marginTouchY 600 on the left opens
							// the main screen section.
							if (touchX < tocx) // left side of table of contents
							{
								if ((marginTouchY > tocy1) && (marginTouchY <= tocy2))
								{
									imgTop = -topOverview;
									imgHelp.setY(imgTop);
								} else if ((marginTouchY > tocy2) && (marginTouchY <= tocy3))
								{
									imgTop = -topMainScreen;
									imgHelp.setY(imgTop);
								} else if ((marginTouchY > tocy3) && (marginTouchY <= tocy4))
								{
									imgTop = -topHowToPlay;
									imgHelp.setY(imgTop);
								}
							} else // right side of table of contents
							{
								// These sections live on page 2, so each choice swaps in that
								// image, its height and its own scroll limit before moving.
								if ((marginTouchY > tocy1) && (marginTouchY <= tocy2))
								{
									imgTop = -topButtons;
									current_page = 1; //page 2 is smaller, allow for scroll
									ViewGroup.LayoutParams params = imgHelp.getLayoutParams();
									params.height = helpHeight2;
									imgHelp.setLayoutParams(params);
									imgHelp.setImageResource(R.drawable.fabulous_farkle_help_android_2);
									currentBottom_minus_sh = sh_wo_blk - helpHeight2;
									imgHelp.setY(imgTop);
								} else if ((marginTouchY > tocy2) && (marginTouchY <= tocy3))
								{
									imgTop = -topMenu;
									current_page = 1; //page 2 is smaller, allow for scroll
									ViewGroup.LayoutParams params = imgHelp.getLayoutParams();
									params.height = helpHeight2;
									imgHelp.setLayoutParams(params);
									imgHelp.setImageResource(R.drawable.fabulous_farkle_help_android_2);
									currentBottom_minus_sh = sh_wo_blk - helpHeight2;
									imgHelp.setY(imgTop);
								} else if ((marginTouchY > tocy3) && (marginTouchY <= tocy4))
								{
									imgTop = -topChangePlayers;
									current_page = 1; //page 2 is smaller, allow for scroll
									ViewGroup.LayoutParams params = imgHelp.getLayoutParams();
									params.height = helpHeight2;
									imgHelp.setLayoutParams(params);
									imgHelp.setImageResource(R.drawable.fabulous_farkle_help_android_2);
									currentBottom_minus_sh = sh_wo_blk - helpHeight2;
									imgHelp.setY(imgTop);
								}
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Signed distance since the previous event; it doubles as the fling speed
						// if the finger lifts next.
						scroll_speed = touchY - oldY;
						oldY = touchY;
						imgTop += scroll_speed;
						// Only the top limit is applied while dragging; the fling task applies the
						// lower one.
						if (imgTop > 0)
						{
							imgTop = 0; //can't scroll down past top of page
						}
						imgHelp.setY(imgTop);
				}
				return true;
			}
		});

		// Screen x of the image's horizontal middle. Example: a screen 1080 wide and helpWidth
		// 2048 give shiftLeft -484 and tocx 540. The touch listener reads these values, and it
		// cannot run until onCreate returns.
		tocx = shiftLeft+ helpWidth * 512/1024;
		tocy1 = helpHeight1 * 130 / 4000;
		tocy2 = helpHeight1 * 250 / 4000;
		tocy3 = helpHeight1 * 370 / 4000;
		tocy4 = helpHeight1 * 440 / 4000;

		topOverview = helpHeight1 * 750 / 4000;
		topMainScreen = helpHeight1 * 1240 / 4000;
		topHowToPlay = helpHeight1 * 2040 / 4000;
		// Buttons starts page 2, so its offset is 0; page 2 offsets scale with helpHeight2 over
		// 3000 units.
		topButtons = 0;
		topMenu = helpHeight2 * 440 / 3000;
		topChangePlayers = helpHeight2 * 2110 / 3000;

	}
}
