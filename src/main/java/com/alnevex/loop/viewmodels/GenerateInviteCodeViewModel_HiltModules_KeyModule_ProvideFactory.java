/*
 * Turns KeyModule's constant into a Factory<Boolean> for the map binding. get() and the static
 * provide() return true, and create() gives back one shared instance held in a nested class.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class GenerateInviteCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GenerateInviteCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenerateInviteCodeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only on first access, so INSTANCE is built lazily and
     * exactly once.
     */
    private static final GenerateInviteCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenerateInviteCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
