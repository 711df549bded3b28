/*
 * Adapts LoopListViewModel_HiltModules.KeyModule.provide to Dagger's Factory of Boolean. create
 * returns a single instance held by the nested InstanceHolder, which the JVM initialises lazily
 * and once on first use. get boxes the true that provide returns.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class LoopListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoopListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoopListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LoopListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoopListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
