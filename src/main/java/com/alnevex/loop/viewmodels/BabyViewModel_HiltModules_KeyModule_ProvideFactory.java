/*
 * Adapts the constant true from BabyViewModel's KeyModule to Dagger's Factory interface, and
 * create hands out one shared instance.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class BabyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BabyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BabyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which happens on the first create call.
     */
    private static final BabyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BabyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
