/*
 * Supplies a PurchaseRepository by reading a LoopDatabase and a LoopApiService from stored
 * providers and passing both to LoopBasicsModule.INSTANCE. The providers stay unresolved until
 * get(), and each get() reads them and calls the module again. This factory therefore keeps no
 * repository of its own.
 */
package com.alnevex.loop;

import com.alnevex.loop.inAppPurchase.PurchaseRepository;
import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvidePurchaseRepositoryFactory implements Factory<PurchaseRepository> {
  private final Provider<LoopDatabase> loopDatabaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public LoopBasicsModule_ProvidePurchaseRepositoryFactory(
      Provider<LoopDatabase> loopDatabaseProvider, Provider<LoopApiService> apiServiceProvider) {
    this.loopDatabaseProvider = loopDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PurchaseRepository get() {
    // The database comes first and the API service second, matching the module's parameter order;
    // the two types differ, so swapping them would not compile.
    return providePurchaseRepository(loopDatabaseProvider.get(), apiServiceProvider.get());
  }

  public static LoopBasicsModule_ProvidePurchaseRepositoryFactory create(
      Provider<LoopDatabase> loopDatabaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new LoopBasicsModule_ProvidePurchaseRepositoryFactory(loopDatabaseProvider, apiServiceProvider);
  }

  public static PurchaseRepository providePurchaseRepository(LoopDatabase loopDatabase,
      LoopApiService apiService) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.providePurchaseRepository(loopDatabase, apiService));
  }
}
