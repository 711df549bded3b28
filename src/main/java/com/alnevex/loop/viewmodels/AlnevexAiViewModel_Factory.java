/*
 * Builds AlnevexAiViewModel objects for Dagger from three providers: a LoopDatabase, a
 * LoopApiService and an AlnevexAiRepository. The factory is set up once through create or the
 * constructor. Each get call then asks every provider for its value and passes the three values to
 * newInstance, which runs the view model constructor. newInstance can also be called on its own
 * with values already in hand.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;
import com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only providers; each get() builds a new AlnevexAiViewModel.
 */
public final class AlnevexAiViewModel_Factory implements Factory<AlnevexAiViewModel> {
  /**
   * The providers are read on every get. Whether two view models share one database or service
   * therefore depends on how each provider is scoped, not on this class.
   */
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  private final Provider<AlnevexAiRepository> repositoryProvider;

  public AlnevexAiViewModel_Factory(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<AlnevexAiRepository> repositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlnevexAiViewModel get() {
    // Providers are asked in constructor-argument order: database, then API service, then
    // repository. If any provider throws, the exception passes straight out and no view model is
    // made.
    return newInstance(databaseProvider.get(), apiServiceProvider.get(), repositoryProvider.get());
  }

  public static AlnevexAiViewModel_Factory create(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider,
      Provider<AlnevexAiRepository> repositoryProvider) {
    return new AlnevexAiViewModel_Factory(databaseProvider, apiServiceProvider, repositoryProvider);
  }

  public static AlnevexAiViewModel newInstance(LoopDatabase database, LoopApiService apiService,
      AlnevexAiRepository repository) {
    return new AlnevexAiViewModel(database, apiService, repository);
  }
}
