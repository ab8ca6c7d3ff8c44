package com.zenvavan.glocomgo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of reactions shown over a long-pressed chat message. Each reaction the server knows
 * is one emoji; a reaction the message already has shows how many gave it. Tapping one tells
 * the listener.
 */
public class ReactionsView extends LinearLayout {

    /** The reaction types of the server's chat protocol; NONE removes a reaction. */
    public enum ReactionListener {
        NONE(0, ""),
        LIKE(1, "\uD83D\uDC4D"),
        LOVE(2, "\u2764\uFE0F"),
        LAUGH(3, "\uD83D\uDE02"),
        SURPRISED(4, "\uD83D\uDE2E"),
        SAD(5, "\uD83D\uDE22"),
        ANGRY(6, "\uD83D\uDE21");

        public static final Lookup lookup = new Lookup();

        private final int value;
        private final String label;

        ReactionListener(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public static final class Lookup {
            /** The reaction with this value, or null for a value the app doesn't know. */
            public ReactionListener find(int value) {
                for (ReactionListener reaction : values()) {
                    if (reaction.value == value) {
                        return reaction;
                    }
                }
                return null;
            }
        }
    }

    /** A reaction on a message and how many gave it. */
    public static final class Reaction {
        public static final Companion Companion = new Companion();

        private final ReactionListener type;
        private final int count;

        public Reaction(ReactionListener type, int count) {
            this.type = type;
            this.count = count;
        }

        public ReactionListener getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public static final class Companion {
            /** The reactions of a message as the server sent them; unknown types are left out. */
            public List<Reaction> fromList(List<?> reactions) {
                List<Reaction> result = new ArrayList<>();
                if (reactions == null) {
                    return result;
                }
                for (Object item : reactions) {
                    if (item instanceof com.zenvavan.glocomgo.pw.model.Reaction) {
                        com.zenvavan.glocomgo.pw.model.Reaction reaction = (com.zenvavan.glocomgo.pw.model.Reaction) item;
                        ReactionListener type = ReactionListener.lookup.find(reaction.getReactionType());
                        if (type != null && type != ReactionListener.NONE) {
                            result.add(new Reaction(type, reaction.getUsers() == null ? 0 : reaction.getUsers().size()));
                        }
                    } else if (item instanceof Integer) {
                        ReactionListener type = ReactionListener.lookup.find((Integer) item);
                        if (type != null && type != ReactionListener.NONE) {
                            result.add(new Reaction(type, 1));
                        }
                    }
                }
                return result;
            }
        }
    }

    public interface OnReactionClickListener {
        void onReactionClick(Reaction reaction);
    }

    private OnReactionClickListener listener;

    public ReactionsView(Context context) {
        this(context, null);
    }

    public ReactionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
    }

    public void setOnClickListener(OnReactionClickListener listener) {
        this.listener = listener;
    }

    /** Shows every reaction, with the counts of those the message already has. */
    public void show(List<Reaction> current) {
        removeAllViews();
        for (ReactionListener type : ReactionListener.values()) {
            if (type == ReactionListener.NONE) {
                continue;
            }
            int count = 0;
            for (Reaction reaction : current) {
                if (reaction.getType() == type) {
                    count = reaction.getCount();
                }
            }
            TextView item = new TextView(getContext());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setPadding(12, 8, 12, 8);
            item.setText(count > 0 ? type.getLabel() + " " + count : type.getLabel());
            Reaction reaction = new Reaction(type, count);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReactionClick(reaction);
                }
                hide();
            });
            addView(item);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }
}
