/*
 * Mutable holder that pairs one SMS conversation with one account; both fields start null and are
 * changed only through the setters below.
 */
package app.sms2;

import sms.SmsConversation;

import app.chat.Extension;

public final class SmsListHolder {

    private SmsConversation dataSource;
    private Extension account;

    public final Extension getAccount() {
        return this.account;
    }

    public final void setAccount(Extension account) {
        this.account = account;
    }

    public final SmsConversation getDataSource() {
        return this.dataSource;
    }

    public final void setDataSource(SmsConversation dataSource) {
        this.dataSource = dataSource;
    }
}
