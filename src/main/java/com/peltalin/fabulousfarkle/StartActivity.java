/*
 * Splash screen that measures the display, stores screen and navigation-bar geometry in
 * GlobalNonSaveClass, loads saved game data, then steps through timed splash images before handing
 * off. The steps are chained on one main-thread Handler: part 2 after 2 s swaps logo for
 * background, part 3 fades in the loading image in 200 ms steps, and part 4 after another 2 s
 * opens either name entry or the main game. Because every step runs on splashHandler, onDestroy
 * can cancel whichever one is still pending.
 */
package com.peltalin.fabulousfarkle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class StartActivity extends AppCompatActivity {
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    private SharedPreferences gameData;
    private MediaPlayer mp;
    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    ImageView imgBG, imgOriginal, imgLoading, imgPeltalin;
    /**
     * Alpha values for the splash images; onCreate resets them and part 3 raises loading_alpha.
     */
    private double original_alpha = 1.0, loading_alpha = 0.0, peltalin_alpha = 0.0, bg_alpha = 0.0;

    @Override
    protected void onResume() {
        super.onResume();
        // When this screen becomes visible again with the exit flag set, it closes and ends the
        // whole process.
        if (nonSaveData.get_trying_to_exit_game()){
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed early opens nothing more.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        hideSystemBars();
        // Preferences file named by Common.data_filename, private to the app; passed to
        // loadGameData below.
        gameData = this.getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dmReal = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);        // No space taken by screen bars
        getWindowManager().getDefaultDisplay().getRealMetrics(dmReal);   // Room for screen bars
        // Scaled density is stored for later font-size conversion.
        nonSaveData.set_screenDensity(dm.scaledDensity);
        Context context = getApplicationContext();
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight = resources.getDimensionPixelSize(resourceId);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int widthReal = dmReal.widthPixels;
        int heightReal = dmReal.heightPixels;
        // The real size minus the usable size is the room taken by system bars, which shows on
        // which side the navigation bar sits.
        int diffWidth = widthReal - width;
        int diffHeight = heightReal - height;

        // nav bar location: 0 -> side, 1 -> bottom, -1 -> none
        if(diffWidth  > 1){
            // Anything in the side gap beyond the nav bar height is treated as a notch inset; the
            // bar thickness then equals navBarHeight.
            int notchInset = diffWidth - navBarHeight;
            nonSaveData.set_nav_bar_location(0);
            nonSaveData.set_notchInset(notchInset);
            nonSaveData.set_nav_bar_thickness(diffWidth - notchInset);
        }else if(diffHeight > 1){
            nonSaveData.set_nav_bar_location(1);
            nonSaveData.set_nav_bar_thickness(diffHeight);
        }else{
            nonSaveData.set_nav_bar_location(-1);
            nonSaveData.set_nav_bar_thickness(0);
        }
        // Width is forced to the longer side so game sizes are in landscape terms whatever the
        // current rotation.
        if(width < height){
            int m = width;
            width = height;
            height = m;
        }
        nonSaveData.set_screenWidth(widthReal);
        nonSaveData.set_screenHeight(heightReal);
        nonSaveData.set_gameWidth(width);
        nonSaveData.set_gameHeight(height);
        // Short side over long side, e.g. 1080 / 2160 = 0.5.
        nonSaveData.set_screenRatio(height / (1.0f * width));
        imgBG = findViewById(R.id.imageBG);
        imgOriginal = findViewById(R.id.imageOTY);
        imgLoading = findViewById(R.id.imageLoading);
        imgPeltalin = findViewById(R.id.imageLogo);
        TextView spacer = findViewById(R.id.startSpacer);
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = (int) common.translate_height(40);
        spacer.setLayoutParams(params);
        params = imgLoading.getLayoutParams();
        params.height = (int) common.translate_height(200f);
        imgLoading.setLayoutParams(params);
        // Only the logo is visible at first; the other images start transparent.
        original_alpha = 0;
        loading_alpha = 0;
        bg_alpha = 0;
        peltalin_alpha = 1;
        // Saved data is loaded here, well before the delayed part 4 reads player names from it.
        common.loadGameData(gameData);
        imgLoading.setAlpha((float) loading_alpha);
        imgPeltalin.setAlpha((float) peltalin_alpha);
        imgOriginal.setAlpha((float) original_alpha);
        imgBG.setAlpha((float) bg_alpha);
        // Starts the timed chain; total time to hand-off is about 2 s + 0.8 s + 2 s.
        opening_part_2();
    }

    void opening_part_2(){
        // Set a handler timeout 2 seconds from now
        splashHandler.postDelayed(() -> {
            imgPeltalin.setAlpha(0f);
            imgBG.setAlpha(1.0f);
            imgOriginal.setAlpha(1f);
            opening_part_3();
        }, 2000);
    }

    void opening_part_3(){
        splashHandler.postDelayed(() -> {
                // Four steps of 0.25 reach 1.0, so part 3 reposts itself three times and then
                // starts part 4 about 800 ms after it began.
                loading_alpha += 0.25;
                imgLoading.setAlpha((float) loading_alpha);
                if(loading_alpha >= 1.0) {
                    opening_part_4();
                }else{
                    opening_part_3();
                }
            }, 200);
    }

    void opening_part_4(){
        // This activity is not finished here; it stays beneath the next screen, which is how
        // onResume can later see the exit flag.
        splashHandler.postDelayed(() -> {
            // The default name means no name was entered yet, so ask for one
            String new_name = savePlayers.get_player_name(7);
            if (new_name.equals("Human")) {
                nonSaveData.set_new_name_status(Common.INITIAL_NAME);
                startActivity(new Intent(StartActivity.this, EnterTextActivity.class));
            } else {
                // Start a new game unless one is in progress
                if(!saveData.get_game_in_progress()){
                    nonSaveData.set_need_new_game(true);
                }
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        }, 2000);
    }

    private void hideSystemBars() {
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(decorView);
        if (windowInsetsController == null) {
            return;
        }
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }
}
