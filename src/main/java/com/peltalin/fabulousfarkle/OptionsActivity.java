/*
 * Runs the options screen, where taps and a drag change game settings held in the shared
 * GlobalSaveClass instance. Each tap listener writes the new value and then calls
 * updateOptionsScreen. That method redraws every option image and the slider position from the
 * saved values, so what is shown always comes from stored data rather than from state kept on this
 * screen. The volume slider is a left spacer whose width a drag moves between minX and maxX. On
 * release that width becomes a 0 to 1 volume, which is saved and used to play a dice sound.
 * onCreate sizes the views, wires the listeners and sets minX and maxX before the first redraw,
 * and onResume redraws again.
 */
package com.peltalin.fabulousfarkle;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/*******************************************************************************
* Class: OptionsActivity
*
* Description:
*     Activity for Options Screen. Save options data, create full screen
*
* Classes:
*     Public extends Activity
*     private GlobalSaveClass saveData
*     private GlobalNonSaveClass nonSaveData
*     private Common common
*
* Methods:
*     public void onBackPressed()
*     protected void onResume()
*     protected void onCreate()
*     private void updateOptionsScreen()
*     private void hideSystemBars() - private method to hide system bars
*
*******************************************************************************/
public class OptionsActivity extends AppCompatActivity {
  //******************************************************************************************************************************
  private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
  /**
   * Both stores come from getInstance: saveData holds the options this screen edits, and
   * nonSaveData supplies the inset the slider subtracts from touch positions.
   */
  private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
  private final Common common = new Common();

  /**
   * Created in onCreate and released in onDestroy; the slider's release handler sets its volume
   * and starts it after each drag.
   */
  private MediaPlayer dice5_sound;

  /**
   * Assigned in onCreate. The two slider spacers position the sound bar, and soundLeftSpacer's
   * width is the value the slider edits and the volume is computed from.
   */
  TextView soundTopSpacer;
  TextView soundLeftSpacer;
  TextView txtTopSpacer;
  TextView txtLeftSpacer;
  ImageView txtSpeed;
  ImageView txtFantasy;
  ImageView txtHighlight;
  ImageView soundBar;

  /**
   * Drag state carried from ACTION_DOWN to the MOVE and UP events of the same gesture. touchOffset
   * is the finger's distance from the spacer's end, so the bar does not jump under the finger.
   * minX and maxX bound the spacer width and define the 0 to 1 volume scale.
   */
  float touchOffset;
  float newTouchX;
  float currentLeftSpacerW;
  float startTouchX;
  int minX, maxX;
  float slider_center_x;

  //******************************************************************************************************************************
  @Override
  public void onBackPressed() // Called when back button pressed
  {
    // Every setting is already saved by the listener that changed it, so leaving the screen needs
    // no save step.
    super.onBackPressed();
    finish();
  } // // END method onBackPressed()

  //******************************************************************************************************************************
  @Override
  protected void onDestroy()  // Occurs when activity closed
  {
    super.onDestroy();
    // Frees the player created in onCreate; it must not be started after this.
    dice5_sound.release();
  }

  //******************************************************************************************************************************
  @Override
  protected void onResume()  // Occurs when activity resumed
  {
    super.onResume();

    // Redraws from saved values each time the screen comes back to the front, in addition to the
    // call at the end of onCreate.
    updateOptionsScreen();
  }

