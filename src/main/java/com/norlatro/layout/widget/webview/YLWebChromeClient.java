/*
 * Routes WebView chrome events (JavaScript dialogs, console output, windows, permissions, custom
 * views, file choosers, progress and titles) to optional interceptor objects held in fields. Each
 * callback checks its interceptor for null, so any slot can be empty at any time. When a callback
 * returns a boolean and an interceptor is set, the interceptor is called and true is returned,
 * which tells WebView the event is handled and leaves the default behaviour unused; with no
 * interceptor the superclass result is returned. The package-private setters and removers are
 * meant for a wrapper in the same package, while the public ones can also be called from outside
 * it.
 */
package com.norlatro.layout.widget.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.ConsoleLogInterceptor;
import com.norlatro.layout.widget.webview.interceptor.CustomViewInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;
import com.norlatro.layout.widget.webview.interceptor.JsInterceptor;
import com.norlatro.layout.widget.webview.interceptor.PermissionInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;
import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;
import com.norlatro.layout.widget.webview.interceptor.WindowInterceptor;

public class YLWebChromeClient extends WebChromeClient {

    /**
     * One slot per event group; null means that group falls through to the default WebChromeClient
     * behaviour.
     */
    private ConsoleLogInterceptor consoleLogInterceptor;
    private CustomViewInterceptor customViewInterceptor;
    private ErrorInterceptor errorInterceptor;
    private FileChooserInterceptor fileChooserInterceptor;
    private JsInterceptor jsInterceptor;
    private PermissionInterceptor permissionInterceptor;
    private StatusInterceptor statusInterceptor;
    private TitleInterceptor titleInterceptor;
    private WindowInterceptor windowInterceptor;

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (windowInterceptor != null) {
            windowInterceptor.onCloseWindow(window);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true suppresses WebView's own console logging, so once an interceptor is set,
        // messages reach only the interceptor.
        if (consoleLogInterceptor != null) {
            consoleLogInterceptor.onConsoleMessage(consoleMessage);
        } else return super.onConsoleMessage(consoleMessage);
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (windowInterceptor != null) {
            // Returning true here means WebView expects a new window to be supplied through
            // resultMsg, so the interceptor must complete that message itself.
            windowInterceptor.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        return true;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        if (permissionInterceptor != null) {
            permissionInterceptor.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (permissionInterceptor != null) {
            permissionInterceptor.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (customViewInterceptor != null) {
            customViewInterceptor.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With an interceptor set, true is returned and WebView shows no dialog of its own; the
        // interceptor must then confirm or cancel result, or the page's script stays waiting for
        // an answer.
        if (jsInterceptor != null) {
            jsInterceptor.onJsAlert(view, url, message, result);
        } else return super.onJsAlert(view, url, message, result);
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (jsInterceptor != null) {
            jsInterceptor.onJsBeforeUnload(view, url, message, result);
        } else return super.onJsBeforeUnload(view, url, message, result);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (jsInterceptor != null) {
            jsInterceptor.onJsConfirm(view, url, message, result);
        } else return super.onJsConfirm(view, url, message, result);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (jsInterceptor != null) {
            // Same contract as the alert case, except that JsPromptResult also carries the text
            // the page receives.
            jsInterceptor.onJsPrompt(view, url, message, defaultValue, result);
        } else return super.onJsPrompt(view, url, message, defaultValue, result);
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The superclass is skipped when an interceptor is present, so the interceptor alone must
        // grant or deny the request.
        if (permissionInterceptor != null) {
            permissionInterceptor.onPermissionRequest(request);
        } else super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        if (permissionInterceptor != null) {
            permissionInterceptor.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (statusInterceptor != null) {
            statusInterceptor.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Titles are passed to the title interceptor first, then checked for error markers on older
     * platforms.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleInterceptor != null) {
            titleInterceptor.setTitle(title);
        }
        // Below API 23 this title check feeds the error interceptor. For example, on API 22 a page
        // titled "404 Not Found" makes onErrorPage run with the view's current URL, as does a
        // title containing "500", "504", "Error" or either of two Chinese-language phrases.
        if (Build.VERSION.SDK_INT < 23) {
            if (title.contains("404") || title.contains("500") || title.contains("504") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                if (errorInterceptor != null) {
                    errorInterceptor.onErrorPage(view, view.getUrl());
                }
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (customViewInterceptor != null) {
            customViewInterceptor.onShowCustomView(view, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserInterceptor != null) {
            fileChooserInterceptor.onShowFileChooser(filePathCallback, fileChooserParams);
        } else return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        return true;
    }

    /**
     * Has no superclass call, so with no file chooser interceptor the request gets no response.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (fileChooserInterceptor != null) {
            fileChooserInterceptor.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Clears every interceptor slot except windowInterceptor, which stays in place until
     * removeWindowInterceptor is called.
     */
    public void removeAll() {
        removeFileChooserInterceptor();
        removeTitleInterceptor();
        removeErrorInterceptor();
        removeStatusInterceptor();
        removeJsInterceptor();
        removeCustomViewInterceptor();
        removePermissionInterceptor();
        removeConsoleLogInterceptor();
    }

    void removeConsoleLogInterceptor() {
        consoleLogInterceptor = null;
    }

    void removeCustomViewInterceptor() {
        customViewInterceptor = null;
    }

    void removeErrorInterceptor() {
        errorInterceptor = null;
    }

    void removeFileChooserInterceptor() {
        fileChooserInterceptor = null;
    }

    void removeJsInterceptor() {
        jsInterceptor = null;
    }

    void removePermissionInterceptor() {
        permissionInterceptor = null;
    }

    void removeStatusInterceptor() {
        statusInterceptor = null;
    }

    void removeTitleInterceptor() {
        titleInterceptor = null;
    }

    void removeWindowInterceptor() {
        windowInterceptor = null;
    }

    void setConsoleLogInterceptor(ConsoleLogInterceptor consoleLogInterceptor) {
        this.consoleLogInterceptor = consoleLogInterceptor;
    }

    void setCustomViewInterceptor(CustomViewInterceptor customViewInterceptor) {
        this.customViewInterceptor = customViewInterceptor;
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }

    void setJsInterceptor(JsInterceptor jsInterceptor) {
        this.jsInterceptor = jsInterceptor;
    }

    void setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
    }

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        this.titleInterceptor = titleInterceptor;
    }

    void setWindowInterceptor(WindowInterceptor windowInterceptor) {
        this.windowInterceptor = windowInterceptor;
    }

    /**
     * The overload that carries an orientation forwards to the same two-argument interceptor
     * method, so requestedOrientation never reaches the interceptor.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
        if (customViewInterceptor != null) {
            customViewInterceptor.onShowCustomView(view, callback);
        }
    }
}
