/*
 * Exposes the chat camera's permission status as LiveData and passes permission work to a
 * ChatCameraPermissionRepository. updatePermissionState checks and may start a permission request;
 * when the activity gets the result, onRequestPermissionsResult hands the grant array to the
 * repository, and on success the state is checked again and published. The has* and
 * getMissingPermissions methods read the current grants without changing the published state.
 */
package camera;

import camera.CameraPermissionsFragment.Companion.PermissionType;
import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ChatCameraViewModel extends ViewModel {
    private final ChatCameraPermissionRepository chatCameraRepository;
    private final MutableLiveData<Boolean> mutablePermissionState;
    private final LiveData<Boolean> permissionState;

    public ChatCameraViewModel(ChatCameraPermissionRepository chatCameraRepository) {
        super();
        this.chatCameraRepository = chatCameraRepository;
        // Starts as null, so observers can tell "not yet checked" apart from a published false.
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<Boolean>(null);
        this.mutablePermissionState = mutableLiveData;
        this.permissionState = (LiveData<Boolean>) mutableLiveData;
    }

    public final LiveData<Boolean> getPermissionState() {
        return this.permissionState;
    }

    // Publishes whether all permissions are held, without requesting any
    public final void refreshPermissionState(Activity activity) {
        this.mutablePermissionState.setValue(this.chatCameraRepository.hasAllPermissions(activity));
    }

    /**
     * May open the system permission prompt or the settings dialog as a side effect; it publishes
     * false until the permissions are actually held.
     */
    public final void updatePermissionState(Activity activity) {
        this.mutablePermissionState.setValue(this.chatCameraRepository.checkAndRequestPermissions(activity));
    }

    public final void onRequestPermissionsResult(Activity activity, int[] grantResult) {
        final class PermissionGrantedAction extends Lambda<Unit> implements Function0<Unit> {
            PermissionGrantedAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // Running the check again after a grant finds everything held, so it publishes
                // true and clears the "don't ask again" flags.
                ChatCameraViewModel.this.updatePermissionState(activity);
                return Unit.INSTANCE;
            }
        }
        this.chatCameraRepository.requestPermissions(activity, grantResult, new PermissionGrantedAction());
    }

    public final boolean hasCameraPermission(Activity activity) {
        return this.chatCameraRepository.hasCameraPermission(activity);
    }

    public final boolean hasMicrophonePermission(Activity activity) {
        return this.chatCameraRepository.hasMicrophonePermission(activity);
    }

    public final boolean hasStoragePermission(Activity activity) {
        return this.chatCameraRepository.hasStoragePermission(activity);
    }

    /**
     * Lists missing permissions in the fixed order camera, microphone, storage; from Android 11
     * storage is never included.
     */
    public final List<CameraPermissionsFragment.Companion.PermissionType> getMissingPermissions(Activity activity) {
        List arrayList = (List) (new ArrayList());
        if (!hasCameraPermission(activity)) {
            arrayList.add(PermissionType.CAMERA);
        }
        if (!hasMicrophonePermission(activity)) {
            arrayList.add(PermissionType.MICROPHONE);
        }
        if (!hasStoragePermission(activity)) {
            arrayList.add(PermissionType.WRITE_STORAGE);
        }
        return arrayList;
    }
}
