package audio;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioRouterTest {

    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void observersFollowTheCallAudioModeUntilTheirOwnerIsDestroyed() {
        AudioRouter router = AudioRouter.getInstance(RuntimeEnvironment.getApplication());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        List<Boolean> modes = new ArrayList<>();
        router.observe(owner, (inCall, onHold) -> modes.add(inCall));

        router.startCallAudio();
        router.startCallAudio();
        router.stopCallAudio();
        ShadowLooper.idleMainLooper();
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        router.startCallAudio();
        ShadowLooper.idleMainLooper();
        router.stopCallAudio();

        // the current mode first, then one call per change; nothing after the owner is gone
        assertEquals(List.of(false, true, false), modes);
    }
}
