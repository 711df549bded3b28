/*
 * Builds SettingsViewModel objects for Dagger from providers of a LoopDatabase and a
 * LoopApiService. The constructor or create stores the providers. Each get asks the database
 * provider, then the API service provider, and hands both values to newInstance, which calls the
 * view model constructor and can also be used directly.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  public SettingsViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(databaseProvider.get(), loopApiServiceProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    return new SettingsViewModel_Factory(databaseProvider, loopApiServiceProvider);
  }

  public static SettingsViewModel newInstance(LoopDatabase database, LoopApiService loopApiService) {
    return new SettingsViewModel(database, loopApiService);
  }
}
