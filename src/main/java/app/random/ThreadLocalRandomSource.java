/*
 * Supplies Kotlin's platform random with the calling thread's ThreadLocalRandom, looked up again
 * on every getImpl call.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends kotlin.random.AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }

}
