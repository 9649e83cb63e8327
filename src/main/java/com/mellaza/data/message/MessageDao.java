/*
 * Synchronous storage operations for MessageEntity rows: insert, reads and deletes by com_id,
 * clearing the table, and trimming one com_id's older messages.
 */
package com.mellaza.data.message;

import com.mellaza.common.models.communication.MessageEntity;

import java.util.List;

public interface MessageDao {

    void insert(MessageEntity... messages);

    void deleteByComId(long com_id);

    List<MessageEntity> getByComId(long com_id);

    MessageEntity getLatestByComId(long com_id);

    void deleteAll();

    void deleteAllButLatest(long com_id);
}
