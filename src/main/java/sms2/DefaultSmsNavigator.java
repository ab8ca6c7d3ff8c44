/*
 * Turns conversation-creation results, contact-picker results and raw numbers into navigation,
 * toasts or conversation lookups for SMS. handleResponse opens the conversation screen for a
 * created conversation, shows a short toast for each of three failure kinds, and returns an
 * SmsConversation result to its caller. resolvePickerResult reads the picker's three selection
 * lists, takes a single selected number, normalizes it through formatNumber and either asks the
 * repository for that conversation or returns a conversation built from the unformatted number.
 * Formatting depends on the profile's PBX country prefix, and the extension lookups read the app's
 * extensionsById map.
 */
package sms2;

import app.groupicon.PhoneNumberUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.Extension;
import app.chat.model.ActionNotSupported;
import app.chat.model.ApiNotSupported;
import app.chat.model.ConversationCreated;
import app.chat.model.CreateConversationResult;
import app.chat.model.SessionCreateFailed;

import app.contacts.ExtensionPhoneNumber;
import app.contacts.PickerPhoneNumber;

import app.settings.CallerIdEntry;

import app.contacts.ContactRecord;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.sms.SmsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineScope;

import sms.SmsConversation;

public final class DefaultSmsNavigator implements SmsNavigator {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_SMS_PARTS = 8;
    private final App app;
    private final Profile profile;
    /**
     * Used only by resolvePickerResult, to look up the conversation for a number that formatNumber
     * has accepted.
     */
    private final SmsRepository smsManager;

    public static final class Companion {

