package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class ProfileAdditionalInfoView_ extends ProfileAdditionalInfoView implements h.a.a.e.a_2, h.a.a.e.b_2 {

    private boolean inflated = false;
    private final h.a.a.e.c_2 injector = new h.a.a.e.c_2();

    public ProfileAdditionalInfoView_(Context context, AttributeSet attributeSet) {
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
        this.isBusinessCell = finder.u(ViewIds.isBusinessCell);
        this.languageCell = finder.u(ViewIds.languageCell);
        this.mobileCell = finder.u(ViewIds.mobileCell);
        this.phoneCell = finder.u(ViewIds.phoneCell);
        this.faxCell = finder.u(ViewIds.faxCell);
        this.webSiteCell = finder.u(ViewIds.webSiteCell);
        this.youtubeCell = finder.u(ViewIds.youtubeCell);
        setOnClickListeners();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.profileAdditionalInfoView, this);
            this.injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T u(int viewId) {
        return findViewById(viewId);
    }

}
