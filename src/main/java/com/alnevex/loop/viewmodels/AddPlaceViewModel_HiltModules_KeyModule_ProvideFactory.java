/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean: get() boxes the constant true, and
 * create() returns one shared instance.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class AddPlaceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddPlaceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddPlaceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created lazily when create() is first called, with thread safety from JVM
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final AddPlaceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddPlaceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
