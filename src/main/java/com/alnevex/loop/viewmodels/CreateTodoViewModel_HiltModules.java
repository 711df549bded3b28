/*
 * Registers CreateTodoViewModel in two Dagger maps keyed by its class. LazyClassKey keys entries
 * by class name, so the class need not be loaded to build the map. KeyModule adds a constant true
 * entry, and BindsModule maps the same key to the injected instance as a ViewModel.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateTodoViewModel_HiltModules {
  private CreateTodoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateTodoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateTodoViewModel.class)
    public abstract ViewModel binds(CreateTodoViewModel vm);
  }
}
