package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.FloatBallInfoLoader;
import com.norlatro.layout.control.NoticeListController;
import com.norlatro.layout.control.RealNameStatus;
import com.norlatro.layout.control.TopContentController;
import com.norlatro.layout.control.report.ReportControl;
import com.norlatro.layout.control.servicecenter.ServiceCenterControl;

/**
 * 请求控制 单例
 */
public class ControlManager {
    private static ControlManager instance;

    private ServiceCenterControl serviceCenterControl;
    private ReportControl reportControl;
    private FloatBallInfoLoader firstControl;
    private NoticeListController secondControl;
    private TopContentController topContentControl;
    private RealNameStatus realNameControl;

    private ControlManager() {}

    public static ControlManager getInstance() {
        if (instance == null) {
            instance = new ControlManager();
        }
        return instance;
    }


    public void startFirstControl(Context context, ActionCallBack callBack) {
        if (firstControl != null) {
            stopFirstControl();
        }
        firstControl = new FloatBallInfoLoader(context);
        firstControl.loadFloatBallInfo(callBack);
    }

    public void startSecondControl(Context context, ActionCallBack callBack) {
        if (secondControl != null) {
            stopSecondControl();
        }
        secondControl = new NoticeListController(context);
        secondControl.fetchNotices(callBack);
    }

    public void stopFirstControl() {
        if (firstControl != null) {
            firstControl.cancelFloatBallLoad();
        }
        firstControl = null;
    }
    public void stopSecondControl() {
        if (secondControl != null) {
            secondControl.cancelRequest();
        }
        secondControl = null;
    }
    public void stopTopContentControl() {
        if (topContentControl != null) {
            topContentControl.cancelRequest();
        }
        topContentControl = null;
    }
    public void stopReportControl() {
        if (reportControl != null) {
            reportControl.cancelRequest();
        }
        reportControl = null;
    }
    public void stopServiceCenterControl() {
        if (serviceCenterControl != null) {
            serviceCenterControl.cancelRequest();
        }
        serviceCenterControl = null;
    }


    public void startTopContentControl(Context context, ActionCallBack callBack) {
        if (topContentControl != null) {
            stopTopContentControl();
        }
        topContentControl = new TopContentController(context);
        topContentControl.loadTopContent(callBack);
    }

    public void startServiceCenterControl(Context context, ActionCallBack callBack) {
        if (serviceCenterControl != null) {
            stopServiceCenterControl();
        }
        serviceCenterControl = new ServiceCenterControl(context);
        serviceCenterControl.loadServiceCenter(callBack);
    }

    public void startReportControl(Context context, ActionCallBack callBack,String eventKey,String content) {
        if (reportControl != null) {
            stopReportControl();
        }
        reportControl = new ReportControl(context);
        reportControl.loadOnlineRate(eventKey,content,callBack);
    }


    public void startReportControlAlt(Context context, ActionCallBack callBack,String eventKey,String content) {
        if (reportControl != null) {
            stopReportControl();
        }
        reportControl = new ReportControl(context);
        reportControl.reportOnline(eventKey,content,callBack);
    }

    public void startRealNameControl(Context context) {
        if (realNameControl != null) {
            stopRealNameControl();
        }
        realNameControl = new RealNameStatus(context);
        realNameControl.fetchRealNameStatus(null);
    }

    public void stopRealNameControl() {
        if (realNameControl != null) {
            realNameControl.cancelRealNameStatus();
        }
        realNameControl = null;
    }

    public void stopAll() {
        stopFirstControl();
        stopSecondControl();
        stopServiceCenterControl();
        stopTopContentControl();
        stopReportControl();
        stopRealNameControl();
    }


}
