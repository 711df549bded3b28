/*
 * Creates BabyViewModel objects for Dagger from four providers: an Android Context, the
 * LoopDatabase, a BabyApiService and a BabyLogsRepository. The constructor only stores the
 * providers, and get resolves all four and passes them to newInstance, so dependencies are
 * obtained per view model rather than once per factory.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.repositories.BabyLogsRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BabyViewModel_Factory implements Factory<BabyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<BabyApiService> babyApiServiceProvider;

  private final Provider<BabyLogsRepository> repositoryProvider;

  public BabyViewModel_Factory(
      Provider<Context> contextProvider, Provider<LoopDatabase> databaseProvider,
      Provider<BabyApiService> babyApiServiceProvider,
      Provider<BabyLogsRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.babyApiServiceProvider = babyApiServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BabyViewModel get() {
    // Providers are resolved left to right in constructor order. If any provider throws, no view
    // model is built and the exception propagates out of get.
    return newInstance(contextProvider.get(), databaseProvider.get(), babyApiServiceProvider.get(), repositoryProvider.get());
  }

  public static BabyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<BabyApiService> babyApiServiceProvider,
      Provider<BabyLogsRepository> repositoryProvider) {
    return new BabyViewModel_Factory(contextProvider, databaseProvider, babyApiServiceProvider, repositoryProvider);
  }

  /**
   * Builds the view model directly from ready dependencies without the providers, passing them in
   * the BabyViewModel constructor's parameter order.
   */
  public static BabyViewModel newInstance(Context context, LoopDatabase database,
      BabyApiService babyApiService, BabyLogsRepository repository) {
    return new BabyViewModel(context, database, babyApiService, repository);
  }
}
