/*
 * Wraps a SendEmailUtils and lazily builds a SendEmailRepositoryImpl over it on the first
 * getEmailController call, returning that same repository on later calls.
 */
package com.zenvavan.glocomgo;

import utils.SendEmailUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import sendemail.ui.SendEmailRepository;
import sendemail.ui.SendEmailRepositoryImpl;

public final class EmailSenderHolder {
    private final SendEmailUtils sendEmailUtils;
    private final Lazy lazyController;

    public EmailSenderHolder(@NotNull SendEmailUtils sendEmailUtils) {
        Intrinsics.checkNotNullParameter(sendEmailUtils, "sendEmailUtils");
        this.sendEmailUtils = sendEmailUtils;

        // The local initializer reads sendEmailUtils through the enclosing holder when the lazy
        // first runs, which is always after the constructor has assigned the field.
        final class EmailControllerInitializer extends Lambda<SendEmailRepositoryImpl> implements Function0<SendEmailRepositoryImpl> {
            EmailControllerInitializer() {
                super(0);
            }

            @Override
            public final SendEmailRepositoryImpl invoke() {
                return new SendEmailRepositoryImpl(EmailSenderHolder.this.sendEmailUtils);
            }
        }

        this.lazyController = LazyKt.lazy(new EmailControllerInitializer());
    }

    @NotNull
    public final SendEmailRepository getEmailController() {
        // Returns the lazily built repository typed as the SendEmailRepository interface.
        return (SendEmailRepository) this.lazyController.getValue();
    }
}
