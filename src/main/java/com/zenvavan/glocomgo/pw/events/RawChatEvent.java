package com.zenvavan.glocomgo.pw.events;

import bj.o_2;
import com.zenvavan.glocomgo.App;
import cj.c_2;

public class RawChatEvent {
    @c_2("message_id")
    public String messageId;

    @c_2("raw_event")
    public o_2 rawEvent;


    public RawChatEvent(String messageId, o_2 rawEvent) {
        this.messageId = messageId;
        this.rawEvent = rawEvent;
    }

    /**
     * Drops the event silently when a key is missing or the type has no handler.
     */
    public static void dispatch(o_2 json) {
        if (json.C("raw_event") && json.C("message_id")) {
            final o_2 rawChatEvent = json.B("raw_event").i();
            final String messageId = json.B("message_id").p();

            if (!rawChatEvent.C("event")) return;
            final String eventType = rawChatEvent.B("event").p();
            RawEventHandler handler;

            switch (eventType) {
                case "group_icon_updated":
                    handler = new GroupIconUpdatedEvent();
                    break;

                case "message_pinned":
                    handler = new MessagePinnedEvent();
                    break;

                case "message_unpinned":
                    handler = new MessageUnpinnedEvent();
                    break;

                case "participant_kicked":
                    handler = new ParticipantKickedEvent();
                    break;

                case "group_transformed":
                    handler = new TransformGroupEvent();
                    break;

                default:
                    handler = null;
                    break;
            }

            if (handler != null) {
                // The switch assigns handler in several branches, so the lambda needs this final
                // copy.
                final RawEventHandler finalHandler = handler;

                // The handler runs later on the background executor; dispatch returns before it
                // finishes.
                App.getInstance().executors().diskIO().execute(
                        () -> finalHandler.handle(messageId, rawChatEvent)
                );
            }
        }
    }

    public String toJson() {
        final o_2 json = new o_2();
        // Stores the raw event unchanged under a generic type, so it can be kept and shown later.
        json.z("event", "unhandled_chat_event");
        json.z("message_id", messageId);
        json.w("raw_event", rawEvent);

        return App.getInstance().gson.s(json);
    }
}
