/*
 * Provides SelectImageViewModel_HiltModules.KeyModule's true value through a Dagger Factory of
 * Boolean. create hands out one shared instance, built on first access to the nested
 * InstanceHolder, and get simply delegates to the static provide.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class SelectImageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelectImageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelectImageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SelectImageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectImageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
