package com.mellaza.modes.communication

import android.util.LongSparseArray
import androidx.core.util.valueIterator
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.mellaza.ClickApplication
import com.mellaza.ServiceLocator
import com.mellaza.common.models.communication.Communication
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.RefreshableLiveData
import com.mellaza.requests.CompletionCallback
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class CommunicationsMainViewModel : ViewModel(), LifecycleObserver {

    private val _loadingState = ObservableBoolean()
    private val _primaryCommunications = RefreshableLiveData<Array<Communication>>()
    private val _secondaryCommunications = RefreshableLiveData<Array<Communication>>()
    private val _selectedCommunication = RefreshableLiveData<Communication?>()
    private val _selectedIds = RefreshableLiveData<Long?>()

    private val primaryById = LongSparseArray<Communication>()
    private val secondaryById = LongSparseArray<Communication>()

    private var refreshListener: CompletionCallback? = null
    private var syncListener: CompletionCallback? = null
    private var pendingFailureCallback: ErrorListener? = null
    private var failureCallback: ErrorListener? = null

    // The application: the apply functions reset the unread count of the chat that is open
    val app: ClickApplication? = ClickApplication.instance

    val loadingState: ObservableBoolean
        get() = _loadingState

    val primaryCommunications: RefreshableLiveData<Array<Communication>>
        get() = _primaryCommunications

    val secondaryCommunications: RefreshableLiveData<Array<Communication>>
        get() = _secondaryCommunications

    val selectedCommunication: RefreshableLiveData<Communication?>
        get() = _selectedCommunication

    val selectedIds: RefreshableLiveData<Long?>
        get() = _selectedIds

    /**
     * Returns false when the id is not in the current list or nothing is unread. The item is
     * changed in place, so the array stays the same and refresh() is called instead of posting a
     * new value.
     */
    fun markAsRead(id: Long): Boolean {
        val communication = _primaryCommunications.value?.firstOrNull { it.id == id } ?: return false
        if (communication.unreadCount == 0) {
            return false
        }
        communication.unreadCount = 0
        _primaryCommunications.refresh()
        return true
    }

    /**
     * The live data values are posted and land later on the main thread, while the loading flag
     * and both maps change at once.
     */
    fun reset() {
        _selectedIds.postValue(null)

        _primaryCommunications.postValue(emptyArray())
        _selectedCommunication.postValue(null)
        primaryById.clear()

        _secondaryCommunications.postValue(emptyArray())
        secondaryById.clear()

        _loadingState.set(false)
    }

    fun selectCommunication(communication: Communication) {
        _selectedCommunication.postValue(communication)
    }

    fun archiveCommunication(communication: Communication, archive: Boolean) {
        _loadingState.set(true)

        ServiceLocator.Companion.communicationRepository
            .archiveCommunication(communication.id.toString(), archive)
            .promise.successUi {
                // Both maps are cleared before reloading because the apply functions only add or
                // overwrite entries, so an archived item would otherwise stay in its old list.
                primaryById.clear()
                secondaryById.clear()
                loadPrimaryCommunications()
                loadSecondaryCommunications()
            }
            .failUi {
                // Archiving reports to the pending callback and unarchiving to the failure
                // callback. Loading stays on after success because both reloads switch it off when
                // they finish.
                when (archive) {
                    true -> getPendingFailureCallback()
                    false -> getFailureCallback()
                }?.onError(it)
                _loadingState.set(false)
            }
    }

    /**
     * Only the primary list loads on create. The secondary list loads on an explicit call or after
     * an archive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        loadPrimaryCommunications()
    }

    fun getPendingFailureCallback(): ErrorListener? = pendingFailureCallback

    fun getFailureCallback(): ErrorListener? = failureCallback

    fun setRefreshListener(listener: CompletionCallback?){
        this.refreshListener = listener
    }

    fun setSyncListener(listener: CompletionCallback?){
        this.syncListener = listener
    }

    fun setPendingFailureCallback(listener: ErrorListener?){
        this.pendingFailureCallback = listener
    }

    fun setFailureCallback(listener: ErrorListener?){
        this.failureCallback = listener
    }

    /**
     * Merges into primaryById rather than replacing it, so items missing from this batch keep
     * showing until the map is cleared. A chat that is open right now gets its unread count set to
     * 0.
     */
    fun applyPrimaryCommunications(communications: Array<Communication>) {
        for (communication in communications) {
            primaryById.put(communication.id, communication)

            if (app != null && app.chatOpen == true) {
                val openChatId = app.openChatId
                val id = communication.id
                if (openChatId != null && openChatId == id) {
                    communication.unreadCount = 0
                }
            }
        }
        // Newest last message comes first. Items with no last message or no timestamp compare as
        // smallest, so they sort to the end.
        _primaryCommunications.postValue(primaryById.valueIterator().asSequence()
            .sortedByDescending { it.lastMessage?.timeStamp }.toList().toTypedArray())
    }

    /**
     * Same merge rule as the primary list, applied to secondaryById.
     */
    private fun applySecondaryCommunications(communications: Array<Communication>) {
        for (communication in communications) {
            secondaryById.put(communication.id, communication)

            if (app != null && app.chatOpen == true) {
                val openChatId = app.openChatId
                val id = communication.id
                if (openChatId != null && openChatId == id) {
                    communication.unreadCount = 0
                }
            }
        }
        _secondaryCommunications.postValue(secondaryById.valueIterator().asSequence()
            .sortedByDescending { it.lastMessage?.timeStamp }.toList().toTypedArray())
    }

    fun loadPrimaryCommunications() {
        _loadingState.set(true)
        // The refresh listener fires when the request starts, not when it completes.
        refreshListener?.onComplete()
        ServiceLocator.Companion.communicationRepository
            .getCommunications(false, null)
            .promise.successUi {
                applyPrimaryCommunications(it)
            }
            .failUi {
                getFailureCallback()?.onError(it)
            }.alwaysUi {
                loadingState.set(false)
            }
    }

    fun loadSecondaryCommunications() {
        _loadingState.set(true)
        // The sync listener fires when the request starts, not when it completes.
        syncListener?.onComplete()
        ServiceLocator.Companion.communicationRepository
            .getCommunications(true, null)
            .promise.successUi {
                applySecondaryCommunications(it)
            }
            .failUi {
                getPendingFailureCallback()?.onError(it)
            }.alwaysUi {
                loadingState.set(false)
            }
    }
}
