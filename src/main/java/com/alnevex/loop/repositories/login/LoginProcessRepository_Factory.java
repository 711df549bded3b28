/*
 * Supplies LoginProcessRepository objects to Dagger. Three providers are stored at construction,
 * and get() resolves the API service, database and dispatcher from them on every call. It forwards
 * them to newInstance, which simply invokes the repository constructor. Nothing is cached here, so
 * two get() calls produce two repositories. The dependencies inside them may still be shared if
 * their providers are scoped.
 */
package com.alnevex.loop.repositories.login;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoginProcessRepository_Factory implements Factory<LoginProcessRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoginProcessRepository_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoginProcessRepository get() {
    return newInstance(loopApiServiceProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static LoginProcessRepository_Factory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoginProcessRepository_Factory(loopApiServiceProvider, databaseProvider, dispatcherProvider);
  }

  /**
   * Usable directly, without providers, when the API service, database and dispatcher are already
   * at hand.
   */
  public static LoginProcessRepository newInstance(LoopApiService loopApiService,
      LoopDatabase database, CoroutineDispatcher dispatcher) {
    return new LoginProcessRepository(loopApiService, database, dispatcher);
  }
}
