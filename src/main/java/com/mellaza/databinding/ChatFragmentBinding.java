/*
 * Abstract data-binding holder for the chat layout. The constructor receives every view already
 * found in the inflated layout and keeps each one in a final field. The view model is stored only
 * by the subclass through setViewModel. ChatFragmentBindingImpl fills these fields from its mapped
 * bindings array and drives swipeRefreshLayout from the view model's loading state.
 */
package com.mellaza.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.modes.communication.fragments.chat.ChatViewModel;
import com.mellaza.views.modes.communications.ChatDetailsHeaderView_;
import com.mellaza.views.modes.communications.ChatLocationHeaderView_;

public abstract class ChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonChatboxSend;
  @NonNull
  public final ChatDetailsHeaderView_ detailsHeaderView;
  @NonNull
  public final EditText edittextChatbox;
  @NonNull
  public final ConstraintLayout layoutChatbox;
  @NonNull
  public final ChatLocationHeaderView_ locationHeaderView;
  @NonNull
  public final RecyclerView messageList;
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setViewModel runs; the subclass writes it and getViewModel returns it as is.
   */
  protected ChatViewModel mViewModel;

  protected ChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonChatboxSend, ChatDetailsHeaderView_ detailsHeaderView,
      EditText edittextChatbox, ConstraintLayout layoutChatbox,
      ChatLocationHeaderView_ locationHeaderView, RecyclerView messageList,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    // _localFieldCount is the number of observable slots the base class tracks; the subclass
    // passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonChatboxSend = buttonChatboxSend;
    this.detailsHeaderView = detailsHeaderView;
    this.edittextChatbox = edittextChatbox;
    this.layoutChatbox = layoutChatbox;
    this.locationHeaderView = locationHeaderView;
    this.messageList = messageList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the model and schedule a rebind instead of binding immediately.
   */
  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }
}
