/*
 * Supplies a PlacesDataRepository by reading a LoopApiService and a LoopDatabase from their
 * providers and passing them to LoopBasicsModule.INSTANCE. Construction only stores the providers;
 * every get() resolves both again and calls the module. Whether callers share a repository
 * therefore depends on those providers and the module, not on this class.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.PlacesDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvidePlacesDataRepositoryFactory implements Factory<PlacesDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public LoopBasicsModule_ProvidePlacesDataRepositoryFactory(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlacesDataRepository get() {
    // The API service is resolved first and the database second, in the order of the module's
    // parameters.
    return providePlacesDataRepository(loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static LoopBasicsModule_ProvidePlacesDataRepositoryFactory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new LoopBasicsModule_ProvidePlacesDataRepositoryFactory(loopApiServiceProvider, databaseProvider);
  }

  public static PlacesDataRepository providePlacesDataRepository(LoopApiService loopApiService,
      LoopDatabase database) {
    // A NullPointerException follows if the module returns null.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.providePlacesDataRepository(loopApiService, database));
  }
}