  //******************************************************************************************************************************
  /***********************************
   * Name:        protected void onCreate(Bundle savedInstanceState)
   *
   * Description: Runs when activity is created, creating the options screen for program
   *
   * Parameters:  Bundle savedInstanceState
   **********************************/
  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_options);
    hideSystemBars();

    final ImageButton btnBack = findViewById(R.id.btnOptionsBack);

    dice5_sound = MediaPlayer.create(this, R.raw.dice5);

    // Set spacers
    txtTopSpacer = findViewById(R.id.options_txtTopSpacer);
    txtLeftSpacer = findViewById(R.id.options_txtLeftSpacer);
    soundTopSpacer = findViewById(R.id.options_sliderTopSpacer);
    soundLeftSpacer = findViewById(R.id.options_sliderLeftSpacer);

    // Set images
    txtSpeed = findViewById(R.id.txtSpeed);
    txtFantasy = findViewById(R.id.txtFantasy);
    txtHighlight = findViewById(R.id.txtHighlight);

    soundBar = findViewById(R.id.soundSlider);

    // Set image sizes
    int txtOptionWidth = (int) common.translate_width(160);
    // The three option images share one size computed here. The int casts drop any fraction before
    // the values become layout sizes in pixels, and each setLayoutParams call is what applies the
    // new size.
    int txtOptionHeight = (int) common.translate_height(89);
    ViewGroup.LayoutParams options = txtSpeed.getLayoutParams();
    options.width = txtOptionWidth;
    options.height = txtOptionHeight;
    txtSpeed.setLayoutParams(options);

    options = txtFantasy.getLayoutParams();
    options.width = txtOptionWidth;
    options.height = txtOptionHeight;
    txtFantasy.setLayoutParams(options);

    options = txtHighlight.getLayoutParams();
    options.width = txtOptionWidth;
    options.height = txtOptionHeight;
    txtHighlight.setLayoutParams(options);

    options = soundBar.getLayoutParams();
    int soundBarWidth = (int) common.translate_width(100);
    int soundBarHeight = (int) common.translate_height(100);
    options.width = soundBarWidth;
    options.height = soundBarHeight;
    soundBar.setLayoutParams(options);

    // Back button
    ViewGroup.LayoutParams params = btnBack.getLayoutParams();
    params.width = (int) common.translate_width(250);
    params.height = (int) common.translate_height(140);
    btnBack.setLayoutParams(params);

    // Back Button
    btnBack.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The pressed image shows while the finger is down, and the screen closes only on
        // ACTION_UP. Returning true claims the gesture, which Android requires before it delivers
        // the later UP event to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnBack.setImageResource(R.drawable.btn_back_down);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          btnBack.setImageResource(R.drawable.btn_back);
          finish();
        }

        return true;
      }
    });


    //**********************************************************************************************************************************************************************************************
    // Set dimensions for spacers
    int leftSpacerWidth;
    int sliderLeftSpacerWidth;
    int topSpacerHeight;

    // Set View Layout parameters
    leftSpacerWidth = (int) common.translate_width(530);
    sliderLeftSpacerWidth = (int) common.translate_width(0);
    topSpacerHeight = (int) common.translate_height(94);
    // The slider's left spacer starts at width zero here. updateOptionsScreen at the end of
    // onCreate then resets it to the position of the saved volume.
    int sliderTopSpacerHeight = (int) common.translate_height(400);

    ViewGroup.LayoutParams params_left = txtLeftSpacer.getLayoutParams();
    params_left.width = leftSpacerWidth;
    txtLeftSpacer.setLayoutParams(params_left);

    ViewGroup.LayoutParams params_top = txtTopSpacer.getLayoutParams();
    params_top.height = topSpacerHeight;
    txtTopSpacer.setLayoutParams(params_top);

    ViewGroup.LayoutParams slider_left_params = soundLeftSpacer.getLayoutParams();
    slider_left_params.width = sliderLeftSpacerWidth;
    soundLeftSpacer.setLayoutParams(slider_left_params);

    ViewGroup.LayoutParams slider_top_params = soundTopSpacer.getLayoutParams();
    slider_top_params.height = sliderTopSpacerHeight;
    soundTopSpacer.setLayoutParams(slider_top_params);

    //*********************************************************************************************
    // Set click listener for speed_option
    txtSpeed.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Each press cycles 0, 1, 2 and back to 0. Any other stored value also reaches the
          // default branch and becomes 0, so one tap brings an out-of-range speed back into the
          // cycle.
          switch (saveData.get_option_game_speed()) {
            case 0:
              saveData.set_option_game_speed(1); // set to medium
              break;
            case 1:
              saveData.set_option_game_speed(2); // set to fast
              break;
            default:
              saveData.set_option_game_speed(0);  // set to slow
              break;

          } // END switch speed

          updateOptionsScreen();
        } // END if event==down

        return true;
      }
    });

    //*********************************************************************************************
    // Set click listener for fantasy_option
    txtFantasy.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Acts on ACTION_DOWN, so each touch flips the stored flag exactly once before the
          // redraw shows on or off.
          saveData.set_option_fantasy(!saveData.get_option_fantasy());  // toggle fantasy
          updateOptionsScreen();
        } // END if event==down

        return true;
      }
    });

    //*********************************************************************************************
    // Set click listener for highlight_option
    txtHighlight.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Same toggle pattern as the fantasy option, applied to its own stored flag.
          saveData.set_option_highlight(!saveData.get_option_highlight());
          updateOptionsScreen();
        } // END if event==down

        return true;
      }
    });

    // The inset is subtracted from the screen-absolute touch X before that X is compared with
    // spacer widths. It is read once here, so the listener keeps this value for the life of the
    // screen.
    int inset = nonSaveData.get_notchInset();
    // These must be set before the updateOptionsScreen call at the end of onCreate, which uses
    // them to place the slider; with both still zero the range would be 0.
    minX = (int) common.translate_width(410);
    maxX = (int) common.translate_width(810);

    //*********************************************************************************************
    // Set touch listener for sound bar
    soundBar.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // For example, a spacer 500 wide touched at raw X 560 with inset 20 gives startTouchX
          // 540 and touchOffset 40.
          currentLeftSpacerW = soundLeftSpacer.getWidth();
          startTouchX = event.getRawX() - inset;
          touchOffset = startTouchX - currentLeftSpacerW;
          slider_center_x = currentLeftSpacerW + (soundBar.getWidth() / 2);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          // On finger move, adjust width of left slider spacer within minX..maxX
          int xVal = (int) (event.getRawX() - inset);

          newTouchX = xVal;
          // Subtracting the DOWN offset keeps the same spot of the bar under the finger.
          // Continuing the example, a move to raw X 700 gives xVal 680 and a width of 640 before
          // clamping.
          float temp = newTouchX - touchOffset;

          if (temp > maxX) {
            temp = maxX;
          }

          if (temp < minX) {
            temp = minX;
          }

          // Kept in the field so the UP handler reads the final clamped width without waiting for
          // another layout pass.
          currentLeftSpacerW = temp;

          ViewGroup.LayoutParams params = soundLeftSpacer.getLayoutParams();
          params.width = (int) currentLeftSpacerW;
          soundLeftSpacer.setLayoutParams(params);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

          // On finger up, update volume percentage, update slider, and play sound
          float vol = (currentLeftSpacerW - minX) / (maxX - minX);

          // This is float division because currentLeftSpacerW is a float. With minX 400, maxX 800
          // and a final width of 600, vol is 0.5. After any MOVE the width was clamped, so vol
          // lies between 0 and 1. It is both stored and passed as the left and right volume of the
          // sound.
          saveData.set_option_sound((vol));

          dice5_sound.setVolume(vol, vol);

          dice5_sound.start();

          // The redraw sets the spacer to the width derived from the saved value, replacing the
          // dragged width.
          updateOptionsScreen();
        }
        return true;
      }
    });

    updateOptionsScreen();
  } // END method onCreate

  /***********************************
   * Name:         private void updateOptionsScreen()
   *
   * Description: This updates the options screen from the saved option values
   **********************************/
  private void updateOptionsScreen() {
    // A speed outside 0 to 2 matches no case and leaves the current image unchanged.
    switch (saveData.get_option_game_speed()) {
      case 0:
        txtSpeed.setImageResource(R.drawable.txt_slow);
        break;
      case 1:
        txtSpeed.setImageResource(R.drawable.txt_medium);
        break;
      case 2:
        txtSpeed.setImageResource(R.drawable.txt_fast);
        break;
    }

    if (saveData.get_option_fantasy())
      txtFantasy.setImageResource(R.drawable.txt_on);
    else
      txtFantasy.setImageResource(R.drawable.txt_off);

    if (saveData.get_option_highlight())
      txtHighlight.setImageResource(R.drawable.txt_on);
    else
      txtHighlight.setImageResource(R.drawable.txt_off);

    float sound = saveData.get_option_sound();
    float range = maxX - minX;
    // Inverse of the slider's release formula: a saved 0 puts the spacer at minX and 1 puts it at
    // maxX. With minX 400 and maxX 800, a saved 0.5 gives 400 + 0.5 × 400 = 600, and the int cast
    // truncates any fraction.
    float loc = minX + (sound * range);

    ViewGroup.LayoutParams params = soundLeftSpacer.getLayoutParams();
    params.width = (int) loc;
    soundLeftSpacer.setLayoutParams(params);

  } //  END method updateOptionsScreen()

  /***********************************
   * Name:         private void hideSystemBars()
   *
   * Description: This hides the system bars on the options screen
   **********************************/
  private void hideSystemBars() {
    WindowInsetsControllerCompat windowInsetsController =
            ViewCompat.getWindowInsetsController(getWindow().getDecorView());

    // With no controller available the method returns and the bars stay visible. Otherwise the
    // chosen behavior lets a swipe from a screen edge show the bars for a short time before they
    // hide again.
    if (windowInsetsController == null) {
      return;
    }
    // Configure the behavior of the hidden system bars
    windowInsetsController.setSystemBarsBehavior(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    );

    // Hide both the status bar and the navigation bar
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
  }

} // END class OptionsActivity
