package com.peltalin.fabulousfarkle;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Asks for a player name, either the first human's name, a new player's name, or a new name for an
 * existing player.
 */
public class EnterTextActivity extends AppCompatActivity {

    private TextView txtLoading;
    private TextView topSpacer1;
    private TextView topSpacer2;

    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final Common common = new Common();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        nonSaveData.set_trying_to_exit_game(true);     // We are trying to exit the game.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when it returns to the front during an app exit started elsewhere.
        if (nonSaveData.get_trying_to_exit_game())
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_text);

        // Full screen mode, no notifications.
        hideSystemBars();

        final TextView txtName = findViewById(R.id.txtName);
        final ImageView imgEnterName = findViewById(R.id.imgEnterName);

        // Resize form image.
        ViewGroup.LayoutParams params1 = imgEnterName.getLayoutParams();
        params1.height = (int) common.translate_height(100);
        imgEnterName.setLayoutParams(params1);

        topSpacer1 = findViewById(R.id.enterTopSpacer1);
        // Resize spacer layout.
        ViewGroup.LayoutParams params2 = topSpacer1.getLayoutParams();
        params2.height = (int) common.translate_height(24);
        topSpacer1.setLayoutParams(params2);

        topSpacer2 = findViewById(R.id.enterTopSpacer2);
        // Resize spacer 2 layout.
        params2 = topSpacer2.getLayoutParams();
        params2.height = (int) common.translate_height(15);
        topSpacer2.setLayoutParams(params2);

        txtLoading = findViewById(R.id.txtLoading);
        txtLoading.setAlpha(0);    // Start invisible.


        // Set up for Cancel button.
        final ImageButton btnCancel = findViewById(R.id.enterBtnCancel);

        // With no human registered yet, a name is required, so Cancel is hidden and disabled.
        if (saveData.get_num_humans() == 0) {
            btnCancel.setEnabled(false);
            btnCancel.setAlpha(0f);
        }

        // Text box looks and such.
        txtName.setTextSize(common.translate_font_size(24));
        // Status 0 is the first name, 1 is a new player, and any other value renames the player at
        // get_old_name_player().
        switch(nonSaveData.get_new_name_status()) {
            case Common.INITIAL_NAME:
                txtName.setHint("Enter your name here");
                break;
            case 1:
                txtName.setHint("Enter name for new player");
                break;
            default:
                txtName.setHint("Enter new name for " + savePlayers.get_player_name(nonSaveData.get_old_name_player()));
                break;
        }

        // Moves the field down so the hint sits within the form image.
        txtName.setY(common.translate_height(26));    // Hint within field

        // Resize Cancel button.
        ViewGroup.LayoutParams params4 = btnCancel.getLayoutParams();
        params4.height = (int) common.translate_height(140);
        params4.width = (int) common.translate_width(250);
        btnCancel.setLayoutParams(params4);

        // Now set up listeners.
        btnCancel.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                btnCancel.setImageResource(R.drawable.button_cancel_down);
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                btnCancel.setImageResource(R.drawable.button_cancel);
                finish();
            }
            return true;
        });

        txtName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // Show loading message. Once name is input, start main game.
                String name = txtName.getText().toString();
                // An empty name is ignored and the screen stays open.
                if (name.length() > 0) {
                    // Name good - check for new name or not.
                    if (nonSaveData.get_new_name_status() != Common.INITIAL_NAME) {
                        int seat = nonSaveData.get_old_name_player();
                        savePlayers.set_player_name(seat,name);
                        rename_duplicate_computer_name();
                        finish();
                    }
                    else {
                        txtLoading.setAlpha(1f);
                        // Seat 7 holds the human player.
                        savePlayers.set_player_name(7,name);
                        saveData.set_num_humans(1);
                        rename_duplicate_computer_name();
                        Intent i = new Intent(EnterTextActivity.this,MainActivity.class);
                        startActivity(i);
                    }

                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });

        btnCancel.bringToFront();
    }

    /**
     * If any seat 0 to 6 has the same name as seat 7, the first such seat takes the first spare
     * name not used in seats 0 to 7. At most one seat is renamed.
     */
    private void rename_duplicate_computer_name() {
        int i, j;
        int my_spare = -1;
        String human_name;
        boolean good_name;
        human_name = savePlayers.get_player_name(7);
        i = 0;
        while (i < 7) {
            // See if this name matches anything in the computer list.
            if (human_name.equals(savePlayers.get_player_name(i))) {
                // OK - locate a good spare name that isn't in the current player list.
                my_spare = -1;
                good_name = false;
                while (!good_name) {
                    my_spare++;
                    good_name = true;
                    for (j = 0; j < 8; j++)
                        if (savePlayers.get_spare_name(my_spare).equals(savePlayers.get_player_name(j)))
                            good_name = false;  // This spare name is already in the list - don't use it.
                }
                // Found a good name. Put this spare name into list, and we are done.
                savePlayers.set_player_name(i, savePlayers.get_spare_name(my_spare));   // Done.
                break;
            }
            i++;
        }
    }

    private void hideSystemBars() {
        // Full screen mode.
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        // Without a controller the system bars stay visible.
        if (windowInsetsController == null)
            return;
        // Configure the behavior of the hidden system bars
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Hide both the status bar and the navigation bar.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }


}
