/*
 * Ties EditRoleViewModel into Hilt's view model maps, with the class as key. BindsModule maps it
 * to the injected instance as a ViewModel, and KeyModule maps it to true so Hilt recognizes the
 * class as injectable.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditRoleViewModel_HiltModules {
  private EditRoleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditRoleViewModel.class)
    public abstract ViewModel binds(EditRoleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditRoleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
