/*
 * Builds a DevOptionsStore from the profile, the PwService and the debug log appender on the first
 * getSession call, and returns that same instance, typed as DevOptions, on every later call.
 */
package com.zenvavan.glocomgo;

import app.devoptions.DevOptions;
import app.devoptions.DevOptionsStore;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.groupicon.DebugLogAppender;

import kotlin.jvm.functions.Function0;

public final class SessionContext {
    private final Profile profile;
    private final PwService pwService;
    private final Lazy session;
    private final DebugLogAppender debugLogAppender;

    public SessionContext(
        Profile profile, PwService pwService, DebugLogAppender debugLogAppender
    ) {
        this.profile = profile;
        this.pwService = pwService;
        this.debugLogAppender = debugLogAppender;

        // Creation is deferred until getSession and is synchronized by Kotlin's default lazy mode,
        // so one store exists per context even with concurrent first calls.
        session = LazyKt.lazy(
            new Function0<DevOptionsStore>() {
                @Override
                public DevOptionsStore invoke() {
                    return new DevOptionsStore(profile, pwService, debugLogAppender);
                }
            }
        );
    }

    public final DevOptions getSession() {
        return (DevOptions) session.getValue();
    }
}
