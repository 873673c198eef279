package me.bradazo.di;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import me.bradazo.tools.ad.AdManager;

/**
 * What the injected classes need and cannot construct themselves.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class MainModule {

    @Provides
    static AdManager provideAdManager() {
        return new AdManager();
    }
}
