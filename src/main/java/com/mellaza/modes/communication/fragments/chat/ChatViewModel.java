/*
 * Keeps the message list of one chat, loads it through the communication repository, and sends new
 * messages with a pending copy shown at once. Stored wrappers live in messagesById, and
 * sortAndPostMessages rebuilds the posted list from it, sorted by time, with repeated and trailing
 * date separators removed and an optional deleted-partner marker appended. setCommunication or
 * setCommunicationId start a session and clear old state; sendMessage then reconciles the pending
 * copy with the server's reply. Loading, progress and errors are reported through loadingState,
 * progressLiveData and the optional errorHandler.
 */
package com.mellaza.modes.communication.fragments.chat;

import android.content.res.Resources;
import android.util.LongSparseArray;

import androidx.core.os.ConfigurationCompat;
import androidx.core.util.LongSparseArrayKt;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleObserver;

import com.mellaza.ServiceLocator;
import com.mellaza.api.communication.CommunicationRepository;
import com.mellaza.appcontext.LoadState;
import com.mellaza.exceptions.EmptyResponseException;
import com.mellaza.image.LiveDataKt;
import com.mellaza.image.LogKt;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.MessageListener;
import com.mellaza.listeners.RefreshableLiveData;
import com.mellaza.util2.ConfigurationDateFormat;
import com.mellaza.common.models.ProgressModel;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.MessagesResponse;
import com.mellaza.common.models.communication.message.DeletedMessage;
import com.mellaza.common.models.communication.message.Message;
import com.mellaza.common.models.communication.message.MessageType;
import com.mellaza.common.models.communication.message.MessageWrapper;
import com.mellaza.common.models.communication.message.SendingMessage;
import com.mellaza.common.models.communication.message.TimeMessage;
import com.mellaza.common.models.offer.Offer;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import nl.komponents.kovenant.ui.KovenantUiApi;

public final class ChatViewModel extends ViewModel implements LifecycleObserver {

    /**
     * Run after each mark-as-read request, which happens on every addMessages call.
     */
    private Runnable onMessagesChanged;

    private ErrorListener errorHandler;

    private MessageListener chatCallback;

    /**
     * Current conversation; most operations return early while it is null.
     */
    private final RefreshableLiveData<Communication> communications = new RefreshableLiveData<com.mellaza.common.models.communication.Communication>();

    private final RefreshableLiveData<Long> communicationIdLiveData = new RefreshableLiveData<java.lang.Long>();

    /**
     * True while a communication or message load is running; cleared by that load's completion or
     * failure callbacks.
     */
    private ObservableBoolean loadingState = new ObservableBoolean();

    /**
     * Posted, display-ready list rebuilt by sortAndPostMessages; its last element's timestamp is
     * where addMessages starts its date comparison.
     */
    private RefreshableLiveData<List<MessageWrapper>> messageWrappers = new RefreshableLiveData<java.util.List<com.mellaza.common.models.communication.message.MessageWrapper>>();

    /**
     * Only sendOfferMessage posts here: LOADING, then SUCCESS, or FAIL with the exception.
     */
    private RefreshableLiveData<ProgressModel<Exception>> progressLiveData = new RefreshableLiveData<com.mellaza.common.models.ProgressModel<java.lang.Exception>>();

    /**
     * Every stored wrapper, including date separators and pending sends, keyed by getMessageId; a
     * second put with the same key replaces the first. LongSparseArray keeps keys in ascending
     * order, which markMessagesRead depends on.
     */
    private final LongSparseArray<MessageWrapper> messagesById = new LongSparseArray<com.mellaza.common.models.communication.message.MessageWrapper>();

    /**
     * Pending sends not yet confirmed, keyed by their negative local id; used to drop the pending
     * copy when the server returns the same text.
     */
    private final LongSparseArray<Message> sendingMessages = new LongSparseArray<com.mellaza.common.models.communication.message.Message>();

    /**
     * Counts down, so successive sends get -1, -2, -3 and no two pending copies share a key.
     */
    private long nextLocalMessageId = -1L;

    private RefreshableLiveData<Boolean> partnerDeletedLiveData = new RefreshableLiveData<java.lang.Boolean>();

    /**
     * Last id passed to markMessagesRead, starting at 0; passing the same id again skips the whole
     * pass.
     */
    private long lastReadMessageId;

