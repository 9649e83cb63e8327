/*
 * Builds the view model with the fragment's application object when the provider factory asks for
 * one; if the application object has not been injected yet, getApp throws.
 */
package com.mellaza.modes.mycap.fragments.creategroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CreateGroupViewModelCreator extends Lambda implements Function0 {

  final CreateGroupFragmentBase fragment;

  CreateGroupViewModelCreator(CreateGroupFragmentBase fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    return new CreateGroupViewModel(this.fragment.getApp());
  }
}
