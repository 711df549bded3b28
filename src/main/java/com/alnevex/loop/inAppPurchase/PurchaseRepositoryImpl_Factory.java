/*
 * Produces PurchaseRepositoryImpl objects for Dagger from a LoopDatabase provider and a
 * LoopApiService provider. Each get() call reads one value from each provider and passes them to
 * the static newInstance, which constructs a new repository. The static create method wraps the
 * two providers for use elsewhere in the dependency graph.
 */
package com.alnevex.loop.inAppPurchase;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseRepositoryImpl_Factory implements Factory<PurchaseRepositoryImpl> {
  private final Provider<LoopDatabase> loopDatabaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public PurchaseRepositoryImpl_Factory(Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    this.loopDatabaseProvider = loopDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PurchaseRepositoryImpl get() {
    // The database is read before the API service, matching the constructor's parameter order.
    // Every call returns a separate repository instance.
    return newInstance(loopDatabaseProvider.get(), apiServiceProvider.get());
  }

  public static PurchaseRepositoryImpl_Factory create(
      Provider<LoopDatabase> loopDatabaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new PurchaseRepositoryImpl_Factory(loopDatabaseProvider, apiServiceProvider);
  }

  public static PurchaseRepositoryImpl newInstance(LoopDatabase loopDatabase,
      LoopApiService apiService) {
    return new PurchaseRepositoryImpl(loopDatabase, apiService);
  }
}
