/*
 * Builds EditBabyViewModel instances for Dagger. The constructor stores four providers, and each
 * get() pulls one value from each and passes them through newInstance to the view model
 * constructor. create() is the static entry point a component uses to obtain the factory, and
 * newInstance() lets callers construct the view model from values they already hold.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditBabyViewModel_Factory implements Factory<EditBabyViewModel> {
  /**
   * Providers are held instead of values so that dependencies are resolved when a view model is
   * requested; whether those are new or shared objects depends on how they are bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<BabyApiService> apiServiceProvider;

  private final Provider<LoopDataRepository> loopDataRepositoryProvider;

  public EditBabyViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<BabyApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.loopDataRepositoryProvider = loopDataRepositoryProvider;
  }

  @Override
  public EditBabyViewModel get() {
    // Arguments are evaluated left to right, so the context provider is asked first. Nothing is
    // cached, so every call yields a new view model.
    return newInstance(contextProvider.get(), databaseProvider.get(), apiServiceProvider.get(), loopDataRepositoryProvider.get());
  }

  public static EditBabyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> databaseProvider, Provider<BabyApiService> apiServiceProvider,
      Provider<LoopDataRepository> loopDataRepositoryProvider) {
    return new EditBabyViewModel_Factory(contextProvider, databaseProvider, apiServiceProvider, loopDataRepositoryProvider);
  }

  public static EditBabyViewModel newInstance(Context context, LoopDatabase database,
      BabyApiService apiService, LoopDataRepository loopDataRepository) {
    return new EditBabyViewModel(context, database, apiService, loopDataRepository);
  }
}
