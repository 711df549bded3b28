/*
 * Builds CheckInViewModel instances for Dagger from providers of LoopDatabase, LoopApiService and
 * NearbyPlacesRepository. The constructor and create only keep the providers, and get resolves all
 * three in parameter order and passes them to newInstance, so each get yields a separate view
 * model.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.NearbyPlacesRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckInViewModel_Factory implements Factory<CheckInViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  private final Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider;

  public CheckInViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.nearbyPlacesRepositoryProvider = nearbyPlacesRepositoryProvider;
  }

  @Override
  public CheckInViewModel get() {
    // If a provider throws, the exception leaves get before the view model constructor runs.
    return newInstance(databaseProvider.get(), apiServiceProvider.get(), nearbyPlacesRepositoryProvider.get());
  }

  public static CheckInViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider) {
    return new CheckInViewModel_Factory(databaseProvider, apiServiceProvider, nearbyPlacesRepositoryProvider);
  }

  /**
   * Static, so dependencies can be supplied without going through providers, and it adds no logic
   * beyond the constructor call.
   */
  public static CheckInViewModel newInstance(LoopDatabase database, LoopApiService apiService,
      NearbyPlacesRepository nearbyPlacesRepository) {
    return new CheckInViewModel(database, apiService, nearbyPlacesRepository);
  }
}
