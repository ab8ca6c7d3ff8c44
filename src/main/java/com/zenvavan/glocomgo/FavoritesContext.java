/*
 * Holds the dependencies for favorites and builds a single FavoritesStore from the DAO and the
 * analytics repository the first time getFavoritesManager is called, returning that same instance
 * afterwards.
 */
package com.zenvavan.glocomgo;

import app.favorites.FavoritesDao;

import app.analytics.AnalyticsRepository;

import app.conference2.FavoritesStore;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class FavoritesContext {
    private final Lazy favoritesManagerLazy;

    private final FavoritesDao favoritesDao;
    private final AnalyticsRepository analyticsRepository;

    public FavoritesContext(
        FavoritesDao favoritesDao, AnalyticsRepository analyticsRepository
    ) {
        this.favoritesDao = favoritesDao;
        this.analyticsRepository = analyticsRepository;

        // Kotlin's lazy defaults to synchronized initialisation, so concurrent first calls still
        // create only one store.
        favoritesManagerLazy = LazyKt.lazy(
            new Function0<FavoritesStore>() {
                @Override
                public FavoritesStore invoke() {
                    return new FavoritesStore(favoritesDao, analyticsRepository);
                }
            }
        );
    }

    public final FavoritesStore getFavoritesManager() {
        return (FavoritesStore) favoritesManagerLazy.getValue();
    }
}
