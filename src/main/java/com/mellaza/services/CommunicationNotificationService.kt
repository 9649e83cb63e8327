/*
 * Turns incoming chat-message intents into conversation notifications and keeps a local store of
 * pending messages in step with them. onStartCommand dispatches on the intent action. A received
 * message is stored, then every stored message for its conversation id is rendered as one
 * MessagingStyle notification. The read, opened, dismiss and logout actions delete stored
 * messages, and read and opened also cancel the shown notification. Replies typed into a
 * notification are sent through the communication repository, stored as sent messages, and the
 * notification is redrawn. Avatars come from a file cache, where a missing file starts a
 * background download that redraws the notification once it is saved.
 */
package com.mellaza.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.mellaza.ClickApplication
import com.mellaza.MainActivity_
import com.mellaza.R
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.NavTab
import com.mellaza.common.models.communication.MessageEntity
import com.mellaza.image.BitmapEncoder
import com.mellaza.image.directorySize
import com.mellaza.image.logError
import com.mellaza.image.logInfo
import com.mellaza.image.logWarning
import nl.komponents.kovenant.task
import org.androidannotations.annotations.App
import org.androidannotations.annotations.EService
import org.androidannotations.annotations.SystemService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@SuppressLint("Registered")
@EService
open class CommunicationNotificationService : Service() {

    /**
     * Read only by receiveMessage, to tell whether the user is already looking at the conversation
     * a message belongs to.
     */
    @App
    protected lateinit var app: ClickApplication

    /**
     * Injected system service used for channel creation, notify and cancel; all notification ids
     * are a conversation id truncated to Int.
     */
    @SystemService
    protected lateinit var notificationManager: NotificationManager

    @Override
    override fun onCreate() {
        // Channels are created before onStartCommand can run, so the receiving channel exists when
        // startForeground posts to it on Android O and later.
        createChannels()
        super.onCreate()
    }

