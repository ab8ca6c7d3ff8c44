/*
 * Presents one fixed cue list from time 0 onward: g() reports a single index, e(0) gives time 0,
 * and f() returns the cues for any non-negative time and an empty list before 0.
 */
package subtitle;

import i6.j_2;

import java.util.Collections;
import java.util.List;

final class StaticSubtitle implements j_2 {
    private final List<u4.a_2> cues;

    public StaticSubtitle(List<u4.a_2> cues) {
        this.cues = cues;
    }

    @Override
    public int g() {
        return 1;
    }

    @Override
    public long e(int index) {
        v4.a_2.a(index == 0);
        return 0L;
    }

    @Override
    public int d(long timeUs) {
        // For example d(-5) gives 0 and d(0) gives -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<u4.a_2> f(long timeUs) {
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }
}
