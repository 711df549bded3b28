/*
 * Builds a LoginProcessRepository by resolving a LoopApiService and a LoopDatabase from stored
 * providers and handing them to LoopBasicsModule.INSTANCE. The providers stay unresolved until
 * get(), and every get() repeats both lookups and the module call. Any reuse of instances
 * therefore depends on the providers and the module, not on this class.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.login.LoginProcessRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideLoginProcessRepositoryFactory implements Factory<LoginProcessRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public LoopBasicsModule_ProvideLoginProcessRepositoryFactory(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LoginProcessRepository get() {
    return provideLoginProcessRepository(loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static LoopBasicsModule_ProvideLoginProcessRepositoryFactory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new LoopBasicsModule_ProvideLoginProcessRepositoryFactory(loopApiServiceProvider, databaseProvider);
  }

  /**
   * Can be called directly with ready instances. The API service comes first here, the reverse of
   * the LocationUpload factory. A null module result throws NullPointerException.
   */
  public static LoginProcessRepository provideLoginProcessRepository(LoopApiService loopApiService,
      LoopDatabase database) {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideLoginProcessRepository(loopApiService, database));
  }
}