        private Companion() {
        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public DefaultSmsNavigator(Profile profile, App app, SmsRepository smsRepository) {
        this.profile = profile;
        this.app = app;
        this.smsManager = smsRepository;
    }

    @Override
    public app.chat.model.SmsConversation handleResponse(CreateConversationResult createSmsConversationResponse, Fragment fragment) {
        // Each result type maps to one outcome. ConversationCreated and the three failure types
        // return null after their side effect, the SmsConversation variant is returned as is, and
        // any other subtype throws NoWhenBranchMatchedException.
        if (createSmsConversationResponse instanceof ConversationCreated) {
            SmsActivity.Companion companion = SmsActivity.Companion;
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // this must run while the fragment is attached.
            Context context = fragment.requireContext();
            companion.startConversation(context, ((ConversationCreated) createSmsConversationResponse).getConversation());
            return null;
        } else if (createSmsConversationResponse instanceof ActionNotSupported) {
            Context context = fragment.requireContext();
            showActionNotSupported(context);
            return null;
        } else if (createSmsConversationResponse instanceof ApiNotSupported) {
            Context context = fragment.requireContext();
            showApiNotSupported(context);
            return null;
        } else if (createSmsConversationResponse instanceof SessionCreateFailed) {
            Context context = fragment.requireContext();
            showError(context);
            return null;
        } else if (createSmsConversationResponse instanceof app.chat.model.SmsConversation) {
            return (app.chat.model.SmsConversation) createSmsConversationResponse;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public void showActionNotSupported(Context context) {
        Toast.makeText(context, context.getString(R.string.action_not_yet_supported_breakline), Toast.LENGTH_SHORT).show();
    }

    public void showApiNotSupported(Context context) {
        Toast.makeText(context, context.getString(R.string.api_not_supported), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(Context context) {
        Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String formatNumber(String number) {
        // The PBX country prefix sets the region the number is checked against, so the same digits
        // can pass for one profile and fail for another.
        int pbxCountryPrefix = this.profile.getPbxCountryPrefix();
        String sanitize = SmsConversation.Companion.sanitize(number);
        // A number that is not valid for the region gives null, not an exception; callers treat
        // null as "could not format".
        if (!PhoneNumberUtils.isValidNumberForRegion(sanitize, pbxCountryPrefix)) {
            return null;
        }
        // A valid number comes back in E.164 form: a leading "+", the country code, then the
        // subscriber number.
        return PhoneNumberUtils.toE164(sanitize, pbxCountryPrefix);
    }

    @Override
    public Object resolvePickerResult(Context context, FragmentManager fragmentManager, CoroutineScope coroutineScope, Intent intent, Continuation<? super CreateConversationResult> continuation) {
        ArrayList<ContactRecord> contactInfos = intent.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
        ArrayList<PickerPhoneNumber> phoneNumbers = intent.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
        ArrayList<ExtensionPhoneNumber> extensionNumbers = intent.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSION_NUMBERS");
        // The lists are tried in order: contacts, then plain numbers, then extension numbers, and
        // the first that holds exactly one entry is used. For example, two contacts and one plain
        // number use the plain number. If no list holds exactly one entry, the result is
        // SessionCreateFailed.
        if (contactInfos != null && contactInfos.size() == 1) {
            SmsConversation.Companion companion = SmsConversation.Companion;
            String number = contactInfos.get(0).getNumber();
            String sanitize = companion.sanitize(number);
            String formatNumber = formatNumber(sanitize);
            // When formatNumber rejects the number, the repository is not called; a conversation
            // holding only the sanitized number is returned, and handleResponse passes it back to
            // its caller.
            return formatNumber == null ? new app.chat.model.SmsConversation(sanitize, null, 0, null) : this.smsManager.getConversation(formatNumber, continuation);
        } else if (phoneNumbers != null && phoneNumbers.size() == 1) {
            SmsConversation.Companion companion = SmsConversation.Companion;
            String number = phoneNumbers.get(0).getNormalizedNumber();
            String sanitize = companion.sanitize(number);
            String formatNumber = formatNumber(sanitize);
            return formatNumber == null ? new app.chat.model.SmsConversation(sanitize, null, 0, null) : this.smsManager.getConversation(formatNumber, continuation);
        } else if (extensionNumbers == null || extensionNumbers.size() != 1) {
            return SessionCreateFailed.INSTANCE;
        } else {
            SmsConversation.Companion companion = SmsConversation.Companion;
            String phoneNumber = extensionNumbers.get(0).getPhoneNumber();
            // An extension entry with no phone number throws NullPointerException here rather than
            // passing null on to sanitize.
            Objects.requireNonNull(phoneNumber);
            String sanitize = companion.sanitize(phoneNumber);
            String formatNumber = formatNumber(sanitize);
            return formatNumber == null ? new app.chat.model.SmsConversation(sanitize, null, 0, null) : this.smsManager.getConversation(formatNumber, continuation);
        }
    }

    /**
     * Order: an extension number shows as the number. A known contact shows its name, or its
     * number if the name is empty. An extension shows extensionName when one is given. After that
     * come the name, then the number. The result is null only for a null conversation.
     */
    public String resolveDisplayName(SmsConversation smsConversation, String extensionName) {
        if (smsConversation != null && this.app.extensionsById.containsKey(smsConversation.getNumber())) {
            return smsConversation.getNumber();
        }
        // A non-null contactId implies a non-null conversation, so the calls inside this branch
        // need no null check.
        if ((smsConversation != null ? smsConversation.getContactId() : null) != null) {
            if (!TextUtils.isEmpty(smsConversation.getName())) {
                return smsConversation.getName();
            }
            return smsConversation.getNumber();
        } else if ((smsConversation != null ? smsConversation.getExtensionUserId() : null) != null && extensionName != null) {
            return extensionName;
        } else {
            if (!TextUtils.isEmpty(smsConversation != null ? smsConversation.getName() : null)) {
                if (smsConversation != null) {
                    return smsConversation.getName();
                }
                return null;
            } else if (smsConversation != null) {
                return smsConversation.getNumber();
            } else {
                return null;
            }
        }
    }

    public boolean isExtensionNumber(String number) {
        // An empty number returns false without a map lookup; a null number throws on length().
        boolean empty = false;
        if (number.length() == 0) {
            empty = true;
        }
        if (empty) {
            return false;
        }
        return this.app.extensionsById.containsKey(number);
    }

    @Override
    public List<Extension> findExtensionsByNumber(String number) {
        // An empty number gives an empty list at once. A leading "+" is stripped, so "+15551234"
        // is compared as "15551234".
        List<Extension> arrayList = new ArrayList<>();
        if (number.length() == 0) {
            return CollectionsKt.emptyList();
        }

        if (kotlin.text.StringsKt.startsWith(number, "+", false)) {
            number = number.substring(1);
        }
        Iterable<Extension> values = this.app.extensionsById.values();
        for (Extension extension : values) {
            if (extension.getSmsDid() != null) {
                String smsDid = extension.getSmsDid();
                // Matching is substring containment, so a short query such as "555" matches any
                // SMS DID or caller-id number that contains it. A match on the SMS DID adds the
                // extension once and skips its phone numbers.
                if (kotlin.text.StringsKt.contains(smsDid, number, false)) {
                    arrayList.add(extension);
                    continue;
                }
            }
            if (extension.getPhoneNumbers() != null) {
                Iterable<CallerIdEntry> phoneNumbers = extension.getPhoneNumbers();
                for (CallerIdEntry callerIdEntry : phoneNumbers) {
                    if (callerIdEntry != null) {
                        String phoneNumber = callerIdEntry.phoneNumber;
                        if (kotlin.text.StringsKt.contains(phoneNumber, number, false)) {
                            // There is no break here, so an extension is added once for each
                            // caller-id entry that matches and can appear more than once in the
                            // list.
                            arrayList.add(extension);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void startContactPicker(Fragment fragment, int requestCode) {
        // The empty list opens the picker with nothing preselected. The result comes back to the
        // fragment's onActivityResult under requestCode.
        ArrayList<String> selectedNumbers = new ArrayList<>();
        Intent pickerIntent = PickContactsActivity.createContactsPickerIntent(fragment.requireContext(), selectedNumbers);
        fragment.startActivityForResult(pickerIntent, requestCode);
    }
}
