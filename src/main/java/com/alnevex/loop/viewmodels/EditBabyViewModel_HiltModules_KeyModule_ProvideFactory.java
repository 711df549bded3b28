/*
 * Exposes KeyModule's boolean as a Dagger Factory. create() hands out one shared instance, and
 * get() and the static provide() both forward to KeyModule.provide(), so the value is always true.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class EditBabyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditBabyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditBabyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final EditBabyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditBabyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
