/*
 * Supplies a CoroutineScope from LoopBasicsModule.INSTANCE.provideCoroutineScope(), sharing one
 * factory from InstanceHolder. Every get() calls the module method again, so whether callers share
 * one scope depends on that method or on component scoping. A null result throws.
 */
package com.alnevex.loop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class LoopBasicsModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideCoroutineScope();
  }

  public static LoopBasicsModule_ProvideCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideCoroutineScope());
  }

  private static final class InstanceHolder {
    private static final LoopBasicsModule_ProvideCoroutineScopeFactory INSTANCE = new LoopBasicsModule_ProvideCoroutineScopeFactory();
  }
}
