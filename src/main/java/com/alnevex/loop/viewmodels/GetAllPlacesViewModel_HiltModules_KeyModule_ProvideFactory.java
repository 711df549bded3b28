/*
 * Adapts KeyModule.provide() to Dagger's Factory type. Both get() and the static provide() return
 * true, and create() returns the single instance from InstanceHolder, so all callers share one
 * factory.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class GetAllPlacesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GetAllPlacesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GetAllPlacesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GetAllPlacesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GetAllPlacesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
