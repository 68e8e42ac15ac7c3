/*
 * Static entry points that pass a Context, FragmentActivity or View to Glide.with and cast the
 * returned request manager to GlideRequests, which throws ClassCastException unless Glide was set
 * up to build GlideRequests.
 */
package com.obsalia.xianshi.kl.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide封装管理类<br>
 *
 */
public final class GlideApp {
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
