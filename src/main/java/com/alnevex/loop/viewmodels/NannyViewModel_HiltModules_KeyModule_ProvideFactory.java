/*
 * Wraps NannyViewModel_HiltModules.KeyModule.provide in a Dagger Factory of Boolean. create
 * returns the single instance from the nested holder class, which the JVM initialises lazily. get
 * returns the boxed true.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class NannyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NannyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NannyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NannyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NannyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
