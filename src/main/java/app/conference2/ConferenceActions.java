/*
 * Declares the conference operations a screen relies on: starting create and pick flows from a
 * fragment, opening a conference, passing activity results back, exposing dynamic and static
 * conference lists and a call-in-progress flag as StateFlows, and registering or unregistering for
 * events.
 */
package app.conference2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface ConferenceActions {

    void startCreateConference(Fragment fragment, int i, boolean b);

    void startPickConference(Fragment fragment, int requestCode);

    void openConference(Context context, ConferenceModel conference);

    StateFlow<List<ConferenceModel>> observeDynamicConferences();

    StateFlow<List<ConferenceModel>> getStaticConferences();

    void onConferenceResult(Intent data);

    void handleCreateResult(Intent data);

    void openConferenceById(Context context, String conferenceUid);

    boolean startCall();

    boolean canJoin(Context context, ConferenceModel conference);

    void registerEvents();

    void unregisterEvents();

    boolean isConferencesVisible();

    StateFlow<Boolean> getCallInProgressFlow();

    String getExtension();

    String getUserId();
}
