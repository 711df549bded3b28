package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToDoViewModel_Factory implements Factory<ToDoViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public ToDoViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ToDoViewModel get() {
    // Both providers are queried per call, database first, matching the constructor.
    return newInstance(databaseProvider.get(), apiServiceProvider.get());
  }

  public static ToDoViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    return new ToDoViewModel_Factory(databaseProvider, apiServiceProvider);
  }

  /**
   * Builds directly from supplied dependencies without providers.
   */
  public static ToDoViewModel newInstance(LoopDatabase database, LoopApiService apiService) {
    return new ToDoViewModel(database, apiService);
  }
}
