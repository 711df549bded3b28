/*
 * Constructs GetAllPlacesViewModel from four providers: Context, LoopDatabase, LoopApiService and
 * PlacesDataRepository. The constructor stores them, and get() resolves each in that order and
 * hands the values to newInstance, which calls the view model constructor with the same argument
 * order. create() returns a new factory wrapping the given providers, so two calls give two
 * separate factories.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.PlacesDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllPlacesViewModel_Factory implements Factory<GetAllPlacesViewModel> {
  /**
   * Resolved for each view model. Which Context it yields is decided by its binding, not by this
   * class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<PlacesDataRepository> placesDataRepositoryProvider;

  public GetAllPlacesViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<PlacesDataRepository> placesDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.placesDataRepositoryProvider = placesDataRepositoryProvider;
  }

  @Override
  public GetAllPlacesViewModel get() {
    // Each call produces a separate view model, with the four providers consulted in declaration
    // order.
    return newInstance(contextProvider.get(), databaseProvider.get(), loopApiServiceProvider.get(), placesDataRepositoryProvider.get());
  }

  public static GetAllPlacesViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<PlacesDataRepository> placesDataRepositoryProvider) {
    return new GetAllPlacesViewModel_Factory(contextProvider, databaseProvider, loopApiServiceProvider, placesDataRepositoryProvider);
  }

  public static GetAllPlacesViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService loopApiService, PlacesDataRepository placesDataRepository) {
    return new GetAllPlacesViewModel(context, database, loopApiService, placesDataRepository);
  }
}
