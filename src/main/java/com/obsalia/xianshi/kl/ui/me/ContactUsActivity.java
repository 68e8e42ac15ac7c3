/*
 * Shows a contact screen where one view copies an account name to the clipboard and a menu item
 * saves a bundled QR code image into the public Pictures folder. The menu item opens a rationale
 * dialog. Choosing save in that dialog requests both storage permissions with permissionCallback.
 * If they are granted, saveQrCode runs on a background executor. It writes a timestamped JPEG
 * through compressToJpeg, asks the media scanner to index the file, then posts a success toast
 * back to the main thread.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.app.permissions.Permission;
import com.app.permissions.PermissionManager;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.executor.AppExecutors;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.DialogHelper;
import com.obsalia.xianshi.kl.util.PermissionRequester;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 联系我们 & 公众号
 */
public class ContactUsActivity extends BaseMvpActivity {

    @Override
    protected void handleViewClick(View view) {
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so all behavior for this screen lives in the activity itself.
        return null;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.contact_us);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // Returning true is what makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        // Any other menu item is also reported as handled, but nothing is done for it.
        if (viewId == R.id.more) {
            // Storage权限申请
            showRationaleDialog();
        }
        return true;
    }

    @OnClick(R.id.copy_wechat_name_tv)
    public void onClickViews(View view) {
        int viewId = view.getId();
        if (viewId == R.id.copy_wechat_name_tv) {
            // 复制公众号名称到剪贴板
            DensityUtil.copyToClipboard(getString(R.string.official_account_name), getString(R.string.copy_to_clipboard));

            // The toast is shown right after the copy, so the user gets confirmation even though
            // the copy itself is silent.
            ToastUtil.getInstance().showById(R.string.contact_us_toast);
        }
    }

    private void showRationaleDialog() {
        // Cancelling the dialog does nothing, so no permission request is made and no file is
        // written.
        DialogHelper.showDialog(new RationaleDialog(this, new RationaleDialog.RationaleCallback() {
            @Override
            public void onSave() {
                PermissionRequester.getInstance()
                        .requestPermissions(ContactUsActivity.this, permissionCallback,
                                Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call runs first, then the same results are forwarded to PermissionManager.
        PermissionManager.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This field is initialized when the activity is constructed, so it already exists when the
     * dialog's save callback passes it to the requester.
     */
    private PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onGranted() {
            // Decoding, compressing and writing the image are moved off the main thread.
            AppExecutors.INSTANCE.runInBackground(new Runnable() {
                @Override
                public void run() {
                    saveQrCode();
                }
            });
        }

        @Override
        public void onDenied() {
            // On denial nothing is written and only this toast appears.
            ToastUtil.getInstance().show("先打开读写sd卡权限，再保存！");
        }
    };

    private void saveQrCode() {
        Drawable drawable = getResources().getDrawable(R.drawable.official_account_qr_code);
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // The name is the current time in milliseconds plus an extension, for example
            // 1234567890123.jpg, so repeated saves create separate files.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(getPicturesDirectory(), fileName);
            boolean isSuccess = compressToJpeg(bitmap, file);
            // If compressToJpeg returns false, no scan broadcast is sent and no success toast is
            // shown.
            if (isSuccess) {
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                // The toast is posted to the main thread because this method runs on a background
                // thread.
                AppExecutors.INSTANCE.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance().showById(R.string.saved_success);
                    }
                });
            }
        }
    }

    private boolean compressToJpeg(Bitmap bitmap, File file) {
        // A null bitmap or file returns false without opening any stream.
        if (bitmap != null && file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the top of the JPEG 0–100 scale. The finally block closes the
                // stream on both the return path and the exception path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private File getPicturesDirectory() {
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        // mkdirs also creates any missing parent folders. Its boolean result is ignored, as the
        // suppression annotation notes.
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        return pictureDir;
    }
}
