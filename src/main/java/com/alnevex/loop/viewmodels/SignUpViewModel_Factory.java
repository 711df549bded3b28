/*
 * Builds SignUpViewModel objects for Dagger from providers of an Android Context, a LoopDatabase
 * and a LoopApiService. Each get asks the three providers in that order and passes the values to
 * newInstance, which runs the constructor.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public SignUpViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SignUpViewModel get() {
    // If any provider throws, the exception leaves get before the constructor runs, so no partly
    // built view model is returned.
    return newInstance(contextProvider.get(), databaseProvider.get(), apiServiceProvider.get());
  }

  public static SignUpViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new SignUpViewModel_Factory(contextProvider, databaseProvider, apiServiceProvider);
  }

  public static SignUpViewModel newInstance(Context context, LoopDatabase database,
      LoopApiService apiService) {
    return new SignUpViewModel(context, database, apiService);
  }
}
