/*
 * Wraps CreateTodoViewModel's KeyModule.provide as a Dagger Factory of Boolean. get boxes the
 * constant true, and create returns one shared instance.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class CreateTodoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateTodoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateTodoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create first runs, and class initialization
   * makes that happen exactly once.
   */
  private static final class InstanceHolder {
    private static final CreateTodoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateTodoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
