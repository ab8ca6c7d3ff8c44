/*
 * Wraps ChatCameraActivity.handleIsCameraAllowedState as a one-argument function bound to a given
 * activity. This lets the activity's permission-state LiveData drive it through FunctionObserver.
 */
package com.zenvavan.glocomgo.ui.chat.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CameraAllowedObserver extends FunctionReferenceImpl implements Function1 {

    CameraAllowedObserver(Object receiver) {
        super(1, receiver, ChatCameraActivity.class, "handleIsCameraAllowedState", "handleIsCameraAllowedState(Ljava/lang/Boolean;)V", 0);
    }

    public final void onCameraAllowedChanged(Boolean isAllowed) {
        ChatCameraActivity.handleIsCameraAllowedState((ChatCameraActivity) this.receiver, isAllowed);
    }

    /**
     * Casts the raw argument to Boolean, which may be null, and returns Unit as Kotlin function
     * types require.
     */
    @Override
    public Object invoke(Object value) {
        onCameraAllowedChanged((Boolean) value);
        return Unit.INSTANCE;
    }
}
