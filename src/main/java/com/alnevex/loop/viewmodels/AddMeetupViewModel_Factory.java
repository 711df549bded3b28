/*
 * Supplies AddMeetupViewModel objects to Dagger. The constructor stores four providers: an Android
 * Context, the database, the API service and the nearby-places repository. get() resolves each of
 * them on every call and passes them in that order to newInstance, which calls the view model
 * constructor. create() is the static way to build the factory. Nothing is cached, so each get()
 * yields a new view model. Whether the Context or database is shared between view models depends
 * on the providers' scopes.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.NearbyPlacesRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddMeetupViewModel_Factory implements Factory<AddMeetupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider;

  public AddMeetupViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.nearbyPlacesRepositoryProvider = nearbyPlacesRepositoryProvider;
  }

  @Override
  public AddMeetupViewModel get() {
    return newInstance(contextProvider.get(), databaseProvider.get(), loopApiServiceProvider.get(), nearbyPlacesRepositoryProvider.get());
  }

  public static AddMeetupViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<NearbyPlacesRepository> nearbyPlacesRepositoryProvider) {
    return new AddMeetupViewModel_Factory(contextProvider, databaseProvider, loopApiServiceProvider, nearbyPlacesRepositoryProvider);
  }

  /**
   * Static, so the view model can be assembled by hand from already-resolved dependencies; the
   * argument order matches the one get() uses.
   */
  public static AddMeetupViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService loopApiService, NearbyPlacesRepository nearbyPlacesRepository) {
    return new AddMeetupViewModel(context, database, loopApiService, nearbyPlacesRepository);
  }
}
