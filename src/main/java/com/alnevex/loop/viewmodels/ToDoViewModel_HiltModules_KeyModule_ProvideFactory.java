package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

/**
 * No state, so one shared instance is reused by all callers.
 */
public final class ToDoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ToDoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ToDoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on first create() call; JVM class initialization keeps it thread-safe.
   */
  private static final class InstanceHolder {
    private static final ToDoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ToDoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
