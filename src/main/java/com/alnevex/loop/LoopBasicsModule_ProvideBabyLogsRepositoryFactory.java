/*
 * Builds a BabyLogsRepository from a LoopDatabase and a BabyApiService by passing both to
 * LoopBasicsModule.provideBabyLogsRepository. Because it holds two providers, create() returns a
 * new factory each time instead of a shared instance.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.repositories.BabyLogsRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideBabyLogsRepositoryFactory implements Factory<BabyLogsRepository> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<BabyApiService> babyApiServiceProvider;

  public LoopBasicsModule_ProvideBabyLogsRepositoryFactory(
      Provider<LoopDatabase> databaseProvider, Provider<BabyApiService> babyApiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.babyApiServiceProvider = babyApiServiceProvider;
  }

  @Override
  public BabyLogsRepository get() {
    // Each call asks both providers again, database first and then the API service, and calls the
    // module method again; this factory caches nothing.
    return provideBabyLogsRepository(databaseProvider.get(), babyApiServiceProvider.get());
  }

  public static LoopBasicsModule_ProvideBabyLogsRepositoryFactory create(
      Provider<LoopDatabase> databaseProvider, Provider<BabyApiService> babyApiServiceProvider) {
    return new LoopBasicsModule_ProvideBabyLogsRepositoryFactory(databaseProvider, babyApiServiceProvider);
  }

  public static BabyLogsRepository provideBabyLogsRepository(LoopDatabase database,
      BabyApiService babyApiService) {
    // checkNotNullFromProvides throws if the module method returns null, so a null repository
    // never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideBabyLogsRepository(database, babyApiService));
  }
}
