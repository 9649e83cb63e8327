/*
 * Declares the asynchronous conversation operations, each returning a Deferred. It also holds
 * static helpers that emulate Kotlin default arguments for the two calls whose lastMessageId may
 * be omitted. A caller passes a bitmask of the omitted parameters, and the helper substitutes the
 * default before calling the real interface method.
 */
package com.mellaza.api.communication;

import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.MessagesResponse;

import nl.komponents.kovenant.Deferred;

public interface CommunicationRepository {
    public Deferred<ResultModel, Exception> createCommunication(String offer, String text);

    public Deferred<Communication[], Exception> getCommunication(long comId);

    public Deferred<Communication[], Exception> getCommunications(boolean archived, Long lastMessageId);

    public Deferred<MessagesResponse, Exception> getMessages(String comId, Long lastMessageId);

    public Deferred<ResultModel, Exception> markRead(String comId);

    public Deferred<MessagesResponse, Exception> sendMessage(String comId, String text, Long lastMessageId);

    public Deferred<ResultModel, Exception> archiveCommunication(String comId, boolean isRestore);

    // Default-argument bridges: bit 2 of the mask means lastMessageId was omitted and defaults to null.
    public final class CommunicationRepositoryDefaults {
        /**
         * For example, mask 2 with lastMessageId 42 calls getCommunications(archived, null), while
         * mask 0 keeps 42; mask 1 has no effect.
         */
        public static Deferred getCommunications(CommunicationRepository repository, boolean archived, Long lastMessageId, int mask, Object handler) {
            // Any non-null handler is rejected, because the helper supports only plain calls, not
            // super calls.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCommunications");
            }
            if ((mask & 2) != 0) {
                lastMessageId = null;
            }

            return repository.getCommunications(archived, lastMessageId);
        }

        /**
         * Same rule as getCommunications: only bit 2 matters, and comId is always passed through
         * unchanged.
         */
        public static Deferred getMessages(CommunicationRepository repository, String comId, Long lastMessageId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMessages");
            }
            if ((mask & 2) != 0) {
                lastMessageId = null;
            }

            return repository.getMessages(comId, lastMessageId);
        }
    }
}
