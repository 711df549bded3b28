/*
 * Wraps BabyScheduleViewModel's KeyModule.provide in a Dagger Factory. get boxes the constant
 * true, and create returns the same shared instance on every call.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class BabyScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BabyScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BabyScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is built on the first call to create, and class loading guarantees it is
   * initialized only once.
   */
  private static final class InstanceHolder {
    private static final BabyScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BabyScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
