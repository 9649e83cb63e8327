/*
 * Supplies the view model's initial color LiveData on first use; each invoke on the shared
 * instance returns a new LiveData holding the fixed default value.
 */
package com.mellaza.modes.mycap.fragments.creategroup;

import com.mellaza.listeners.RefreshableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultColorHolder extends Lambda implements Function0 {

  public final static DefaultColorHolder instance = new DefaultColorHolder();

  DefaultColorHolder() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new RefreshableLiveData(8184133);
  }
}
