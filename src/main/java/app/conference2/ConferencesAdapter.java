/*
 * RecyclerView adapter that shows a list of ConferenceModel rows in two layouts. Static
 * conferences get a row with name, number and call button; every other type gets the instant row,
 * which also shows a participant count and up to three participant avatars. getItemViewType turns
 * the conference type into a view-type code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder picks the holder class again from the item's type. setConferences swaps in a
 * new list and dispatches a DiffUtil result that matches rows by conference number. Both holders
 * keep the bound model and forward row and call-button taps to the one Callback passed in.
 */
package app.conference2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every holder this adapter creates; it receives the model of whichever row was
     * tapped.
     */
    private final Callback callback;

    /**
     * The caller's list reference is stored as is; changing that list from outside without going
     * through setConferences leaves the RecyclerView out of step with its contents.
     */
    private List<ConferenceModel> conferences;

    public ConferencesAdapter(Callback callback, List<ConferenceModel> conferencesList) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(conferencesList, "conferencesList");

        this.callback = callback;
        this.conferences = conferencesList;
    }

    @Override
    public int getItemCount() {
        return conferences.size();
    }

    @Override
    public int getItemViewType(int position) {
        final ConferenceModel.ConferenceType type = conferences.get(position).getType();

        // Code 0 is the static layout; INSTANT and any other type map to 1, the instant layout,
        // and onCreateViewHolder relies on these two codes.
        return (type == ConferenceModel.ConferenceType.STATIC) ? 0 : 1;
    }

    public final void setConferences(List<ConferenceModel> newConferencesList) {
        Intrinsics.checkNotNullParameter(newConferencesList, "newConferencesList");

        // The diff has to be computed before the field is replaced, because the callback reads the
        // old list; dispatching only after the swap means rows rebound by the updates already read
        // the new list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ConferenceDiffCallback(conferences, newConferencesList));

        this.conferences = newConferencesList;

        // Sends fine-grained insert, remove, move and change notifications instead of a full
        // refresh, so unchanged rows are not rebound.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The cast must agree with the code getItemViewType chose for this position: STATIC rows
        // were created as StaticViewHolder and INSTANT rows as InstantViewHolder.
        final ConferenceModel.ConferenceType type = this.conferences.get(position).getType();

        switch (type) {
            case INSTANT:
                ((InstantViewHolder)holder).bind(this.conferences.get(position));
                break;
            case STATIC:
                ((StaticViewHolder)holder).bind(this.conferences.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        RecyclerView.ViewHolder vh;

        // Code 0 inflates the static row; any other code inflates the instant row. attachToRoot is
        // false because RecyclerView attaches the row itself.
        if (viewType == 0) {
            final View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conferences_fragment_static_conf, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "itemView");

            vh = new StaticViewHolder(v, this.callback);
        }
        else {
            final View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conferences_fragment_instant_conf, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "itemView");

            vh = new InstantViewHolder(v, this.callback);
        }

        return vh;
    }

    /**
     * Compares a snapshot of the old list with the new one for setConferences; positions index
     * into those two lists only.
     */
    public static final class ConferenceDiffCallback extends DiffUtil.Callback {

        private final List<ConferenceModel> newList;
        private final List<ConferenceModel> oldList;

        public ConferenceDiffCallback(List<ConferenceModel> oldList, List<ConferenceModel> newList) {
            super();

            Intrinsics.checkNotNullParameter(oldList, "oldList");
            Intrinsics.checkNotNullParameter(newList, "newList");

            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final ConferenceModel lhs = this.oldList.get(oldItemPosition);
            final ConferenceModel rhs = this.newList.get(newItemPosition);

            // Contents equality uses ConferenceModel.equals, so any difference that equals detects
            // makes DiffUtil rebind that row.
            return Intrinsics.areEqual(lhs, rhs);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final ConferenceModel lhs = this.oldList.get(oldItemPosition);
            final ConferenceModel rhs = this.newList.get(newItemPosition);

            // Row identity is the conference number alone. Two entries with equal numbers are
            // treated as the same item, so a changed name on the same number becomes a change and
            // not a remove plus insert.
            return Intrinsics.areEqual(lhs.getNumber(), rhs.getNumber());
        }

        @Override
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldList.size();
        }
    }

    /**
     * Holder for the instant layout. It looks up its views once in the constructor and fills them,
     * including three participant slots, on each bind.
     */
    public static final class InstantViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout avatarOneFrame;
        private final ImageView avatarOneImage;
        private final FrameLayout avatarThreeFrame;
        private final ImageView avatarThreeImage;
        private final FrameLayout avatarTwoFrame;
        private final ImageView avatarTwoImage;
        private final ImageButton callButton;
        private final Callback callback;
        /**
         * Set by bind and replaced on every rebind of a recycled holder; it stays null until the
         * first bind.
         */
        private ConferenceModel conference;
        private final View itemView;

        private final TextView nameText;
        private final TextView numberText;
        private final TextView participantsCountText;
        private final TextView participantOneText;
        private final TextView participantThreeText;
        private final TextView participantTwoText;

        public InstantViewHolder(View itemView, Callback callback) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(callback, "callback");

            this.itemView = itemView;
            this.callback = callback;

            View view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfNameTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026tInstantConfNameTextView)");
            this.nameText = (TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfNumberTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026nstantConfNumberTextView)");
            this.numberText = (TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfCallImageButton);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026stantConfCallImageButton)");
            this.callButton = (ImageButton) view;

            final View countView = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantsCountTextView);
            Intrinsics.checkNotNullExpressionValue(countView, "itemView.findViewById(R.\u2026articipantsCountTextView)");
            this.participantsCountText = (TextView) countView;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarOneImageView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026ntConfAvatarOneImageView)");
            this.avatarOneImage = (ImageView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarTwoImageView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026ntConfAvatarTwoImageView)");
            this.avatarTwoImage = (ImageView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarThreeImageView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026ConfAvatarThreeImageView)");
            this.avatarThreeImage = (ImageView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantOneTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026nfParticipantOneTextView)");
            this.participantOneText = (TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantTwoTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026nfParticipantTwoTextView)");
            this.participantTwoText = (TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantThreeTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026ParticipantThreeTextView)");
            this.participantThreeText = (TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarOneFrame);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026nstantConfAvatarOneFrame)");
            this.avatarOneFrame = (FrameLayout) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarTwoFrame);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026nstantConfAvatarTwoFrame)");
            this.avatarTwoFrame = (FrameLayout) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarThreeFrame);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026tantConfAvatarThreeFrame)");
            this.avatarThreeFrame = (FrameLayout) view;

            // Both listeners are attached once and read the holder's conference only when clicked,
            // so a recycled holder reports the model it was bound to last.
            this.callButton.setOnClickListener(clicked ->
            {
                ConferencesAdapter.InstantViewHolder.onCallButtonClicked(InstantViewHolder.this, clicked);
                return;
            });

            itemView.setOnClickListener(clicked ->
            {
                ConferencesAdapter.InstantViewHolder.onItemViewClicked(InstantViewHolder.this, clicked);
                return;
            });
        }

        private static final void onCallButtonClicked(InstantViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");

            final ConferenceModel conference = holder.conference;
            // Throws if a tap arrives before bind has stored a conference; otherwise the bound
            // model goes to the callback.
            Intrinsics.checkNotNull(conference);
            holder.callback.onCallClick(conference);
        }

        private static final void onItemViewClicked(InstantViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            final ConferenceModel conference = holder.conference;
            Intrinsics.checkNotNull(conference);
            holder.callback.onItemClick(conference);
        }

        /**
         * Fills one avatar slot from a participant, or hides the slot when the participant is
         * null. Because holders are recycled, both branches must set visibility explicitly, or an
         * earlier participant's slot would stay visible.
         */
        private final void bindParticipant(
            ConferenceParticipant conferenceParticipant,
            TextView participantName,
            ImageView participantAvatar,
            FrameLayout participantFrame
        ) {
            if (conferenceParticipant != null) {
                participantName.setVisibility(View.VISIBLE);
                participantAvatar.setVisibility(View.VISIBLE);
                participantFrame.setVisibility(View.VISIBLE);

                participantName.setText(conferenceParticipant.getName());

                // A null or empty avatar URI loads the placeholder drawable. Otherwise the
                // prebuilt GlideUrl is preferred over the raw URI string. Example: avatarUri ""
                // shows the placeholder even when avatarGlideUrl is set.
                boolean avatarUriNotAvailable = true;
                final String avatarUri = conferenceParticipant.getAvatarUri();

                if (avatarUri != null && avatarUri.length() != 0) {
                    avatarUriNotAvailable = false;
                }

                if (avatarUriNotAvailable) {
                    final com.bumptech.glide.RequestBuilder request =
                        (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.itemView)
                            .load(R.drawable.ic_avatar)
                            .circleCrop();
                    request.into(participantAvatar);
                }
                else {
                    if (conferenceParticipant.getAvatarGlideUrl() != null) {
                        final com.bumptech.glide.RequestBuilder request =
                            (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.itemView)
                                .load(conferenceParticipant.getAvatarGlideUrl())
                                .circleCrop();
                        request.into(participantAvatar);
                    }
                    else {
                        final com.bumptech.glide.RequestBuilder request =
                            (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.itemView)
                                .load(conferenceParticipant.getAvatarUri())
                                .circleCrop();
                        request.into(participantAvatar);
                    }
                }
            }
            else {
                // GONE instead of INVISIBLE, so an empty slot takes no space in the row.
                participantName.setVisibility(View.GONE);
                participantAvatar.setVisibility(View.GONE);
                participantFrame.setVisibility(View.GONE);
            }
        }

        public final void bind(ConferenceModel conference) {
            Intrinsics.checkNotNullParameter(conference, "conference");

            this.conference = conference;
            this.nameText.setText(conference.getName());
            this.numberText.setText(conference.getNumber());
            // The count comes from getParticipantCount and does not depend on how many of the
            // three avatar slots end up shown.
            this.participantsCountText.setText(String.valueOf(conference.getParticipantCount()));

            // getOrNull returns null past the end of the list, so a conference with two
            // participants fills slots one and two and hides slot three; participants beyond the
            // third are not shown.
            this.bindParticipant((ConferenceParticipant) CollectionsKt.getOrNull(conference.getParticipants(), 0),
                this.participantOneText,
                this.avatarOneImage,
                this.avatarOneFrame);

            this.bindParticipant((ConferenceParticipant) CollectionsKt.getOrNull(conference.getParticipants(), 1),
                this.participantTwoText,
                this.avatarTwoImage,
                this.avatarTwoFrame);

            this.bindParticipant((ConferenceParticipant) CollectionsKt.getOrNull(conference.getParticipants(), 2),
                this.participantThreeText,
                this.avatarThreeImage,
                this.avatarThreeFrame);
        }
    }

    /**
     * Holder for the static layout. It shows only name and number and forwards taps in the same
     * way as the instant holder.
     */
    public static final class StaticViewHolder extends RecyclerView.ViewHolder {

        private final Callback callback;
        private ConferenceModel conference;
        private final ImageButton callButton;
        private final View itemView;
        private final TextView nameText;
        private final TextView numberText;

        public StaticViewHolder(View itemView, Callback callback) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(callback, "callback");

            this.itemView = itemView;
            this.callback = callback;

            View view = itemView.findViewById(R.id.listItemConferencesFragmentStaticConfNameTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026ntStaticConfNameTextView)");
            this.nameText = (android.widget.TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentStaticConfNumberTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026StaticConfNumberTextView)");
            this.numberText = (android.widget.TextView) view;

            view = itemView.findViewById(R.id.listItemConferencesFragmentStaticConfCallImageButton);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026taticConfCallImageButton)");
            this.callButton = (android.widget.ImageButton) view;

            this.callButton.setOnClickListener(
                (clicked) ->
                {
                    ConferencesAdapter.StaticViewHolder.onCallButtonClicked(StaticViewHolder.this, clicked);
                    return;
                }
            );

            itemView.setOnClickListener((clicked) ->
            {
                ConferencesAdapter.StaticViewHolder.onItemViewClicked(StaticViewHolder.this, clicked);
                return;
            });
        }

        private static final void onItemViewClicked(StaticViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            final ConferenceModel conference = holder.conference;
            // Throws if the row is tapped before bind has run.
            Intrinsics.checkNotNull(conference);
            holder.callback.onItemClick(conference);
        }

        private static final void onCallButtonClicked(StaticViewHolder holder, View view)  {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            final ConferenceModel conference = holder.conference;
            Intrinsics.checkNotNull(conference);
            holder.callback.onCallClick(conference);
        }

        /**
         * Unlike the instant holder, this binds no participants or count, since the static layout
         * has no views for them.
         */
        public final void bind(ConferenceModel conference) {
            Intrinsics.checkNotNullParameter(conference, "conference");
            this.conference = conference;
            this.nameText.setText(conference.getName());
            this.numberText.setText(conference.getNumber());
        }
    }

    /**
     * Implemented by the screen hosting the list: onCallClick fires from a row's call button,
     * onItemClick from a tap anywhere else on the row.
     */
    public interface Callback {

        void onCallClick(ConferenceModel conference);

        void onItemClick(ConferenceModel conference);
    }
}
