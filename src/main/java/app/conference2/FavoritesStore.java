/*
 * Holds the favorites DAO and the analytics repository and exposes the DAO's observeAll flow. The
 * flow is obtained once, in the constructor, so every call to getFavoritesFlow returns the same
 * Flow instance.
 */
package app.conference2;

import java.util.List;

import app.analytics.AnalyticsRepository;
import app.favorites.Favorite;
import app.favorites.FavoritesDao;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class FavoritesStore {

    private final FavoritesDao favoritesDao;

    private final AnalyticsRepository analyticsRepository;

    private final Flow<List<Favorite>> favoritesFlow;

    public FavoritesStore(FavoritesDao favoritesDao, AnalyticsRepository analyticsRepository) {
        Intrinsics.checkNotNullParameter(favoritesDao, "favoritesDao");
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");

        this.favoritesDao = favoritesDao;
        this.analyticsRepository = analyticsRepository;

        // Requested once here, not on each getter call, so all consumers share one Flow object.
        this.favoritesFlow = favoritesDao.observeAll();
    }

    public final AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepository;
    }

    public final Flow<List<Favorite>> getFavoritesFlow() {
        return favoritesFlow;
    }
}
