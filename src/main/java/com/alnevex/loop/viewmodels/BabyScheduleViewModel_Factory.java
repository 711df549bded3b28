/*
 * Supplies BabyScheduleViewModel instances to Dagger from a provider of BabyScheduleRepository.
 * create wraps the provider, and get resolves it and hands the repository to newInstance, which
 * calls the constructor.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.firestore.BabyScheduleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BabyScheduleViewModel_Factory implements Factory<BabyScheduleViewModel> {
  private final Provider<BabyScheduleRepository> babyScheduleRepositoryProvider;

  public BabyScheduleViewModel_Factory(
      Provider<BabyScheduleRepository> babyScheduleRepositoryProvider) {
    this.babyScheduleRepositoryProvider = babyScheduleRepositoryProvider;
  }

  @Override
  public BabyScheduleViewModel get() {
    // Each call constructs a new view model, so two get calls yield two distinct objects even if
    // the provider returns the same repository both times.
    return newInstance(babyScheduleRepositoryProvider.get());
  }

  public static BabyScheduleViewModel_Factory create(
      Provider<BabyScheduleRepository> babyScheduleRepositoryProvider) {
    return new BabyScheduleViewModel_Factory(babyScheduleRepositoryProvider);
  }

  public static BabyScheduleViewModel newInstance(
      BabyScheduleRepository babyScheduleRepository) {
    return new BabyScheduleViewModel(babyScheduleRepository);
  }
}
