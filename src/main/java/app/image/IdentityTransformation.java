/*
 * Supplies a single no-op transformation: a hands back the given resource unchanged whatever size
 * is asked for, and b adds nothing to the digest.
 */
package app.image;

import android.content.Context;

import cd.l_2;

import ed.v_2;

import java.security.MessageDigest;

/**
 * A transformation that does not transform the provided resource at all.
 */
public final class IdentityTransformation<T> implements l_2<T> {

    /**
     * One untyped instance serves every T, because the class keeps no state and never touches a T
     * value.
     */
    private static final l_2<?> IDENTITY = new IdentityTransformation<>();

    private IdentityTransformation() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) IDENTITY;
    }

    @Override
    public v_2<T> a(Context context, v_2<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // nothing to do
    }

}
