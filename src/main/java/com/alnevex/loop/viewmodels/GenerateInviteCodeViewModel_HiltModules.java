/*
 * Contributes GenerateInviteCodeViewModel to Hilt's class-keyed view model maps. BindsModule
 * supplies the injected view model upcast to ViewModel, and KeyModule adds a true flag under the
 * same key. @LazyClassKey records the key by class name, so the class need not be loaded when the
 * map is built.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenerateInviteCodeViewModel_HiltModules {
  private GenerateInviteCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenerateInviteCodeViewModel.class)
    public abstract ViewModel binds(GenerateInviteCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenerateInviteCodeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
