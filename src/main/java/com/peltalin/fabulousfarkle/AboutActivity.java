/*
 * Shows a static about screen whose only control is a back button; its image and size are set
 * here, and releasing it closes the screen.
 */
package com.peltalin.fabulousfarkle;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final Common common = new Common();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        final ImageButton btnBack = findViewById(R.id.btnAboutBack);
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the press so the later ACTION_UP reaches this listener;
                // the screen closes on any release, even if the finger slid off the button first.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    btnBack.setImageResource(R.drawable.btn_back_down);
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    finish();
                }
                return true;
            }
        });

        // Resize Back button.
        ViewGroup.LayoutParams params2 = btnBack.getLayoutParams();
        // The size is 200 x 100 in reference units, e.g. 400 x 200 pixels on a 2048 x 1536 screen.
        params2.width = (int)common.translate_width(200);
        params2.height = (int)common.translate_height(100);
        btnBack.setLayoutParams(params2);
    }
}
