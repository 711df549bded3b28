/*
 * Obtains a LoopDatabase from LoopBasicsModule.INSTANCE, passing an Android Context read from the
 * stored provider on each get(). The location, login, loop-data, places-data and purchase
 * factories here all take a Provider<LoopDatabase> as input.
 */
package com.alnevex.loop;

import android.content.Context;

import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideLoopDatabaseFactory implements Factory<LoopDatabase> {
  private final Provider<Context> contextProvider;

  public LoopBasicsModule_ProvideLoopDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoopDatabase get() {
    return provideLoopDatabase(contextProvider.get());
  }

  public static LoopBasicsModule_ProvideLoopDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new LoopBasicsModule_ProvideLoopDatabaseFactory(contextProvider);
  }

  public static LoopDatabase provideLoopDatabase(Context context) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideLoopDatabase(context));
  }
}
