/*
 * Supplies StepCounter objects to Dagger from a single database provider: get() resolves the
 * database anew on each call and passes it to newInstance, which calls the StepCounter
 * constructor, while create() builds the factory itself.
 */
package com.alnevex.loop.stepCount;

import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StepCounter_Factory implements Factory<StepCounter> {
  private final Provider<LoopDatabase> databaseProvider;

  public StepCounter_Factory(Provider<LoopDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StepCounter get() {
    return newInstance(databaseProvider.get());
  }

  public static StepCounter_Factory create(Provider<LoopDatabase> databaseProvider) {
    return new StepCounter_Factory(databaseProvider);
  }

  public static StepCounter newInstance(LoopDatabase database) {
    return new StepCounter(database);
  }
}
