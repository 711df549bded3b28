/*
 * Builds a LocationUpload by taking a LoopDatabase and a LoopApiService from their providers and
 * passing both to LoopBasicsModule.INSTANCE. The providers are stored unresolved and are read on
 * every get(). Nothing is fetched until an instance is requested, and nothing is cached here.
 */
package com.alnevex.loop;

import com.alnevex.loop.location.LocationUpload;
import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideLocationUploadFactory implements Factory<LocationUpload> {
  private final Provider<LoopDatabase> loopDatabaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  public LoopBasicsModule_ProvideLocationUploadFactory(
      Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    this.loopDatabaseProvider = loopDatabaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
  }

  @Override
  public LocationUpload get() {
    // The database provider is read before the API provider, matching the order of the module
    // method's parameters.
    return provideLocationUpload(loopDatabaseProvider.get(), loopApiServiceProvider.get());
  }

  public static LoopBasicsModule_ProvideLocationUploadFactory create(
      Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoopApiService> loopApiServiceProvider) {
    return new LoopBasicsModule_ProvideLocationUploadFactory(loopDatabaseProvider, loopApiServiceProvider);
  }

  public static LocationUpload provideLocationUpload(LoopDatabase loopDatabase,
      LoopApiService loopApiService) {
    // A null result from the module ends in NullPointerException.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideLocationUpload(loopDatabase, loopApiService));
  }
}
