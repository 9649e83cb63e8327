/*
 * Forwards conversation and message requests to the server, each authorised with the token of the
 * current session. Every method returns a Kovenant deferred. getCommunications builds and settles
 * its own deferred around a background task. The other methods hand an unexecuted Retrofit call to
 * taskAsDeferred. The token is read inside each block when it runs, not when the method is called,
 * so a request always uses the credentials stored at that moment.
 */
package com.mellaza.api.communication

import com.mellaza.network.ApiServices
import com.mellaza.async.resolveResponse
import com.mellaza.async.taskAsDeferred
import com.mellaza.common.models.api.ResultModel
import com.mellaza.common.models.communication.Communication
import com.mellaza.common.models.communication.MessagesResponse
import com.mellaza.session.store.SessionHolder
import com.mellaza.session.store.SessionUtils
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

/**
 * api is the session store from which every request reads its credentials.
 */
internal class CommunicationRepositoryImpl(internal val api: SessionHolder) : CommunicationRepository {

    override fun sendMessage(
        comId: String,
        text: String,
        userId: Long?
    ): Deferred<MessagesResponse, Exception> = taskAsDeferred {
        // The call is only built here, without execute(), and taskAsDeferred receives it.
        ApiServices.Companion.communicationApi.sendMessage(
            SessionUtils.getCredentials(api).validToken,
            comId, text, userId
        )
    }

    override fun getCommunications(
        archived: Boolean,
        lastId: Long?
    ): Deferred<Array<Communication>, Exception> {
        val deferred = deferred<Array<Communication>, Exception>()

        // An exception thrown here, from loading the credentials or from the request, fails the
        // task and reaches the fail branch.
        task {
            ApiServices.Companion.communicationApi
                .getCommunications(SessionUtils.getCredentials(api).validToken, archived, lastId)
                .execute()
        } success {
            // The finished response goes to resolveResponse, which settles the deferred.
            deferred.resolveResponse(it)
        } fail {
            // Transport or credential errors reject with the original exception.
            deferred.reject(it)
        }

        return deferred
    }

    override fun createCommunication(
        offer: String,
        text: String
    ): Deferred<ResultModel, Exception> = taskAsDeferred {
        ApiServices.Companion.communicationApi.createCommunication(
            SessionUtils.getCredentials(api).validToken,
            offer, text
        )
    }

    /**
     * The id here is a Long, while the other methods take a String, and the result is an array
     * even for one conversation.
     */
    override fun getCommunication(comId: Long): Deferred<Array<Communication>, Exception> =
        taskAsDeferred {
            ApiServices.Companion.communicationApi.getCommunication(
                SessionUtils.getCredentials(api).validToken,
                comId
            )
        }

    override fun archiveCommunication(
        comId: String,
        archived: Boolean
    ): Deferred<ResultModel, Exception> = taskAsDeferred {
        // archived selects whether the conversation is archived or restored.
        ApiServices.Companion.communicationApi.archiveCommunication(
            SessionUtils.getCredentials(api).validToken,
            comId, archived
        )
    }

    override fun markRead(comId: String): Deferred<ResultModel, Exception> = taskAsDeferred {
        ApiServices.Companion.communicationApi.markRead(
            SessionUtils.getCredentials(api).validToken,
            comId
        )
    }

    override fun getMessages(
        comId: String,
        lastId: Long?
    ): Deferred<MessagesResponse, Exception> = taskAsDeferred {
        // lastId is passed through as given, null included.
        ApiServices.Companion.communicationApi.getMessages(
            SessionUtils.getCredentials(api).validToken,
            comId, lastId
        )
    }
}