    // Default-argument entry point for addMessages: bit 2 of the mask resets fromLocal to false.
    public static void addMessagesDefault(ChatViewModel model, Message[] messages, boolean fromLocal, int defaultsMask, Object marker) {
        model.addMessages(messages, (defaultsMask & 2) != 0 ? false : fromLocal);
    }

    /**
     * Fetches the conversation for the current id, stores the first result and continues with
     * loadMessages; does nothing when no id is set.
     */
    private final void loadCommunicationById() {
        Long communicationId = communicationIdLiveData.getValue();
        if (communicationId != null) {
            loadingState.set(true);
            final class CommunicationsLoaded extends Lambda implements Function1 {

                CommunicationsLoaded() {
                    super(1);
                }

                public final void handle(final Communication[] response) {
                    // An empty array counts as an error and ends loading here; on success loading
                    // stays true until loadMessages finishes.
                    if (response.length == 0) {
                        ErrorListener errorHandler = getErrorHandler();
                        if (errorHandler != null) {
                            errorHandler.onError(new EmptyResponseException());
                        }
                        getLoadingState().set(false);
                        return;
                    }
                    LogKt.logNoop();
                    communications.setValue(ArraysKt.first(response));
                    ChatViewModel.this.loadMessages();
                }

                @Override()
                public Object invoke(Object p1) {
                    handle((Communication[]) p1);
                    return Unit.INSTANCE;
                }
            }
            final class CommunicationsFailed extends Lambda implements Function1 {

                CommunicationsFailed() {
                    super(1);
                }

                @Override()
                public Object invoke(Object p1) {
                    invoke((Exception) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(Exception exception) {
                    ErrorListener errorHandler = ChatViewModel.this.getErrorHandler();
                    if (errorHandler != null) {
                        errorHandler.onError(exception);
                    }
                    getLoadingState().set(false);
                }
            }
            KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getCommunicationRepository().getCommunication(communicationId.longValue()).getPromise(), new CommunicationsLoaded()), new CommunicationsFailed());
        }
    }

    /**
     * Sends a read mark for the whole conversation and then notifies onMessagesChanged; skipped
     * when no conversation is set.
     */
    private final void markCommunicationAsRead() {
        if (communications.getValue() == null) {
            return;
        }
        Communication communication = communications.getValue();
        long communicationId = communication.getId();
        ServiceLocator.Companion.getCommunicationRepository().markRead(String.valueOf(communicationId));
        if (onMessagesChanged != null) {
            onMessagesChanged.run();
        }
    }

    /**
     * Rebuilds the posted list from messagesById without modifying it. Example: sorted [T1, T2, M,
     * T3] drops T2 as the second separator in a row and then the trailing T3, posting [T1, M].
     */
    private final void sortAndPostMessages() {
        List list = SequencesKt.toMutableList(SequencesKt.sortedWith(SequencesKt.asSequence(LongSparseArrayKt.valueIterator(messagesById)), new MessageWrapperTimeComparator<>()));
        List list2 = new ArrayList();
        // Of consecutive date separators only the first one is kept.
        boolean previousWasTime = false;
        for (Object item : list) {
            MessageWrapper message = (MessageWrapper) item;
            if (message.getMessageType() != MessageType.TIME) {
                previousWasTime = false;
                continue;
            }
            if (previousWasTime) {
                list2.add(message);
            }
            previousWasTime = true;
        }
        list.removeAll(list2);
        // A separator left at the end, with no message after it, is dropped too.
        if (!list.isEmpty() && ((MessageWrapper) CollectionsKt.last(list)).getMessageType() == MessageType.TIME) {
            list.remove(CollectionsKt.last(list));
        }
        // The deleted-partner marker is appended after sorting, so it stays last.
        if (partnerDeletedLiveData.getValue() != null && partnerDeletedLiveData.getValue()) {
            DeletedMessage deletedMessage = new DeletedMessage();
            list.add(new MessageWrapper(deletedMessage, true));
        }
        messageWrappers.setValue(list);
    }

    /**
     * Empties the posted list and both sparse arrays; lastReadMessageId and nextLocalMessageId
     * keep their values.
     */
    private final void clearMessages() {
        messageWrappers.setValue(CollectionsKt.emptyList());
        messagesById.clear();
        sendingMessages.clear();
    }

