/*
 * Supplies EditRoleViewModel instances. The two stored providers are read on every get() and their
 * values are passed, API service first and database second, through newInstance to the
 * constructor. create() builds the factory for a component, and newInstance() constructs directly
 * from values already in hand.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditRoleViewModel_Factory implements Factory<EditRoleViewModel> {
  private final Provider<LoopApiService> loopApiServiceProvider;

  private final Provider<LoopDatabase> loopDatabaseProvider;

  public EditRoleViewModel_Factory(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> loopDatabaseProvider) {
    this.loopApiServiceProvider = loopApiServiceProvider;
    this.loopDatabaseProvider = loopDatabaseProvider;
  }

  @Override
  public EditRoleViewModel get() {
    // No instance is kept, so each call returns a new view model built from whatever the providers
    // return at that moment.
    return newInstance(loopApiServiceProvider.get(), loopDatabaseProvider.get());
  }

  public static EditRoleViewModel_Factory create(Provider<LoopApiService> loopApiServiceProvider,
      Provider<LoopDatabase> loopDatabaseProvider) {
    return new EditRoleViewModel_Factory(loopApiServiceProvider, loopDatabaseProvider);
  }

  public static EditRoleViewModel newInstance(LoopApiService loopApiService,
      LoopDatabase loopDatabase) {
    return new EditRoleViewModel(loopApiService, loopDatabase);
  }
}
