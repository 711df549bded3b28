/*
 * Creates LocationHistoryViewModel from a Context, a LoopDatabase and a LoopApiService. The
 * constructor stores the providers, and every get() resolves them and passes the values through
 * newInstance to the view model constructor. create() is the static factory method for this
 * factory, and newInstance() builds the view model directly when the values are already known.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationHistoryViewModel_Factory implements Factory<LocationHistoryViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public LocationHistoryViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LocationHistoryViewModel get() {
    // No result is cached, so each call builds a new view model.
    return newInstance(contextProvider.get(), databaseProvider.get(), apiServiceProvider.get());
  }

  public static LocationHistoryViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new LocationHistoryViewModel_Factory(contextProvider, databaseProvider, apiServiceProvider);
  }

  public static LocationHistoryViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService apiService) {
    return new LocationHistoryViewModel(context, database, apiService);
  }
}
