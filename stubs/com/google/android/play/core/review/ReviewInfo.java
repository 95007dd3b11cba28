// Stand-in for Play's in-app review ReviewInfo. The stand-in review manager never hands one out.
package com.google.android.play.core.review;

public final class ReviewInfo {

    private ReviewInfo() { }
}
