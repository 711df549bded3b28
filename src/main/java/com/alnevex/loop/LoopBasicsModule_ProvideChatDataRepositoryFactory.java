/*
 * Builds a ChatDataRepository from a LoopApiService and a LoopDatabase by passing both to
 * LoopBasicsModule.provideChatDataRepository. The argument order is API service then database, the
 * reverse of the baby logs factory, so the two must not be swapped when editing either one.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.repositories.chat.ChatDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideChatDataRepositoryFactory implements Factory<ChatDataRepository> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public LoopBasicsModule_ProvideChatDataRepositoryFactory(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChatDataRepository get() {
    // Both providers are queried again on every call, and the module method runs again each time;
    // nothing is cached here.
    return provideChatDataRepository(loopApiServiceProvider.get(), databaseProvider.get());
  }

  public static LoopBasicsModule_ProvideChatDataRepositoryFactory create(
      Provider<LoopApiService> loopApiServiceProvider, Provider<LoopDatabase> databaseProvider) {
    return new LoopBasicsModule_ProvideChatDataRepositoryFactory(loopApiServiceProvider, databaseProvider);
  }

  public static ChatDataRepository provideChatDataRepository(LoopApiService loopApiService,
      LoopDatabase database) {
    // A null result from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideChatDataRepository(loopApiService, database));
  }
}
