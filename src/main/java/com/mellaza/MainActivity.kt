/*
 * Switches between four tab containers by visibility and gates every tab except search behind a
 * login. Bottom navigation items map to NavTab values through tabOf; selectTab either shows the
 * tab or opens the login screen, and the login result reselects the item through onLoginResult.
 * The application object holds the current tab, the session and the poll manager, which runs only
 * between onResume and onPause. One lazily created view model feeds the communications badge.
 * initBottomNavigation reads the lateinit fields, so it may run only after they are set.
 */
package com.mellaza

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellaza.appcontext.NavTab
import com.mellaza.modes.communication.CommunicationsMainViewModel
import com.mellaza.modes.offer.fragments.OfferWrapperBaseFragment
import com.mellaza.modes.settings.activities.LoginActivity_
import com.mellaza.modes.settings.activities.ProfileActivity_
import com.mellaza.requests.CommunicationsCallback

/**
 * Hosts the four tabs (search, offer, communications, my cap) behind the bottom navigation.
 * Views and the application are injected by [MainActivity_].
 */
@SuppressLint("Registered")
open class MainActivity : AppCompatActivity() {

    lateinit var app: ClickApplication
    lateinit var bottomNavBar: BottomNavigationView
    lateinit var mainSearchFragment: FrameLayout
    lateinit var mainOfferFragment: FrameLayout
    lateinit var mainCommunicationsFragment: FrameLayout
    lateinit var mainMyCapFragment: FrameLayout
    @JvmField var searchHostFragment: NavHostFragment? = null
    @JvmField var offerWrapperFragment: OfferWrapperBaseFragment? = null

    /**
     * Created on first use and scoped to this activity, so polling, badge and tab code all share
     * one instance.
     */
    private val communicationsViewModel by lazy {
        ViewModelProviders.of(this).get(CommunicationsMainViewModel::class.java)
    }

