/*
 * Process-wide Android Application that wires up the app's shared services when the process starts
 * and exposes itself through the companion instance. onCreate runs in a fixed order: Kovenant
 * dispatchers, the credential store, Firebase token registration, ApiServices with the cache
 * directory and language string, the ServiceLocator, then the sync and poll managers. After
 * super.onCreate, the data sync manager is registered on the default EventBus, the data check and
 * credential load run, and a Google sign-in client is built. Ownership checks compare a profile
 * id, as a string, with the session's userId.
 */
package com.mellaza

import android.annotation.SuppressLint
import android.app.Application
import com.mellaza.appcontext.AppContextHolder
import com.mellaza.appcontext.AuthenticationCredentials
import com.mellaza.appcontext.NavTab
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferDetails
import com.mellaza.common.models.user.UserProfile
import com.mellaza.network.ApiServices
import com.mellaza.sync.CommunicationPollManager
import com.mellaza.sync.CredentialStore
import com.mellaza.sync.FirebaseTokenRegistrar
import com.mellaza.sync.DataSyncManager
import com.mellaza.sync.MessageListPoller
import com.mellaza.sync.MessagePollManager
import com.mellaza.utils.ThreadPoolDispatcher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import org.greenrobot.eventbus.EventBus
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.android.androidUiDispatcher
import nl.komponents.kovenant.android.stopKovenant
import nl.komponents.kovenant.ui.KovenantUi

@SuppressLint("Registered")
open class ClickApplication : Application() {

    open val messageListPoller: MessageListPoller = MessageListPoller()
    /**
     * Set in onCreate and registered with the default EventBus there; onTerminate unregisters it.
     */
    private var dataSyncManager: DataSyncManager? = null
    /**
     * When this is null, isCurrentUser returns false, because a profile id's string never equals
     * null.
     */
    open var userSession: AuthenticationCredentials? = null
    open var credentialStore: CredentialStore? = null
    open var messagePollManager: MessagePollManager? = null
    open var communicationPollManager: CommunicationPollManager? = null
    open var currentTab: NavTab? = null
    open var fcmToken: String? = null
    open var openChatId: Long? = null
    open var chatOpen: Boolean? = null
    open var googleSignInClient: GoogleSignInClient? = null

    companion object {
        var instance: ClickApplication? = null
            private set
        var lastActionTime: Long = 0

        // Returns true when called again within 100 ms of the last accepted call
        @JvmStatic
        fun isThrottled(): Boolean {
            // Example: after a call accepted at 1000, a call at 1050 gives 950 < 1000 and is
            // throttled without moving lastActionTime. A call at 1100 is accepted and stores 1100.
            return if (System.currentTimeMillis() - 100 < lastActionTime) {
                true
            } else {
                lastActionTime = System.currentTimeMillis()
                false
            }
        }
    }

    /**
     *   Checks whether the currently logged user is the author of the given offer.
     */
    open fun isOwnOffer(offer: Offer): Boolean {
        //Since dummyOffers don't have an owner and can't be changed by anyone ever we just return true
        if (offer.detail?.userProfile?.isDummy() == true) return true
        return offer.detail?.userProfile?.id?.toString() == userSession?.userId
    }

    /**
     * Unlike isOwnOffer, userProfile is non-null here, so there is no null chain; non-dummy
     * profiles are passed to isCurrentUser.
     */
    open fun isOwnDetails(details: OfferDetails): Boolean {
        //Since dummyOffers don't have an owner and can't be changed by anyone ever we just return true
        return if (details.userProfile.isDummy()) true
        else isCurrentUser(details.userProfile)
    }

    override fun onCreate() {
        // Assigned first so the companion instance is available to everything initialised below.
        instance = this

        AppContextHolder.Companion.setContext(applicationContext)
        configureKovenant()

        credentialStore = CredentialStore(this)
        FirebaseTokenRegistrar.Companion.register(this)
        ApiServices.Companion.reset(applicationContext.cacheDir, this.getString(R.string.language))
        ServiceLocator.Companion.initialize(this)

        dataSyncManager = DataSyncManager(applicationContext)
        messagePollManager = MessagePollManager()
        communicationPollManager = CommunicationPollManager()

        super.onCreate()
        // Registration happens before checkIfDataIsValid, and the credentials load only after that
        // check.
        EventBus.getDefault().register(dataSyncManager)
        dataSyncManager?.checkIfDataIsValid()
        credentialStore?.loadCredentials()

        configureGoogleSignIn()
    }

    private fun configureGoogleSignIn() {
        googleSignInClient = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        )
    }

    override fun onTerminate() {
        super.onTerminate()
        EventBus.getDefault().unregister(dataSyncManager)
        stopKovenant()
    }

    open fun isCurrentUser(profile: UserProfile): Boolean {
        return profile.id.toString() == userSession?.userId
    }

    open fun configureKovenant() {
        // Promise UI callbacks run on the Android main thread; the callback and worker contexts
        // each get their own ThreadPoolDispatcher instance.
        KovenantUi.uiContext {
            dispatcher = androidUiDispatcher()
        }

        Kovenant.context {
            callbackContext {
                dispatcher = ThreadPoolDispatcher()
            }
            workerContext {
                dispatcher = ThreadPoolDispatcher()
            }
        }
    }
}
