/*
 * Factory for the Context binding. get() takes a context from the injected provider and passes it
 * to the module's provideApplicationContext, and the static helper rejects a null result with
 * checkNotNullFromProvides.
 */
package com.alnevex.loop;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the plain Context binding from the application context. Each get() call reaches the
 * module again.
 */
public final class LoopBasicsModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public LoopBasicsModule_ProvideApplicationContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(contextProvider.get());
  }

  public static LoopBasicsModule_ProvideApplicationContextFactory create(
      Provider<Context> contextProvider) {
    return new LoopBasicsModule_ProvideApplicationContextFactory(contextProvider);
  }

  /**
   * Static, so code that already holds a context can call the module without a factory instance.
   */
  public static Context provideApplicationContext(Context context) {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideApplicationContext(context));
  }
}