    fun initBottomNavigation() {
        // When selectTab returns false, the previous item stays highlighted while the login screen
        // is open.
        bottomNavBar.setOnNavigationItemSelectedListener { selectTab(tabOf(it.itemId)) }
        // A tab stored in the application is restored; when none is stored, search is shown.
        showTab(app.currentTab ?: NavTab.SEARCH)
        communicationsViewModel.primaryCommunications.observe(this) { updateCommunicationsBadge() }
        // Only the launching intent is handled here; intents that arrive later come through
        // onNewIntent.
        openChatIfRequested(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openChatIfRequested(intent)
    }

    override fun onResume() {
        super.onResume()
        // Without a session, no polling starts.
        if (app.userSession != null) {
            app.communicationPollManager?.start(CommunicationsCallback { communicationsViewModel.applyPrimaryCommunications(it) },
                communicationsViewModel.primaryCommunications)
        }
    }

    override fun onPause() {
        app.communicationPollManager?.stop()
        super.onPause()
    }

    /**
     * Unknown item ids fall back to search, which needs no login.
     */
    private fun tabOf(itemId: Int): NavTab = when (itemId) {
        R.id.navigation_offer -> NavTab.OFFER
        R.id.navigation_communications -> NavTab.COMMUNICATIONS
        R.id.navigation_my_cap -> NavTab.MY_CAP
        else -> NavTab.SEARCH
    }

    private fun itemOf(tab: NavTab): Int = when (tab) {
        NavTab.SEARCH -> R.id.navigation_search
        NavTab.OFFER -> R.id.navigation_offer
        NavTab.COMMUNICATIONS -> R.id.navigation_communications
        NavTab.MY_CAP -> R.id.navigation_my_cap
    }

    // Every tab but search needs a login: without one the login screen opens, and its result selects the tab
    private fun selectTab(tab: NavTab): Boolean {
        if (tab != NavTab.SEARCH && app.userSession == null) {
            // For example, tapping My Cap while logged out starts login with code 2;
            // communications uses 1, offer uses 3, and openLogin uses 4.
            val requestCode = when (tab) {
                NavTab.COMMUNICATIONS -> 1
                NavTab.MY_CAP -> 2
                else -> 3
            }
            startActivityForResult(Intent(this, LoginActivity_::class.java), requestCode)
            return false
        }
        showTab(tab)
        return true
    }

    private fun showTab(tab: NavTab) {
        // The tab is stored before the views change, so initBottomNavigation can restore it later.
        app.currentTab = tab
        mainSearchFragment.visibility = if (tab == NavTab.SEARCH) View.VISIBLE else View.GONE
        mainOfferFragment.visibility = if (tab == NavTab.OFFER) View.VISIBLE else View.GONE
        mainCommunicationsFragment.visibility = if (tab == NavTab.COMMUNICATIONS) View.VISIBLE else View.GONE
        mainMyCapFragment.visibility = if (tab == NavTab.MY_CAP) View.VISIBLE else View.GONE
        // the visible tab's navigation takes the back button
        val host = supportFragmentManager.findFragmentById(when (tab) {
            NavTab.SEARCH -> R.id.fragment_host_search
            NavTab.OFFER -> R.id.fragment_host_offer
            NavTab.COMMUNICATIONS -> R.id.fragment_host_communications
            NavTab.MY_CAP -> R.id.fragment_host_my_cap
        })
        supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(host).commit()
        // Each visit reloads the communications; the observer set in initBottomNavigation then
        // refreshes the badge.
        if (tab == NavTab.COMMUNICATIONS) communicationsViewModel.loadPrimaryCommunications()
    }

    private fun onLoginResult(resultCode: Int, tab: NavTab) {
        if (resultCode == Activity.RESULT_OK) {
            // Setting the selected item fires the navigation listener, so selectTab runs again
            // with the new session and shows the tab. A cancelled login changes nothing.
            bottomNavBar.selectedItemId = itemOf(tab)
        }
    }

    fun onCommunicationsLoginResult(resultCode: Int) = onLoginResult(resultCode, NavTab.COMMUNICATIONS)

    fun onMyCapLoginResult(resultCode: Int) = onLoginResult(resultCode, NavTab.MY_CAP)

    fun onOfferLoginResult(resultCode: Int) = onLoginResult(resultCode, NavTab.OFFER)

    fun onProfileLoginResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            startActivity(Intent(this, ProfileActivity_::class.java))
        }
    }

    fun openLogin() {
        startActivityForResult(Intent(this, LoginActivity_::class.java), 4)
    }

    fun updateCommunicationsBadge() {
        // An empty or unloaded list gives 0. For example, unread counts 2 and 3 show a badge of 5,
        // and 0 removes the badge.
        val unread = communicationsViewModel.primaryCommunications.value?.sumOf { it.unreadCount } ?: 0
        if (unread > 0) {
            bottomNavBar.getOrCreateBadge(R.id.navigation_communications).number = unread
        } else {
            bottomNavBar.removeBadge(R.id.navigation_communications)
        }
    }

    // "com.mellaza.MESSAGE_READ": a communication was read from its notification
    fun handleCommunicationUpdateIntent(intent: Intent) {
        // If the extra is missing, the id is -1.
        communicationsViewModel.markAsRead(intent.getLongExtra("key_com-id", -1))
        updateCommunicationsBadge()
    }

    // A tap on a message notification opens its chat in the communications tab
    private fun openChatIfRequested(intent: Intent?) {
        // A null intent or any other action returns here without doing anything.
        if (intent?.getStringExtra("action") != "com.mellaza.MainActivity.OpenChat") return
        val communicationId = intent.getLongExtra("communication_id", -1)
        // With the action removed, a later call with the same intent object does nothing.
        intent.removeExtra("action")
        // If login is needed, only the login screen opens and the chat is not opened.
        if (selectTab(NavTab.COMMUNICATIONS)) {
            // selectTab bypasses the navigation listener, so the menu item has to be checked here
            // by hand.
            bottomNavBar.menu.findItem(R.id.navigation_communications).isChecked = true
            // The chat opens only if the host is a NavHostFragment.
            supportFragmentManager.findFragmentById(R.id.fragment_host_communications)
                ?.let { it as? NavHostFragment }?.navController
                ?.navigate(R.id.chatMainFragment_, Bundle().apply { putLong("key_communication_id", communicationId) })
        }
    }
}
