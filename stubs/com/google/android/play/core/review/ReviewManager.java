// Stand-in for Play's in-app review ReviewManager. There is no store on this device, so every
// request completes unsuccessfully and the game carries on.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() { }

    public Task<ReviewInfo> requestReviewFlow() {
        // Always fails, unlike the real manager.
        return Task.failed(new IllegalStateException("No store on this device"));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.failed(new IllegalStateException("No store on this device"));
    }
}
