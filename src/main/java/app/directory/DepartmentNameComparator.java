package app.directory;

import java.util.Locale;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DepartmentNameComparator extends Lambda<Integer> implements Function2<String, String, Integer> {
    public static final DepartmentNameComparator INSTANCE = new DepartmentNameComparator();

    DepartmentNameComparator() {
        super(2);
    }

    /**
     * Lowercases both names before comparing, so sorting ignores case. Both names use
     * Locale.ROOT. Null names are not accepted.
     */
    @Override
    public Integer invoke(String s1, String s2) {
        Locale locale = Locale.ROOT;
        String first = s1.toLowerCase(locale);
        String second = s2.toLowerCase(Locale.ROOT);
        return first.compareTo(second);
    }
}
