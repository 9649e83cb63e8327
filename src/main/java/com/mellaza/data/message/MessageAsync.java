/*
 * Deferred counterparts of each MessageDao operation: results or an Exception arrive through
 * Kovenant, operations with nothing to return resolve with Void, and lists become arrays.
 */
package com.mellaza.data.message;

import com.mellaza.common.models.communication.MessageEntity;

import nl.komponents.kovenant.Deferred;

public interface MessageAsync {

    Deferred<Void, Exception> insert(MessageEntity... messages);

    Deferred<Void, Exception> deleteByComId(long com_id);

    Deferred<MessageEntity[], Exception> getByComId(long com_id);

    Deferred<MessageEntity, Exception> getLatestByComId(long com_id);

    Deferred<Void, Exception> deleteAll();

    Deferred<Void, Exception> deleteAllButLatest(long com_id);
}
