// Stand-in for Play Core's com.google.android.play.core.review.ReviewManagerFactory, because com.google.android.play:core is not available here.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Returns a manager that behaves like Play's testing fake: requestReviewFlow() succeeds with a
 * ReviewInfo and launchReviewFlow() completes successfully without showing any UI. Listeners run
 * synchronously, since every task is already complete.
 */
public final class ReviewManagerFactory {
    /** Test hook only: when true, requestReviewFlow() returns a failed task. Default false. */
    public static volatile boolean failRequestReviewFlow = false;

    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return failRequestReviewFlow
                        ? new DoneTask<ReviewInfo>(false, null)
                        : new DoneTask<>(true, new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new DoneTask<>(true, null);
            }
        };
    }

    private static final class DoneTask<T> extends Task<T> {
        private final boolean successful;
        private final T result;

        DoneTask(boolean successful, T result) {
            this.successful = successful;
            this.result = result;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public T getResult() {
            if (!successful) throw new IllegalStateException("review request failed");
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
