/*
 * Supplies ChatDataRepository objects to Dagger. The constructor keeps three providers, and each
 * get() call asks every one of them again for an API service, a database and a coroutine
 * dispatcher. It passes them, in that order, to newInstance, which runs the repository
 * constructor. create() is the static way a component builds this factory. Whether repositories
 * share a database or dispatcher depends only on how those providers are scoped.
 */
package com.alnevex.loop.repositories.chat;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChatDataRepository_Factory implements Factory<ChatDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ChatDataRepository_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ChatDataRepository get() {
    return newInstance(loopApiServiceProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static ChatDataRepository_Factory create(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> databaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ChatDataRepository_Factory(loopApiServiceProvider, databaseProvider, dispatcherProvider);
  }

  /**
   * Static, so code that already holds the three dependencies can build a repository without any
   * providers.
   */
  public static ChatDataRepository newInstance(LoopApiService loopApiService, LoopDatabase database,
      CoroutineDispatcher dispatcher) {
    return new ChatDataRepository(loopApiService, database, dispatcher);
  }
}
