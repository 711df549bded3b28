/*
 * Supplies AddParkingSpotViewModel objects to Dagger. It stores providers for a Context, the API
 * service and the database, in that order, which differs from the order used by the place and
 * meetup factories. get() resolves all three on every call and passes them to newInstance, which
 * calls the view model constructor. create() builds the factory.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddParkingSpotViewModel_Factory implements Factory<AddParkingSpotViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public AddParkingSpotViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AddParkingSpotViewModel get() {
    return newInstance(contextProvider.get(), loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static AddParkingSpotViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new AddParkingSpotViewModel_Factory(contextProvider, loopApiServiceProvider, databaseProvider);
  }

  /**
   * Static, so the view model can be built directly; arguments follow the constructor order of
   * Context, API service, then database.
   */
  public static AddParkingSpotViewModel newInstance(Context context, LoopApiService loopApiService,
      LoopDatabase database) {
    return new AddParkingSpotViewModel(context, loopApiService, database);
  }
}
