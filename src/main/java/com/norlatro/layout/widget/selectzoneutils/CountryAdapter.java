/*
 * Supplies the rows of a wheel picker from the AddressData.PROVINCES array, so the item count is
 * that array's length. Each row inflates a layout found by resource name at runtime, and its text
 * goes into the view whose id is found the same way.
 */
package com.norlatro.layout.widget.selectzoneutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.selecttimeutils.AbstractWheelTextAdapter;

public class CountryAdapter extends AbstractWheelTextAdapter {
    /**
     * Read on every count and text lookup, so index must fall between 0 and countries.length - 1.
     */
    private String countries[] = AddressData.PROVINCES;

    public CountryAdapter(Context context) {
        // The item layout id is resolved from its resource name through ReflectResource rather
        // than from a compiled R constant; the trailing 0 is passed as the text resource id and is
        // replaced on the next line.
        super(context, ReflectResource.getInstance(context).getLayoutId("mixsdk_dialog_select_address_country"), 0);
        setItemTextResource(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_id_wheelcity_country_name"));
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        return countries.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return countries[index];
    }
}
