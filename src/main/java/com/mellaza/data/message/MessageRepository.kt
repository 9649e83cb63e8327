/*
 * Runs each MessageDao operation inside a Kovenant task, so storage work happens off the caller's
 * thread, and returns a deferred for every call. Each method follows one pattern. It creates a
 * deferred, runs the single DAO call in a task, and resolves with the DAO result or with null for
 * writes. If the call throws, it rejects with that exception.
 */
package com.mellaza.data.message

import com.mellaza.common.models.communication.MessageEntity
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

/**
 * Concrete implementation to access message data source.
 */
class MessageRepository(messagesDataSource: MessageDao) : MessageAsync {

    /**
     * The single DAO that every method delegates to.
     */
    val dataSource = messagesDataSource

    override fun insert(vararg messages: MessageEntity): Deferred<Void?, Exception> {

        val defer = deferred<Void?, Exception>()

        task {

            dataSource.insert(*messages)

        } success {

            // Void has no instance, so write operations resolve with null and only signal
            // completion.
            defer.resolve(null)

        } fail {

            defer.reject(it)
        }

        return defer
    }

    override fun deleteByComId(comId: Long): Deferred<Void?, Exception> {

        val defer = deferred<Void?, Exception>()

        task {

            dataSource.deleteByComId(comId)

        } success {

            defer.resolve(null)

        } fail{

            defer.reject(it)
        }

        return defer
    }

    override fun getByComId(comId: Long): Deferred<Array<MessageEntity?>, Exception> {

        val defer = deferred<Array<MessageEntity?>, Exception>()

        task {

            dataSource.getByComId(comId)

        } success {

            // The DAO result is converted to match the declared Array return type. An empty result
            // gives an empty array.
            defer.resolve(it.toTypedArray())

        } fail {

            defer.reject(it)
        }

        return defer
    }

    override fun getLatestByComId(comId: Long): Deferred<MessageEntity?, Exception> {

        val defer = deferred<MessageEntity?, Exception>()

        task {

            dataSource.getLatestByComId(comId)

        } success {

            // The deferred type allows null, so the DAO result is passed through unchanged.
            defer.resolve(it)

        } fail{

            defer.reject(it)
        }

        return defer
    }

    override fun deleteAll(): Deferred<Void?, Exception> {

        val defer = deferred<Void?, Exception>()

        task {

            dataSource.deleteAll()

        } success {

            defer.resolve(null)

        } fail{

            // The rejection carries the exception thrown inside the task.
            defer.reject(it)
        }

        return defer
    }

    override fun deleteAllButLatest(comId: Long): Deferred<Void?, Exception> {

        val defer = deferred<Void?, Exception>()

        task {

            dataSource.deleteAllButLatest(comId)

        } success {

            defer.resolve(null)

        } fail{

            defer.reject(it)
        }

        return defer
    }
}
