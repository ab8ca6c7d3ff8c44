/*
 * Holds a FavoritesDao and creates one Favorites over it on the first getFavorites call, returning
 * that same object afterwards.
 */
package com.zenvavan.glocomgo;

import favorites.Favorites;

import app.favorites.FavoritesDao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FavoritesHolder {
    private final FavoritesDao favoritesDao;
    private final Lazy lazyFavorites;

    public FavoritesHolder(@NotNull FavoritesDao favoritesDao) {
        Intrinsics.checkNotNullParameter(favoritesDao, "favoritesDao");
        this.favoritesDao = favoritesDao;

        final class FavoritesInitializer extends Lambda<Favorites> implements Function0<Favorites> {
            FavoritesInitializer() {
                super(0);
            }

            @NotNull
            @Override
            public final Favorites invoke() {
                // Reads the DAO through the enclosing holder, so the Favorites shares the DAO
                // passed to the constructor.
                return new Favorites(FavoritesHolder.this.favoritesDao);
            }
        }

        // Kotlin's default lazy is synchronized, so concurrent first calls to getFavorites still
        // construct Favorites only once.
        this.lazyFavorites = LazyKt.lazy(new FavoritesInitializer());
    }

    @NotNull
    public final Favorites getFavorites() {
        return (Favorites) this.lazyFavorites.getValue();
    }
}
