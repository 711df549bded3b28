/*
 * Makes GetAllPlacesViewModel obtainable through Hilt. The abstract BindsModule adds the injected
 * instance to a map of ViewModel values keyed by class, and KeyModule adds true under that key to
 * the map of known view models.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GetAllPlacesViewModel_HiltModules {
  private GetAllPlacesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GetAllPlacesViewModel.class)
    public abstract ViewModel binds(GetAllPlacesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GetAllPlacesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
