/*
 * Turns a JSON object with optional "global" and "personal" objects into the two contact lists of
 * a list model. In each section, every key is a contact id and its value is one contact body. The
 * body is mapped through the Gson context into a contact model and then stamped with its key. A
 * null input, a missing section or a section that is not an object gives empty lists rather than
 * null.
 */
package phonebook.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * {@link JsonDeserializer} implementation for creating {@link PhoneBookContactsListModel} object from json.
 */
public final class PhoneBookContactsListDeserializer implements JsonDeserializer<PhoneBookContactsListModel> {
    /**
     * Delegates to the context for the annotated field mapping, then sets the id, so getContactId
     * on the result no longer throws.
     */
    private PhoneBookContactModel parseContact(JsonDeserializationContext context, String contactId, JsonElement item) {
        PhoneBookContactModel contact = context.deserialize(item, PhoneBookContactModel.class);
        contact.setContactId(contactId);
        return contact;
    }

    @Override
    public PhoneBookContactsListModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json != null) {
            // Gson throws IllegalStateException here when the top-level element is not an object,
            // for example an array.
            final JsonObject object = json.getAsJsonObject();
            // A section that is absent, JSON null, an array or a primitive becomes null, and its
            // list is then left empty.
            final JsonObject globalObject = object.get("global") != null && object.get("global").isJsonObject()
                    ? object.get("global").getAsJsonObject() : null;
            final JsonObject personalObject = object.get("personal") != null && object.get("personal").isJsonObject()
                    ? object.get("personal").getAsJsonObject() : null;
            final List<PhoneBookContactModel> globalContacts = new ArrayList<>();
            final List<PhoneBookContactModel> personalContacts = new ArrayList<>();

            // Each key of the contact objects is the contact's id
            if (globalObject != null) {
                for (String contactId : globalObject.keySet()) {
                    // Without a context no body can be mapped, so every entry is skipped and both
                    // lists come back empty.
                    if (context != null) {
                        globalContacts.add(parseContact(context, contactId, globalObject.get(contactId)));
                    }
                }
            }

            if (personalObject != null) {
                for (String contactId : personalObject.keySet()) {
                    if (context != null) {
                        personalContacts.add(parseContact(context, contactId, personalObject.get(contactId)));
                    }
                }
            }

            return new PhoneBookContactsListModel(globalContacts, personalContacts);
        }

        // Null input still yields a model with two empty lists, so callers can iterate without
        // null checks.
        return new PhoneBookContactsListModel(CollectionsKt.<PhoneBookContactModel>emptyList(),
            CollectionsKt.<PhoneBookContactModel>emptyList());
    }
}
