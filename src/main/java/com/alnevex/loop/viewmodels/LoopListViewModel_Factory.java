/*
 * Builds LoopListViewModel objects for Dagger from providers of a LoopDataRepository, a
 * LoopApiService and a LoopDatabase. create or the constructor stores the three providers. Each
 * get asks them for values and passes those values to newInstance, which calls the view model
 * constructor. newInstance can also be used directly.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoopListViewModel_Factory implements Factory<LoopListViewModel> {
  /**
   * The argument order here is repository, API service, database. This differs from the other view
   * model factories in this package, so callers of create or newInstance must match it exactly.
   */
  private final Provider<LoopDataRepository> loopDataRepositoryProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public LoopListViewModel_Factory(Provider<LoopDataRepository> loopDataRepositoryProvider,
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.loopDataRepositoryProvider = loopDataRepositoryProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LoopListViewModel get() {
    // Each provider's get runs on every call, so the scoping of those providers decides whether
    // data objects are shared between view models.
    return newInstance(loopDataRepositoryProvider.get(), loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static LoopListViewModel_Factory create(
      Provider<LoopDataRepository> loopDataRepositoryProvider,
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new LoopListViewModel_Factory(loopDataRepositoryProvider, loopApiServiceProvider, databaseProvider);
  }

  public static LoopListViewModel newInstance(LoopDataRepository loopDataRepository,
      LoopApiService loopApiService, LoopDatabase database) {
    return new LoopListViewModel(loopDataRepository, loopApiService, database);
  }
}