    /**
     * Used for fake conversations: instead of a chat message, the text goes to createCommunication
     * with the offer's id. No pending copy is added and only progressLiveData reports the outcome;
     * a missing conversation, a non-fake conversation or a missing offer fails at once.
     */
    private final void sendOfferMessage(final String text) {
        progressLiveData.setValue(new ProgressModel<java.lang.Exception>(LoadState.LOADING, null));
        if ((communications.getValue() == null) || !communications.getValue().isFakeCommunication() || communications.getValue().getOffer() == null) {
            progressLiveData.setValue(new ProgressModel<java.lang.Exception>(LoadState.FAIL, new RuntimeException("No Communication Selected or no fake Communication or no offer")));
            return;
        }
        CommunicationRepository communicationRepository = ServiceLocator.Companion.getCommunicationRepository();
        Offer offer = communications.getValue().getOffer();
        final class OfferSent extends Lambda implements Function1 {

            OfferSent() {
                super(1);
            }

            public final void handle(ResultModel it) {
                getProgressLiveData().setValue(new ProgressModel<java.lang.Exception>(LoadState.SUCCESS, null));
            }

            @Override()
            public Object invoke(Object p1) {
                handle((ResultModel) p1);
                return Unit.INSTANCE;
            }
        }
        final class OfferFailed extends Lambda implements Function1 {

            OfferFailed() {
                super(1);
            }

            @Override()
            public Object invoke(Object p1) {
                invoke((Exception) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Exception it) {
                getProgressLiveData().setValue(new ProgressModel<java.lang.Exception>(LoadState.FAIL, it));
            }
        }
        KovenantUiApi.failUi(KovenantUiApi.successUi(communicationRepository.createCommunication(offer.getId(), text).getPromise(), new OfferSent()), new OfferFailed());
    }

    /**
     * Requests all messages of the current conversation. Results go through addMessages with
     * fromLocal false, so server copies of own messages replace matching pending ones, and then
     * read marks are applied; alwaysUi clears loading whether the request succeeded or failed.
     */
    private final void loadMessages() {
        if (communications.getValue() == null) {
            return;
        }
        Communication communication = communications.getValue();
        long communicationId = communication.getId();
        loadingState.set(true);
        final class MessagesLoaded extends Lambda implements Function1 {

            MessagesLoaded() {
                super(1);
            }

            public final void handle(MessagesResponse it) {
                Message[] messages = it.getMessages();
                if (messages != null) {
                    addMessages(messages, false);
                }
                markMessagesRead(it.getLastReadMessageId());
            }

            @Override()
            public Object invoke(Object p1) {
                handle((MessagesResponse) p1);
                return Unit.INSTANCE;
            }
        }
        final class MessagesFailed extends Lambda implements Function1 {

            MessagesFailed() {
                super(1);
            }

            @Override()
            public Object invoke(Object p1) {
                invoke((Exception) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Exception it) {
                ErrorListener errorHandler = getErrorHandler();
                if (errorHandler != null) {
                    errorHandler.onError(it);
                }
            }
        }
        final class LoadingFinished extends Lambda implements Function0 {

            LoadingFinished() {
                super(0);
            }

            @Override()
            public Object invoke() {
                onFinished();
                return Unit.INSTANCE;
            }

            public final void onFinished() {
                getLoadingState().set(false);
            }
        }
        // Mask 2 lets the default-argument helper use the parameter's default instead of the null
        // passed for it.
        KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(CommunicationRepository.CommunicationRepositoryDefaults.getMessages(ServiceLocator.Companion.getCommunicationRepository(), String.valueOf(communicationId), null, 2, null).getPromise(), new MessagesLoaded()), new MessagesFailed()), new LoadingFinished());
    }

    public final RefreshableLiveData<Communication> getCommunications() {
        return communications;
    }

    /**
     * Requires a non-null communication. It clears previous messages first so nothing from an
     * earlier conversation remains and derives partnerDeleted, which is false without a partner.
     * Messages are loaded only for real conversations; fake ones wait for sendOfferMessage.
     */
    public final void setCommunication(final Communication communication) {
        clearMessages();
        communications.setValue(communication);
        communicationIdLiveData.setValue(communication.getId());
        partnerDeletedLiveData.setValue((communication.getPartner() == null) ? (false) : (communication.getPartner().isDeleted()));
        if (!communication.isFakeCommunication()) {
            loadMessages();
        }
    }

