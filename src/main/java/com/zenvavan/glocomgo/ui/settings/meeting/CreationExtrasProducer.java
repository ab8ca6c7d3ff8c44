/*
 * Supplies the CreationExtras for a view model lookup on an activity. It uses the given producer's
 * result when there is one and the activity's defaults otherwise. MeetingSettingsActivity passes
 * null as the producer, so its view model gets the default extras.
 */
package com.zenvavan.glocomgo.ui.settings.meeting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProducer extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 $extrasProducer;
    final ComponentActivity $this_viewModels;

    public CreationExtrasProducer(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        // The producer may be null, and it is called on each invoke, not here.
        this.$extrasProducer = function0;
        this.$this_viewModels = componentActivity;
    }

    // Falls back to the activity's default extras when no producer is given or it yields none
    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 function0 = this.$extrasProducer;
        return (function0 == null || (creationExtras = (CreationExtras) function0.invoke()) == null) ? this.$this_viewModels.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
