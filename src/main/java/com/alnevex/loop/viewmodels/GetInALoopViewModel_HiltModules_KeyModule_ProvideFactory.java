/*
 * Provides KeyModule's true value through a Factory<Boolean>. create() returns a lazily created
 * single instance of this factory, and get() boxes the result of the static provide().
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class GetInALoopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GetInALoopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GetInALoopViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization sets this on the first create() call, so no explicit locking is
     * written here.
     */
    private static final GetInALoopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GetInALoopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
