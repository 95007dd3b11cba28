/*
 * Lets the user set each of four seats to empty (-1), computer (0) or human (7), and shows each
 * choice by moving that seat's check mark beside the chosen row. onCreate loads the saved seat
 * values, folds 1 to 6 into 0, sizes every view from design units through Common, and gives each
 * row a touch listener that sets a new_player value and calls update_whos_playing. That method
 * runs smart_adjust, which compares the new values against the old ones from the previous pass and
 * moves a lone human (a value above 6) out of a seat being changed. It then stores the new values
 * as old and repositions the marks. Only the back button writes the seats, and only when a seat
 * differs from what was loaded; that write also flags that a new game is needed.
 */
package com.peltalin.fabulousfarkle;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WhosActivity extends AppCompatActivity {

    /**
     * All three come from getInstance, so the seat values read and written here go through those
     * shared objects rather than copies owned by this activity.
     */
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private SharedPreferences gameData;
    private final Common common = new Common();
    private MediaPlayer button_sound;
    ImageView check0;
    ImageView check1;
    ImageView check2;
    ImageView check3;
    /**
     * Seat values as loaded in onCreate after folding 1 to 6 into 0; the back button compares
     * new_player values against these to decide whether anything is written.
     */
    private int orig_player0, orig_player1, orig_player2, orig_player3;
    /**
     * Field initializers run before onCreate assigns orig_player values, so every old value starts
     * at 0. The first smart_adjust therefore finds no old value above 6 and moves nobody; after
     * each update these hold the values from that pass.
     */
    private int old_player0 = orig_player0;
    private int old_player1 = orig_player1;
    private int old_player2 = orig_player2;
    private int old_player3 = orig_player3;
    TextView empty0;
    TextView empty1;
    TextView empty2;
    TextView empty3;
    TextView computer0;
    TextView computer1;
    TextView computer2;
    TextView computer3;
    TextView human0;
    TextView human1;
    TextView human2;
    TextView human3;
    TextView leftSpacer;
    TextView topSpacer;
    /**
     * Current selection per seat: -1 from the empty row, 0 from the computer row, 7 from the human
     * row. Overwritten with the loaded values in onCreate.
     */
    private int new_player0 = -1;
    private int new_player1 = -1;
    private int new_player2 = -1;
    private int new_player3 = -1;

    @Override
    public void onBackPressed()
    {
        // The system back path finishes without calling make_the_change or saveGameData, so rows
        // tapped on this screen are not written when leaving this way.
        super.onBackPressed();
        finish(); //goes to previous activity
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate.
        button_sound.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whos);
        gameData = getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE);

        final ImageButton btnBack = findViewById(R.id.whosBtnBack);
        button_sound = MediaPlayer.create(this,R.raw.button);

        // Saved values 1 to 6 are all treated as computer. Example: a stored 3 becomes 0, so the
        // computer row gets the mark. If any other seat is then changed, make_the_change writes
        // all four seats and the 3 is replaced by 0.
        orig_player0 = saveData.get_game_players(0);
        if (orig_player0 > 0 && orig_player0 < 7) {
            orig_player0 = 0;
        }
        orig_player1 = saveData.get_game_players(1);
        if (orig_player1 > 0 && orig_player1 < 7) {
            orig_player1 = 0;
        }
        orig_player2 = saveData.get_game_players(2);
        if (orig_player2 > 0 && orig_player2 < 7) {
            orig_player2 = 0;
        }
        orig_player3 = saveData.get_game_players(3);
        if (orig_player3 > 0 && orig_player3 < 7) {
            orig_player3 = 0;
        }
        // Starting new equal to orig means the back button sees no change until a row is tapped.
        new_player0 = orig_player0;
        new_player1 = orig_player1;
        new_player2 = orig_player2;
        new_player3 = orig_player3;

        check0 = findViewById(R.id.whosCheck0);
        check1 = findViewById(R.id.whosCheck1);
        check2 = findViewById(R.id.whosCheck2);
        check3 = findViewById(R.id.whosCheck3);

        empty0 = findViewById(R.id.txtEmpty0);
        empty1 = findViewById(R.id.txtEmpty1);
        empty2 = findViewById(R.id.txtEmpty2);
        empty3 = findViewById(R.id.txtEmpty3);

        computer0 = findViewById(R.id.txtComputer0);
        computer1 = findViewById(R.id.txtComputer1);
        computer2 = findViewById(R.id.txtComputer2);
        computer3 = findViewById(R.id.txtComputer3);

        human0 = findViewById(R.id.txtHuman0);
        human1 = findViewById(R.id.txtHuman1);
        human2 = findViewById(R.id.txtHuman2);
        human3 = findViewById(R.id.txtHuman3);

        leftSpacer = findViewById(R.id.leftSpacer);
        topSpacer = findViewById(R.id.topSpacer);

        // Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP, and acts only on the up
        // event. Returning true consumes the whole touch stream.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnBack.setImageResource(R.drawable.btn_back_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    // The else-if chain calls make_the_change at most once, however many seats
                    // differ, because that call writes all four seats together.
                    if (new_player0 != orig_player0) {
                        make_the_change();
                    } else if (new_player1 != orig_player1) {
                        make_the_change();
                    } else if (new_player2 != orig_player2) {
                        make_the_change();
                    } else if (new_player3 != orig_player3) {
                        make_the_change();
                    }
                    // Runs whether or not a seat changed; after make_the_change it is the second
                    // save in the same tap.
                    common.saveGameData(gameData);
                    finish(); //goes to previous activity
                }
                return true;
            }
        });

        // Each empty row clears its own seat to -1 on finger up; update_whos_playing may still
        // move a lone human out of that seat into another one.
        empty0.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player0 = -1;
                    update_whos_playing();
                }
                return true;
            }
        });

        empty1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player1 = -1;
                    update_whos_playing();
                }
                return true;
            }
        });

        empty2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player2 = -1;
                    update_whos_playing();
                }
                return true;
            }
        });

        empty3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player3 = -1;
                    update_whos_playing();
                }
                return true;
            }
        });

        // Each computer row sets its seat to 0 on finger up.
        computer0.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player0 = 0;
                    update_whos_playing();
                }
                return true;
            }
        });

        computer1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player1 = 0;
                    update_whos_playing();
                }
                return true;
            }
        });

        computer2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player2 = 0;
                    update_whos_playing();
                }
                return true;
            }
        });

        computer3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player3 = 0;
                    update_whos_playing();
                }
                return true;
            }
        });

        // Each human row sets its seat to 7, the same index whose player name the human rows
        // display.
        human0.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player0 = 7;
                    update_whos_playing();
                }
                return true;
            }
        });

        human1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player1 = 7;
                    update_whos_playing();
                }
                return true;
            }
        });

        human2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player2 = 7;
                    update_whos_playing();
                }
                return true;
            }
        });

        human3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new_player3 = 7;
                    update_whos_playing();
                }
                return true;
            }
        });

        // Sizes are given in design units and converted by Common; the int cast truncates the
        // result to whole pixels.
        ViewGroup.LayoutParams params = btnBack.getLayoutParams();
        params.width = (int) common.translate_width(250F);
        params.height = (int) common.translate_height(140F);
        btnBack.setLayoutParams(params);

        params = leftSpacer.getLayoutParams();
        params.width = (int) common.translate_width(60F);
        leftSpacer.setLayoutParams(params);

        params = topSpacer.getLayoutParams();
        params.height = (int) common.translate_height(158F);
        topSpacer.setLayoutParams(params);

        params = check0.getLayoutParams();
        params.width = (int) common.translate_width(54F);
        params.height = (int) common.translate_height(42F);
        check0.setLayoutParams(params);

        params = check1.getLayoutParams();
        params.width = (int) common.translate_width(54F);
        params.height = (int) common.translate_height(42F);
        check1.setLayoutParams(params);

        params = check2.getLayoutParams();
        params.width = (int) common.translate_width(54F);
        params.height = (int) common.translate_height(42F);
        check2.setLayoutParams(params);

        params = check3.getLayoutParams();
        params.width = (int) common.translate_width(54F);
        params.height = (int) common.translate_height(42F);
        check3.setLayoutParams(params);

        // width and height are computed once here and reused for every text row below, so all
        // twelve rows share one size.
        int width = (int) common.translate_width(256F);
        int height = (int) common.translate_height(70F);

        params = empty0.getLayoutParams();
        params.width = width;
        params.height = height;
        empty0.setLayoutParams(params);

        params = empty1.getLayoutParams();
        params.width = width;
        params.height = height;
        empty1.setLayoutParams(params);

        params = empty2.getLayoutParams();
        params.width = width;
        params.height = height;
        empty2.setLayoutParams(params);

        params = empty3.getLayoutParams();
        params.width = width;
        params.height = height;
        empty3.setLayoutParams(params);

        params = computer0.getLayoutParams();
        params.width = width;
        params.height = height;
        computer0.setLayoutParams(params);

        params = computer1.getLayoutParams();
        params.width = width;
        params.height = height;
        computer1.setLayoutParams(params);

        params = computer2.getLayoutParams();
        params.width = width;
        params.height = height;
        computer2.setLayoutParams(params);

        params = computer3.getLayoutParams();
        params.width = width;
        params.height = height;
        computer3.setLayoutParams(params);

        params = human0.getLayoutParams();
        params.width = width;
        params.height = height;
        human0.setLayoutParams(params);

        params = human1.getLayoutParams();
        params.width = width;
        params.height = height;
        human1.setLayoutParams(params);

        params = human2.getLayoutParams();
        params.width = width;
        params.height = height;
        human2.setLayoutParams(params);

        params = human3.getLayoutParams();
        params.width = width;
        params.height = height;
        human3.setLayoutParams(params);

        // All four human rows show the name stored at index 7, because each of them sets its seat
        // to 7.
        human0.setText(savePlayers.get_player_name(7));
        human1.setText(savePlayers.get_player_name(7));
        human2.setText(savePlayers.get_player_name(7));
        human3.setText(savePlayers.get_player_name(7));

        // One translated size is computed and applied to all twelve rows so their text matches.
        float fontSize = common.translate_font_size(18F);
        empty0.setTextSize(fontSize);
        empty1.setTextSize(fontSize);
        empty2.setTextSize(fontSize);
        empty3.setTextSize(fontSize);
        computer0.setTextSize(fontSize);
        computer1.setTextSize(fontSize);
        computer2.setTextSize(fontSize);
        computer3.setTextSize(fontSize);
        human0.setTextSize(fontSize);
        human1.setTextSize(fontSize);
        human2.setTextSize(fontSize);
        human3.setTextSize(fontSize);

        // Runs after sizing so the marks are placed for the loaded values; because old values are
        // still 0 here, smart_adjust changes nothing on this first call.
        update_whos_playing();
    }

    /**
     * Uses old_player values from the previous update to spot a seat whose value above 6 is being
     * replaced while every other seat is below 7. Example: old {7,0,0,-1}, user taps computer0 so
     * new0 = 0: seat 0 changed from 7 with no other seat above 6, so new1 becomes 7 and the active
     * seat becomes 1. Result {0,7,0,-1}.
     */
    private void smart_adjust() {
        if (old_player0 != new_player0) {
            if (old_player0 > 6) {
                for (int i = 0; i < 4; i++) {
                    // old_player0 is above 6 here, so it never equals i and each pass makes the
                    // same assignment; four passes leave the same result as one.
                    if (i != old_player0) {
                        // The other seats are tested on their old values. A value already at 7 or
                        // more in any of them blocks the move, so in that case the seat is simply
                        // cleared or changed.
                        if (old_player1 < 7 && old_player2 < 7 && old_player3 < 7) {
                            new_player1 = old_player0;
                            saveData.set_active_seat(1);
                        }
                    }
                }
            }
        }
        // Seat 1 losing the only value above 6 sends it to seat 0. This block runs after seat 0's
        // block; if that block just set new_player1, old_player1 was below 7, so nothing happens
        // here.
        if (old_player1 != new_player1) {
            if (old_player1 > 6) {
                for (int i = 0; i < 4; i++) {
                    if (i != old_player1) {
                        if (old_player0 < 7 && old_player2 < 7 && old_player3 < 7) {
                            new_player0 = old_player1;
                            saveData.set_active_seat(0);
                        }
                    }
                }
            }
        }
        // Seat 2 likewise hands its value to seat 0 when no other seat held a value above 6.
        if (old_player2 != new_player2) {
            if (old_player2 > 6) {
                for (int i = 0; i < 4; i++) {
                    if (i != old_player2) {
                        if (old_player0 < 7 && old_player1 < 7 && old_player3 < 7) {
                            new_player0 = old_player2;
                            saveData.set_active_seat(0);
                        }
                    }
                }
            }
        }
        if (old_player3 != new_player3) {
            if (old_player3 > 6) {
                // Unlike the blocks above, this loop tests old_player0 directly rather than
                // comparing i, but each pass still repeats the same assignment.
                for (int i = 0; i < 3; i++) {
                    if (old_player0 < 7) {
                        // Seat 3 was the only human, so that human moves to seat 0.
                        if (old_player1 < 7 && old_player2 < 7) {
                            new_player0 = old_player3;
                            saveData.set_active_seat(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every row tap ends here. smart_adjust must run before the copy below, because it needs old
     * values from the previous pass to tell which seat just changed.
     */
    private void update_whos_playing() {
        smart_adjust();
        // Copying now makes old equal new, so the next call only reacts to the next tap, and a
        // second call with no tap in between moves nobody.
        old_player0 = new_player0;
        old_player1 = new_player1;
        old_player2 = new_player2;
        old_player3 = new_player3;
        // Each value picks a y position in design units: -1 at 160, 0 at 229, 7 at 299, 8 at 368,
        // 9 at 438. The steps of about 70 match the 70-unit row height, and the first sits just
        // below the 158-unit top spacer.
        switch (new_player0) {
            case -1: {
                check0.setY(common.translate_height(160F));
                break;
            }

            case 0: {
                check0.setY(common.translate_height(229F));
                break;
            }

            case 7: {
                check0.setY(common.translate_height(299F));
                break;
            }

            case 8: {
                check0.setY(common.translate_height(368F));
                break;
            }

            case 9: {
                check0.setY(common.translate_height(438F));
                break;
            }

            // Any value not listed, such as 10 or -2, puts the mark at 508, one step below the 9
            // row.
            default: {
                check0.setY(common.translate_height(508F));
            }
        }
        // Seat 1 uses the same value-to-position table as seat 0 so marks in all columns line up
        // by row.
        switch (new_player1) {
            case -1: {
                check1.setY(common.translate_height(160F));
                break;
            }

            case 0: {
                check1.setY(common.translate_height(229F));
                break;
            }

            case 7: {
                check1.setY(common.translate_height(299F));
                break;
            }

            case 8: {
                check1.setY(common.translate_height(368F));
                break;
            }

            case 9: {
                check1.setY(common.translate_height(438F));
                break;
            }

            default: {
                check1.setY(common.translate_height(508F));
            }
        }
        // Same table for seat 2.
        switch (new_player2) {
            case -1: {
                check2.setY(common.translate_height(160F));
                break;
            }

            case 0: {
                check2.setY(common.translate_height(229F));
                break;
            }

            case 7: {
                check2.setY(common.translate_height(299F));
                break;
            }

            case 8: {
                check2.setY(common.translate_height(368F));
                break;
            }

            case 9: {
                check2.setY(common.translate_height(438F));
                break;
            }

            default: {
                check2.setY(common.translate_height(508F));
            }
        }
        // Same table for seat 3.
        switch (new_player3) {
            case -1: {
                check3.setY(common.translate_height(160F));
                break;
            }

            case 0: {
                check3.setY(common.translate_height(229F));
                break;
            }

            case 7: {
                check3.setY(common.translate_height(299F));
                break;
            }

            case 8: {
                check3.setY(common.translate_height(368F));
                break;
            }

            case 9: {
                check3.setY(common.translate_height(438F));
                break;
            }

            default: {
                check3.setY(common.translate_height(508F));
            }
        }
    }

    /**
     * Called only from the back button, and only when some seat differs from its loaded value.
     */
    private void make_the_change() {
        // Since the last row tap already left old equal to new, smart_adjust finds nothing to move
        // here and the call only repositions the marks before the values are written.
        update_whos_playing();
        // All four seats are written, not only the changed one, so any seat loaded as 1 to 6 is
        // stored back as 0.
        saveData.set_game_players(0, new_player0);
        saveData.set_game_players(1, new_player1);
        saveData.set_game_players(2, new_player2);
        saveData.set_game_players(3, new_player3);
        // Writes the updated shared values to the preferences file opened in onCreate.
        common.saveGameData(gameData);
        // Flags through the shared non-saved state that a new game is needed after the seats
        // change.
        nonSaveData.set_need_new_game(true);
    }
}
