/*
 * Produces LocationUpload objects for Dagger from a LoopDatabase provider and a LoopApiService
 * provider. Each get() call reads one value from each provider and passes them to the static
 * newInstance, which constructs a new LocationUpload. The static create method wraps the providers
 * for the dependency graph.
 */
package com.alnevex.loop.location;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUpload_Factory implements Factory<LocationUpload> {
  private final Provider<LoopDatabase> loopDatabaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  public LocationUpload_Factory(Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    this.loopDatabaseProvider = loopDatabaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
  }

  @Override
  public LocationUpload get() {
    // Providers are read in constructor order, database first. Each call yields a fresh
    // LocationUpload unless the binding is scoped elsewhere.
    return newInstance(loopDatabaseProvider.get(), loopApiServiceProvider.get());
  }

  public static LocationUpload_Factory create(Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    return new LocationUpload_Factory(loopDatabaseProvider, loopApiServiceProvider);
  }

  public static LocationUpload newInstance(LoopDatabase loopDatabase,
      LoopApiService loopApiService) {
    return new LocationUpload(loopDatabase, loopApiService);
  }
}
