/*
 * Produces LoopDataRepository objects for Dagger from three providers: a LoopApiService, a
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

public final class LoopDataRepository_Factory implements Factory<LoopDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoopDataRepository_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoopDataRepository get() {
    // Providers are read in constructor order: API service, then database, then dispatcher. Each
    // call returns a separate repository unless the binding is scoped.
    return newInstance(loopApiServiceProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static LoopDataRepository_Factory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoopDataRepository_Factory(loopApiServiceProvider, databaseProvider, dispatcherProvider);
  }

  public static LoopDataRepository newInstance(LoopApiService loopApiService,
      LoopDatabase database, CoroutineDispatcher dispatcher) {
    return new LoopDataRepository(loopApiService, database, dispatcher);
  }
}
