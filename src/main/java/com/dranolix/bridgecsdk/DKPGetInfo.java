package com.dranolix.bridgecsdk;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfo;

/**
 * Delegates IGetInfo calls to DKPSDK.
 */
public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, String userName, JHRoleInfo roleInfo) {
        DKPSDK.getInstance().setUserGameRole(context, userName, roleInfo);
    }
}
