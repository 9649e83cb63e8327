/*
 * Runs a chat screen by wiring a ChatViewModel and a CommunicationsMainViewModel (shared through
 * the activity when one is attached) to a message list, an input box, a toolbar and two header
 * views. Data flows from LiveData observers into the adapter, the headers and the toolbar. The
 * view model reports errors, incoming messages, boolean results and progress states back to this
 * fragment through the interfaces it implements. initViews reads the lateinit view fields and
 * binding, so they must be assigned before it runs. onResume and onPause act as a pair: they start
 * and stop polling, set the app's chatOpen flag, and hide or show the activity's bottom bar.
 */
package com.mellaza.modes.communication.fragments.chat

import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ViewModelCreatorFactory as BaseViewModelFactory
import com.mellaza.ClickApplication
import com.mellaza.MainActivity
import com.mellaza.R
import com.mellaza.appcontext.LoadState
import com.mellaza.image.hideKeyboard
import com.mellaza.image.setupBackButton
import com.mellaza.image.showError
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.MessageListener
import com.mellaza.requests.BooleanCallback
import com.mellaza.requests.MessagesCallback
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.communication.Communication
import com.mellaza.common.models.communication.MessagesResponse
import com.mellaza.common.models.communication.message.Message
import com.mellaza.databinding.ChatFragmentBinding
import com.mellaza.extensions.setupSettingsMenuItem
import com.mellaza.modes.communication.CommunicationsMainViewModel
import com.mellaza.services.CommunicationNotificationService
import com.mellaza.utils.PullAnimator
import com.mellaza.views.dialog.LoadingDialog
import com.mellaza.views.modes.communications.OfferCommunicationView
import com.mellaza.views.modes.communications.StationRouteView
import kotlin.math.abs

/**
 * Implements several callback interfaces so that the view model, the layout observer and the pull
 * animator can all report straight back to this fragment.
 */
