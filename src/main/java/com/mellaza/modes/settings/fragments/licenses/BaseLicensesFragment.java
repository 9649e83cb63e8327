/*
 * Lists the third-party licenses bundled as a raw zip resource and opens one when it is tapped.
 * setUpViews wires the RecyclerView to an adapter that shares the licenses list. It then either
 * loads the list through loadLicenses or only refreshes the adapter if entries survived from an
 * earlier view. loadLicenses rebuilds the list from the zip, sorts it and calls refreshAdapter. A
 * tap comes back through onLicenseChanged, which navigates to the detail screen with the chosen
 * license in a bundle.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.common.models.ThirdPartyLicense;
import com.mellaza.listeners.LicenseListener;
import com.mellaza.views.BaseCardLayout;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BaseLicensesFragment extends Fragment implements LicenseListener {
    /**
     * Belongs to the fragment instance, not to its view, so its contents outlive view destruction.
     * The adapter holds this same list, so each change must be followed by refreshAdapter.
     */
    private final List<ThirdPartyLicense> licenses = new ArrayList<>();
    private final LicensesAdapter adapter = new LicensesAdapter(licenses, this);
    protected Toolbar toolbar;
    protected RecyclerView licensesList;
    protected BaseCardLayout backgroundContainer;

    protected BaseCardLayout getBackgroundContainer() {
        BaseCardLayout baseCardLayout = backgroundContainer;
        if (baseCardLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundContainer");
            throw null;
        }
        return baseCardLayout;
    }

    protected RecyclerView getLicensesList() {
        RecyclerView recyclerView = licensesList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licensesList");
            throw null;
        }
        return recyclerView;
    }

    protected Toolbar getToolbar() {
        Toolbar currentToolbar = toolbar;
        if (currentToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        return currentToolbar;
    }

    // Each entry of the raw zip holds one license text; '_' in entry names stands for ':'.
    public void loadLicenses() {
        // Each entry of the zip becomes one ThirdPartyLicense; any entry count, including zero, is
        // accepted.
        try {
            // Cleared first so a repeated load replaces the entries instead of appending
            // duplicates.
            licenses.clear();
            InputStream inputStream = getResources().openRawResource(R.raw.licenses);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the current entry in 1024-byte chunks until read signals the entry's end;
                // a 2500-byte entry takes reads of 1024, 1024 and 452 bytes. A return of 0 is also
                // treated as the end.
                while (true) {
                    int read = zipInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.flush();
                String name = nextEntry.getName();
                // Example: an entry named a_b_c.txt becomes a:b:c. The four-character .txt suffix
                // is then cut, matched case-sensitively, so a name ending in .TXT keeps its
                // suffix.
                String licenseName = StringsKt.replace(name, '_', ':', false);
                if (StringsKt.endsWith(licenseName, ".txt", false)) {
                    licenseName = licenseName.substring(0, licenseName.length() - 4);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Charset charset = StandardCharsets.UTF_8;
                // Every entry is decoded as UTF-8.
                String licenseText = new String(byteArray, charset);
                ThirdPartyLicense thirdPartyLicense = new ThirdPartyLicense(licenseName, licenseText);
                this.licenses.add(thirdPartyLicense);
                byteArrayOutputStream.close();
            }
            zipInputStream.close();
            // Sorts by the natural ordering of ThirdPartyLicense, so that type must be Comparable.
            // refreshAdapter runs only after the whole list is built.
            CollectionsKt.sort(licenses);
            refreshAdapter();
        } catch (Throwable undeclared) {
            // Any failure, checked or not, reaches the caller unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Must run after toolbar, licensesList and backgroundContainer are set, since each getter
     * throws otherwise. The RecyclerView gets the adapter, a linear layout manager and a divider
     * that matches that manager's orientation.
     */
    public void setUpViews() {
        AppCompatActivity parent = null;

        FragmentActivity baseActivity = this.getActivity();
        if (baseActivity instanceof AppCompatActivity) {
            parent = (AppCompatActivity) baseActivity;
        }
        if (parent != null) {
            parent.setSupportActionBar(this.getToolbar());
        }
        if (parent != null) {
            ActionBar actionBar = parent.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        this.getBackgroundContainer().hideImage();
        this.getLicensesList().setAdapter(this.adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.getLicensesList().setLayoutManager(layoutManager);
        this.getLicensesList().addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        // An empty list means nothing has been loaded yet. If the zip had no entries, it is read
        // again on the next setup.
        if (licenses.isEmpty()) {
            this.loadLicenses();
        } else {
            this.refreshAdapter();
        }
    }

    @Override
    public void onLicenseChanged(ThirdPartyLicense license) {
        Bundle bundle = new Bundle();
        // The key license is the one the detail fragment reads its argument from; putParcelable
        // requires ThirdPartyLicense to be Parcelable.
        bundle.putParcelable("license", license);
        NavHostFragment.findNavController(this).navigate(R.id.action_listLicensesFragment_to_showLicenseFragment_, bundle);
    }

    public void refreshAdapter() {
        // Redraws every row, because no finer-grained change is tracked.
        adapter.notifyDataSetChanged();
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException only so callers can write throw rethrow(...) and
        // have that branch seen as ending; it never returns. At such a call T is inferred as
        // RuntimeException, so no checked exception needs declaring.
        throw (T) thrown;
    }
}
