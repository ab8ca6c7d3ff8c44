// Stand-in for Google Play services' tasks API (com.google.android.gms:play-services-tasks is not
// served by the registries here): only the members the app calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
