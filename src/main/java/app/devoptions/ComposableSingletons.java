/*
 * Holds seven shared function objects for the logs configuration screen, built once in the static
 * initializer and read through the getters. Each one wraps a singleton LogsConfigLambda instance
 * with s1.c_2.c, a fixed integer key and false. The result is cast to a two-argument p_2 type or a
 * three-argument q type, matching that lambda's arity. Lambda2 and Lambda5 take an i0_2 first; the
 * other five take a k_2 and an Integer.
 */
package app.devoptions;

import l1.k_2;

import lk.z_2;

import xk.p_2;
import xk.q;

import z0.i0_2;

public final class ComposableSingletons {
    /**
     * INSTANCE only exposes the getters. The values themselves are static, so every caller shares
     * the same seven objects.
     */
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    public static p_2<k_2, Integer, z_2> Lambda1;
    public static q<i0_2, k_2, Integer, z_2> Lambda2;
    public static p_2<k_2, Integer, z_2> Lambda3;
    public static p_2<k_2, Integer, z_2> Lambda4;
    public static q<i0_2, k_2, Integer, z_2> Lambda5;
    public static p_2<k_2, Integer, z_2> Lambda6;
    public static p_2<k_2, Integer, z_2> Lambda7;

    public final p_2<k_2, Integer, z_2> getLambda1() {
        return Lambda1;
    }

    public final q<i0_2, k_2, Integer, z_2> getLambda2() {
        return Lambda2;
    }

    public final p_2<k_2, Integer, z_2> getLambda3() {
        return Lambda3;
    }

    public final p_2<k_2, Integer, z_2> getLambda4() {
        return Lambda4;
    }

    public final q<i0_2, k_2, Integer, z_2> getLambda5() {
        return Lambda5;
    }

    public final p_2<k_2, Integer, z_2> getLambda6() {
        return Lambda6;
    }

    public final p_2<k_2, Integer, z_2> getLambda7() {
        return Lambda7;
    }

    static {
        // Every block follows the same pattern: take the singleton, wrap it with its own key, then
        // cast. Each key is the same number that the wrapped LogsConfigLambda passes to m_2.Z.
        LogsConfigLambda1 logsConfigLambda1 = LogsConfigLambda1.INSTANCE;
        Object lambda = s1.c_2.c(657591694, false, logsConfigLambda1);
        Lambda1 = (p_2<k_2, Integer, z_2>) lambda;

        LogsConfigLambda2 logsConfigLambda2 = LogsConfigLambda2.INSTANCE;
        lambda = s1.c_2.c(-381009856, false, logsConfigLambda2);
        // Cast to the three-argument q type because LogsConfigLambda2 takes an i0_2, a k_2 and an
        // int, unlike Lambda1 which takes only the last two.
        Lambda2 = (q<i0_2, k_2, Integer, z_2>) lambda;

        LogsConfigLambda3 logsConfigLambda3 = LogsConfigLambda3.INSTANCE;
        lambda = s1.c_2.c(1347344333, false, logsConfigLambda3);
        Lambda3 = (p_2<k_2, Integer, z_2>) lambda;

        LogsConfigLambda4 logsConfigLambda4 = LogsConfigLambda4.INSTANCE;
        lambda = s1.c_2.c(-1776414292, false, logsConfigLambda4);
        Lambda4 = (p_2<k_2, Integer, z_2>) lambda;

        LogsConfigLambda5 logsConfigLambda5 = LogsConfigLambda5.INSTANCE;
        lambda = s1.c_2.c(383977847, false, logsConfigLambda5);
        Lambda5 = (q<i0_2, k_2, Integer, z_2>) lambda;

        LogsConfigLambda6 logsConfigLambda6 = LogsConfigLambda6.INSTANCE;
        lambda = s1.c_2.c(-819990076, false, logsConfigLambda6);
        Lambda6 = (p_2<k_2, Integer, z_2>) lambda;

        LogsConfigLambda7 logsConfigLambda7 = LogsConfigLambda7.INSTANCE;
        lambda = s1.c_2.c(-569888797, false, logsConfigLambda7);
        Lambda7 = (p_2<k_2, Integer, z_2>) lambda;
    }
}
