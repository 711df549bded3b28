/*
 * Exposes LoopSafetyViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. The
 * one instance lives in InstanceHolder and is created lazily when create first touches that class.
 * Every get call delegates to provide and boxes its true.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class LoopSafetyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoopSafetyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoopSafetyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LoopSafetyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoopSafetyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
