/*
 * Supplies AddNewBabyViewModel objects to Dagger. Four providers are stored at construction: an
 * Android Context, the database, the general API service and the separate baby API service.
 * Because the two services come from distinct providers, each can be bound or replaced on its own.
 * get() resolves all four on every call and hands them, in that order, to newInstance, which
 * invokes the view model constructor. create() builds the factory. No result is cached, so
 * repeated get() calls give distinct view models.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddNewBabyViewModel_Factory implements Factory<AddNewBabyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<BabyApiService> babyApiServiceProvider;

  public AddNewBabyViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<BabyApiService> babyApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.babyApiServiceProvider = babyApiServiceProvider;
  }

  @Override
  public AddNewBabyViewModel get() {
    return newInstance(contextProvider.get(), databaseProvider.get(), loopApiServiceProvider.get(), babyApiServiceProvider.get());
  }

  public static AddNewBabyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<BabyApiService> babyApiServiceProvider) {
    return new AddNewBabyViewModel_Factory(contextProvider, databaseProvider, loopApiServiceProvider, babyApiServiceProvider);
  }

  /**
   * Static, so the view model can also be built by hand from four already-resolved dependencies.
   */
  public static AddNewBabyViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService loopApiService, BabyApiService babyApiService) {
    return new AddNewBabyViewModel(context, database, loopApiService, babyApiService);
  }
}
