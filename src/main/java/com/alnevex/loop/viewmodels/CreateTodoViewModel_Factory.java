/*
 * Supplies CreateTodoViewModel instances to Dagger. get resolves a LoopDatabase and a
 * LoopApiService from the stored providers and passes them to newInstance, which calls the
 * constructor.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateTodoViewModel_Factory implements Factory<CreateTodoViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public CreateTodoViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateTodoViewModel get() {
    // Each call resolves both providers again and returns a new view model, with the database
    // argument first and the API service second.
    return newInstance(databaseProvider.get(), apiServiceProvider.get());
  }

  public static CreateTodoViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    return new CreateTodoViewModel_Factory(databaseProvider, apiServiceProvider);
  }

  public static CreateTodoViewModel newInstance(LoopDatabase database,
      LoopApiService apiService) {
    return new CreateTodoViewModel(database, apiService);
  }
}
