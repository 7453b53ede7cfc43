/*
 * Converts an OUniRoleInfo into a JHRoleInfo and passes it, with a caller string, to the IGetInfo
 * provider from slot 4 of ModuleRegistry. Event submission is forwarded only when that provider
 * also implements IGetInfoPlatform. Most fields are copied unchanged. VIP level and gender become
 * integers with defaults, and otherJsonData is passed on only if it parses as a JSON object.
 * bindProvider must run first; without a provider both entry points return with no effect.
 */
package com.dranolix.gamesdk.juhe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfo;
import com.raldanor.juhe.face.IGetInfoPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色与事件上报 桥接
 */
public class RoleInfoBridge {
    private static RoleInfoBridge instance;
    private IGetInfo roleProvider;

    public static RoleInfoBridge getInstance() {
        if (instance == null) {
            instance = new RoleInfoBridge();
        }
        return instance;
    }


    public void bindProvider() {
        roleProvider = (IGetInfo) ModuleRegistry.getInstance().getProvider(4);
        if (roleProvider instanceof IGetInfoPlatform) {
            roleProvider = (IGetInfoPlatform) roleProvider;
        }
    }

    public void setUserGameRole(Context context, String str, OUniRoleInfo oUniRoleInfo) {
        // Without a provider nothing is reported and no error is raised.
        if (roleProvider == null)
            return;
        JHRoleInfo roleInfo = new JHRoleInfo();
        roleInfo.setSubmitType(oUniRoleInfo.getSubmitType());
        roleInfo.setRoleId(oUniRoleInfo.getRoleId());
        roleInfo.setRoleName(oUniRoleInfo.getRoleName());
        roleInfo.setRoleLevel(oUniRoleInfo.getRoleLevel());
        roleInfo.setServiceId(oUniRoleInfo.getServiceId());
        roleInfo.setServiceName(oUniRoleInfo.getServiceName());
        roleInfo.setRoleCreateTime(oUniRoleInfo.getRoleCreateTime());

        //vip
        try {
            // "5" gives VIP 5; an empty or null value gives 1; a non-numeric value such as "abc"
            // throws NumberFormatException, which is caught and also gives 1.
            if (!TextUtils.isEmpty(oUniRoleInfo.getVipLevel())) {
                Integer i = Integer.valueOf(oUniRoleInfo.getVipLevel());
                roleInfo.setVip(i);
            } else {
                roleInfo.setVip(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setVip(1);
        }

        //gender
        try {
            if (!TextUtils.isEmpty(oUniRoleInfo.getRoleGender())) {
                // Only an exact match with this fixed string gives 1; any other text, empty or
                // null gives 0.
                if ("男".equals(oUniRoleInfo.getRoleGender())) {
                    roleInfo.setGender(1);
                } else {
                    roleInfo.setGender(0);
                }
            } else {
                roleInfo.setGender(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setGender(0);
        }

        roleInfo.setBalance(oUniRoleInfo.getBalance());
        roleInfo.setPower(oUniRoleInfo.getRolePower());
        roleInfo.setProfession(oUniRoleInfo.getProfession());
        roleInfo.setProfessionId(oUniRoleInfo.getProfessionId());
        roleInfo.setPartyId(oUniRoleInfo.getPartyId());
        roleInfo.setPartyName(oUniRoleInfo.getPartyName());
        roleInfo.setPartyRoleName(oUniRoleInfo.getPartyRoleName());
        roleInfo.setPartyRoleId(oUniRoleInfo.getPartyRoleId());

        //otherJsonData
        if (!TextUtils.isEmpty(oUniRoleInfo.getOtherJsonData())) {
            // Parsing serves only as validation: the original string is stored, not the parsed
            // object, and a JSON array string fails here and is dropped.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(oUniRoleInfo.getOtherJsonData());
            } catch (JSONException ignored) {
            }

            if (jsonObject != null) {
                roleInfo.setOtherJsonData(oUniRoleInfo.getOtherJsonData());
            } else {
                // An invalid value leaves the field unset and is logged; the role report below is
                // still sent.
                Log.e("OUniApi", "角色采集接口 外部传入 otherJsonData 非标准 Json格式，为无效字段，不进行传入，请自行检查数据");
            }

        }
        roleProvider.setUserGameRole(context, str, roleInfo);

    }


    public void submitEventInfo(Context context, String str, String str1) {
        if (roleProvider == null) {
            return;
        }

        // Providers that do not implement IGetInfoPlatform drop events without any signal to the
        // caller.
        if(roleProvider instanceof IGetInfoPlatform) {
            ((IGetInfoPlatform) roleProvider).submitEventInfo(context, str, str1);
        }

    }
}
