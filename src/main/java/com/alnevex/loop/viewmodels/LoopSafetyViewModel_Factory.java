/*
 * Builds LoopSafetyViewModel objects for Dagger from providers of an Android Context, a
 * LoopDatabase and a LoopApiService. The providers are stored at construction. Each get asks them
 * for their values in that order and hands the values to newInstance, which runs the view model
 * constructor.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoopSafetyViewModel_Factory implements Factory<LoopSafetyViewModel> {
  /**
   * The Context comes from whatever binding Dagger holds for Context; this class does not choose
   * which kind of context is supplied.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public LoopSafetyViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LoopSafetyViewModel get() {
    return newInstance(contextProvider.get(), databaseProvider.get(), apiServiceProvider.get());
  }

  public static LoopSafetyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new LoopSafetyViewModel_Factory(contextProvider, databaseProvider, apiServiceProvider);
  }

  public static LoopSafetyViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService apiService) {
    return new LoopSafetyViewModel(context, database, apiService);
  }
}
