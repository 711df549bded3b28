/*
 * Builds BabyLogViewModel objects for Dagger. get pulls a BabyLogsRepository from the held
 * provider and passes it to newInstance, so each get call constructs a fresh view model.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.repositories.BabyLogsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BabyLogViewModel_Factory implements Factory<BabyLogViewModel> {
  private final Provider<BabyLogsRepository> repositoryProvider;

  public BabyLogViewModel_Factory(Provider<BabyLogsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BabyLogViewModel get() {
    // The repository is fetched when get is called, not when the factory is built, so the provider
    // decides whether view models share one repository.
    return newInstance(repositoryProvider.get());
  }

  public static BabyLogViewModel_Factory create(
      Provider<BabyLogsRepository> repositoryProvider) {
    return new BabyLogViewModel_Factory(repositoryProvider);
  }

  public static BabyLogViewModel newInstance(BabyLogsRepository repository) {
    return new BabyLogViewModel(repository);
  }
}
