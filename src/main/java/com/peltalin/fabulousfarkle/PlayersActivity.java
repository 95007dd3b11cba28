/*
 * Shows the human player's name and seven computer player names as touchable text rows, and opens
 * the name entry screen for the row that is touched. Each row is tied to a fixed slot number in
 * the shared player store: 7 for the human and 0 to 6 for the computers. A touch writes a
 * change-name status and that slot number into the shared GlobalNonSaveClass instance, then starts
 * EnterTextActivity. update_player_screen reads all eight names back from GlobalPlayerClass at the
 * end of onCreate and on every resume, so a name edited on the entry screen appears when this
 * screen returns to the front.
 */
package com.peltalin.fabulousfarkle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/*******************************************************************************
* Class: PlayersActivity
*
* Description:
*     Activity for players window.  Shows player names and opens name entry
*
* Classes:
*     Public extends Activity
*     private GlobalNonSaveClass nonSaveData
*     private GlobalPlayerClass savePlayers
*     private Common common
*
* Methods:
*     public void onBackPressed()
*     public void onResume()
*     protected void onCreate()
*     private void update_player_screen()
*     private hideSystemBars()
*
*******************************************************************************/
public class PlayersActivity extends AppCompatActivity {
  //******************************************************************************************************************************
  private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
  /**
   * Both are obtained from getInstance. nonSaveData receives the edit request before the entry
   * screen starts, and savePlayers supplies the names shown. Nothing in this class writes a name
   * itself.
   */
  private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
  private final Common common = new Common();

  //******************************************************************************************************************************
  @Override
  public void onBackPressed() // Called when back button pressed
  {
    // This screen only reads names, so nothing needs saving on the way out.
    super.onBackPressed();
    finish();
  } // // END method onBackPressed()

  //******************************************************************************************************************************
  @Override
  public void onResume()  // Occurs when activity resumed
  {
    // Resume is also when this screen comes back after EnterTextActivity finishes, so refreshing
    // here is what shows a newly entered name.
    super.onResume();

    // Get player names from global, and update view
    update_player_screen();
  } // END method onResume()

