/*
 * Produces BabyLogsRepository objects for Dagger from a BabyApiService provider and a LoopDatabase
 * provider. Each get() call reads one value from each provider and passes them to the static
 * newInstance, which constructs a new repository. The static create method wraps the providers for
 * the dependency graph.
 */
package com.alnevex.loop.repositories;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BabyLogsRepository_Factory implements Factory<BabyLogsRepository> {
  private final Provider<BabyApiService> babyApiServiceProvider;

  private final Provider<LoopDatabase> loopDatabaseProvider;

  public BabyLogsRepository_Factory(Provider<BabyApiService> babyApiServiceProvider,
      Provider<LoopDatabase> loopDatabaseProvider) {
    this.babyApiServiceProvider = babyApiServiceProvider;
    this.loopDatabaseProvider = loopDatabaseProvider;
  }

  @Override
  public BabyLogsRepository get() {
    // The API service comes first and the database second, matching the repository constructor.
    // Swapping them would not compile because the two types differ.
    return newInstance(babyApiServiceProvider.get(), loopDatabaseProvider.get());
  }

  public static BabyLogsRepository_Factory create(
      Provider<BabyApiService> babyApiServiceProvider,
      Provider<LoopDatabase> loopDatabaseProvider) {
    return new BabyLogsRepository_Factory(babyApiServiceProvider, loopDatabaseProvider);
  }

  public static BabyLogsRepository newInstance(BabyApiService babyApiService,
      LoopDatabase loopDatabase) {
    return new BabyLogsRepository(babyApiService, loopDatabase);
  }
}
