/*
 * Sends an email by checking its arguments are non-null and passing the address and context
 * straight to SendEmailUtils.
 */
package sendemail.ui;

import android.content.Context;

import utils.SendEmailUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Repository Implementation of Email Sender
 */
public final class SendEmailRepositoryImpl implements SendEmailRepository {
    private final SendEmailUtils sendEmailUtils;

    public SendEmailRepositoryImpl(SendEmailUtils sendEmailUtils) {
        Intrinsics.checkNotNullParameter(sendEmailUtils, "sendEmailUtils");
        this.sendEmailUtils = sendEmailUtils;
    }
    /**
     * Null arguments throw NullPointerException before SendEmailUtils is reached.
     */
    public void sendEmail(String emailAddress, Context context) {
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(context, "context");

        this.sendEmailUtils.sendEmail(emailAddress, context);
    }
}