  //******************************************************************************************************************************
  /**************************************
   * Name:        protected void onCreate(Bundle savedInstanceState)
   *
   * Description: Runs when activity is created, creating the players screen for program
   *
   * Parameters:  Bundle savedInstanceState
   ***************************************/
  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_players);
    // Hides the status and navigation bars as soon as the layout is set, before any view is sized.
    hideSystemBars();

    // Looked up once here for sizing and wiring listeners. update_player_screen looks the same ids
    // up again on each call, because these locals are gone after onCreate returns.
    TextView playersHumanTopSpacer = findViewById(R.id.playersHumanTopSpacer);
    TextView playersBetweenNamesSpacer = findViewById(R.id.playersBetweenNamesSpacer);
    TextView human = findViewById(R.id.human);
    TextView computer0 = findViewById(R.id.computer0);
    TextView computer1 = findViewById(R.id.computer1);
    TextView computer2 = findViewById(R.id.computer2);
    TextView computer3 = findViewById(R.id.computer3);
    TextView computer4 = findViewById(R.id.computer4);
    TextView computer5 = findViewById(R.id.computer5);
    TextView computer6 = findViewById(R.id.computer6);

    final ImageButton btnPlayersBack = findViewById(R.id.btnPlayersBack);

    // The first value becomes the height of playersHumanTopSpacer. The second, though computed
    // with translate_width, becomes the height of playersBetweenNamesSpacer. Both are cast to int
    // when applied, which drops any fraction.
    float p_topSpacerHeight = common.translate_height(140);
    float s_topSpacerWidth = common.translate_width(100);

    // Set Layout parameters
    ViewGroup.LayoutParams params = playersHumanTopSpacer.getLayoutParams();
    params.height = (int) p_topSpacerHeight;
    playersHumanTopSpacer.setLayoutParams(params);

    params = playersBetweenNamesSpacer.getLayoutParams();
    params.height = (int) s_topSpacerWidth;
    playersBetweenNamesSpacer.setLayoutParams(params);

    // One font size from Common is shared by all eight rows so they stay uniform. The one-argument
    // setTextSize treats the value as scaled pixels.
    float f_primary = common.translate_font_size(32);
    human.setTextSize(f_primary);
    computer0.setTextSize(f_primary);
    computer1.setTextSize(f_primary);
    computer2.setTextSize(f_primary);
    computer3.setTextSize(f_primary);
    computer4.setTextSize(f_primary);
    computer5.setTextSize(f_primary);
    computer6.setTextSize(f_primary);

    // All eight rows get the same box. Each block fetches the row's existing params, changes width
    // and height, and calls setLayoutParams, which applies the new size.
    int textViewWidthInt = (int) common.translate_width(350);
    int textViewHeightInt = (int) common.translate_height(90);

    params = human.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    human.setLayoutParams(params);

    params = computer0.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer0.setLayoutParams(params);

    params = computer1.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer1.setLayoutParams(params);

    params = computer2.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer2.setLayoutParams(params);

    params = computer3.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer3.setLayoutParams(params);

    params = computer4.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer4.setLayoutParams(params);

    params = computer5.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer5.setLayoutParams(params);

    params = computer6.getLayoutParams();
    params.width = textViewWidthInt;
    params.height = textViewHeightInt;
    computer6.setLayoutParams(params);

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    HUMAN
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    // On human name button click, go to EnterTextActivity.java activity and set old_name_player flag to 7
    human.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Acts on ACTION_DOWN, so the entry screen opens as soon as the finger touches the row,
        // without waiting for release. Returning true consumes the gesture, and the later UP event
        // does nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // Both values must be written before startActivity. The entry screen is launched with a
          // bare Intent carrying no extras, so the shared instance is the only input this code
          // gives it about which name to change.
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // update_player_screen reads slot 7 into this same row, so the number written here and
          // the number read there must stay equal.
          nonSaveData.set_old_name_player(7); // 7 is reserved for human player
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          // This redraw runs at once, while the entry screen is still being launched, so it shows
          // the current name. The edited name appears through the onResume call when this screen
          // returns.
          update_player_screen();
        }

        return true;
      }
    }); // END human.setOnTouchListener()

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 1
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    computer0.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Same flow as the human row: the status and the slot are written first, then the entry
        // screen starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 0 is the index update_player_screen reads into computer0, so the row on screen
          // and the slot in the store stay paired.
          nonSaveData.set_old_name_player(0); // 0 is reserved for computer player1
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer0==down

        return true;
      }
    }); // END computer0.setOnTouchListener

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 2
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    computer1.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Computer rows write a slot equal to their view's digit, so computer1 writes 1. Only the
        // human row departs from that pattern, with 7.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // get_player_name(1) in update_player_screen fills this row, matching the value set
          // here.
          nonSaveData.set_old_name_player(1); // 1 is reserved for computer player 2
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer1==down

        return true;
      }
    }); // END computer1.setOnTouchListener()

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 3
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    computer2.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Each row has its own listener object with the same body. A change to the shared flow,
        // such as a different status constant or an extra step before launch, has to be made in
        // all eight.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 2 pairs with the computer2 row that update_player_screen fills from
          // get_player_name(2).
          nonSaveData.set_old_name_player(2); // 2 is reserved for computer player 3
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer2==down

        return true;
      }
    }); // END computer2.setOnTouchListener()

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 4
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    computer3.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The DOWN test is the only action handled. MOVE and UP events of the same touch are still
        // consumed by the return value, so they reach no other handler on this row.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 3; any value written here must also be the one update_player_screen reads for the
          // computer3 row.
          nonSaveData.set_old_name_player(3); // 3 is reserved for computer player 4
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer3==down

        return true;
      }
    }); // END computer3.setOnTouchListener()

    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 5
    /*****************************************************************************************************************************************************************************************/
    /*****************************************************************************************************************************************************************************************/
    computer4.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The action is taken on DOWN only, so a finger that lands on this row and slides away
        // still opens the entry screen for slot 4.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 4 lines up with get_player_name(4) in the refresh method.
          nonSaveData.set_old_name_player(4); // 4 is reserved for computer player 5
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer4==down

        return true;
      }
    }); // END computer4.setOnTouchListener()

    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 6
    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    computer5.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Like every row, this one sets the change-name status first and then the slot, then
        // launches the entry screen with a bare Intent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 5 is read back into computer5 by update_player_screen.
          nonSaveData.set_old_name_player(5); // 5 is reserved for computer player 6
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer5==down

        return true;
      }
    }); // END computer5.setOnTouchListener()

    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    //                                                                    COMPUTER PLAYER 7
    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    computer6.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Last of the computer rows; the same write-then-launch order applies.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          nonSaveData.set_new_name_status(Common.CHANGE_NAME);
          // Slot 6 is the highest computer slot, so the human's 7 sits just past the computer
          // range of 0 to 6.
          nonSaveData.set_old_name_player(6); // 6 is reserved for computer player 7
          startActivity(new Intent(PlayersActivity.this, EnterTextActivity.class));

          update_player_screen();
        } // END if computer6==down

        return true;
      }
    }); // END computer6.setOnTouchListener()

    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    //                                                                    BACK BUTTON
    /***************************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************************/
    params = btnPlayersBack.getLayoutParams();
    // The back button uses the same size values as the back button on the options screen.
    params.width = (int) common.translate_width(250);
    params.height = (int) common.translate_height(140);
    btnPlayersBack.setLayoutParams(params);

    // Back Button
    btnPlayersBack.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The pressed image shows on DOWN; the normal image returns and the screen closes on UP.
        // Returning true is what lets the UP event reach this listener after the DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          btnPlayersBack.setImageResource(R.drawable.btn_back_down);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          btnPlayersBack.setImageResource(R.drawable.btn_back);
          finish();
        }

        return true;
      }
    });

    //*********************************************************************************************************************************************************************************************************
    //                                                 METHOD CALLS
    //*********************************************************************************************************************************************************************************************************
    // Get player names from global and update text view
    update_player_screen();
  } // END method onCreate()

  /*******************************************************************************
   * Name: private void update_player_screen()
   *
   * Description:  This method updates the player names on the players screen
   ******************************************************************************/
  private void update_player_screen() {
    // Looks each row up again by id rather than keeping onCreate's locals, which lets this method
    // run from onResume and from the listeners. The lookups return the same views that onCreate
    // sized.
    TextView human = findViewById(R.id.human);
    TextView computer0 = findViewById(R.id.computer0);
    TextView computer1 = findViewById(R.id.computer1);
    TextView computer2 = findViewById(R.id.computer2);
    TextView computer3 = findViewById(R.id.computer3);
    TextView computer4 = findViewById(R.id.computer4);
    TextView computer5 = findViewById(R.id.computer5);
    TextView computer6 = findViewById(R.id.computer6);

    // Slot 7 fills the human row, and slots 0 to 6 fill computer0 to computer6 in order. These
    // indices must match the ones the touch listeners pass to set_old_name_player.
    human.setText(savePlayers.get_player_name(7));
    computer0.setText(savePlayers.get_player_name(0));
    computer1.setText(savePlayers.get_player_name(1));
    computer2.setText(savePlayers.get_player_name(2));
    computer3.setText(savePlayers.get_player_name(3));
    computer4.setText(savePlayers.get_player_name(4));
    computer5.setText(savePlayers.get_player_name(5));
    computer6.setText(savePlayers.get_player_name(6));
  } // END method update_player_screen()

  /***********************************
   * Name:         private void hideSystemBars()
   *
   * Description: This hides the system bars on the players screen
   **********************************/
  private void hideSystemBars() {
    WindowInsetsControllerCompat windowInsetsController =
            ViewCompat.getWindowInsetsController(getWindow().getDecorView());

    // With no controller available the method returns and the bars stay visible. Otherwise a swipe
    // from a screen edge shows the bars for a short time before they hide again.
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

} // END class PlayersActivity
