/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean for AlnevexAiViewModel's key entry.
 * create returns one shared instance from a nested holder class, and get boxes the true that
 * KeyModule returns.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class AlnevexAiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlnevexAiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlnevexAiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AlnevexAiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlnevexAiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
