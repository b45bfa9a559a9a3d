package com.wellebex.webgmu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;

import java.util.List;

import org.apache.cordova.CordovaPlugin;

public class GmuURLOverridePlugin extends CordovaPlugin {

    @Override
    public boolean onOverrideUrlLoading(String url) {
        boolean result = false;
        if (url != null && url.startsWith("gmu://")) {
            GmuManager.getInstance().openGmu(webView.getContext(), url);
            result = true;
        }else if(url.toLowerCase().endsWith(".pdf")||url.toLowerCase().endsWith(".doc")||
                url.toLowerCase().endsWith(".docx")||url.toLowerCase().endsWith(".xls")||
                url.toLowerCase().endsWith(".xlsx")){
            // The extension check ignores case, so FILE.PDF matches; the URL is consumed even when
            // the current page is not a WebGMUFragment, and then nothing is downloaded.
            if(PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment){
                ((WebGMUFragment)PageManager.getInstance().getCurrentPage()).donwloadFile(url);
            }

            result = true;

        }else if(!url.startsWith("http")&&!url.startsWith("gap")&&!url.startsWith("file")){
            try{
                // Reached for schemes other than http (which also covers https), gap and file,
                // such as tel:; the URL is consumed whether or not an app can take it.
                Uri content_url = Uri.parse(url);
                Intent intent = new Intent( Intent.ACTION_VIEW, content_url );
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                if(isIntentAvailable(webView.getContext(), intent)){
                    webView.getContext().startActivity(intent);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            result = true;
        }

        return result;
    }

    /**
     * True when at least one activity accepts the intent as a default match, so startActivity is
     * only called when something can handle it.
     */
    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return   resolveInfo.size() > 0;
    }

}
