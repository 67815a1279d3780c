// Stand-in for Play Core's com.google.android.play.core.tasks.Task, because com.google.android.play:core is not available here.
package com.google.android.play.core.tasks;

/** The result of an operation; the stand-in's tasks are always already complete. */
public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    /** The result of a successful task; throws for a failed one. */
    public abstract ResultT getResult();

    /** Calls the listener right away (synchronously) since the task is already complete. */
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
