/*
 * Produces PlacesDataRepository objects for Dagger from three providers: a LoopApiService, a
 * LoopDatabase and a CoroutineDispatcher. Each get() call reads one value from each provider and
 * passes them to the static newInstance, which constructs a new repository. The dispatcher is
 * supplied from outside, so the binding decides which dispatcher the repository receives.
 */
package com.alnevex.loop.repositories;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PlacesDataRepository_Factory implements Factory<PlacesDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public PlacesDataRepository_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PlacesDataRepository get() {
    // Providers are read in constructor order: API service, then database, then dispatcher. Each
    // call returns a separate repository unless the binding is scoped.
    return newInstance(loopApiServiceProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static PlacesDataRepository_Factory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PlacesDataRepository_Factory(loopApiServiceProvider, databaseProvider, dispatcherProvider);
  }

  public static PlacesDataRepository newInstance(LoopApiService loopApiService,
      LoopDatabase database, CoroutineDispatcher dispatcher) {
    return new PlacesDataRepository(loopApiService, database, dispatcher);
  }
}
