package com.zenvavan.glocomgo;

import favorites.FavoritesDao;

import app.analytics.AnalyticsRepository;

import app.conference2.FavoritesStore;

import lk.h_2;
import lk.i_2;

import xk.a_2;

public final class FavoritesContext {
    private final h_2 favoritesManagerLazy;

    private final FavoritesDao favoritesDao;
    private final AnalyticsRepository analyticsRepository;

    public FavoritesContext(
        FavoritesDao favoritesDao, AnalyticsRepository analyticsRepository
    ) {
        this.favoritesDao = favoritesDao;
        this.analyticsRepository = analyticsRepository;

        // The supplier builds a FavoritesStore from the constructor's dao and analytics repository
        // arguments.
        favoritesManagerLazy = i_2.b(
            new a_2<FavoritesStore>() {
                @Override
                public FavoritesStore invoke() {
                    return new FavoritesStore(favoritesDao, analyticsRepository);
                }
            }
        );
    }

    /**
     * The stored value is cast to FavoritesStore, and this throws ClassCastException if it is
     * another type.
     */
    public final FavoritesStore getFavoritesManager() {
        return (FavoritesStore) favoritesManagerLazy.getValue();
    }
}
