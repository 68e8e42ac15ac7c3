/*
 * One platform entry on a share page: icon, title and click handler.
 */
package com.obsalia.xianshi.kl.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 应用分享页平台项目实体
 */
public class ShareItem {

    public Bitmap icon;
    public String title;

    public View.OnClickListener clickListener;

}
