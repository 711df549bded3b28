/*
 * Builds SelectImageViewModel objects for Dagger from a LoopDatabase provider and a LoopApiService
 * provider. Each get asks both providers, database first, and passes their values to newInstance,
 * which calls the constructor.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectImageViewModel_Factory implements Factory<SelectImageViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  /**
   * authServiceProvider supplies a LoopApiService, which is passed as the view model's second
   * constructor argument.
   */
  private final Provider<LoopApiService> authServiceProvider;

  public SelectImageViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> authServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SelectImageViewModel get() {
    return newInstance(databaseProvider.get(), authServiceProvider.get());
  }

  public static SelectImageViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> authServiceProvider) {
    return new SelectImageViewModel_Factory(databaseProvider, authServiceProvider);
  }

  public static SelectImageViewModel newInstance(LoopDatabase database, LoopApiService authService) {
    return new SelectImageViewModel(database, authService);
  }
}
