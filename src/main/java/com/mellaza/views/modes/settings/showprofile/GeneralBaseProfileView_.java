package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class GeneralBaseProfileView_ extends ProfileInfoBaseView implements h.a.a.e.a_2, h.a.a.e.b_2 {

    private boolean inflated = false;
    private final h.a.a.e.c_2 injector = new h.a.a.e.c_2();

    public GeneralBaseProfileView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnnotations();
    }

    private void initAnnotations() {
        h.a.a.e.c_2 injector = h.a.a.e.c_2.c(this.injector);
        h.a.a.e.c_2.b(this);
        h.a.a.e.c_2.c(injector);
    }

    @Override
    public void J(h.a.a.e.a_2 finder) {
        this.profileImageView = finder.u(ViewIds.profileImageView);
        this.fullNameTextView = finder.u(ViewIds.fullNameTextView);
        this.streetTextView = finder.u(ViewIds.streetTextView);
        this.cityTextView = finder.u(ViewIds.cityTextView);
        this.countryTextView = finder.u(ViewIds.countryTextView);
        this.mailTextView = finder.u(ViewIds.mailTextView);
        setupListeners();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.generalBaseProfileView, this);
            this.injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T u(int viewId) {
        return findViewById(viewId);
    }

}
