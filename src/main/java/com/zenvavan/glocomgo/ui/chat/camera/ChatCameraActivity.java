/*
 * Runs the in-chat camera flow inside one fragment container and finishes with the chosen media as
 * its result. The container switches between a permissions screen, the camera, and image or video
 * previews. onCreate builds the binding and the view model factory, then subscribes to the view
 * model's permission state. That state decides whether the permissions or camera fragment is
 * shown, and onResume and permission results refresh it. Fragment callbacks move forward to
 * previews, which go on the back stack, while back presses and back requests return to the camera.
 * The app container is initialized in onCreate and stopped in onDestroy.
 */
package com.zenvavan.glocomgo.ui.chat.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.binding.ChatCameraBinding;
import app.media.PreviewFileInfo;
import app.mediapicker.MediaFile;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppDependencies;

import camera.CameraFragment;
import camera.CameraPermissionsFragment;
import camera.ChatCameraViewModel;
import camera.ChatCameraViewModelFactory;
import camera.ImagePreviewFragment;

import kotlin.Lazy;

import camera.CameraVideoPreviewFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

public final class ChatCameraActivity extends AppCompatActivity implements CameraPermissionsFragment.CameraPermissionsFragmentCallback,
        CameraFragment.Callback, ImagePreviewFragment.ImagePreviewFragmentCallback,
        CameraVideoPreviewFragment.VideoPreviewFragmentCallback {

    /**
     * Static entry point for building launch intents.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Set in onCreate; every later read checks for null and throws an uninitialized-property error
     * if it comes before then.
     */
    private ChatCameraBinding binding;
    /**
     * Must be assigned before cameraViewModel is first read, because the lazy calls
     * ViewModelFactoryProvider on that first read.
     */
    private ChatCameraViewModelFactory chatCameraViewModelFactory;
    /**
     * Created on first getValue from the activity's store, the factory field and the activity's
     * default extras, since the extras producer is null. The instance is shared for the activity's
     * lifetime and across recreation.
     */
    private final Lazy cameraViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ChatCameraViewModel.class),
            new ActivityViewModelStoreProvider(this), new ViewModelFactoryProvider(),
            new ActivityCreationExtrasProvider(null, this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatCameraBinding binding = ChatCameraBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.binding = binding;
        this.setContentView(binding.getRoot());
        // The container is initialized before its dependencies are read; the null check then fails
        // fast if there are none.
        App.getInstance().appContainer.initialize();
        AppDependencies dependencies = App.getInstance().appContainer.getDependencies();
        Intrinsics.checkNotNull(dependencies);
        chatCameraViewModelFactory = new ChatCameraViewModelFactory(dependencies);
        // Runs last because reading the view model needs the factory assigned just above.
        observeCameraAllowed();
    }

    @Override
    protected void onDestroy() {
        // Stops the container initialized in onCreate before the activity is torn down.
        App.getInstance().appContainer.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        boolean handled;
        // Volume down is forwarded only while the camera fragment is showing: it is broadcast
        // locally with the key code and consumed. On any other fragment it is reported unhandled
        // without calling super, and all other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            ChatCameraBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }

            Fragment fragment = fragmentManager.findFragmentById(currentBinding.fragmentContainer.getId());
            if (fragment instanceof CameraFragment) {
                Intent intent = new Intent("key_event_action");
                intent.putExtra("key_event_extra", keyCode);
                LocalBroadcastManager.getInstance((Context)this).sendBroadcast(intent);
                handled = true;
            } else {
                handled = false;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onPermissionsAllowed() {
        // Passes the activity so the view model can re-check permissions; the resulting state
        // reaches handleIsCameraAllowedState through the observer.
        this.getCameraViewModel().updatePermissionState(this);
    }

    @Override
    public void onBackRequested() {
        // Takes the same route as a back press on a preview: pop to the camera, or create one.
        showCameraFragment();
    }

    @Override
    public void onPhotoSaved(PreviewFileInfo cameraFileInfo) {
        Intrinsics.checkNotNullParameter(cameraFileInfo, "cameraFileInfo");
        // A saved photo opens the image preview on the back stack; a saved video goes to the video
        // preview through onVideoSaved.
        showPreviewFragment(cameraFileInfo);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        ChatCameraBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        Fragment fragment = fragmentManager.findFragmentById(currentBinding.fragmentContainer.getId());
        // Only the two preview fragments intercept back and return to the camera. From the camera
        // or permissions screen, neither of which is on the back stack, the default handling
        // closes the activity.
        if (!(fragment instanceof ImagePreviewFragment) && !(fragment instanceof CameraVideoPreviewFragment)) {
            super.onBackPressed();
        } else {
            this.showCameraFragment();
        }
    }

    @Override
    public void onImagePrepared(MediaFile mediaFile) {
        Intrinsics.checkNotNullParameter(mediaFile, "mediaFile");
        // A prepared image and a selected video both end the activity the same way.
        this.finishWithMediaFile(mediaFile);
    }

    @Override
    public void onVideoSelected(MediaFile mediaFile) {
        Intrinsics.checkNotNullParameter(mediaFile, "mediaFile");
        this.finishWithMediaFile(mediaFile);
    }

    @Override
    public void onVideoSaved(PreviewFileInfo cameraFileInfo) {
        Intrinsics.checkNotNullParameter(cameraFileInfo, "cameraFileInfo");
        this.showEditFragment(cameraFileInfo);
    }

    private final ChatCameraViewModel getCameraViewModel() {
        // The first call creates the view model through the lazy, so it needs the factory to be
        // set.
        return (ChatCameraViewModel) this.cameraViewModel.getValue();
    }

    private final void handleIsCameraAllowedState(Boolean cameraAllowed) {
        // Null means no permission state has been determined yet, so the screen is left unchanged.
        if (cameraAllowed == null) {
            return;
        } else {
            if (!cameraAllowed) {
                this.showMediaPickerFragment();
            } else {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                ChatCameraBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                Fragment currentFragment = fragmentManager.findFragmentById(currentBinding.fragmentContainer.getId());
                // Repeated emissions of true, such as after each onResume refresh, must not
                // replace a camera or preview already on screen. Only the permissions screen or an
                // empty container leads to the camera.
                if (!(currentFragment instanceof CameraFragment) && !(currentFragment instanceof ImagePreviewFragment) && !(currentFragment instanceof CameraVideoPreviewFragment)) {
                    this.showCameraFragment();
                }
            }
        }
    }

    private final boolean isVideoDisabled() {
        // Defaults to false when the intent or the extra is absent; createVideoDisabledIntent is
        // what sets it to true.
        return this.getIntent() != null ? this.getIntent().getBooleanExtra("EXTRA_IS_VIDEO_DISABLED", false) : false;
    }

    private final void finishWithMediaFile(MediaFile mediaFile) {
        // The result carries the file's URI as data plus a one-element list under
        // EXTRA_MEDIA_FILES, then the activity closes with RESULT_OK.
        Intent result = new Intent();
        result.setData(mediaFile.getUri());
        result.putParcelableArrayListExtra("EXTRA_MEDIA_FILES", CollectionsKt.arrayListOf(mediaFile));
        this.setResult(RESULT_OK, result);
        this.finish();
    }

    private final void showCameraFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        ChatCameraBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        Fragment currentFragment = fragmentManager.findFragmentById(currentBinding.fragmentContainer.getId());
        // A preview was added to the back stack over the camera, so popping restores that camera.
        // For example, camera, then photo saved, then image preview, then back pops to the same
        // camera fragment. An empty container or one holding the camera or permissions screen gets
        // a new camera fragment instead.
        if (currentFragment != null && !(currentFragment instanceof CameraFragment) && !(currentFragment instanceof CameraPermissionsFragment)) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            CameraFragment cameraFragment = CameraFragment.Companion.newInstance(this.isVideoDisabled());
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
            transaction.setReorderingAllowed(true);
            ChatCameraBinding containerBinding = this.binding;
            if (containerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                containerBinding = null;
            }

            // Replaced without a back stack entry, so pressing back on the camera does not return
            // to the permissions screen.
            transaction.replace(containerBinding.fragmentContainer.getId(), cameraFragment);
            transaction.commit();
        }
    }

    private final void showPreviewFragment(PreviewFileInfo fileInfo) {
        ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.Companion.newInstance(fileInfo);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
        transaction.setReorderingAllowed(true);
        ChatCameraBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            containerBinding = null;
        }
        transaction.replace(containerBinding.fragmentContainer.getId(), imagePreviewFragment);
        // On the back stack so showCameraFragment can pop back to the camera beneath it.
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    private final void showMediaPickerFragment() {
        // Builds the permissions screen from the permissions the view model reports as missing at
        // this moment.
        CameraPermissionsFragment permissionsFragment = CameraPermissionsFragment.Companion.newInstance(this.getCameraViewModel().getMissingPermissions(this));
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
        transaction.setReorderingAllowed(true);
        ChatCameraBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            containerBinding = null;
        }

        transaction.replace(containerBinding.fragmentContainer.getId(), permissionsFragment);
        // No back stack entry, so a later camera fragment replaces it outright.
        transaction.commit();
    }

    private final void showEditFragment(PreviewFileInfo fileInfo) {
        CameraVideoPreviewFragment videoPreviewFragment = CameraVideoPreviewFragment.Companion.newInstance(fileInfo);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
        transaction.setReorderingAllowed(true);
        ChatCameraBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            containerBinding = null;
        }
        transaction.replace(containerBinding.fragmentContainer.getId(), videoPreviewFragment);
        // Also on the back stack, so back returns to the camera.
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Only request code 106 goes to the view model; every result still reaches super.
        if (requestCode == 106) {
            this.getCameraViewModel().onRequestPermissionsResult(this, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks permissions on each resume, so a change made while the activity was in the
        // background updates the screen through the observer.
        this.getCameraViewModel().refreshPermissionState(this);
    }

    private final void observeCameraAllowed() {
        // The activity is the lifecycle owner, so values arrive only while it is at least started
        // and the subscription ends when it is destroyed.
        this.getCameraViewModel().getPermissionState().observe(this, new FunctionObserver(new CameraAllowedObserver(this)));
    }

    public static final class Companion {

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, ChatCameraActivity.class);
        }

        /**
         * Same as createIntent but marks video as disabled; isVideoDisabled reads the flag each
         * time a camera fragment is created.
         */
        public final Intent createVideoDisabledIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ChatCameraActivity.class);
            intent.putExtra("EXTRA_IS_VIDEO_DISABLED", true);
            return intent;
        }

        private Companion() {
        }

        /**
         * Only the static Companion field uses this constructor, passing null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

        ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            // Reads the factory through the static accessor and throws if the view model is
            // requested before onCreate has assigned it.
            ChatCameraViewModelFactory factory = getChatCameraViewModelFactory(ChatCameraActivity.this);
            if (factory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chatCameraViewModelFactory");
                factory = null;
            }

            return (ViewModelProvider.Factory) factory;
        }
    }

    /**
     * These static bridges give ViewModelFactoryProvider and CameraAllowedObserver access to
     * private members.
     */
    public static final ChatCameraViewModelFactory getChatCameraViewModelFactory(ChatCameraActivity activity) {
        return activity.chatCameraViewModelFactory;
    }

    public static final void handleIsCameraAllowedState(ChatCameraActivity activity, Boolean cameraAllowed){
        activity.handleIsCameraAllowedState(cameraAllowed);
    }
}
