package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends bl.a_2 {

    @Override
    public Random d() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }

}
