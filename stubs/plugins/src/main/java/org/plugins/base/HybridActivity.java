// Stand-in for the hybrid plug-in library's HybridActivity (org.plugins.base): the screen that runs
// a downloaded hybrid micro-app. Written from this project's callers (033 PubPlatClient).
package org.plugins.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garnedor.mp.sdk.core.utils.FileUtil;

import java.io.File;

/**
 * Shows a hybrid micro-app in a WebView: the "url" extra when given, else the index.html of the
 * app's unpacked code ("pubId" extra); "title" is the window title.
 */
public class HybridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            String pubId = getIntent().getStringExtra("pubId");
            url = "file://" + FileUtil.getHybridCodeDir(this, pubId) + File.separator + "index.html";
        }
        webView.loadUrl(url);
    }
}
