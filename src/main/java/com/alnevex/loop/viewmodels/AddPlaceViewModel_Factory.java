/*
 * Supplies AddPlaceViewModel objects to Dagger. The constructor stores providers for a Context,
 * the database and the API service. get() resolves each on every call and forwards them in that
 * order to newInstance, which calls the view model constructor. create() is the static way a
 * component obtains this factory.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddPlaceViewModel_Factory implements Factory<AddPlaceViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  public AddPlaceViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
  }

  @Override
  public AddPlaceViewModel get() {
    return newInstance(contextProvider.get(), databaseProvider.get(), loopApiServiceProvider.get());
  }

  public static AddPlaceViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider) {
    return new AddPlaceViewModel_Factory(contextProvider, databaseProvider, loopApiServiceProvider);
  }

  /**
   * Static, so the view model can be assembled by hand from a Context, the database and the API
   * service.
   */
  public static AddPlaceViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService loopApiService) {
    return new AddPlaceViewModel(context, database, loopApiService);
  }
}
