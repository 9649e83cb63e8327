/*
 * Maps layout resource ids and layout tag strings to data binding classes for twelve fragment
 * layouts. getDataBinder turns a layout id into a local case number from 1 to 12 through
 * layoutIds, then checks the root view's tag before building the matching binding. getLayoutId
 * does the reverse, from tag to layout id, through InnerLayoutIdLookup. A layout is handled both
 * ways only if it has an entry in layoutIds, a switch case and an InnerLayoutIdLookup entry.
 */
package com.mellaza;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.mellaza.databinding.ChatFragmentBindingImpl;
import com.mellaza.databinding.CityListFragmentBindingImpl;
import com.mellaza.databinding.CommunicationsMainBindingSwappedImpl;
import com.mellaza.databinding.CountryListFragmentBindingImpl;
import com.mellaza.databinding.EditProfileChooseCountryBindingImpl;
import com.mellaza.databinding.MyCapContactsBindingImpl;
import com.mellaza.databinding.MyCapFragmentBindingImpl;
import com.mellaza.databinding.MyCapGroupsBindingImpl;
import com.mellaza.databinding.OfferFragmentBindingImpl;
import com.mellaza.databinding.SelectContactFragmentBindingImpl;
import com.mellaza.databinding.ShowProfileFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local case number from 1 to 12. SparseIntArray.get returns 0
     * for ids not present, and getDataBinder treats 0 as a layout this mapper does not handle.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(12);

    static {
        // These numbers must match the case labels in the getDataBinder switch. For example,
        // fragment_choose_city maps to 2, and case 2 expects the tag
        // layout/fragment_choose_city_0.
        layoutIds.put(R.layout.fragment_chat_main, 1);
        layoutIds.put(R.layout.fragment_choose_city, 2);
        layoutIds.put(R.layout.fragment_choose_country, 3);
        layoutIds.put(R.layout.fragment_communication_archive, 4);
        layoutIds.put(R.layout.fragment_communications_main, 5);
        layoutIds.put(R.layout.fragment_edit_profile_choose_country, 6);
        layoutIds.put(R.layout.fragment_my_cap_contacts, 7);
        layoutIds.put(R.layout.fragment_my_cap_groups, 8);
        layoutIds.put(R.layout.fragment_my_cap_offers, 9);
        layoutIds.put(R.layout.fragment_optional_information, 10);
        layoutIds.put(R.layout.fragment_select_contact, 11);
        layoutIds.put(R.layout.fragment_show_profile, 12);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns a one-element list holding the base-adapters mapper from the data binding
        // library, so lookups not handled here can be tried against it.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A zero result means the layout id is unknown here, so all tag checks are skipped and the
        // method returns null at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A known layout whose root view has no tag is a hard error rather than null, since
            // the tag is the only check that the view matches the layout.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag string for its layout with suffix _0. Any other
            // tag throws IllegalArgumentException naming the received tag. Example:
            // fragment_my_cap_groups gives case 8, and tag layout/fragment_my_cap_groups_0 yields
            // a MyCapGroupsBindingImpl.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/fragment_chat_main_0".equals(tag)) {
                        return new ChatFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_main is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_choose_city_0".equals(tag)) {
                        return new CityListFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_city is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_choose_country_0".equals(tag)) {
                        return new CountryListFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_country is invalid. Received: " + tag);
                }
                // Cases 4 and 5 both construct CommunicationsMainBindingSwappedImpl, each behind
                // its own tag check.
                case 4: {
                    if ("layout/fragment_communication_archive_0".equals(tag)) {
                        return new CommunicationsMainBindingSwappedImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_communication_archive is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/fragment_communications_main_0".equals(tag)) {
                        return new CommunicationsMainBindingSwappedImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_communications_main is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_edit_profile_choose_country_0".equals(tag)) {
                        return new EditProfileChooseCountryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_profile_choose_country is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_my_cap_contacts_0".equals(tag)) {
                        return new MyCapContactsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_cap_contacts is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_my_cap_groups_0".equals(tag)) {
                        return new MyCapGroupsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_cap_groups is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_my_cap_offers_0".equals(tag)) {
                        return new MyCapFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_cap_offers is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_optional_information_0".equals(tag)) {
                        return new OfferFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_optional_information is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/fragment_select_contact_0".equals(tag)) {
                        return new SelectContactFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_contact is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_show_profile_0".equals(tag)) {
                        return new ShowProfileFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_show_profile is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from layoutIds. Every known id either returns a
        // binding or throws above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // from an empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a known layout, only the first view's tag is checked, and a missing tag throws.
        // Every other path, known layout or not, returns null.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The HashMap lookup yields null for an unregistered tag, which becomes 0. A hit is
        // unboxed to the R.layout id: layout/fragment_show_profile_0 gives
        // R.layout.fragment_show_profile.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0 and 1.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Nested holder class, so this table is built on the first use of convertBrIdToString rather
     * than when the mapper class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * Same lazy holder pattern: the map is filled on the first getLayoutId call with a non-null
     * tag.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings the getDataBinder switch compares against. Values are the
         * R.layout ids that layoutIds turns into case numbers.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

        static {
            sKeys.put("layout/fragment_chat_main_0", R.layout.fragment_chat_main);
            sKeys.put("layout/fragment_choose_city_0", R.layout.fragment_choose_city);
            sKeys.put("layout/fragment_choose_country_0", R.layout.fragment_choose_country);
            sKeys.put("layout/fragment_communication_archive_0", R.layout.fragment_communication_archive);
            sKeys.put("layout/fragment_communications_main_0", R.layout.fragment_communications_main);
            sKeys.put("layout/fragment_edit_profile_choose_country_0", R.layout.fragment_edit_profile_choose_country);
            sKeys.put("layout/fragment_my_cap_contacts_0", R.layout.fragment_my_cap_contacts);
            sKeys.put("layout/fragment_my_cap_groups_0", R.layout.fragment_my_cap_groups);
            sKeys.put("layout/fragment_my_cap_offers_0", R.layout.fragment_my_cap_offers);
            sKeys.put("layout/fragment_optional_information_0", R.layout.fragment_optional_information);
            sKeys.put("layout/fragment_select_contact_0", R.layout.fragment_select_contact);
            sKeys.put("layout/fragment_show_profile_0", R.layout.fragment_show_profile);
        }
    }
}
