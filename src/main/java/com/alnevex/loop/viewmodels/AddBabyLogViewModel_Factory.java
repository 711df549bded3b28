/*
 * Supplies AddBabyLogViewModel objects to Dagger. The constructor stores providers for the
 * database, the baby API service and the data repository. get() resolves all three on every call,
 * in that order, and newInstance passes them to the view model constructor. create() is how a
 * component makes this factory. The resulting instance is what AddBabyLogViewModel_HiltModules
 * binds into its class-keyed ViewModel map.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddBabyLogViewModel_Factory implements Factory<AddBabyLogViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<BabyApiService> apiServiceProvider;

  private final Provider<LoopDataRepository> loopDataRepositoryProvider;

  public AddBabyLogViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<BabyApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopDataRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.loopDataRepositoryProvider = loopDataRepositoryProvider;
  }

  @Override
  public AddBabyLogViewModel get() {
    return newInstance(databaseProvider.get(), apiServiceProvider.get(), loopDataRepositoryProvider.get());
  }

  public static AddBabyLogViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<BabyApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopDataRepositoryProvider) {
    return new AddBabyLogViewModel_Factory(databaseProvider, apiServiceProvider, loopDataRepositoryProvider);
  }

  /**
   * Static, so the view model can be built by hand from dependencies that are already resolved.
   */
  public static AddBabyLogViewModel newInstance(LoopDatabase database, BabyApiService apiService,
      LoopDataRepository loopDataRepository) {
    return new AddBabyLogViewModel(database, apiService, loopDataRepository);
  }
}
