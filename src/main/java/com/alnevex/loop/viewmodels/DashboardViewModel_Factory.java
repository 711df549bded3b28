/*
 * Creates DashboardViewModel objects for Dagger from four providers: Context, LoopDatabase,
 * LoopApiService and ReverseGeocodingRepository. Construction only stores the providers, and get
 * resolves each in parameter order and hands the values to newInstance, which runs the
 * constructor, so each get call returns a new view model.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.location.ReverseGeocodingRepository;
import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Kept as providers so that no dependency is created until a view model is actually requested
   * through get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<ReverseGeocodingRepository> reverseGeocodingRepositoryProvider;

  public DashboardViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<ReverseGeocodingRepository> reverseGeocodingRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.reverseGeocodingRepositoryProvider = reverseGeocodingRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Evaluation is left to right, so the Context is obtained first and the geocoding repository
    // last, and a failure in any provider stops construction.
    return newInstance(contextProvider.get(), databaseProvider.get(), loopApiServiceProvider.get(), reverseGeocodingRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> loopApiServiceProvider,
      Provider<ReverseGeocodingRepository> reverseGeocodingRepositoryProvider) {
    return new DashboardViewModel_Factory(contextProvider, databaseProvider, loopApiServiceProvider, reverseGeocodingRepositoryProvider);
  }

  /**
   * Static entry that skips the providers, where the caller supplies ready dependencies in
   * constructor order.
   */
  public static DashboardViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService loopApiService, ReverseGeocodingRepository reverseGeocodingRepository) {
    return new DashboardViewModel(context, database, loopApiService, reverseGeocodingRepository);
  }
}
