/*
 * Feeds a chat RecyclerView from a list of message wrappers. getItemViewType maps each message's
 * type to a numeric code, and onCreateViewHolder turns that code into a matching item view wrapped
 * in a ChatViewHolder. onBindViewHolder then hands the message at that position to the item view
 * itself, which must implement MessageListener. The list is held by reference and can be replaced
 * through setMessages, but the adapter sends no change notifications itself, so callers must
 * notify after swapping or changing it.
 */
package com.mellaza.modes.communication.fragments.chat;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.util2.MessageListener;
import com.mellaza.views.modes.communications.ArrowMessageItemView;
import com.mellaza.views.modes.communications.ChatMessageViewInflated;
import com.mellaza.views.modes.communications.DeletedMessageItemView;
import com.mellaza.views.modes.communications.PlainMessageItemView;
import com.mellaza.views.modes.communications.SystemMessageItemView;
import com.mellaza.views.modes.communications.TextMessageItemView;
import com.mellaza.views.modes.communications.TimeMessageViewInflated;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion(null);

    /**
     * The list passed in is stored as is and read on every count, type and bind call, so any
     * change to it shows only after the RecyclerView is notified.
     */
    private List<MessageWrapper> messages;

    public ChatAdapter(@NotNull List<MessageWrapper> messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        this.messages = messages;
    }


    @NotNull
    public final List<MessageWrapper> getMessages() {
        return messages;
    }

    /**
     * Replaces the list reference without notifying anyone; a null list is rejected by the
     * parameter check.
     */
    public final void setMessages(@NotNull List<MessageWrapper> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        messages = list;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match the cases in onCreateViewHolder: 0 sent, 1 received, 2 sent
        // system, 3 received system, 4 time, 5 sending, 6 deleted. For example, a SENDING message
        // gets 5 and so is built as a PlainMessageItemView.
        switch (messages.get(position).getMessageType()) {

            case SENT: {
                return 0;
            }

            case SENDING:{
                return 5;
            }

            case RECEIVED: {
                return 1;
            }

            case SENT_SYSTEM: {
                return 2;
            }

            case RECEIVED_SYSTEM: {
                return 3;
            }

            case TIME: {
                return 4;
            }


            case DELETED: {
                return 6;
            }

            // Any other message type throws, so a new enum constant needs both a code here and a
            // view in onCreateViewHolder.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item view binds its own data. This cast throws ClassCastException unless every view
        // built in onCreateViewHolder implements MessageListener.
        MessageListener messageListener = (MessageListener)holder.itemView;
        messageListener.onMessage(this.messages.get(position));
    }

    @NotNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        FrameLayout view;
        // Code 0 (SENT) has no case of its own and falls to the default, so sent messages get the
        // arrow view, as any unmatched code would.
        switch (viewType) {
            case 1: {
                view = TextMessageItemView.build(parent.getContext());
                break;
            }
            case 2: {
                view = ChatMessageViewInflated.create(parent.getContext());
                break;
            }
            case 3: {
                view = SystemMessageItemView.build(parent.getContext());
                break;
            }
            case 4: {
                view = TimeMessageViewInflated.create(parent.getContext());
                break;
            }
            case 5:{
                view = PlainMessageItemView.build(parent.getContext());
                break;
            }
            case 6:{
                view = DeletedMessageItemView.build(parent.getContext());
                break;
            }
            default: {
                view = ArrowMessageItemView.build(parent.getContext());
                break;
            }
        }

        // Throws if the chosen factory returned null, before the view is adjusted and wrapped.
        Intrinsics.checkNotNullExpressionValue(view, "build(parent.context)");
        FrameLayoutKt.matchWidthWrapHeight(view);
        return new ChatViewHolder(view);
    }

    /**
     * Holds no state and no members apart from its constructors.
     */
    public static final class Companion {


        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
