/*
 * Builds NannyViewModel objects for Dagger from a LoopDatabase provider and a LoopApiService
 * provider. Each get asks both providers, database first, and passes the values to newInstance,
 * which calls the constructor. create is a static shorthand for the constructor.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NannyViewModel_Factory implements Factory<NannyViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public NannyViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public NannyViewModel get() {
    return newInstance(databaseProvider.get(), apiServiceProvider.get());
  }

  public static NannyViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    return new NannyViewModel_Factory(databaseProvider, apiServiceProvider);
  }

  public static NannyViewModel newInstance(LoopDatabase database, LoopApiService apiService) {
    return new NannyViewModel(database, apiService);
  }
}