    /**
     * Starts a conversation from an id alone; the conversation object arrives later through
     * loadCommunicationById.
     */
    public final void setCommunicationId(long communicationId) {
        clearMessages();
        communicationIdLiveData.setValue(communicationId);
        loadCommunicationById();
    }

    public final RefreshableLiveData<Long> getCommunicationIdLiveData() {
        return communicationIdLiveData;
    }

    public final ObservableBoolean getLoadingState() {
        return loadingState;
    }

    public final RefreshableLiveData<List<MessageWrapper>> getMessageWrappers() {
        return messageWrappers;
    }

    public final RefreshableLiveData<ProgressModel<Exception>> getProgressLiveData() {
        return progressLiveData;
    }

    public final RefreshableLiveData<Boolean> getPartnerDeleted() {
        return partnerDeletedLiveData;
    }

    /**
     * Does nothing without a conversation and routes fake conversations to sendOfferMessage.
     * Otherwise it shows a SendingMessage under a fresh negative id right away, then sends the
     * text; either outcome removes that pending copy from both arrays before reposting.
     */
    public final void sendMessage(final String text) {
        if (communications.getValue() == null) {
            return;
        }
        if (communications.getValue().isFakeCommunication()) {
            sendOfferMessage(text);
            return;
        }
        Communication communication = communications.getValue();
        long communicationId = communication.getId();
        final long localMessageId = nextLocalMessageId--;
        final SendingMessage pending = new SendingMessage(localMessageId, true, null, text, new Date(), false, false);
        sendingMessages.put(pending.getId(), pending);
        // SendingMessage instances skip the pending-text matching in addMessages, so this only
        // stores and posts the pending copy.
        addMessages(new Message[]{pending}, false);
        final class MessageSent extends Lambda implements Function1 {

            MessageSent() {
                super(1);
            }

            public final void handle(MessagesResponse it) {
                messagesById.remove(pending.getId());
                sendingMessages.remove(pending.getId());
                Message[] messages = it.getMessages();
                if (messages != null) {
                    // fromLocal true skips text matching, since this pending copy was already
                    // removed by id above.
                    addMessages(messages, true);
                }
                // Applies the read mark from the send reply as well, which reposts the list.
                markMessagesRead(it.getLastReadMessageId());
                if (getChatCallback() != null) {
                    getChatCallback().onMessageSent(pending);
                }
            }

            @Override()
            public Object invoke(Object p1) {
                handle((MessagesResponse) p1);
                return Unit.INSTANCE;
            }
        }
        final class MessageFailed extends Lambda implements Function1 {

            MessageFailed() {
                super(1);
            }

            @Override()
            public Object invoke(Object p1) {
                invoke((Exception) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Exception it) {
                sendingMessages.remove(pending.getId());
                messagesById.remove(pending.getId());
                // An empty array still reposts the list, which makes the removal of the pending
                // copy visible.
                addMessages(new Message[0], true);
                if (getChatCallback() != null) {
                    getChatCallback().onMessageReceived(pending);
                }
                ErrorListener errorHandler = getErrorHandler();
                if (errorHandler != null) {
                    errorHandler.onError(it);
                }
            }
        }
        KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getCommunicationRepository().sendMessage(String.valueOf(communicationId), text, LiveDataKt.findMessageId(messageWrappers)).getPromise(), new MessageSent()), new MessageFailed());
    }

    /**
     * Marks own SENT messages as read by the partner up to and including toMessageId, then
     * reposts. Keys are visited in ascending order and the loop stops at the first id above the
     * limit: with toMessageId 10 and ids 3, 7, 12, ids 3 and 7 are checked and 12 ends the pass.
     */
    public final void markMessagesRead(long toMessageId) {
        if (lastReadMessageId == toMessageId) {
            return;
        }
        lastReadMessageId = toMessageId;
        Iterator iterator = LongSparseArrayKt.valueIterator(messagesById);
        while (iterator.hasNext()) {
            MessageWrapper messageWrapper = (MessageWrapper) iterator.next();
            if (messageWrapper.getMessageId() > toMessageId) {
                break;
            }
            if (messageWrapper.getMessageType() == MessageType.SENT) {
                ((Message) messageWrapper.getMessage()).setReadFromPartner(true);
            }
        }
        sortAndPostMessages();
    }

    public final void setOnMessagesChanged(Runnable onMessagesChanged) {
        this.onMessagesChanged = onMessagesChanged;
    }

    public final void setErrorHandler(ErrorListener errorHandler) {
        this.errorHandler = errorHandler;
    }

    public final ErrorListener getErrorHandler() {
        return errorHandler;
    }

    public final void setChatCallback(MessageListener chatCallback) {
        this.chatCallback = chatCallback;
    }

    public final MessageListener getChatCallback() {
        return chatCallback;
    }

    /**
     * Stores incoming messages and inserts a date separator wherever the calendar day changes from
     * the previous message. It starts from the last posted item's time, or 0 when nothing is
     * posted. Example: last posted 23:50 on the 3rd, incoming 00:10 and 09:00 on the 4th gives one
     * separator at the 4th's midnight.
     */
    public final void addMessages(Message[] messageList, boolean fromLocal) {
        // Every call, including reposts after a send, issues a read mark for the conversation.
        markCommunicationAsRead();
        long tempTime = 0L;
        List<MessageWrapper> list = messageWrappers.getValue();
        if ((list != null) && !list.isEmpty()) {
            tempTime = list.get(list.size() - 1).getTimeStamp();
        }
        if (!fromLocal) {
            outer : for (Message message : messageList) {
                // Only confirmed own messages not yet stored are matched; the rest pass straight
                // to the wrapping loop below.
                if ((message instanceof SendingMessage) || !message.isOwnMessage() || messagesById.indexOfKey(message.getId()) >= 0) {
                    continue;
                }
                // A confirmed own message replaces the pending copy with the same text.
                Iterator iterator = LongSparseArrayKt.valueIterator(sendingMessages);
                while (iterator.hasNext()) {
                    Message sentMessage = (Message) iterator.next();
                    if (Objects.equals(sentMessage.getText(), message.getText())) {
                        sendingMessages.remove(sentMessage.getId());
                        messagesById.remove(sentMessage.getId());
                        // continue outer makes one incoming message remove at most one pending
                        // copy. Example: pending -2 and -1 both say hi and the server returns one
                        // hi; ascending key order finds -2 first, so -1 stays pending.
                        continue outer;
                    }
                }
            }
        }
        // Both calendars use the first system locale; tempCal tracks the previous message's day
        // and tempCal2 the current one.
        Calendar tempCal = Calendar.getInstance(ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));
        Calendar tempCal2 = Calendar.getInstance(ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));
        tempCal.setTime(new java.util.Date(tempTime));
        // Incoming messages are taken in time order, so each day change is seen once and in
        // sequence.
        for (Message message : ArraysKt.sortedWith(messageList, new MessageTimestampComparator<>())) {
            MessageWrapper wrapperMessage = new MessageWrapper(message, false);
            messagesById.put(wrapperMessage.getMessageId(), wrapperMessage);
            final long messageTime = wrapperMessage.getTimeStamp();
            final java.util.Date messageDate = new java.util.Date(messageTime);
            tempCal2.setTime(messageDate);
            // Day of year and year are both compared, so the same date in different years still
            // counts as a change.
            if ((tempCal.get(Calendar.DAY_OF_YEAR) != tempCal2.get(Calendar.DAY_OF_YEAR)) || (tempCal.get(Calendar.YEAR) != tempCal2.get(Calendar.YEAR))) {
                // Truncating tempCal2 gives the separator's time value the start of the message's
                // day, while the label is formatted from the untruncated message date.
                tempCal2.set(Calendar.SECOND, 0);
                tempCal2.set(Calendar.MILLISECOND, 0);
                tempCal2.set(Calendar.MINUTE, 0);
                tempCal2.set(Calendar.HOUR_OF_DAY, 0);
                final String label = new ConfigurationDateFormat("dd.MM.yyyy", Resources.getSystem().getConfiguration()).format(messageDate);
                final TimeMessage timeMessage = new TimeMessage(label, tempCal2.getTimeInMillis(), -tempCal2.getTimeInMillis());
                MessageWrapper timeWrapper = new MessageWrapper(timeMessage, false);
                messagesById.put(timeWrapper.getMessageId(), timeWrapper);
            }
            // Advanced for every message, not only when a separator is added.
            tempCal.setTime(messageDate);
        }
        sortAndPostMessages();
    }
}
