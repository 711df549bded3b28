/*
 * Builds GetInALoopViewModel from a LoopApiService provider and a LoopDatabase provider. get()
 * resolves both and delegates to newInstance, which invokes the constructor, and create() wraps
 * the given providers in a new factory.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetInALoopViewModel_Factory implements Factory<GetInALoopViewModel> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public GetInALoopViewModel_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GetInALoopViewModel get() {
    // Resolving the providers here, not in the constructor, defers creating dependencies until a
    // view model is actually requested. It also gives a new view model on every call.
    return newInstance(loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static GetInALoopViewModel_Factory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new GetInALoopViewModel_Factory(loopApiServiceProvider, databaseProvider);
  }

  public static GetInALoopViewModel newInstance(LoopApiService loopApiService,
      LoopDatabase database) {
    return new GetInALoopViewModel(loopApiService, database);
  }
}
