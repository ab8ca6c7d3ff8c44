/*
 * Stand-in for com.dlazaro66.qrcodereaderview:qrcodereaderview (not served by Maven Central).
 * Own code with only the members the app calls. It has no camera and decodes nothing: it only
 * keeps its settings and the listener; a decoded text reaches the listener through
 * OnQRCodeReadListener.onQRCodeRead, as the real view would call it.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeReaderView extends FrameLayout {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled;
    private long autofocusInterval;
    private boolean backCamera;
    private boolean cameraStarted;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        this.decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMs) {
        this.autofocusInterval = intervalMs;
    }

    public void setBackCamera() {
        this.backCamera = true;
    }

    public void startCamera() {
        this.cameraStarted = true;
    }

    public void stopCamera() {
        this.cameraStarted = false;
    }
}
