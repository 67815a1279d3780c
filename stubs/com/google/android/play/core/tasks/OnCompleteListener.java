// Stand-in for Play Core's com.google.android.play.core.tasks.OnCompleteListener, because com.google.android.play:core is not available here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