    @Override
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Both the intent and its action must be non-null; a restart delivering a null intent only
        // logs a warning.
        if (intent != null && action != null) {
            when (action) {
                ACTION_MESSAGE_RECEIVED -> {
                    // The fixed-id progress notification is removed on every path receiveMessage
                    // takes: chat open, insert failure, and both outcomes of
                    // displayChatNotification all call stopForeground(true).
                    startForeground(1, buildReceivingNotification(R.string.notification_communication_receiving_title))
                    // text, name and fromTo are force-unwrapped, so an intent missing them throws.
                    // unread defaults to 1 and a missing timestamp to the current time. Because
                    // messageReceivedIntent stores a nullable boxed Long, a null timestamp is also
                    // read back as the current time.
                    receiveMessage(
                            intent.getLongExtra(KEY_COM_ID, -1L),
                            intent.getLongExtra(KEY_MESSAGE_ID, -1L),
                            intent.getStringExtra(KEY_TEXT)!!,
                            intent.getStringExtra(KEY_NAME)!!,
                            intent.getStringExtra(KEY_FROM_TO)!!,
                            intent.getIntExtra(KEY_UNREAD, 1),
                            intent.getLongExtra(KEY_TIMESTAMP, System.currentTimeMillis()),
                            intent.getStringExtra(KEY_PARTNER_IMAGE),
                            intent.getStringExtra(KEY_IMAGE)
                    )
                }
                ACTION_MESSAGES_READ -> markRead(intent.getLongExtra(KEY_COM_ID, -1L))
                ACTION_MESSAGES_OPENED -> markOpened(intent.getLongExtra(KEY_COM_ID, -1L))
                // The typed text is read from the RemoteInput results under KEY_REPLY, the same
                // key getReplyRemoteInput registers; a null string makes handleReply only cancel
                // the notification.
                ACTION_REPLY -> handleReply(intent.getLongExtra(KEY_COM_ID, -1L), RemoteInput.getResultsFromIntent(intent).getString(KEY_REPLY))
                ACTION_LOGOUT -> logout()
                // Sent by the notification's delete intent, so the notification is already gone
                // and only its stored messages remain to be removed.
                ACTION_DISMISS -> dismiss(intent.getLongExtra(KEY_COM_ID, -1L))
                else -> logWarning("Received Unsupported Action: ${intent.action}")
            }
        } else {
            logWarning("Received Unsupported Action: ${intent?.action}")
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Swiping the app's task away takes the service out of foreground and removes the progress
     * notification.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        stopForeground(true)
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Binding is not supported; the service is driven only by started intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Dropping the stored messages means the next message for this conversation starts a fresh
     * notification thread instead of appending to the dismissed one.
     */
    private fun dismiss(comId: Long) {
        ServiceLocator.Companion.messageRepository.deleteByComId(comId)
    }

    /**
     * Deletes the stored messages of every conversation at once.
     */
    private fun logout() {
        ServiceLocator.Companion.messageRepository.deleteAll()
    }

    private fun receiveMessage(comId: Long, msgId: Long, text: String, name: String, fromTo: String, unread: Int, timestamp: Long, partnerImage: String?, userImage: String?) {
        // The message is neither stored nor shown only when all three conditions hold: the
        // communications tab is current, this comId is the open chat, and chatOpen is true.
        if (app.currentTab == NavTab.COMMUNICATIONS && app.openChatId == comId && app.chatOpen == true) {
            stopForeground(true)
            return
        }
        // Stored as a received message (sent = false). After a successful insert,
        // loadChatNotification trims the stored messages and redraws; a failed insert just drops
        // the progress notification.
        ServiceLocator.Companion
                .messageRepository
                .insert(
                        MessageEntity(
                                id = 0,
                                comId = comId,
                                messageId = msgId,
                                partnerName = name,
                                fromTo = fromTo,
                                message = text,
                                timestamp = timestamp,
                                sent = false,
                                unreadCount = unread,
                                partnerImageId = partnerImage,
                                imageId = userImage
                        )
                ).promise
                .success { loadChatNotification(comId) }
                .fail { ex ->
                    logError("Error inserting message", ex)
                    stopForeground(true)
                }
    }

    /**
     * Unlike markRead, this only clears local state: nothing is reported to the communication
     * repository and no broadcast is sent.
     */
    private fun markOpened(comId: Long) {
        cancel(comId)
        ServiceLocator.Companion.messageRepository.deleteByComId(comId)
    }

    /**
     * Runs from the notification's read action. The conversation is marked read in the
     * communication repository, and the com.mellaza.MESSAGE_READ broadcast carries the comId for
     * any listening component.
     */
    private fun markRead(comId: Long) {
        cancel(comId)
        ServiceLocator.Companion.messageRepository.deleteByComId(comId)
        ServiceLocator.Companion.communicationRepository.markRead(comId.toString())

        val intent = Intent("com.mellaza.MESSAGE_READ")
        intent.putExtra(KEY_COM_ID, comId)
        applicationContext.sendBroadcast(intent)
    }

    private fun createChannels() {
        // Channels exist only from Android O; below it, NotificationCompat ignores the channel ids
        // passed to createNotificationBuilder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The high-importance "communication" channel carries chat notifications, send
            // failures and reply results.
            val channel = NotificationChannel(
                    "communication",
                    getString(R.string.notification_communication_name),
                    NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = getString(R.string.notification_communication_description)

            notificationManager.createNotificationChannel(channel)

            // The low-importance "communication_receiving" channel is used only for the foreground
            // progress notification, so it stays quiet.
            notificationManager.createNotificationChannel(
                    NotificationChannel(
                            "communication_receiving",
                            getString(R.string.notification_communication_receiving_name),
                            NotificationManager.IMPORTANCE_LOW
                    ).apply { description = getString(R.string.notification_communication_receiving_description) }
            )
        }
    }

    private fun cancel(comId: Long) {
        // toInt keeps only the low 32 bits; for example, comId 4294967297 becomes notification id
        // 1.
        notificationManager.cancel(comId.toInt())
    }

    /**
     * chatNotShowing reaches createNotification as skipMessageIfNotSent. downloadImage passes true
     * so that a redraw made only to add an avatar does not alert again.
     */
    private fun displayChatNotification(comId: Long, chatNotShowing: Boolean = false) {
        ServiceLocator.Companion
                .messageRepository
                .getByComId(comId)
                .promise
                .success { entities ->
                    val notification = createNotification(entities, chatNotShowing)

                    // A null notification means no messages are stored for the conversation, so
                    // nothing is posted; the foreground state is dropped in either case.
                    if (notification != null) {
                        notificationManager.notify(comId.toInt(), notification)
                    }
                    stopForeground(true)
                }
                .fail { ex ->
                    logError("Error loading messages", ex)
                    stopForeground(true)
                }
    }

    private fun showSendFailure(comId: Long) {
        // Posted under the conversation's notification id, so it replaces the chat thread with a
        // plain warning that has no actions or content intent.
        notificationManager.notify(
                comId.toInt(),
                createNotificationBuilder("communication")
                        .setSmallIcon(android.R.drawable.stat_sys_warning)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentTitle(getString(R.string.notification_communication_unable_to_send_message))
                        .build()
        )
    }

    /**
     * Messages are used in repository order. The first entity supplies the conversation id,
     * partner name, title and image ids; the last supplies the sent flag, unread count and shown
     * time.
     */
    private fun createNotification(messages: Array<MessageEntity>, skipMessageIfNotSent: Boolean): Notification? {
        if (messages.isEmpty()) {
            return null
        }
        val firstEntity = messages.first()
        val lastEntity = messages.last()

        val comId = firstEntity.comId

        // loadBitmap returns null when the image is not cached yet; it then starts a download
        // whose completion redraws this notification with the icon.
        val partnerIcon = loadBitmap(comId, String.format("https://www.booking.example/downloads/images/normal/%s", firstEntity.partnerImageId))

        val ownIcon = loadBitmap(comId, String.format("https://www.booking.example/downloads/images/normal/%s", firstEntity.imageId))

        val personBuilder = Person.Builder()
                .setName(firstEntity.partnerName + (if (partnerIcon == null) " " else ""))
        partnerIcon?.let { personBuilder.setIcon(IconCompat.createWithBitmap(partnerIcon)) }
        val partner = personBuilder.build()

        val selfPersonBuilder = Person.Builder()
                .setName(getString(R.string.notification_communication_self) + (if (ownIcon != null) "" else " "))
        ownIcon?.let { selfPersonBuilder.setIcon(IconCompat.createWithBitmap(ownIcon)) }
        val me = selfPersonBuilder.build()

        val notification = NotificationCompat.MessagingStyle(partner)
        notification.setConversationTitle(firstEntity.fromTo)
        // Each stored message is attributed to me when sent is true and to partner otherwise, so
        // replies added by sendReply appear as the user's own.
        messages.forEach { entity ->
            notification.addMessage(
                    NotificationCompat.MessagingStyle.Message(entity.message, entity.timestamp, if (entity.sent) me else partner)
            )
        }

        return createNotificationBuilder("communication")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setDeleteIntent(getDismissPendingIntent(comId))
                .run {
                    // The inline reply action is added only from Android N, where RemoteInput
                    // replies work inside the notification shade.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        addAction(replyAction(comId))
                    }
                    return@run this
                }
                .setOnlyAlertOnce(lastEntity.sent || skipMessageIfNotSent)
                .addAction(markReadAction(comId))
                .setContentIntent(openChatPendingIntent(comId))
                .setNumber(lastEntity.unreadCount)
                .setColor(ContextCompat.getColor(this@CommunicationNotificationService, R.color.mellaza_blue))
                .setWhen(if (lastEntity.timestamp > System.currentTimeMillis()) System.currentTimeMillis() else lastEntity.timestamp)
                .setStyle(notification)
                .build()
    }

