/*
 * Wraps KeyModule.provide() as a Factory<Boolean> so the true flag can enter the class-keyed map.
 * create() returns one shared instance held by the nested InstanceHolder, and get() forwards to
 * the static provide().
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class LocationHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocationHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocationHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LocationHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocationHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
