// Stand-in for Play Core's com.google.android.play.core.review.ReviewInfo, because com.google.android.play:core is not available here.
package com.google.android.play.core.review;

/** Opaque token handed from requestReviewFlow() to launchReviewFlow(). */
public final class ReviewInfo {
    ReviewInfo() {}
}
