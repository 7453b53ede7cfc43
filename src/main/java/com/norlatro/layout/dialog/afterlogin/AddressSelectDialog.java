/*
 * Shows a full-width dialog with three linked wheels for picking a three-level address (a
 * PROVINCES entry, a city and a county from AddressData) and reports the choice through a
 * SelectAddressCallBack. createContentView inflates the layout, and initContent then finds the
 * widgets and attaches the listeners. The country and city listeners rebuild the wheel below them.
 * Every listener recomputes two strings: a readable name path and an index path such as "2-0-3".
 * Confirm hands both strings to the callback, both buttons close through DialogManager, and
 * dismiss plays an exit animation before the window closes.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.SelectAddressCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.selecttimeutils.AbstractWheelTextAdapter;
import com.norlatro.layout.widget.selectzoneutils.AddressData;
import com.norlatro.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.norlatro.layout.widget.selectzoneutils.CountryAdapter;
import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

public class AddressSelectDialog extends BaseNothingDialog {
    private View contentView;
    private WheelView countryWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    /**
     * Aliases of AddressData.CITIES and AddressData.COUNTIES, set in initViews; indexed first by
     * country wheel position, then by city wheel position.
     */
    private String[][] cities;
    private String[][][] counties;

    /**
     * Name path "province-city-county" built by the wheel listeners; stays null until one of them
     * has run.
     */
    private String selectedAddress;
    private String confirmedAddress;
    /**
     * Index path of the three wheel positions, e.g. positions 2, 0 and 3 give "2-0-3"; null until
     * a listener runs, and copied to confirmedAddress on confirm.
     */
    private String selectedIndexes;
    /**
     * Index path to preselect, in the same form as selectedIndexes; an empty value is replaced by
     * "1-1-1" in setupListeners.
     */
    private String initialAddress;

    private SelectAddressCallBack callback;
    private Button confirmButton;
    private Button cancelButton;

    public AddressSelectDialog(Context ctx, String s, SelectAddressCallBack cb) {
        super(ctx);
        callback = cb;
        // The title feature is requested in the constructor, before any content is set, and the
        // background is made transparent so only the inflated layout shows.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getWindow() != null) {
            this.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initialAddress = s;
    }

    /**
     * Closes through the base dismiss, skipping the override below; calling dismiss() here would
     * start the exit animation again instead of closing.
     */
    private void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The window closes only in onAnimationEnd, so the dialog stays up for the length of the
        // exit animation.
        Animation animation = ReflectResource.getInstance(context).getAnim(context, "mixsdk_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AddressSelectDialog.this.dismissDirectly();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
    }

    @Override
    public void show() {
        super.show();
        contentView.setAnimation(ReflectResource.getInstance(context).getAnim(context, "mixsdk_anim_photo_dialog_in"));
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
            params.x = 0;
            // Full width, wrap-content height, shifted vertically by the offset DensityUtil
            // computes for this context.
            params.y = DensityUtil.getDialogOffsetY(context);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
    }

    private void setupListeners() {
        // Country change: the city wheel gets the new country's city list and resets to 0, then
        // both paths are rebuilt from the current positions of all three wheels.
        countryWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCityWheel(cityWheel, cities, newValue);
                // Names are read from AddressData with the same three positions, so each position
                // must lie inside the list its parent selects or the lookup throws
                // ArrayIndexOutOfBoundsException.
                selectedAddress = AddressData.PROVINCES[countryWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.CITIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.COUNTIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()][countyWheel.getCurrentItem()];
                selectedIndexes = countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem();
                Logger.v(countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem());

            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // City change: the county wheel gets the list for the current country and the new
                // city and resets to 0 before the paths are rebuilt.
                updateCountyWheel(countyWheel, counties,
                        countryWheel.getCurrentItem(), newValue);
                selectedAddress = AddressData.PROVINCES[countryWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.CITIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.COUNTIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()][countyWheel.getCurrentItem()];
                selectedIndexes = countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem();
                Logger.v(countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem());

            }
        });
        countyWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // County change only rebuilds the paths, since no wheel depends on it.
                selectedAddress = AddressData.PROVINCES[countryWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.CITIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()]
                        + "-"
                        + AddressData.COUNTIES[countryWheel.getCurrentItem()][cityWheel
                        .getCurrentItem()][countyWheel.getCurrentItem()];
                selectedIndexes = countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem();
                Logger.v(countryWheel.getCurrentItem()
                        + "-" + cityWheel.getCurrentItem()
                        + "-"
                        + countyWheel.getCurrentItem());

            }
        });
        if (TextUtils.isEmpty(initialAddress)) {
            initialAddress = "1-1-1";
        }
        // A country index of 0 selects 1, 1, 1 and ignores the rest. A city index of 0 keeps
        // country and county but uses city 1, so "3-0-2" selects 3, 1, 2. When the first part is
        // not 0, three numeric parts are needed: fewer parts throw ArrayIndexOutOfBoundsException,
        // and a non-number throws NumberFormatException.
        String[] stringArray = initialAddress.split("-");
        if (Integer.parseInt(stringArray[0]) == 0) {
            // Listeners are already attached, so any change they report rebuilds the lower wheels;
            // setting top to bottom keeps a later value from being reset to 0 by an earlier one.
            countryWheel.setCurrentItem(1);
            cityWheel.setCurrentItem(1);
            countyWheel.setCurrentItem(1);
        } else if (Integer.parseInt(stringArray[1]) == 0) {
            countryWheel.setCurrentItem(Integer.parseInt(stringArray[0]));
            cityWheel.setCurrentItem(1);
            countyWheel.setCurrentItem(Integer.parseInt(stringArray[2]));
        } else {
            countryWheel.setCurrentItem(Integer.parseInt(stringArray[0]));
            cityWheel.setCurrentItem(Integer.parseInt(stringArray[1]));
            countyWheel.setCurrentItem(Integer.parseInt(stringArray[2]));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //select result
                confirmedAddress = selectedIndexes;
                if (callback != null) {
                    // The index path is the confirmed value; the name path goes with it as the
                    // first argument.
                    callback.onSelectAddressResult(selectedAddress, confirmedAddress);
                }
                // Both buttons close through DialogManager rather than calling dismiss() here.
                DialogManager.getInstance().dismissAddressDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissAddressDialog();
            }
        });
    }

    private void initViews() {
        // Widgets are looked up by resource name in the inflated contentView, so createContentView
        // must have run first.
        confirmButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_btn_confirm");
        cancelButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_btn_cancel");
        countryWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_wheelcity_country");
        countryWheel.setVisibleItems(3);
        // Only the country wheel gets an adapter here; the city and county wheels get theirs from
        // updateCityWheel and updateCountyWheel when the wheel above them changes.
        countryWheel.setViewAdapter(new CountryAdapter(this.getContext()));
        cities = AddressData.CITIES;
        counties = AddressData.COUNTIES;
        cityWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_wheelcity_city");
        cityWheel.setVisibleItems(5);
        countyWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_wheelcity_ccity");
        countyWheel.setVisibleItems(5);
    }

    @Override
    public void initContent() {
        // Views first: setupListeners uses the wheels and buttons that initViews assigns.
        initViews();
        setupListeners();
    }

    @Override
    public View createContentView() {
        contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_select_address");
        return contentView;
    }

    /**
     * Replaces the wheel's adapter with arrays[index] (the cities of one country) at text size 14
     * and moves back to the first item, since the old position may not exist in the new list.
     */
    private void updateCityWheel(WheelView wheelView, String[][] arrays,
                                 int index) {
        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<>(
                this.getContext(), arrays[index]);
        adapter.setTextSize(14);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
    }

    /**
     * Same as updateCityWheel one level down: arrays[index][i] is the county list for country
     * index and city i.
     */
    private void updateCountyWheel(WheelView wheelView, String[][][] arrays,
                                   int index, int i) {
        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<>(
                this.getContext(), arrays[index][i]);
        adapter.setTextSize(14);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
    }
}
