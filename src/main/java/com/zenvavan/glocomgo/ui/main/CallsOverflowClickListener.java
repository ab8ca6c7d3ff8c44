/*
 * Click handler for the floating calls button when more than one call exists: each click shows a
 * new ActiveCallsDialog through the activity's support fragment manager.
 */
package com.zenvavan.glocomgo.ui.main;

import app.call.ui.ActiveCallsDialog;

class CallsOverflowClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    @Override
    public void onClick(android.view.View view) {
        new ActiveCallsDialog().show(activity.getSupportFragmentManager(), ActiveCallsDialog.TAG);
    }

    CallsOverflowClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
