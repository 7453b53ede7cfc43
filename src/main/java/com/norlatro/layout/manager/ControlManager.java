/*
 * Owns at most one live controller of each of six kinds: float-ball info, notices, top content,
 * service center, reporting and real-name status. Every start method first stops the current
 * controller of its kind, which cancels its request and drops it, then creates a new one from the
 * given context and starts it. Repeated starts therefore never leave two requests of one kind
 * running. Every stop method accepts a null field and always leaves it null, and stopAll runs all
 * six stops.
 */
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
    private FloatBallInfoLoader floatBallControl;
    private NoticeListController noticeControl;
    private TopContentController topContentControl;
    private RealNameStatus realNameControl;

    private ControlManager() {}

    public static ControlManager getInstance() {
        if (instance == null) {
            instance = new ControlManager();
        }
        return instance;
    }


    /**
     * The callback goes straight to the loader; the manager keeps only the loader itself, so that
     * a later start or stop can cancel it.
     */
    public void startFloatBallControl(Context context, ActionCallBack callBack) {
        if (floatBallControl != null) {
            stopFloatBallControl();
        }
        floatBallControl = new FloatBallInfoLoader(context);
        floatBallControl.loadFloatBallInfo(callBack);
    }

    public void startNoticeControl(Context context, ActionCallBack callBack) {
        if (noticeControl != null) {
            stopNoticeControl();
        }
        noticeControl = new NoticeListController(context);
        noticeControl.fetchNotices(callBack);
    }

    public void stopFloatBallControl() {
        if (floatBallControl != null) {
            floatBallControl.cancelFloatBallLoad();
        }
        floatBallControl = null;
    }
    public void stopNoticeControl() {
        if (noticeControl != null) {
            noticeControl.cancelRequest();
        }
        noticeControl = null;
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

    /**
     * Shares the reportControl slot with startReportControlAlt, so starting either one cancels a
     * report request started by the other; this method calls loadOnlineRate.
     */
    public void startReportControl(Context context, ActionCallBack callBack,String eventKey,String content) {
        if (reportControl != null) {
            stopReportControl();
        }
        reportControl = new ReportControl(context);
        reportControl.loadOnlineRate(eventKey,content,callBack);
    }


    /**
     * Follows the same replace-then-start steps as startReportControl but calls reportOnline on
     * the new controller.
     */
    public void startReportControlAlt(Context context, ActionCallBack callBack,String eventKey,String content) {
        if (reportControl != null) {
            stopReportControl();
        }
        reportControl = new ReportControl(context);
        reportControl.reportOnline(eventKey,content,callBack);
    }

    /**
     * Passes a null callback, so no caller-supplied listener receives the status result from here.
     */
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
        stopFloatBallControl();
        stopNoticeControl();
        stopServiceCenterControl();
        stopTopContentControl();
        stopReportControl();
        stopRealNameControl();
    }


}
