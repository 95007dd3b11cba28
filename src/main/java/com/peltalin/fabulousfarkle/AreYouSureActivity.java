/*
 * Asks for confirmation before leaving the game: Yes resets all eight player slots in
 * GlobalPlayerClass and closes, and Cancel just closes. Back instead sets the exit flag in
 * GlobalNonSaveClass. onResume closes this screen whenever that flag is set, the same check
 * EnterTextActivity makes, so one back press closes each of these screens as it comes to the
 * front.
 */
package com.peltalin.fabulousfarkle;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class AreYouSureActivity extends AppCompatActivity {

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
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
        // The flag may have been set by a screen closed above this one, so the check runs on every
        // resume and not only on creation.
        if (nonSaveData.get_trying_to_exit_game())
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_are_you_sure);

        final ImageButton btnYes = findViewById(R.id.btnYes);
        final ImageButton btnCancel = findViewById(R.id.btnCancel);

        // Resize buttons.
        ViewGroup.LayoutParams params1 = btnYes.getLayoutParams();
        // Both buttons share one 240 x 117 reference size, e.g. 480 x 234 pixels on a 2048 x 1536
        // screen.
        int w1 = (int) common.translate_width(240);
        int h1 = (int) common.translate_height(117);
        params1.height = h1;
        params1.width = w1;
        btnYes.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = btnCancel.getLayoutParams();
        params2.height = h1;
        params2.width = w1;
        btnCancel.setLayoutParams(params2);

        // Position Yes button.
        int x2= (int) common.translate_width(260);
        int y2= (int) common.translate_height(516);
        // The cast needs the parent layout to supply margin-capable params; only the left and top
        // margins change here, so Cancel keeps the position its layout gives it.
        final ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) btnYes.getLayoutParams();
        params3.setMargins(x2, y2, params3.rightMargin, params3.bottomMargin);
        btnYes.setLayoutParams(params3);

        btnYes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    btnYes.setImageResource(R.drawable.button_yes_down);
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnYes.setImageResource(R.drawable.button_yes);
                    // Clears seats 0 to 7, the same eight slots that Common saves and loads.
                    for (int i = 0; i < 8; i++)
                        savePlayers.reset(i);                   // Make sure everything is reset.
                    finish();
                }
                return true;
            }
        });

        btnCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    btnCancel.setImageResource(R.drawable.button_cancel_down);
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnCancel.setImageResource(R.drawable.button_cancel);
                    finish();
                }
                return true;
            }
        });
    }

}