    /**
     * Never waits on the network. A cached file is decoded and converted to an icon bitmap; a
     * missing file queues downloadImage on a Kovenant background task and returns null at once.
     */
    fun loadBitmap(comId: Long, url: String): Bitmap? {
        return with(getImageFile(url)) {
            when {
                this == null -> null
                // Any Throwable raised while decoding or converting the cached file is logged, and
                // the notification is built without that icon.
                this.exists() -> try {
                    BitmapEncoder.toIconBitmap(BitmapFactory.decodeFile(this.absolutePath))
                } catch (ex: Throwable) {
                    logError("Unable to load image", ex)
                    null
                }
                else -> {
                    task { downloadImage(comId, url) }
                    null
                }
            }
        }
    }

    /**
     * An ongoing notification with an indeterminate progress bar (max 1, progress 0, indeterminate
     * true), shown in foreground while a received message is stored.
     */
    private fun buildReceivingNotification(@StringRes stringId: Int): Notification = createNotificationBuilder("communication_receiving")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(stringId))
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setProgress(1, 0, true)
            .build()

    /**
     * Its PendingIntent sends ACTION_MESSAGES_READ back to this service, which then runs markRead.
     */
    private fun markReadAction(comId: Long): NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_check_black_24dp,
            getString(R.string.notification_communication_action_read),
            markReadPendingIntent(comId)
    )

    /**
     * The system attaches the typed text to the reply PendingIntent's intent, which onStartCommand
     * unpacks under KEY_REPLY.
     */
    fun replyAction(comId: Long): NotificationCompat.Action = NotificationCompat.Action
            .Builder(
                    R.drawable.ic_reply_black_24dp,
                    getString(R.string.notification_communication_action_reply),
                    getReplyPendingIntent(comId)
            )
            .addRemoteInput(getReplyRemoteInput())
            .build()

    private fun handleReply(comId: Long, reply: String?) {
        if (reply == null) {
            cancel(comId)
        } else {
            postReply(comId, reply)
        }
    }

    /**
     * The partner name, title and image ids are copied from lastMessage so the redrawn
     * notification keeps its header. With no stored message, a blank placeholder supplies empty
     * names and null images. The notification is redrawn whether the insert succeeds or fails.
     */
    private fun sendReply(comId: Long, reply: String, lastMessage: MessageEntity?) {
        val sender = lastMessage ?: MessageEntity(
                id = 0,
                comId = 0,
                messageId = 0,
                partnerName = "",
                fromTo = "",
                message = "",
                timestamp = 0,
                sent = true,
                unreadCount = 0,
                partnerImageId = null,
                imageId = null
        )
        ServiceLocator.Companion.messageRepository
                .insert(
                        MessageEntity(
                                id = 0,
                                comId = comId,
                                messageId = -1,
                                partnerName = sender.partnerName,
                                fromTo = sender.fromTo,
                                message = reply,
                                timestamp = System.currentTimeMillis(),
                                sent = true,
                                unreadCount = 0,
                                partnerImageId = sender.partnerImageId,
                                imageId = sender.imageId
                        )
                ).promise
                .success { displayChatNotification(comId = comId) }
                .fail { displayChatNotification(comId = comId) }
    }

    /**
     * Runs on the background task started by loadBitmap. downloadingUrls skips a URL that is
     * already in progress, and the URL is removed again at the end. The connect timeout is 10 s
     * and the read timeout 30 s.
     */
    fun downloadImage(comId: Long, urlString: String) {
        if (downloadingUrls.contains(urlString)) {
            return
        }
        logInfo("Downloading $urlString")
        downloadingUrls.add(urlString)
        val url: URL
        url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.readTimeout = 30000
        connection.connectTimeout = 10000

        val stream = connection.inputStream
        val bitmap = BitmapFactory.decodeStream(stream)
        stream.close()
        // getImageFile as written always returns a file; the null branch removes the URL from the
        // in-progress list before leaving.
        val imageFile = getImageFile(urlString) ?: run {
            downloadingUrls.remove(urlString)
            return
        }

        // Any existing file at the target path is deleted before the new image is written.
        if (imageFile.exists()) {
            imageFile.delete()
        }

        // Remove the oldest cached icons until the cache is below its size limit
        val cacheDir = getImageCacheDir()
        // The limit is 10,000,000 bytes as measured by directorySize. Each pass sorts the files by
        // lastModified ascending and deletes the first, the oldest. The comparator divides the
        // difference by 1000, so files modified within the same second compare equal, while a 1500
        // ms gap gives 1.
        while (directorySize(cacheDir) > 10000000) {
            // When listFiles returns null, file is null and nothing is deleted on that pass.
            val file = cacheDir.listFiles()
                    ?.apply {
                        if (size > 1) {
                            sortWith({ a, b -> ((a.lastModified() - b.lastModified()) / 1000L).toInt() })
                        }
                    }
                    ?.first()
            logInfo("Deleteing ${file?.absolutePath}")
            file?.delete()
        }

        val out = imageFile.outputStream()
        // use closes the stream even if compress throws; the image is stored as PNG at quality
        // 100.
        out.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The redraw passes true, so adding the new icon does not re-alert; loadBitmap now finds
        // the file and decodes it.
        displayChatNotification(comId, true)
        downloadingUrls.remove(urlString)
    }

    fun getImageFile(url: String): File? {
        val cacheDirectory = getImageCacheDir()
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
        // The file name is the text after the last '/': a URL ending in /normal/abc is cached as
        // abc, so URLs sharing a final segment share one file.
        val fileName = url.split("/").last()
        return File(cacheDirectory, fileName)
    }

    /**
     * Lives under the app's cache directory, which the system may clear; cleared icons are simply
     * downloaded again.
     */
    fun getImageCacheDir(): File = File(cacheDir, "notification_icons")

    fun getReplyRemoteInput(): RemoteInput = RemoteInput.Builder(KEY_REPLY)
            .setLabel(getString(R.string.notification_communication_reply_label))
            .build()

    private fun createNotificationBuilder(channelId: String): NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, channelId)

    /**
     * The request code is the truncated comId, and with FLAG_UPDATE_CURRENT each conversation
     * keeps one open-chat PendingIntent whose extras are refreshed on every rebuild.
     */
    private fun openChatPendingIntent(comId: Long): PendingIntent {
        return PendingIntent.getActivity(
                applicationContext,
                comId.toInt(),
                openChatIntent(comId),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun openChatIntent(comId: Long): Intent {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity_ instance. The "action" and
        // "communication_id" extras tell it which chat to open.
        return Intent(
                applicationContext,
                MainActivity_::class.java
        )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("action", "com.mellaza.MainActivity.OpenChat")
                .putExtra("communication_id", comId)
    }

    /**
     * Dismiss, reply and mark-read PendingIntents share the same request code but carry different
     * actions, so Intent.filterEquals keeps them as separate PendingIntents.
     */
    fun getDismissPendingIntent(comId: Long): PendingIntent {
        return PendingIntent.getService(
                applicationContext,
                comId.toInt(),
                dismissIntent(applicationContext, comId),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getReplyPendingIntent(comId: Long): PendingIntent {
        return PendingIntent.getService(
                applicationContext,
                comId.toInt(),
                replyIntent(applicationContext, comId),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun markReadPendingIntent(comId: Long): PendingIntent {
        return PendingIntent.getService(
                applicationContext,
                comId.toInt(),
                markAsReadIntent(applicationContext, comId),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * The conversation is marked read before sending. On success, the stored messages are trimmed
     * and the reply is added; on failure, the chat notification is replaced by the send-failure
     * warning.
     */
    private fun postReply(comId: Long, reply: String) {
        ServiceLocator.Companion.communicationRepository.markRead(comId.toString())
        ServiceLocator.Companion.communicationRepository.sendMessage(
                comId.toString(),
                reply,
                Long.MAX_VALUE
        ).promise
                .success { refreshMessages(comId, reply) }
                .fail {
                    // The chat notification is cancelled first, and showSendFailure then posts the
                    // warning under the same id.
                    cancel(comId)
                    showSendFailure(comId)
                }
    }

    /**
     * The id parameter carries the reply text from refreshMessages. The latest stored message, or
     * null if loading fails, supplies the header data for sendReply.
     */
    private fun loadMessageAndNotify(comId: Long, id: String) {
        ServiceLocator.Companion
                .messageRepository
                .getLatestByComId(comId)
                .promise
                .success { sendReply(comId, id, it) }
                .fail { sendReply(comId, id, null) }
    }

    /**
     * Stored messages are trimmed with deleteAllButLatest, and the notification is redrawn even if
     * trimming fails, so foreground is always stopped afterwards.
     */
    private fun loadChatNotification(comId: Long) {
        ServiceLocator.Companion
                .messageRepository
                .deleteAllButLatest(comId)
                .promise
                .success { displayChatNotification(comId = comId) }
                .fail { displayChatNotification(comId = comId) }
    }

    /**
     * Uses the same trim as loadChatNotification, then continues whatever the outcome, so a sent
     * reply is always stored and shown.
     */
    private fun refreshMessages(comId: Long, reply: String) {
        ServiceLocator.Companion
                .messageRepository
                .deleteAllButLatest(comId)
                .promise
                .success { loadMessageAndNotify(comId, reply) }
                .fail { loadMessageAndNotify(comId, reply) }
    }

    companion object {

        /**
         * These action strings and the KEY_ extras below are the contract between the intent
         * factories and onStartCommand; a new action needs both a factory and a branch in the
         * when.
         */
        const val ACTION_MESSAGES_READ = "com.mellaza.services.CommunicationNotificationService.MessagesRead"
        const val ACTION_MESSAGES_OPENED = "com.mellaza.services.CommunicationNotificationService.MessagesOpened"
        const val ACTION_MESSAGE_RECEIVED = "com.mellaza.services.CommunicationNotificationService.MessageReceived"
        const val ACTION_REPLY = "com.mellaza.services.CommunicationNotificationService.Reply"
        const val ACTION_LOGOUT = "com.mellaza.services.CommunicationNotificationService.Logout"
        const val ACTION_DISMISS = "com.mellaza.services.CommunicationNotificationService.Dismiss"

        const val KEY_COM_ID = "key_com-id"
        const val KEY_MESSAGE_ID = "key_message-id"
        const val KEY_TEXT = "key_text"
        const val KEY_NAME = "key_name"
        const val KEY_FROM_TO = "key_from_to"
        const val KEY_UNREAD = "key_unread"
        const val KEY_TIMESTAMP = "key_timestamp"
        const val KEY_PARTNER_IMAGE = "key_partner_image"
        const val KEY_IMAGE = "key_image"
        const val KEY_REPLY = "reply"

        /**
         * Held in the companion, so one in-progress list is shared by every instance and by all
         * download tasks in the process.
         */
        private val downloadingUrls = arrayListOf<String>()

        /**
         * Every factory targets the generated CommunicationNotificationService_ class, so the
         * AndroidAnnotations injections run on start.
         */
        fun messagesOpenedIntent(context: Context, comId: Long): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_MESSAGES_OPENED)
                        .putExtra(KEY_COM_ID, comId)

        fun dismissIntent(context: Context, comId: Long): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_DISMISS)
                        .putExtra(KEY_COM_ID, comId)

        fun logoutIntent(context: Context): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_LOGOUT)

        fun markAsReadIntent(context: Context, comId: Long): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_MESSAGES_READ)
                        .putExtra(KEY_COM_ID, comId)

        /**
         * timestamp is nullable; when it is null, onStartCommand falls back to the current time.
         * The partner and own image ids may also be null.
         */
        fun messageReceivedIntent(
                context: Context,
                comId: Long,
                messageId: Long,
                text: String,
                name: String,
                fromTo: String,
                unreadCount: Int,
                timestamp: Long?,
                partnerImageId: String?,
                imageId: String?
        ): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_MESSAGE_RECEIVED)
                        .putExtra(KEY_COM_ID, comId)
                        .putExtra(KEY_MESSAGE_ID, messageId)
                        .putExtra(KEY_TEXT, text)
                        .putExtra(KEY_NAME, name)
                        .putExtra(KEY_FROM_TO, fromTo)
                        .putExtra(KEY_UNREAD, unreadCount)
                        .putExtra(KEY_TIMESTAMP, timestamp)
                        .putExtra(KEY_PARTNER_IMAGE, partnerImageId)
                        .putExtra(KEY_IMAGE, imageId)

        /**
         * Used only through getReplyPendingIntent; the reply text itself arrives as a RemoteInput
         * result, not as an extra set here.
         */
        fun replyIntent(context: Context, comId: Long): Intent =
                Intent(context, CommunicationNotificationService_::class.java)
                        .setAction(ACTION_REPLY)
                        .putExtra(KEY_COM_ID, comId)
    }
}
