/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, and shares one stateless instance
 * through a holder class.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class BabyLogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BabyLogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BabyLogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialized only when create first reads INSTANCE, and the JVM
   * makes that initialization happen once across threads.
   */
  private static final class InstanceHolder {
    private static final BabyLogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BabyLogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
