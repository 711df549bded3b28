/*
 * Sets StepCounter's database field from a Provider<LoopDatabase>. injectMembers asks the provider
 * on each call, while the static injectDatabase lets a caller assign a database it already holds.
 */
package com.alnevex.loop.stepCount;

import com.alnevex.loop.room.LoopDatabase;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the database field on a StepCounter that the system created.
 */
public final class StepCounter_MembersInjector implements MembersInjector<StepCounter> {
  private final Provider<LoopDatabase> databaseProvider;

  public StepCounter_MembersInjector(Provider<LoopDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<StepCounter> create(Provider<LoopDatabase> databaseProvider) {
    return new StepCounter_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(StepCounter instance) {
    // The provider is asked again on every call, so whether two services share one database
    // depends on how the provider is scoped.
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(StepCounter instance, LoopDatabase database) {
    instance.database = database;
  }
}
