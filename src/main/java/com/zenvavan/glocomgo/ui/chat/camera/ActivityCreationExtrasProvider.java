/*
 * Supplies the CreationExtras used when a view model is created for a ComponentActivity,
 * preferring a caller-given producer and otherwise falling back to the activity's defaults.
 */
package com.zenvavan.glocomgo.ui.chat.camera;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ActivityCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {

    final Function0 extrasProducer;
    final ComponentActivity activity;

    public ActivityCreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras result;
        // The labelled block lets a non-null result from the producer skip the fallback; a null
        // producer and a producer that returns null both end at the activity's default extras.
        resolve: {
            Function0 producer = this.extrasProducer;
            if (producer != null) {
                CreationExtras extras = (CreationExtras)producer.invoke();
                if (extras != null) {
                    result = extras;
                    break resolve;
                }
            }

            result = this.activity.getDefaultViewModelCreationExtras();
        }

        return result;
    }
}