open class ChatFragment : Fragment(),
    ErrorListener,
    ViewTreeObserver.OnGlobalLayoutListener,
    MessagesCallback,
    MessageListener,
    Runnable,
    BooleanCallback {

    companion object

    protected open lateinit var app: ClickApplication

    // Views
    protected open lateinit var toolBar: Toolbar
    protected open lateinit var messageList: RecyclerView
    protected open lateinit var chatInputBox: EditText
    protected open lateinit var chatSendButton: AppCompatButton
    open lateinit var locationHeaderView: StationRouteView
    open lateinit var detailsHeaderView: OfferCommunicationView
    protected open lateinit var binding: ChatFragmentBinding

    open var loadingDialog: LoadingDialog? = null

    /**
     * Starts with an empty list; observeViewModels replaces its contents on every change to the
     * message wrappers.
     */
    open val adapter = ChatAdapter(listOf())
    /**
     * Holds the message list size seen by the previous emission, so the observer can tell whether
     * the count changed.
     */
    open var messageCount = 0

    open val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory(ChatViewModelCreator)
        )[ChatViewModel::class.java]
    }

    open var layoutManager: LinearLayoutManager? = null

    /**
     * Set by onGlobalLayout so that the scroll-to-bottom runs once each time the keyboard appears,
     * not on every layout pass while it stays open.
     */
    open var keyboardVisible = false

    open var pullAnimator: PullAnimator? = null

    // Prefer the activity-scoped view model, fall back to one scoped to this fragment
    open val communicationsViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it, BaseViewModelFactory(CommunicationsViewModelCreator)
            )[CommunicationsMainViewModel::class.java]
        }
            ?: ViewModelProvider(
                this, BaseViewModelFactory(CommunicationsViewModelFallbackCreator)
            )[CommunicationsMainViewModel::class.java]
    }

    /**
     * Shows the failure carried in the model, then clears progressLiveData. That clear re-enters
     * handleProgress with null, which is harmless because loadingDialog is already null.
     */
    private fun onFailureDismissed(it: ProgressModel<Exception>) {
        it.data?.let { view?.showError(it) }

        loadingDialog = null
        chatViewModel.progressLiveData.value = null
    }

    private fun setupMessageList() {
        messageList.adapter = adapter
        layoutManager = LinearLayoutManager(context)
        messageList.layoutManager = layoutManager
    }

    /**
     * The menu is cleared first because this runs again on every communication change, and
     * inflating without clearing would stack menu items.
     */
    private fun setupToolbar() {
        toolBar.menu.clear()
        val communication = chatViewModel.communications.value
        // A fake communication gets only a cancel action and no back arrow, so leaving the screen
        // goes through onToolbarMenuItemClick.
        if (communication?.isFakeCommunication == true) {
            toolBar.inflateMenu(R.menu.toolbar_chat_start_communication)
            toolBar.navigationIcon = null
            toolBar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
        } else {
            toolBar.inflateMenu(R.menu.toolbar_default_settings_menu)
            setupSettingsMenuItem(toolBar)
            setupBackButton(toolBar, chatInputBox)
        }
        communication?.let {
            toolBar.title = it.partnerFullName
        }
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cancelNewCommunication -> {
                findNavController().navigateUp()
                true
            }
            else -> false
        }
    }


    private fun onProgressChanged(it: ProgressModel<Exception>) {
        handleProgress(it)
    }

    private fun setupPullAnimator() {
        pullAnimator = PullAnimator(
            detailsHeaderView,
            detailsHeaderView.pullDownIndicator,
            detailsHeaderView.pullDownContent,
            arrayOf(detailsHeaderView.pullDownContent),
            arrayOf(locationHeaderView),
            locationHeaderView,
            this
        )
    }

    /**
     * Only a true value dims the screen and disables input; false or null leaves the views as they
     * are.
     */
    private fun onSendingStateChanged(it: Boolean?) {
        if (it == true) {
            view?.alpha = 0.5F
            chatInputBox.isClickable = false
            chatInputBox.isEnabled = false
            chatSendButton.isClickable = false
        }
    }

    /**
     * Publishes the open chat id on the application object, so code outside this fragment can tell
     * which conversation is on screen.
     */
    private fun onCommunicationIdChanged(it: Long?) {
        app.openChatId = it
    }

    private fun onCommunicationChanged(it: Communication) {
        val offerDetails =
            it.offerDetails
        // Without offer details, both headers are hidden but still bound, with the ownership flag
        // false.
        if (offerDetails == null) {
            detailsHeaderView.visibility = View.GONE
            locationHeaderView.visibility = View.GONE
            detailsHeaderView.bind(it, false)
        } else {
            detailsHeaderView.visibility = View.VISIBLE
            locationHeaderView.visibility = View.VISIBLE
            detailsHeaderView.bind(it, app.isOwnDetails(offerDetails))
        }
        locationHeaderView.bind(it)
        // The headers change size when rebound, so the pull animator is reset and the toolbar is
        // rebuilt for the new communication.
        pullAnimator?.reset()
        setupToolbar()
    }


    private fun onCommunicationSelected(it: Communication?) {
        if (it == null)
            return
        chatViewModel.setCommunication(it)
    }

    /**
     * After the id is handed to the chat view model, the shared selection is cleared so it is
     * applied only once. The null this emits is ignored by the guard.
     */
    private fun onConversationIdChanged(it: Long?) {
        if (it != null) {
            chatViewModel.setCommunicationId(it)
            communicationsViewModel.selectedIds.value = null
        }
    }

    private fun onSuccessDismissed() {
        loadingDialog = null
        findNavController().navigateUp()
    }

    /**
     * The bottom bar is hidden before super.onResume. The matching onPause shows it again.
     */
    override fun onResume() {
        val activity = activity as MainActivity?
        activity?.bottomNavBar?.visibility = View.GONE
        super.onResume()
        adapter.notifyDataSetChanged()
        val communication = chatViewModel.communications.value
        // Read-marking and polling run only for real communications. Such a communication must
        // have a non-null id here, or the !! throws.
        if (communication?.isFakeCommunication == false) {
            if (communicationsViewModel.markAsRead(communication.id!!) && activity is MainActivity) {
                activity.updateCommunicationsBadge()
            }
            chatViewModel.communicationIdLiveData.value?.let { c ->
                app.messagePollManager?.start(
                    this,
                    c,
                    chatViewModel.getMessageWrappers()
                )
            }
        }
        // Tells the notification service that this conversation is open, whether or not the
        // communication is fake.
        context?.let { c ->
            chatViewModel.communicationIdLiveData.value?.let { id ->
                c.startService(CommunicationNotificationService.messagesOpenedIntent(c, id))
            }
        }
        app.chatOpen = true
        // The pull animator is registered as a lifecycle observer only while resumed; onPause
        // removes it.
        pullAnimator?.let { lifecycle.addObserver(it) }
    }

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    /**
     * The view model's callbacks are set before observers are attached. The global layout listener
     * is removed and then added, so repeated calls never register it twice.
     */
    open fun initViews() {
        chatViewModel.errorHandler = this
        chatViewModel.chatCallback = this
        chatViewModel.setOnMessagesChanged(this)
        bindViewModel()
        observeViewModels()
        setupMessageList()
        setupPullAnimator()
        setupToolbar()


        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }


    open fun bindViewModel() {
        binding.viewModel = chatViewModel
    }

    open fun observeProgress() {
        chatViewModel.progressLiveData.observe(this) {
            onProgressChanged(it)
        }
    }

    open fun observeViewModels() {
        chatViewModel.getMessageWrappers().observe(this) {
            // Despite its name, oldCount is the size of the new list, and messageCount holds the
            // previous size.
            val oldCount = it.size
            val currentPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            adapter.setMessages(it)
            adapter.notifyDataSetChanged()
            // It scrolls only when the list is non-empty and its size changed. For example, with
            // the first visible item at 37 and a new size of 41, |37−41| is 4, which is under 5,
            // so it smooth-scrolls to 40. From position 10, it jumps instead.
            if (oldCount != 0 && messageCount != oldCount ) {
                if (abs(currentPosition - oldCount) < 5) {
                    messageList.smoothScrollToPosition(adapter.getMessages().size - 1)
                } else {
                    messageList.scrollToPosition(adapter.getMessages().size - 1)
                }
            }
            messageCount = oldCount
        }
        // Partner deletion reuses the sending-state handler to lock the input.
        chatViewModel.partnerDeleted.observe(this) {
            onSendingStateChanged(it)
        }

        chatViewModel.communicationIdLiveData.observe(this) {
            onCommunicationIdChanged(it)
        }

        chatViewModel.communications.observe(this) {
            onCommunicationChanged(it)
        }
        observeProgress()

    }

    override fun onMessageSent(message: Message) {
    }

    open fun hidePullAnimator() {
        pullAnimator?.hide()
    }

    /**
     * The view model was added as a lifecycle observer in onCreate and is removed here, together
     * with its error handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        chatViewModel.errorHandler = null
        lifecycle.removeObserver(chatViewModel)
    }

    /**
     * New messages are appended with the flag false. The partner's last-read id is then applied,
     * so read markers follow each poll response.
     */
    override fun onMessagesReceived(response: MessagesResponse) {
        response.messages?.let { chatViewModel.addMessages(it, false) }
        chatViewModel.markMessagesRead(response.lastReadMessageId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(chatViewModel)
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the root height. With a
     * root of 2000 px and a frame bottom of 1300 px, the 700 px gap exceeds 300 px (15%), so the
     * keyboard counts as shown.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        view?.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view?.rootView?.height ?: return
        val keypadHeight = screenHeight - rect.bottom
        if (keypadHeight > screenHeight * 0.15) {
            if (keyboardVisible)
                return
            keyboardVisible = true
            if (adapter.getMessages().isNotEmpty()) {
                messageList.scrollToPosition(adapter.getMessages().size - 1)
            }
            // An open pull-down header is collapsed so the keyboard and input keep their room.
            if (pullAnimator?.isOpen() == true)
                pullAnimator?.hide()
        } else {
            keyboardVisible = false
        }
    }

    private object ChatViewModelCreator : () -> ChatViewModel {
        override fun invoke() = ChatViewModel()
    }

    /**
     * Marks the current communication read and refreshes the activity's badge, but only when
     * markAsRead reports a change.
     */
    override fun run() {
        val id = chatViewModel.communications.value?.id ?: return
        if (!communicationsViewModel.markAsRead(id))
            return
        val activity = activity
        if (activity is MainActivity) {
            activity.updateCommunicationsBadge()
        }
    }

    /**
     * A true result from the view model hides the keyboard; false leaves it open.
     */
    override fun onResult(result: Boolean) {
        if (result)
            view?.hideKeyboard()
    }

    open fun setCommunication(communication: Communication?){
        communication?.let {chatViewModel.setCommunication(it)}
    }

    open fun setConversationId(id: Long?){
        id?.let{
            chatViewModel.setCommunicationId(it)}
    }

    /**
     * It subscribes to the shared selection only when isNewWay is true; otherwise the
     * communication must come through setCommunication or setConversationId.
     */
    open fun observeCommunication(isNewWay: Boolean?){
        if(isNewWay == true) {
            communicationsViewModel.selectedCommunication.observe(this) {
                onCommunicationSelected(
                    it
                )
            }
            communicationsViewModel.selectedIds.observe(this) {
                onConversationIdChanged(
                    it
                )
            }
        }
    }

    /**
     * Puts the received message's text into the input box and moves the cursor to its end.
     */
    override fun onMessageReceived(message: Message) {
        chatInputBox.setText(message.text)
        chatInputBox.setSelection(chatInputBox.text.length)
    }



    override fun onPause() {
        val activity = activity as MainActivity?
        activity?.bottomNavBar?.visibility = View.VISIBLE
        super.onPause()
        app.messagePollManager?.stop()
        app.chatOpen = false
        pullAnimator?.let { lifecycle.removeObserver(it) }
        view?.hideKeyboard()
    }

    open fun sendMessage() {
        var text = chatInputBox.text.toString().trim()
        // Blank or whitespace-only input sends nothing and leaves the box unchanged.
        if (text.isBlank()) {
            return
        }
        while (text.endsWith("\n")) {
            text = text.substring(0, text.length - 2)
        }
        chatViewModel.sendMessage(text)
        chatInputBox.setText("")
    }

    /**
     * A null progress closes any dialog. LOADING opens one only while attached. SUCCESS and FAIL
     * either animate the open dialog before acting or, with no dialog, navigate back or show the
     * error at once.
     */
    open fun handleProgress(model: ProgressModel<Exception>?) {

        when (model?.progress) {
            null -> {
                loadingDialog?.dismiss(true)
                loadingDialog = null
                return
            }
            LoadState.LOADING -> {
                if (context == null)
                    return
                loadingDialog =
                    LoadingDialog(
                        this.requireContext(),
                        getString(R.string.chat_create_communication_loading)
                    ).show()
            }

            LoadState.SUCCESS -> {
                if (loadingDialog != null) {
                    loadingDialog?.setText(getString(R.string.chat_create_communication_success))
                    loadingDialog
                        ?.dismissWith(model.progress) { onSuccessDismissed() }
                } else {
                    findNavController().navigateUp()
                }

            }
            LoadState.FAIL -> {
                if (loadingDialog != null) {
                    loadingDialog?.setText(getString(R.string.chat_create_communication_fail))
                    loadingDialog?.dismissWith(model.progress) {
                        onFailureDismissed(
                            model
                        )
                    }
                } else {
                    model.data?.let { view?.showError(it) }
                    // Clearing progress here stops the same failure from being handled again when
                    // the observer re-delivers the value.
                    chatViewModel.progressLiveData.value = null
                }
            }
        }

    }

    /**
     * The activity-scoped and fallback creators build identical view models.
     */
    private object CommunicationsViewModelCreator : () -> CommunicationsMainViewModel {
        override fun invoke() = CommunicationsMainViewModel()
    }

    private object CommunicationsViewModelFallbackCreator : () -> CommunicationsMainViewModel {
        override fun invoke() = CommunicationsMainViewModel()
    }

}
