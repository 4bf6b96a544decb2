/*
 * Builds OnboardingManager objects for Dagger from a Context that a provider supplies. create()
 * wraps the provider in a factory, and each get() call pulls a Context and passes it through
 * newInstance() to the constructor.
 */
package org.evvero.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingManager_Factory implements Factory<OnboardingManager> {
  private final Provider<Context> contextProvider;

  private OnboardingManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingManager get() {
    return newInstance(contextProvider.get());
  }

  public static OnboardingManager_Factory create(Provider<Context> contextProvider) {
    return new OnboardingManager_Factory(contextProvider);
  }

  public static OnboardingManager newInstance(Context context) {
    return new OnboardingManager(context);
  }
}
