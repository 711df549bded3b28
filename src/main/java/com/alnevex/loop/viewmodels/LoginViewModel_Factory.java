/*
 * Produces LoginViewModel from a Context, a LoopDatabase and a LoginProcessRepository. The
 * constructor only saves the three providers. get() resolves them left to right and passes the
 * values to newInstance, which calls the LoginViewModel constructor in the same order. create()
 * builds the factory from providers, and newInstance() serves callers that already hold the
 * values.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.repositories.login.LoginProcessRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoopDatabase> loopDatabaseProvider;

  private final Provider<LoginProcessRepository> loginProcessRepositoryProvider;

  public LoginViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoginProcessRepository> loginProcessRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.loopDatabaseProvider = loopDatabaseProvider;
    this.loginProcessRepositoryProvider = loginProcessRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Because nothing is cached, every call creates a separate LoginViewModel. Whether the
    // repository and database are shared depends on their own bindings.
    return newInstance(contextProvider.get(), loopDatabaseProvider.get(), loginProcessRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoopDatabase> loopDatabaseProvider,
      Provider<LoginProcessRepository> loginProcessRepositoryProvider) {
    return new LoginViewModel_Factory(contextProvider, loopDatabaseProvider, loginProcessRepositoryProvider);
  }

  public static LoginViewModel newInstance(Context context, LoopDatabase loopDatabase,
      LoginProcessRepository loginProcessRepository) {
    return new LoginViewModel(context, loopDatabase, loginProcessRepository);
  }
}
