/*
 * Creates GenerateInviteCodeViewModel objects from three providers: the database, the API service
 * and LoopDataRepository. The constructor only stores them. get() resolves all three and passes
 * them to newInstance, which calls the view model constructor in the same order. create() is the
 * static way for a component to build this factory.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenerateInviteCodeViewModel_Factory implements Factory<GenerateInviteCodeViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  private final Provider<LoopDataRepository> loopsDataRepositoryProvider;

  public GenerateInviteCodeViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopsDataRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.loopsDataRepositoryProvider = loopsDataRepositoryProvider;
  }

  @Override
  public GenerateInviteCodeViewModel get() {
    // Providers are resolved on every call, not when the factory is built, so each call creates a
    // new view model. A dependency bound without a scope may also be new each time.
    return newInstance(databaseProvider.get(), apiServiceProvider.get(), loopsDataRepositoryProvider.get());
  }

  public static GenerateInviteCodeViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopsDataRepositoryProvider) {
    return new GenerateInviteCodeViewModel_Factory(databaseProvider, apiServiceProvider, loopsDataRepositoryProvider);
  }

  public static GenerateInviteCodeViewModel newInstance(LoopDatabase database,
      LoopApiService apiService, LoopDataRepository loopsDataRepository) {
    return new GenerateInviteCodeViewModel(database, apiService, loopsDataRepository);
  }
}
