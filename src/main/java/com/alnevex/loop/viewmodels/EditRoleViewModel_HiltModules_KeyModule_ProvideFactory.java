/*
 * Wraps KeyModule.provide() as a Factory<Boolean>. get() boxes the result, which is always true,
 * and create() returns a single lazily built instance.
 */
package com.alnevex.loop.viewmodels;

import dagger.internal.Factory;

public final class EditRoleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditRoleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditRoleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when create() first touches InstanceHolder, and only once per class loader.
     */
    private static final EditRoleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditRoleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
