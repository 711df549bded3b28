/*
 * Fills the database and apiService fields of a MyFirebaseMessagingService that already exists
 * rather than constructing one. injectMembers reads one value from each provider and assigns them
 * through the static injectDatabase and injectApiService methods. Those methods can also be called
 * separately with ready values.
 */
package com.alnevex.loop.notification;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<LoopDatabase> databaseProvider;

  private final Provider<LoopApiService> apiServiceProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<LoopDatabase> databaseProvider,
      Provider<LoopApiService> apiServiceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<LoopDatabase> databaseProvider, Provider<LoopApiService> apiServiceProvider) {
    return new MyFirebaseMessagingService_MembersInjector(databaseProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // The database field is assigned before apiService. Both fields are written only when
    // injection runs, so neither is set before the service has been injected.
    injectDatabase(instance, databaseProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectDatabase(MyFirebaseMessagingService instance, LoopDatabase database) {
    // Writes the field directly, so it must not be private in the service class.
    instance.database = database;
  }

  public static void injectApiService(MyFirebaseMessagingService instance,
      LoopApiService apiService) {
    instance.apiService = apiService;
  }
}
