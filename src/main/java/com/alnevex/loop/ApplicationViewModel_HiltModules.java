/*
 * Registers ApplicationViewModel under a lazily resolved class key in two Dagger map
 * multibindings: BindsModule maps the key to the view model bound as a ViewModel, and KeyModule
 * maps the same key to true.
 */
package com.alnevex.loop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ApplicationViewModel_HiltModules {

    @dagger.Module
    public abstract static class BindsModule {
        @Binds
        @LazyClassKey(ApplicationViewModel.class)
        @IntoMap
        public abstract ViewModel binds(ApplicationViewModel applicationViewModel);

        private BindsModule() {
        }
    }

    @dagger.Module
    public static final class KeyModule {
        @IntoMap
        @LazyClassKey(ApplicationViewModel.class)
        @Provides
        public static boolean provide() {
            // The constant carries no data of its own; the entry's presence under this key is what
            // the map records.
            return true;
        }

        private KeyModule() {
        }
    }

    private ApplicationViewModel_HiltModules() {
    }
}
