/*
 * Publishes conferences as StateFlows. setConferences replaces the raw list and rebuilds one
 * ConferenceModel per conference. updateConference swaps a single model, matched by number, using
 * a compare-and-set retry loop. Collectors read participantsFlow, a read-only view of the mutable
 * state.
 */
package app.conference;

import com.zenvavan.glocomgo.pw.model.Conference;

import app.conference2.ConferenceModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds and exposes StateFlows for conferences and their {@link ConferenceModel}s.
 */
public final class ConferenceStateHolder {

    private final MutableStateFlow<List<Conference>> conferencesState = StateFlowKt.MutableStateFlow(
            CollectionsKt.emptyList()
    );

    private final MutableStateFlow<List<ConferenceModel>> participantsState = StateFlowKt.MutableStateFlow(
            CollectionsKt.emptyList()
    );

    private final StateFlow<List<Conference>> conferencesFlow = FlowKt.asStateFlow(conferencesState);

    private final StateFlow<List<ConferenceModel>> participantsFlow = FlowKt.asStateFlow(participantsState);

    public StateFlow<List<ConferenceModel>> getParticipantsFlow() {
        return participantsFlow;
    }

    /**
     * The cast only changes the list's declared type; the caller's list object itself becomes the
     * flow value.
     */
    @SuppressWarnings("unchecked")
    public void setConferences(List<? extends Conference> conferences) {
        // Update raw conferences flow
        conferencesState.setValue((List<Conference>) conferences);

        // Map conferences to ConferenceModel
        ArrayList<ConferenceModel> models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(conferences, 10));
        for (Conference c : conferences) {
            // Models are built with fromConference(c, null) and keep the order of the input list.
            models.add(ConferenceModel.Companion.fromConference(c, null));
        }
        participantsState.setValue(models);
    }

    public void updateConference(Conference conference) {
        // replace the matching model in participants list
        MutableStateFlow<List<ConferenceModel>> sfLocal = this.participantsState;
        while (true) {
            List<ConferenceModel> prev = sfLocal.getValue();
            List<ConferenceModel> list = prev;
            Integer index = null;
            int i = 0;
            // The loop does not stop at a match, so the last model with the number wins: numbers
            // [100, 200, 100] with conference 100 give index 2.
            for (ConferenceModel item : list) {
                int idx = i++;

                // Guards the running index against int overflow.
                if (idx < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                if (Intrinsics.areEqual(item.getNumber(), conference.getNumber())) {
                    index = idx;
                }
            }

            if (index != null) {
                // A copy is changed, never the list collectors already hold; with no match, the
                // old list is set again unchanged.
                list = CollectionsKt.toMutableList(list);
                list.set(index, ConferenceModel.Companion.fromConference(conference, null));

            }


            // Fails if another thread set a new list after prev was read; the loop then rescans
            // the newer list.
            if (sfLocal.compareAndSet(prev, list)) {
                break;
            }
        }
    }
}
