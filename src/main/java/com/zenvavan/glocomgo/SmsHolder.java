/*
 * Takes an SmsNavigator and an SmsRepository and lazily combines them into one SmsGatewayImpl. The
 * gateway is built on the first getSmsController call and reused afterwards.
 */
package com.zenvavan.glocomgo;

import app.contacts.ConversationRepository;
import app.contacts.SmsGatewayImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import sms2.SmsNavigator;
import sms2.SmsRepository;

public final class SmsHolder {
    private final SmsNavigator smsUtils;
    private final SmsRepository smsManager;
    private final Lazy lazyController;

    public SmsHolder(@NotNull SmsNavigator smsUtils, @NotNull SmsRepository smsManager) {
        Intrinsics.checkNotNullParameter(smsUtils, "smsUtils");
        Intrinsics.checkNotNullParameter(smsManager, "smsManager");
        this.smsUtils = smsUtils;
        this.smsManager = smsManager;

        final class SmsControllerInitializer extends Lambda<SmsGatewayImpl> implements Function0<SmsGatewayImpl> {
            SmsControllerInitializer() {
                super(0);
            }

            @NotNull
            @Override
            public final SmsGatewayImpl invoke() {
                // Both dependencies are read from the enclosing holder when the lazy first runs.
                // The argument order is navigator first, then repository.
                return new SmsGatewayImpl(SmsHolder.this.smsUtils, SmsHolder.this.smsManager);
            }
        }

        this.lazyController = LazyKt.lazy(new SmsControllerInitializer());
    }

    @NotNull
    public final ConversationRepository getSmsController() {
        // Callers see only the ConversationRepository type. The lazy is synchronized by default,
        // so concurrent first calls still yield a single gateway.
        return (ConversationRepository) this.lazyController.getValue();
    }
}
