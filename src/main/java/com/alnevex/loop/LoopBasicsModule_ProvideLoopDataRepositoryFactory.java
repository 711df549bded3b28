/*
 * Supplies a LoopDataRepository by taking a LoopApiService and a LoopDatabase from their providers
 * and passing them to LoopBasicsModule.INSTANCE in that order. Nothing is resolved at
 * construction; each get() reads both providers and calls the module again.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideLoopDataRepositoryFactory implements Factory<LoopDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public LoopBasicsModule_ProvideLoopDataRepositoryFactory(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LoopDataRepository get() {
    return provideLoopDataRepository(loopApiServiceProvider.get(), databaseProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the shared AlnevexAi factory, because each one
   * holds its own pair of providers.
   */
  public static LoopBasicsModule_ProvideLoopDataRepositoryFactory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new LoopBasicsModule_ProvideLoopDataRepositoryFactory(loopApiServiceProvider, databaseProvider);
  }

  public static LoopDataRepository provideLoopDataRepository(LoopApiService loopApiService,
      LoopDatabase database) {
    // A null result from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideLoopDataRepository(loopApiService, database));
  }
}
