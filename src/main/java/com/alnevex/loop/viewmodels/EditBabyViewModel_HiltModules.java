/*
 * Registers EditBabyViewModel with Hilt's view model lookup. BindsModule puts the instance into a
 * map of ViewModel providers keyed by its class, and KeyModule puts true into a second map under
 * the same key, which marks the class as one Hilt can build.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditBabyViewModel_HiltModules {
  private EditBabyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditBabyViewModel.class)
    public abstract ViewModel binds(EditBabyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditBabyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
